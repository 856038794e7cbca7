/*
 * Video screen with two tabs in a pager, each backed by its own FragmentVideo built with a
 * different boolean flag. The refresh menu item asks both fragments to reload. An exception from
 * either one is printed rather than passed on.
 */
package com.alrilix.framework.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alrilix.framework.R;
import com.alrilix.framework.ui.fragment.FragmentVideo;

public class VideoActivity extends BasePagerActivity {

  /**
   * Assigned only in addFragmentsInList; until then they are null, and a refresh attempt ends in
   * the catch below.
   */
  private FragmentVideo fragmentVideoFeed;
  private FragmentVideo fragmentVideoFeedNm;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getSupportActionBar().setTitle(getString(R.string.drawer_title_Videos));
    setContentView(R.layout.activity_with_drawer_pager);
    setTabs();
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.video, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean isHandled = false;
    int id = item.getItemId();
    // Both reloads share one try block, so an exception from the first skips the second.
    if (id == R.id.menu_action_refresh) {
      try {
        fragmentVideoFeed.refreshVideos();
        fragmentVideoFeedNm.refreshVideos();
      } catch (Exception e) {
        e.printStackTrace();
      }
      // The item counts as handled even when a refresh threw.
      isHandled = true;
    } else {
      isHandled = super.onOptionsItemSelected(item);
    }
    return isHandled;
  }

  @Override protected String[] getTabTitles() {
    // Titles match fragments by position: the first goes with the true-flag fragment and the
    // second with the false-flag one.
    return new String[] { getString(R.string.app_name), getString(R.string.video_title_NarendraModi) };
  }

  @Override protected void addFragmentsInList() {
    fragmentVideoFeed = FragmentVideo.newInstance(true);
    fragmentVideoFeedNm = FragmentVideo.newInstance(false);
    fragmentList.add(fragmentVideoFeed);
    fragmentList.add(fragmentVideoFeedNm);
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_VideoScreen);
  }
}
