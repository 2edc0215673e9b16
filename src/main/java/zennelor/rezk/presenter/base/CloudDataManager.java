/*
 * Sends the app's backend calls through one shared Volley queue and turns each reply into a
 * callback on an OnRequestCompletedListener, labelled with a short tag string per call. Each
 * public method builds a URL, creates a MultipartRequest, MultipartArrayRequest or CustomRequest
 * with its own anonymous listeners, attaches form fields and JPEG image parts, and then enqueues
 * it. Replies come back later through those listeners and never through a return value. Most
 * object replies are judged by their status field: a value that prints as 1 goes to onSuccess with
 * the whole response and its msg, and other values go to onFail. Callers must get the singleton
 * from getInstance before any call. The request queue is the only state the calls share.
 */
package zennelor.rezk.presenter.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.android.volley.toolbox.Volley;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One instance serves the whole process through the static field below. Callers never construct it
 * themselves, so every request from every screen goes into the same queue and is served by that
 * queue's worker threads.
 */
public class CloudDataManager {
    /**
     * Created once in the constructor and never replaced. Every public method ends by adding its
     * finished request here, and that call is the point at which Volley may start sending it.
     */
    private final RequestQueue requestQueue;
    /**
     * Null until the first getInstance call. After that it holds the one instance for the life of
     * the process, so its queue is reused by all later calls.
     */
    private static CloudDataManager instance;

    private CloudDataManager(Context context) {
        // Volley.newRequestQueue builds the queue and starts its dispatcher threads from the given
        // context. This class keeps no reference to the context itself, only to the queue that was
        // built from it.
        requestQueue = Volley.newRequestQueue(context);
    }

    /**
     * Creates the instance lazily on first use. Only the first caller's context is used to build
     * the queue. Later calls return the same object and ignore the context they pass in, so any
     * context handed over after the first has no effect here.
     */
    public static CloudDataManager getInstance(Context context) {
        if (instance == null)
            instance = new CloudDataManager(context);
        return instance;
    }

    // Login
    public void Login(final String email, final String password, final OnRequestCompletedListener completeListener) {
        // Posts email and password as two multipart form fields. The request is built first, its
        // parts are attached, and only then is it enqueued. Once a request is in the queue Volley
        // may read its body on a worker thread, so no part should be added after the add call at
        // the end of the method. The reply tag is login.
        final MultipartRequest request = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/login", null, completeListener,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        // Starts as an empty string, so a successful reply that carries no msg
                        // still gives onSuccess a non-null message.
                        String msg = "";
                        try {
                            if (response.has("msg")) {
                                msg = response.get("msg").toString();
                            }
                            if (response.has("status")) {
                                // Comparing the printed value accepts both a JSON number and a
                                // JSON string. Status 1 and status "1" both print as 1 and
                                // succeed. Status 0, "0", or 1.0 (which prints as 1.0) all take
                                // the failure branch. The ignore-case comparison makes no
                                // difference for the digit itself.
                                if (response.get("status").toString().equalsIgnoreCase("1")) {
                                    // Login passes the whole response, like the other calls; the
                                    // listener reads "data" from it.
                                    completeListener.onSuccess(response, msg, "login");
                                } else {
                                    // The failure branch reports only when the reply carries msg,
                                    // and the message passed to the caller is that msg text,
                                    // already read above.
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "login");
                                }
                            }
                        } catch (Exception e1) {
                            // This try also wraps the calls to the listener. An exception thrown
                            // inside the caller's own onSuccess or onFail is caught here and
                            // reported as onFail with tag login, so a caller can see onFail after
                            // onSuccess has already run for the same reply.
                            completeListener.onFail(e1.getMessage().toString(), "login");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                // Every Volley error reaches the listener, with a null message when Volley gives
                // none. This rule holds for every handler below.
                completeListener.onFail(error.getMessage(), "login");
            }
        });
        // The field names email and password are the keys the server reads. The values are passed
        // to FormPart exactly as the caller supplied them.
        request.addPart(new MultipartRequest.FormPart("email", email));
        request.addPart(new MultipartRequest.FormPart("password", password));

        requestQueue.add(request);
    }

    //    Register
    public void Register(final String categorie, final String cityId, final String username, final String email, final String phone, final String password
            , final String confirm, ArrayList<String> categories, final String plan_id, final String type, final OnRequestCompletedListener completeListener) {

        // Posts a new account to the register path. The account fields are always sent, while the
        // category field and plan field are sent only when the arguments call for them, as worked
        // out below. Replies use the tag register, through the same status rule as login.
        final MultipartRequest request = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/register", null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "register");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "register");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "register");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "register");
            }
        });


        // These seven fields are attached on every call, even when a value is null. The confirm
        // argument goes under password_confirmation next to password, and username is sent under
        // name.
        request.addPart(new MultipartRequest.FormPart("city_id", cityId));
        request.addPart(new MultipartRequest.FormPart("type", type));
        request.addPart(new MultipartRequest.FormPart("password_confirmation", confirm));
        request.addPart(new MultipartRequest.FormPart("password", password));
        request.addPart(new MultipartRequest.FormPart("email", email));
        request.addPart(new MultipartRequest.FormPart("phone", phone));
        request.addPart(new MultipartRequest.FormPart("name", username));

        // Chooses between one plain categories field and an indexed list. The size test comes
        // before get(0), so an empty list never reaches the index. A null or empty list, or one
        // whose first entry is all in any letter case, sends only the single categorie value, and
        // sends nothing when that is null as well. Example: ["all", "5"] sends only categorie,
        // while ["3", "7"] sends two indexed fields numbered 0 and 1 with the values 3 and 7.
        if (categories == null || categories.size() == 0 || categories.get(0).equalsIgnoreCase("all")) {
            if (categorie != null)
                request.addPart(new MultipartRequest.FormPart("categories", categorie));
        } else {
            // Each entry keeps its list position as the index in its field name, so the order of
            // the list is the order the server sees. Duplicate entries are sent as separate
            // fields.
            for (int i = 0; i < categories.size(); i++) {
                request.addPart(new MultipartRequest.FormPart(" categories[" + i + "]", categories.get(i)));
            }
        }
        // plan_id is optional. When it is null the field is left out entirely rather than sent
        // with an empty value.
        if (plan_id != null)
            request.addPart(new MultipartRequest.FormPart("plan_id", plan_id));
        requestQueue.add(request);
    }

    //    update profile
    public void UpdateProfile(String token, String category, String username, String email, String phone, final String password
            , final String confirm, Bitmap bitmap, final OnRequestCompletedListener completeListener) {
        // Holds the JPEG bytes of the logo. When bitmap is null the array is empty, because the
        // stream is read whether or not anything was written to it.
        final byte[] fileByteArray;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Quality 100 is the top of the 0 to 100 range that Bitmap.compress accepts. The picture
        // is therefore re-encoded with the least loss and the largest size.
        if (bitmap != null)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
        fileByteArray = byteArrayOutputStream.toByteArray();

        // Sends the update to the profile host, not the backend host that the other calls use. The
        // token is carried in the query string. The fields here are named mobile and category_id,
        // while updateMyInfo further down posts phone and categories to the backend host. Replies
        // use the tag updateprofile.
        final MultipartRequest request = new MultipartRequest(Request.Method.POST, "https://profile.example/api/v1/client/profile?api_token=" + token, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "updateprofile");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "updateprofile");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "updateprofile");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "updateprofile");
            }
        });


        // All six text fields are attached whether or not their values are null. Only the logo
        // part below depends on an argument.
        request.addPart(new MultipartRequest.FormPart("name", username));
        request.addPart(new MultipartRequest.FormPart("mobile", phone));
        request.addPart(new MultipartRequest.FormPart("category_id", category));
        request.addPart(new MultipartRequest.FormPart("email", email));
        request.addPart(new MultipartRequest.FormPart("password", password));
        request.addPart(new MultipartRequest.FormPart("password_confirmation", confirm));

        // The test is on bitmap, which matches the compress step above. As a result the logo part
        // is present exactly when an image was passed in, and the empty array is never sent.
        if (bitmap != null)
            request.addPart(new MultipartRequest.FilePart("logo", "image/jpeg", "a3.png", fileByteArray));

        requestQueue.add(request);
    }

    //    ForgetPassword
    public void ForgetPassword(final String email, final OnRequestCompletedListener completeListener) {
        // Asks the server to start a password reset for one email address. The email is the only
        // field sent. Replies use the tag forget.
        final MultipartRequest request = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/reset-password", null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "forget");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "forget");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "forget");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "forget");
            }
        });

        request.addPart(new MultipartRequest.FormPart("email", email));

        requestQueue.add(request);
    }

    //    ResetPassword
    public void RsetPassword(final String code, final String password, final String confirm, final OnRequestCompletedListener completeListener) {
        // Sets a new password from the code the user received, together with the new password and
        // its confirmation. Replies use the tag resetpassword, under the same status rule as the
        // other calls.
        final MultipartRequest request = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/new-password", null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "resetpassword");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "resetpassword");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "resetpassword");
            }
        });

        // code, password and password_confirmation are sent as given, even when they are null. The
        // two password values are not compared with each other in this method.
        request.addPart(new MultipartRequest.FormPart("code", code));
        request.addPart(new MultipartRequest.FormPart("password", password));
        request.addPart(new MultipartRequest.FormPart("password_confirmation", confirm));

        requestQueue.add(request);
    }

    //    Get Cities
    public void GetCities(final OnRequestCompletedListener completeListener) {
        // A GET with no parts and no query string. It fetches the city list, and the reply arrives
        // under tag getcities through the usual status check.
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/cities", null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "getcities");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "getcities");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "getcities");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "getcities");
            }
        });


        requestQueue.add(request);
    }

    //   Get Bakat
    public void GetBakat(final OnRequestCompletedListener completeListener) {
        // Fetches the plans list with a bare GET. The reply is tagged plans, and it goes to
        // onSuccess only when its status prints as 1.
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/plans", null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "plans");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "plans");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "plans");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "plans");
            }
        });

        requestQueue.add(request);
    }

    //   Get Main Categories
    public void GetMainCategories(final OnRequestCompletedListener completeListener, String ParentCatId, String cityId) {
        // The base URL is used unchanged when cityId is null. Otherwise city_id becomes the only
        // query parameter. Example: cityId 12 gives categories?city_id=12.
        String urll = "https://backend.example/api/v1/categories";
        if (cityId != null) {
            urll += "?city_id=" + cityId;
        }
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    // The reply is tagged getcats whether or not a city filter was
                                    // applied, so the tag alone does not tell the caller which URL
                                    // was fetched.
                                    completeListener.onSuccess(response, msg, "getcats");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "getcats");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "getcats");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "getcats");
            }
        });

        requestQueue.add(request);
    }

    //   AddComplaint
    public void AddComplaint(final String email, final String header, final String message, final OnRequestCompletedListener completeListener, Bitmap bitmap) {

        // The bytes are taken before the request is built, with an empty array when bitmap is
        // null. The array is only sent when the bitmap test below passes.
        final byte[] fileByteArray1;
        ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();

        if (bitmap != null)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream1);

        fileByteArray1 = byteArrayOutputStream1.toByteArray();


        // Posts a contact message. The header argument travels as subject and the message argument
        // as content. The picture, when one is given, goes as a file part named receipt. Replies
        // use the tag contactus.
        MultipartRequest request = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/contact", null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "contactus");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "contactus");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "contactus");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "contactus");
            }
        });

        request.addPart(new MultipartRequest.FormPart("subject", header));
        request.addPart(new MultipartRequest.FormPart("email", email));
        request.addPart(new MultipartRequest.FormPart("content", message));

        if (bitmap != null)
            request.addPart(new MultipartRequest.FilePart("receipt", "image/jpeg", "a3.png", fileByteArray1));
        requestQueue.add(request);
    }

    //    search
    public void Search(String keyword, final OnRequestCompletedListener completeListener, int page, String token) {

        // keyword is encoded for the query string; token and page are joined as given.
        String url = "https://backend.example/api/v1/ads?keyword=" + Uri.encode(keyword) + "&api_token=" + token + "&page=" + page;
        // Example URL: keyword "red car", token abc and page 2 give
        // ads?keyword=red%20car&api_token=abc&page=2. Replies are tagged MyAds, the same tag
        // GetAdSOfCategory uses, so a listener shared by both cannot tell the two replies apart by
        // their tag.
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, url, null, completeListener, new Response.Listener<JSONObject>() {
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
                            completeListener.onSuccess(response, msg, "MyAds");
                        } else {
                            if (response.has("msg"))
                                completeListener.onFail(msg, "MyAds");
                        }
                    }
                } catch (Exception e1) {
                    // As in the other handlers, an exception thrown by the caller's own onSuccess
                    // lands in this catch and is reported as onFail with the same MyAds tag.
                    completeListener.onFail(e1.getMessage().toString(), "MyAds");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "MyAds");
            }
        });
        requestQueue.add(request);
    }

    //    get Advertiser Notification
    public void getNotificationsAdvertiser(String token, String page, final OnRequestCompletedListener completeListener) {

        // The token and page travel in the query string. The client variant below uses the same
        // tag, so the caller has to know which of the two it started.
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/advertiser/notifications"
                + "?api_token=" + token + "&page=" + page, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "notfications");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "notfications");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "notfications");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "notfications");
            }
        });

        requestQueue.add(request);
    }


    //    Get Client Notification
    public void getNotificationsClient(String token, String page, final OnRequestCompletedListener completeListener) {

        // Uses the same query layout as the advertiser variant above, against the client path.
        // Example: token abc and page 3 give client/notifications?api_token=abc&page=3. The reply
        // tag is the same notfications tag.
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/client/notifications"
                + "?api_token=" + token + "&page=" + page, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "notfications");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "notfications");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "notfications");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "notfications");
            }
        });

        requestQueue.add(request);

    }

    //    get My Favourits
    public void GetMyFavourits(final OnRequestCompletedListener completeListener, String page, String token) {

        // Lists the client's favourites one page at a time. Example: page 1 and token abc give
        // my-favourites?api_token=abc&page=1. In this signature the listener comes first, ahead of
        // page and token. Replies use the tag MyFavourites.
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/client/my-favourites"
                + "?api_token=" + token + "&page=" + page, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "MyFavourites");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "MyFavourites");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "MyFavourites");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "MyFavourites");
            }
        });

        requestQueue.add(request);
    }

    //    Get My Categories
    public void GetMyCategories(String id, final OnRequestCompletedListener completeListener) {

        // Uses MultipartArrayRequest, so the reply is handled as a bare JSON array rather than an
        // object with status and msg. Nothing is checked, and the array goes straight to the
        // two-argument onSuccess. Example: id 42 gives categories-not-paginated?client_id=42.
        final MultipartArrayRequest request = new MultipartArrayRequest(Request.Method.GET, "https://backend.example/api/v1/categories-not-paginated"
                + "?client_id=" + id, null, completeListener,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Any exception thrown by the caller's onSuccess is caught and turned
                            // into onFail with tag MyCategories. Transport errors go through the
                            // error listener with the same tag.
                            completeListener.onSuccess(response, "MyCategories");
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "MyCategories");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "MyCategories");
            }
        });
        requestQueue.add(request);
    }

    /**
     * Posts the full profile to the backend client/profile path, with the token in the query
     * string. Its fields match Register's, follow the same categories rule, and add an optional
     * logo. Replies use the tag updateMyInfo.
     */
    public void updateMyInfo(Bitmap bitmap, String categorie, String token, String username, String email, String phone, String password, String confirm,
                             String cityId, String type, String plan_id, ArrayList<String> cats, final OnRequestCompletedListener completeListener) {
        // Holds the logo's JPEG bytes at quality 100, or an empty array when no bitmap is given.
        final byte[] fileByteArray1;
        ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();

        if (bitmap != null)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream1);

        fileByteArray1 = byteArrayOutputStream1.toByteArray();

        final MultipartRequest request = new MultipartRequest(Request.Method.POST, "https://backend.example/api/v1/client/profile?api_token=" + token, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "updateMyInfo");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "updateMyInfo");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "updateMyInfo");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "updateMyInfo");
            }
        });


        request.addPart(new MultipartRequest.FormPart("city_id", cityId));
        request.addPart(new MultipartRequest.FormPart("type", type));
        request.addPart(new MultipartRequest.FormPart("password_confirmation", confirm));
        request.addPart(new MultipartRequest.FormPart("password", password));
        request.addPart(new MultipartRequest.FormPart("email", email));
        request.addPart(new MultipartRequest.FormPart("phone", phone));
        request.addPart(new MultipartRequest.FormPart("name", username));
        // Uses the same category rule as Register. A null or empty cats list, or one whose first
        // entry is all, sends the single categorie value when it is present. Otherwise each entry
        // of cats is sent as an indexed field. Example: cats ["2"] sends one indexed field 0 with
        // the value 2, and categorie is not sent at all.
        if (cats == null || cats.size() == 0 || cats.get(0).equalsIgnoreCase("all")) {
            if (categorie != null)
                request.addPart(new MultipartRequest.FormPart("categories", categorie));
        } else {
            for (int i = 0; i < cats.size(); i++) {
                request.addPart(new MultipartRequest.FormPart(" categories[" + i + "]", cats.get(i)));
            }
        }
        if (plan_id != null)
            request.addPart(new MultipartRequest.FormPart("plan_id", plan_id));

        // The logo part exists only when a bitmap was given, so an update without a picture leaves
        // the logo field out of the body.
        if (bitmap != null)
            request.addPart(new MultipartRequest.FilePart("logo", "image/jpeg", "a1.png", fileByteArray1));

        requestQueue.add(request);
    }

    //  get My Ads of Category
    public void GetAdSOfCategory(String categorieId, String clientId, final OnRequestCompletedListener completeListener, int page, String token) {

        // Every argument is joined into the query as given, in this order: client, category,
        // token, page. Example: category 5, client 9, token abc and page 1 give
        // ads?client_id=9&category_id=5&api_token=abc&page=1. Replies use the tag MyAds, which
        // Search also uses.
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/ads?client_id=" + clientId + "&category_id=" + categorieId + "&api_token=" + token + "&page=" + page, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "MyAds");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "MyAds");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "MyAds");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "MyAds");
            }
        });

        requestQueue.add(request);
    }

    //    SearchCategory
    public void SearchCategory(final String keyword, final OnRequestCompletedListener completeListener) {

        // The keyword is joined to the query string as it was passed in. The reply is tagged
        // search.
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/search-categories?keyword=" + keyword, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "search");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "search");
                                }
                            }
                        } catch (Exception e1) {

                            completeListener.onFail(e1.getMessage().toString(), "search");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "search");
            }
        });


        requestQueue.add(request);
    }

    //    get Advertiser Ads
    public void getMyAds(String token, String page, final OnRequestCompletedListener completeListener) {

        // The token and page travel in the query string.
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/advertiser/my-ads?api_token=" + token + "&page=" + page, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    // Tagged Myadds, which differs in letter case from the MyAds
                                    // tag used by Search and GetAdSOfCategory. A listener that
                                    // compares tags exactly therefore treats these replies as
                                    // separate from those two.
                                    completeListener.onSuccess(response, msg, "Myadds");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "Myadds");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "Myadds");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "Myadds");
            }
        });

        requestQueue.add(request);
    }

    //   get Settings
    public void getSettings(final OnRequestCompletedListener completeListener) {

        // Fetches the settings object with a bare GET. The reply goes to onSuccess under tag
        // settings only when its status prints as 1.
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, "https://backend.example/api/v1/settings", null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "settings");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "settings");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "settings");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "settings");
            }
        });

        requestQueue.add(request);
    }

    /**
     * category_id is always part of the query, while city_id and page are added only when they are
     * non-null. Example: categoryId 4, cityId null and pager 2 give
     * clients?type=advertiser&category_id=4&page=2. The type=advertiser parameter is fixed.
     * Replies use the tag getadvertisers.
     */
    public void GetAdvertiser(final OnRequestCompletedListener completeListener, String categoryId, String cityId, String pager) {
        String urll = "https://backend.example/api/v1/clients?type=advertiser&category_id=" + categoryId;
        if (cityId != null) {
            urll += "&city_id=" + cityId;
        }
        if (pager != null) {
            urll += "&page=" + pager;
        }
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "getadvertisers");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "getadvertisers");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "getadvertisers");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "getadvertisers");
            }
        });

        requestQueue.add(request);
    }

    //   getItemDetails
    public void getItemDetails(final OnRequestCompletedListener completeListener, String id, String token) {
        // The token is optional for this call. Without it, the URL carries only the id. Example:
        // id 7 with a null token gives show-ad?id=7. With token abc it gives
        // show-ad?id=7&api_token=abc. Replies use the tag details.
        String urll = "https://backend.example/api/v1/advertiser/show-ad?id=" + id;

        if (token != null)
            urll += "&api_token=" + token;
        final MultipartRequest request = new MultipartRequest(Request.Method.GET, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "details");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "details");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "details");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "details");
            }
        });

        requestQueue.add(request);
    }

    //   RemoveFavourite
    public void RemoveFavourite(String token, String id, final OnRequestCompletedListener completeListener) {
        // Removes one ad from the favourites by posting it as the first element of the ads array.
        // This is the same path and field shape that DeleteSeveralFav uses for many ads, with the
        // token in the query string. Replies use the tag un_fav.
        String urll = "https://backend.example/api/v1/client/un-favourite-ad?api_token=" + token;

        final MultipartRequest request = new MultipartRequest(Request.Method.POST, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "un_fav");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "un_fav");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "un_fav");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "un_fav");
            }
        });

        request.addPart(new MultipartRequest.FormPart("ads[0]", id));


        requestQueue.add(request);
    }

    //   addFavourites
    public void AddFavourite(String token, String id, final OnRequestCompletedListener completeListener) {
        // Adds one ad to the favourites. Unlike removal, the id goes in a plain ad_id field and is
        // posted to a different path. The token stays in the query string. Replies use the tag
        // add_fav.
        String urll = "https://backend.example/api/v1/client/favourite-ad?api_token=" + token;

        final MultipartRequest request = new MultipartRequest(Request.Method.POST, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "add_fav");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "add_fav");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "add_fav");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "add_fav");
            }
        });

        request.addPart(new MultipartRequest.FormPart("ad_id", id));


        requestQueue.add(request);
    }

    //    add Adds
    public void addAdds(final String cityid, String token, String title, Bitmap bitmap1, String description, String lat_v, String lang_v,
                        String categoryId, Bitmap bitmap2, Bitmap bitmap3,
                        Bitmap bitmap4, Bitmap bitmap5, String face, String twi, String ints, String you, String snap, final OnRequestCompletedListener completeListener) {

        // Five byte arrays, one for each photo slot. A null bitmap leaves its slot's array empty
        // and, further down, leaves its file part out of the request.
        final byte[] fileByteArray1, fileByteArray2, fileByteArray3, fileByteArray4, fileByteArray5;
        ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
        ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
        ByteArrayOutputStream byteArrayOutputStream3 = new ByteArrayOutputStream();
        ByteArrayOutputStream byteArrayOutputStream4 = new ByteArrayOutputStream();
        ByteArrayOutputStream byteArrayOutputStream5 = new ByteArrayOutputStream();

        // Each bitmap is compressed into its own stream, so an array never holds more than one
        // picture, even when some of the slots are null.
        if (bitmap1 != null)
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream1);
        if (bitmap2 != null)
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream2);
        if (bitmap3 != null)
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream3);
        if (bitmap4 != null)
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream4);
        if (bitmap5 != null)
            bitmap5.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream5);


        fileByteArray1 = byteArrayOutputStream1.toByteArray();
        fileByteArray2 = byteArrayOutputStream2.toByteArray();
        fileByteArray3 = byteArrayOutputStream3.toByteArray();
        fileByteArray4 = byteArrayOutputStream4.toByteArray();
        fileByteArray5 = byteArrayOutputStream5.toByteArray();


        // For this call the token travels as an api_token form field in the body, rather than in
        // the query string as in the profile and favourite calls.
        String urll = "https://backend.example/api/v1/advertiser/new-ad";

        final MultipartRequest request = new MultipartRequest(Request.Method.POST, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        String msg = "";
                        try {
                            // This handler reads msg only after choosing a branch, and it answers
                            // every reply that parses. Status 1 gives onSuccess. Any other status
                            // gives onFail with msg, or with an empty string when msg is absent. A
                            // reply with no status field gives onFail with a null message.
                            // Example: a reply of {"status":0} reaches onFail with an empty
                            // message under tag add_adds.
                            if (response.has("status")) {
                                if (response.getString("status").equalsIgnoreCase("1")) {
                                    if (response.has("msg")) {
                                        msg = response.get("msg").toString();
                                    }
                                    completeListener.onSuccess(response, msg, "add_adds");
                                } else {
                                    if (response.has("msg")) {
                                        msg = response.get("msg").toString();
                                    }
                                    completeListener.onFail(msg, "add_adds");
                                }
                            } else
                                completeListener.onFail(null, "add_adds");
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "add_adds");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "add_adds");
            }
        });

        // These seven text fields are always sent. The lang_v value goes under longitude and lat_v
        // under latitude. The title is sent under name.
        request.addPart(new MultipartRequest.FormPart("city_id", cityid));
        request.addPart(new MultipartRequest.FormPart("api_token", token));
        request.addPart(new MultipartRequest.FormPart("description", description));
        request.addPart(new MultipartRequest.FormPart("longitude", lang_v));
        request.addPart(new MultipartRequest.FormPart("latitude", lat_v));
        request.addPart(new MultipartRequest.FormPart("name", title));
        request.addPart(new MultipartRequest.FormPart("category_id", categoryId));

        // Photos keep fixed slots tied to their parameter position rather than forming a packed
        // list. Example: if only bitmap2 and bitmap4 are given, the request sends photo[1] and
        // photo[3] and has no photo[0]. Every part is declared as image/jpeg whatever its file
        // name.
        if (bitmap1 != null)
            request.addPart(new MultipartRequest.FilePart("photo[0]", "image/jpeg", "a1.png", fileByteArray1));
        if (bitmap2 != null)
            request.addPart(new MultipartRequest.FilePart("photo[1]", "image/jpeg", "a2.png", fileByteArray2));
        if (bitmap3 != null)
            request.addPart(new MultipartRequest.FilePart("photo[2]", "image/jpeg", "a3.png", fileByteArray3));
        if (bitmap4 != null)
            request.addPart(new MultipartRequest.FilePart("photo[3]", "image/jpeg", "a4.png", fileByteArray4));
        if (bitmap5 != null)
            request.addPart(new MultipartRequest.FilePart("photo[4]", "image/jpeg", "a5.png", fileByteArray5));

        // Each social link is optional and is left out only when it is null. An empty string is
        // still sent, as an empty field.
        if (face != null) {

            request.addPart(new MultipartRequest.FormPart("facebook", face));
        }
        if (twi != null) {

            request.addPart(new MultipartRequest.FormPart("twitter", twi));
        }
        if (ints != null) {

            request.addPart(new MultipartRequest.FormPart("instagram", ints));
        }
        if (snap != null) {

            request.addPart(new MultipartRequest.FormPart("snapchat", snap));
        }
        if (you != null) {

            request.addPart(new MultipartRequest.FormPart("youtube", you));
        }


        requestQueue.add(request);
    }

    //   editAdds
    public void editAdds(final String idd, final String cityid, String token, String title, String description, String lat_v, String lang_v,
                         String categoryId, Bitmap bitmap1, Bitmap bitmap2, Bitmap bitmap3,
                         Bitmap bitmap4, Bitmap bitmap5, String face, String twi, String ints, String you, String snap, final OnRequestCompletedListener completeListener, ArrayList<String> deletedIds) {

        final byte[] fileByteArray1, fileByteArray2, fileByteArray3, fileByteArray4, fileByteArray5;
        ByteArrayOutputStream byteArrayOutputStream1 = new ByteArrayOutputStream();
        ByteArrayOutputStream byteArrayOutputStream2 = new ByteArrayOutputStream();
        ByteArrayOutputStream byteArrayOutputStream3 = new ByteArrayOutputStream();
        ByteArrayOutputStream byteArrayOutputStream4 = new ByteArrayOutputStream();
        ByteArrayOutputStream byteArrayOutputStream5 = new ByteArrayOutputStream();

        if (bitmap1 != null)
            bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream1);
        if (bitmap2 != null)
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream2);
        if (bitmap3 != null)
            bitmap3.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream3);
        if (bitmap4 != null)
            bitmap4.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream4);
        if (bitmap5 != null)
            bitmap5.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream5);


        fileByteArray1 = byteArrayOutputStream1.toByteArray();
        fileByteArray2 = byteArrayOutputStream2.toByteArray();
        fileByteArray3 = byteArrayOutputStream3.toByteArray();
        fileByteArray4 = byteArrayOutputStream4.toByteArray();
        fileByteArray5 = byteArrayOutputStream5.toByteArray();


        // Uses the same body layout as addAdds, plus ad_id and the deleted_ids list, posted to the
        // edit path. Replies are tagged editadds and handled by the same rule, under which every
        // parsed reply reaches one of the two callbacks.
        String urll = "https://backend.example/api/v1/advertiser/edit-ad";

        final MultipartRequest request = new MultipartRequest(Request.Method.POST, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("response", response.toString());
                        String msg = "";
                        try {
                            if (response.has("status")) {
                                if (response.getString("status").equalsIgnoreCase("1")) {
                                    if (response.has("msg")) {
                                        msg = response.get("msg").toString();
                                    }
                                    completeListener.onSuccess(response, msg, "editadds");
                                } else {
                                    if (response.has("msg")) {
                                        msg = response.get("msg").toString();
                                    }
                                    completeListener.onFail(msg, "editadds");
                                }
                            } else
                                completeListener.onFail(null, "editadds");
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "editadds");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "editadds");
            }
        });

        // ad_id names the ad to change. The other fields carry its new values, and they are sent
        // even when they are null.
        request.addPart(new MultipartRequest.FormPart("city_id", cityid));
        request.addPart(new MultipartRequest.FormPart("ad_id", idd));
        request.addPart(new MultipartRequest.FormPart("api_token", token));
        request.addPart(new MultipartRequest.FormPart("description", description));
        request.addPart(new MultipartRequest.FormPart("longitude", lang_v));
        request.addPart(new MultipartRequest.FormPart("latitude", lat_v));
        request.addPart(new MultipartRequest.FormPart("name", title));
        request.addPart(new MultipartRequest.FormPart("category_id", categoryId));

        // The ids of the ad's photos that were removed, one indexed field each.
        if (deletedIds != null)
            for (int i = 0; i < deletedIds.size(); i++)
                request.addPart(new MultipartRequest.FormPart("deleted_ids[" + i + "]", deletedIds.get(i)));

        // New photos are sent in the same fixed slots as in addAdds, after the deleted ids in the
        // body. Example: a new bitmap3 alone is sent as photo[2].
        if (bitmap1 != null)
            request.addPart(new MultipartRequest.FilePart("photo[0]", "image/jpeg", "a1.png", fileByteArray1));
        if (bitmap2 != null)
            request.addPart(new MultipartRequest.FilePart("photo[1]", "image/jpeg", "a2.png", fileByteArray2));
        if (bitmap3 != null)
            request.addPart(new MultipartRequest.FilePart("photo[2]", "image/jpeg", "a3.png", fileByteArray3));
        if (bitmap4 != null)
            request.addPart(new MultipartRequest.FilePart("photo[3]", "image/jpeg", "a4.png", fileByteArray4));
        if (bitmap5 != null)
            request.addPart(new MultipartRequest.FilePart("photo[4]", "image/jpeg", "a5.png", fileByteArray5));

        // As in addAdds, only null social links are left out. An empty string is sent as an empty
        // field.
        if (face != null) {

            request.addPart(new MultipartRequest.FormPart("facebook", face));
        }
        if (twi != null) {

            request.addPart(new MultipartRequest.FormPart("twitter", twi));
        }
        if (ints != null) {

            request.addPart(new MultipartRequest.FormPart("instagram", ints));
        }
        if (snap != null) {

            request.addPart(new MultipartRequest.FormPart("snapchat", snap));
        }
        if (you != null) {

            request.addPart(new MultipartRequest.FormPart("youtube", you));
        }


        requestQueue.add(request);
    }

    //    SearchAdds
    public void SearchAdds(final OnRequestCompletedListener completeListener, String cityId, String catId, String word, String pager) {
        // page comes first and is always present, so each of the other parameters can start with
        // an ampersand. A cityId or catId equal to all, in any letter case, leaves that filter
        // out. Example: page 1, cityId all, catId 9 and a word of spaces give
        // ads?page=1&category_id=9.
        String urll = "https://backend.example/api/v1/ads?page=" + pager;
        if (cityId != null && !cityId.equalsIgnoreCase("all")) {
            urll += "&city_id=" + cityId;
        }
        if (catId != null && !catId.equalsIgnoreCase("all")) {
            urll += "&category_id=" + catId;
        }
        // The trim only decides whether keyword is sent. The untrimmed word goes into the URL,
        // encoded, so " shoes " is sent with its spaces.
        if (word != null && word.trim().length() > 0) {
            urll += "&keyword=" + Uri.encode(word);
        }

        final MultipartRequest request = new MultipartRequest(Request.Method.GET, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    // Replies are tagged searchAdds whichever filters were
                                    // applied, so the caller tells pages apart by the page it
                                    // asked for.
                                    completeListener.onSuccess(response, msg, "searchAdds");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "searchAdds");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "searchAdds");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "searchAdds");
            }
        });

        requestQueue.add(request);
    }

    //    delete Add
    public void deleteAdd(final String id, String token, final OnRequestCompletedListener completeListener) {
        // Deletes an ad. Both ad_id and api_token go in the body rather than in the URL. Replies
        // use the tag delet_add.
        String urll = "https://backend.example/api/v1/advertiser/delete-ad";


        MultipartRequest request = new MultipartRequest(Request.Method.POST, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "delet_add");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "delet_add");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "delet_add");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "delet_add");
            }
        });
        request.addPart(new MultipartRequest.FormPart("ad_id", id));
        request.addPart(new MultipartRequest.FormPart("api_token", token));

        requestQueue.add(request);
    }

    //    remove several favourites
    public void DeleteSeveralFav(String token, final OnRequestCompletedListener completeListener, ArrayList<String> listOfDeleted) {
        // Uses the same path and field shape as RemoveFavourite, but for many ids. Replies are
        // tagged un_fav_multiple, so the caller can tell a bulk removal from a single one.
        String urll = "https://backend.example/api/v1/client/un-favourite-ad?api_token=" + token;

        MultipartRequest request = new MultipartRequest(Request.Method.POST, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "un_fav_multiple");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "un_fav_multiple");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "un_fav_multiple");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "un_fav_multiple");
            }
        });
        // listOfDeleted must not be null, because size() is called on it with no check. Example:
        // ["4", "8"] posts ads[0]=4 and ads[1]=8. An empty list still posts the request, with no
        // ads fields at all.
        for (int i = 0; i < listOfDeleted.size(); i++) {
            request.addPart(new MultipartRequest.FormPart("ads[" + i + "]", listOfDeleted.get(i)));
        }

        requestQueue.add(request);
    }

    //    delete Notification Client
    public void deleteNotificationClient(String id, String token, final OnRequestCompletedListener completeListener) {
        // Deletes one client notification. The token goes in the query string and the id in the
        // notification_id field. The advertiser variant below uses the same tag,
        // delet_notification, so the caller has to keep track of which one it started.
        String urll = "https://backend.example/api/v1/client/delete-notification?api_token=" + token;

        MultipartRequest request = new MultipartRequest(Request.Method.POST, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "delet_notification");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "delet_notification");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "delet_notification");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "delet_notification");
            }
        });
        request.addPart(new MultipartRequest.FormPart("notification_id", id));

        requestQueue.add(request);
    }

    //    delete Notification Advertiser
    public void deleteNotificationAdvertiser(String id, String token, final OnRequestCompletedListener completeListener) {
        // Mirrors deleteNotificationClient on the advertiser path, with the same token placement,
        // the same notification_id field and the same reply tag.
        String urll = "https://backend.example/api/v1/advertiser/delete-notification?api_token=" + token;

        MultipartRequest request = new MultipartRequest(Request.Method.POST, urll, null, completeListener,
                new Response.Listener<JSONObject>() {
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
                                    completeListener.onSuccess(response, msg, "delet_notification");
                                } else {
                                    if (response.has("msg"))
                                        completeListener.onFail(msg, "delet_notification");
                                }
                            }
                        } catch (Exception e1) {
                            completeListener.onFail(e1.getMessage().toString(), "delet_notification");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("error", error.toString());
                completeListener.onFail(error.getMessage(), "delet_notification");
            }
        });
        request.addPart(new MultipartRequest.FormPart("notification_id", id));

        requestQueue.add(request);
    }

    /**
     * Registers a device id with the server through a CustomRequest rather than a multipart
     * request. The device id goes under the key token, and the user's token goes under api_token.
     * Replies use the tag register_notification.
     */
    public void RegisterNotification(final OnRequestCompletedListener completeListener, String token, final String device_id, String type) {
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("type", type);
        stringMap.put("token", device_id);
        stringMap.put("api_token", token);

        HashMap<String, String> headers = new HashMap<>();
        // Declares a form-urlencoded body for the params map built above. The map and the header
        // are both handed to CustomRequest.
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String urll = "https://backend.example/api/v1/client/register-token";
        CustomRequest request = new CustomRequest(Request.Method.POST, urll, stringMap, headers,
                cRegisterNotificationSuccessListener(completeListener), RegisterNotificationRequestErrorListener(completeListener));

        requestQueue.add(request);
    }

    /**
     * Prefixing an empty string turns a null Volley message into the text null, so onFail never
     * receives a null message from this listener. Example: an error with no message is reported as
     * "null" under tag register_notification.
     */
    private Response.ErrorListener RegisterNotificationRequestErrorListener(final OnRequestCompletedListener completeListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                completeListener.onFail("" + error.getMessage(), "register_notification");
            }
        };
    }


    /**
     * Any reply that parses goes to onSuccess with an empty msg, and no status field is read. An
     * exception thrown by the caller's handler is only logged, so in that case onFail is not
     * called, unlike in the multipart handlers.
     */
    private Response.Listener<JSONObject> cRegisterNotificationSuccessListener(final OnRequestCompletedListener completeListener) {
        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    completeListener.onSuccess(response, "", "register_notification");
                } catch (Exception e) {
                    Log.e("error", "" + e);

                }
            }
        };
    }

    //    UnRegister
    public void UnRegisterNotification(final OnRequestCompletedListener completeListener, String token, final String device_id) {
        // Removal sends the same pair of tokens as registration, under the same keys, but with no
        // type field.
        HashMap<String, String> stringMap = new HashMap<>();
        stringMap.put("token", device_id);
        stringMap.put("api_token", token);

        HashMap<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/x-www-form-urlencoded");
        String urll = "https://backend.example/api/v1/client/remove-token";
        CustomRequest request = new CustomRequest(Request.Method.POST, urll, stringMap, headers,
                UnRegisterNotificationRequestSuccessListener(completeListener), UnRegisterNotificationRequestErrorListener(completeListener));

        requestQueue.add(request);

    }

    /**
     * Uses the same null-to-text rule as the registration error listener, so a missing Volley
     * message reaches onFail as the text null.
     */
    private Response.ErrorListener UnRegisterNotificationRequestErrorListener(final OnRequestCompletedListener completeListener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                completeListener.onFail("" + error.getMessage(), " UnRegisterNotification");
            }
        };
    }


    /**
     * Every parsed reply is treated as success with an empty msg. An exception from the caller's
     * handler is written to the log and is not reported to onFail.
     */
    private Response.Listener<JSONObject> UnRegisterNotificationRequestSuccessListener(final OnRequestCompletedListener completeListener) {

        return new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {

                    completeListener.onSuccess(response, "", " UnRegisterNotification");
                } catch (Exception e) {
                    Log.e("error", "" + e);

                }
            }
        };
    }
}
