/*
 * Shows a medical record's pending requests of three kinds (prescriptions, lab requests and
 * radiology exams) and sends approval for the ones the user checks. onCreateView loads the active
 * user, their clinic and the record's client from local DAOs and copies the server path and user
 * identifiers into static fields. It then starts three background tasks, and each one fetches one
 * list and binds it to its ListView. The static lists are shared by these tasks, by the static
 * getListAccordDemande refresh and by setBtnValider, which reads the checked items from them.
 * Prescription approvals go out as a Volley JSON PUT, lab and radiology approvals through
 * synchronous web service calls, and each kind that succeeds is reloaded afterwards.
 */
package com.ixsalin.clinisys.fragment;

import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;

import android.app.Fragment;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.AccordLaboAdapter;
import com.ixsalin.clinisys.adapter.AccordMedicamentAdapter;
import com.ixsalin.clinisys.adapter.AccordRadioAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.AccordTraitement;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Labo;
import com.ixsalin.clinisys.service.Prescription;
import com.ixsalin.clinisys.service.Radio;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AccordFragment extends Fragment {
    View view;
    ClientDAO clientDAO;
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    /**
     * Static so the static getListAccordDemande can reach them; they hold the views of the most
     * recently created fragment view and are reassigned on each onCreateView.
     */
    static ListView rvMedicament,rvLabo,rvRadio;
    Button btnValider,btnFermer;
    /**
     * Set from the activity's base context in onCreateView; getListAccordDemande builds its
     * adapters with it, so that method must only run after onCreateView.
     */
    static Context context;
    /**
     * Each list is replaced wholesale by the background tasks and read back by setBtnValider to
     * pick out checked items, so the selection always comes from the list object assigned last.
     */
    static ArrayList<Prescription>   prescriptionList = new ArrayList<>();
    static ArrayList<Labo>   laboList = new ArrayList<>();
    static ArrayList<Radio>   radiolist = new ArrayList<>();
    Client client = new Client();
    Clinique clinique = new Clinique();
    User user= new User();
    /**
     * PATH, codeMed and username are copied from the active user in onCreateView and are empty
     * strings until then; only getListAccordDemande reads them, while the instance code uses user
     * and clinique directly.
     */
    static String PATH="";
    static String codeMed ="";
    static String username="";
    static AccordMedicamentAdapter accordMedicamentAdapter;
    static AccordLaboAdapter accordLaboAdapter;
    static AccordRadioAdapter accordRadioAdapter;
    Gson gson = new Gson();
    /**
     * Results of the last lab and radiology updates; they are never reset to false, so a true left
     * by an earlier click still triggers a reload in a later setBtnValider.
     */
    Boolean rsltLabo = false, rsltRadio = false;
    /**
     * Created on the first prescription update and stopped in onDestroy.
     */
    RequestQueue requestQueue;

    /**
     * Reloads all three lists and rebinds their adapters in one pass, posted to the main thread
     * through a Handler, unlike the AsyncTasks, which fetch in the background. The lists are
     * cleared first, so if any call throws, the exception is only printed, the lists not yet
     * refetched stay empty and the remaining steps, including the adapter binding, are skipped.
     */
    public static void getListAccordDemande() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                try {
                    prescriptionList.clear();
                    laboList.clear();
                    radiolist.clear();
                    // Each web service class is connected to PATH before it is queried;
                    // prescriptions come from ReaWSService, lab and radiology requests from
                    // WebServiceMedecinEventsService.
                    ReaWSService.Connection(PATH);
                    // Prescriptions are looked up by record number and sheet date and filtered
                    // with both user name and doctor code; lab and radio below use record number
                    // and clinic code and filter by doctor code only.
                    prescriptionList = Prescription.getListPrescriptionNonAccordee(ReaWSService.findPrescriptionByNumDossAndDateAndNatureFeuille(DossierActivity.numDoss, DossierActivity.dateFeuille),username,codeMed);
                    WebServiceMedecinEventsService.Connection(PATH);
                    laboList = Labo.getListLaboNonAccordee(WebServiceMedecinEventsService.findAllLaboByNumDossier(DossierActivity.numDoss, DossierActivity.codCli),codeMed);
                    radiolist = Radio.getListRadioNonAccordee(WebServiceMedecinEventsService.getExamenRadioByNumDossAccordVerbal(DossierActivity.numDoss, DossierActivity.codCli),codeMed);

                    accordMedicamentAdapter = new AccordMedicamentAdapter(context, R.layout.listview_ligne_med_accord, prescriptionList);
                    rvMedicament.setAdapter(accordMedicamentAdapter);

                    accordLaboAdapter = new AccordLaboAdapter(context, R.layout.listview_ligne_labo, laboList);
                    rvLabo.setAdapter(accordLaboAdapter);

                    accordRadioAdapter = new AccordRadioAdapter(context, R.layout.listview_ligne_radio_accord, radiolist);
                    rvRadio.setAdapter(accordRadioAdapter);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_view_accord, container, false);
        rvMedicament = (ListView) view.findViewById(R.id.listView);
        rvLabo = (ListView) view.findViewById(R.id.listViewLabo);
        rvRadio = (ListView) view.findViewById(R.id.listViewRadio);
        btnValider =  view.findViewById(R.id.btnValider);
        btnFermer =  view.findViewById(R.id.btnFermer);
        cliniqueDAO = new CliniqueDAO(getActivity());
        userDAO = new UserDAO(getActivity());
        // The active user drives the rest of setup: its clinic code selects the clinic, and that
        // clinic's server URL for this user becomes PATH.
        user = userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        clientDAO = new ClientDAO(getActivity());
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss,DossierActivity.codCli);
        PATH = clinique.getUrlServer(user);
        username=user.getUserName();
        codeMed =user.getCodeMed();

        // Must be set before any later call to the static getListAccordDemande.
        context =getActivity().getBaseContext();
        // Each fetch is its own AsyncTask and binds its own ListView in onPostExecute, so one list
        // can appear on screen before the others.
        new getListDemandePrescription().execute();

        new getListDemandeLabo().execute();

        new getListDemandeRadio().execute();

        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBtnValider(view);
            }
        });

        btnFermer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDossier();
            }
        });
        return view;
    }

    /**
     * Disables the clicked button while checked items are gathered and sent. Lab and radiology
     * updates run synchronously on the calling thread and show their alert before returning, but
     * the prescription PUT is asynchronous, so the button is re-enabled at the end before its
     * response arrives and that list is reloaded only from the Volley callback.
     */
    public void setBtnValider(View view) {
        view.setEnabled(false);
        // Prescription approvals are built with the user name as AccordTraitement objects for the
        // JSON body; lab and radiology approvals are strings, and the user name is passed
        // separately to their update calls.
        ArrayList<AccordTraitement> listPresAccord = Prescription.getListPrescriptionAccordee(prescriptionList, user.getUserName());
        ArrayList<String> listLaboAccord = Labo.getListLaboAccordee(laboList);
        List<String> listRadioAccord = Radio.getListRadioAccordee(radiolist);
        // When nothing is checked in any of the three lists, no request is made and the user is
        // only asked to check requests.
        if(listPresAccord.size() > 0 || listLaboAccord.size() > 0 || listRadioAccord.size() > 0){
            if(listPresAccord.size() > 0) {
                updateAccordPrescription(listPresAccord);
            }
            if(listLaboAccord.size() > 0) {
                // The service is reconnected to the user's server before each update, as the fetch
                // tasks do before each query.
                WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
                rsltLabo = WebServiceMedecinEventsService.updateAccordLaboIAdmission(listLaboAccord, user.getUserName());
                if (rsltLabo)
                    Alerte.getAlerte(getActivity(), true, "L'action est effectuée avec succès");
                else
                    Alerte.getAlerte(getActivity(), false, "Erreur");
            }
            if(listRadioAccord.size() > 0) {
                WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
                rsltRadio = WebServiceMedecinEventsService.updateAccordRadio(listRadioAccord, user.getUserName());
                if (rsltRadio)
                    Alerte.getAlerte(getActivity(), true, "L'action est effectuée avec succès");
                else
                    Alerte.getAlerte(getActivity(), false, "Erreur");
            }
            // Only a kind whose flag is true is refetched, so after a failed update that list
            // stays as shown.
            if(rsltLabo)
                new getListDemandeLabo().execute();
            if(rsltRadio)
                new getListDemandeRadio().execute();
        }else{
            Alerte.getAlerte(getActivity(),false,"Veuillez cocher les demandes à accorder");
        }
        view.setEnabled(true);
    }

    /**
     * Swaps back to DossierFragment, passing on this fragment's own arguments; if the activity is
     * not a DossierActivity or the swap throws, the error is only printed.
     */
    public void showDossier() {
        try {
            ((DossierActivity)getActivity()).showFragment(getArguments(),new DossierFragment());
        }catch(Exception e ){
            e.printStackTrace();
        }

    }

    @Override
    public void onDestroy() {
        // The queue exists only if updateAccordPrescription ran, hence the null check.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    /**
     * Fetches the unapproved prescriptions off the main thread; onPostExecute then binds them on
     * the main thread.
     */
    public class getListDemandePrescription extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            // A new list object is assigned instead of clearing the current one, so the list
            // object already handed to the displayed adapter is left untouched during the fetch.
            prescriptionList = new ArrayList<>();
            ReaWSService.Connection(clinique.getUrlServer(user));
            prescriptionList = Prescription.getListPrescriptionNonAccordee(ReaWSService.findPrescriptionByNumDossAndDateAndNatureFeuille(DossierActivity.numDoss, DossierActivity.dateFeuille),user.getUserName(),user.getCodeMed());
            Log.d("listeMedicament",prescriptionList.toString());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // getActivity() is dereferenced here, so nothing is bound once the fragment is
            // detached.
            if (getActivity() == null) return;
            accordMedicamentAdapter = new AccordMedicamentAdapter(getActivity().getBaseContext(), R.layout.listview_ligne_med_accord, prescriptionList);
            rvMedicament.setAdapter(accordMedicamentAdapter);
        }
    }

    /**
     * Same pattern as the prescription task, for lab requests filtered by doctor code only.
     */
    public class getListDemandeLabo extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            laboList = new ArrayList<>();
            WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
            laboList = Labo.getListLaboNonAccordee(WebServiceMedecinEventsService.findAllLaboByNumDossier(DossierActivity.numDoss, DossierActivity.codCli), user.getCodeMed());
            Log.d("laboList",laboList.toString());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            accordLaboAdapter = new AccordLaboAdapter(getActivity().getBaseContext(), R.layout.listview_ligne_labo, laboList);
            rvLabo.setAdapter(accordLaboAdapter);
        }
    }

    /**
     * Same pattern for radiology exams, fetched through the verbal-approval query and filtered by
     * doctor code.
     */
    public class getListDemandeRadio extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {
            radiolist = new ArrayList<>();
            WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
            radiolist = Radio.getListRadioNonAccordee(WebServiceMedecinEventsService.getExamenRadioByNumDossAccordVerbal(DossierActivity.numDoss, DossierActivity.codCli),user.getCodeMed());
            Log.d("radiolist",radiolist.toString());
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (getActivity() == null) return;
            accordRadioAdapter = new AccordRadioAdapter(getActivity().getBaseContext(), R.layout.listview_ligne_radio_accord, radiolist);
            rvRadio.setAdapter(accordRadioAdapter);
        }
    }

    /**
     * Sends the prescription approvals as a JSON array in a PUT, with the token headers from
     * TokenManager. On success it alerts and reruns getListDemandePrescription; on any Volley
     * error it only alerts.
     */
    public void updateAccordPrescription(final ArrayList<AccordTraitement> listPresAccord){
        final String requestBody = gson.toJson(listPresAccord);
        Request<String> stringRequest;
        // Built from getUrlCli plus the Config path, unlike the web service calls, which use
        // getUrlServer(user).
        String  URL = clinique.getUrlCli()+ Config.ACCORDS_TRAITEMENT_SURVEILLANCE_REGIME;
        Log.d("UrlLOg",requestBody);
        stringRequest = new StringRequest(Request.Method.PUT,                                URL,                                new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.d("success",response);
                Alerte.getAlerte(getActivity(),true,"L'action est effectuée avec succès");
                new getListDemandePrescription().execute();
            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Alerte.getAlerte(getActivity(),false,"Erreur");

                    }
                }) {

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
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
                    return requestBody == null ? null : requestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.e(requestBody, "utf-8");
                    return null;
                }
            }

            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }


            @Override
            public Map<String, String> getHeaders()  {
                return TokenManager.getHeaderTokenRest();
            }
        };
        // Caching is off and the retry policy has zero initial timeout and zero retries, so Volley
        // never resends an approval PUT on its own.
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The queue is created lazily from the activity on the first update and reused; its cache
        // is cleared before every send.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        requestQueue.getCache().clear();
        requestQueue.add(stringRequest);

    }
}
