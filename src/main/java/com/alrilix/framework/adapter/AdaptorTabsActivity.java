/*
 * A pager adapter whose page count comes from the titles array and whose pages come from the
 * activity's fragment list, by index. The list needs at least titles.length entries.
 */
package com.alrilix.framework.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alrilix.framework.ui.BasePagerActivity;

import java.util.ArrayList;

public class AdaptorTabsActivity extends FragmentPagerAdapter {

	private BasePagerActivity act = null;
	private String[] titles;

	public interface ITabs {
		public ArrayList<Fragment> getFragmentList();
	}

	public AdaptorTabsActivity(FragmentManager fm,
			BasePagerActivity activity, String[] titles) {
		super(fm);
		act = activity;
		this.titles = titles;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// "News" is returned when the index falls outside titles.
		String title = "News";
		try {
			title = titles[position];
		} catch (Exception e) {
			e.printStackTrace();
		}
		return title;
	}

	@Override
	public Fragment getItem(int position) {
		// The fragment is fetched from the activity's list on every call.
		return act.getFragmentList().get(position);
	}

	@Override
	public int getCount() {
		return titles.length;
	}
}
