/*
 * Stand-in for Volley's Cache (see Request.java): only the entry that a parsed response carries;
 * nothing is cached.
 */
package com.android.volley;

import java.util.Map;

public interface Cache {
    class Entry {
        public byte[] data;
        public Map<String, String> responseHeaders;
    }
}
