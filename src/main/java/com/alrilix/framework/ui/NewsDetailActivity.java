/*
 * Shows one news item passed in the launching intent as a serialized BusinessFeed. It fills a
 * heading, a publish time and a body text view, and hides each view whose value is null. The feed
 * is kept in a field so that the share item in the options menu can later build a plain-text send
 * intent from it and record an analytics event for the share.
 */
package com.alrilix.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrilix.framework.R;
import com.alrilix.framework.entity.BusinessFeed;

/**
 * Displays News Details.
 */
public class NewsDetailActivity extends RootActivity {

  /**
   * Set in onCreate before any menu item can be chosen, so shareNewsArticle reads a feed that is
   * already loaded.
   */
  private BusinessFeed feed = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_news_detail);

    // The extra key is a string resource, so the screen that launches this one must put the feed
    // under the same resource value.
    feed = (BusinessFeed) getIntent().getExtras().getSerializable(getString(R.string.Extra_BusinessFeed));

    ImageView view = (ImageView) findViewById(R.id.RECORD_NEWS_iv);
    TextView title = (TextView) findViewById(R.id.RECORD_NEWS_heading);
    TextView time = (TextView) findViewById(R.id.RECORD_NEWS_time);
    TextView detail = (TextView) findViewById(R.id.RECORD_NEWS_Details);

    // All three fields follow the same rule: a null value sets its view to GONE instead of leaving
    // an empty line on screen.
    if (feed.getTitle() != null) {
      title.setVisibility(View.VISIBLE);
      title.setText(feed.getTitle());
    } else {
      title.setVisibility(View.GONE);
    }

    // The feed builds the publish text from this context, so it is fetched once and the same value
    // is used for both the check and the display.
    String published = feed.getPublished(this);
    if (published != null) {
      time.setVisibility(View.VISIBLE);
      time.setText(published);
    } else {
      time.setVisibility(View.GONE);
    }

    if (feed.getContent() != null) {
      detail.setVisibility(View.VISIBLE);
      detail.setText(feed.getContent());
    } else {
      detail.setVisibility(View.GONE);
    }
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.newsdetail, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean isHandled = false;
    int id = item.getItemId();
    // Only the share item is consumed here; every other id goes to the parent handler, whose
    // answer is returned.
    if (id == R.id.action_share) {
      shareNewsArticle();
      isHandled = true;
    } else {
      isHandled = super.onOptionsItemSelected(item);
    }
    return isHandled;
  }

  private void shareNewsArticle() {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.putExtra(Intent.EXTRA_SUBJECT, feed.getTitle());
    // The body is title, link and summary joined by line breaks; Java string concatenation writes
    // any null part as the text "null".
    sendIntent.putExtra(Intent.EXTRA_TEXT, feed.getTitle() + " \n" + feed.getUrl() + " \n\n" + feed.getSummary());
    sendIntent.setType("text/plain");
    startActivity(sendIntent);
    // The share event is logged as soon as the send intent is started, whether or not the user
    // finishes sharing.
    setEventTracker(R.string.GA_EventCategory_Share, R.string.GA_EventAction_NewsDetail, R.string.GA_EventLable_Blank);
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_NewsDetailScreen);
  }
}
