/*
 * Declares nothing but a fixed serialVersionUID, which keeps its serialized form stable across
 * builds.
 */
package com.alrilix.framework.entity;

import java.io.Serializable;

/**
 * A Facebook feed entry. No field of it is read yet.
 */
public class FacebookFeeds implements Serializable
{
	private static final long serialVersionUID = 1753942083147329786L;
}
