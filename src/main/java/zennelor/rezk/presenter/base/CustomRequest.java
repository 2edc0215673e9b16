/*
 * Volley request that decodes the whole response body into one JSONObject and hands it to a
 * listener, with caching turned off. The four-argument constructor issues a GET and folds the
 * params into the URL. The six-argument one takes any method, serves its param map through
 * getParams and its header map through getHeaders. A bad charset or a body that is not valid JSON
 * becomes a ParseError instead of a success.
 */
package zennelor.rezk.presenter.base;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unchecked")
public class CustomRequest extends Request<JSONObject>
{

    private Map<String, String> Params;
    private Map<String, String> RequestHeaders;

    private Response.Listener<JSONObject> listener;

    public CustomRequest(String url, Map<String, String> param,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener)
    {
        // This constructor always sends GET and never sets headers; param goes into the url.
        super(Method.GET, withQuery(url, param), errorListener);
        // With caching off, responses are neither served from nor written to Volley's cache, so
        // each send goes to the network.
        setShouldCache(false);
        this.listener = reponseListener;
        this.Params = param;
    }

    public CustomRequest(int method, String url, Map<String, String> param, Map<String, String> headers,
                         Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
        setShouldCache(false);
        this.listener = reponseListener;

        if (param != null)
        {
            this.Params = param;
        }

        // A null headers map leaves RequestHeaders null, and getHeaders then returns an empty map.
        if (headers != null)
        {
            this.RequestHeaders = headers;
        }
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError
    {
        return Params;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return RequestHeaders != null ? RequestHeaders : Collections.<String, String>emptyMap();
    }

    /** The url with each param appended as an encoded query field. */
    private static String withQuery(String url, Map<String, String> param) {
        if (param == null)
            return url;
        // Fields are appended in the map's iteration order after any query the url already has.
        // For example, base path /list with {page=2} becomes /list?page=2.
        Uri.Builder query = Uri.parse(url).buildUpon();
        for (Map.Entry<String, String> entry : param.entrySet())
            query.appendQueryParameter(entry.getKey(), entry.getValue());
        return query.build().toString();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(
            NetworkResponse response)
    {
        Response<JSONObject> returnResponse;
        try
        {
            // parseCharset takes the charset from the Content-Type header and falls back to a
            // default when none is given.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            returnResponse = Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            returnResponse = Response.error(new ParseError(e));
        }
        catch (JSONException je)
        {
            // Any body that is not a JSON object, such as a bare array or plain text, fails here.
            returnResponse = Response.error(new ParseError(je));
        }
        return returnResponse;
    }

    @Override
    protected void deliverResponse(JSONObject response)
    {
        // The listener is called with no null check, so a null listener from either constructor
        // throws here.
        listener.onResponse(response);
    }
}
