/*
 * Creates FragmentNewsFeed in the content frame and keeps a reference to it. The toolbar's refresh
 * item is passed on to that fragment's refreshNews, while the feed fields stay public for the
 * fragment to use.
 */
package com.alrilix.framework.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alrilix.framework.R;
import com.alrilix.framework.entity.BusinessFeed;
import com.alrilix.framework.ui.fragment.FragmentNewsFeed;

import java.util.ArrayList;

/**
 * The drawer's root screen. It holds the feed state that FragmentNewsFeed reads and writes.
 */
public class NewsActivity extends BaseDrawerActivity {

  /**
   * The last page loaded; 0 means none, so the next fetch reads the cache and asks for page 1.
   */
  public int currentNewsPage = 0;
  public ArrayList<BusinessFeed> newsFeed = null;
  public ArrayList<BusinessFeed> newsFeedTempHolder = null;
  private FragmentNewsFeed fragmentNewsFeed;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_with_drawer);
    getSupportActionBar().setTitle(getString(R.string.drawer_title_News));
    // The reference lets the refresh item reach this fragment, so refreshNews always targets the
    // fragment created here.
    fragmentNewsFeed = new FragmentNewsFeed();
    // replace runs on each onCreate, so a recreated activity gets a new fragment in the frame.
    getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragmentNewsFeed).commit();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // The refresh menu is shared with the video screen.
    getMenuInflater().inflate(R.menu.video, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.menu_action_refresh) {
      fragmentNewsFeed.refreshNews();
      // Returning true marks the item as handled; other items go to the drawer base class.
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_NewsScreen);
  }
}
