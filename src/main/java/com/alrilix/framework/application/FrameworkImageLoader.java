/*
 * Makes sure the "images" disk cache folder exists before anything is written to it, creating any
 * missing parent folders too.
 */
package com.alrilix.framework.application;

import android.content.Context;

import com.alrilix.framework.util.CacheDirectory;

import java.io.File;

/**
 * Prepares the disk cache that images are kept in.
 */
class FrameworkImageLoader {

	static void init(Context context) {
		File cacheDir = CacheDirectory.getDiskCacheDir(context, "images");
		if (!cacheDir.exists())
			cacheDir.mkdirs();
	}
}
