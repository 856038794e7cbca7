/*
 * Checks the news screen with a registered device: page loading and paging, the detail and share
 * screens, the failure alert, and the cached page shown offline. Each test starts from a prepared
 * device with a stored user. The helpers read the list adapter, which always holds one extra
 * trailing row after the feed items. The tests use that row as the load-more control.
 */
package com.alrilix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.BusinessFeed;
import com.alrilix.framework.entity.UserDetails;
import com.alrilix.framework.ui.NewsActivity;
import com.alrilix.framework.ui.NewsDetailActivity;
import com.alrilix.framework.util.UtilEntityCaching;
import com.android.volley.NetworkDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.host.AppHost;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	private Application app;

	@Before
	public void setUp() {
		AppHost.prepareDevice();
		app = RuntimeEnvironment.getApplication();
		DeviceRegistration.register(app);
	}

	/**
	 * The adapter counts one row more than the feed items. For example, ten items give a count of
	 * 11.
	 */
	private static boolean rows(ListView list, int count) {
		return list.getAdapter() != null && list.getAdapter().getCount() == count + 1;
	}

	private static String title(ListView list, int position) {
		return ((BusinessFeed) list.getAdapter().getItem(position)).getTitle();
	}

	/**
	 * Counts the live Volley dispatcher threads in the JVM. Comparing the count before and after
	 * several fetches shows that no further request queue was started.
	 */
	private static long volleyThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
	}

	/**
	 * Only a ProgressDialog that is still showing counts. A dismissed one does not.
	 */
	private static boolean progressShown() {
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog instanceof ProgressDialog && dialog.isShowing())
				return true;
		return false;
	}

	@Test
	public void theFeedShowsPageOneLoadsMoreAndRefreshes() {
		NewsActivity news = AppHost.launch(new Intent(app, NewsActivity.class));
		final ListView list = (ListView) news.findViewById(R.id.NEWS_list);
		assertTrue(AppHost.waitFor(() -> rows(list, 10), 5000));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Water supply plan", ((TextView) row.findViewById(R.id.RECORD_NEWS_heading)).getText().toString());
		assertEquals(((BusinessFeed) list.getAdapter().getItem(0)).getPublished(news),
				((TextView) row.findViewById(R.id.RECORD_NEWS_time)).getText().toString());
		// Reading the cache with false and null returns the stored first page, so the ten items
		// were also written to the cache.
		assertEquals(10, UtilEntityCaching.processBusinessFeeds(app, false, null).size());
		long threads = volleyThreads();

		// Index 10 is the extra row after the ten items. Clicking it loads page 2, so the list
		// grows to 20 and keeps page 1 at the top.
		list.getAdapter().getView(10, null, list).performClick();
		assertTrue(AppHost.waitFor(() -> rows(list, 20), 5000));
		assertEquals(title(list, 0), "Water supply plan");
		assertEquals(2, news.currentNewsPage);

		// Refresh drops back to a single page and resets the page counter to 1.
		shadowOf(news).clickMenuItem(R.id.menu_action_refresh);
		assertTrue(AppHost.waitFor(() -> rows(list, 10), 5000));
		assertEquals(1, news.currentNewsPage);
		// each fetch goes through the one request queue
		assertEquals(threads, volleyThreads());
	}

	@Test
	public void aRowOpensItsDetailWhichSharesTheArticle() {
		NewsActivity news = AppHost.launch(new Intent(app, NewsActivity.class));
		final ListView list = (ListView) news.findViewById(R.id.NEWS_list);
		assertTrue(AppHost.waitFor(() -> rows(list, 10), 5000));
		BusinessFeed feed = (BusinessFeed) list.getAdapter().getItem(1);
		shadowOf(list).performItemClick(1);
		// getNextStartedActivity consumes the intent, so the share intent read below is the next
		// one.
		NewsDetailActivity detail = AppHost.launch(shadowOf(app).getNextStartedActivity());
		assertEquals(feed.getTitle(), ((TextView) detail.findViewById(R.id.RECORD_NEWS_heading)).getText().toString());
		assertEquals(feed.getPublished(detail), ((TextView) detail.findViewById(R.id.RECORD_NEWS_time)).getText().toString());
		assertEquals(feed.getContent(), ((TextView) detail.findViewById(R.id.RECORD_NEWS_Details)).getText().toString());

		shadowOf(detail).clickMenuItem(R.id.action_share);
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is the title, a space and a newline, the URL, a space and two newlines,
		// then the summary.
		assertEquals(feed.getTitle() + " \n" + feed.getUrl() + " \n\n" + feed.getSummary(), share.getStringExtra(Intent.EXTRA_TEXT));

		// A feed parsed with only a title shows that the detail screen hides the time and details
		// views when they have no content.
		Intent bare = new Intent(app, NewsDetailActivity.class)
				.putExtra(app.getString(R.string.Extra_BusinessFeed), BusinessFeed.parse("[{\"title\":\"Only a title\"}]").get(0));
		detail = AppHost.launch(bare);
		assertEquals(View.GONE, detail.findViewById(R.id.RECORD_NEWS_time).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.RECORD_NEWS_Details).getVisibility());
	}

	@Test
	public void anErrorAnswerShowsTheAlertAndOfflineShowsTheCachedPage() {
		// Kept so that the registered user can be restored after the failing request.
		UserDetails registered = FrameworkApplication.getApplication().getUserDetails();
		UserDetails unknown = new UserDetails();
		// The server never issued this token, so the feed request gets an error answer. That
		// answer must raise the alert and leave no progress dialog showing.
		unknown.setEncodedAuthenticationToken("not-issued");
		FrameworkApplication.getApplication().setUser(unknown);
		AppHost.launch(new Intent(app, NewsActivity.class));
		assertTrue(AppHost.waitFor(() -> AppHost.alert() != null, 5000));
		assertFalse(progressShown());

		FrameworkApplication.getApplication().setUser(registered);
		// Writes two feeds to the cache (true), so the offline launch has something to show.
		UtilEntityCaching.processBusinessFeeds(app, true, BusinessFeed.parse("[{\"title\":\"Cached one\"},{\"title\":\"Cached two\"}]"));
		// A null active network makes the app see the device as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		NewsActivity news = AppHost.launch(new Intent(app, NewsActivity.class));
		final ListView list = (ListView) news.findViewById(R.id.NEWS_list);
		assertTrue(AppHost.waitFor(() -> rows(list, 2), 5000));
		// Settling and then checking again shows that no later answer replaced the two cached
		// rows.
		AppHost.settle();
		assertTrue(rows(list, 2));
		assertEquals("Cached two", title(list, 1));
		// Index 2 is the extra row after the two cached items. Offline, clicking it must not show
		// a progress dialog.
		list.getAdapter().getView(2, null, list).performClick();
		AppHost.settle();
		assertFalse(progressShown());
	}
}
