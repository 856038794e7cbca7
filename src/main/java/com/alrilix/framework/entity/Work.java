/*
 * A read-only record filled by Gson from the keys in SerializedName. A payload without "status"
 * leaves the boolean at false, so such work reads as not completed.
 */
package com.alrilix.framework.entity;

import com.google.gson.annotations.SerializedName;

/**
 * One work item. The status is true for completed work.
 */
public class Work
{
	@SerializedName("title")
	private String title;
	@SerializedName("description")
	private String description;
	@SerializedName("place")
	private String place;
	@SerializedName("date")
	private String date;
	@SerializedName("status")
	private boolean status;

	public String getTitle() 
	{
		return title;
	}

	public String getDescription() 
	{
		return description;
	}

	public String getPlace() 
	{
		return place;
	}

	public String getDate() 
	{
		return date;
	}

	public boolean getStatus() 
	{
		return status;
	}
}
