/*
 * Declares only a fixed serialVersionUID, so its serialized form stays stable across builds.
 */
package com.alrilix.framework.entity;

import java.io.Serializable;

/**
 * A Facebook album. No field of it is read yet.
 */
public class FacebookAlbums implements Serializable
{
	private static final long serialVersionUID = -8632713904121876013L;
}
