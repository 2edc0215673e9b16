/*
 * Builds a Volley request whose body is a list of Parts written one after another between boundary
 * lines, and whose answer is parsed as a JSON object. Callers add parts with addPart before the
 * request is queued, since Volley reads getBody only when it sends. body() then has each part
 * write itself: FormPart writes text and FilePart writes raw bytes. The parsed object goes to the
 * response listener on success, and a ParseError goes to the error listener otherwise.
 */
package zennelor.rezk.presenter.base;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.error.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends its parts as a multipart/form-data body and parses the answer as a JSON object. A GET
 * sends no body, so its parameters go in the url.
 */
public class MultipartRequest extends Request<JSONObject>
{
    /**
     * This must match the boundary named in getBodyContentType and must not occur inside any
     * part's content, or the server would split the body at that point.
     */
    private static final String BOUNDARY = "RezkFormBoundary7MA4YWxkTrZu0gW";

    private final Map<String, String> RequestHeaders;
    private final Response.Listener<JSONObject> listener;
    private final ArrayList<Part> parts = new ArrayList<Part>();

    public MultipartRequest(int method, String url, Map<String, String> headers, OnRequestCompletedListener completeListener,
                            Response.Listener<JSONObject> reponseListener, Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
        setShouldCache(false);
        this.RequestHeaders = headers;
        this.listener = reponseListener;
    }

    public void addPart(Part part)
    {
        parts.add(part);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError
    {
        return RequestHeaders;
    }

    @Override
    public String getBodyContentType()
    {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError
    {
        return body(parts);
    }

    /**
     * Example: one FormPart named a with value b gives --BOUNDARY, CRLF, its two header lines, a
     * blank line, b and CRLF, then --BOUNDARY-- and CRLF. An empty list yields only the closing
     * line.
     */
    static byte[] body(ArrayList<Part> parts)
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Part part : parts) {
                out.write(("--" + BOUNDARY + "\r\n").getBytes("UTF-8"));
                part.write(out);
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // getBody may throw only AuthFailureError, so a failed write is rethrown unchecked.
            throw new RuntimeException(e);
        }
        return out.toByteArray();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response)
    {
        try
        {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
        }
        catch (UnsupportedEncodingException e)
        {
            return Response.error(new ParseError(e));
        }
        catch (JSONException je)
        {
            // Any other JSON, a bare array included, fails here; MultipartArrayRequest handles
            // that kind of answer.
            return Response.error(new ParseError(je));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response)
    {
        // Volley delivers on the main thread by default, so listeners may touch views.
        listener.onResponse(response);
    }

    public interface Part
    {
        void write(ByteArrayOutputStream out) throws IOException;
    }

    /**
     * A text field; a null value is sent empty.
     */
    public static class FormPart implements Part
    {
        private final String name, value;

        public FormPart(String name, String value)
        {
            this.name = name;
            this.value = value;
        }

        @Override
        public void write(ByteArrayOutputStream out) throws IOException
        {
            // The blank line after the headers separates them from the value; body() writes the
            // boundary before it and the CRLF after it.
            out.write(("Content-Disposition: form-data; name=\"" + name + "\"\r\n"
                    + "Content-Type: text/plain; charset=UTF-8\r\n\r\n"
                    + (value == null ? "" : value)).getBytes("UTF-8"));
        }
    }

    public static class FilePart implements Part
    {
        private final String name, mimeType, fileName;
        private final byte[] data;

        public FilePart(String name, String mimeType, String fileName, byte[] data)
        {
            this.name = name;
            this.mimeType = mimeType;
            this.fileName = fileName;
            this.data = data;
        }

        @Override
        public void write(ByteArrayOutputStream out) throws IOException
        {
            out.write(("Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName + "\"\r\n"
                    + "Content-Type: " + mimeType + "\r\n\r\n").getBytes("UTF-8"));
            // The file bytes follow the blank line unchanged, and body() adds the CRLF that ends
            // the part.
            out.write(data);
        }
    }
}
