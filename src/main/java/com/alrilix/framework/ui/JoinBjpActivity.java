/*
 * Drawer screen that shows the membership link as text and starts a browser on it as soon as it is
 * created.
 */
package com.alrilix.framework.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.alrilix.framework.R;
import com.alrilix.framework.util.Utility;

/**
 * Opens the membership page in the browser; the screen keeps its link.
 */
public class JoinBjpActivity extends BaseDrawerActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_with_drawer);
    getSupportActionBar().setTitle(getString(R.string.drawer_title_JoinBjp));
    ((TextView) findViewById(R.id.content_text)).setText(getString(R.string.join_membership_url));
    // Runs on every creation, so recreating the activity opens the page in the browser again.
    Utility.openBrowser(this, getString(R.string.join_membership_url));
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_JoinScreen);
  }
}
