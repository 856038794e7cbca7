/*
 * Contact screen with four tabs in a fixed order (email, SMS, photo sharing and social), each
 * backed by one fragment. The titles and fragments are paired by list position.
 */
package com.alrilix.framework.ui;

import android.os.Bundle;

import com.alrilix.framework.R;
import com.alrilix.framework.ui.fragment.FragmentConnectEmail;
import com.alrilix.framework.ui.fragment.FragmentConnectSharePhoto;
import com.alrilix.framework.ui.fragment.FragmentConnectSms;
import com.alrilix.framework.ui.fragment.FragmentSocial;

public class ConnectActivity extends BasePagerActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The pager layout has to be in place before setTabs looks up its views.
    setContentView(R.layout.activity_with_drawer_pager);
    getSupportActionBar().setTitle(getString(R.string.drawer_title_Connect));
    setTabs();
  }

  @Override protected String[] getTabTitles() {
    // Title order must match the fragment order in addFragmentsInList.
    return new String[] { getString(R.string.connect_tab_email), getString(R.string.connect_tab_sms),
        getString(R.string.connect_tab_photo), getString(R.string.connect_tab_social) };
  }

  /**
   * Keep this order in step with getTabTitles; adding a tab means adding to both.
   */
  @Override protected void addFragmentsInList() {
    fragmentList.add(FragmentConnectEmail.newInstance());
    fragmentList.add(FragmentConnectSms.newInstance());
    fragmentList.add(FragmentConnectSharePhoto.newInstance());
    fragmentList.add(FragmentSocial.newInstance());
  }

  @Override protected String getScreenName() {
    return getString(R.string.GA_ConnectScreen);
  }
}
