/*
 * Registers the device from a background service through the shared Volley request queue and, on
 * success, tells the app through a local broadcast carrying the device-registered code. A flag
 * stops a second request while one is pending. Each callback clears the flag and stops the
 * service, so a later start can try again.
 */
package com.alrilix.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.UserDetails;
import com.alrilix.framework.io.request.RequestRegisterDevice;

public class ServiceRegisterDevice extends Service {

	/**
	 * True from the moment a request is queued until either callback runs. Repeat starts in
	 * between do nothing.
	 */
	private boolean isInProcess = false;

	public ServiceRegisterDevice() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!isInProcess) {
			isInProcess = true;
			performDeviceLogin();
		}
		return START_NOT_STICKY;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	protected void performDeviceLogin() {
		RequestQueue volleyRequestQueue = FrameworkApplication.getApplication().getRequestQueue();
		Response.Listener<UserDetails> onSuccess = new Response.Listener<UserDetails>() {
			@Override
			public void onResponse(UserDetails userDetails) {
				// The returned user details are not stored here; only the broadcast code reaches
				// listeners.
				sendBroadcastMessage();
				isInProcess = false;
				stopSelf();
			}
		};
		Response.ErrorListener onError = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// No broadcast is sent on failure, so receivers get no signal that the attempt
				// ended.
				isInProcess = false;
				stopSelf();
			}
		};
		RequestRegisterDevice<UserDetails> request = new RequestRegisterDevice<UserDetails>(
				getApplicationContext(), onSuccess, onError);
		volleyRequestQueue.add(request);
	}

	protected void sendBroadcastMessage() {
		// Send Broadcast
		Intent broadcastIntent = new Intent(getString(R.string.IntentFilter_BroadcastReceiver_Data_Updated));
		broadcastIntent.putExtra(getString(R.string.IntentExtra_Data_Updated),
				getResources().getInteger(R.integer.Data_Updated_DeviceRegistered));
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
	}
	
}
