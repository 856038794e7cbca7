/*
 * Base for the app's screens. On creation it removes the action bar elevation and reports a screen
 * view under the name each subclass returns from getScreenName. On resume and pause it activates
 * and deactivates the app-event logger. Subclasses also get shared helpers: sending analytics
 * events by string-resource ids, a lazily created DialogHandler behind the progress-dialog
 * methods, and a connection alert that closes the screen.
 */
package com.alrilix.framework.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.util.DialogHandler;

public abstract class RootActivity extends BaseLocationDetectorActivity {

  private DialogHandler dialogHandler = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // getSupportActionBar must return a bar at this point, so a subclass that hides the bar does
    // so only after this super call.
    getSupportActionBar().setElevation(0);
    // Runs inside onCreate, before the subclass has called setContentView, so getScreenName can
    // rely only on resources, not on views.
    setPageTracker();
  }

  /**
   * Each call fetches the application's app tracker, sets the screen name on it and sends one
   * screen-view hit.
   */
  protected void setPageTracker() {
    Tracker mTracker = FrameworkApplication.getApplication().getTracker(FrameworkApplication.TrackerName.APP_TRACKER);
    mTracker.setScreenName(getScreenName());
    mTracker.enableAdvertisingIdCollection(true);
    mTracker.send(new HitBuilders.AppViewBuilder().build());
  }

  /**
   * The three arguments are string resource ids, not text; each one is resolved with getString
   * before the event is built.
   */
  public void setEventTracker(int category, int action, int label) {
    Tracker mTracker = FrameworkApplication.getApplication().getTracker(FrameworkApplication.TrackerName.APP_TRACKER);
    mTracker.send(
        new HitBuilders.EventBuilder().setCategory(getString(category)).setAction(getString(action)).setLabel(getString(label))
            .build());
  }

  @Override protected void onResume() {
    super.onResume();
    facebookEventLoggerActivite();
  }

  @Override protected void onPause() {
    super.onPause();
    facebookEventLoggerDeactivite();
  }

  /**
   * Called from onCreate through setPageTracker, before the body of the subclass's own onCreate
   * runs.
   */
  protected abstract String getScreenName();

  private void facebookEventLoggerActivite() {
    AppEventsLogger.activateApp(this);
  }

  private void facebookEventLoggerDeactivite() {
    AppEventsLogger.deactivateApp(this);
  }

  public void dismissProgressDialog() {
    getDialogHandler().dismissProgressDialog();
  }

  public void showProgressDialog(String message) {
    getDialogHandler().showProgressDialog(null, message, false);
  }

  /**
   * Created on first use and reused afterwards, so showProgressDialog and dismissProgressDialog
   * act on the same handler instance.
   */
  public DialogHandler getDialogHandler() {
    if (dialogHandler == null) {
      dialogHandler = new DialogHandler(this);
    }
    return dialogHandler;
  }

  /**
   * The dialog is built on the given context, but its button finishes this activity, whatever
   * context was passed.
   */
  public void showErrorAlert(final Context mContext) {
    AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
    alertDialog.setTitle(mContext.getString(R.string.dialog_heading_CheckInternet));
    alertDialog.setMessage(mContext.getString(R.string.dialog_Message_CheckInternet));
    alertDialog.setPositiveButton(getString(R.string.dialog_ok), new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int which) {
        finish();
      }
    });
    alertDialog.show();
  }
}
