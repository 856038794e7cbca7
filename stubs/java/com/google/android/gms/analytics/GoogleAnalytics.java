// Stands in for Google Analytics v4's GoogleAnalytics: one per process, hands out trackers that log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance = null;
	private final Logger logger = new Logger();

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	/** The tracker configuration resource is not read; every tracker logs its hits. */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
