/*
 * Shows the sign-in screen for the clinic named by the "codCli" extra and logs the user into that
 * clinic's server. A click on the validate button checks the network with checkMessageErreur,
 * picks the service path (DMI_CORE or DMI_WEB), builds an authentication URL, and gets a token
 * through loginJWT or loginToken; each of those then runs JSONAsyncTask, which posts the URL with
 * token headers. A demo install instead starts JSONAsyncTask straight from onCreate. onPostExecute
 * reads the server's reply text, loads the user's profile over the web service, replaces the
 * stored user and Android parameters for the clinic, and opens the room, doctor or client screen.
 * The fields user, clinique, reponse and ConnectDialog carry state from one step to the next.
 */
package com.ixsalin.clinisys.activity;

import com.ixsalin.clinisys.utils.ErrorLogger;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.ParametrageDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.activity.ClientMedecinActivity;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.AuthentificationJWT;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.ParamAndroid;
import com.ixsalin.clinisys.service.Parametrage;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.ClearCache;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.utils.RequestQueueProvider;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.DossierSoinWSServiceAndroid;
import com.ixsalin.clinisys.webservice.ParamWS;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    Button btnChangerClinique,btnValider;
    TextView txtMsg,txtNomClinique;
    EditText txtUserName,txtPassWord;

    /**
     * version is the service path segment chosen for the current attempt and put into the
     * authentication URL; reponse holds the body of the last authentication POST that answered
     * 200, written by doInBackground and read by onPostExecute.
     */
    String codCli,version = "",reponse;
    /**
     * Filled step by step during an attempt (local flag, credentials, group, floor, code) and
     * written to the database only when access is granted.
     */
    User user = new User();
    Clinique clinique = new Clinique();
    Authentification authentification=new Authentification();
    Parametrage parametrage=new Parametrage();
    CliniqueDAO cliniqueDAO;
    ParametrageDAO parametrageDAO;
    UserDAO userDAO;
    ParamAndroidDAO paramAndroidDAO;
    ArrayList<ParamAndroid> paramAndroidList = new ArrayList<>();
    /**
     * Replaced by a fresh dialog on each attempt; the error and success paths below dismiss
     * whichever one is current.
     */
    ProgressDialog ConnectDialog;
    public static ProgressDialog progress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        OtherFunction.freeMemory();

        txtUserName = (EditText) findViewById(R.id.txtUserName);
        // The no-suggestions flag keeps the keyboard from offering completions for the user name.
        txtUserName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);

        txtPassWord = (EditText) findViewById(R.id.txtPassWord);
        txtMsg = (TextView) findViewById(R.id.txtMsg);
        txtNomClinique=findViewById(R.id.txtNomClinique);
        btnValider = (Button) findViewById(R.id.btnValider);
        btnChangerClinique=findViewById(R.id.btnChangerClinique);

        // The screen needs a "codCli" extra; getExtras() returns null when the intent has no
        // extras, and the chained calls then throw.
        codCli = getIntent().getExtras().get("codCli").toString();
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        // Every URL this screen builds comes from this clinic, and the mock check in onPostExecute
        // reads its urlCli.
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);

        parametrageDAO = new ParametrageDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        paramAndroidDAO = new ParamAndroidDAO(getBaseContext());

        // Recorded before any request, since loginToken reads the clinic back from TokenManager to
        // build its token URL.
        txtNomClinique.setText(clinique.getNomCli());
        // the clinic whose token the login's requests carry
        TokenManager.saveCurrentClinique(clinique);
        // In a demo install the login starts as soon as the screen opens, without waiting for the
        // button and without fetching a token first.
        if (Config.isAppDemoInstalled){

            ConnectDialog=new ProgressDialog(this);
            ConnectDialog.setMessage("En cours de connexion..");
            ConnectDialog.setTitle("Authentification");
            ConnectDialog.setIndeterminate(false);
            ConnectDialog.setCancelable(false);
            ConnectDialog.show();

            try {

                txtMsg.setText("");
                // The flag is stored on the user before any getUrlServer(user) call, because that
                // call receives the user.
                Boolean isLocal = OtherFunction.isNetworkAvailable(getBaseContext(),clinique.getUrlLocalCli());
                user.setIsLocal(isLocal);
                if (checkMessageErreur()){
                    // The demo path always uses DMI_CORE and never probes for DMI_WEB.
                    version=Config.DMI_CORE;

                    user.setIsInf(false);

                    // Name and password go through encodeQueryParam so characters such as a space
                    // or & cannot break the query string.
                    String urlLoog = clinique.getUrlServer(user)+version+"/Authentification?user="+encodeQueryParam(txtUserName.getText().toString())+"&password="+encodeQueryParam(txtPassWord.getText().toString())+"&mode="+Config.MODE;
                    // The password value is masked before logging, e.g. "...&password=abc&mode=1"
                    // becomes "...&password=***&mode=1".
                    Log.d("urlLoog",urlLoog.replaceAll("password=[^&]*", "password=***"));
                    // The stored user gets fixed credentials here rather than the typed ones; the
                    // mock branch of onPostExecute compares against exactly this pair.
                    user.setUserName("admin");
                    user.setPassWord("123");
                    user.setCodeCli(clinique.codCli);

                    //*************web-service Login***
                    new LoginActivity.JSONAsyncTask().execute(urlLoog.replace(" ","%20"));
                }else {
                    ConnectDialog.dismiss();
                }
            }catch (Exception e){
                // Failures on the demo path are only logged.
                ErrorLogger.log(e);
            }

        }


        // Each click builds a new non-cancellable dialog, so the user cannot start a second
        // attempt by dismissing it.
        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ConnectDialog=new ProgressDialog(LoginActivity.this);
                ConnectDialog.setMessage("En cours de connexion..");
                ConnectDialog.setTitle("Authentification");
                ConnectDialog.setIndeterminate(false);
                ConnectDialog.setCancelable(false);
                ConnectDialog.show();

                // The Handler is created on the main thread, so run() also executes there, 200 ms
                // after the click and after the dialog has been shown.
                Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            Log.d("TAGfv5", "run: "+clinique.getCodCli());
                            // For these two clinic codes the application cache is cleared before
                            // every attempt.
                            if (clinique.getCodCli().equalsIgnoreCase("BAS01")
                                    || clinique.getCodCli().equalsIgnoreCase("IBNSIN01")) {
                                ClearCache clearCache = new ClearCache(getApplicationContext());
                                clearCache.clearCache();
                            }

                            try {
                                txtMsg.setText("");
                                Boolean isLocal = OtherFunction.isNetworkAvailable(getBaseContext(), clinique.getUrlLocalCli());
                                user.setIsLocal(isLocal);
                                if (checkMessageErreur()) {

                                    // Clinics flagged as new version and the two listed codes use
                                    // DMI_CORE; all others start with DMI_WEB.
                                    if (clinique.getNewVersion()) {
                                        version = Config.DMI_CORE;
                                    }else if(clinique.getCodCli().equalsIgnoreCase("FSI01") || clinique.getCodCli().equalsIgnoreCase("Ta01")){
                                        version=Config.DMI_CORE;
                                    } else {
                                        version = Config.DMI_WEB;
                                    }
                                    // DMI_WEB is kept only if its Authentification URL answers a
                                    // HEAD request; a 404 or any I/O error makes checkUrlExists
                                    // return false and the attempt falls back to DMI_CORE.
                                    if (version.equalsIgnoreCase(Config.DMI_WEB)){
                                        URL url = new URL(clinique.getUrlServer(user)+Config.DMI_WEB+"/Authentification");
                                        boolean is200 = urlExists( url );

                                        if (!is200){
                                            version = Config.DMI_CORE;
                                        }
                                    }



                                    // Reset before each attempt; onPostExecute sets it to true for
                                    // the "Infirmier" group.
                                    user.setIsInf(false);
                                    // The typed values are encoded here, while the raw values
                                    // stored on the user below are what loginToken and loginJWT
                                    // send.
                                    String urlLoog = clinique.getUrlServer(user) + version + "/Authentification?user=" + encodeQueryParam(txtUserName.getText().toString()) +
                                            "&password=" + encodeQueryParam(txtPassWord.getText().toString()) + "&mode=" + Config.MODE;
                                    Log.d("urlLoog", urlLoog.replaceAll("password=[^&]*", "password=***"));
                                    // Unlike the demo path, the stored user gets the typed
                                    // credentials, which the token requests and
                                    // GetAuthentification use.
                                    user.setUserName(txtUserName.getText().toString());
                                    user.setPassWord(txtPassWord.getText().toString());
                                    user.setCodeCli(clinique.codCli);
                                    //*************web-service Login***
                                        //Connection core
                                    DossierSoinWSService.Connection( clinique.getUrlServer(user));
                                    //authentificationWeb
                                    TokenManager.isAuthJWT=false;
                                    // Cleared first so that, if the parameter lookup throws, the
                                    // flag is not left over from an earlier attempt; only a value
                                    // of "true" in any case selects JWT.
                                    TokenManager.isAuthJWT =  ParamWS.getValeurParam(clinique.getUrlServer(user), "authentificationWeb").equalsIgnoreCase("true");
                                    Log.d("isAuthJWT", "run:isAuthJWT; "+TokenManager.isAuthJWT);
                                    // Both branches end by running JSONAsyncTask with urlLoog once
                                    // their token request returns, except that loginJWT stops on
                                    // its own errors.
                                    if (TokenManager.isAuthJWT) {
                                        TokenManager.getPublicKey(getBaseContext());
                                        loginJWT(urlLoog,getApplicationContext());
                                    } else {
                                        loginToken(urlLoog,getApplicationContext());
                                    }
                                } else {
                                    ConnectDialog.dismiss();
                                }
                            } catch (Exception e) {
                                // Any exception on this path closes the dialog and shows a generic
                                // alert before logging.
                                ConnectDialog.dismiss();
                                Alerte.getAlerte(getBaseContext(), false, "Une erreur est survenue !");
                                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                                e.printStackTrace();
                            }
                        }
                    }, 200);

            }
        });

        // Returns to the clinic list and drops two saved preferences so the next clinic starts
        // without them.
        btnChangerClinique.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(0, 0);
                // finish() only marks the activity for closing, so the preference deletions below
                // still run.
                finish();

                OtherFunction.deletePreference(LoginActivity.this, Config.Pref_DEBUT_FEUILLE);
                OtherFunction.deletePreference(LoginActivity.this, Config.FEUILLE_ANDROID);

            }
        });



    }

    /**
     * Form encoding in UTF-8: "a b&c" becomes "a+b%26c". UTF-8 support is required of every Java
     * runtime, so the checked exception is rewrapped as unchecked.
     */
    private static String encodeQueryParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends a HEAD request and treats only 404 as missing, so 200, 401 or 500 all count as
     * present; an I/O error such as a refused connection counts as missing. setFollowRedirects is
     * static and turns off redirects for every HttpURLConnection in the process, so a 302 is read
     * as a 302.
     */
    private static boolean checkUrlExists( URL url ){try {
        HttpURLConnection.setFollowRedirects(false);
        HttpURLConnection con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("HEAD");
        int code = con.getResponseCode();
        return (code != HttpURLConnection.HTTP_NOT_FOUND);
    } catch (IOException e) {
        Log.d("TAG5feHH", "checkUrlExists: "+e);
        return false;
    }}

    public static boolean urlExists(URL obtainedUrl ){
        return checkUrlExists( obtainedUrl );
    }

    /**
     * True only when all hold: the DMI parameter "BlocageReanimateurExterne" is "true" or "O", the
     * group is "admin", the user is not on the local network, the doctor/nurse code is non-empty,
     * and external access is not granted. For example an admin with a code, connecting from
     * outside with the parameter at "O" and no external access, is blocked.
     */
    public boolean blocageMedecinExterne(Authentification auth){
        String bloqMedecinExterne = DossierSoinWSService.getParamDMIByCode("BlocageReanimateurExterne");

        return ((bloqMedecinExterne.equalsIgnoreCase("true") || bloqMedecinExterne.equalsIgnoreCase("O")) &&
                auth.getGrp().equalsIgnoreCase("admin") && !user.getIsLocal() &&
                auth.getCodeMedecinInfirmier() != null && !auth.getCodeMedecinInfirmier().equalsIgnoreCase("") &&
                !auth.isExternAccMedecin()) ? true : false;
    }

    /**
     * Returns true when the attempt may go on; otherwise writes the reason to txtMsg and returns
     * false. Note that this local flag comes from the server URL, not from the user's isLocal
     * field.
     */
    public boolean checkMessageErreur() {

        Log.d("TAG6859", "onClick:inique.toString:: "+clinique.toString());
        Log.d("TAG6859", "onClick:inique.toString:: "+clinique.getUrlServer(user)+" isLocal: "+user.getIsLocal());

        String firstIp=clinique.getUrlServer(user).split("\\.")[0];
        Log.d("TAG", "onClick: firstIP:"+firstIp);
        String rex="^.*?(10|127|128|172|192|localhost).*$";
        boolean isLocal = (firstIp.matches(rex));
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        boolean haveConnectedWifi = false, haveConnectedMobile = false,connectedInternet=false;
        // Marks Wi-Fi or mobile as present only when a network of that type name is connected.
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                if (ni.isConnected())
                    haveConnectedWifi = true;
            if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                if (ni.isConnected())
                    haveConnectedMobile = true;
        }

        connectedInternet=OtherFunction.isConnectToInternet();

        // Checked in order: a remote server with no internet, then no Wi-Fi and no mobile at all,
        // then a local server while mobile data is connected. With a local URL and both Wi-Fi and
        // mobile connected, the third test rejects the attempt even though Wi-Fi is up.
        if (!isLocal && !connectedInternet) {
            txtMsg.setText("Vérifiez votre connexion internet !");
            return false;
        }
        else if (!haveConnectedWifi && !haveConnectedMobile) {
            txtMsg.setText("Vérifiez votre connexion internet !");
            return false;
        }
        else if(isLocal && haveConnectedMobile) {
            txtMsg.setText("Impossible de se connecter à l'adresse local !");
            return false;
        }
        else  {

            Log.d("TAG","haveConnectedMobile:"+haveConnectedMobile+" haveConnectedWifi:" +
                    ""+haveConnectedWifi+" connectedInternet: "+connectedInternet);


            return true;
        }
    }

    /**
     * Asks the clinic's token endpoint for a token with the stored name and lowercased password as
     * query parameters. Success or failure, JSONAsyncTask then runs urlLogin; only a success saves
     * the token first.
     */
    public void loginToken(String urlLogin, final Context context) {
            // The clinic comes from TokenManager, which onCreate filled with the same clinic.
            String url =TokenManager.getCurrentClinique().getUrlCli() + Config.LOGIN_TOKEN + "?username="+encodeQueryParam(user.getUserName())+"&password="+encodeQueryParam(user.getPassWord().toLowerCase());
            url = url.replace(" ", "%20");
            Log.d("URLLogin",url.replaceAll("password=[^&]*", "password=***"));
            StringRequest postRequest = new StringRequest(Request.Method.POST, url,

        new Response.Listener < String > () {
                @Override
                public void onResponse(String response) {
                    // response
                    UserDAO userDAO = new UserDAO(context);
                    // The token is put on the active user read from the database and also saved in
                    // TokenManager, where the REST headers are later read from.
                    User.userActive = userDAO.getUserActive();
                    User.userActive.setToken(response);
                    TokenManager.saveTOKEN(response);

                    new JSONAsyncTask().execute(urlLogin.replace(" ", "%20"));
                    Log.e("VOLLEY", "response received");
                }
            },
        new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    boolean isAuthFailure = error instanceof AuthFailureError;

                    // An error does not stop the login: the authentication POST still runs, with
                    // whatever token TokenManager already holds.
                    new JSONAsyncTask().execute(urlLogin.replace(" ", "%20"));
                }
            }
            ){
                // The body bytes are turned into a string with the platform default charset, which
                // is UTF-8 on Android, and cache headers are parsed from the response.
                @Override
                public Response < String > parseNetworkResponse (NetworkResponse response){
                    Map < String, String > responseHeaders = response.headers;
                    String contentType = responseHeaders.get("Content-Type");
                    String tokenJWT = responseHeaders.get("Authorization");
                    String responseBody = new String(response.data);
                    return Response.success(responseBody, HttpHeaderParser.parseCacheHeaders(response));
                }
            };
            // add it to the RequestQueue
            RequestQueueProvider.getInstance(context).add(postRequest);


    }

    /**
     * Posts a JSON body with the stored name and password to an authentication URL read from a
     * server parameter. On success the token and refresh token are saved and JSONAsyncTask runs
     * urlLogin; on error an alert is shown and the login stops there.
     */
    public void loginJWT(String urlLogin,Context context) {
            JSONObject js = new JSONObject();
            try {
                js.put("userName", user.getUserName());
                js.put("passWord", user.getPassWord());
            } catch (JSONException e) {
                e.printStackTrace();
            }



            // The parameter key depends on the user's local flag: "urlAuthentificationWeb" inside
            // the network, "urlAuthentificationWebExterne" outside.
            String urlAuthentificationWeb=ParamWS.getValeurParam(clinique.getUrlServer(user), (user.getIsLocal()?"urlAuthentificationWeb":"urlAuthentificationWebExterne"));
            // An empty value or one containing "Error" is treated as no URL; the dialog closes and
            // no request is sent.
            if(urlAuthentificationWeb.isEmpty() || urlAuthentificationWeb.contains("Error")) {
                ConnectDialog.dismiss();
                Alerte.getAlerte(getApplicationContext(), false, "URL d'authentification inexistant");
            }else {
                String url = urlAuthentificationWeb + Config.LOGIN_JWT;
                Log.d("tokenJWT", "WS AuthentificationWeb: " + url);
                StringRequest postRequest = new StringRequest(Request.Method.POST, url,

                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                JSONObject res = null;
                                try {
                                    res = new JSONObject(response);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                AuthentificationJWT currentResponseJWT = new AuthentificationJWT();
                                Gson gson = new Gson();
                                // Gson maps the body's fields onto AuthentificationJWT, whose
                                // jeton and refresh token are then stored in TokenManager.
                                currentResponseJWT=gson.fromJson(response, AuthentificationJWT.class);
                                Log.d("TAG2fed", "onResponse: " + currentResponseJWT.toString());
                                TokenManager tokenManager = new TokenManager(getApplicationContext());

                                // Saved again here so the stored clinic matches the one the JWT
                                // was issued for.
                                TokenManager.saveCurrentClinique(clinique);


                                TokenManager.saveTOKEN(currentResponseJWT.getJeton());
                                TokenManager.saveRefreshTOKEN(currentResponseJWT.getRefreshToken());

                                new JSONAsyncTask().execute(urlLogin.replace(" ", "%20"));
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                Log.i("TAGToken", "Error :" + error.toString());
                                NetworkResponse response = error.networkResponse;
                                // When the server sent a body, that body, decoded as UTF-8, is
                                // shown as the alert text; a timeout or refused connection has no
                                // network response and gets the generic message.
                                if ((response != null) && (response.data != null)) {
                                    try {
                                        String jsonError = new String(response.data, "UTF-8");
                                        ConnectDialog.dismiss();
                                        Alerte.getAlerte(context, false, jsonError);

                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ConnectDialog.dismiss();
                                    Alerte.getAlerte(context, false, "Impossible de se connecter au serveur !");
                                }

                            }
                        }
                ) {
                    // The JSON credentials go in the request body instead of the URL; the content
                    // type below declares the same UTF-8 JSON.
                    @Override
                    public byte[] getBody() {
                        Log.d("testReffres", "getBody: "+js.optString("userName"));
                        return js.toString().getBytes(StandardCharsets.UTF_8);
                    }

                    @Override
                    public String getBodyContentType() {
                        return "application/json; charset=utf-8";
                    }
                };

                // add it to the RequestQueue
                Volley.newRequestQueue(context).add(postRequest);

            }

    }


    //******************web service login*************
    public class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        /**
         * Filled only in the failure branch of onPostExecute, from the server URL, for the
         * reachability probe; they keep 0 and "" if parsing fails.
         */
        int port=0;
        String host="";
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... urls) {
            // The shared flag is refreshed on the background thread before TokenManager supplies
            // the request headers.
            TokenManager.isAuthJWT=false;
            TokenManager.isAuthJWT =  ParamWS.getValeurParam(clinique.getUrlServer(user), "authentificationWeb").equalsIgnoreCase("true");

            try {

                // A POST with no body; the credentials and mode travel in the query string of the
                // URL given to execute().
                HttpPost httpPost = new HttpPost(urls[0]);

                HttpParams httpParameters = new BasicHttpParams();
                // Set the timeout in milliseconds until a connection is established.
                // The default value is zero, that means the timeout is not used.
                int timeoutConnection = 3000;
                // Connecting may take at most 3 seconds and each read at most 5 seconds, after
                // which an IOException ends the attempt with false.
                HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
                // Set the default socket timeout (SO_TIMEOUT)
                // in milliseconds which is the timeout for waiting for data.
                int timeoutSocket = 5000;
                HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

                DefaultHttpClient client = new DefaultHttpClient(httpParameters);

                //**autentification**********
                Map<String, String> headersToken = TokenManager.getHeaderTokenRest();
                // Adds each header TokenManager provides, the token obtained by loginToken or
                // loginJWT in the click path.
                for (Map.Entry<String, String> entry : headersToken.entrySet()) {
                    httpPost.addHeader(entry.getKey(), entry.getValue());
                }
                HttpResponse response = client.execute(httpPost);
                final int statusCode = response.getStatusLine().getStatusCode();
                Log.d("TAGf", "doInBackground:status: " + statusCode);

                //**autentification**********

                if (statusCode == HttpStatus.SC_OK) {
                    // Only status 200 stores the body and returns true; any other status, or a
                    // parse or I/O error, returns false and leaves reponse as it was.
                    reponse = EntityUtils.toString(response.getEntity());
                    return true;

                }
            } catch (ParseException e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            } catch (IOException e) {
                Log.d("TAGf", "doInBackground:status: "+e);
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }

            return false;

        }

        @Override
        public void onPostExecute(Boolean result) {
            // A URL containing "mock" takes the fixed-credential branch whatever the POST
            // returned; otherwise a true result goes to the server-reply branch and false goes to
            // the reachability probe.
            if (result || clinique.urlCli.contains("mock")) {

                if (clinique.urlCli.contains("mock")) {
                    // The mock branch accepts only the fixed pair the demo path stores; any other
                    // name or password ends with the unknown-user message.
                    if (!user.getUserName().equalsIgnoreCase("admin") || !user.getPassWord().equalsIgnoreCase("123")) {
                        ConnectDialog.dismiss();
                        txtMsg.setText(getString(R.string.utilisateur_non_existe));
                        return;
                    } else {
                        Log.d("IS_VERSION_CHAMBRE", Config.IS_VERSION_CHAMBRE.toString());
                        MessageLog.MessageInfo(new Exception().getStackTrace(), "user 0 " + user.toString());
                        Log.d("cnxxxxx", clinique.toString());
                        // The mock branch connects to the WSDL URL under "/dmi-core" and loads the
                        // profile without the access-control check used in the other branch.
                        DossierSoinWSService.Connection(clinique.getUrlServer(user) + "/dmi-core/DossierSoinWSService?wsdl");
                        Log.d("succcnxxxxx", clinique.toString());

                        authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                        Log.d("auth", "succ");
                        // A nurse ("Infirmier") gets the floor from the parameters saved locally
                        // for this clinic and user, or "" when none; any other group gets floor
                        // "all".
                        if(!OtherFunction.isEmpty(authentification.getGrp()) && authentification.getGrp().equalsIgnoreCase("Infirmier")){
                            parametrage=parametrageDAO.getParametrageByCodeCliAndUserName(user.getCodeCli(), user.getUserName());

                        if (OtherFunction.isEmpty(parametrage.getEtage())) {
                            user.setEtage("");
                        }else {
                            user.setEtage(parametrage.getEtage());
                            user.setDescription(authentification.getDescription());
                        }
                            user.setIsInf(true);
                        }else {
                            user.setIsInf(false);
                            user.setEtage("all");
                            user.setDescription(authentification.getDescription());
                        }

                        // Each getter is wrapped so a failing read leaves an empty group or nature
                        // instead of ending the login.
                        try {
                            user.setGrp(authentification.getGrp());
                        } catch (Exception ex) {
                            user.setGrp("");
                        }

                        try {
                            user.setNature_user_DS(authentification.getNatureUserDS());
                        } catch (Exception ex) {
                            user.setNature_user_DS("");
                        }


                        user.setCodePin(authentification.getCodePin());

                        txtMsg.setTextColor(Color.parseColor("#149500"));
                        txtMsg.setText(getString(R.string.connexion_reussit));
                        // Access is granted to anyone who is not a nurse, to nurses on the local
                        // network, or to everyone in the room version; for example a nurse
                        // connecting from outside in the normal version gets the not-allowed
                        // message.
                        if (!user.getIsInf() || user.getIsLocal() || Config.IS_VERSION_CHAMBRE) {
                            Log.d("IIIIIII", "SSSSSSSSSSS");
                            user.setActive(true);
                            user.setStatu(true);
                            // Deleting by clinic code before adding replaces the clinic's stored
                            // user rows with this user.
                            userDAO.deleteUserByCodeCli(clinique.codCli);
                            userDAO.addUser(user);

                            DossierSoinWSServiceAndroid.Connection(clinique.getUrlServer(user));
                            paramAndroidList = DossierSoinWSServiceAndroid.getParamAndroidByCodeCli(user.getCodeCli());
                            // An empty list leaves the parameters already stored for the clinic
                            // untouched.
                            if (paramAndroidList.size() > 0) {
                                paramAndroidDAO.deleteParamAndroidByCodeCli(user.getCodeCli());
                                paramAndroidDAO.addListParamAndroid(paramAndroidList);
                            }

                            // The room version finds the room bound to the device's IP address,
                            // then that room's patient, and opens the patient's file.
                            if (Config.IS_VERSION_CHAMBRE) {
                                DossierSoinWSService.Connection(clinique.getUrlServer(user));
                                //**get IP_Address
                                String ipAddress = OtherFunction.getIPAddress(true);
                                String numChambre = DossierSoinWSService.findChambreByIp(ipAddress);
                                // An IP with no room removes the stored user and returns, so the
                                // screen stays open for another try.
                                if (numChambre.length() <= 0) {
                                    userDAO.deleteUserByCodeCli(user.getCodeCli());
                                    Alerte.getAlerte(LoginActivity.this, false, "Adresse ip non parametré");
                                    return;
                                } else {
                                    //**get Client by Chambre
                                    Client c = DossierSoinWSService.GetClientByChambre(numChambre, clinique.getCodCli());
                                    // A patient counts as found only when the name is non-null and
                                    // non-empty.
                                    if (c.getNomClient() != null && c.getNomClient().length() > 0) {
                                        Intent intent = new Intent(LoginActivity.this, DossierActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("numDoss", c.getNumDoss());
                                        intent.putExtra("nomCli", c.getnomClientTrim());
                                        intent.putExtra("idenCli", c.getIdentifiant());
                                        intent.putExtra("age", DateFunction.getAge(c.getDatNai()));
                                        intent.putExtra("nature", c.getNatureType());
                                        intent.putExtra("icon", c.getIcon());
                                        intent.putExtra("chambre", c.getNumChambre());
                                        intent.putExtra("codCli", c.getCodCli());
                                        intent.putExtra("mode", "client");
                                        intent.putExtra("heure", "0");
                                        intent.putExtra("typeDoss", "modif");
                                        startActivity(intent);
                                    } else {
                                        userDAO.deleteUserByCodeCli(user.getCodeCli());
                                        Alerte.getAlerte(LoginActivity.this, false, "Pas De patient Chambre " + numChambre);

                                        Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
                                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        loginIntent.putExtra("codCli", user.getCodeCli());

                                    }
                                }


                            } else {

                                Intent i = null;
                                // Users with the "PORTAIL_MEDECIN" access in the stored Android
                                // parameters go to the doctor screen; all others go to the client
                                // list.
                                if (paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("PORTAIL_MEDECIN", user.getCodeCli(), user)) {
                                    i = new Intent(getBaseContext(), ClientMedecinActivity.class);
                                } else {
                                    i = new Intent(getBaseContext(), ClientActivity.class);
                                }

                                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("codCli", clinique.codCli);
                                startActivity(i);
                                overridePendingTransition(0, 0);
                            }
                            // Reached after either the room or the client path unless an earlier
                            // return ran, so the login screen closes.
                            finish();
                        } else {
                            txtMsg.setText(getString(R.string.autoriser_connexion));
                            txtMsg.setTextColor(Color.RED);
                        }

                    }

                } else {
                    // The raw reply is shown first and replaced below once its keyword is
                    // recognised.
                    txtMsg.setText(" " + reponse);
                    // Keywords are tested in order "succes", "echec", "block", "reste", so a reply
                    // containing "succes" never reaches the later tests.
                    if (reponse.toString().contains("succes")) {
                        MessageLog.MessageInfo(new Exception().getStackTrace(), "user 0 " + user.toString());
                        DossierSoinWSService.Connection(clinique.getUrlServer(user) + "/dmi-core/DossierSoinWSService?wsdl");
                        // The access-control record is loaded and checked for an external block
                        // before the full authentication is fetched.
                        Authentification auth=DossierSoinWSService.findAccessControlByUsername(user.getUserName());
                        Log.d("TAGauthentificationfe", "run: "+auth);
                        if (blocageMedecinExterne(auth)) {
                            Alerte.getAlerte(getBaseContext(), false, "Vous n'avez pas l'accès de se connecter !");
                            txtMsg.setText("Vous n'avez pas l'accès de se connecter !");
                            ConnectDialog.dismiss();
                            return;
                        }

                        Authentification authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                        if(!OtherFunction.isEmpty(authentification.getGrp()) && authentification.getGrp().equalsIgnoreCase("Infirmier")){
                            parametrage=parametrageDAO.getParametrageByCodeCliAndUserName(user.getCodeCli(), user.getUserName());

                            if (OtherFunction.isEmpty(parametrage.getEtage())) {
                                user.setEtage("");
                            }else {
                                user.setEtage(parametrage.getEtage());
                                user.setDescription(authentification.getDescription());
                            }

                            user.setIsInf(true);
                        }else {
                            user.setIsInf(false);
                            user.setEtage("all");
                            user.setDescription(authentification.getDescription());
                        }

                        try {
                            user.setGrp(authentification.getGrp());
                        } catch (Exception ex) {
                            user.setGrp("");
                        }

                        try {
                            user.setNature_user_DS(authentification.getNatureUserDS());
                        } catch (Exception ex) {
                            user.setNature_user_DS("");
                        }
                        user.setCodePin(authentification.getCodePin());

                        txtMsg.setTextColor(Color.parseColor("#149500"));
                        txtMsg.setText(getString(R.string.connexion_reussit));

                        // A reply of the form "succes:X" sets the doctor code to X; a reply with
                        // no colon leaves it unchanged.
                        String[] str = reponse.split(":");
                        if (str.length > 1)
                            user.setCodeMed(str[1]);
                        // Same grant rule as the mock branch: non-nurse, local network or room
                        // version.
                        if (!user.getIsInf() || user.getIsLocal() || Config.IS_VERSION_CHAMBRE) {
                            user.setActive(true);
                            user.setStatu(true);
                            userDAO.deleteUserByCodeCli(clinique.codCli);
                            userDAO.addUser(user);

                            DossierSoinWSServiceAndroid.Connection(clinique.getUrlServer(user));
                            paramAndroidList = DossierSoinWSServiceAndroid.getParamAndroidByCodeCli(user.getCodeCli());
                            if ( paramAndroidList.size() > 0) {
                                paramAndroidDAO.deleteParamAndroidByCodeCli(user.getCodeCli());
                                paramAndroidDAO.addListParamAndroid(paramAndroidList);
                            }


                            Log.d("IS_VERSION_CHAMBRE", Config.IS_VERSION_CHAMBRE.toString());
                            if (Config.IS_VERSION_CHAMBRE) {
                                DossierSoinWSService.Connection(clinique.getUrlServer(user));
                                //**get IP_Address
                                String ipAddress = OtherFunction.getIPAddress(true);
                                String numChambre = DossierSoinWSService.findChambreByIp(ipAddress);
                                // Unlike the mock branch this path does not return, so after the
                                // alert execution falls through to finish() below and the screen
                                // closes.
                                if (numChambre.length() <= 0) {
                                    userDAO.deleteUserByCodeCli(user.getCodeCli());
                                    Alerte.getAlerte(LoginActivity.this, false, "Adresse ip non parametré");
                                } else {
                                    //**get Client by Chambre
                                    Client c = DossierSoinWSService.GetClientByChambre(numChambre, clinique.getCodCli());
                                    if (c.getNomClient() != null && c.getNomClient().length() > 0) {
                                        Intent intent = new Intent(LoginActivity.this, DossierActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("numDoss", c.getNumDoss());
                                        intent.putExtra("nomCli", c.getnomClientTrim());
                                        intent.putExtra("idenCli", c.getIdentifiant());
                                        intent.putExtra("age", DateFunction.getAge(c.getDatNai()));
                                        intent.putExtra("nature", c.getNatureType());
                                        intent.putExtra("icon", c.getIcon());
                                        intent.putExtra("chambre", c.getNumChambre());
                                        intent.putExtra("codCli", c.getCodCli());
                                        intent.putExtra("mode", "client");
                                        intent.putExtra("heure", "0");
                                        intent.putExtra("typeDoss", "modif");
                                        startActivity(intent);
                                    } else {
                                        userDAO.deleteUserByCodeCli(user.getCodeCli());
                                        Alerte.getAlerte(LoginActivity.this, false, "Pas De patient Chambre " + numChambre);

                                        Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
                                        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        loginIntent.putExtra("codCli", user.getCodeCli());
                                        // Finishing first lets the single-top login open afresh instead of handing this closing one the intent.
                                        finish();
                                        startActivity(loginIntent);
                                    }
                                    // Closes the login screen once the room lookup has been
                                    // handled.
                                    finish();
                                }

                            } else {
                                Intent i = null;
                                // Chooses the doctor or client screen from the stored parameters,
                                // as in the mock branch.
                                if (paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("PORTAIL_MEDECIN", user.getCodeCli(), user)) {
                                    i = new Intent(getBaseContext(), ClientMedecinActivity.class);
                                } else {
                                    i = new Intent(getBaseContext(), ClientActivity.class);
                                }

                                i.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                i.putExtra("codCli", clinique.codCli);
                                startActivity(i);
                                overridePendingTransition(0, 0);
                                finish();
                            }

                        } else {
                            txtMsg.setText(getString(R.string.autoriser_connexion));
                            txtMsg.setTextColor(Color.RED);
                        }

                    } else if (reponse.contains("echec")) {
                        txtMsg.setText(getString(R.string.utilisateur_non_existe));
                    } else if (reponse.contains("block")) {
                        txtMsg.setText(getString(R.string.compte_bloque));
                    } else if (reponse.contains("reste")) {
                        // A reply "reste:2" splits into "reste" and "2", shown as the
                        // remaining-attempts text around "2".
                        String[] str = reponse.split(":");
                        txtMsg.setText(getString(R.string.reste) + " " + str[1] + " " + getString(R.string.tentative));
                    } else {
                        txtMsg.setText(getString(R.string.probleme_connect));
                    }
                    // Closes the dialog after any recognised or unrecognised reply in this branch
                    // that did not return earlier.
                    ConnectDialog.dismiss();
                }


            }else {

                try {
                    host=clinique.getUrlServer(user).split("//")[1].split(":")[0];
                    port=Integer.parseInt(clinique.getUrlServer(user).split("//")[1].split(":")[1]);
                }catch (Exception e){
                }

                // onPostExecute runs on the main thread, so waiting on the probe holds it for up
                // to 5 seconds. A timeout or exception shows one of two alerts, chosen by
                // MainActivity.isStaticCliniquesLoad, and returns; the finally block closes the
                // dialog and cancels the probe in every case.
                ExecutorService executor = Executors.newCachedThreadPool();
                Callable<Object> task = new Callable<Object>() {
                    public Object call() throws IOException {

                        return OtherFunction.telnetToHost( host,port);
                    }
                };
                Future<Object> future = executor.submit(task);
                try {
                    // The result itself is not inspected; only whether the probe finishes within 5
                    // seconds without throwing decides the message.
                    Object taskResult = future.get(5, TimeUnit.SECONDS);

                } catch (Exception e) {
                    if(MainActivity.isStaticCliniquesLoad){
                        Alerte.getAlerte(getApplicationContext(), false, "Veuillez actualiser la liste des cliniques via internet !");
                    }else {
                        Alerte.getAlerte(getApplicationContext(), false, "serveur core inaccessible ! ");
                    }

                    Log.d("TAGfze", OtherFunction.getCurrentDatetime()+"------------1111111111111-------- " + e);

                    ConnectDialog.dismiss();
                    return;
                } finally {
                    ConnectDialog.dismiss();
                    future.cancel(true);

                }
                // Reached when the probe finished in time, meaning the server host answered but
                // the authentication POST did not return 200.
                Alerte.getAlerte(getApplicationContext(), false, "Impossible de se connecter au serveur !");
                ConnectDialog.dismiss();

            }
        }

    }
    //******************web service login*************


}
