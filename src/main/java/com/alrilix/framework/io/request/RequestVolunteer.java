/*
 * Sends the user's volunteer choice to the server as a PUT and stores the user the server sends
 * back. The constructor captures the auth token from the stored user. Volley then calls getHeaders
 * and getParams to build the call, parseNetworkResponse on a worker thread to update the
 * application's user, and deliverResponse on the main thread to hand that user to the listener.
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
import com.alrilix.framework.util.UtilApi;
import com.alrilix.framework.util.UtilNetwork;

import java.util.HashMap;
import java.util.Map;

public class RequestVolunteer<T> extends Request<T> {

    private static final String Param_Volunteer = "is_volunteer";
    private static final String Param_Authorization = "Authorization";
    private final String authToken;
    private final boolean volunteer;
    private final Response.Listener<T> listener;
    private Priority mPriority = Priority.HIGH;
    private Context context;

    public RequestVolunteer(Context context, Response.Listener<T> listener,
                            Response.ErrorListener errorListener, boolean volunteer) {
        super(Method.PUT, UtilApi.getBaseApi(context) + context.getString(R.string.api_Volunteer), errorListener);
        this.context = context;
        this.listener = listener;
        // Requires a stored user. The token is read once here, so a token changed after the
        // request is queued is not used.
        this.authToken = FrameworkApplication.getApplication().getUserDetails().getAuthenticationToken();
        this.volunteer = volunteer;

        // Each attempt waits 20 seconds. With 2 retries and a backoff multiplier of 1, up to three
        // attempts are made, all with the same 20-second timeout.
        setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 2, 1f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Builds a new map on each call: the analytic headers plus the raw token under
        // Authorization.
        Map<String, String> headers = UtilNetwork.addAnalyticHeader(context, null);
        headers.put(Param_Authorization, authToken);
        return headers;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // Volley form-encodes these params as the PUT body, for example is_volunteer=true.
        params.put(Param_Volunteer, String.valueOf(volunteer));
        return params;
    }

    @Override
    public Priority getPriority() {
        return mPriority;
    }

    @Override
    protected void deliverResponse(T response) {
        listener.onResponse(response);
    }

    /**
     * The returned user replaces the stored one and keeps the stored user's type.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            UserDetails userDetails = UserDetails.parse(json);
            if (userDetails == null)
                return Response.error(new ParseError());
            // Copies the type from the user stored before this call, because the stored user is
            // replaced on the next line.
            userDetails.setUserType(FrameworkApplication.getApplication().getUserDetails().getUserType());
            FrameworkApplication.getApplication().setUser(userDetails);
            // The cast assumes T is UserDetails.
            return Response.success((T) userDetails, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }
}
