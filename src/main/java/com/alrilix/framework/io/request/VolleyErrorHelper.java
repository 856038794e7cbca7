/*
 * Turns a Volley failure into one line of text for the user. Connection failures are checked
 * before the server status, so they always get the check-internet message.
 */
package com.alrilix.framework.io.request;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.alrilix.framework.R;

public class VolleyErrorHelper {

	/**
	 * A message for the user: the check-internet text for network failures, the HTTP status for a
	 * server answer, otherwise the error's own message.
	 */
	public static String getMessage(VolleyError error, Context context) {
		if (error instanceof TimeoutError || error instanceof NoConnectionError)
			return context.getString(R.string.dialog_Message_CheckInternet);
		if (error.networkResponse != null)
			return "HTTP " + error.networkResponse.statusCode;
		// String.valueOf keeps the result non-null even when the error has no message.
		return String.valueOf(error.getMessage());
	}
}
