/*
 * Gson fills these fields from the keys in SerializedName, and there are no setters. Unlike the
 * cached entities, this class is not Serializable, so it cannot be stored through Serializer.
 */
package com.alrilix.framework.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One scheduled event: title, creation date, description and location.
 */
public class Schedule
{
	@SerializedName("title")
	private String title;
	@SerializedName("created_at")
	private String createdAt;
	@SerializedName("description")
	private String description;
	@SerializedName("location")
	private String location;

	public String getTitle() 
	{
		return title;
	}

	public String getCreatedAt() 
	{
		return createdAt;
	}

	public String getDescription() 
	{
		return description;
	}

	public String getLocation() 
	{
		return location;
	}
}
