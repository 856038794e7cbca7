/*
 * Settings screen that holds a single user-info tab in a pager whose tab strip is hidden. If the
 * application already holds user details, the tab is built at once. Otherwise a
 * device-registration request is queued with Volley under a progress dialog, and the tab is built
 * only when that request succeeds. A failure shows the error message and closes the screen.
 */
package com.alrilix.framework.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.UserDetails;
import com.alrilix.framework.io.request.RequestRegisterDevice;
import com.alrilix.framework.ui.fragment.FragmentUserInfo;

public class SettingsActivity extends BasePagerActivity {

  /**
   * Assigned in addFragmentsInList and added to the inherited fragmentList that backs the pager.
   */
  private FragmentUserInfo fragmentUserInfo = null;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_with_drawer_pager);
    getSupportActionBar().setTitle(getString(R.string.drawer_title_Settings));

    UserDetails userDetails = FrameworkApplication.getApplication().getUserDetails();
    // With no stored details, setTabs waits for the registration response, so the pager stays
    // empty while the loading dialog shows.
    if (userDetails != null) {
      setTabs();
    } else {
      performDeviceLogin();
    }

    // Hidden on both paths because there is only one tab; on the registration path this runs
    // before the response arrives.
    showPagerSlidingTabStripVisivility(false);
  }

  protected void performDeviceLogin() {
    showProgressDialog(getString(R.string.Text_Loading));
    RequestQueue mRequestQueue = FrameworkApplication.getApplication().getRequestQueue();
    Response.Listener<UserDetails> onSuccess = new Response.Listener<UserDetails>() {
      // The response object is not read here; the tabs are built first and the dialog is dismissed
      // afterwards.
      @Override public void onResponse(UserDetails responseData) {
        setTabs();
        dismissProgressDialog();
      }
    };
    Response.ErrorListener onError = new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        dismissProgressDialog();
        // The alert carries the Volley error message, which can be null; its button both dismisses
        // the alert and finishes the activity, so a failed registration never leaves the empty
        // pager on screen.
        getDialogHandler().showAlertDialog(null, error.getMessage(), new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            finish();
          }
        });
      }
    };
    RequestRegisterDevice<UserDetails> mRequest =
        new RequestRegisterDevice<UserDetails>(getApplicationContext(), onSuccess, onError);
    // Adding the request to the shared queue runs it asynchronously, and the outcome comes back
    // through one of the two listeners above.
    mRequestQueue.add(mRequest);
  }

  /**
   * Returns true without inflating anything, so this screen's options menu has no items.
   */
  @Override public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override protected void addFragmentsInList() {
    fragmentUserInfo = new FragmentUserInfo();
    fragmentList.add(fragmentUserInfo);
  }

  /**
   * One title, matching the single fragment added in addFragmentsInList.
   */
  @Override protected String[] getTabTitles() {
    return new String[] { getString(R.string.settings_tab_userinfo) };
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_UserSettingsScreen);
  }
}
