/*
 * Wraps a set of backend HTTP endpoints, most under the restaurant path, behind one lazily created
 * object that owns a single Volley request queue. Each public method builds one MultipartRequest
 * for a fixed URL, attaches form or file parts (or puts values in the query string), enqueues it
 * and returns at once. Results come back only through the caller's OnRequestCompletedListener,
 * which gets onSuccess or onFail with a tag string naming the call. Every response handler follows
 * the same path: read "msg", compare "status" with "1", then pass either the whole response, its
 * "data" object or null. Transport errors go to onFail through a separate Volley error listener.
 */
package zennelor.rezk.presenter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * A singleton gateway to the backend. Callers must get it through getInstance, then call any of
 * the request methods. None of these methods returns a value; the caller learns the outcome only
 * through the listener it passes in, keyed by each method's tag string.
 */
public class SellerCloudDataManagerOrder {
    /**
     * Built once in the private constructor and shared by every request this class sends. Being
     * final, it is never swapped, so all calls go through the same dispatcher and cache.
     */
    private final RequestQueue requestQueue;
    /**
     * Lazily filled by getInstance. Once set, it keeps the queue built from whichever Context
     * reached getInstance first.
     */
    private static SellerCloudDataManagerOrder instance;


    /**
     * Private so that only getInstance creates the object. Volley.newRequestQueue builds and
     * starts a queue with its own network and cache threads, so constructing this class starts
     * background work.
     */
    private SellerCloudDataManagerOrder(Context context) {
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Returns the same object on every call after the first. The context passed on later calls is
     * ignored, because the queue already exists and is never rebuilt.
     */
    public static SellerCloudDataManagerOrder getInstance(Context context) {
        if (instance == null) {
            instance = new SellerCloudDataManagerOrder(context);
        }
        return instance;
    }


    /**
     * Posts email and password as form parts to the login endpoint. On success the listener gets
     * the nested "data" object, not the full response. The tag is "loginseller" on every path, so
     * a shared listener can tell this call's result apart from the others.
     */
    public void Login(String email, String password, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/login", null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Logs the full response body at error level under the tag "response", so every
                // reply is visible in logcat whatever its status.
                Log.e("response", response.toString());
                // Starts as "" so that onSuccess still receives a non-null message when the server
                // sends no "msg" key.
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        // Status is compared as text, ignoring case. A numeric 1 or the string "1"
                        // both become "1" and take the success branch. A value such as 0, "0" or
                        // true becomes "0" or "true" and goes to the else branch. A response with
                        // no "status" key reaches neither callback.
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // getJSONObject throws JSONException if "data" is missing or is not an
                            // object. That exception is caught below and reported through onFail
                            // with its message instead of onSuccess.
                            completeListener.onSuccess(response.getJSONObject("data"), msg, "loginseller");
                        } else {
                            // The failure callback runs only when the server sent a "msg". A
                            // non-"1" status without "msg" ends the handler with no callback at
                            // all, so the caller must not rely on always hearing back.
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "loginseller");
                            }
                        }
                    }
                } catch (Exception e) {
                    // Because onSuccess is called inside the try, an exception thrown by the
                    // listener's own onSuccess also lands here. The same listener can then get
                    // onFail after onSuccess for one request.
                    completeListener.onFail(e.getMessage().toString(), "loginseller");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                // Login is the only method here that turns a null Volley error message into "".
                // The other methods pass getMessage() through unchanged.
                if (error.getMessage() != null) {
                    completeListener.onFail(error.getMessage(), "loginseller");
                } else {
                    completeListener.onFail("", "loginseller");
                }
            }
        });
        // Parts must be added before the request is enqueued, since the queue may start sending it
        // as soon as add is called.
        multipartRequest.addPart(new MultipartRequest.FormPart("email", email));
        multipartRequest.addPart(new MultipartRequest.FormPart("password", password));
        // Hands the request to Volley and returns immediately. The response or error listener runs
        // later, on the main thread under Volley's default delivery, so callers must not expect a
        // result when this method returns.
        requestQueue.add(multipartRequest);
    }

    /**
     * Posts a full seller sign-up form with a photo. On success the whole response is passed to
     * the listener with tag "register". delivery_period must not be null, because the loop below
     * calls size() on it.
     */
    public void Register(String name, String phone, String whatsapp, String region_id, String email, String password,
                         String password_confirmation, String method_ids,
                         ArrayList<String> delivery_period, String delivery_days, String delivery_cost, String minimum_charger,
                         String delivery_time, Bitmap photo, final OnRequestCompletedListener completeListener) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // A null photo writes nothing, so fileByteArray stays a zero-length array, yet it is still
        // attached below as the photo part. A given bitmap is encoded as JPEG at quality 90.
        if (photo != null)
            photo.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] fileByteArray = byteArrayOutputStream.toByteArray();
        ByteArrayOutputStream byteArrayOutputStream_ = new ByteArrayOutputStream();
        DataOutputStream request_body = new DataOutputStream(byteArrayOutputStream_);
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/register", null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // Unlike Login, the whole response object goes to onSuccess, so the
                            // listener must read "data" itself if it needs it.
                            completeListener.onSuccess(response, msg, "register");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "register");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "register");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                // error.getMessage() can be null, so the listener's onFail must accept a null
                // message for this tag.
                completeListener.onFail(error.getMessage(), "register");
            }
        });

        multipartRequest.addPart(new MultipartRequest.FormPart("name", name));
        multipartRequest.addPart(new MultipartRequest.FormPart("phone", phone));
        multipartRequest.addPart(new MultipartRequest.FormPart("whatsapp", whatsapp));
        // The region_id parameter is sent under the key city_id.
        multipartRequest.addPart(new MultipartRequest.FormPart("city_id", region_id));
        multipartRequest.addPart(new MultipartRequest.FormPart("delivery_method_id", method_ids));
        multipartRequest.addPart(new MultipartRequest.FormPart("delivery_cost", delivery_cost));
        multipartRequest.addPart(new MultipartRequest.FormPart("delivery_days", delivery_days));
        multipartRequest.addPart(new MultipartRequest.FormPart("minimum_charger", minimum_charger));
        // Availability is always sent as the fixed value "open"; the caller has no parameter for
        // it.
        multipartRequest.addPart(new MultipartRequest.FormPart("availability", "open"));
        multipartRequest.addPart(new MultipartRequest.FormPart("email", email));
        multipartRequest.addPart(new MultipartRequest.FormPart("password", password));
        multipartRequest.addPart(new MultipartRequest.FormPart("password_confirmation", password_confirmation));
        // The photo part is typed image/jpeg, carries the file name shown, and uses the bytes
        // produced above. With a null photo its body is empty.
        multipartRequest.addPart(new MultipartRequest.FilePart("photo", "image/jpeg", "aa.png", fileByteArray));


        // Each entry becomes an indexed form field. For example, a list ["a", "b"] adds times[0]=a
        // and then times[1]=b. An empty list adds no times fields.
        for (int i = 0; i < delivery_period.size(); i++) {
            multipartRequest.addPart(new MultipartRequest.FormPart("times[" + i + "]", delivery_period.get(i)));
        }

        requestQueue.add(multipartRequest);
    }

    /**
     * Posts a single email form part to the reset-password endpoint and passes the whole response
     * to the listener under the tag "forget".
     */
    public void ForgetPassword(String email, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/reset-password", null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // The full response, not its "data" object, is handed on for a
                            // successful request.
                            completeListener.onSuccess(response, msg, "forget");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "forget");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "forget");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                // As in the other non-Login error handlers, a null Volley message reaches onFail
                // as null.
                completeListener.onFail(error.getMessage(), "forget");
            }
        });
        multipartRequest.addPart(new MultipartRequest.FormPart("email", email));
        requestQueue.add(multipartRequest);
    }

    /**
     * Posts a code, a new password and its confirmation to the new-password endpoint. On success
     * the whole response goes to the listener with tag "resetpassword".
     */
    public void RsetPassword(String code, String password, String confirm_password, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/new-password", null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            completeListener.onSuccess(response, msg, "resetpassword");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "resetpassword");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "resetpassword");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "resetpassword");
            }
        });
        multipartRequest.addPart(new MultipartRequest.FormPart("code", code));
        multipartRequest.addPart(new MultipartRequest.FormPart("password", password));
        // The confirm_password parameter is sent under the key password_confirmation, the same key
        // Register uses.
        multipartRequest.addPart(new MultipartRequest.FormPart("password_confirmation", confirm_password));
        requestQueue.add(multipartRequest);
    }

    /**
     * Fetches the city list with a GET that has no parts and no token in the URL. The whole
     * response reaches onSuccess with tag "getcities".
     */
    public void GetCities(final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/cities-not-paginated", null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // The city data stays inside the full response, so the listener is the
                            // one that extracts the list.
                            completeListener.onSuccess(response, msg, "getcities");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "getcities");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "getcities");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "getcities");
            }
        });
        requestQueue.add(multipartRequest);
    }

    /**
     * Requests regions for a city. On success only the response's "data" object is passed on, with
     * tag "getregionbycity".
     */
    public void GetRegionByCity(String cityId, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/regions-not-paginated", null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // Fails through the catch below if "data" is absent or not a JSON
                            // object, for example when it is an array.
                            completeListener.onSuccess(response.getJSONObject("data"), msg, "getregionbycity");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "getregionbycity");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "getregionbycity");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "getregionbycity");
            }
        });
        // city_id is attached as a form part on this GET rather than appended to the URL as the
        // other GET methods do with their values.
        multipartRequest.addPart(new MultipartRequest.FormPart("city_id", cityId));
        requestQueue.add(multipartRequest);
    }

    /**
     * GETs the caller's own items. The token is appended unencoded after api_token=, so it must
     * not contain characters that need URL escaping.
     */
    public void GetMealsOfResturant(String token, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/restaurant/my-item?api_token=" + token, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // This tag "getmeals" is also used by GetMealsOfResturantById, so a
                            // listener shared by both cannot tell them apart by tag alone.
                            completeListener.onSuccess(response, msg, "getmeals");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "getmeals");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "getmeals");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "getmeals");
            }
        });
        requestQueue.add(multipartRequest);
    }

    /**
     * GETs one page of a given restaurant's items, with both values concatenated into the query
     * string. For example, id "7" and page "2" give items?restaurant_id=7&page=2.
     */
    public void GetMealsOfResturantById(String id, String page, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/items?restaurant_id=" + id + "&page=" + page, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            completeListener.onSuccess(response, msg, "getmeals");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "getmeals");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "getmeals");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "getmeals");
            }
        });
        // Turns off Volley's cache for this request, so every page fetch goes to the network
        // instead of reusing a stored response for the same URL.
        multipartRequest.setShouldCache(false);
        requestQueue.add(multipartRequest);
    }

    /**
     * Sends a GET to the URL shown with email and password form parts. On success only the "data"
     * object is passed on, under the tag "mealdeails" as spelled.
     */
    public void GetMealDetails(String email, String password, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/client/register", null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // A missing or non-object "data" raises JSONException here, which the
                            // catch turns into onFail with the tag "mealdeails".
                            completeListener.onSuccess(response.getJSONObject("data"), msg, "mealdeails");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "mealdeails");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "mealdeails");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "mealdeails");
            }
        });
        multipartRequest.addPart(new MultipartRequest.FormPart("email", email));
        multipartRequest.addPart(new MultipartRequest.FormPart("password", password));
        requestQueue.add(multipartRequest);
    }

    /**
     * GETs a page of the caller's orders filtered by state. The whole response is passed on with
     * tag "myorders".
     */
    public void GetMyOrders(String type, String api_token, String page, final OnRequestCompletedListener completeListener) {

        // Values are joined in the order token, state, page. For example, type "pending" and page
        // "1" end the URL with &state=pending&page=1. None of the values is URL-encoded.
        String url = "https://backend.example/api/v1/restaurant/my-orders?api_token=" + api_token + "&state=" + type + "&page=" + page;
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.GET, url, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            completeListener.onSuccess(response, msg, "myorders");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "myorders");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "myorders");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "myorders");
            }
        });
        requestQueue.add(multipartRequest);
    }

    /**
     * GETs the commissions endpoint with the token in the query string and passes the whole
     * response on under tag "comission".
     */
    public void GetComission(String token, final OnRequestCompletedListener completeListener) {

        String url = "https://backend.example/api/v1/restaurant/commissions?api_token=" + token;
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.GET, url, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // The listener receives the complete response, so any totals or lists
                            // inside it are read by the caller.
                            completeListener.onSuccess(response, msg, "comission");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "comission");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "comission");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "comission");
            }
        });
        requestQueue.add(multipartRequest);
    }

    /**
     * GETs a page of the caller's offers, with the token and page in the query string. The whole
     * response goes to onSuccess with tag "showoffers".
     */
    public void GetMyOffers(String token, String page, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/restaurant/my-offers?api_token=" + token + "&page=" + page, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            completeListener.onSuccess(response, msg, "showoffers");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "showoffers");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "showoffers");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "showoffers");
            }
        });
        requestQueue.add(multipartRequest);
    }

    /**
     * GETs a page of reviews. The id is placed in the URL path, so for id "5" and page "1" the URL
     * ends /restaurant/5/reviews?page=1. The tag is "comments".
     */
    public void GetComments(String id, String page, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/restaurant/" + id + "/reviews?page=" + page, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            completeListener.onSuccess(response, msg, "comments");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "comments");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "comments");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "comments");
            }
        });
        requestQueue.add(multipartRequest);
    }

    /**
     * GETs the delivery-times list with no parameters and passes the whole response on under tag
     * "intervals".
     */
    public void GetIntervals(final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/delivery-times", null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            completeListener.onSuccess(response, msg, "intervals");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "intervals");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "intervals");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "intervals");
            }
        });
        requestQueue.add(multipartRequest);
    }


    /**
     * Posts a contact message. The parameter order differs from the part order: type is added
     * before content even though content comes first in the signature. On success only "data" is
     * passed on, with tag "contactus".
     */
    public void AddComplaint(String name, String email, String phone, String content, String type, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/contact", null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // If the server's success reply has no "data" object, the caller gets
                            // onFail from the catch, not onSuccess.
                            completeListener.onSuccess(response.getJSONObject("data"), msg, "contactus");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "contactus");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "contactus");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "contactus");
            }
        });
        multipartRequest.addPart(new MultipartRequest.FormPart("name", name));
        multipartRequest.addPart(new MultipartRequest.FormPart("email", email));
        multipartRequest.addPart(new MultipartRequest.FormPart("phone", phone));
        multipartRequest.addPart(new MultipartRequest.FormPart("type", type));
        multipartRequest.addPart(new MultipartRequest.FormPart("content", content));

        requestQueue.add(multipartRequest);
    }

    /**
     * Posts new values for an existing item, identified by id, with the token in the query string.
     * On success only "data" is passed on, under tag "updateitem".
     */
    public void UpdateItemDetails(String api_token, String id, String name, String desc, String price,
                                  String time, Bitmap photo, final OnRequestCompletedListener completeListener) {

        // The same photo encoding as in Register: JPEG at quality 90, or a zero-length array when
        // photo is null.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (photo != null)
            photo.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] fileByteArray = byteArrayOutputStream.toByteArray();
        ByteArrayOutputStream byteArrayOutputStream_ = new ByteArrayOutputStream();
        DataOutputStream request_body = new DataOutputStream(byteArrayOutputStream_);
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/update-item?api_token=" + api_token, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            completeListener.onSuccess(response.getJSONObject("data"), msg, "updateitem");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "updateitem");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "updateitem");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "updateitem");
            }
        });

        // The item id goes in the body as item_id, while the token stays in the URL.
        multipartRequest.addPart(new MultipartRequest.FormPart("item_id", id));
        multipartRequest.addPart(new MultipartRequest.FormPart("name", name));
        multipartRequest.addPart(new MultipartRequest.FormPart("description", desc));
        multipartRequest.addPart(new MultipartRequest.FormPart("price", price));
        multipartRequest.addPart(new MultipartRequest.FormPart("preparing_time", time));
        // The photo part is always attached, so an update sent with a null photo still includes an
        // empty photo part.
        multipartRequest.addPart(new MultipartRequest.FilePart("photo", "image/jpeg", "aa.png", fileByteArray));
        requestQueue.add(multipartRequest);
    }

    /**
     * Posts an item_id with the token in the query string. On success the whole response goes to
     * the listener with tag "deleteitem".
     */
    public void DeleteItem(String api_token, String id, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/delete-item?api_token=" + api_token, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            completeListener.onSuccess(response, msg, "deleteitem");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "deleteitem");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "deleteitem");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "deleteitem");
            }
        });
        multipartRequest.addPart(new MultipartRequest.FormPart("item_id", id));

        requestQueue.add(multipartRequest);
    }

    /**
     * Posts a new item with name, description, price, preparing time and photo. On success only
     * the "data" object is passed on, under tag "additem".
     */
    public void AddNewItem(String api_token, String name, String desc, String price,
                           String time, Bitmap photo, final OnRequestCompletedListener completeListener) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (photo != null)
            photo.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] fileByteArray = byteArrayOutputStream.toByteArray();
        ByteArrayOutputStream byteArrayOutputStream_ = new ByteArrayOutputStream();
        DataOutputStream request_body = new DataOutputStream(byteArrayOutputStream_);
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/new-item?api_token=" + api_token, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // Depends on the server returning the created item under "data";
                            // otherwise the catch reports onFail with the JSON exception's
                            // message.
                            completeListener.onSuccess(response.getJSONObject("data"), msg, "additem");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "additem");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "additem");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "additem");
            }
        });
        multipartRequest.addPart(new MultipartRequest.FormPart("name", name));
        multipartRequest.addPart(new MultipartRequest.FormPart("description", desc));
        multipartRequest.addPart(new MultipartRequest.FormPart("price", price));
        multipartRequest.addPart(new MultipartRequest.FormPart("preparing_time", time));
        multipartRequest.addPart(new MultipartRequest.FilePart("photo", "image/jpeg", "aa.png", fileByteArray));

        requestQueue.add(multipartRequest);
    }

    /**
     * Posts a new offer. start and end are sent unchanged as starting_at and ending_at strings, so
     * the caller formats them as the server expects. The whole response goes to onSuccess with tag
     * "addoffer".
     */
    public void AddNewOffer(String api_token, String name, String desc, String price,
                            String start, String end, Bitmap photo, final OnRequestCompletedListener completeListener) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (photo != null)
            photo.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] fileByteArray = byteArrayOutputStream.toByteArray();
        ByteArrayOutputStream byteArrayOutputStream_ = new ByteArrayOutputStream();
        DataOutputStream request_body = new DataOutputStream(byteArrayOutputStream_);
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/new-offer?api_token=" + api_token, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // Unlike AddNewItem, the full response rather than its "data" object
                            // is passed on.
                            completeListener.onSuccess(response, msg, "addoffer");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "addoffer");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "addoffer");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "addoffer");
            }
        });
        multipartRequest.addPart(new MultipartRequest.FormPart("name", name));
        multipartRequest.addPart(new MultipartRequest.FormPart("description", desc));
        multipartRequest.addPart(new MultipartRequest.FormPart("price", price));
        multipartRequest.addPart(new MultipartRequest.FormPart("starting_at", start));
        multipartRequest.addPart(new MultipartRequest.FormPart("ending_at", end));
        multipartRequest.addPart(new MultipartRequest.FilePart("photo", "image/jpeg", "aa.png", fileByteArray));

        requestQueue.add(multipartRequest);
    }

    /**
     * Confirms an order. Here the token is sent as an api_token form part in the body rather than
     * in the query string as in the other token methods. The whole response is passed on with tag
     * "confirmd".
     */
    public void ConfirmDeliveryOrder(String api_token, String id, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/confirm-order", null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            completeListener.onSuccess(response, msg, "confirmd");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "confirmd");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "confirmd");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "confirmd");
            }
        });
        multipartRequest.addPart(new MultipartRequest.FormPart("api_token", api_token));
        multipartRequest.addPart(new MultipartRequest.FormPart("order_id", id));
        requestQueue.add(multipartRequest);
    }

    /**
     * Posts an order_id with the token in the query string. Success reports carry no data at all,
     * only the message and the tag "accept".
     */
    public void AcceptOrder(String api_token, String id, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/accept-order?api_token=" + api_token, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // The first argument is null, so a listener handling the "accept" tag
                            // must not read fields from the data argument.
                            completeListener.onSuccess(null, msg, "accept");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "accept");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "accept");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "accept");
            }
        });
        multipartRequest.addPart(new MultipartRequest.FormPart("order_id", id));
        requestQueue.add(multipartRequest);
    }

    /**
     * Mirrors AcceptOrder against the reject endpoint. Success passes null data with tag "reject".
     */
    public void RejectOrder(String api_token, String id, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/reject-order?api_token=" + api_token, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            // As with "accept", the data argument is null here, so only msg and
                            // the tag carry information.
                            completeListener.onSuccess(null, msg, "reject");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "reject");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "reject");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "reject");
            }
        });
        multipartRequest.addPart(new MultipartRequest.FormPart("order_id", id));
        requestQueue.add(multipartRequest);
    }

    /**
     * Posts the seller's profile with the token in the query string, using the same fields as
     * Register plus a fixed delivery_period. On success only "data" is passed on, with tag
     * "updateprofile". delivery_period must not be null.
     */
    public void updateSellerData(String api_token, String name, String phone, String whatsapp, String region_id,
                                 String email, String password,
                                 String password_confirmation, String method_ids,
                                 ArrayList<String> delivery_period, String delivery_days, String delivery_cost, String minimum_charger,
                                 String delivery_time, Bitmap photo, final OnRequestCompletedListener completeListener) {

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        if (photo != null)
            photo.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
        byte[] fileByteArray = byteArrayOutputStream.toByteArray();
        ByteArrayOutputStream byteArrayOutputStream_ = new ByteArrayOutputStream();
        DataOutputStream request_body = new DataOutputStream(byteArrayOutputStream_);
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/profile?api_token=" + api_token, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            completeListener.onSuccess(response.getJSONObject("data"), msg, "updateprofile");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "updateprofile");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "updateprofile");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "updateprofile");
            }
        });
        multipartRequest.addPart(new MultipartRequest.FormPart("name", name));
        multipartRequest.addPart(new MultipartRequest.FormPart("phone", phone));
        multipartRequest.addPart(new MultipartRequest.FormPart("whatsapp", whatsapp));
        multipartRequest.addPart(new MultipartRequest.FormPart("city_id", region_id));
        multipartRequest.addPart(new MultipartRequest.FormPart("delivery_method_id", method_ids));
        // A fixed delivery_period of "1" is always sent, separately from the caller's
        // delivery_period list, which goes out below as the indexed times fields.
        multipartRequest.addPart(new MultipartRequest.FormPart("delivery_period", "1"));
        multipartRequest.addPart(new MultipartRequest.FormPart("delivery_cost", delivery_cost));
        multipartRequest.addPart(new MultipartRequest.FormPart("delivery_days", delivery_days));
        multipartRequest.addPart(new MultipartRequest.FormPart("minimum_charger", minimum_charger));
        multipartRequest.addPart(new MultipartRequest.FormPart("availability", "open"));
        multipartRequest.addPart(new MultipartRequest.FormPart("email", email));
        multipartRequest.addPart(new MultipartRequest.FormPart("password", password));
        multipartRequest.addPart(new MultipartRequest.FormPart("password_confirmation", password_confirmation));
        // The photo part is attached even when photo is null, in which case it carries zero bytes.
        multipartRequest.addPart(new MultipartRequest.FilePart("photo", "image/jpeg", "aa.png", fileByteArray));


        // Builds the same indexed keys as Register. Three entries give times[0], times[1] and
        // times[2], in list order.
        for (int i = 0; i < delivery_period.size(); i++) {
            multipartRequest.addPart(new MultipartRequest.FormPart("times[" + i + "]", delivery_period.get(i)));
        }

        requestQueue.add(multipartRequest);
    }

    /**
     * Posts a state value with the token in the query string. The whole response goes to
     * onSuccess, and the tag is the string "ChangeResturantState", matching the method name.
     */
    public void ChangeResturantState(String api_token, String state, final OnRequestCompletedListener completeListener) {
        MultipartRequest multipartRequest = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/restaurant/change-state?api_token=" + api_token, null, completeListener, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("response", response.toString());
                String msg = "";
                try {
                    if (response.has("msg")) {
                        msg = response.get("msg").toString();
                    }
                    if (response.has("status")) {
                        if (response.get("status").toString().equalsIgnoreCase("1")) {
                            completeListener.onSuccess(response, msg, "ChangeResturantState");
                        } else {
                            if (response.has("msg")) {
                                completeListener.onFail(msg, "ChangeResturantState");
                            }
                        }
                    }
                } catch (Exception e) {
                    completeListener.onFail(e.getMessage().toString(), "ChangeResturantState");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "ChangeResturantState");
            }
        });
        // state is passed through as given, so the caller supplies whatever value the server
        // accepts.
        multipartRequest.addPart(new MultipartRequest.FormPart("state", state));
        requestQueue.add(multipartRequest);
    }

}
