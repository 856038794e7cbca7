/*
 * Gson maps the JSON keys named in SerializedName onto the private fields, and parse turns a whole
 * JSON array into a list. The getters only read, except getPublished, which reformats the stored
 * timestamp for display. Items are Java-serialized for the cache, so changing a field's type makes
 * items already stored unreadable.
 */
package com.alrilix.framework.entity;

import android.content.Context;
import android.text.format.DateFormat;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * One news item. The first page is cached in preferences and an item travels in an intent, so keep
 * serialVersionUID fixed.
 */
public class BusinessFeed implements Serializable
{
	private static final long serialVersionUID = -2419153096577036612L;

	@SerializedName("title")
	private String title;
	@SerializedName("summary")
	private String summary;
	@SerializedName("content")
	private String content;
	@SerializedName("url")
	private String url;
	/**
	 * ISO-8601 in UTC, for example "2026-11-30T09:15:00Z".
	 */
	@SerializedName("published")
	private String published;

	public String getTitle() 
	{
		return title;
	}

	public String getSummary() 
	{
		return summary;
	}

	public String getContent() 
	{
		return content;
	}

	public String getUrl() 
	{
		return url;
	}

	/**
	 * The publish date in the context's date and time formats, or null when there is none. A value
	 * that is not ISO-8601 is returned as it is.
	 */
	public String getPublished(Context context) 
	{
		if (published == null)
			return null;
		try {
			// The pattern matches the literal Z and the parser is set to UTC, so the text is read
			// as a UTC instant. The formatters below then show it in the device's time zone and
			// locale.
			SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			iso.setTimeZone(TimeZone.getTimeZone("UTC"));
			Date date = iso.parse(published);
			return DateFormat.getMediumDateFormat(context).format(date) + " "
					+ DateFormat.getTimeFormat(context).format(date);
		} catch (Exception e) {
			return published;
		}
	}

	/**
	 * Returns null for malformed JSON.
	 */
	public static ArrayList<BusinessFeed> parse(String jsonData) {
		ArrayList<BusinessFeed> list = null;
		try {
			// The anonymous TypeToken subclass keeps the element type, so Gson builds BusinessFeed
			// objects rather than plain maps.
			list = new Gson().fromJson(jsonData, new TypeToken<ArrayList<BusinessFeed>>() {
			}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
