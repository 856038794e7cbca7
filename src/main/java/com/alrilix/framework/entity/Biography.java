/*
 * Serializable biography holding a free-text life description plus lists of political career
 * entries and posts held, which Gson fills from the JSON keys life, political_careers and
 * post_helds.
 */
package com.alrilix.framework.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class Biography implements Serializable 
{
	private static final long serialVersionUID = -7023248561700435958L;
	
	@SerializedName("life")
	private String life;
	@SerializedName("political_careers")
	private ArrayList<PoliticalCareer> politicalCareer;
	/**
	 * The key must match the JSON spelling post_helds exactly, or Gson leaves the list null.
	 */
	@SerializedName("post_helds")
	private ArrayList<PostsHeld> postsHeld;
	
	public String getLife() 
	{
		return life;
	}
	
	public void setLife(String life) 
	{
		this.life = life;
	}
	
	public ArrayList<PoliticalCareer> getPoliticalCareer() 
	{
		return politicalCareer;
	}
	
	public void setPoliticalCareer(ArrayList<PoliticalCareer> politicalCareer) 
	{
		this.politicalCareer = politicalCareer;
	}
	
	public ArrayList<PostsHeld> getPostsHeld() 
	{
		return postsHeld;
	}
	
	public void setPostsHeld(ArrayList<PostsHeld> postsHeld) 
	{
		this.postsHeld = postsHeld;
	}
}
