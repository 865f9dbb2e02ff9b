package com.brivevia.lease101;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

/**
 * One app-wide Volley queue. When the system property "lease101.backend" holds a base address
 * (for example http://127.0.0.1:8080), every request goes there in place of the scheme and host
 * written in the code; unset, the URLs go out as written. Spaces are sent percent-encoded, as a
 * phone's HTTP stack sends them.
 */
public class VolleySingleton {

    public static final String BACKEND_PROPERTY = "lease101.backend";
    private static VolleySingleton mInstance;
    private RequestQueue mRequestQueue;

    private VolleySingleton(Context context) {
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                String url = originalUrl.replace(" ", "%20");
                String backend = System.getProperty(BACKEND_PROPERTY);
                return backend == null ? url : url.replaceFirst("^[A-Za-z]+://[^/]+", backend);
            }
        }));
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new VolleySingleton(context);
        }
        return mInstance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        request.setTag(tag);
        mRequestQueue.add(request);
    }
}
