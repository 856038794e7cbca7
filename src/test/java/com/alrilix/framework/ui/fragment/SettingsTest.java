/*
 * Robolectric tests of the settings screen's user-info tab and of the Facebook registration
 * request, run against the local ApiServer that AppHost starts. Before every test, setUp readies
 * the device and server and registers the device through DeviceRegistration. Each test drives the
 * real widgets with clicks and typed text. It then pumps the main looper with AppHost.waitFor or
 * settle until the Volley answers arrive. Finally it checks both the server's copy of the user
 * (DeviceRegistration.serverUser) and the UserDetails the application keeps.
 */
package com.alrilix.framework.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alrilix.framework.DeviceRegistration;
import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.UserDetails;
import com.alrilix.framework.io.request.RequestRegisterFacebook;
import com.alrilix.framework.ui.SettingsActivity;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import stubs.host.AppHost;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	private Application app;
	private ApiServer server;

	@Before
	public void setUp() {
		// prepareDevice must run first: it sets the ANDROID_ID, the Google account and the granted
		// permissions, and returns the server that ApiServer.start keeps once per JVM, so users
		// stored by earlier tests stay on it.
		server = AppHost.prepareDevice();
		app = RuntimeEnvironment.getApplication();
		DeviceRegistration.register(app);
	}

	private FragmentUserInfo open() {
		// AppHost.launch runs the activity through setup (create, start, resume), so its fragments
		// exist when the tab is looked up.
		return userInfo(AppHost.launch(new Intent(app, SettingsActivity.class)));
	}

	private static FragmentUserInfo userInfo(SettingsActivity settings) {
		// The first FragmentUserInfo among the support manager's fragments is used; if none is
		// found, the test fails with an AssertionError.
		for (Fragment fragment : settings.getSupportFragmentManager().getFragments())
			if (fragment instanceof FragmentUserInfo)
				return (FragmentUserInfo) fragment;
		throw new AssertionError("no user info tab");
	}

	private static void type(View form, int id, String text) {
		((TextView) form.findViewById(id)).setText(text);
	}

	private String alertMessage() {
		// Gives null when no alert is showing (AppHost.alert skips progress dialogs); otherwise
		// gives the message of the last shown alert as text.
		return AppHost.alert() == null ? null : String.valueOf(org.robolectric.Shadows.shadowOf(AppHost.alert()).getMessage());
	}

	@Test
	public void submitNeedsNameThenPhoneAndTheServerKeepsTheDetails() {
		FragmentUserInfo info = open();
		View form = info.getView();
		// A date in January of next year is rejected with a toast. The valid call (1990, 2, 5)
		// then shows as 5/3/1990, so the month argument is zero-based (2 is March) and the field
		// reads day/month/year.
		info.setDate(Calendar.getInstance().get(Calendar.YEAR) + 1, 0, 1);
		assertEquals(app.getString(R.string.Text_select_valid_date), ShadowToast.getTextOfLatestToast());
		info.setDate(1990, 2, 5);
		assertEquals("5/3/1990", ((TextView) form.findViewById(R.id.USERINFO_age)).getText().toString());

		// Validation runs in order: with no name, the alert asks for the name; once a name is
		// typed, the next click asks for the phone instead.
		form.findViewById(R.id.USERINFO_summit).performClick();
		assertEquals(app.getString(R.string.dialog_Message_PleaseEnter, app.getString(R.string.hint_name)), alertMessage());
		type(form, R.id.USERINFO_name, "Asha");
		form.findViewById(R.id.USERINFO_summit).performClick();
		assertEquals(app.getString(R.string.dialog_Message_PleaseEnter, app.getString(R.string.hint_phone)), alertMessage());
		// settle gives any request that might have gone out time to finish. The server's
		// first_name must still be absent or JSON null, which shows that the failed validation
		// sent nothing.
		AppHost.settle();
		assertFalse(DeviceRegistration.serverUser(server, app).has("first_name") && !DeviceRegistration.serverUser(server, app).get("first_name").isJsonNull());

		type(form, R.id.USERINFO_phone, "5550123");
		type(form, R.id.USERINFO_address, "1 Example Road");
		type(form, R.id.USERINFO_email, "asha@example.com");
		form.findViewById(R.id.USERINFO_summit).performClick();
		final TextView submit = (TextView) form.findViewById(R.id.USERINFO_summit);
		// After a successful update the submit button's label changes to the edit text; waitFor
		// pumps the looper for up to 5000 ms until it does, and only then is the server's copy
		// read.
		assertTrue(AppHost.waitFor(() -> submit.getText().toString().equals(app.getString(R.string.Text_edit)), 5000));
		JsonObject kept = DeviceRegistration.serverUser(server, app);
		assertEquals("Asha", kept.get("first_name").getAsString());
		assertEquals("5550123", kept.get("phone_number").getAsString());
		assertEquals("1 Example Road", kept.get("address").getAsString());
		// The date of birth reaches the server in the same day/month/year form the field shows.
		assertEquals("5/3/1990", kept.get("date_of_birth").getAsString());
		assertEquals("asha@example.com", kept.get("email").getAsString());
	}

	@Test
	public void withoutAUserAFailedRegistrationShowsTheErrorAndOkClosesTheScreen() {
		// With no user set and the server stopped, the screen's request on launch fails and an
		// alert appears.
		FrameworkApplication.getApplication().setUser(null);
		server.stop();
		SettingsActivity settings = AppHost.launch(new Intent(app, SettingsActivity.class));
		assertTrue(AppHost.waitFor(() -> AppHost.alert() != null, 5000));
		// The server is restarted at once so that later tests find one; stop() cleared the running
		// instance, so start() builds a new server with no stored users.
		ApiServer.start();
		assertFalse(settings.isFinishing());
		// The screen stays open while the alert shows and is finishing only after its positive
		// button is pressed.
		AppHost.alert().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void becomingAVolunteerStoresTheAnswerAndAnErrorShowsTheToast() {
		FragmentUserInfo info = open();
		final View volunteer = info.getView().findViewById(R.id.USERINFO_volunteer);
		// The button is hidden when the answer arrives. Both the server and the application's
		// stored UserDetails must then show a volunteer of the DEVICE type.
		volunteer.performClick();
		assertTrue(AppHost.waitFor(() -> volunteer.getVisibility() == View.GONE, 5000));
		assertTrue(DeviceRegistration.serverUser(server, app).get("is_volunteer").getAsBoolean());
		UserDetails stored = FrameworkApplication.getApplication().getUserDetails();
		assertTrue(stored.isVolunteer());
		assertEquals(UserDetails.UserType.DEVICE, stored.getUserType());

		// The server finds no stored user with this token and answers 401, so the second click
		// must end in the update-error toast.
		UserDetails unknown = new UserDetails();
		unknown.setEncodedAuthenticationToken("not-issued");
		FrameworkApplication.getApplication().setUser(unknown);
		volunteer.performClick();
		assertTrue(AppHost.waitFor(() -> app.getString(R.string.Text_ErrorWhileUpdationServer).equals(ShadowToast.getTextOfLatestToast()), 5000));
	}

	@Test
	public void leavingBeforeTheVolunteerAnswerStillStoresIt() {
		// The test only requires the stored flag to differ from this value once the answer has
		// been handled.
		final boolean volunteer = FrameworkApplication.getApplication().getUserDetails().isVolunteer();
		ActivityController<SettingsActivity> screen = Robolectric.buildActivity(SettingsActivity.class).setup();
		userInfo(screen.get()).getView().findViewById(R.id.USERINFO_volunteer).performClick();
		// The activity is torn down right after the click, before Volley delivers; the answer must
		// still reach the application's stored user.
		screen.pause().stop().destroy();
		assertTrue(AppHost.waitFor(() -> FrameworkApplication.getApplication().getUserDetails().isVolunteer() != volunteer, 5000));
		// Drains any delivery still queued on the main looper before the test ends.
		AppHost.settle();
	}

	@Test
	public void theFacebookRequestSendsTheIdsAndStoresAFacebookUser() {
		UserDetails user = FrameworkApplication.getApplication().getUserDetails();
		user.setFbAccessToken("fb-access");
		user.setFbUserId("1234567890");
		user.setFirst_name("Asha");
		user.setFacebookEmail("asha@example.com");
		FrameworkApplication.getApplication().setUser(user);
		final List<UserDetails> answers = new ArrayList<UserDetails>();
		// The request is added to a fresh Volley queue, outside any screen. Answers are collected
		// in the list and errors are dropped, so a failure shows up only as waitFor timing out.
		Volley.newRequestQueue(app).add(new RequestRegisterFacebook<UserDetails>(app, answers::add, error -> { }, 0, 0));
		assertTrue(AppHost.waitFor(() -> !answers.isEmpty(), 5000));

		// The server must keep the Facebook token and uid that were sent. The application's user
		// must become a FACEBOOK user that keeps the ids and the Facebook email set above.
		JsonObject kept = DeviceRegistration.serverUser(server, app);
		assertEquals("fb-access", kept.get("access_token").getAsString());
		assertEquals("1234567890", kept.get("fb_uid").getAsString());
		UserDetails stored = FrameworkApplication.getApplication().getUserDetails();
		assertEquals(UserDetails.UserType.FACEBOOK, stored.getUserType());
		assertEquals("1234567890", stored.getFbUserId());
		assertEquals("fb-access", stored.getFbAccessToken());
		assertEquals("asha@example.com", stored.getFacebookEmail());
	}
}
