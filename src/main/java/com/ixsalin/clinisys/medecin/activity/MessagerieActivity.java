/*
 * Shows the doctor's message thread with the clinic and lets them post new messages, through
 * Volley requests sent to the clinic's REST base URL. onCreate resolves the active user and their
 * clinic from local DAOs to build IPClinique, wires the refresh and send buttons, then loads the
 * thread once. getMessageMedecin fetches the whole list as JSON and rebuilds the adapter. AddMsg
 * posts one message as JSON and, on success, clears the input and calls getMessageMedecin so the
 * new message appears. Both request methods depend on IPClinique being set first and attach the
 * headers from TokenManager.
 */
package com.ixsalin.clinisys.medecin.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyLog;

import com.ixsalin.clinisys.utils.RequestQueueProvider;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.adapter.MessageAdapter;
import com.ixsalin.clinisys.medecin.helper.DateFunction;
import com.ixsalin.clinisys.medecin.helper.VolleyFunction;
import com.ixsalin.clinisys.medecin.model.Message;
import com.ixsalin.clinisys.medecin.webservice.REST;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

public class MessagerieActivity extends AppCompatActivity {

    ListView lvMessage;
    View btnSwippe;
    EditText edtmsg;
    ImageButton btnSend;

    Toolbar toolbar;
    MessageAdapter messageAdapter;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Replaced as a whole by each fetch in getMessageMedecin rather than appended to, so it always
     * mirrors the last server response.
     */
    ArrayList<Message> messages = new ArrayList<>();

    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;

    User user = new User();
    Clinique clinique = new Clinique();

    /**
     * Base URL, empty until onCreate fills it; both request methods prepend it to their REST
     * endpoint paths.
     */
    String IPClinique = "";

    String TAG = "MESSAGE";

    Gson gson = new Gson();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messagerie);

        lvMessage = findViewById(R.id.lvMessage);
        toolbar = findViewById(R.id.toolbar);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        btnSwippe = findViewById(R.id.btnSwipe);
        btnSend = findViewById(R.id.button1);
        edtmsg = findViewById(R.id.editText1);

        // The swipe gesture is off, so the layout only acts as a loading indicator that
        // getMessageMedecin toggles; manual refresh goes through btnSwippe instead.
        swipeRefreshLayout.setEnabled(false);

        toolbar.getNavigationIcon().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        userDAO = new UserDAO(getApplicationContext());
        user = userDAO.getUserActive();

        cliniqueDAO = new CliniqueDAO(getApplicationContext());
        // The clinic is found by the active user's code, so this relies on getUserActive having
        // returned a user.
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());

        IPClinique = Config.getUrlPatientMobile(user, clinique);

        btnSwippe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getMessageMedecin();

            }
        });

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The text is not trimmed: an empty field sends nothing, but a field holding only
                // spaces such as "  " is still sent.
                if (edtmsg.getText().toString() != null && !edtmsg.getText().toString().equalsIgnoreCase("")) {

                    Message message = new Message();
                    message.setMessage(edtmsg.getText().toString());
                    message.setSender(user.getUserName());
                    message.setType("medecin");
                    message.setDateAjout(DateFunction.getCurrentDate());

                    AddMsg(message, view);

                }

            }
        });

        getMessageMedecin();

    }

    /**
     * The clicked view is disabled for the request's lifetime so repeated taps cannot queue
     * duplicate posts; both the success and error listeners turn it back on.
     */
    public void AddMsg(final Message message, final View v) {

        v.setEnabled(false);

        // Serialized once here and captured by getBody, so later edits to the message object do
        // not change what is sent.
        final String payload_reg = gson.toJson(message);

        Log.d("REG_ADD", payload_reg);

        String Url = IPClinique + REST.ADD_MSG;
        Log.d("UrlLOg", Url);


        Request<String> postRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                // On success the list is reloaded from the server instead of adding the message
                // locally, so the displayed thread shows whatever the server stored.
                v.setEnabled(true);

                edtmsg.setText("");
                getMessageMedecin();
                OtherFunction.hideSoftKeyboard(v, MessagerieActivity.this);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                v.setEnabled(true);

                // When VolleyFunction.onErrorMessage returns false, a generic alert is shown
                // instead.
                if (!VolleyFunction.onErrorMessage(MessagerieActivity.this, MessagerieActivity.this, error))
                    Alerte.getAlerte(MessagerieActivity.this, false, "Une erreur est survenue !");
            }
        }) {

            @Override
            public byte[] getBody() {
                try {
                    // The JSON is encoded as UTF-8 bytes to match the charset declared in
                    // getBodyContentType.
                    return payload_reg == null ? null : payload_reg.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.e(payload_reg, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {

                return "application/json; charset=utf-8";
            }

            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String responseString = "";
                if (response != null) {
                    // The response body is discarded and replaced by the status code as text, for
                    // example "200"; onResponse does not read it.
                    responseString = String.valueOf(response.statusCode);
                }
                Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(responseString, cacheEntry);
            }

            @Override
            public Map<String, String> getHeaders() {
                // Every request carries the headers built by TokenManager.
                return TokenManager.getHeaderTokenRest();
            }

        };


        postRequest.setShouldCache(false);
        // Caching is off and the retry count is zero, so a failed post is reported through the
        // error listener rather than sent again.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(MessagerieActivity.this).add(postRequest);
    }

    public void getMessageMedecin() {

        // The indicator is turned off in both the success and the error listener, so it never
        // stays spinning after a response.
        swipeRefreshLayout.setRefreshing(true);

        String url = IPClinique + REST.MESSAGE_MEDECIN
                + "userName="+user.getUserName();

        Log.d(TAG, url);

        Request<String> request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The JSON array is read into a new list and a new adapter is built around
                        // it, which resets the list view to the fresh data each time.
                        messages = gson.fromJson(response, new TypeToken<ArrayList<Message>>() {
                        }.getType());

                        messageAdapter = new MessageAdapter(getApplicationContext(), messages, user);
                        lvMessage.setAdapter(messageAdapter);

                        swipeRefreshLayout.setRefreshing(false);

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                swipeRefreshLayout.setRefreshing(false);

                if (!VolleyFunction.onErrorMessage(MessagerieActivity.this, MessagerieActivity.this, error))
                    Alerte.getAlerte(MessagerieActivity.this, false, "Une erreur est survenue !");

            }
        }) {
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                String parsed;
                try {
                    // The body is decoded as UTF-8 whatever charset the response headers declare,
                    // so accented message text is read the same way for every server reply.
                    parsed = new String(response.data, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    parsed = null;
                    e.printStackTrace();
                }
                Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(parsed, cacheEntry);
            }

            @Override
            public Map<String, String> getHeaders() {
                return TokenManager.getHeaderTokenRest();
            }
        };

        request.setTag("");
        RequestQueueProvider.getInstance(this).start();

        // 15000 ms timeout with one retry; with Volley's default backoff multiplier of 1, the
        // retry waits up to 15000 + 15000 × 1 = 30000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(this).add(request);
    }

}
