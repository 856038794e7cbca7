/*
 * Keeps the user's language code in the common SharedPreferences and applies it by setting the
 * default Locale and updating the context's resource configuration. loadLocale reapplies the saved
 * code, and changeLang saves and applies a new one.
 */
package com.alrilix.framework.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import com.alrilix.framework.R;

import java.util.Locale;

public class UtilLanguage {
	
	public static String Language_English = "en";
	public static String Language_Hindi = "hi";
	
	private Context context; 
	public UtilLanguage(Context context) {
		this.context = context;  
	}
	
	public void loadLocale() {
		String language = fetchLocale();
		setLanguage(language);
	}
	
	public String fetchLocale() {
		SharedPreferences settings = context.getSharedPreferences(context.getString(R.string.SP_CommonPrefs), Context.MODE_PRIVATE);
		return settings.getString(context.getString(R.string.SP_STRING_LANGUAGE), "");
	}
	
	public void changeLang(String lang)
	{
		if ( lang == null || lang.equalsIgnoreCase("") ) { 
			return; 
		}
		saveLocale(lang);
		// The save runs on its own thread, so the locale is applied before the preference write
		// may have finished.
		setLanguage(lang);
	}
	
	private void setLanguage(String language) {
		// An empty code, as fetchLocale returns when nothing is saved, leaves the current locale
		// untouched.
		if ( language == null || language.equalsIgnoreCase("") ) { 
			return; 
		}
		Locale myLocale = new Locale(language);
		Locale.setDefault(myLocale);
        // A fresh Configuration carries only the locale into updateConfiguration.
        Configuration config = new Configuration();
        config.locale = myLocale;
        context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
	}
	
	private void saveLocale(final String lang) 	{
		Thread thread = new Thread( new Runnable() {		
			@Override
			public void run() {
				SharedPreferences pref	=	context.getSharedPreferences(context.getString(R.string.SP_CommonPrefs), Context.MODE_PRIVATE);
				SharedPreferences.Editor editor	=	pref.edit();
				editor.putString(context.getString(R.string.SP_STRING_LANGUAGE), lang);
				editor.commit();
			}
		});
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}

}
