/*
 * Serializable container for two lists that Gson fills from JSON: feed entries under the key feeds
 * and album entries under albums. Either list stays null when its key is absent.
 */
package com.alrilix.framework.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FacebookData implements Serializable
{
	private static final long serialVersionUID = 8291046555491089865L;
	
	@SerializedName("feeds")
	private ArrayList<FacebookFeeds> feeds;

	@SerializedName("albums")
	private ArrayList<FacebookAlbums> albums;

	public ArrayList<FacebookFeeds> getFeeds() 
	{
		return feeds;
	}

	public void setFeeds(ArrayList<FacebookFeeds> feeds) 
	{
		this.feeds = feeds;
	}

	public ArrayList<FacebookAlbums> getAlbums() 
	{
		return albums;
	}

	public void setAlbums(ArrayList<FacebookAlbums> albums) 
	{
		this.albums = albums;
	}
}
