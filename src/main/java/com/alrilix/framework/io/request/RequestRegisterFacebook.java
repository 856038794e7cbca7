/*
 * Links the current user's Fb account on the server with a PUT to the register-device endpoint,
 * authenticated with the user's existing token. The constructor copies every user field into final
 * fields, so later changes to the application's user details do not affect the body. getParams
 * builds the form body from those fields, the saved push token and the location passed in by the
 * caller. The parsed response becomes the application's user, typed FACEBOOK and carrying the
 * access token and Fb id that were sent.
 */
package com.alrilix.framework.io.request;

import android.content.Context;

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
import com.alrilix.framework.util.UtilNetwork;

import java.util.HashMap;
import java.util.Map;

public class RequestRegisterFacebook<T> extends Request<T> {

    private static final String Param_Android_token = "gcm_token";
    private static final String PARAM_latitude = "latitude";
    private static final String PARAM_longitude = "longitude";
    private static final String Param_Access_token = "access_token";
    private static final String Param_Fb_uid = "fb_uid";
    private static final String Param_First_name = "first_name";
    private static final String Param_email = "email";
    private static final String Param_Password = "password";
    private static final String Param_Authorization = "Authorization";
    private final String authToken;
    private final String accessToken;
    private final String fbUserId;
    private final String firstName;
    private final String emailId;
    private final String password;
    private final double latitude;
    private final double longitude;
    private final Response.Listener<T> listener;
    /**
     * The default is HIGH, unlike the NORMAL default of the feed and metadata requests.
     */
    private Priority mPriority = Priority.HIGH;
    private Context context;

    public RequestRegisterFacebook(Context context, Response.Listener<T> listener,
                                   Response.ErrorListener errorListener, double latitude, double longitude) {
        super(Method.PUT, UtilApi.getBaseApi(context) + context.getString(R.string.api_RegisterDevice), errorListener);
        this.context = context;
        this.listener = listener;
        // The constructor reads the current user details at once, so a user holding an Fb user id
        // must already be set before this request is built.
        UserDetails userDetails = FrameworkApplication.getApplication().getUserDetails();
        authToken = userDetails.getAuthenticationToken();
        accessToken = userDetails.getFbAccessToken();
        fbUserId = userDetails.getFbUserId();
        this.firstName = userDetails.getFirst_name();
        this.emailId = userDetails.getFacebookEmail();
        // Password is taken from the first eight characters of the Facebook user id
        this.password = userDetails.getFbUserId().substring(0, 8);
        this.latitude = latitude;
        this.longitude = longitude;

        setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 2, 1f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = UtilNetwork.addAnalyticHeader(context, null);
        // The token was captured at construction and is not re-read at send time.
        headers.put(Param_Authorization, authToken);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put(Param_Access_token, accessToken);
        params.put(Param_Fb_uid, fbUserId);
        params.put(Param_First_name, firstName);
        params.put(Param_email, emailId);
        params.put(Param_Password, password);
        // The push token is the only value read at send time, and its key is omitted when none is
        // saved.
        String androidToken = GcmUtilities.getSavedGcmToken(context.getApplicationContext());
        if (androidToken != null)
            params.put(Param_Android_token, androidToken);

        // The coordinates come from the caller rather than the application location; a latitude of
        // 0 leaves both out.
        if (latitude != 0) {
            params.put(PARAM_latitude, String.valueOf(latitude));
            params.put(PARAM_longitude, String.valueOf(longitude));
        }
        return params;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    public void setPriority(Priority priority) {
        mPriority = priority;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            UserDetails userDetails = UserDetails.parse(json);
            if (userDetails == null)
                return Response.error(new ParseError());
            // The access token and Fb id from the request are copied onto the parsed user before
            // it is stored, so the stored user keeps them whatever the body held. Failures while
            // storing are only printed, and the parsed user is still delivered.
            try {
                userDetails.setUserType(UserDetails.UserType.FACEBOOK);
                userDetails.setFbAccessToken(accessToken);
                userDetails.setFbUserId(fbUserId);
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
