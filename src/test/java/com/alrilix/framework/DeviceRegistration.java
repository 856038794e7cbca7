/*
 * Registers the device the way a first start does and then finds that device's user record on the
 * ApiServer. Tests call register before any step that needs a stored user, and serverUser
 * afterwards to compare what the server kept with what the app holds.
 */
package com.alrilix.framework;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.service.ServiceRegisterDevice;
import com.alrilix.framework.util.UtilDevice;
import com.google.gson.JsonObject;

import stubs.host.AppHost;
import stubs.server.ApiServer;

public class DeviceRegistration {

	/**
	 * Registers the device through ServiceRegisterDevice, as a first start does, and waits until the user is stored.
	 */
	public static void register(Context context) {
		AppHost.runService(new Intent(context, ServiceRegisterDevice.class));
		// Polls for up to 5000 ms. If registration never stores a user, the assertion fails the
		// calling test.
		assertTrue(AppHost.waitFor(() -> FrameworkApplication.getApplication().getUserDetails() != null, 5000));
		// the answer is stored on Volley's thread: let it finish before the test changes the user
		AppHost.settle();
	}

	/**
	 * The stand-in server's stored user for this device, or null.
	 */
	public static JsonObject serverUser(ApiServer server, Context context) {
		String deviceId = UtilDevice.getDeviceId(context);
		for (JsonObject user : server.users())
			if (user.has("device_uuid") && deviceId.equals(user.get("device_uuid").getAsString()))
				return user;
		return null;
	}
}
