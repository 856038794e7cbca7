/*
 * Process-wide Android Application that stores a static reference to itself in onCreate, so
 * getApplication can hand it to code without a Context; it returns null until onCreate has run.
 * Analytics trackers and the single Volley queue are built lazily under synchronized. The user and
 * metadata are loaded from persisted storage on first access and written back through their
 * setters. The location is kept in memory only.
 */
package com.alrilix.framework.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.location.Location;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.alrilix.framework.R;
import com.alrilix.framework.entity.MetaData;
import com.alrilix.framework.entity.UserDetails;
import com.alrilix.framework.util.Serializer;
import com.alrilix.framework.util.UtilEntityCaching;

import java.util.HashMap;

/**
 * Holds process-wide state: analytics trackers, the cached user, last location, metadata and the
 * request queue.
 */
public class FrameworkApplication extends Application {

	
	public static enum TrackerName {
		APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
	}

	HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();
	private static FrameworkApplication mFrameworkApplication = null;
	private UserDetails user = null;
	private Location location = null;
	private MetaData metadata = null;
	private RequestQueue requestQueue = null;
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned before anything else in onCreate so the calls below, and any code they start,
		// already see the instance.
		mFrameworkApplication = this;
		FrameworkImageLoader.init(this);
		GCMRegistrar.register(this, getString(R.string.push_sender_id));
	}

	synchronized public Tracker getTracker(TrackerName trackerId) {
		// Each tracker id gets a tracker built from the same global_tracker configuration; the map
		// only stops it being built twice per id.
		if (!mTrackers.containsKey(trackerId)) {

			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.getLogger().setLogLevel(0);
			Tracker t = analytics.newTracker(R.xml.global_tracker);
			t.enableAdvertisingIdCollection(true);
			mTrackers.put(trackerId, t);

		}
		return mTrackers.get(trackerId);
	}

	public static FrameworkApplication getApplication() {
		return mFrameworkApplication;
	}

	public UserDetails getUserDetails() {
		// Preferences are read only while the in-memory copy is null; if deserializing throws, the
		// trace is printed and null is returned, so the next call reads again.
		if (user == null) {
			SharedPreferences prefs = getSharedPreferences(getString(R.string.SP_UserDetails), MODE_PRIVATE);
			try 
			{
				user = (UserDetails) Serializer.deserialize(prefs.getString(getString(R.string.SP_String_UserDetails), ""));
				
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}

		return user;
	}

	public void setUser(UserDetails user) {
		// Memory is updated first, then the serialized user is saved with commit, which writes
		// synchronously on the calling thread.
		this.user = user;
		SharedPreferences prefs = getSharedPreferences(getString(R.string.SP_UserDetails), MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(getString(R.string.SP_String_UserDetails), Serializer.serialize(user));
		editor.commit();
	}

	/**
	 * The one request queue that every screen and service adds to, so its dispatcher threads are
	 * started once.
	 */
	synchronized public RequestQueue getRequestQueue() {
		if (requestQueue == null)
			requestQueue = Volley.newRequestQueue(this);
		return requestQueue;
	}

	public Location getLocation() {
		return location;
	}

	public void setLocation(Location location) {
		// Not persisted, so the value is lost when the process ends.
		this.location = location;
	}

	public MetaData getMetadata() {
		// Loaded once through processMetaData with false and null; a null result leaves the field
		// null, so the next call loads again.
		if (metadata == null) {
			metadata = UtilEntityCaching.processMetaData(this, false,null);
		}
		return metadata;
	}

	public void setMetadata(MetaData metadata) {
		this.metadata = metadata;
		UtilEntityCaching.processMetaData(this, true,metadata);
	}
}
