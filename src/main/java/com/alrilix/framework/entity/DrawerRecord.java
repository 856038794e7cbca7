/*
 * Plain holder for one list entry: a label, an image resource id, an active flag and an optional
 * click listener. The constructor sets all four, and the setters can change them later.
 */
package com.alrilix.framework.entity;

import android.view.View;

public class DrawerRecord
{
	private String name;
	private int imageResource;
	private boolean isActive;
	/**
	 * May be null; the listener is reached through getOnDrawerItemClickListener and
	 * setOnDrawerItemClickListener.
	 */
	private View.OnClickListener onClickListener = null;
	
	public DrawerRecord(String name, int imageResource, boolean isActive,View.OnClickListener onClickListener)
	{
		this.onClickListener = onClickListener;
		this.isActive = isActive;
		this.imageResource = imageResource;
		this.name = name;
	}
	
	public View.OnClickListener getOnDrawerItemClickListener() 
	{
		return onClickListener;
	}
	
	public void setOnDrawerItemClickListener(View.OnClickListener onClickListener) 
	{
		this.onClickListener = onClickListener;
	}
	
	public boolean isActive() 
	{
		return isActive;
	}
	
	public void setActive(boolean isActive) 
	{
		this.isActive = isActive;
	}
	
	public int getImageResource() 
	{
		return imageResource;
	}
	
	public void setImageResource(int imageResource) 
	{
		this.imageResource = imageResource;
	}
	
	public String getName() 
	{
		return name;
	}
	
	public void setName(String name) 
	{
		this.name = name;
	}
	
}
