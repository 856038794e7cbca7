/*
 * Gson fills the biography object and the two page links from the JSON keys named in
 * SerializedName. parse is the only place instances are built here, and the getters return the
 * parsed values unchanged.
 */
package com.alrilix.framework.entity;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Server metadata: the biography and the social pages. It is cached in preferences, so keep
 * serialVersionUID fixed.
 */
public class MetaData implements Serializable
{
	private static final long serialVersionUID = 3390478823906144571L;

	@SerializedName("biography")
	private Biography biography;
	@SerializedName("facebook_page")
	private String facebookPage;
	@SerializedName("twitter_page")
	private String twitterPage;

	public Biography getBiography() 
	{
		return biography;
	}

	public String getFacebookPage() 
	{
		return facebookPage;
	}

	public String getTwitterPage() 
	{
		return twitterPage;
	}

	/**
	 * Returns null for malformed JSON.
	 */
	public static MetaData parse(String line) {
		MetaData metaData = null;
		try {
			// A null or empty line also gives null from Gson, not only malformed JSON.
			metaData = new Gson().fromJson(line, MetaData.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return metaData;
	}
}
