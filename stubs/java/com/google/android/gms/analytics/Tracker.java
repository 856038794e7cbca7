// Stands in for Google Analytics v4's Tracker: send() writes the hit to the log (tag "Analytics").
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	public static final String TAG = "Analytics";
	private String screenName = null;

	Tracker() {
	}

	/** Nothing is collected here. */
	public void enableAdvertisingIdCollection(boolean enabled) {
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	/** One line per hit, e.g. "hit screen=News {type=event, category=Gcm, action=Received, label=}". */
	public void send(Map<String, String> hit) {
		Log.i(TAG, "hit screen=" + screenName + " " + hit);
	}
}
