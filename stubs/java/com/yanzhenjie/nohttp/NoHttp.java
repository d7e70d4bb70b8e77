// Stand-in for NoHttp (com.yanzhenjie.nohttp:nohttp 1.1.x): the entry point the app calls.
package com.yanzhenjie.nohttp;

import android.content.Context;

import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class NoHttp {

    /**
     * Called once at app start. Requests go through HttpURLConnection, which needs no set-up.
     */
    public static void initialize(Context context) {
    }

    /**
     * A queue served by threadPoolSize worker threads.
     */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    /**
     * A request whose response body is read as text.
     */
    public static Request<String> createStringRequest(String url, RequestMethod requestMethod) {
        return new Request<String>(url, requestMethod);
    }
}
