/*
 * Reads one parameter value from the REST path /dmi-core-rest/api/params/ with a plain GET. The
 * body's lines are joined without separators and parsed as JSON, and the valeur field is returned.
 * The finally block disconnects and closes the reader on every path, including the early returns.
 */
package com.ixsalin.clinisys.webservice;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class ParamWS {

    /**
     * Returns the parameter's "valeur" with all whitespace removed. A body that is not a JSON
     * object, or one without a valeur, gives "". A non-200 status gives "Error:<code>", and an I/O error gives an error
     * text. Callers must tell these apart from real values.
     */
    public static String getValeurParam(String IPServer, String id) {
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        String result = "";

        try {
            // IPServer is expected to include the scheme and to have no trailing slash, since the
            // path is appended directly.
            String urlString = IPServer + "/dmi-core-rest/api/params/" + id;
            Log.d("TAG_paramURL", "getValeurParam: url: "+urlString);
            URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");

            int responseCode = urlConnection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));
                StringBuilder builder = new StringBuilder();
                String line;
                while ((line = reader.readLine()) != null) {
                    builder.append(line);
                }
                result = builder.toString();
                JsonObject jsonObject;
                try {
                    JsonElement jsonElement = JsonParser.parseString(result);
                    // Anything other than a JSON object, such as an array or a bare string, makes
                    // the method return an empty string through the catch below.
                    if (jsonElement instanceof JsonObject) {
                        jsonObject = (JsonObject) jsonElement;
                    } else {
                        throw new IllegalStateException("Not a JSON Object: " + jsonElement);
                    }
                } catch (Exception e) {
                    return "";
                }
                JsonElement valeur = jsonObject.get("valeur");
                if (valeur == null || valeur.isJsonNull()) {
                    return "";
                }
                // Only IOException is caught, so an exception thrown by getAsString, for example
                // on an object valeur, reaches the caller.
                result = valeur.getAsString();


            } else {
                result = "Error: " + responseCode;
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception message becomes the result and is stripped of whitespace like any
            // value.
            result = "Error: " + e.getMessage();
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Only paths that reach this point are stripped; the early empty returns skip it. A value
        // of 12 padded with spaces and a tab becomes 12, and the error for status 404 reads
        // Error:404.
        result = result.replace(" ", "");
        result = result.replace("\t", "");
        result = result.replace("\n", "");
        result = result.replace("\r", "");
        Log.d("TAGParammm", "from getParam: {" + result + "}");
        return result;
    }

}
