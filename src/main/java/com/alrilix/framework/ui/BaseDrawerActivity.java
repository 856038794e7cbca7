/*
 * Adds a left navigation drawer to BaseActivity screens. Calling setContentView builds the drawer
 * from the inflated layout and fills its list with one entry per screen. It also wires an
 * action-bar toggle that swaps the menu icon as the drawer opens and closes. Clicking an entry
 * starts the target screen, usually reusing an existing instance, and then closes the drawer.
 * Subclasses can override getDrawerRecord or any of the click methods to change the menu.
 */
package com.alrilix.framework.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.alrilix.framework.R;
import com.alrilix.framework.adapter.AdaptorDrawerMenu;
import com.alrilix.framework.entity.DrawerRecord;
import com.alrilix.framework.util.Utility;

import java.util.ArrayList;

public abstract class BaseDrawerActivity extends BaseActivity {

	protected DrawerLayout mDrawerLayout;
	protected ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	protected AdaptorDrawerMenu adapter;

	public BaseDrawerActivity() {
		super();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView(final int layoutResID) {
		super.setContentView(layoutResID);
		// The drawer is wired right after inflation. The layout passed here must therefore contain
		// drawer_layout and drawer_left_list, and the activity needs a support action bar.
		setDrawer();
	}

	@Override
	protected void onPostCreate(final Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// mDrawerToggle exists only after setContentView(int) has run, so subclasses must call it
		// in onCreate. syncState then matches the icon to the drawer's restored open or closed
		// state.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Forwarded so the toggle can update itself for the new configuration.
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean result = false;
		// The toggle consumes a home button press by opening or closing the drawer; any other item
		// goes to the parent class.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			result = true;
		} else {
			switch (item.getItemId()) {
				default:{
					break;
				}
			}
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	protected void setDrawer() {
		// Setup Drawer
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.drawer_left_list);

		// Set the adapter for the list view
		adapter = new AdaptorDrawerMenu(this, getDrawerRecord());
		mDrawerList.setAdapter(adapter);

		// The shadow is drawn along the start edge, where the drawer slides in.
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
											
		// enable ActionBar app icon to behave as action to toggle nav drawer
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);

		// Set drawer parameters
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.menu_icon_active,
				R.string.news_drawer_open, R.string.news_drawer_close) {

			/** Called when a drawer has settled in a closed state */
			public void onDrawerClosed(final View view) {
				getSupportActionBar().setIcon(R.drawable.menu_icon);
				// Rebuilds the options menu so it can reflect the drawer's new state; the opened
				// callback below does the same.
				supportInvalidateOptionsMenu();
			}

			/** Called when a drawer has settled in an open state */
			public void onDrawerOpened(final View drawerView) {
				getSupportActionBar().setIcon(R.drawable.menu_icon_active);
				supportInvalidateOptionsMenu();
			}
		};
		// The toggle is also the drawer listener, so open and close events reach the callbacks
		// above.
		mDrawerLayout.setDrawerListener(mDrawerToggle);

	}

	protected ArrayList<DrawerRecord> getDrawerRecord() {
		// Builds nine entries in display order, each passing 0 as its second argument. The third
		// argument is true only for the entry whose activity class this screen is an instance of,
		// which marks the current screen.
		ArrayList<DrawerRecord> drawerRecords = new ArrayList<DrawerRecord>();
		drawerRecords.add(new DrawerRecord(getString(R.string.drawer_title_News),
				0, this instanceof NewsActivity,
				new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onDrowerNewsClick();
			}
		}));

		drawerRecords.add(new DrawerRecord(getString(R.string.drawer_title_Videos),
				0, this instanceof VideoActivity,
				new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The video screen opens only with internet access. Otherwise a toast shows the
				// check-internet message and the drawer stays open, because closeDrawer is never
				// reached.
				if (Utility.hasInternetAccess(BaseDrawerActivity.this)) {
					onDrowerVideoClick();
				} else {
					showToast(getString(R.string.dialog_Message_CheckInternet));
				}
			}
		}));

		drawerRecords.add(new DrawerRecord(getString(R.string.drawer_title_Biography),
				0, this instanceof BiographyActivity,
				new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onDrowerBiographyClick();
			}
		}));
		
		drawerRecords.add(new DrawerRecord(getString(R.string.drawer_title_Connect),
				0, this instanceof ConnectActivity,
				new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onDrowerConnectClick();
			}
		}));

		drawerRecords.add(new DrawerRecord(getString(R.string.drawer_title_JoinBjp),
				0, this instanceof JoinBjpActivity,
				new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onDrowerJoinBjpClick();				
			}
		}));

		drawerRecords.add(new DrawerRecord(getString(R.string.drawer_title_PhedDept),
				0, this instanceof PhedDeptActivity,
				new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onDrowerPhedDeptClick();				
			}
		}));

		drawerRecords.add(new DrawerRecord(getString(R.string.drawer_title_SugamSamadhan),
				0, this instanceof SugamSamadhanActivity,
				new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onDrowerSugamSamadhanClick();				
			}
		}));

		drawerRecords.add(new DrawerRecord(getString(R.string.drawer_title_Settings),
				0, this instanceof SettingsActivity,
				new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onDrowerSettingsClick();
			}
		}));
		
		drawerRecords.add(new DrawerRecord(getString(R.string.drawer_title_Credits),
				0, this instanceof CreditsActivity,
				new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				onDrowerCreditsClick();
			}
		}));
		return drawerRecords;
	}

	protected void onDrowerCreditsClick() {
		Intent intent = new Intent(this, CreditsActivity.class);
		// REORDER_TO_FRONT brings an existing instance of the screen forward instead of stacking a
		// new copy; the other non-news entries use the same flag.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);			
		// The drawer is closed after the start call, and this activity stays in the back stack
		// under the new screen.
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	protected void onDrowerSettingsClick() {
		Intent intent = new Intent(this, SettingsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);			
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	protected void onDrowerConnectClick() {
		Intent intent = new Intent(this, ConnectActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);			
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}
	
	protected void onDrowerBiographyClick() {
		Intent intent = new Intent(this, BiographyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);			
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}
	
	protected void onDrowerNewsClick() {
		Intent intent = new Intent(this, NewsActivity.class);
		// Unlike the other entries, CLEAR_TOP finishes every activity above an existing news
		// screen, so choosing News leaves it on top of the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);			
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	protected void onDrowerJoinBjpClick() {
		Intent intent = new Intent(this, JoinBjpActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);			
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	protected void onDrowerPhedDeptClick() {
		Intent intent = new Intent(this, PhedDeptActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);			
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	protected void onDrowerSugamSamadhanClick() {
		Intent intent = new Intent(this, SugamSamadhanActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);			
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}

	protected void onDrowerVideoClick() {
		Intent intent = new Intent(this, VideoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);			
		mDrawerLayout.closeDrawer(Gravity.LEFT);
	}
}
