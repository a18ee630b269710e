/*
 * Keeps the current clinic's authentication tokens in shared preferences and turns them into
 * request headers, as a ksoap2 HeaderProperty list for SOAP calls or a map for REST calls. Before
 * building headers it checks the stored token under one of two schemes chosen by isAuthJWT: a JWT
 * whose RSA signature is checked against a public key fetched from the server and whose expiry is
 * compared with TrueTimeClock, or an older token aged by its saved creation minute. Renewal is
 * asynchronous: a JWT refresh or login runs on a single-thread executor guarded by
 * isRefreshLoading, and the older login goes through a Volley queue. Meanwhile the checking thread
 * polls for up to about 10 seconds. Every token key ends with the clinic code, so the constructor
 * must have run and a clinic must be available before any other method. When the server rejects a
 * refresh or login, the tokens and the clinic's stored user are removed and the login screen is
 * opened.
 */
package com.ixsalin.clinisys.utils;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import org.ksoap2.HeaderProperty;

import com.google.gson.Gson;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.LoginActivity;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.AuthentificationJWT;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.RefreshToken;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.webservice.ParamWS;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.RSAPublicKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class TokenManager {
    /**
     * Set by the constructor and shared by every static method; the background refresh and login
     * use it to open the user database and start the login screen.
     */
    public static Context context;
    private static SharedPreferences sharedPrefToken;
    private static final String PREF_TOKEN = "AuthPref";
    private static final String KEY_CLINIQUE = "CurrentCliniqueKey";

    /**
     * Chooses the scheme for both the validity check and the header: true sends "Authorization:
     * Bearer <token>", false sends "x-auth-token".
     */
    public static boolean isAuthJWT;

    /**
     * True while a JWT refresh or login is queued or running. It is set under the class lock so
     * only one starts, and cleared in the worker's finally block. The waiting loop in
     * checkValidToken reads it without the lock, hence volatile.
     */
    static volatile boolean isRefreshLoading = false;

    /**
     * One worker thread, so a refresh and a login never overlap and run in the order they were
     * submitted.
     */
    private static final ExecutorService tokenExecutor = Executors.newSingleThreadExecutor();

    private static RequestQueue requestQueue;

    /**
     * Creates the shared Volley queue on first use and then reuses it; the application context
     * keeps the queue from holding on to an Activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Decodes an unpadded base64url JWT segment, with java.util.Base64 from API 26 and with the
     * Android decoder and URL-safe, no-padding flags on older devices.
     */
    private static byte[] base64UrlDecode(String value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Base64.getUrlDecoder().decode(value);
        }
        return android.util.Base64.decode(value, android.util.Base64.URL_SAFE | android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP);
    }

    public static Clinique currentClinique;

    /**
     * Must run before the static methods, since it sets the static context and the preferences
     * file that every token, key and clinic value is read from; a second instance replaces both.
     */
    public TokenManager(Context context) {
        this.context = context;
        sharedPrefToken = context.getSharedPreferences(PREF_TOKEN, Context.MODE_PRIVATE);
    }

    /**
     * Checks that the stored token is valid before building the SOAP headers, and this can block
     * while the token is renewed. With no clinic code the list is empty. Any exception is only
     * logged, leaving the list with whatever headers were added before it.
     */
    public static ArrayList<HeaderProperty> getHeaderToken() {
        ArrayList<HeaderProperty> params = new ArrayList<HeaderProperty>();
        Log.d("LOGSPfe7", "getHeaderToken:fed " + getCurrentClinique());

        if (getCurrentClinique().codCli == null) {
            return params;
        } else {
            try {

                if (isAuthJWT) {
                    checkValidToken();
                } else {
                    // old redis
                    checkValidTokenRedis();
                }


                if (isAuthJWT)//if authentification has a JsonWebToken
                    params.add(new HeaderProperty("Authorization", "Bearer " + getTOKEN()));
                else//old Redis
                    params.add(new HeaderProperty("x-auth-token", getTOKEN()));

                String host = getCurrentClinique().urlLocalCli.replaceAll("http://", "");
                host = host.replaceAll("https://", "");

                // This is added to the peticion only production (not mock)
                if (!getCurrentClinique().getUrlServer(DossierActivity.user).toLowerCase().contains("mock"))
                    params.add(new HeaderProperty("Host", host));

                for (HeaderProperty header : params) {
                    Log.d("TAGfe55z", "Header:Soap: " + header.getKey());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return params;
    }

    /**
     * Age limit for the older scheme only; since ages are counted in whole minutes, a token is
     * renewed from 21 minutes on.
     */
    private static final int tokenExpirationMinutes = 20;


    public interface VolleyCallBack {
        void onSuccess();
    }


    /**
     * Fetches the server's public key asynchronously and stores the response body unchanged under
     * "pub_key"; checkValidToken later parses it as XML with Modulus and Exponent elements. It
     * also reloads User.userActive as a side effect.
     */
    public static void getPublicKey(Context context) {
        RequestQueue queue = getRequestQueue(context);

        User.userActive = new UserDAO(context).getUserActive();
        String url = "";

        // A local user gets the "urlAuthentificationWeb" value and any other user gets
        // "urlAuthentificationWebExterne"; performRefreshToken and performLoginJWT choose the same
        // way.
        url = new StringBuilder(ParamWS.getValeurParam(getCurrentClinique().getUrlServer(DossierActivity.user),
                        User.userActive.getIsLocal() ? "urlAuthentificationWeb" : "urlAuthentificationWebExterne"))
                .append(Config.PUBLIC_KEY)
                .toString();

        Log.d("TAGRespKey", "URL PublicKey: " + url);

        // GET request
        StringRequest textRequest =
                new StringRequest(0, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("TAGRespKey", "Response: " + response);
                                savePublicKey(response);
                                Log.d("TAGRespKey", "jwtPubKey: " + response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.e("TAGRespKey", "Error: " + error.getMessage());
                            }
                        });

        // Returns at once, and savePublicKey runs only when the response is delivered. Until then
        // a check uses the previously stored key or none, and after an error the old key stays.
        queue.add(textRequest);

    }

    private static SharedPreferences getJwtSharedPreferences() {

        return sharedPrefToken;
    }

    /**
     * Checks the stored JWT and renews it when the check fails. The token must have three
     * dot-separated segments. Its signature must match the stored key under SHA256withRSA, and its
     * exp claim must be later than TrueTimeClock's time. Any exception on the way leaves valid
     * false.
     */
    public static void checkValidToken() {
        String token = null;
        boolean valid = false;
        try {
            token = getTOKEN();
            DocumentBuilder dBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();

            Document doc = dBuilder.parse(new InputSource(new StringReader(getPublicKey())));

            // item(0) is null when a tag is absent, and the next line then throws, which counts as
            // an invalid token.
            Element modulusNode = (Element) doc.getElementsByTagName("Modulus").item(0);
            Element exponentNode = (Element) doc.getElementsByTagName("Exponent").item(0);

            String modulusString = modulusNode.getTextContent();
            String exponentString = exponentNode.getTextContent();
            byte[] modulusBytes;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)  {
                // The key's values use standard base64, unlike the token's base64url segments.
                modulusBytes = Base64.getDecoder().decode(modulusString);
            } else {
                modulusBytes = android.util.Base64.decode(modulusString, android.util.Base64.DEFAULT);
            }
            // Signum 1 reads the bytes as an unsigned big-endian number, so a first byte of 0x80
            // or more doesn't make the modulus negative.
            BigInteger modulus = new BigInteger(1, modulusBytes);
            byte[] exponentBytes;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)  {
                exponentBytes = Base64.getDecoder().decode(exponentString);
            } else {
                exponentBytes = android.util.Base64.decode(exponentString, android.util.Base64.DEFAULT);
            }
            BigInteger exponent = new BigInteger(1, exponentBytes);

// Create RSAPublicKeySpec with modulus and exponent
            RSAPublicKeySpec rsaPublicKeySpec = new RSAPublicKeySpec(modulus, exponent);

// Generate RSAPublicKey
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PublicKey publicKey = keyFactory.generatePublic(rsaPublicKeySpec);

            TrueTimeClock clock=new TrueTimeClock();
            // RS256: the header and claims signed with the server's key
            String[] parts = token.split("\\.");
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initVerify(publicKey);
            // The signed input is the first two segments joined by a dot exactly as received, not
            // re-encoded.
            signature.update((parts[0] + "." + parts[1]).getBytes(StandardCharsets.UTF_8));
            // A mismatch throws into the catch below, so a token not signed by the stored key is
            // renewed just like an expired one.
            if (!signature.verify(base64UrlDecode(parts[2]))) {
                throw new SecurityException("JWT signature does not match the server's public key");
            }
            // exp is in seconds and the clock in milliseconds: exp 1000 becomes 1,000,000 ms, and
            // the token stays valid while the clock is below that.
            long expiration = new JSONObject(new String(base64UrlDecode(parts[1]), StandardCharsets.UTF_8)).getLong("exp");
            valid = expiration * 1000 > clock.now().getTime();
        } catch (Exception e) {
            // no stored key, a signature that doesn't match it, or a token that can't be read
            e.printStackTrace();
        }
        // With no stored token there is nothing to refresh, and no login is started here.
        if (!valid && token != null) {
            try {
                // expired or not verified: a new token from the refresh token, else a new login; the call waits for it
                if (getRefreshTOKEN() != null) {
                    RefreshToken refresh = new RefreshToken();
                    refresh.setAccessToken(token);
                    refresh.setRefreshToken(getRefreshTOKEN());
                    refreshToken(refresh);
                } else {
                    loginJWT();
                }
                // Polls every 100 ms for at most 100 rounds, about 10 seconds, until the worker
                // clears isRefreshLoading. If a renewal was already running, refreshToken and
                // loginJWT return at once and this loop waits on that one. After a timeout the
                // caller reads whatever token is stored.
                for (int i = 0; i < 100 && isRefreshLoading; i++) {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The raw response saved by getPublicKey(Context), or null before one has arrived.
     */
    public static String getPublicKey() {
        return getJwtSharedPreferences().getString("pub_key",null);
    }

    /**
     * Renews the older-scheme token when its saved creation time is more than 20 whole minutes
     * old. If that time is missing or can't be parsed, the age stays 0 and nothing is renewed.
     */
    public static void checkValidTokenRedis() {
        String timeCreateString = getJwtSharedPreferences().getString("timeCreateToken" + getCurrentClinique().codCli, "");
        // Parse the time string to a Date object

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        long minutesDifference = 0;
        try {
            date = sdf.parse(timeCreateString);
            // Calculate the difference between the timeCrea and the current time
            Date now = new Date();
            long millisecondsDifference = now.getTime() - date.getTime();
            // Integer division drops the seconds, so 20 min 59 s gives 20, which is not over the
            // limit.
            minutesDifference = millisecondsDifference / (60 * 1000);
            Log.d("CreatTokkken", "minutesDifference:" + minutesDifference);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (minutesDifference > tokenExpirationMinutes) {
            // The time difference is more than 20 minutes
            loginToken();
            try {
                // loginToken is asynchronous, so this polls every 100 ms, up to about 10 seconds,
                // until saveTOKEN writes a new stamp. Because the old stamp is over 20 minutes
                // old, a new one always differs from it. A failed login just runs the full wait.
                for (int i = 0; i < 100 && timeCreateString.equals(getJwtSharedPreferences().getString("timeCreateToken" + getCurrentClinique().codCli, "")); i++) {
                    Thread.sleep(100);
                }
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Starts an asynchronous refresh unless a refresh or login is already in flight; the flag is
     * tested and set under the class lock so two callers can't both start one.
     */
    public static void refreshToken(RefreshToken refreshToken) {
        synchronized (TokenManager.class) {
            if (isRefreshLoading) return;
            isRefreshLoading = true;
        }

        tokenExecutor.execute(() -> performRefreshToken(refreshToken));
    }

    /**
     * Runs on tokenExecutor and POSTs the RefreshToken as JSON to the auth URL plus
     * Config.REFRESH_TOKEN. A 200 stores the new access and refresh tokens, while any other status
     * logs the user out of this clinic. A thrown exception, such as no network, is only logged and
     * keeps the stored tokens.
     */
    private static void performRefreshToken(RefreshToken refreshToken) {


        try {
            String url = "";

            url = ParamWS.getValeurParam(getCurrentClinique().getUrlServer(DossierActivity.user),
                    new UserDAO(context).getUserActive().getIsLocal() ? "urlAuthentificationWeb" : "urlAuthentificationWebExterne") + Config.REFRESH_TOKEN;
            Log.d("TAGrefreshTokenE", "refreshToken: " + url);

            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);

            // Convert refreshToken object to JSON string
            String refreshTokenBody = (new Gson()).toJson(refreshToken);

            // Set the request body
            try (OutputStream os = connection.getOutputStream()) {
                byte[] input = refreshTokenBody.getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            // Check the response if needed
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Read and parse the response if needed
                try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    StringBuilder response = new StringBuilder();
                    String responseLine;
                    while ((responseLine = br.readLine()) != null) {
                        response.append(responseLine);
                    }

                    // The body is read line by line with the line breaks dropped, then mapped back
                    // onto RefreshToken.
                    RefreshToken refreshTokenResponse = (new Gson()).fromJson(response.toString(), RefreshToken.class);
                    Log.d("TAGrefreshTokenE", "onResponse: " + refreshTokenResponse.toString());

                    // Save TOKEN using the parsed response
                    TokenManager.saveTOKEN(refreshTokenResponse.getAccessToken());
                    TokenManager.saveRefreshTOKEN(refreshTokenResponse.getRefreshToken());
                }
            } else {
                Log.d("TAGerror", "refreshToken: " + responseCode);
                // Rejection removes both tokens and the clinic's stored user, then opens
                // LoginActivity with the clinic code. FLAG_ACTIVITY_NEW_TASK is required because
                // context need not be an Activity.
                clearTokens();
                new UserDAO(context).deleteUserByCodeCli(getCurrentClinique().codCli);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("codCli", getCurrentClinique().codCli);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Cleared on every outcome, so waiters stop and later renewals are not blocked.
            isRefreshLoading = false;
        }
    }



    /**
     * Starts an asynchronous JWT login with the active user's stored name and password, unless a
     * refresh or login is already in flight. The user is read before the guard, so User.userActive
     * is reloaded even when no login starts.
     */
    public static void loginJWT() {
        User.userActive = new UserDAO(context).getUserActive();

        synchronized (TokenManager.class) {
            if (isRefreshLoading) return;
            isRefreshLoading = true;
        }

        // Built on the calling thread and handed to the worker; a JSONException while filling it
        // is only logged.
        JSONObject loginData = new JSONObject();
        try {
            loginData.put("userName", User.userActive.getUserName());
            loginData.put("passWord", User.userActive.getPassWord());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        tokenExecutor.execute(() -> performLoginJWT(loginData));
    }

    /**
     * Handles the request, response and failures as performRefreshToken does, but posts the
     * credentials to Config.LOGIN_JWT and takes the access token from getJeton().
     */
    private static void performLoginJWT(JSONObject loginData) {
        try {
            // Prepare the URL for the LOGIN_JWT POST request
            String url = ParamWS.getValeurParam(getCurrentClinique().getUrlServer(DossierActivity.user),
                    new UserDAO(context).getUserActive().getIsLocal() ? "urlAuthentificationWeb" : "urlAuthentificationWebExterne") + Config.LOGIN_JWT;

            URL urlObj = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) urlObj.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setDoOutput(true);

            // Convert loginData JSONObject to JSON string
            String loginDataJsonString = (new Gson()).toJson(loginData);

            // Set the request body
            try (OutputStream os = connection.getOutputStream()) {
                byte[] input = loginData.toString().getBytes(StandardCharsets.UTF_8);
                os.write(input, 0, input.length);
            }

            // Check the response if needed
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // Read and parse the response if needed
                try (BufferedReader br = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                    StringBuilder response = new StringBuilder();
                    String responseLine;
                    while ((responseLine = br.readLine()) != null) {
                        response.append(responseLine);
                    }

                    AuthentificationJWT authentificationJWTResponse = (new Gson()).fromJson(response.toString(), AuthentificationJWT.class);

                    // Save TOKEN and refresh TOKEN using the parsed response
                    TokenManager.saveTOKEN(authentificationJWTResponse.getJeton());
                    TokenManager.saveRefreshTOKEN(authentificationJWTResponse.getRefreshToken());
                }
            } else {
                Log.d("TAGLOGIN_JWT", "LOGIN_JWTresponseCode: " + responseCode);
                clearTokens();
                new UserDAO(context).deleteUserByCodeCli(getCurrentClinique().codCli);
                Intent intent = new Intent(context, LoginActivity.class);
                intent.putExtra("codCli", getCurrentClinique().codCli);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            isRefreshLoading = false;
        }
    }

    /**
     * Logs in under the older scheme with a Volley POST (method 1) whose query carries the
     * URI-encoded user name and lower-cased password. The token comes back in the x-auth-token
     * response header, not the body. The method returns immediately, so checkValidTokenRedis waits
     * for the new creation stamp.
     */
    public static void loginToken() {
        User.userActive = new UserDAO(context).getUserActive();
        String url = getCurrentClinique().getUrlCli() + Config.LOGIN_TOKEN + "?username=" + Uri.encode(User.userActive.getUserName()) + "&password=" + Uri.encode(User.userActive.getPassWord().toLowerCase());
        // Uri.encode has already escaped the credentials, so this only touches spaces in the
        // clinic URL and the LOGIN_TOKEN part.
        url = url.replace(" ", "%20");
        // the credentials in the query are kept out of the log
        Log.d("URLLogin", url.substring(0, url.indexOf("?username=")));
        // POST request
        StringRequest textRequest =
                new StringRequest(1, url,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.e("VOLLEY", "response: " + response);
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                            }
                        }) {
                    @Override
                    public Response<String> parseNetworkResponse(NetworkResponse response) {
                        // Runs on a Volley worker thread, so the token and its creation stamp are
                        // saved before the response is delivered to the main thread. A missing
                        // header yields a null token, yet the stamp is still updated.
                        String token = response.headers.get("x-auth-token");
                        Log.d("TAGhheadd", "parseNetworkResponse");
                        User.userActive.setToken(token);

                        // Save TOKEN
                        TokenManager.saveTOKEN(token);

                        // Decoded with the platform default charset and returned only to the
                        // listener, which just logs it.
                        String parsed = new String(response.data);
                        Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);

                        return Response.success(parsed, cacheEntry);
                    }
                };
        RequestQueue queue = getRequestQueue(context);
        queue.add(textRequest);
    }


    /**
     * Returns the in-memory clinic if one is set. Otherwise it parses the saved JSON on every call
     * without caching it, and with nothing saved Gson returns null.
     */
    public static Clinique getCurrentClinique() {
        if (currentClinique != null) {
            return currentClinique;
        }
        String currentCliniqueJson = sharedPrefToken.getString(KEY_CLINIQUE, null);
        return new Gson().fromJson(currentCliniqueJson, Clinique.class);
    }

    /**
     * Sets the memory copy and the saved JSON. Because every token key ends with codCli, changing
     * the clinic changes which tokens are read and written. apply() writes to disk later, but
     * reads in this process see the new value at once.
     */
    public static void saveCurrentClinique(Clinique clinique) {
        currentClinique = clinique;

        SharedPreferences.Editor editor = sharedPrefToken.edit();
        editor.putString(KEY_CLINIQUE, (new Gson()).toJson(clinique));
        editor.apply();
    }


    public static void savePublicKey(String key) {

        SharedPreferences.Editor editor = sharedPrefToken.edit();
        editor.putString("pub_key", key);
        editor.apply();
    }

    /**
     * Keys are per clinic: codCli "12" gives "RefreshToken12" here and "Token12" for the access
     * token.
     */
    public static String generateKEY_REFRESH_TOKEN() {
        return "RefreshToken" + TokenManager.getCurrentClinique().codCli;
    }

    public static String generateKEY_TOKEN() {
        return "Token" + TokenManager.getCurrentClinique().codCli;
    }

    /**
     * Stores the token and stamps "timeCreateToken" plus codCli with the current minute. The stamp
     * drops seconds: a token saved at 10:15:50 and checked at 10:36:10 counts as 21 minutes old
     * and is renewed.
     */
    public static void saveTOKEN(String token) {
        SharedPreferences.Editor editor = sharedPrefToken.edit();
        editor.putString(generateKEY_TOKEN(), token);

        // Save the time when the token was created
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String timeCreateToken = dateFormat.format(calendar.getTime());
        editor.putString("timeCreateToken" + getCurrentClinique().codCli, timeCreateToken);

        editor.apply();
    }

    /**
     * Returns the current clinic's stored token, or null; the age worked out here is only logged
     * and never changes the result.
     */
    public static String getTOKEN() {
        // Log token validity
        Log.d("TAGclinique11", generateKEY_TOKEN());
        String timeCreateString = sharedPrefToken.getString("timeCreateToken" + getCurrentClinique().codCli, "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date timeCreate = sdf.parse(timeCreateString);
            Date now = new Date();
            long tokenAge = (now.getTime() - timeCreate.getTime()) / (60 * 1000); // in minutes
            Log.d("getTOKENAge", "tokenAge:timeCreateToken" + getCurrentClinique().codCli + ": " + tokenAge);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return sharedPrefToken.getString(generateKEY_TOKEN(), null);
    }

    public static void saveRefreshTOKEN(String token) {
        SharedPreferences.Editor editor = sharedPrefToken.edit();
        editor.putString(generateKEY_REFRESH_TOKEN(), token);
        editor.apply();
    }

    public static String getRefreshTOKEN() {
        return sharedPrefToken.getString(generateKEY_REFRESH_TOKEN(), null);
    }

    /**
     * Removes only the two token keys of the current clinic; the creation stamp and the public key
     * stay.
     */
    public static void clearTokens() {
        Log.d("TAGTokenManager", "clearTokens: ");
        SharedPreferences.Editor editor = sharedPrefToken.edit();
        editor.remove(generateKEY_TOKEN());
        editor.remove(generateKEY_REFRESH_TOKEN());
        editor.apply();
    }

    /**
     * REST counterpart of getHeaderToken with the same check and headers, but nothing is caught,
     * so an exception reaches the caller.
     */
    public static Map<String, String> getHeaderTokenRest() {
        HashMap<String, String> params = new HashMap<>();

        if (getCurrentClinique().codCli == null) {
            return params;
        } else {

            if (isAuthJWT) {

                checkValidToken();
            } else {
                checkValidTokenRedis();
            }


            if (isAuthJWT) {//if authentification has a JsonWebToken
                String key = "Authorization";
                String value = "Bearer " + TokenManager.getTOKEN();
                params.put(key, value);
            } else {//old Redis
                String key = "x-auth-token";
                String value = TokenManager.getTOKEN();
                params.put(key, value);
            }


            String host = TokenManager.getCurrentClinique().urlLocalCli.replaceAll("http://", "");
            host = host.replaceAll("https://", "");

            // As in getHeaderToken, Host is left out when the server URL contains "mock" in any
            // letter case.
            if (!getCurrentClinique().getUrlServer(DossierActivity.user).toLowerCase().contains("mock"))
                params.put("Host", host);

            for (Map.Entry<String, String> param : params.entrySet()) {
                Log.d("TAGfe55z2", "getHeaderTokenRest: " + param.getKey());
                System.out.println(param.getKey());
            }
        }

        return params;
    }
}
