/*
 * Drawer screen that shows the credits text in the shared content layout and reports its own
 * screen name.
 */
package com.alrilix.framework.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.alrilix.framework.R;

public class CreditsActivity extends BaseDrawerActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The view holding the text comes from this layout, so set the layout before the lookup.
    setContentView(R.layout.activity_with_drawer);
    getSupportActionBar().setTitle(getString(R.string.drawer_title_Credits));
    ((TextView) findViewById(R.id.content_text)).setText(R.string.Text_Credits);
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_CreditsScreen);
  }
}
