// Stands in for the UpdateChecker library: asks the store stand-in (stubs.server.ApiServer) for the published version.
package com.rampo.updatechecker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class UpdateChecker {

	/**
	 * Asks the local server for a JSON page with a softwareVersion field, where the library
	 * fetches the store's HTML details page and reads the version from its markup.
	 */
	static final String STORE_URL = "http://localhost:18765/store/apps/details?id=";
	private static final String PREFS = "com.rampo.updatechecker";
	private static Activity activity = null;
	private static UpdateCheckerResult result = null;
	private static int successfulChecksRequired = 1;

	/** start() checks for this activity's package and reports to this result. */
	public UpdateChecker(Activity activity, UpdateCheckerResult result) {
		UpdateChecker.activity = activity;
		UpdateChecker.result = result;
	}

	/** foundUpdateAndShowIt comes on every Nth finding of a newer version, foundUpdateAndDontShowIt otherwise. */
	public static void setSuccessfulChecksRequired(int checks) {
		successfulChecksRequired = Math.max(1, checks);
	}

	/** Checks on a background thread; exactly one callback then runs on the main thread. */
	public static void start() {
		final Activity a = activity;
		final UpdateCheckerResult r = result;
		final int n = successfulChecksRequired;
		new Thread(new Runnable() {
			@Override
			public void run() {
				new Handler(Looper.getMainLooper()).post(check(a, r, n));
			}
		}, "UpdateChecker").start();
	}

	private static Runnable check(Activity a, final UpdateCheckerResult r, int n) {
		String body;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(STORE_URL
					+ URLEncoder.encode(a.getPackageName(), "UTF-8")).openConnection();
			c.setConnectTimeout(10000);
			c.setReadTimeout(10000);
			int code = c.getResponseCode();
			if (code == 404)
				return r::appUnpublished;
			if (code != 200)
				return r::storeError;
			try (InputStream in = c.getInputStream()) {
				body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			return r::networkError;
		}
		final String published;
		try {
			published = JsonParser.parseString(body).getAsJsonObject().get("softwareVersion").getAsString().trim();
		} catch (RuntimeException e) {
			return r::storeError;
		}
		if (published.equalsIgnoreCase("Varies with device"))
			return r::multipleApksPublished;
		if (!published.matches(".*\\d.*"))
			return r::storeError;
		String installed = null;
		try {
			installed = a.getPackageManager().getPackageInfo(a.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// unknown installed version: any published one is newer
		}
		if (compare(published, installed) <= 0)
			return () -> r.upToDate(published);
		SharedPreferences prefs = a.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		int found = prefs.getInt("found_" + published, 0) + 1;
		prefs.edit().putInt("found_" + published, found).commit();
		if (found % n == 0)
			return () -> r.foundUpdateAndShowIt(published);
		return () -> r.foundUpdateAndDontShowIt(published);
	}

	/** Compares dot-separated numeric parts ("1.10" > "1.9", "1.0" == "1"); each part counts by its leading digits. */
	static int compare(String a, String b) {
		String[] x = a == null ? new String[0] : a.split("\\."), y = b == null ? new String[0] : b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Long.compare(part(x, i), part(y, i));
			if (d != 0)
				return d;
		}
		return 0;
	}

	private static long part(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceFirst("^(\\d*).*$", "$1") : "";
		try {
			return digits.isEmpty() ? 0 : Long.parseLong(digits);
		} catch (NumberFormatException e) {
			return Long.MAX_VALUE;
		}
	}
}
