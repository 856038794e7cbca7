/*
 * parse reads the JSON payload with Gson and always hands back an object, so callers can test
 * getId directly without a null check.
 */
package com.alrilix.framework.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * A push payload, for example {"id":0,"message":"..."}. Id 0 is shown to the user.
 */
public class Push
{
	/**
	 * -1 when the payload is missing, malformed or carries no id, so such a push shows nothing.
	 */
	@SerializedName("id")
	private int id = -1;

	public int getId() 
	{
		return id;
	}

	/**
	 * Never returns null.
	 */
	public static Push parse(String payload) {
		Push push = null;
		try {
			push = new Gson().fromJson(payload, Push.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Gson returns null for an empty payload, so this default Push carries id -1.
		return push != null ? push : new Push();
	}
}
