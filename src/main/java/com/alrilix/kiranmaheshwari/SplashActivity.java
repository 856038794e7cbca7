/*
 * Uses the framework SplashActivity unchanged, under this application's own package.
 */
package com.alrilix.kiranmaheshwari;

public class SplashActivity extends  com.alrilix.framework.ui.SplashActivity {

}
