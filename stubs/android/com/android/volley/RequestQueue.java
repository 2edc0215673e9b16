/*
 * Stand-in for Volley's RequestQueue (see Request.java): sends each request over HTTP(S) on a
 * worker thread and delivers the answer or the error on the main looper.
 */
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.error.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService network = Executors.newFixedThreadPool(4, runnable -> {
        Thread thread = new Thread(runnable, "volley-network");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler delivery = new Handler(Looper.getMainLooper());

    /**
     * Sends at once on add, without start(); Volley's queue dispatches only after start().
     */
    public <T> Request<T> add(final Request<T> request) {
        network.execute(() -> {
            Response<T> response;
            try {
                NetworkResponse answer = perform(request);
                // An error status becomes a plain VolleyError holding the answer, where Volley's
                // network raises subclasses such as ServerError or AuthFailureError.
                if (answer.statusCode >= 200 && answer.statusCode < 300)
                    response = request.parse(answer);
                else
                    response = Response.error(new VolleyError(answer));
            } catch (VolleyError e) {
                response = Response.error(e);
            } catch (Exception e) {
                response = Response.error(new VolleyError(e));
            }
            final Response<T> result = response;
            delivery.post(() -> request.deliver(result));
        });
        return request;
    }

    /** Percent-encodes the spaces and non-ASCII characters of a url, as Android's HTTP client does. */
    private static String escape(String url) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte b : url.getBytes("UTF-8")) {
            if (b <= 0x20 || b == 0x7f)
                out.append(String.format("%%%02X", b & 0xff));
            else
                out.append((char) b);
        }
        return out.toString();
    }

    private static NetworkResponse perform(Request<?> request) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(escape(request.getUrl())).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(20000);
        connection.setUseCaches(false);
        Map<String, String> headers = request.getHeaders();
        if (headers != null)
            for (Map.Entry<String, String> header : headers.entrySet())
                connection.setRequestProperty(header.getKey(), header.getValue());
        if (request.getMethod() == Request.Method.POST) {
            connection.setRequestMethod("POST");
            byte[] body = request.getBody();
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body);
                }
            }
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream stream = in) {
                stream.transferTo(data);
            }
        }
        Map<String, String> responseHeaders = new HashMap<>();
        for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet())
            if (header.getKey() != null && !header.getValue().isEmpty())
                responseHeaders.put(header.getKey(), header.getValue().get(0));
        return new NetworkResponse(status, data.toByteArray(), responseHeaders);
    }
}
