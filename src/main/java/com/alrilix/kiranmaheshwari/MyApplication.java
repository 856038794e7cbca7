/*
 * Application class that only delegates onCreate to FrameworkApplication and adds no setup of its
 * own.
 */
package com.alrilix.kiranmaheshwari;

import com.alrilix.framework.application.FrameworkApplication;

public class MyApplication extends FrameworkApplication {

	@Override
    public void onCreate() {
        super.onCreate();
    }
	
}
