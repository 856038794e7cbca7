/*
 * Fetches one page of business feeds with a Volley GET, parses the body into a list of
 * BusinessFeed and passes it to the listener. The page number given to the constructor builds the
 * URL and also decides, during parsing, whether the list is written to the entity cache. Each
 * instance therefore stands for exactly one page.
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
import com.alrilix.framework.entity.BusinessFeed;
import com.alrilix.framework.util.UtilApi;
import com.alrilix.framework.util.UtilEntityCaching;
import com.alrilix.framework.util.UtilNetwork;

import java.util.ArrayList;
import java.util.Map;

public class RequestBusinessFeeds<T extends ArrayList<BusinessFeed>> extends Request<T> {

    private Context context;
    private Response.Listener<T> listener;
    private static final String Param_Authorization = "Authorization";
    private int pageNumber = 1;
    private Priority priority = Priority.NORMAL;

    public RequestBusinessFeeds(Context context, Response.Listener<T> listener, Response.ErrorListener errorListener, int pageNumber) {
        // The page goes into the query string, so page 2 requests the feeds path followed by
        // "?page=2".
        super(Method.GET, UtilApi.getBaseApi(context) + context.getString(R.string.api_BusinessFeeds) + "?page=" + pageNumber, errorListener);
        this.context = context;
        this.listener = listener;
        this.pageNumber = pageNumber;
        // Volley's DefaultRetryPolicy adds the current timeout times the multiplier on each retry,
        // so with 1f the attempts wait 20 s, 40 s and 80 s: one try and two retries.
        setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 2, 1f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = UtilNetwork.addAnalyticHeader(context, null);
        // If the user or token is missing, the failure is caught here and the request still goes
        // out with only the analytic headers.
        try {
            headers.put(Param_Authorization, FrameworkApplication.getApplication().getUserDetails().getAuthenticationToken());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }

    @Override
    public Priority getPriority() {
        return priority;
    }

    public void setPriority(Priority priority) {
        this.priority = priority;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // This runs on Volley's worker thread before delivery. The body is decoded with the
            // charset named in the response headers, and any failure in parsing or caching becomes
            // a ParseError.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            ArrayList<BusinessFeed> feed = BusinessFeed.parse(json);
            // Only the first page is cached
            if (feed != null && pageNumber == 1)
                UtilEntityCaching.processBusinessFeeds(context, true, feed);
            return Response.success((T) feed, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (listener != null) listener.onResponse(response);
    }
}
