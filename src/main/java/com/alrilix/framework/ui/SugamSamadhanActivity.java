/*
 * Lets the user file a complaint by call, by email or through a web page from three text views.
 * Each action passes a string-resource destination to a Utility helper and then logs an analytics
 * event under one fixed category, with the channel as the action. It follows the same pattern as
 * PhedDeptActivity and differs only in layout, title, subject text, destinations and event
 * category.
 */
package com.alrilix.framework.ui;

import android.os.Bundle;
import android.view.View;

import com.alrilix.framework.R;
import com.alrilix.framework.util.Utility;

public class SugamSamadhanActivity extends BaseDrawerActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sugam);
    getSupportActionBar().setTitle(getString(R.string.drawer_title_SugamSamadhan));

    // The layout must define all three complaint ids, since each lookup result is dereferenced at
    // once.
    findViewById(R.id.tv_complaint_call).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        performConnectCall();
      }
    });

    findViewById(R.id.tv_complaint_email).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Utility
            .sendRawEmail(SugamSamadhanActivity.this, "Sugam Complaint:", "", "", "", getString(R.string.Sugam_complaint_email));
        setEventTracker(R.string.GA_EventCategory_ComplainSugamSamadhan, R.string.GA_EventAction_Email,
            R.string.GA_EventLable_Blank);
      }
    });

    findViewById(R.id.tv_complaint_online).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        performConnectOnline();
      }
    });
  }

  /**
   * Called from the online click listener, so overriding this protected method changes what that
   * view does.
   */
  protected void performConnectOnline() {
    Utility.openBrowser(this, getString(R.string.Sugam_complaint_online));
    setEventTracker(R.string.GA_EventCategory_ComplainSugamSamadhan, R.string.GA_EventAction_Online, R.string.GA_EventLable_Blank);
  }

  /**
   * The event is logged right after the call hand-off, whether or not the user places the call.
   */
  protected void performConnectCall() {
    Utility.makeCall(this, getString(R.string.Sugam_complaint_call));
    setEventTracker(R.string.GA_EventCategory_ComplainSugamSamadhan, R.string.GA_EventAction_Call, R.string.GA_EventLable_Blank);
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_SugamSamadhanScreen);
  }
}
