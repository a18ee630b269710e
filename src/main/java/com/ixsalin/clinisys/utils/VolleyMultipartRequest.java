/*
 * Builds a multipart/form-data body by hand. getBody writes one part per entry of getParams, then
 * one per file of getByteData (a subclass overrides it to supply files), then the closing
 * delimiter. getBodyContentType announces the same boundary that separates those parts. The
 * server's reply is passed unparsed to the listener, with Volley cache entries taken from its
 * headers.
 */
package com.ixsalin.clinisys.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * A Volley request sent as multipart/form-data: the text fields of getParams and the files of
 * getByteData, each as one part. The answer is handed on as the raw NetworkResponse.
 */
public class VolleyMultipartRequest extends Request<NetworkResponse> {

    /**
     * Fixed once per request object, so the header and the body always carry the same boundary
     * string.
     */
    private final String boundary = "clinisys-" + System.currentTimeMillis();
    private final Response.Listener<NetworkResponse> listener;

    public VolleyMultipartRequest(int method, String url, Response.Listener<NetworkResponse> listener,
                                  Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
    }

    /**
     * The files to send, by field name. None by default.
     */
    protected Map<String, DataPart> getByteData() throws AuthFailureError {
        // Returning null makes getBody skip file parts, leaving a body of text fields only.
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            // Volley's own getParams gives null unless a subclass overrides it; the null check
            // then yields a body with only the closing delimiter.
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    write(body, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                            + entry.getValue() + "\r\n");
                }
            }
            Map<String, DataPart> data = getByteData();
            if (data != null) {
                for (Map.Entry<String, DataPart> entry : data.entrySet()) {
                    DataPart part = entry.getValue();
                    // For a field "photo" and a file "a.jpg", the part opens with the boundary
                    // line, then Content-Disposition: form-data; name="photo"; filename="a.jpg",
                    // then the generic octet-stream type and a blank line.
                    write(body, "--" + boundary + "\r\n"
                            + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + part.getFileName() + "\"\r\n"
                            + "Content-Type: application/octet-stream\r\n\r\n");
                    // File bytes go in as they are, not through UTF-8 like the headers, and a CRLF
                    // ends the part before the next boundary.
                    body.write(part.getContent());
                    write(body, "\r\n");
                }
            }
            // The boundary followed by "--" marks the end of the multipart body.
            write(body, "--" + boundary + "--\r\n");
        } catch (IOException e) {
            // The error is logged, and the bytes written up to that point are still returned as
            // the body.
            ErrorLogger.log(e);
        }
        return body.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<NetworkResponse> parseNetworkResponse(NetworkResponse response) {
        try {
            // Any failure while reading the cache headers becomes a ParseError, which Volley hands
            // to the error listener.
            return Response.success(response, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(NetworkResponse response) {
        listener.onResponse(response);
    }

    /**
     * One file of the request: its name and its bytes.
     */
    public static class DataPart {
        private final String fileName;
        private final byte[] content;

        public DataPart(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }

        public String getFileName() {
            return fileName;
        }

        public byte[] getContent() {
            return content;
        }
    }
}
