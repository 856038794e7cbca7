/*
 * Loads app metadata with a GET and stores the parsed MetaData on the application object before
 * delivering it. When a device location is known, it is sent as query parameters. The location is
 * copied once in the constructor, getParams turns it into a map, and getUrl folds that map into
 * the URL, because Volley writes params into a body only for POST and PUT. The Authorization
 * header is read from the current user details each time headers are built.
 */
package com.alrilix.framework.io.request;

import android.content.Context;
import android.location.Location;
import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.alrilix.framework.R;
import com.alrilix.framework.application.FrameworkApplication;
import com.alrilix.framework.entity.MetaData;
import com.alrilix.framework.util.UtilApi;
import com.alrilix.framework.util.UtilNetwork;

import java.util.HashMap;
import java.util.Map;

public class RequestMetaData<T> extends Request<T> {

    private Context context;
    private Response.Listener<T> listener;
    private static final String Param_Authorization = "Authorization";
    private static final String PARAM_latitude = "latitude";
    private static final String PARAM_longitude = "longitude";
    private Priority priority = Priority.NORMAL;
    private double latitude, longitude;


    public RequestMetaData(Context context, Response.Listener<T> listener, Response.ErrorListener errorListener,
                           Priority priority) {
        super(Method.GET, UtilApi.getBaseApi(context) + context.getString(R.string.api_MetaData), errorListener);
        this.context = context;
        this.listener = listener;
        // A null priority keeps the NORMAL default.
        if (priority != null)
            this.priority = priority;
        // The location is copied at construction, so a later location change does not alter a
        // request already built. With no location known, both coordinates stay 0 and no location
        // is sent.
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
        headers.put(Param_Authorization, FrameworkApplication.getApplication().getUserDetails().getAuthenticationToken());
        return headers;
    }

    /**
     * A GET sends no body, so the location params go in the query string.
     */
    @Override
    public String getUrl() {
        // The URL is rebuilt from the base URL on every call, so repeated calls never stack
        // duplicate parameters. With latitude 12.5 and longitude 77.6 it ends in
        // "?latitude=12.5&longitude=77.6", though HashMap order may swap the two.
        Uri.Builder url = Uri.parse(super.getUrl()).buildUpon();
        try {
            for (Map.Entry<String, String> param : getParams().entrySet())
                url.appendQueryParameter(param.getKey(), param.getValue());
        } catch (AuthFailureError e) {
            e.printStackTrace();
        }
        return url.toString();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // Both coordinates are sent or neither; a latitude of exactly 0 counts as no location.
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

    /**
     * Volley's queue compares priorities when a request is added, so set this before adding it.
     */
    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            MetaData metaData = MetaData.parse(json);
            // The application-wide metadata is replaced only when parsing produced a value; a null
            // result is still delivered as a success.
            if (metaData != null)
                FrameworkApplication.getApplication().setMetadata(metaData);
            return Response.success((T) metaData, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) listener.onResponse(response);
    }
}
