/*
 * Subclasses supply the fragments and the titles. setTabs fills fragmentList, builds the tab
 * adapter with this activity as its ITabs source, and binds it to the pager and the tab strip.
 * Titles and fragments are matched by position.
 */
package com.alrilix.framework.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alrilix.framework.R;
import com.alrilix.framework.adapter.AdaptorTabsActivity;
import com.astuetz.PagerSlidingTabStrip;

import java.util.ArrayList;

/**
 * Drawer screen with tabs. Subclasses set the activity_with_drawer_pager layout, then call setTabs.
 */
public abstract class BasePagerActivity extends BaseDrawerActivity implements AdaptorTabsActivity.ITabs {

	protected ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
	private AdaptorTabsActivity adaptorTabs = null;

	/**
	 * Fills the fragment list and shows one tab per title.
	 */
	protected void setTabs() {
		// Fragments are added before the adapter is built, because the adapter gets its pages from
		// getFragmentList. Each call appends again, so call this only once.
		addFragmentsInList();
		adaptorTabs = new AdaptorTabsActivity(getSupportFragmentManager(), this, getTabTitles());
		// The layout must be set first, or the pager and tabs views are not found.
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adaptorTabs);
		((PagerSlidingTabStrip) findViewById(R.id.tabs)).setViewPager(pager);
	}

	protected void showPagerSlidingTabStripVisivility(boolean visible) {
		findViewById(R.id.tabs).setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void notifyPagerAdapter() {
		if (adaptorTabs != null)
			adaptorTabs.notifyDataSetChanged();
	}

	@Override
	public ArrayList<Fragment> getFragmentList() {
		return fragmentList;
	}

	protected abstract void addFragmentsInList();

	protected abstract String[] getTabTitles();
}
