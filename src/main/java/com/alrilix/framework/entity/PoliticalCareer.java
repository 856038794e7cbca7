/*
 * A read-only record filled by Gson from the keys in SerializedName. The dates stay as the
 * server's strings and are never parsed here. Because it is stored inside the cached metadata, its
 * fields must stay serialization-compatible.
 */
package com.alrilix.framework.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One entry of the biography's political career. Stored inside the cached metadata.
 */
public class PoliticalCareer implements Serializable
{
	private static final long serialVersionUID = 5410393124528720347L;

	@SerializedName("title")
	private String title;
	@SerializedName("from_date")
	private String fromDate;
	@SerializedName("to_date")
	private String toDate;
	@SerializedName("description")
	private String description;

	public String getTitle() 
	{
		return title;
	}

	public String getFromDate() 
	{
		return fromDate;
	}

	public String getToDate() 
	{
		return toDate;
	}

	public String getDescription() 
	{
		return description;
	}
}
