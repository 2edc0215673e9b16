/*
 * Stand-in for Volley's toolbox.HttpHeaderParser (see ../Request.java).
 */
package com.android.volley.toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.util.Map;

public class HttpHeaderParser {

    /** The charset of the Content-Type header, else ISO-8859-1 as HTTP says. */
    public static String parseCharset(Map<String, String> headers) {
        String contentType = null;
        for (Map.Entry<String, String> header : headers.entrySet())
            if (header.getKey().equalsIgnoreCase("Content-Type"))
                contentType = header.getValue();
        if (contentType != null)
            for (String param : contentType.split(";")) {
                String[] pair = param.trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset"))
                    return pair[1];
            }
        return "ISO-8859-1";
    }

    /**
     * Copies only the body and headers, while Volley's parser also reads Date, Cache-Control,
     * Expires and ETag into expiry times.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.responseHeaders = response.headers;
        return entry;
    }
}
