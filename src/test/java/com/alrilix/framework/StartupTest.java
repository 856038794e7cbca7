/*
 * Covers start-up paths: first-start registration, later starts that fetch metadata, request
 * parsing that keeps the stored user, push registration and unregistration, and push notifications
 * that open the splash alert. Each test gets a prepared device and the ApiServer returned for it.
 * Tests that need "data updated" broadcasts register a collector before they launch anything, so
 * no early broadcast is missed.
 */
package com.alrilix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.BusinessFeed;
import com.alrilix.framework.entity.MetaData;
import com.alrilix.framework.entity.UserDetails;
import com.alrilix.framework.io.request.RequestMetaData;
import com.alrilix.framework.io.request.RequestRegisterDevice;
import com.alrilix.framework.io.request.RequestUpdateUserInfo;
import com.alrilix.framework.io.request.RequestVolunteer;
import com.alrilix.framework.playservices.GcmUtilities;
import com.alrilix.framework.ui.LaunchActivity;
import com.alrilix.framework.ui.NewsActivity;
import com.alrilix.framework.ui.SplashActivity;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.google.android.gcm.GCMRegistrar;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import stubs.host.AppHost;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class StartupTest {

	private Application app;
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppHost.prepareDevice();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Collects the value of every local "data updated" broadcast in order of arrival, with 0 when
	 * the extra is absent. The receiver stays registered for the rest of the test, so the list
	 * keeps growing.
	 */
	private List<Integer> dataUpdates() {
		final List<Integer> updates = new ArrayList<Integer>();
		LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				updates.add(intent.getIntExtra(context.getString(R.string.IntentExtra_Data_Updated), 0));
			}
		}, new IntentFilter(app.getString(R.string.IntentFilter_BroadcastReceiver_Data_Updated)));
		return updates;
	}

	@Test
	public void firstStartRegistersTheDeviceAndLandsOnTheFirstNewsPage() {
		List<Integer> updates = dataUpdates();
		// The GPS fix is simulated before launch so that registration sends it. The server record
		// is then expected to hold latitude "26.9".
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(26.9);
		location.setLongitude(75.8);
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);

		Activity splash = AppHost.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		Activity last = AppHost.follow(splash, false);

		assertTrue(last instanceof NewsActivity);
		// The first start reaches the news screen without any metadata stored.
		assertNull(FrameworkApplication.getApplication().getMetadata());
		JsonObject registered = DeviceRegistration.serverUser(server, app);
		UserDetails user = FrameworkApplication.getApplication().getUserDetails();
		assertEquals(UserDetails.UserType.DEVICE, user.getUserType());
		// The server keeps the encoded token. Passing it through setEncodedAuthenticationToken
		// gives the form the app returns from getAuthenticationToken, so the two can be compared.
		UserDetails issued = new UserDetails();
		issued.setEncodedAuthenticationToken(registered.get("authentication_token").getAsString());
		assertEquals(issued.getAuthenticationToken(), user.getAuthenticationToken());
		assertEquals(AppHost.ACCOUNT, registered.get("secondary_email").getAsString());
		assertEquals("26.9", registered.get("latitude").getAsString());
		assertEquals(GcmUtilities.getSavedGcmToken(app), registered.get("gcm_token").getAsString());
		assertTrue(updates.contains(app.getResources().getInteger(R.integer.Data_Updated_DeviceRegistered)));

		final ListView list = (ListView) last.findViewById(R.id.NEWS_list);
		// 11 is the ten first-page items plus the extra trailing row.
		assertTrue(AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 11, 5000));
		assertEquals("Water supply plan", ((BusinessFeed) list.getAdapter().getItem(0)).getTitle());
	}

	@Test
	public void aLaterStartFetchesMetadataFirstAndRefreshesCachedMetadataInTheBackground() {
		List<Integer> updates = dataUpdates();
		// Registering beforehand makes this launch a later start, so metadata is fetched before
		// the landing screen.
		DeviceRegistration.register(app);
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AppHost.launch(launcher);
		// the metadata is stored on Volley's thread, the landing screen starts once the answer reaches the main looper
		assertTrue(AppHost.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null, 5000));
		assertNotNull(FrameworkApplication.getApplication().getMetadata());
		assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

		// With metadata already stored, the launch goes straight to LaunchActivity. The background
		// refresh then shows up as a Data_Updated_MetaData broadcast.
		AppHost.launch(launcher);
		assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		AppHost.follow(null, false);
		assertTrue(updates.contains(app.getResources().getInteger(R.integer.Data_Updated_MetaData)));

		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(26.9);
		location.setLongitude(75.8);
		FrameworkApplication.getApplication().setLocation(location);
		// Once a location is set, the metadata request appends its latitude and longitude as query
		// parameters.
		assertTrue(new RequestMetaData<MetaData>(app, null, null, null).getUrl().endsWith("?latitude=26.9&longitude=75.8"));
	}

	/**
	 * Calls the protected parseNetworkResponse through reflection with the given body as the
	 * response bytes, so a request's parsing can be tested without any network.
	 */
	private static Response<?> parse(Request<?> request, String body) throws Exception {
		Method parse = Request.class.getDeclaredMethod("parseNetworkResponse", NetworkResponse.class);
		parse.setAccessible(true);
		return (Response<?>) parse.invoke(request, new NetworkResponse(body.getBytes()));
	}

	@Test
	public void anAnswerWithoutAUserFailsAndKeepsTheStoredUser() throws Exception {
		DeviceRegistration.register(app);
		String token = FrameworkApplication.getApplication().getUserDetails().getAuthenticationToken();
		Request<?>[] requests = { new RequestRegisterDevice<UserDetails>(app, null, null),
				new RequestUpdateUserInfo<UserDetails>(app, null, null, 0, 0),
				new RequestVolunteer<UserDetails>(app, null, null, true) };
		for (Request<?> request : requests) {
			// An empty body holds no user. Each of the three requests must report failure and
			// leave the stored token unchanged.
			assertFalse(parse(request, "").isSuccess());
			assertEquals(token, FrameworkApplication.getApplication().getUserDetails().getAuthenticationToken());
		}
	}

	@Test
	public void pushRegistrationSendsTheTokenAndUnregistrationForgetsIt() {
		// The app asked for a registration at start; the host delivers it.
		AppHost.follow(null, false);
		// After the delivered registration, the saved push token must also be the one the server
		// recorded for this device.
		String token = GcmUtilities.getSavedGcmToken(app);
		assertNotNull(token);
		assertTrue(GCMRegistrar.isRegisteredOnServer(app));
		assertEquals(token, DeviceRegistration.serverUser(server, app).get("gcm_token").getAsString());

		// An unregistration intent addressed to the app's GCM intent service class, delivered
		// directly by class name.
		Intent unregistered = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("unregistered", app.getPackageName());
		unregistered.setClassName(app, "com.alrilix.kiranmaheshwari.CustomGCMIntentService");
		// While the app is not marked as registered on the server, unregistration keeps the saved
		// token.
		GCMRegistrar.setRegisteredOnServer(app, false);
		AppHost.runService(unregistered);
		assertEquals(token, GcmUtilities.getSavedGcmToken(app));

		// Once the app is marked as registered on the server, the same unregistration clears both
		// the saved token and the flag.
		GCMRegistrar.setRegisteredOnServer(app, true);
		AppHost.runService(unregistered);
		assertNull(GcmUtilities.getSavedGcmToken(app));
		assertFalse(GCMRegistrar.isRegisteredOnServer(app));
	}

	/**
	 * Sends a push broadcast carrying the payload extra, then lets the host run what the broadcast
	 * starts.
	 */
	private void push(String payload) {
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("payload", payload));
		AppHost.follow(null, false);
	}

	@Test
	public void aPushWithIdZeroNotifiesAndOpensTheSplashAlertBeforeLanding() {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// A push whose id is not 0, and a push without a payload, must both post no notification.
		push("{\"id\":3,\"message\":\"Hidden\"}");
		push(null);
		assertEquals(0, shadowOf(notifications).size());

		String payload = "{\"id\":0,\"message\":\"Meeting at noon\"}";
		push(payload);
		Notification notification = shadowOf(notifications).getAllNotifications().get(0);
		// The notification's content intent reopens the splash screen.
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());

		AppHost.launch(open);
		AppHost.settle();
		AlertDialog alert = AppHost.alert();
		// The alert shows the raw payload text. Nothing else starts until its positive button is
		// pressed and the main looper has run, and then LaunchActivity follows.
		assertEquals(payload, shadowOf(alert).getMessage().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(LaunchActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
