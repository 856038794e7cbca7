/*
 * The token lives in the common shared preferences under one key, which getSavedGcmToken reads.
 * register saves the token and queues a device registration request whose success flags the device
 * with GCMRegistrar. unregister only clears the saved token.
 */
package com.alrilix.framework.playservices;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.gcm.GCMRegistrar;
import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.UserDetails;
import com.alrilix.framework.io.request.RequestRegisterDevice;

/**
 * Keeps the GCM token and gets it to the server, which takes it with the device registration.
 */
public class GcmUtilities {

	/**
	 * Saves the token, then registers the device with it. Only a successful registration marks the
	 * device as registered on the server.
	 */
	public static void register(final Context context, String regId) {
		// Saving comes first, so the token is kept even if the registration fails.
		saveGcmToken(context, regId);
		Response.Listener<UserDetails> onSuccess = new Response.Listener<UserDetails>() {
			@Override
			public void onResponse(UserDetails userDetails) {
				GCMRegistrar.setRegisteredOnServer(context, true);
			}
		};
		Response.ErrorListener onError = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// On failure the device stays unmarked on the server. This listener only logs, so
				// a later register call is needed.
				Log.e("GcmUtilities", "Token not sent: " + error);
			}
		};
		FrameworkApplication.getApplication().getRequestQueue().add(
				new RequestRegisterDevice<UserDetails>(context.getApplicationContext(), onSuccess, onError));
	}

	public static void unregister(Context context, String regId) {
		// regId is ignored; only the saved token is cleared, and nothing is sent to the server.
		saveGcmToken(context, null);
	}

	/**
	 * Returns null when no token is kept.
	 */
	public static String getSavedGcmToken(Context context) {
		return context.getSharedPreferences(context.getString(R.string.SP_CommonPrefs), Context.MODE_PRIVATE)
				.getString(context.getString(R.string.SP_String_GcmToken), null);
	}

	private static void saveGcmToken(Context context, String token) {
		// commit writes synchronously, so the token is on disk when this returns.
		context.getSharedPreferences(context.getString(R.string.SP_CommonPrefs), Context.MODE_PRIVATE).edit()
				.putString(context.getString(R.string.SP_String_GcmToken), token).commit();
	}
}
