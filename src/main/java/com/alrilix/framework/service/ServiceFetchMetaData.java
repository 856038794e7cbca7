/*
 * Runs a one-shot metadata fetch through the app-wide Volley request queue, stores a non-null
 * result on the application object, and announces completion with a local broadcast.
 * onStartCommand queues the request only when none is pending. Both callbacks clear the
 * isInProcess flag and stop the service, so each start either finds a fetch already running or
 * begins a new one.
 */
package com.alrilix.framework.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.MetaData;
import com.alrilix.framework.io.request.RequestMetaData;

public class ServiceFetchMetaData extends Service {

	/**
	 * Stops duplicate requests while this service instance is alive. It is set before the request
	 * is queued and cleared in both callbacks.
	 */
	private boolean isInProcess = false;

	public ServiceFetchMetaData() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(!isInProcess){
			isInProcess =true;
			fetchMetadata();
		}
		// START_NOT_STICKY means the system does not restart the service if it is killed
		// mid-fetch; only the next explicit start retries.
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

	private void fetchMetadata() {
		RequestQueue volleyRequestQueue =  FrameworkApplication.getApplication().getRequestQueue();
		Response.Listener<MetaData> onSuccess = new Response.Listener<MetaData>() {
			@Override
			public void onResponse(MetaData response) {
				if(response!=null){
					FrameworkApplication.getApplication().setMetadata(response);
				}
				// The broadcast goes out even when the response is null, so listeners hear of an
				// update although the stored metadata stayed as it was.
				sendBroadcastMessage();
				isInProcess =false;
				stopSelf();
			}
		};
		Response.ErrorListener onError = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures send no broadcast, so listeners hear only of successful responses.
				isInProcess=false;
				stopSelf();
			}
		};
		RequestMetaData<MetaData> request = new RequestMetaData<MetaData>(
				getApplicationContext(), onSuccess, onError, Request.Priority.NORMAL);
		volleyRequestQueue.add(request);
	}

	protected void sendBroadcastMessage() {
		// Send Broadcast
		Intent broadcastIntent = new Intent(getString(R.string.IntentFilter_BroadcastReceiver_Data_Updated));
		broadcastIntent.putExtra(getString(R.string.IntentExtra_Data_Updated),
				getResources().getInteger(R.integer.Data_Updated_MetaData));
		LocalBroadcastManager.getInstance(this).sendBroadcast(broadcastIntent);
	}
	
}
