/*
 * Stand-in for Volley's VolleyError (see ../Request.java): a failed request. A connection failure
 * carries its cause's text as the message; an HTTP error status carries none.
 */
package com.android.volley.error;

import com.android.volley.NetworkResponse;

public class VolleyError extends Exception {
    public final NetworkResponse networkResponse;

    public VolleyError() {
        networkResponse = null;
    }

    public VolleyError(NetworkResponse response) {
        networkResponse = response;
    }

    public VolleyError(Throwable cause) {
        super(cause);
        networkResponse = null;
    }
}
