/*
 * Entry screen with no title or action bar that starts registration and metadata work before
 * moving on to LaunchActivity. Missing user details start a background registration service. With
 * cached metadata, a refresh service starts and the screen leaves at once. Without it, metadata is
 * first fetched with an IMMEDIATE-priority Volley request under a progress dialog, and the screen
 * leaves on either outcome. When the launching intent carries a push payload, its text is shown in
 * an alert, and only that alert's button moves on.
 */
package com.alrilix.framework.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.MetaData;
import com.alrilix.framework.entity.UserDetails;
import com.alrilix.framework.io.request.RequestMetaData;
import com.alrilix.framework.io.request.VolleyErrorHelper;
import com.alrilix.framework.service.ServiceFetchMetaData;
import com.alrilix.framework.service.ServiceRegisterDevice;

public class SplashActivity extends RootActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is added, so this comes before
    // super.onCreate and setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    // Comes after super.onCreate, because the base class already reads the action bar there to set
    // its elevation.
    hideActionBar();
    setContentView(R.layout.activity_splash);

    Bundle pushBundle = getIntent().getExtras();
    // A payload is any non-null string under this extra key; when one is present,
    // proceedToLandingScreen skips navigation and the alert's button handles it.
    if (pushBundle != null && pushBundle.getString(getString(R.string.IntentExtra_Push_Payload)) != null) {
      getDialogHandler().showAlertDialog(null, getIntent().getExtras().getString(getString(R.string.IntentExtra_Push_Payload)),
          new DialogInterface.OnClickListener() {
            @Override public void onClick(DialogInterface dialog, int which) {
              dialog.dismiss();
              startActivity(new Intent(SplashActivity.this, LaunchActivity.class));
              finish();
            }
          });
    }

    UserDetails userDetails = FrameworkApplication.getApplication().getUserDetails();
    // Registration runs in its own service, apart from the metadata path below, so neither one
    // waits for the other.
    if (userDetails == null) {
      startServiceRegisterDevice();
    }

    MetaData metaData = FrameworkApplication.getApplication().getMetadata();
    // With cached metadata the screen leaves right away while the service refreshes in the
    // background; without it, leaving waits for the request.
    if (metaData != null) {
      startServiceFetchMetaData();
      proceedToLandingScreen();
    } else {
      fetchMetadata();
    }
  }

  private void hideActionBar() {
    getSupportActionBar().hide();
  }

  /**
   * Reached from the cached path and from both request outcomes; it finishes the splash only when
   * there is no push payload, so in the push case the screen stays until the alert is answered.
   */
  private void proceedToLandingScreen() {
    dismissProgressDialog();
    if (getIntent().getExtras() == null || getIntent().getExtras().getString(getString(R.string.IntentExtra_Push_Payload)) == null) {
      dismissProgressDialog();
      startActivity(new Intent(SplashActivity.this, LaunchActivity.class));
      finish();
    }
  }

  private void fetchMetadata() {
    showProgressDialog(getString(R.string.message_loading));
    RequestQueue mRequestQueue = FrameworkApplication.getApplication().getRequestQueue();
    Response.Listener<MetaData> onSuccess = new Response.Listener<MetaData>() {
      @Override public void onResponse(MetaData responseData) {
        proceedToLandingScreen();
      }
    };
    Response.ErrorListener onError = new Response.ErrorListener() {
      @Override public void onErrorResponse(VolleyError error) {
        // A failed fetch is only logged, and the app still goes on to the landing screen without
        // metadata.
        Log.e("VolleyErrorHelper", VolleyErrorHelper.getMessage(error, getApplicationContext()));
        proceedToLandingScreen();
      }
    };
    RequestMetaData<MetaData> mRequest =
        new RequestMetaData<MetaData>(getApplicationContext(), onSuccess, onError, Request.Priority.IMMEDIATE);
    mRequestQueue.add(mRequest);
  }

  protected void startServiceRegisterDevice() {
    Intent mServiceIntent = new Intent(this, ServiceRegisterDevice.class);
    startService(mServiceIntent);
  }

  protected void startServiceFetchMetaData() {
    Intent mServiceIntent = new Intent(this, ServiceFetchMetaData.class);
    startService(mServiceIntent);
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_SplashScreen);
  }
}
