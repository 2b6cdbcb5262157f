/*
 * Creates the Volley RequestQueue lazily on the first getRequestQueue call, using a HurlStack and
 * the application instance as context. The same queue is then returned on every later call on this
 * object.
 */
package com.mitenix.audiototext.utils.requests.ssl;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.mitenix.audiototext.App;

public class VolleyToolboxExtension {
    private RequestQueue mRequestQueue;

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            HurlStack stack = new HurlStack();
            mRequestQueue = Volley.newRequestQueue(App.getInstance(), stack);
        }
        return mRequestQueue;
    }
}
