/*
 * Points the framework receiver at this package's CustomGCMIntentService by returning its fully
 * qualified class name.
 */
package com.alrilix.kiranmaheshwari;

import android.content.Context;

public class GcmBroadcastReciever extends com.alrilix.framework.GcmBroadcastReciever { 

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.alrilix.kiranmaheshwari.CustomGCMIntentService";
	}
}
