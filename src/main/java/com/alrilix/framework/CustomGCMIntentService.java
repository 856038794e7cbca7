/*
 * Handles GCM callbacks for the app. It supplies the sender id from resources, passes registration
 * and unregistration ids to GcmUtilities, and turns each incoming message's "payload" extra into a
 * notification. handlePush first records an analytics event, then parses the payload into a Push.
 * Only for id 0 does it build an intent to SplashActivity that carries the raw payload and hand it
 * to Utility.generateNotification; other ids are logged and tracked but show nothing.
 */
package com.alrilix.framework;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.Push;
import com.alrilix.framework.playservices.GcmUtilities;
import com.alrilix.framework.ui.SplashActivity;
import com.alrilix.framework.util.Utility;

public class CustomGCMIntentService extends GCMBaseIntentService {

	@Override
	protected String[] getSenderIds(Context context) {
		// The only sender id, read from string resources; the GCM library registers against the
		// ids returned here.
		return new String[] { context.getString(R.string.push_sender_id) };
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i("GCMBaseIntentService", "Device registered: regId = "
				+ registrationId);
		// Null or empty ids are not forwarded to the server.
		if (registrationId != null && registrationId.length() != 0)
			GcmUtilities.register(context, registrationId);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i("GCMBaseIntentService", "Device unregistered");
		// The server is only told to unregister while the local registered flag is set, and the
		// flag is cleared afterwards, so a repeated callback sends nothing more.
		if (GCMRegistrar.isRegisteredOnServer(context)) {
			GcmUtilities.unregister(context, registrationId);
			GCMRegistrar.setRegisteredOnServer(context, false);
		}
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i("GCMBaseIntentService", "Received message");
		String message = intent.getStringExtra("payload");
		handlePush(context, message);
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i("GCMBaseIntentService",
				"Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i("GCMBaseIntentService", "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i("GCMBaseIntentService", "Received recoverable error: "
				+ errorId);
		// Keeps the library's default retry decision.
		return super.onRecoverableError(context, errorId);
	}

	private static void handlePush(Context context, String payload) {
		// The event is sent before parsing, so every received message is counted even when no
		// notification follows.
		setEventTracker(context, R.string.GA_EventCategory_Gcm,
				R.string.GA_EventAction_GcmReceived,
				R.string.GA_EventLable_Blank);
		Push push = Push.parse(payload);

		Intent intent;
		switch (push.getId()) {
		case 0:
			intent = new Intent(context, SplashActivity.class);
			// CLEAR_TOP together with SINGLE_TOP reuses a SplashActivity already at the top of the
			// task instead of stacking a new one.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// The unparsed payload string travels with the intent, under a key name read from
			// resources.
			intent.putExtra(context.getString(R.string.IntentExtra_Push_Payload), payload);
			Utility.generateNotification(context, payload, intent);
			break;
		default:
			break;
		}
	}

	private static void setEventTracker(Context context, int eventCategory,
			int eventAction, int eventLabel) {

		Tracker appTracker = FrameworkApplication.getApplication().getTracker(
				FrameworkApplication.TrackerName.APP_TRACKER);

		// Category, action and label arrive as resource ids and are resolved to strings here, on
		// each call.
		appTracker.send(new HitBuilders.EventBuilder()
				.setCategory(context.getString(eventCategory))
				.setAction(context.getString(eventAction))
				.setLabel(context.getString(eventLabel)).build());
	}
}
