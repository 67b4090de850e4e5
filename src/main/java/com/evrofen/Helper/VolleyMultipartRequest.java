/*
 * Builds a multipart/form-data body by hand for Volley. getBody writes a text part for each
 * getParams entry, then a file part for each getByteData entry, then the closing boundary.
 * Subclasses supply the parts by overriding those two methods, since getByteData returns an empty
 * map here. The response goes to the listener given at construction without being parsed, with
 * cache headers from HttpHeaderParser. The URL is first rewritten by AppConstants.serverUrl.
 */
package com.evrofen.Helper;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.evrofen.custom.AppConstants;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley request that sends a multipart/form-data body: one text part per getParams() entry and
 * one file part per getByteData() entry. The listener receives the raw NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * One boundary per request, taken from its creation time. The same value must appear in both
     * the content type and the body.
     */
    private final String boundary = "evrofen-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener, Response.ErrorListener errorListener) {
        super(method, AppConstants.serverUrl(url), errorListener);
        this.listener = listener;
    }

    protected Map<String, DataPart> getByteData() {
        return new HashMap<>();
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Map<String, String> params = getParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Keys and values are written without escaping. Each part is --boundary, its
                // header, a blank line, then the value and CRLF.
                write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + entry.getValue() + "\r\n");
            }
        }
        for (Map.Entry<String, DataPart> entry : getByteData().entrySet()) {
            DataPart part = entry.getValue();
            write(out, "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
                    + "\"; filename=\"" + part.fileName + "\"\r\nContent-Type: " + part.type + "\r\n\r\n");
            // File bytes are copied as they are; only the headers and separators are encoded as
            // UTF-8 text.
            out.write(part.content, 0, part.content.length);
            write(out, "\r\n");
        }
        // The trailing -- marks the final boundary, which ends the multipart body.
        write(out, "--" + boundary + "--\r\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        out.write(bytes, 0, bytes.length);
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    public static class DataPart {
        private final String fileName;
        private final byte[] content;
        private final String type;

        public DataPart(String fileName, byte[] content, String type) {
            this.fileName = fileName;
            this.content = content;
            this.type = type;
        }
    }
}
