/*
 * Tests separate parts of the framework inside small host activities: the language setting, the
 * work list and schedule rows, the store update check and the device id. The language test resets
 * the process default locale before and after it runs, because picking a language changes that
 * locale. The update check changes what the ApiServer publishes, stops the server, and starts it
 * again at the end.
 */
package com.alrilix.framework.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alrilix.framework.R;
import com.alrilix.framework.adapter.AdapterSchedule;
import com.alrilix.framework.entity.Schedule;
import com.alrilix.framework.entity.Work;
import com.alrilix.framework.ui.fragment.FragmentSettings;
import com.alrilix.framework.ui.fragment.FragmentWork;
import com.alrilix.framework.util.UtilDevice;
import com.alrilix.framework.util.UtilLanguage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Locale;
import java.util.UUID;

import stubs.host.AppHost;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FrameworkPartsTest {

	private Application app;
	private ApiServer server;

	@Before
	public void setUp() {
		server = AppHost.prepareDevice();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * A minimal pager activity whose single tab holds the settings fragment.
	 */
	public static class LanguageHost extends BasePagerActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_with_drawer_pager);
			setTabs();
		}

		@Override
		protected void addFragmentsInList() {
			fragmentList.add(FragmentSettings.newInstance());
		}

		@Override
		protected String[] getTabTitles() {
			return new String[] { "Language" };
		}

		@Override
		protected String getScreenName() {
			return "Language";
		}
	}

	@Test
	public void pickingALanguageSavesAndAppliesItAndTheNextStartKeepsIt() {
		Locale.setDefault(Locale.ENGLISH);
		LanguageHost host = Robolectric.buildActivity(LanguageHost.class).setup().get();
		RadioGroup languages = (RadioGroup) host.getFragmentList().get(0).getView().findViewById(R.id.LANGUAGE_radioGroup);
		assertEquals(R.id.LANGUAGE_radioGroup_english, languages.getCheckedRadioButtonId());
		// Checking Hindi changes the default locale at once. The saved choice is polled for
		// because it is written separately.
		languages.check(R.id.LANGUAGE_radioGroup_hindi);
		assertEquals("hi", Locale.getDefault().getLanguage());
		final UtilLanguage saved = new UtilLanguage(app);
		assertTrue(AppHost.waitFor(() -> "hi".equals(saved.fetchLocale()), 5000));

		// A new activity reapplies the saved language at create time and checks the Hindi button.
		Locale.setDefault(Locale.ENGLISH);
		host = Robolectric.buildActivity(LanguageHost.class).setup().get();
		assertEquals("hi", Locale.getDefault().getLanguage());
		languages = (RadioGroup) host.getFragmentList().get(0).getView().findViewById(R.id.LANGUAGE_radioGroup);
		assertEquals(R.id.LANGUAGE_radioGroup_hindi, languages.getCheckedRadioButtonId());
		Locale.setDefault(Locale.ENGLISH);
	}

	/**
	 * Hosts a FragmentWork and counts how often it asks for the work list.
	 */
	public static class WorkHost extends FragmentActivity implements FragmentWork.IFragmentWork {
		int asked = 0;
		FragmentWork work = FragmentWork.newInstance(true);

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			FrameLayout frame = new FrameLayout(this);
			frame.setId(View.generateViewId());
			setContentView(frame);
			getSupportFragmentManager().beginTransaction().add(frame.getId(), work).commitNow();
		}

		@Override
		public void fetchWorkList() {
			asked++;
		}
	}

	private static ArrayList<Work> works(String json) {
		return new Gson().fromJson(json, new TypeToken<ArrayList<Work>>() {
		}.getType());
	}

	@Test
	public void theWorkListAsksItsHostAndShowsOnlyItsStatus() {
		WorkHost host = Robolectric.buildActivity(WorkHost.class).setup().get();
		// One second of main-looper time lets the fragment make exactly one request to its host.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(1, host.asked);
		ListView list = (ListView) host.work.getView().findViewById(R.id.NEWS_list);
		host.work.showWork(works("[{\"title\":\"Road\",\"status\":true},{\"title\":\"Well\",\"status\":false},{\"title\":\"School\",\"status\":true}]"));
		// Of three works, only the two with status true are shown, Road and School, plus the extra
		// row.
		assertEquals(2 + 1, list.getAdapter().getCount());
		assertEquals("School", ((Work) list.getAdapter().getItem(1)).getTitle());
		// A second call replaces the list instead of adding to it.
		host.work.showWork(works("[{\"title\":\"Bridge\",\"status\":true}]"));
		assertEquals(1 + 1, list.getAdapter().getCount());

		ArrayList<Schedule> schedules = new Gson().fromJson("[{\"title\":\"Rally\",\"location\":\"Town hall\"}]",
				new TypeToken<ArrayList<Schedule>>() {
				}.getType());
		// A schedule with a location but no date or summary hides the date and summary views.
		View row = new AdapterSchedule(host, schedules).getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.RECORD_SCHEDULE_location).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.RECORD_SCHEDULE_date).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.RECORD_SCHEDULE_summery).getVisibility());
	}

	@Test
	public void theUpdateCheckShowsEachOutcomeOfTheStore() {
		UpdateCheckActivity activity = AppHost.launch(new Intent(app, UpdateCheckActivity.class));
		final TextView result = (TextView) activity.findViewById(R.id.result);
		// The check button is the first child of the result view's parent.
		View check = ((ViewGroup) result.getParent()).getChildAt(0);
		// Each pair gives the version the store publishes and the expected text. A null version
		// means the app is unpublished.
		String[][] outcomes = { { "2.0", "Update available\nVersion downloadable: 2.0\nVersion installed: 1.0" },
				{ "1.0", "Updated\nVersion downloadable: 1.0\nVersion installed: 1.0" }, { null, "App unpublished" } };
		for (final String[] outcome : outcomes) {
			server.publish(app.getPackageName(), outcome[0]);
			check.performClick();
			assertTrue(outcome[1], AppHost.waitFor(() -> result.getText().toString().equals(outcome[1]), 5000));
		}
		// With the server stopped, the check reports "Network Error". The server is started again
		// afterwards for later tests.
		server.stop();
		check.performClick();
		assertTrue(AppHost.waitFor(() -> result.getText().toString().equals("Network Error"), 5000));
		ApiServer.start();
	}

	@Test
	public void theDeviceIdIsStableAndTheOlderIdIsTheAndroidId() {
		// The expected id is a UUID whose high half is the hash of the Android id followed by the
		// package name. Its low half is the hash of the text "null" followed by the account.
		String expected = new UUID((AppHost.ANDROID_ID + app.getPackageName()).hashCode(),
				("null" + AppHost.ACCOUNT).hashCode()).toString();
		assertEquals(expected, UtilDevice.getDeviceId(app));
		// A second call gives the same id, so the id is stable.
		assertEquals(expected, UtilDevice.getDeviceId(app));
		// The older id is the raw Android id.
		assertEquals(AppHost.ANDROID_ID, UtilDevice.OlderAppDeviceId.getDeviceId(app));
	}
}
