// Stands in for the GCM client library's GCMBaseIntentService: turns REGISTRATION and RECEIVE intents into callbacks.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class GCMBaseIntentService extends IntentService {

	public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	protected GCMBaseIntentService() {
		super("GCMBaseIntentService");
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null)
			return;
		Context context = this;
		if (ACTION_REGISTRATION.equals(intent.getAction())) {
			String id = intent.getStringExtra("registration_id");
			String unregistered = intent.getStringExtra("unregistered");
			String error = intent.getStringExtra("error");
			// SERVICE_NOT_AVAILABLE only calls onRecoverableError, and its answer is ignored; the
			// GCM library schedules a backed-off retry when that call returns true.
			if (id != null)
				onRegistered(context, id);
			else if (unregistered != null)
				onUnregistered(context, unregistered);
			else if ("SERVICE_NOT_AVAILABLE".equals(error))
				onRecoverableError(context, error);
			else if (error != null)
				onError(context, error);
		} else if (ACTION_RECEIVE.equals(intent.getAction())) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				Bundle extras = intent.getExtras();
				int total = 0;
				try {
					total = Integer.parseInt(String.valueOf(extras.get("total_deleted")));
				} catch (NumberFormatException e) {
					// absent or not a number: 0
				}
				onDeletedMessages(context, total);
			} else
				onMessage(context, intent);
		}
	}

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/** Returns whether registration should be retried. */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	protected String[] getSenderIds(Context context) {
		throw new IllegalStateException("sender ids not given: override getSenderIds");
	}
}
