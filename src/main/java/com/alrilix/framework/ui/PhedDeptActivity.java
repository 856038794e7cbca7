/*
 * Offers three ways to file a complaint, by phone call, by email and through a web page, each
 * started from a text view in the layout. Every action passes a destination stored as a string
 * resource to a Utility helper. It then records an analytics event that always uses the same
 * category and names the channel as the action.
 */
package com.alrilix.framework.ui;

import android.os.Bundle;
import android.view.View;

import com.alrilix.framework.R;
import com.alrilix.framework.util.Utility;

public class PhedDeptActivity extends BaseDrawerActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_phed);

    getSupportActionBar().setTitle(getString(R.string.drawer_title_PhedDept));

    // The layout set above must define all three complaint ids, because each findViewById result
    // is dereferenced at once.
    findViewById(R.id.tv_complaint_call).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        performConnectCall();
      }
    });

    findViewById(R.id.tv_complaint_email).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The subject is fixed text and the three empty strings are passed on as they are; only
        // the recipient comes from resources.
        Utility.sendRawEmail(PhedDeptActivity.this, "Phed Complaint:", "", "", "", getString(R.string.Phed_complaint_email));
        setEventTracker(R.string.GA_EventCategory_ComplainDepartment, R.string.GA_EventAction_Email,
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
   * view does; the event is sent right after the browser hand-off.
   */
  protected void performConnectOnline() {
    Utility.openBrowser(this, getString(R.string.Phed_complaint_online));
    setEventTracker(R.string.GA_EventCategory_ComplainDepartment, R.string.GA_EventAction_Online,
        R.string.GA_EventLable_Blank);
  }

  /**
   * Starts the call through Utility with the number from resources, then logs the call event
   * whether or not the user places the call.
   */
  protected void performConnectCall() {
    Utility.makeCall(this, getString(R.string.Phed_complaint_call));
    setEventTracker(R.string.GA_EventCategory_ComplainDepartment, R.string.GA_EventAction_Call, R.string.GA_EventLable_Blank);
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_DepartmentScreen);
  }
}
