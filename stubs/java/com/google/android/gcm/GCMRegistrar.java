// Stands in for the GCM client library's GCMRegistrar, and for the push server that answers a registration.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public final class GCMRegistrar {

	private static final String PREFS = "com.google.android.gcm";
	private static final String KEY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	public static boolean isRegisteredOnServer(Context context) {
		// A plain flag with no expiry, unlike the GCM library, where the on-server flag lapses
		// once its lifespan has passed.
		return prefs(context).getBoolean(KEY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag) {
		prefs(context).edit().putBoolean(KEY_ON_SERVER, flag).commit();
	}

	/**
	 * Answers at once as the push server would: a new registration id, broadcast to this app. The push service holds
	 * com.google.android.c2dm.permission.SEND, which the app's receiver requires: under Robolectric grant it to the app.
	 */
	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(GCMBaseIntentService.ACTION_REGISTRATION);
		intent.setPackage(context.getPackageName());
		intent.addCategory(context.getPackageName());
		intent.putExtra("registration_id", "stub-" + UUID.randomUUID().toString().replace("-", ""));
		context.sendBroadcast(intent);
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
