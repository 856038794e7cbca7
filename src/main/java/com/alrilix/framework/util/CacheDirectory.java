package com.alrilix.framework.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CacheDirectory {
	
	/**
	 * Returns <cache dir>/uniqueName. The external cache is used when storage is mounted or not
	 * removable, otherwise the internal cache. The directory itself is not created here.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
        // Check if media is mounted or storage is built-in, if so, try and use external cache dir
        // otherwise (or when the external cache dir is not available) use internal cache dir
        final File externalCacheDir = getExternalCacheDir(context);
        final String cachePath =
                (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ||
                        !Environment.isExternalStorageRemovable()) && externalCacheDir != null ? externalCacheDir.getPath() :
                        context.getCacheDir().getPath();
        return new File(cachePath + File.separator + uniqueName);
    }
	
	private static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

}
