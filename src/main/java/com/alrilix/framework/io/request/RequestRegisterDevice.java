/*
 * Registers the device with a form-encoded POST and stores the returned user on the application
 * object as a DEVICE-type user. The body carries the device id, the secondary email, the saved
 * push token and, when known, the location. The headers are only the analytic ones, with no
 * Authorization entry.
 */
package com.alrilix.framework.io.request;

import android.content.Context;
import android.location.Location;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.UserDetails;
import com.alrilix.framework.playservices.GcmUtilities;
import com.alrilix.framework.util.UtilApi;
import com.alrilix.framework.util.UtilDevice;
import com.alrilix.framework.util.UtilNetwork;

import java.util.HashMap;
import java.util.Map;

public class RequestRegisterDevice<T> extends Request<T> {

    private static final String PARAM_device_uuid = "device_uuid";
    private static final String Param_Android_token = "gcm_token";
    private static final String PARAM_latitude = "latitude";
    private static final String PARAM_longitude = "longitude";
    private static final String PARAM_secondary_email = "secondary_email";
    private Context context;
    private Response.Listener<T> listener;
    private Priority priority = Priority.NORMAL;
    private double latitude = 0, longitude = 0;

    /**
     * This is static because it is evaluated inside the super(...) call, before the instance
     * exists.
     */
    private static String getApi(Context context){
        return UtilApi.getBaseApi(context) + context.getString(R.string.api_RegisterDevice);
    }

    public RequestRegisterDevice(Context context, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(Method.POST, getApi(context), errorListener);
        this.context = context;
        this.listener = listener;

        // The location is copied once at construction; with none known, the coordinates stay 0 and
        // are left out of the body.
        if (FrameworkApplication.getApplication().getLocation() != null) {
            Location location = FrameworkApplication.getApplication().getLocation();
            latitude = location.getLatitude();
            longitude = location.getLongitude();
        }
        setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 2, 1f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = UtilNetwork.addAnalyticHeader(context, null);
        return headers;
    }

    /**
     * Volley calls this while building the POST body and encodes the map as form data. Values are
     * read at send time, so a push token saved after construction is still included.
     */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        String deviceId = UtilDevice.getDeviceId(context);
        params.put(PARAM_device_uuid, deviceId);
        params.put(PARAM_secondary_email, UtilDevice.getDeviceSecondaryEmail(context));
        String androidToken = GcmUtilities.getSavedGcmToken(context.getApplicationContext());
        // The gcm_token key is left out entirely when no token has been saved.
        if (androidToken != null)
            params.put(Param_Android_token, androidToken);
        if (latitude != 0) {
            params.put(PARAM_latitude, String.valueOf(latitude));
            params.put(PARAM_longitude, String.valueOf(longitude));
        }
        return params;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            UserDetails userDetails = UserDetails.parse(json);
            // A body that parses to null yields an error without touching the stored user.
            if (userDetails == null)
                return Response.error(new ParseError());
            // Storing the user is best effort. If setting the type or saving fails, the error is
            // only printed and the parsed user is still delivered as a success.
            try {
                userDetails.setUserType(UserDetails.UserType.DEVICE);
                FrameworkApplication.getApplication().setUser(userDetails);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return Response.success((T) userDetails, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
