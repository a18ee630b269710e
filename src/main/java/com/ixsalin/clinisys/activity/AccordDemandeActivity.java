/*
 * Shows the pending agreement requests for the active user, lets the user tick them and sends the
 * approvals to the clinic servers. onCreate loads the user, clinic and clients from the local
 * DAOs. It then takes the request list from the intent extra or, when that is empty or unusable,
 * from the getListDemande task. setBtnValider splits the ticked requests by type. Prescriptions go
 * through a Volley PUT, while Labo and RADIO codes go through web-service calls, and the list is
 * reloaded one second later. Each reload replaces demandeAccords, so setAdapterAccordDemande
 * builds a fresh adapter over the current list each time.
 */
package com.ixsalin.clinisys.activity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.AccordDemandeAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.AccordTraitement;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.DemandeAccord;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;

public class AccordDemandeActivity extends androidx.appcompat.app.AppCompatActivity {
    RecyclerView rvAccord;
    ArrayList<DemandeAccord> demandeAccords = new ArrayList<>();
    AccordDemandeAdapter accordDemandeAdapter;
    Button btnValider, btnFermer;
    ClientDAO clientDAO;
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    Clinique clinique = new Clinique();
    User user = new User();
    ArrayList<Client> clients = new ArrayList<>();
    final Gson gson = new Gson();
    RequestQueue requestQueue;

    /**
     * Builds a new adapter rather than updating the old one, because getListDemande assigns a new
     * list object that an existing adapter would not see.
     */
    public void setAdapterAccordDemande() {
        accordDemandeAdapter = new AccordDemandeAdapter(demandeAccords, this, clinique.codCli);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
        rvAccord.setLayoutManager(layoutManager);
        rvAccord.setAdapter(accordDemandeAdapter);
    }

    /**
     * Has the same effect as the back key and the close button: RESULT_OK with the launching
     * intent, then finish.
     */
    public void finishActivity(View view) {
        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue keeps queued PUT requests from being dispatched after the screen is
        // gone. Setting it to null makes updateAccordPrescription create a fresh queue if it is
        // ever called again.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accord_demande);
        rvAccord = findViewById(R.id.rv_accord_demande);
        btnValider = findViewById(R.id.btnValider);
        btnFermer = findViewById(R.id.btnAnnuler);
        clientDAO = new ClientDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        // The user must be loaded first, because both the clinic and the client list are looked up
        // by its code, and getListDemande later reads all three.
        user = userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        clients = clientDAO.getAllClientByCodCli(user.getCodeCli());
        try {
            // A missing or empty extra, or any exception while reading it such as a failed cast,
            // falls back to fetching the list from the server.
            demandeAccords = (ArrayList<DemandeAccord>) getIntent().getSerializableExtra("demandeAccords");
            if (demandeAccords == null || demandeAccords.size() == 0)
                new AccordDemandeActivity.getListDemande().execute();

        } catch (Exception ex) {
            new AccordDemandeActivity.getListDemande().execute();
        }
        setAdapterAccordDemande();
        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBtnValider(v);
            }
        });
        btnFermer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = getIntent();
                setResult(RESULT_OK, intent);

                finish();
            }
        });
    }

    /**
     * Runs the server fetch off the UI thread. It connects to the clinic's server URL and gets the
     * requests not yet agreed for the user's doctor code. It keeps those matching the user name
     * and the clinic's clients, then rebuilds the adapter once done.
     */
    public class getListDemande extends AsyncTask<Void, Void, String> {
        @Override
        public String doInBackground(Void... params) {
            WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
            ArrayList<DemandeAccord> lst = WebServiceMedecinEventsService.GetListNonAccorderByCodMedFromVue(user.getCodeMed());
            // Replaces the list reference instead of filling the old list, which is why
            // onPostExecute must rebind a new adapter.
            demandeAccords = DemandeAccord.getListPrescriptionByUserName(lst, user.getUserName(), clients);
            return null;
        }

        @Override
        public void onPostExecute(String response) {
            setAdapterAccordDemande();
        }
    }

    /**
     * The button stays disabled while the groups are sent. The Labo and RADIO calls finish before
     * it is re-enabled, whereas the prescription PUT is only queued, so its alert may appear
     * afterwards.
     */
    public void setBtnValider(View view) {
        view.setEnabled(false);
        ArrayList<DemandeAccord> listValide = DemandeAccord.getListPrescriptionAccordee(demandeAccords);
        ArrayList<AccordTraitement> listAccord = new ArrayList<>();
        ArrayList<String> listLabo = new ArrayList<>();
        ArrayList<String> listRadio = new ArrayList<>();
        // Type matching ignores case, and a request of any other type is skipped. For example,
        // ticking one "Prescription" and one "radio" item gives a one-element agreement list and a
        // one-element radio list.
        for (int i = 0; i < listValide.size(); i++) {
            if (listValide.get(i).getType().equalsIgnoreCase("Prescription")) {
                // Each agreement carries the verbal-agreement value, the request code and the
                // current user name, which is serialised into the PUT body.
                listAccord.add(new AccordTraitement(listValide.get(i).getAccordVerbal(), listValide.get(i).getCode(), user.getUserName()));
            } else if (listValide.get(i).getType().equalsIgnoreCase("Labo"))
                listLabo.add(listValide.get(i).getCode());
            else if (listValide.get(i).getType().equalsIgnoreCase("RADIO"))
                listRadio.add(listValide.get(i).getCode());
        }
        // The warning appears only when no ticked request fell into any of the three groups.
        if (listAccord.size() <= 0 && listLabo.size() <= 0 && listRadio.size() <= 0)
            Alerte.getAlerte(this, Boolean.FALSE, "Veuillez cocher les demandes à accorder");
        else {
            if (listAccord.size() > 0)
                updateAccordPrescription(listAccord);
            if (listLabo.size() > 0) {
                // The connection is set again before each web-service call, so each group reaches
                // the clinic's current server URL. Each group shows its own success or error
                // alert.
                WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
                boolean succes = WebServiceMedecinEventsService.updateAccordLaboIAdmission(listLabo, user.getUserName());
                if (succes) Alerte.getAlerte(AccordDemandeActivity.this, Boolean.TRUE, "L'action est effectuée avec succès");
                else Alerte.getAlerte(AccordDemandeActivity.this, Boolean.FALSE, "Erreur");
            }
            if (listRadio.size() > 0) {
                WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
                boolean succes = WebServiceMedecinEventsService.updateAccordRadio(listRadio, user.getUserName());
                if (succes) Alerte.getAlerte(AccordDemandeActivity.this, Boolean.TRUE, "L'action est effectuée avec succès");
                else Alerte.getAlerte(AccordDemandeActivity.this, Boolean.FALSE, "Erreur");
            }
            // After one second the list is emptied and fetched again, so approved requests drop
            // out. Clearing also empties the adapter's list until the new fetch rebinds it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    demandeAccords.clear();
                    new AccordDemandeActivity.getListDemande().execute();
                }
            }, 1000);
        }
        view.setEnabled(true);
    }

    /**
     * Sends the agreements as one JSON array in a PUT request. Caching is turned off, and the
     * request goes onto the activity's single queue.
     */
    public void updateAccordPrescription(ArrayList<AccordTraitement> listAccord) {
        final String encodeString = gson.toJson(listAccord);
        String url = clinique.getUrlCli() + Config.ACCORDS_TRAITEMENT_SURVEILLANCE_REGIME;
        Log.d("UrlLOg", encodeString);
        Request<String> stringRequest = new StringRequest(Request.Method.PUT, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("success", response);
                        Alerte.getAlerte(AccordDemandeActivity.this, Boolean.TRUE, "L'action est effectuée avec succès");
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Alerte.getAlerte(AccordDemandeActivity.this, Boolean.FALSE, "Erreur");
                    }
                }) {
            @Override
            public Response<String> parseNetworkResponse(NetworkResponse response) {
                // Uses the HTTP status code, such as "200", as the response string instead of the
                // body. It is an empty string when there is no response.
                String responseString = "";
                if (response != null) {
                    responseString = String.valueOf(response.statusCode);
                }
                Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                return Response.success(responseString, cacheEntry);
            }

            @Override
            public byte[] getBody() {
                try {
                    // The JSON is sent as UTF-8 bytes, matching the charset declared in
                    // getBodyContentType.
                    return encodeString == null ? null : encodeString.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.e(encodeString, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public Map<String, String> getHeaders() {
                // Authentication headers come from TokenManager on each send.
                return TokenManager.getHeaderTokenRest();
            }
        };
        stringRequest.setShouldCache(false);

        // Zero retries means a failed PUT reaches the error listener once and is never resent.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(AccordDemandeActivity.this);
        // Clears the shared queue's cache before adding, on top of disabling caching for this
        // request.
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);
    }
}
