/*
 * Checks the drawer screens: drawer navigation and its internet check, the biography, the connect
 * forms for email, SMS, photo sharing and social links, videos, membership, credits and complaint
 * screens. Each test starts from a prepared device. The helpers read started intents, pager tabs,
 * the latest alert and the last Analytics log entry, so every assertion looks at what a screen
 * launched or showed.
 */
package com.alrilix.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrilix.framework.DeviceRegistration;
import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.service.ServiceFetchMetaData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubs.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {

	private Application app;

	@Before
	public void setUp() {
		AppHost.prepareDevice();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Registers first, as a later start does, then runs the metadata service and waits up to 5000
	 * ms for the metadata to be stored.
	 */
	private void fetchMetadata() {
		DeviceRegistration.register(app);
		AppHost.runService(new Intent(app, ServiceFetchMetaData.class));
		assertTrue(AppHost.waitFor(() -> FrameworkApplication.getApplication().getMetadata() != null, 5000));
	}

	/**
	 * Consumes the next started intent, or returns null when none is left. Each start is therefore
	 * seen once, and a null result proves that nothing was launched.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	private static String title(BaseDrawerActivity activity) {
		return activity.getSupportActionBar().getTitle().toString();
	}

	/**
	 * Idling the main looper after the page switch lets the fragment build its view. The index
	 * matches the order of the activity's fragment list.
	 */
	private static View tab(BasePagerActivity activity, int index) {
		((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(index);
		shadowOf(Looper.getMainLooper()).idle();
		return activity.getFragmentList().get(index).getView();
	}

	private static void confirm() {
		AppHost.alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String alertMessage() {
		return String.valueOf(shadowOf(AppHost.alert()).getMessage());
	}

	/**
	 * Returns the message of the latest entry under the "Analytics" tag, which holds the tracked
	 * event text.
	 */
	private static String lastHit() {
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Analytics");
		return hits.get(hits.size() - 1).msg;
	}

	@Test
	public void theDrawerMarksTheCurrentScreenAndOpensVideosOnlyWithInternet() {
		CreditsActivity credits = AppHost.launch(new Intent(app, CreditsActivity.class));
		assertEquals(app.getString(R.string.drawer_title_Credits), title(credits));
		// Only row 8, the Credits entry, is marked active on the Credits screen.
		for (int i = 0; i < credits.adapter.getCount(); i++)
			assertEquals(i == 8, credits.adapter.getItem(i).isActive());
		credits.adapter.getView(2, null, credits.mDrawerList).performClick();
		assertEquals(BiographyActivity.class.getName(), nextStarted().getComponent().getClassName());

		credits.adapter.getView(1, null, credits.mDrawerList).performClick();
		assertEquals(VideoActivity.class.getName(), nextStarted().getComponent().getClassName());
		// With no active network, the videos row starts nothing and shows the check-internet toast
		// instead.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		credits.adapter.getView(1, null, credits.mDrawerList).performClick();
		assertNull(nextStarted());
		assertEquals(app.getString(R.string.dialog_Message_CheckInternet), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void biographyShowsTheLifeAndTheCareerDates() {
		// Built with a controller so the lifecycle can be driven through a restart later on.
		ActivityController<BiographyActivity> screen = Robolectric.buildActivity(BiographyActivity.class).setup();
		BiographyActivity biography = screen.get();
		assertEquals(app.getString(R.string.drawer_title_Biography), title(biography));
		final ListView careers = (ListView) tab(biography, 1).findViewById(R.id.NEWS_list);
		assertTrue(AppHost.waitFor(() -> careers.getAdapter() != null, 5000));
		// Before metadata exists, the career list has an adapter but no rows.
		assertEquals(0, careers.getAdapter().getCount());
		// metadata stored while the screen is away shows when it starts again
		fetchMetadata();
		// A full pause, stop and restart cycle makes the screen pick up the metadata stored in the
		// meantime.
		screen.pause().stop().restart().start().resume();
		final TextView life = (TextView) tab(biography, 0).findViewById(R.id.BIOGRAPHY_bio_content);
		assertTrue(AppHost.waitFor(() -> life.getText().toString().startsWith("Example Person was born"), 5000));
		assertTrue(AppHost.waitFor(() -> careers.getAdapter().getCount() == 2, 5000));
		View row = careers.getAdapter().getView(0, null, careers);
		// A career row shows its date range as "from to to", for example "1995 to 2000".
		assertEquals("1995 to 2000", ((TextView) row.findViewById(R.id.RECORD_POLITICALCAREER_date)).getText().toString());
	}

	@Test
	public void theEmailFormNeedsTitleThenBodyAndSendsAfterConfirmation() {
		ConnectActivity connect = AppHost.launch(new Intent(app, ConnectActivity.class));
		View form = tab(connect, 0);
		// The empty form asks for the title first. Once a title is filled in, it asks for the body
		// next.
		form.findViewById(R.id.EMAIL_summit).performClick();
		assertEquals(app.getString(R.string.dialog_Message_PleaseEnter, app.getString(R.string.hint_Title)), alertMessage());
		((TextView) form.findViewById(R.id.EMAIL_title)).setText("Road repair");
		form.findViewById(R.id.EMAIL_summit).performClick();
		assertEquals(app.getString(R.string.dialog_Message_PleaseEnter, app.getString(R.string.hint_MessageBody)), alertMessage());
		((TextView) form.findViewById(R.id.EMAIL_body)).setText("The road is broken.");
		((TextView) form.findViewById(R.id.EMAIL_address)).setText("1 Example Road");
		((TextView) form.findViewById(R.id.EMAIL_phone)).setText("5550123");
		form.findViewById(R.id.EMAIL_summit).performClick();
		// A complete form asks for confirmation before starting anything.
		assertEquals(app.getString(R.string.EMAIL_confirm_send), alertMessage());
		assertNull(nextStarted());
		confirm();
		Intent email = nextStarted();
		assertEquals(Uri.parse("mailto:" + app.getString(R.string.contact_email)), email.getData());
		assertEquals("Road repair", email.getStringExtra(Intent.EXTRA_SUBJECT));
		// The mail body joins body, address and phone with newlines.
		assertEquals("The road is broken.\n1 Example Road\n5550123", email.getStringExtra(Intent.EXTRA_TEXT));
		assertTrue(lastHit().contains(app.getString(R.string.GA_EventAction_Email)));
	}

	@Test
	public void theSmsFormSendsThePickedTitleIndexAndTheMessage() {
		ConnectActivity connect = AppHost.launch(new Intent(app, ConnectActivity.class));
		View form = tab(connect, 1);
		form.findViewById(R.id.SMS_title_click).performClick();
		// Picking item 2 copies that title from the array into the form.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals(app.getResources().getStringArray(R.array.connect_message_title)[2],
				((TextView) form.findViewById(R.id.SMS_title)).getText().toString());
		form.findViewById(R.id.SMS_summit).performClick();
		assertEquals(app.getString(R.string.dialog_Message_PleaseEnter, app.getString(R.string.hint_MessageBody)), alertMessage());
		assertNull(nextStarted());
		((TextView) form.findViewById(R.id.SMS_message)).setText("Street lights are off");
		form.findViewById(R.id.SMS_summit).performClick();
		Intent sms = nextStarted();
		assertEquals(Uri.parse("smsto:" + app.getString(R.string.contact_sms_number)), sms.getData());
		// The SMS body starts with the picked index, 2, and a space before the message.
		assertEquals("2 Street lights are off", sms.getStringExtra("sms_body"));
	}

	@Test
	public void sharePhotoNeedsAPickedImageAndResetClearsIt() throws Exception {
		ConnectActivity connect = AppHost.launch(new Intent(app, ConnectActivity.class));
		View form = tab(connect, 2);
		ImageView picture = (ImageView) form.findViewById(R.id.SHARE_picture);
		form.findViewById(R.id.SHARE_summit).performClick();
		// Submitting with no picture shows no alert at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// a photo that the media store does not take leaves the picture empty
		picture.performClick();
		// Item 0 is the camera choice. A result carrying only a bitmap in "data" leaves the
		// picture empty.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent camera = nextStarted();
		shadowOf(connect).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
		assertNull(picture.getDrawable());

		picture.performClick();
		// Item 1 is the gallery pick, an ACTION_PICK intent. A result pointing at a small file
		// sets a drawable.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent pick = nextStarted();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File image = new File(app.getCacheDir(), "picked.png");
		FileOutputStream out = new FileOutputStream(image);
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		shadowOf(connect).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
		assertNotNull(picture.getDrawable());

		((TextView) form.findViewById(R.id.SHARE_detail)).setText("Broken pipe");
		((TextView) form.findViewById(R.id.SHARE_phone)).setText("5550123");
		form.findViewById(R.id.SHARE_summit).performClick();
		confirm();
		Intent share = nextStarted();
		// The share sends the picked file's URI as the stream and "detail newline phone" as the
		// text.
		assertEquals(Uri.fromFile(image), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertEquals("Broken pipe\n5550123", share.getStringExtra(Intent.EXTRA_TEXT));

		// Reset asks for confirmation, then clears both the picture and the detail text. A submit
		// after that starts nothing.
		form.findViewById(R.id.SHARE_Reset).performClick();
		confirm();
		assertNull(picture.getDrawable());
		assertEquals("", ((TextView) form.findViewById(R.id.SHARE_detail)).getText().toString());
		form.findViewById(R.id.SHARE_summit).performClick();
		assertNull(nextStarted());
	}

	/**
	 * Registers a resolvable viewer for the URI. With checkActivities(true), starting an intent
	 * that no activity resolves would otherwise fail.
	 */
	private static void handles(String uri) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new android.content.pm.ActivityInfo();
		info.activityInfo.packageName = "com.example.viewer";
		info.activityInfo.name = "Viewer";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), info);
	}

	@Test
	public void socialOpensTheAppLinkFirstAndTheWebPageOtherwise() {
		shadowOf(app).checkActivities(true);
		handles("fb://profile/" + app.getString(R.string.facebook_page_id));
		ConnectActivity connect = AppHost.launch(new Intent(app, ConnectActivity.class));
		// Tab 3 is the social fragment. With the app link resolvable, the Facebook click opens the
		// fb profile URI.
		tab(connect, 3).findViewById(R.id.frag_social_tv_facebook).performClick();
		assertEquals(Uri.parse("fb://profile/" + app.getString(R.string.facebook_page_id)), nextStarted().getData());

		fetchMetadata();
		String page = FrameworkApplication.getApplication().getMetadata().getFacebookPage();
		// Once metadata is stored, the click opens the page URL built from the metadata's Facebook
		// page and logs the Facebook analytics event.
		handles(app.getString(R.string.facebook_page_url, page));
		tab(connect, 3).findViewById(R.id.frag_social_tv_facebook).performClick();
		assertEquals(Uri.parse(app.getString(R.string.facebook_page_url, page)), nextStarted().getData());
		assertTrue(lastHit().contains(app.getString(R.string.GA_EventAction_Facebook)));
	}

	@Test
	public void videosShowBothChannelsAndRefreshReloadsThem() {
		VideoActivity videos = AppHost.launch(new Intent(app, VideoActivity.class));
		assertEquals(app.getString(R.string.drawer_title_Videos), title(videos));
		// Each video tab's view is itself a WebView that loads its own channel URL.
		WebView own = (WebView) tab(videos, 0);
		WebView second = (WebView) tab(videos, 1);
		assertEquals(app.getString(R.string.video_channel_url), shadowOf(own).getLastLoadedUrl());
		assertEquals(app.getString(R.string.video_channel_url_second), shadowOf(second).getLastLoadedUrl());
		// The refresh menu reloads each of the two WebViews exactly once.
		shadowOf(videos).clickMenuItem(R.id.menu_action_refresh);
		assertEquals(1, shadowOf(own).getReloadInvocations());
		assertEquals(1, shadowOf(second).getReloadInvocations());
	}

	@Test
	public void joinOpensTheMembershipPageAndCreditsShowTheCredits() {
		JoinBjpActivity join = AppHost.launch(new Intent(app, JoinBjpActivity.class));
		assertEquals(app.getString(R.string.drawer_title_JoinBjp), title(join));
		// The membership screen opens its URL as soon as it is created.
		assertEquals(Uri.parse(app.getString(R.string.join_membership_url)), nextStarted().getData());
		CreditsActivity credits = AppHost.launch(new Intent(app, CreditsActivity.class));
		assertEquals(app.getString(R.string.Text_Credits), ((TextView) credits.findViewById(R.id.content_text)).getText().toString());
	}

	@Test
	public void complaintScreensCallMailAndOpenTheirOwnTargets() {
		// Each row holds the screen class, title, call number, email address, online URL and
		// analytics category, in the order the loop indexes them.
		Object[][] screens = { { PhedDeptActivity.class, R.string.drawer_title_PhedDept, R.string.Phed_complaint_call,
				R.string.Phed_complaint_email, R.string.Phed_complaint_online, R.string.GA_EventCategory_ComplainDepartment },
				{ SugamSamadhanActivity.class, R.string.drawer_title_SugamSamadhan, R.string.Sugam_complaint_call,
						R.string.Sugam_complaint_email, R.string.Sugam_complaint_online,
						R.string.GA_EventCategory_ComplainSugamSamadhan } };
		for (Object[] screen : screens) {
			BaseDrawerActivity activity = AppHost.launch(new Intent(app, (Class<?>) screen[0]));
			assertEquals(app.getString((Integer) screen[1]), title(activity));
			activity.findViewById(R.id.tv_complaint_call).performClick();
			assertEquals(Uri.parse("tel:" + app.getString((Integer) screen[2])), nextStarted().getData());
			// The call click is the step that logs the screen's complaint category.
			assertTrue(lastHit().contains(app.getString((Integer) screen[5])));
			activity.findViewById(R.id.tv_complaint_email).performClick();
			assertEquals(Uri.parse("mailto:" + app.getString((Integer) screen[3])), nextStarted().getData());
			activity.findViewById(R.id.tv_complaint_online).performClick();
			assertEquals(Uri.parse(app.getString((Integer) screen[4])), nextStarted().getData());
		}
	}
}
