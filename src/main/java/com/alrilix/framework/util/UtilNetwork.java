/*
 * Builds the headers the app sends with its requests: platform, OS release and app version. The
 * given map is changed in place and returned, so callers can add their own headers to it.
 */
package com.alrilix.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class UtilNetwork {

	private static final String Header_Platform = "Device-Platform";
	private static final String Header_OsVersion = "Device-Os-Version";
	private static final String Header_AppVersion = "App-Version";

	/**
	 * Adds the app's analytic headers to headers, or to a new map when it is null, and returns it.
	 */
	public static Map<String, String> addAnalyticHeader(Context context, Map<String, String> headers) {
		if (headers == null)
			headers = new HashMap<String, String>();
		headers.put(Header_Platform, "android");
		headers.put(Header_OsVersion, Build.VERSION.RELEASE);
		try {
			// The version comes from this package's own info, looked up by package name.
			headers.put(Header_AppVersion, context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			// the version header is left out
		}
		return headers;
	}
}
