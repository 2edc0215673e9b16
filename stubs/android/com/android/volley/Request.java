/*
 * Stand-in for Volley's Request, in the package layout the app imports (not served by any
 * registry): the members the app calls, sent for real by RequestQueue.
 */
package com.android.volley;

import com.android.volley.error.AuthFailureError;
import com.android.volley.error.VolleyError;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public abstract class Request<T> {

    /**
     * Only GET and POST, with Volley's numbers; Volley's Request also defines PUT, DELETE and
     * other methods.
     */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    /** Nothing is cached here, so this changes nothing. */
    public void setShouldCache(boolean shouldCache) {
    }

    /**
     * This stub gives null where Volley's Request gives an empty map; the queue here skips a null
     * map.
     */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return null;
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /** The params, url-encoded; a null value is sent as an empty one. */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty())
            return null;
        StringBuilder body = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (body.length() > 0)
                    body.append('&');
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=');
                if (entry.getValue() != null)
                    body.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
            }
            return body.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null)
            errorListener.onErrorResponse(error);
    }

    void deliver(Response<T> response) {
        if (response.isSuccess())
            deliverResponse(response.result);
        else
            deliverError(response.error);
    }

    Response<T> parse(NetworkResponse response) {
        return parseNetworkResponse(response);
    }
}
