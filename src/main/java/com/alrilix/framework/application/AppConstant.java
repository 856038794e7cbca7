/*
 * Fixed integer request codes for selecting an image from the camera or from the gallery.
 */
package com.alrilix.framework.application;

public class AppConstant {
	public final static int RequestCode_SelectImage_Camera = 9001;
	public final static int RequestCode_SelectImage_Gallery = 9002;
}
