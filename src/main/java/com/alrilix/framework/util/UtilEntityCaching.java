/*
 * Caches MetaData and a BusinessFeed list as serialized strings in the common SharedPreferences
 * file. One boolean selects writing the given object or reading the stored one back, and both
 * paths go through performSpOperation.
 */
package com.alrilix.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.alrilix.framework.R;
import com.alrilix.framework.entity.BusinessFeed;
import com.alrilix.framework.entity.MetaData;

import java.util.ArrayList;

public class UtilEntityCaching {
	
	public static synchronized MetaData processMetaData(Context context, boolean set, MetaData metaData) {
		
		MetaData data = null;
		try {
			// The argument is serialized on reads too, where the result is unused; writes return
			// null, and any exception on either path also returns null.
			data = (MetaData) performSpOperation(context, context.getString(R.string.SP_String_MetaData), Serializer.serialize(metaData), set);
		} catch (Exception e) {
			// cache failures are ignored
		}
		return data;
	}
	
	public static synchronized ArrayList<BusinessFeed> processBusinessFeeds(Context context, boolean set, ArrayList<BusinessFeed> bFeeds) {
		
		ArrayList<BusinessFeed> list = null;
		try {
			list = (ArrayList<BusinessFeed>) performSpOperation(context, context.getString(R.string.SP_String_BusinessFeed), Serializer.serialize(bFeeds), set);
		} catch (Exception e) {
			// cache failures are ignored
		}
		return list;
	}
	
	public static Object performSpOperation(Context context, String spString, String spStringSerialized, boolean set) {
		SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.SP_CommonPrefs), Context.MODE_PRIVATE);
	    if(set) {
	    	try {
		    	SharedPreferences.Editor editor = settings.edit();
		    	editor.putString(spString, spStringSerialized);
		        editor.commit();
	    	} catch (Exception e) {
	    		e.printStackTrace();
	    	}
	    	return null;
	    } else {
	    	// A missing key hands the deserializer an empty string; the cast happens in the
	    	// caller, whose catch turns a mismatch into null.
	    	return Serializer.deserialize(settings.getString(spString, ""));
	    }
		
	}

}
