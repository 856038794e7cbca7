/*
 * Sends the current user's profile to the server with an authenticated PUT and stores the user the
 * server returns. The constructor copies the token and profile fields from the application's user
 * details. getParams sends only the non-null fields, so a partly filled profile leaves the absent
 * keys out of the body. The response becomes the application's user, typed ALRILIX unless it is
 * already an Fb user.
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

public class RequestUpdateUserInfo<T> extends Request<T> {

    private static final String Param_Android_token = "gcm_token";
    private static final String PARAM_latitude = "latitude";
    private static final String PARAM_longitude = "longitude";
    private static final String Param_First_name = "first_name";
    private static final String Param_email = "email";
    private static final String Param_PhoneNo = "phone_number";
    private static final String Param_Authorization = "Authorization";
    private static final String Param_Address = "address";
    private static final String Param_Dob = "date_of_birth";
    private static final String Param_Secondary_email = "secondary_email";
    private final String authToken;
    private final String firstName;
    private final String emailId;
    private final String phoneNo;
    private final String address;
    private final String dob;
    private final String secondryEmailId;
    private final double latitude;
    private final double longitude;
    private final Response.Listener<T> listener;
    private Priority mPriority = Priority.HIGH;
    private Context context;

    public RequestUpdateUserInfo(Context context, Response.Listener<T> listener,
                                 Response.ErrorListener errorListener, double latitude, double longitude) {
        // This uses the same endpoint as device and Fb registration. The PUT method and the
        // Authorization header set it apart from the device POST.
        super(Method.PUT, UtilApi.getBaseApi(context) + context.getString(R.string.api_RegisterDevice), errorListener);
        this.context = context;
        this.listener = listener;
        UserDetails userDetails = FrameworkApplication.getApplication().getUserDetails();
        authToken = userDetails.getAuthenticationToken();
        this.firstName = userDetails.getFirst_name();
        // The email param takes getFacebookEmail, the same source the Fb registration uses for its
        // email.
        this.emailId = userDetails.getFacebookEmail();
        this.phoneNo = userDetails.getPhoneNumber();
        this.address = userDetails.getAddress();
        this.dob = userDetails.getBirthday();
        this.secondryEmailId = userDetails.getSecondaryEmail();
        this.latitude = latitude;
        this.longitude = longitude;

        // Same retry policy as the other requests: 20 s, then 40 s, then 80 s.
        setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 2, 1f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = UtilNetwork.addAnalyticHeader(context, null);
        headers.put(Param_Authorization, authToken);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // A user with only a first name and phone number yields first_name and phone_number plus
        // any token and location, with no address, date_of_birth or email keys. An empty string is
        // not null and is sent as is.
        Map<String, String> params = new HashMap<>();
        if (firstName != null)
            params.put(Param_First_name, firstName);
        if (phoneNo != null)
            params.put(Param_PhoneNo, phoneNo);
        if (address != null)
            params.put(Param_Address, address);
        if (dob != null)
            params.put(Param_Dob, dob);
        if (emailId != null)
            params.put(Param_email, emailId);
        if (secondryEmailId != null)
            params.put(Param_Secondary_email, secondryEmailId);
        // The push token is read at send time, and its key is left out when none is saved.
        String androidToken = GcmUtilities.getSavedGcmToken(context.getApplicationContext());
        if (androidToken != null)
            params.put(Param_Android_token, androidToken);

        // The coordinates come from the caller; a latitude of exactly 0 leaves out both latitude
        // and longitude.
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
            // A body that parses to null yields an error and leaves the stored user unchanged.
            if (userDetails == null)
                return Response.error(new ParseError());
            try {
                // A user that the parsed body marks as an Fb user keeps its type; any other
                // becomes ALRILIX. Updating a profile therefore never overwrites the type of an Fb
                // user.
                if (!userDetails.isFacebookUser())
                    userDetails.setUserType(UserDetails.UserType.ALRILIX);
                // Saving is best effort: a failure is only printed, and the parsed user is still
                // returned as a success.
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
