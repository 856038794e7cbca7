/*
 * Has no view of its own. It starts NewsActivity and finishes itself, so Back from the news screen
 * does not return here.
 */
package com.alrilix.framework.ui;

import android.content.Intent;
import android.os.Bundle;

import com.alrilix.framework.R;

/**
 * Landing after the splash: opens the news screen.
 */
public class LaunchActivity extends RootActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startActivity(new Intent(this, NewsActivity.class));
    finish();
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_LaunchScreen);
  }
}
