package com.alrilix.framework;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * Implementation of GCMBroadcastReceiver that hard-wires the intent service to
 * be CustomGCMIntentService
 * 
 */
public class GcmBroadcastReciever extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// This must match the service's fully qualified name. Moving or renaming the service stops
		// push delivery.
		return "com.alrilix.framework.CustomGCMIntentService";
	}
}
