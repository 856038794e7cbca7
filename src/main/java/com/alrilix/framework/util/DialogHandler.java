/*
 * Holds the activity and at most one ProgressDialog reference. Showing a new progress dialog first
 * dismisses the old one, while alerts are built fresh each time and not tracked.
 */
package com.alrilix.framework.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.alrilix.framework.R;

/**
 * Shows one progress dialog at a time for an activity, and alerts with an OK button.
 */
public class DialogHandler {

	private Activity activity;
	private ProgressDialog progressDialog = null;

	public DialogHandler(Activity activity) {
		this.activity = activity;
	}

	public void showProgressDialog(String title, String message, boolean cancelable) {
		dismissProgressDialog();
		// Indeterminate, since no progress value is ever set.
		progressDialog = ProgressDialog.show(activity, title, message, true, cancelable);
	}

	/**
	 * Does nothing when no progress dialog is showing.
	 */
	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing())
			progressDialog.dismiss();
		// The reference is cleared even if the dialog was already gone, so a later show starts
		// clean.
		progressDialog = null;
	}

	/**
	 * Not cancelable, so the dialog closes only through its OK button, which calls onClickListener.
	 */
	public void showAlertDialog(String title, String message, DialogInterface.OnClickListener onClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// A null title leaves the alert with the message only.
		if (title != null)
			builder.setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(activity.getString(R.string.dialog_ok), onClickListener);
		builder.show();
	}
}
