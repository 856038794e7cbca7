/*
 * Registers this activity as a location listener from onResume to onPause. Every fix, including
 * the last known one, is forwarded to FrameworkApplication through onLocationChanged, and the
 * remaining listener callbacks are empty.
 */
package com.alrilix.framework.ui;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alrilix.framework.application.FrameworkApplication;

/**
 * Hands the device's location to FrameworkApplication while the screen is resumed, so the requests
 * can send it. Without the location permission or an enabled provider, nothing is detected.
 */
public abstract class BaseLocationDetectorActivity extends AppCompatActivity implements LocationListener {

	private static final long MIN_TIME_MS = 60 * 1000;
	private static final float MIN_DISTANCE_M = 100;

	@Override
	protected void onResume() {
		super.onResume();
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Passing true returns only an enabled provider; null means none is enabled.
		String provider = locationManager.getBestProvider(new Criteria(), true);
		if (provider == null)
			return;
		try {
			Location lastKnown = locationManager.getLastKnownLocation(provider);
			// The last known fix is passed on at once, so the application has a location before
			// the first update arrives.
			if (lastKnown != null)
				onLocationChanged(lastKnown);
			// Updates come no more often than once a minute, and only after a move of at least 100
			// metres.
			locationManager.requestLocationUpdates(provider, MIN_TIME_MS, MIN_DISTANCE_M, this);
		} catch (SecurityException e) {
			// location permission not granted
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
	}

	@Override
	public void onLocationChanged(Location location) {
		FrameworkApplication.getApplication().setLocation(location);
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}
}
