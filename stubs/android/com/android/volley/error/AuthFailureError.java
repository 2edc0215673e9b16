/*
 * Stand-in for Volley's AuthFailureError (see ../Request.java).
 */
package com.android.volley.error;

public class AuthFailureError extends VolleyError {
}
