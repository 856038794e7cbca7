// Stands in for the phone that hosts the app: under Robolectric it starts the stubs/ server, gives the device what a
// phone has (an ANDROID_ID, a Google account, the permissions granted at install), launches the manifest's launcher
// activity, runs each service and activity that the app starts, lets requests finish and prints each screen reached.
// The tests use the same host steps.
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AppHost {

	public static final String ANDROID_ID = "3f2a9c0d51e7b864";
	public static final String ACCOUNT = "owner@example.com";

	@Test
	public void run() {
		prepareDevice();
		Application app = RuntimeEnvironment.getApplication();
		Activity activity = launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		printScreen(activity);
		follow(activity, true);
	}

	public static ApiServer prepareDevice() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
		shadowOf(AccountManager.get(app)).addAccount(new Account(ACCOUNT, "com.google"));
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.GET_ACCOUNTS,
				Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
				// held by the push service that sends the c2dm broadcasts
				"com.google.android.c2dm.permission.SEND");
		return ApiServer.start();
	}

	/**
	 * Requests answer on Volley's threads and deliver on the main looper: runs the looper while they finish.
	 */
	public static void settle() {
		waitFor(() -> false, 600);
	}

	/**
	 * Runs the main looper until the condition holds or the time is up; returns the condition.
	 */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return true;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return false;
			}
		} while (System.currentTimeMillis() < end);
		shadowOf(Looper.getMainLooper()).idle();
		return condition.getAsBoolean();
	}

	@SuppressWarnings("unchecked")
	public static <T extends Activity> T launch(Intent intent) {
		try {
			Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs a started service as the system would: an IntentService handles the intent, another service gets a
	 * start command.
	 */
	@SuppressWarnings("unchecked")
	public static void runService(Intent intent) {
		try {
			Class<?> type = Class.forName(intent.getComponent().getClassName());
			if (IntentService.class.isAssignableFrom(type))
				Robolectric.buildIntentService((Class<IntentService>) type, intent).create().handleIntent();
			else
				Robolectric.buildService((Class<Service>) type, intent).create().startCommand(0, 1);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Runs each service and activity that the app starts, until it starts nothing more; returns the last activity.
	 */
	public static Activity follow(Activity activity, boolean print) {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (true) {
			settle();
			// nothing started yet: a slow answer may still start something
			waitFor(() -> app.peekNextStartedService() != null || app.peekNextStartedActivity() != null, 1500);
			Intent intent = app.getNextStartedService();
			if (intent != null) {
				runService(intent);
				continue;
			}
			intent = app.getNextStartedActivity();
			if (intent == null)
				return activity;
			if (intent.getComponent() == null) {
				if (print)
					System.out.println("-> leaves the app: " + intent);
				continue;
			}
			activity = launch(intent);
			if (print)
				printScreen(activity);
		}
	}

	public static void printScreen(Activity activity) {
		settle();
		CharSequence title = activity.getTitle();
		if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
				&& ((AppCompatActivity) activity).getSupportActionBar().isShowing())
			title = ((AppCompatActivity) activity).getSupportActionBar().getTitle();
		System.out.println("== " + activity.getClass().getSimpleName() + ": " + title);
		print(activity.findViewById(android.R.id.content), "  ");
		if (alert() != null)
			System.out.println("  [alert] " + shadowOf(alert()).getMessage());
	}

	/**
	 * The alert shown last that still shows, progress dialogs left out; null when there is none.
	 */
	public static AlertDialog alert() {
		AlertDialog shown = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing())
				shown = (AlertDialog) dialog;
		return shown;
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof ListView) {
			Adapter adapter = ((ListView) view).getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				StringBuilder row = new StringBuilder();
				texts(adapter.getView(i, null, (ListView) view), row);
				System.out.println(indent + "- " + row);
			}
		} else if (view instanceof TextView) {
			if (((TextView) view).getText().length() > 0)
				System.out.println(indent + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent);
		}
	}

	private static void texts(View view, StringBuilder row) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			row.append(row.length() > 0 ? " | " : "").append(((TextView) view).getText());
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				texts(((ViewGroup) view).getChildAt(i), row);
	}
}
