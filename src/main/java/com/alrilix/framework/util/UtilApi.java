/*
 * Returns the staging or production base string, chosen by the boolean testing resource, with the
 * API version string appended.
 */
package com.alrilix.framework.util;

import android.content.Context;

import com.alrilix.framework.R;

public class UtilApi {
	
	public static String getBaseApi(Context context) {
		
		if(context.getResources().getBoolean(R.bool.Environment_Testing)) {
			return context.getString(R.string.api_base_staging)+context.getString(R.string.api_version);			
		} else {
			return context.getString(R.string.api_base_production)+context.getString(R.string.api_version);			
		}
	}

}
