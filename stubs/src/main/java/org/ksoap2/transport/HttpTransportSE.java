// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (not served): POSTs the envelope's SOAP 1.1
// request to the service URL (SOAPAction and the given headers) and parses the answer into the envelope.
package org.ksoap2.transport;

import org.ksoap2.HeaderProperty;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

/**
 * Each call writes the envelope's request, sends it with a fixed length, reads the whole answer
 * into memory (gunzipped when the answer says gzip) and hands it to the envelope to parse.
 */
public class HttpTransportSE {

    private static final int DEFAULT_TIMEOUT = 20000;

    private final String url;
    private final int timeout;
    /** When set, the request's parameters are written in the operation's namespace (.NET services). */
    public boolean dotNetCompatible;

    public HttpTransportSE(String url) {
        this(url, DEFAULT_TIMEOUT);
    }

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    /**
     * Sends envelope.bodyOut and fills envelope.bodyIn. A SOAP fault (HTTP 500 with a Fault body) lands in
     * bodyIn; an answer that is not XML throws. Returns the answer's HTTP headers.
     */
    public List<HeaderProperty> call(String soapAction, SoapSerializationEnvelope envelope, List<HeaderProperty> headers)
            throws IOException, XmlPullParserException {
        // The .NET style is taken from this transport's dotNetCompatible field; in ksoap2 the
        // envelope's dotNet field decides it.
        byte[] request = envelope.writeRequest(dotNetCompatible).getBytes(StandardCharsets.UTF_8);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("User-Agent", "ksoap2-stand-in");
        connection.setRequestProperty("SOAPAction", soapAction == null ? "\"\"" : soapAction);
        connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
        connection.setRequestProperty("Connection", "close");
        connection.setRequestProperty("Accept-Encoding", "gzip");
        if (headers != null) {
            for (HeaderProperty h : headers) {
                connection.setRequestProperty(h.getKey(), h.getValue());
            }
        }
        connection.setFixedLengthStreamingMode(request.length);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(request);
        }
        int status = connection.getResponseCode();
        InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
        byte[] answer = in == null ? new byte[0] : readAll(
                "gzip".equalsIgnoreCase(connection.getContentEncoding()) ? new GZIPInputStream(in) : in);
        List<HeaderProperty> answerHeaders = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : connection.getHeaderFields().entrySet()) {
            for (String v : e.getValue()) {
                answerHeaders.add(new HeaderProperty(e.getKey(), v));
            }
        }
        connection.disconnect();
        String type = connection.getContentType();
        if (status >= 400 && (answer.length == 0 || type == null || !type.contains("xml"))) {
            throw new IOException("HTTP request failed, HTTP status: " + status);
        }
        envelope.parseResponse(new ByteArrayInputStream(answer));
        return answerHeaders;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
