/*
 * A Volley request whose answer is a top-level JSON array. It sends the headers it was built with
 * and skips Volley's cache. It decodes the body in the charset named by the response's
 * Content-Type, then hands the parsed array to the response listener, or a ParseError to the error
 * listener.
 */
package zennelor.rezk.presenter.base;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * MultipartRequest for an answer that is a bare JSON array; it is only sent as a GET, without parts.
 */
public class MultipartArrayRequest extends Request<JSONArray>
{
    private final Map<String, String> RequestHeaders;
    private final Response.Listener<JSONArray> listener;

    public MultipartArrayRequest(int method, String url, Map<String, String> headers, OnRequestCompletedListener completeListener,
                                 Response.Listener<JSONArray> reponseListener, Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
        // Every send goes to the network, so an earlier answer is never reused.
        setShouldCache(false);
        this.RequestHeaders = headers;
        this.listener = reponseListener;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        return RequestHeaders;
    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response)
    {
        try
        {
            // parseCharset falls back to Volley's default charset when the header names none.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONArray(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            return Response.error(new ParseError(e));
        }
        catch (JSONException je)
        {
            // A body that is not a JSON array, such as an object or an error page, ends here and
            // reaches the error listener instead.
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONArray response)
    {
        listener.onResponse(response);
    }
}
