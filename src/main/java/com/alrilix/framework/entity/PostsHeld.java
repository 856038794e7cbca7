/*
 * Has no fields, only the fixed serialVersionUID, which keeps stored copies readable.
 */
package com.alrilix.framework.entity;

import java.io.Serializable;

/**
 * A post held, listed in the biography. No field of it is read yet.
 */
public class PostsHeld implements Serializable
{
	private static final long serialVersionUID = -6001834207415395241L;
}
