/*
 * Checks whether a newer version of this app is published and writes the outcome into one text
 * view. custom_impl configures and starts the update checker with this activity as the result
 * receiver. The checker then calls back one of the UpdateCheckerResult methods, and each one
 * overwrites the text. Three of those callbacks show the reported downloadable version next to the
 * installed version read from the package manager.
 */
package com.alrilix.framework.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alrilix.framework.R;
import com.rampo.updatechecker.UpdateChecker;
import com.rampo.updatechecker.UpdateCheckerResult;

public class UpdateCheckActivity extends RootActivity implements UpdateCheckerResult {

    /**
     * Set in onCreate; every callback writes here, so the check must start only after the layout
     * is inflated.
     */
    TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_updatecheck);
        result = (TextView) findViewById(R.id.result);
    }

    public void custom_impl(View v){
        // The new checker is not stored; the static calls that follow configure and start the
        // check.
        new UpdateChecker(this, this);
        // The required number of successful checks is set before start so that it applies to this
        // run.
        UpdateChecker.setSuccessfulChecksRequired(1);
        UpdateChecker.start();
        // The loading text is set after start and stays until a callback replaces it.
        result.setText(R.string.Text_Loading);
    }

    @Override
    public void foundUpdateAndShowIt(String appName){
        result.setText(
                "Update available\n" +
                        "Version downloadable: " + appName + "\n" +
                        "Version installed: " + getVersionInstalled());
    }

    @Override
    public void foundUpdateAndDontShowIt(String appName){
        result.setText(
                "Already Shown\n" +
                        "Version downloadable: " + appName + "\n" +
                        "Version installed: " + getVersionInstalled());
    }

    @Override
    public void upToDate(String appName){
        result.setText(
                "Updated\n" +
                        "Version downloadable: " + appName + "\n" +
                        "Version installed: " + getVersionInstalled());
    }

    @Override
    public void multipleApksPublished(){
        // Shown when the checker reports more than one published APK; no version details are
        // printed.
        result.setText("Error #1");
    }

    @Override
    public void networkError(){
        result.setText("Network Error");
    }

    @Override
    public void appUnpublished(){
        result.setText("App unpublished");
    }

    @Override
    public void storeError(){
        result.setText("Store Error");
    }

    /**
     * Reads the versionName of this package; if the package manager cannot find it, this returns
     * null and the callers print "null".
     */
    public String getVersionInstalled(){
        String version = null;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // version stays null
        }
        return version;
    }

  @Override protected String getScreenName() {
    return getString(R.string.GA_UpdateCheckerScreen);
  }
}
