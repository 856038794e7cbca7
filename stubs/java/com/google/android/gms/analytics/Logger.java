// Stands in for Google Analytics v4's Logger: the level is accepted and not used.
package com.google.android.gms.analytics;

public class Logger {

	public void setLogLevel(int level) {
	}
}
