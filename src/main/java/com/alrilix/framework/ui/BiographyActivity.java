/*
 * Biography drawer screen with two tabs backed by FragmentBiography and FragmentCareer, built by
 * setTabs once the pager layout is set.
 */
package com.alrilix.framework.ui;

import android.os.Bundle;

import com.alrilix.framework.R;
import com.alrilix.framework.ui.fragment.FragmentBiography;
import com.alrilix.framework.ui.fragment.FragmentCareer;

public class BiographyActivity extends BasePagerActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must be set before setTabs, which looks up the pager and the tab strip in it.
    setContentView(R.layout.activity_with_drawer_pager);
    getSupportActionBar().setTitle(getString(R.string.drawer_title_Biography));
    setTabs();
  }

  @Override protected String[] getTabTitles() {
    // Title order must match the fragment order in addFragmentsInList.
    return new String[] { getString(R.string.biography_tab_life), getString(R.string.biography_tab_career) };
  }

  @Override protected void addFragmentsInList() {
    fragmentList.add(FragmentBiography.newInstance());
    fragmentList.add(FragmentCareer.newInstance());
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_BiographyScreen);
  }
}
