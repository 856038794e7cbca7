/*
 * Base for the app's screens. It applies the saved language before creation and listens for the
 * data-updated local broadcasts the services send while the screen is in the foreground. It also
 * offers toast and confirmation-dialog helpers. Subclasses override receivedLocalBroadcast to
 * react to the integer code carried by each broadcast.
 */
package com.alrilix.framework.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.alrilix.framework.R;
import com.alrilix.framework.util.UtilLanguage;

import java.util.Locale;

public abstract class BaseActivity extends RootActivity {

	protected Locale myLocale;
	
	protected BroadcastReceiver feedUpdateMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
				// Reads the update code from the extra. A broadcast without that extra yields 0,
				// which subclasses receive like any other code.
				receivedLocalBroadcast(intent.getIntExtra(
						BaseActivity.this.getString(R.string.IntentExtra_Data_Updated),
						0));
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so the locale work happens ahead of the parent's creation
		// steps and any layout inflated later.
		new UtilLanguage(this).loadLocale();
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered in onResume and removed in onPause, so broadcasts sent while the screen is
		// paused or stopped are never delivered to it.
		LocalBroadcastManager.getInstance(this).registerReceiver(feedUpdateMessageReceiver,
				new IntentFilter(getString(R.string.IntentFilter_BroadcastReceiver_Data_Updated)));
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(feedUpdateMessageReceiver);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	/**
	 * Empty hook for subclasses; the argument is the code taken from the broadcast extra.
	 */
	protected void receivedLocalBroadcast(int intExtra) {		
	}
	
	public void reflectLocale(Configuration config) {
		// Does nothing until myLocale is set. Otherwise it makes that locale the JVM default and
		// pushes the changed configuration into the base context's resources.
		if (myLocale != null) {
			config.locale = myLocale;
			Locale.setDefault(myLocale);
			getBaseContext().getResources().updateConfiguration(config,
					getBaseContext().getResources().getDisplayMetrics());
		}
	}
	
	public void showToast(String messsage){
		Toast.makeText(getApplicationContext(), messsage, Toast.LENGTH_SHORT).show();
	}
	
	public void showAlertConfirmationMessage(String heading, String message,
			String positiveBtnMessage, String negativeBtnMessage,
			DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
		if (heading != null)
			alertDialog.setTitle(heading);
		if (message != null)
			alertDialog.setMessage(message);
		// The dialog can be closed only by a button. The negative button just cancels it, and a
		// null negative label leaves only the positive button.
		alertDialog.setCancelable(false);
		alertDialog.setPositiveButton(positiveBtnMessage, onClickListener);
		if (negativeBtnMessage != null) {
			alertDialog.setNegativeButton(negativeBtnMessage,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(final DialogInterface dialog,
								final int id) {
							dialog.cancel();
						}
					});
		}
		alertDialog.show();
	}
	
}
