/*
 * Shows a patient dossier as a list of summary rows and keeps those rows in sync with local
 * storage and the server. onCreateView resets the shared static state through initalise, loads
 * cached labs, radios, blocs, consignes and rows from the DAOs, and, when statu is 1, starts
 * BigAffiche and a 500 ms timer. BigAffiche fetches each source list on a background thread and
 * posts every swap to the main thread; an events request made through Volley also arrives there.
 * Each timer tick, and each events response, clears dossierList and rebuilds it with Affiche,
 * which falls back to stored rows through addDossier. Once loading finishes, the rows are written
 * back to storage and the timer stops.
 */
package com.ixsalin.clinisys.fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.CourbeActivity;
import com.ixsalin.clinisys.activity.CourbeSortieActivity;
import com.ixsalin.clinisys.activity.CourbeTraitementActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.DossierAdapter;
import com.ixsalin.clinisys.dao.BlocDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ConsigneDAO;
import com.ixsalin.clinisys.dao.DossierDAO;
import com.ixsalin.clinisys.dao.HistoriqueDAO;
import com.ixsalin.clinisys.dao.LaboDAO;
import com.ixsalin.clinisys.dao.RadioDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.AlerteSigneClinique;
import com.ixsalin.clinisys.service.Antecedent;
import com.ixsalin.clinisys.service.Bloc;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Code;
import com.ixsalin.clinisys.service.Consigne;
import com.ixsalin.clinisys.service.Courbe;
import com.ixsalin.clinisys.service.DateEvent;
import com.ixsalin.clinisys.service.Dossier;
import com.ixsalin.clinisys.service.Evenement;
import com.ixsalin.clinisys.service.EvenementServlet;
import com.ixsalin.clinisys.service.Historique;
import com.ixsalin.clinisys.service.Labo;
import com.ixsalin.clinisys.service.MotifHospitalisation;
import com.ixsalin.clinisys.service.Prescription;
import com.ixsalin.clinisys.service.Radio;
import com.ixsalin.clinisys.service.Regime;
import com.ixsalin.clinisys.service.SigneClinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import com.google.gson.reflect.TypeToken;

import com.ixsalin.clinisys.utils.ErrorLogger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in static fields, so DossierActivity, BigAffiche, the timer and the Volley
 * callbacks read and write the same lists; each new view resets them through initalise in
 * onCreateView.
 */
public class FirstDossierFragment extends Fragment {


    /**
     * The hosting activity; getEvenementServletNew reaches the request queue through it.
     */
    public static Activity context;

    /**
     * Source lists from the latest fetch. BigAffiche replaces each reference on the main thread,
     * and Affiche turns the lists into rows. Because initalise swaps in new empty lists, a
     * reference taken before that point keeps the old list.
     */
    static public ArrayList<MotifHospitalisation> motifHospitalisationList = new ArrayList<>();
    static public ArrayList<Antecedent> antecedentList = new ArrayList<>();
    static public ArrayList<Evenement> evenementList = new ArrayList<>();
    static public ArrayList<Prescription> prescriptionList = new ArrayList<>();
    static public ArrayList<SigneClinique> signeCliniqueList = new ArrayList<>();
    static public ArrayList<AlerteSigneClinique> alerteSigneCliniqueList = new ArrayList<>();
    static public ArrayList<Regime> regimeList = new ArrayList<>();
    static public ArrayList<Labo> labosList = new ArrayList<>();
    static public ArrayList<Radio> radiosList = new ArrayList<>();
    static public ArrayList<Consigne> consignesList = new ArrayList<>();
    static public ArrayList<Courbe> chartList = new ArrayList<>();
    static public ArrayList<Bloc> blocsList = new ArrayList<>();
    /**
     * Rows shown by dossierAdapter. The adapter is built over this instance, and later code clears
     * and appends in place rather than reassigning, so the adapter keeps seeing the changes after
     * notifyDataSetChanged.
     */
    static public ArrayList<Dossier> dossierList = new ArrayList<>();
    /**
     * Both are replaced in onCreateView with the active user and that user's clinique; BigAffiche
     * builds every server URL from clinique.getUrlServer(user).
     */
    static public User user = new User();
    static public Clinique clinique = new Clinique();
    /**
     * Parsed from the "statu" argument: 1 loads from the server, while any other value shows only
     * the stored rows and lists.
     */
    static public int statu = 0;
    /**
     * Recomputed from zero by each afficherIconFooter call, so they always reflect the lists as of
     * the last rebuild.
     */
    static public int nbrLab = 0, nbrRadioo = 0, nbrConso = 0, nbrblooc = 0;
    /**
     * nature comes from the arguments. "rea" and "sur" choose how Affiche groups clinical signs;
     * with any other value, no sign text is gathered at all. appareil is written by the trace
     * thread in BigAffiche.
     */
    static public String appareil = "", nature = "";
    static public DossierAdapter dossierAdapter;
    static public DossierDAO dossierDAO;
    static public HistoriqueDAO historiqueDAO;
    static public LaboDAO laboDAO;
    static public RadioDAO radioDAO;
    static public BlocDAO blocDAO;
    static public ConsigneDAO consigneDAO;
    static public UserDAO userDAO;
    static public CliniqueDAO cliniqueDAO;
    /**
     * Identify the dossier for every DAO call and fetch. idenCli is used only for the antecedent
     * fetch. addDossier reads DossierActivity.numDoss and DossierActivity.codCli instead of these
     * fields.
     */
    static public String numDoss, codCli, idenCli;
    /**
     * Copied from DossierActivity.dateFeuille after GetDateFeuille. initalise does not reset it,
     * so on the statu 0 path it holds whatever an earlier load set, or null, when passed to
     * CourbeActivity.
     */
    public static String dateFeuille;
    View view;
    Bundle args;
    ListView listView;
    /**
     * An AsyncTask can be executed only once, so initalise creates a fresh BigAffiche for each
     * view before onCreateView calls execute.
     */
    public static BigAffiche bigAffiche = new BigAffiche();
    /**
     * Checked between fetches. Once it is set, doInBackground returns before the line that sets
     * DossierActivity.dossierIsFinishLoading to true. initalise sets it back to false.
     */
    public static Boolean bigAfficheIsCancled = false;

    /**
     * Bound to the main looper and created in onCreateView before BigAffiche executes, so the
     * background fetches always have a main-thread target to post to.
     */
    public  static Handler mainHandler;
    Timer timer;
    TimerTask timerTask;
    /**
     * Bound to the looper of the thread that constructs the fragment. The timer task posts through
     * it so that Affiche and the adapter run on that thread rather than on the Timer thread.
     */
    final Handler handler = new Handler();
    static final Gson gson = new Gson();
    private static RequestQueue requestQueue;

    /**
     * Lazily creates one queue shared by both event loaders. Synchronization matters because
     * getEvenementServlet is called from doInBackground. Taking the application context keeps the
     * queue from holding on to the activity.
     */
    private static synchronized RequestQueue getRequestQueue(Context c) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(c.getApplicationContext());
        }
        return requestQueue;
    }

    public FirstDossierFragment() {
        // Required empty public constructor
    }

    /*
    * Pour recuperer les Evenements(un des menu en footer) convertir et afficher la liste dans une liste View
    * url de servlet pour appel WS
    * numDoss: N°Dossier
    * */
    public static void getEvenementServlet(String url, String numDoss) {


        String urlEvenement = "";
        try {

            // With no body, this JsonArrayRequest sends a GET. Volley delivers onResponse and
            // onErrorResponse on the main thread, so they may touch Affiche and the adapter even
            // though this method is called from doInBackground.
            urlEvenement = url+"/dmi-web/Evenement?type=consult&function=getEvenementByDossier&numdoss=" + numDoss;
            JsonArrayRequest jsArrayRequest = new JsonArrayRequest(urlEvenement, new Response.Listener<JSONArray>() {

                @Override
                public void onResponse(JSONArray response) {

                    // Both lists are emptied before parsing, because Affiche only appends. A
                    // response with zero or only unparsable events therefore leaves events empty
                    // and rows rebuilt from fallbacks.
                    dossierList.clear();
                    evenementList.clear();

                    for (int i = 0; i < response.length(); i++) {
                        try {

                            // Each element is parsed in its own try. A missing key throws a
                            // JSONException that drops only that event; the remaining events are
                            // still added.
                            JSONObject eventJson = response.getJSONObject(i);

                            JSONObject codeJson = eventJson.getJSONObject("code");
                            JSONObject dateJson = eventJson.getJSONObject("date");

                            Evenement evenement = new Evenement();
                            String date = "";
                            evenement.setaccess(eventJson.getString("access"));
                            evenement.setcode(codeJson.getString("code"));
                            evenement.setevenements(codeJson.getString("evenements"));

                            // Only hour and minute are zero-padded: hour "7" and minute "5" give
                            // "07:05". Day and month are used as given, so day "3" and month "4"
                            // start the text with "3/4/".
                            String hour = dateJson.getString("hour");
                            if (hour.length() == 1)
                                hour = "0" + hour;
                            String minute = dateJson.getString("minute");
                            if (minute.length() == 1)
                                minute = "0" + minute;

                            String hours =  hour +":"+  minute ;

                            date = dateJson.getString("day") + "/" + dateJson.getString("month") + "/" + dateJson.getString("year") + " - " + hours;
                            evenement.setdate(date);
                            evenement.setdetail(eventJson.getString("detail"));
                            evenement.setidEvenement(eventJson.getString("idEvenement"));
                            evenement.setnumdoss(eventJson.getString("numdoss"));
                            evenement.setUserCreat(eventJson.getString("userCreat"));
                            evenementList.add(evenement);
                        } catch (JSONException e) {
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                        }
                    }
                    Log.e("evenement", evenementList.toString());
                    // Rebuilds the rows from the new events together with whatever other lists
                    // have arrived so far, then refreshes the list.
                    try {
                        Affiche();
                        dossierAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // On error the event and row lists stay as they were before the request.
                    MessageLog.CatchMessage(new Exception().getStackTrace(), error);
                }
            });
            // One shared request queue serves every call.
            getRequestQueue(DossierActivity.dossierContext).add(jsArrayRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Inflates the layout, calls initalise before anything else is loaded, and records the hosting
     * activity in context. Without arguments, nothing more happens: no handler, adapter or click
     * listener is set up. With arguments, it loads the user, the clinique and the cached lists,
     * starts loading, binds the adapter and handles clicks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(2131558510, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        // Must run before the DAO loads below, because it replaces every list with an empty one
        // and sets statu and nature back to their defaults.
        initalise();
        context = getActivity();

        args = getArguments();

        if (args != null) {

            numDoss = args.getString("numDoss");
            nature = args.getString("nature");
            codCli = args.getString("codCli");
            idenCli = args.getString("idenCli");
            // Integer.valueOf throws NumberFormatException when the argument is missing or is not
            // a number.
            statu = Integer.valueOf(args.getString("statu"));
            // Created before bigAffiche.execute so that the posts made in doInBackground have a
            // target.
            mainHandler = new Handler(getActivity().getMainLooper());
            MessageLog.MessageInfo(new Exception().getStackTrace(), "numDoss " + numDoss);
            dossierDAO = new DossierDAO(getActivity());
            historiqueDAO = new HistoriqueDAO(getActivity());
            laboDAO = new LaboDAO(getActivity());
            radioDAO = new RadioDAO(getActivity());
            blocDAO = new BlocDAO(getActivity());
            consigneDAO = new ConsigneDAO(getActivity());
            userDAO = new UserDAO(getActivity());
            cliniqueDAO = new CliniqueDAO(getActivity());
            user = userDAO.getUserActive();
            clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
            Log.d("LogArg", args.toString());

            /*
            * getting data from server
            * */
            if (statu == 1) {
                // Cached lists and rows are loaded first, so the footer and the fallback rows have
                // data while the fetch runs. The first timer tick, after 500 ms, clears these rows
                // and rebuilds them with Affiche.
                DossierActivity.pb.setProgress(0);
                labosList = laboDAO.getAllLaboByNumDossAndCodCli(numDoss, codCli);
                radiosList = radioDAO.getAllRadioByNumDossAndCodCli(numDoss, codCli);
                blocsList = blocDAO.getAllBlocByNumDossAndCodCli(numDoss, codCli);
                consignesList = consigneDAO.getAllConsigneByNumDossAndCodCli(numDoss, codCli);
                dossierList = dossierDAO.getDossiersListByNumDossAndCodCli(args.getString("numDoss"), args.getString("codCli"));
                bigAffiche.execute();
                startTimer();

                // Buttons are enabled early only when stored rows exist; otherwise onPostExecute
                // enables them when loading ends.
                if (dossierList.size() > 0) {
                    DossierActivity.setEnabledButton(true);
                }
            } else {
                // Cache-only path: Affiche is never called, so the list shows exactly the stored
                // rows. The footer counts come from the cached lists.
                labosList = laboDAO.getAllLaboByNumDossAndCodCli(numDoss, codCli);
                radiosList = radioDAO.getAllRadioByNumDossAndCodCli(numDoss, codCli);
                blocsList = blocDAO.getAllBlocByNumDossAndCodCli(numDoss, codCli);
                consignesList = consigneDAO.getAllConsigneByNumDossAndCodCli(numDoss, codCli);
                dossierList = dossierDAO.getDossiersListByNumDossAndCodCli(args.getString("numDoss"), args.getString("codCli"));
                DossierActivity.pb.setProgress(100);
                DossierActivity.pb.setVisibility(View.INVISIBLE);
                DossierActivity.setEnabledButton(true);
                afficherIconFooter();
            }

            // Built after both branches, over whichever dossierList instance they loaded. The
            // first timer tick and any Volley callback run only after onCreateView returns, so the
            // adapter already exists when they call notifyDataSetChanged.
            dossierAdapter = new DossierAdapter(getActivity().getBaseContext(), 2131558564, dossierList);
            listView.setAdapter(dossierAdapter);


                Log.d("dossierListLoog", dossierList.toString());



            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                    // Clicks are ignored while a server load is running. Titles are compared with
                    // literal strings, exactly for the first two and ignoring case for "Sorties";
                    // a click on any other row does nothing.
                    if (statu == 0 || DossierActivity.dossierIsFinishLoading == true) {
                        if (dossierList.get(position).getTitre().equals("Signes Vitaux")) {
                            try {
                                Intent intent = new Intent(getActivity(), CourbeActivity.class);
                                intent.putExtra("numDoss", numDoss);
                                intent.putExtra("nature", nature);
                                intent.putExtra("dateFeuille", dateFeuille);
                                intent.putExtra("codCli", codCli);
                                startActivity(intent);
                            }catch (Exception ex){
                                ErrorLogger.log(ex);
                            }
                        }else if (dossierList.get(position).getTitre().equals("Traitements en cours" )){

                            try {
                                Intent intent = new Intent(getActivity(), CourbeTraitementActivity.class);
                                intent.putExtra("numDoss", numDoss);
                                intent.putExtra("nature", nature);
                                intent.putExtra("codCli", codCli);
                                startActivity(intent);
                            }catch (Exception ex){
                                ErrorLogger.log(ex);
                            }
                        }else if (dossierList.get(position).getTitre().equalsIgnoreCase("Sorties")){
                            try {
                                Intent intent = new Intent(getActivity(), CourbeSortieActivity.class);
                                intent.putExtra("numDoss", numDoss);
                                intent.putExtra("nature", nature);
                                intent.putExtra("codCli", codCli);
                                startActivity(intent);
                            }catch (Exception ex){
                                ErrorLogger.log(ex);
                            }
                        }
                    }

                }
            });

        }
        return view;
    }

    /**
     * Appends every summary row to dossierList in a fixed order, without clearing it first;
     * callers clear the list. A section without fresh data falls back to the cached row with the
     * same title. This method touches the footer views, so it must run on the main thread. An
     * exception stops the rebuild and puts back the rows stored for this dossier.
     */
    public static void Affiche() {
        try {
            // The footer counters are refreshed first on every rebuild, so the badges follow the
            // same lists that the rows are built from.
            afficherIconFooter();

            // Sets of single-character code types used only for the "rea" grouping. For example, a
            // code type "L" is found at index 2 of the first set, and "A" is found in the second.
            char[] idGroupe2 = {'G', '4', 'L', 'E', 'F'};
            char[] idGroupe3 = {'7', 'I', '9', 'A', '3', 'H', 'J'};
            Boolean anyAutres = false, anyAllergie = false;

            // Only the first motif is used. When the motif is null, " " + null gives " null";
            // replacing "null" with " " yields two spaces, and the trailing " " makes three.
            if (motifHospitalisationList.size() > 0) {

                String motifHosp = " " + motifHospitalisationList.get(0).getMotifhospitalisation();
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131951915));

                dossier.setDescription(motifHosp.replace("null", " ") + " ");

                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);

                dossierList.add(dossier);
                Log.d("aaffiche", motifHospitalisationList.toString());
            } else {
                Log.d("aaffiche", "size 0");
                addDossier(DossierActivity.dossierContext.getString(2131951915));
            }


            if (antecedentList.size() > 0) {
                String allergie = "";
                String autres = "";

                for (int a = 0; a < antecedentList.size(); a++) {
                    // Entries coded A000 or A255 are skipped. Family FA02 goes to the allergy
                    // text, which uses the observation for code ALER (any case) and the
                    // designation otherwise; every other family goes to the other text, which uses
                    // the observation for family AUTR. Each entry ends with ", ", so designations
                    // "X" and "Y" give "X, Y, ".
                    if (!antecedentList.get(a).getcodeAntecdent().equals("A000") && !antecedentList.get(a).getcodeAntecdent().equals("A255")) {
                        if (antecedentList.get(a).getcodeFamille().equals("FA02")) {
                            if (antecedentList.get(a).getcodeAntecdent().toUpperCase().equals("ALER"))
                                allergie = allergie + antecedentList.get(a).getobservation() + ", ";
                            else
                                allergie = allergie + antecedentList.get(a).getdesignation() + ", ";
                            anyAllergie = true;
                        } else {
                            if (antecedentList.get(a).getcodeFamille().toUpperCase().equals("AUTR"))
                                autres = autres + antecedentList.get(a).getobservation() + ", ";
                            else
                                autres = autres + antecedentList.get(a).getdesignation() + ", ";
                            anyAutres = true;
                        }
                    }
                }
                // If the list is non-empty but every entry was skipped, neither row and neither
                // fallback is added; if only allergies are present, the other row has no fallback
                // either.
                if (anyAutres) {
                    Dossier dossier = new Dossier();
                    dossier.setTitre(DossierActivity.dossierContext.getString(2131951653));

                    dossier.setDescription(autres + " ");


                    dossier.setNumDoss(numDoss);
                    dossier.setCodCli(codCli);
                    dossier.setRefreshed(true);
                    dossierList.add(dossier);

                }
                if (anyAllergie) {

                    Dossier dossier = new Dossier();
                    dossier.setTitre(DossierActivity.dossierContext.getString(2131951650));

                    dossier.setDescription(allergie + " ");

                    dossier.setNumDoss(numDoss);
                    dossier.setCodCli(codCli);
                    dossier.setRefreshed(true);
                    dossierList.add(dossier);
                }
            } else {
                addDossier(DossierActivity.dossierContext.getString(2131951653));
                addDossier(DossierActivity.dossierContext.getString(2131951650));
            }
            //Get code pour afficher dans le dossier
            String code09 = "", code10 = "", code11 = "", code06 = "", code08 = "", code05 ="";

            Log.d("t111", "Affiche: " + evenementList);
            // Events are bucketed by code 11, 09, 10, 06, 05 or 08, each getDescription text being
            // followed by " <br>". Events with any other code are not shown.
            if (evenementList.size() > 0) {
                for (int i = 0; i < evenementList.size(); i++) {

                    if (evenementList.get(i).getcode().equals("11")) {
                        code11 = code11 + evenementList.get(i).getDescription() + " <br>";
                    } else {
                        if (evenementList.get(i).getcode().equals("09")) {
                            code09 = code09 + evenementList.get(i).getDescription() + " <br>";

                        } else {
                            if (evenementList.get(i).getcode().equals("10")) {
                                code10 = code10 + evenementList.get(i).getDescription() + " <br>";

                            } else {

                                if (evenementList.get(i).getcode().equals("06")) {
                                    code06 = code06 + evenementList.get(i).getDescription() + " <br>";

                                } else
                                if (evenementList.get(i).getcode().equals("05")) {
                                    code05 = code05 + evenementList.get(i).getDescription() + " <br>";

                                } else
                                if (evenementList.get(i).getcode().equals("08")) {
                                    code08 = code08 + evenementList.get(i).getDescription() + " <br>";

                                }
                            }
                        }
                    }


                }
            }
            //Get Signe Clinique par rapport du code
            String signesVitaux = "";
            String signesPlusVitaux = "";
            String signesMinusVitaux = "";
            // Each sign becomes "designation :<b> quantity</b> <small>date</small><br>", so a
            // designation "A" with quantity "12" starts "A :<b> 12</b>". For "rea", type "1" goes
            // to the first text and the two character sets choose the other two; for "sur", the
            // types are "1", "4" and "3".
            for (int i = 0; i < signeCliniqueList.size(); i++) {


                if (nature.equals("rea")) {
                    if (signeCliniqueList.get(i).getcodeType().equals("1")) {
                        signesVitaux = signesVitaux + signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite() + "</b> <small>" + signeCliniqueList.get(i).getdate() + "</small><br>";
                    }else if(new String(idGroupe2).indexOf(signeCliniqueList.get(i).getcodeType())> -1){

                        signesPlusVitaux = signesPlusVitaux + signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite()+ "</b> <small>" + signeCliniqueList.get(i).getdate()+ "</small><br>";
                    }else if(new String(idGroupe3).indexOf(signeCliniqueList.get(i).getcodeType())> -1){

                        signesMinusVitaux = signesMinusVitaux + signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite() + "</b> <small>" + signeCliniqueList.get(i).getdate() + "</small><br>";
                    }
                } else if (nature.equals("sur")) {
                    if (signeCliniqueList.get(i).getcodeType().equals("1")) {
                        signesVitaux = signesVitaux + signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite() + "</b> <small>" + signeCliniqueList.get(i).getdate() + "</small><br>";
                    }else if(signeCliniqueList.get(i).getcodeType().equals("4")){

                        signesPlusVitaux = signesPlusVitaux + signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite() + "</b> <small>" + signeCliniqueList.get(i).getdate() + "</small><br>";
                    }else if(signeCliniqueList.get(i).getcodeType().equals("3")){

                        signesMinusVitaux = signesMinusVitaux + signeCliniqueList.get(i).getdesignation() + " :<b> " + signeCliniqueList.get(i).getQuantite() + "</b> <small>" + signeCliniqueList.get(i).getdate() + "</small><br>";
                    }
                }
            }


            // Rows are appended in a fixed order: motif, other antecedents, allergies, three sign
            // groups with the prescriptions between the second and third, alerts, event codes 09,
            // 10, 11, 06, 05, diet, then code 08. This order is also the order stored by
            // addListDossier.
            if (signesVitaux.length()>0){
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131952006));
                dossier.setDescription(signesVitaux + " ");
                dossier.setIcon(2131231085);
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);
            }else{
                addDossier(DossierActivity.dossierContext.getString(2131952006));
            }
            if (signesPlusVitaux.length()>0){
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131951722));
                dossier.setDescription(signesPlusVitaux + " ");
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);
            }else{
                addDossier(DossierActivity.dossierContext.getString(2131951722));
            }

            String CodePrescription = "";
            int sizeP = prescriptionList.size();
            if (sizeP > 0) {

                for (int i = 0; i < prescriptionList.size(); i++) {

                    // Each prescription becomes "<b>name</b> <small>dosage (n) jours.
                    // </small><br>"; for example, a duration of 5 gives "(5) jours.".
                    CodePrescription = CodePrescription + "<b>" + prescriptionList.get(i).getdesignation() + "</b> <small>" + prescriptionList.get(i).getposologie() + " (" + prescriptionList.get(i).getdureEnJour() + ") jours.  </small><br>";

                }

            }

            // CodePrescription stays empty exactly when there are no prescriptions, in which case
            // the stored row is used.
            if (CodePrescription.length() > 0) {
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131952014));

                dossier.setDescription(CodePrescription + " ");
                dossier.setIcon(2131231084);
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);
            } else {

                addDossier(DossierActivity.dossierContext.getString(2131952014));
            }

            if (signesMinusVitaux.length() > 0) {
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131952007));

                dossier.setDescription(signesMinusVitaux + " ");
                dossier.setIcon(2131231086);
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);
            } else {
                addDossier(DossierActivity.dossierContext.getString(2131952007));
            }

            //Get alerte Signe Clinique
            String alertSigneCliniqueList = "";
            for (int i = 0; i < alerteSigneCliniqueList.size(); i++)

            {
                // Alert lines have the same shape as sign lines, except that no colon follows the
                // designation.
                alertSigneCliniqueList = alertSigneCliniqueList + alerteSigneCliniqueList.get(i).getdesignation() + " <b> " + alerteSigneCliniqueList.get(i).getQuantite() + "</b> <small>" + alerteSigneCliniqueList.get(i).getdate() + "</small> <br>";


            }

            if (alertSigneCliniqueList.length() > 0) {
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131951649));

                dossier.setDescription(alertSigneCliniqueList + " ");
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);
            } else {
                addDossier(DossierActivity.dossierContext.getString(2131951649));
            }

            // Event and diet text is passed through OtherFunction.html2text, whereas the sign,
            // prescription and alert rows keep their markup as built.
            if (code09.length() > 0) {
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131951757));

                dossier.setDescription(OtherFunction.html2text(code09) + " ");
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);

            } else {

                addDossier(DossierActivity.dossierContext.getString(2131951757));
            }

            if (code10.length() > 0) {
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131952015));

                dossier.setDescription(OtherFunction.html2text(code10) + " ");
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);

                dossierList.add(dossier);

            } else {
                addDossier(DossierActivity.dossierContext.getString(2131952015));
            }

            if (code11.length() > 0) {
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131951728));

                dossier.setDescription(OtherFunction.html2text(code11) + " ");
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);
            } else {
                addDossier(DossierActivity.dossierContext.getString(2131951728));
            }

            if (code06.length() > 0) {
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131951657));

                dossier.setDescription(OtherFunction.html2text(code06) + " ");
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);
            } else {
                addDossier(DossierActivity.dossierContext.getString(2131951657));
            }
            if (code05.length() > 0) {
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131951727));

                dossier.setDescription(OtherFunction.html2text(code05) + " ");
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);
            } else {
                addDossier(DossierActivity.dossierContext.getString(2131951727));
            }
            //Get Regime Patient
            String alimentaire = "";
            
            if (regimeList.size() > 0) {

                for (int i = 0; i < regimeList.size(); i++) {
                    alimentaire = alimentaire + regimeList.get(i).getDesignation() + "<br>";

                }

            }
            if (alimentaire.length() > 0) {
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131951998));

                dossier.setDescription(OtherFunction.html2text(alimentaire) + " ");
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);
            } else {
                addDossier(DossierActivity.dossierContext.getString(2131951998));
            }

            if (code08.length() > 0) {
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131951700));

                dossier.setDescription(OtherFunction.html2text(code08) + " ");
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);

            } else {
                addDossier(DossierActivity.dossierContext.getString(2131951700));
            }
            // When no section produced a fresh or a stored row, a placeholder with the motif row's
            // title and an empty description keeps the list non-empty. This placeholder takes its
            // title from context rather than from dossierContext.
            if (dossierList.size()==0){

                try {
                    Dossier dossier = new Dossier();
                    dossier.setTitre(context.getString(2131951915));
                    dossier.setDescription("");
                    dossierList.add(dossier);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            dossierList.clear();
            dossierList.addAll(dossierDAO.getDossiersListByNumDossAndCodCli(numDoss, codCli));
        }
    }
    /**
     * Looks up the stored row with this title for the dossier named in DossierActivity and appends
     * it only when its title is non-empty. A null result would throw here and send Affiche to its
     * fallback.
     */
    public static  void addDossier (String titre){

        Dossier dossier = dossierDAO.getDossiersListByNumDossAndCodCliAndTitre(DossierActivity.numDoss,DossierActivity.codCli,titre);
                 if (dossier.getTitre().length() > 0){

                     dossierList.add(dossier);
                 }
    }

    /**
     * Recomputes the four footer badges from the current lists; an empty list hides its badge.
     * Because it changes views, it must run on the main thread.
     */
    public static void  afficherIconFooter(){
                 nbrLab = 0;
                 nbrRadioo = 0;
                 nbrConso = 0;
                 nbrblooc = 0;
        //labo
                  if (labosList.size()>0){

                      for (int i = 0;i < labosList.size(); i++){
                          // Counts labs whose PDF flag reads "true" in any case; 2 such labs out
                          // of 5 show "2/5".
                          if (labosList.get(i).getContenuePDF().toUpperCase().equals("TRUE")){

                              nbrLab++;
                          }
                      }
                      DossierActivity.nbrLabo.setText(nbrLab +"/" + labosList.size());

                      DossierActivity.nbrLabo.setVisibility(View.VISIBLE);
                  }else {
                      DossierActivity.nbrLabo.setVisibility(View.INVISIBLE);
                  }


        //radio
                  if (radiosList.size() > 0){
                         DossierActivity.nbrRadio.setVisibility(View.VISIBLE);

                      for (int i = 0;i < radiosList.size(); i++){
                          // Unlike the lab test, this is a case-sensitive substring check on the
                          // report text.
                          if (radiosList.get(i).getCompterendu().contains("true")){

                              nbrRadioo++;
                          }
                      }
                      DossierActivity.nbrRadio.setText(nbrRadioo +"/" + radiosList.size());
                  }else {
                      DossierActivity.nbrRadio.setVisibility(View.INVISIBLE);
                  }

        //bloc
                  if (blocsList.size() > 0){

                      // Blocs have no completion test; the badge shows only the count.
                      nbrblooc = blocsList.size();
                      DossierActivity.nbrBloc.setVisibility(View.VISIBLE);
                      DossierActivity.nbrBloc.setText(blocsList.size()+"");
                  }else {
                      DossierActivity.nbrBloc.setVisibility(View.INVISIBLE);
                  }

        //Consigne
                  if (consignesList.size() > 0){

                      DossierActivity.nbrCons.setVisibility(View.VISIBLE);

                      for (int i = 0;i < consignesList.size(); i++){
                          // Consignes with a null state are counted in the total but never as
                          // done; state "F" in any case counts as done.
                          if (consignesList.get(i).getEtat() != null){

                              if (consignesList.get(i).getEtat().toUpperCase().equals("F")) {

                                  nbrConso++;
                              }
                          }
                      }
                      DossierActivity.nbrCons.setText(nbrConso +"/" + consignesList.size());
                  }else {
                      DossierActivity.nbrCons.setVisibility(View.INVISIBLE);
                  }
    }
    /**
     * Runs the server fetches off the main thread. Every fetched list is handed to the main thread
     * through mainHandler, and onPostExecute then stores the results and rebuilds the rows.
     */
    public static class BigAffiche extends AsyncTask<Void,  Integer,Void> {
        public BigAffiche(){

        }

        @Override
        public Void doInBackground(Void... voids) {
            // With any statu other than 1, nothing is fetched and loading is marked finished at
            // once.
            if (statu == 1) {
                // Reset at the start so that the timer keeps rebuilding and clicks stay blocked
                // until the fetch sequence completes.
                DossierActivity.dossierIsFinishLoading = false;
                String url = clinique.getUrlServer(user);

                // Clinique code FSI01, or a clinique without the new-version flag, uses the GET
                // servlet; every other clinique uses the token-header servlet. Either call only
                // enqueues a request, and its response arrives later on the main thread, in any
                // order relative to the fetches below.
                if (clinique.getCodCli().equalsIgnoreCase("FSI01")||!clinique.getNewVersion()){
                    getEvenementServlet(url, numDoss);
                }else {
                    getEvenementServletNew(url,numDoss);
                }
                // The three services receive the server URL before any of the calls below;
                // GetDateFeuille comes right after DossierSoinWSService's.
                ReaWSService.Connection(clinique.getUrlServer(user));
                WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
                DossierSoinWSService.Connection(clinique.getUrlServer(user));
                // Fetched first because the prescriptions, alerts, signs and diets below are
                // requested for this date.
                DossierActivity.dateFeuille = DossierSoinWSService.GetDateFeuille();
                dateFeuille = DossierActivity.dateFeuille;
                // Each check happens only between fetches, so a fetch already running completes.
                // Returning early still leads to onPostExecute unless the task itself was
                // cancelled through AsyncTask.cancel.
                if (bigAfficheIsCancled) return null;

                // Each list is fetched here and swapped on the main thread, where Affiche reads it.
                final ArrayList<MotifHospitalisation> fetchedMotifHospitalisationList = WebServiceMedecinEventsService.getAllMotifHospitalisationByNumDoss(numDoss);


                // The swap runs on the main thread, the same thread as Affiche, so a rebuild never
                // sees a list while it is being replaced. Progress rises from 10 to 100 as the
                // swaps land. If a fetch yields null, the next Affiche throws on size() and falls
                // back to the stored rows.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        motifHospitalisationList.clear();
                        motifHospitalisationList = fetchedMotifHospitalisationList;
                        DossierActivity.pb.setProgress(10);
                    }
                });



                //add trace
                try {
                    // The trace call runs on its own thread, alongside the remaining fetches. The
                    // surrounding try covers only creating and starting the thread, not the work
                    // done inside it.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            appareil = OtherFunction.getDeviceName();

                            DossierSoinWSService.addTraceAndroid(numDoss, user.getUserName(), appareil);
                        }
                    });
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(20);
                    }
                });

                if (bigAfficheIsCancled) return null;
                final ArrayList<Antecedent> fetchedAntecedentList = WebServiceMedecinEventsService.GetAntecedentAllergieByIdentifiant(idenCli);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        antecedentList.clear();
                        antecedentList = fetchedAntecedentList;
                        DossierActivity.pb.setProgress(30);
                    }
                });
                // Built as a quoted, comma-separated list of code types for findSigneClinique:
                // '1','3','4' for "sur", and the longer list for any other nature.
                String idGroupePrescr = "";
                if (nature.equals("sur")) {
                    idGroupePrescr = "'1','3','4'";
                } else {
                    idGroupePrescr = "'1','G','L','E','7','I','9','A','3'";
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        DossierActivity.pb.setProgress(40);
                    }
                });


                if (bigAfficheIsCancled) return null;

                final ArrayList<Prescription> fetchedPrescriptionList = ReaWSService.findPrescriptionByNumDossAndDate(numDoss, dateFeuille);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        prescriptionList.clear();
                        prescriptionList = fetchedPrescriptionList;
                        DossierActivity.pb.setProgress(50);
                    }
                });


                if (bigAfficheIsCancled) return null;

                final ArrayList<AlerteSigneClinique> fetchedAlerteSigneCliniqueList = DossierSoinWSService.getAlerteSigneClinique(numDoss, dateFeuille, nature);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        alerteSigneCliniqueList.clear();
                        alerteSigneCliniqueList = fetchedAlerteSigneCliniqueList;
                        DossierActivity.pb.setProgress(60);
                    }
                });


                if (bigAfficheIsCancled) return null;

                final ArrayList<SigneClinique> fetchedSigneCliniqueList = DossierSoinWSService.findSigneClinique(numDoss, dateFeuille, nature, idGroupePrescr);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        signeCliniqueList.clear();
                        signeCliniqueList = fetchedSigneCliniqueList;
                        DossierActivity.pb.setProgress(70);
                    }
                });


                if (bigAfficheIsCancled) return null;

                final ArrayList<Regime> fetchedRegimeList = DossierSoinWSService.GetListRegime(numDoss, dateFeuille, nature);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        regimeList.clear();
                        regimeList = fetchedRegimeList;
                        DossierActivity.pb.setProgress(80);
                    }
                });


                if (bigAfficheIsCancled) return null;

                // Labs, radios, blocs and consignes feed the footer badges, and onPostExecute
                // later saves them in place of the stored ones.
                final ArrayList<Labo> labos = WebServiceMedecinEventsService.findAllLaboByNumDossier(numDoss, codCli);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        labosList.clear();
                        labosList = labos;
                        DossierActivity.pb.setProgress(85);
                    }
                });


                if (bigAfficheIsCancled) return null;

                final ArrayList<Radio> fetchedRadiosList = WebServiceMedecinEventsService.getExamenRadioByNumDoss(numDoss, codCli);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        radiosList.clear();
                        radiosList = fetchedRadiosList;
                        DossierActivity.pb.setProgress(90);
                    }

                });


                if (bigAfficheIsCancled) return null;

                // The raw preanesthesia list passes through Bloc.getListBlocValide before it is
                // swapped in.
                final ArrayList<Bloc> fetchedBlocsList = Bloc.getListBlocValide(DossierSoinWSService.findListPreanesthesieByNumeroDossier(numDoss, codCli));

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        blocsList.clear();
                        blocsList = fetchedBlocsList;
                        DossierActivity.pb.setProgress(95);
                    }
                });

                if (bigAfficheIsCancled) return null;

                final ArrayList<Consigne> fetchedConsignesList = WebServiceMedecinEventsService.getPlanificationTacheInfirmierByNumDossAndType(numDoss, codCli);

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        consignesList.clear();
                        consignesList = fetchedConsignesList;
                        DossierActivity.pb.setProgress(100);
                    }
                });

            }

            // The timer checks this flag when its posted work runs, then stores the rows and
            // stops. The flag also unlocks clicks on the rows.
            DossierActivity.dossierIsFinishLoading = true;

            return null;

        }


        /**
         * Runs on the main thread after doInBackground. When rows exist, it replaces the stored
         * labs, radios, blocs and consignes, each followed by a history record of that name, then
         * rebuilds the rows with Affiche and replaces the stored rows. An exception stops the
         * remaining saves.
         */
        @Override
        public void onPostExecute(Void voids) {
            if (dossierList.size() == 0) {

                try {
                    Dossier dossier = new Dossier();
                    dossier.setTitre(DossierActivity.dossierContext.getString(2131951915));
                    dossier.setDescription("");
                    dossierList.add(dossier);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    // One Historique object is reused; only its name changes before each
                    // addHistorique.
                    Historique historique = new Historique();
                    historique.setCodCli(codCli);
                    historique.setNumDoss(numDoss);
                    historique.setDate(DateFunction.getDateNow());
                    laboDAO.deleteLaboByNumDossAndCodCli(numDoss, codCli);
                    laboDAO.addListLabo(labosList);
                    historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueLabo", numDoss, codCli);
                    historique.setNom("historiqueLabo");
                    historiqueDAO.addHistorique(historique);

                    radioDAO.deleteRadioByNumDossAndCodCli(numDoss, codCli);
                    radioDAO.addListRadio(radiosList);
                    historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueRadio", numDoss, codCli);
                    historique.setNom("historiqueRadio");
                    historiqueDAO.addHistorique(historique);

                    blocDAO.deleteBlocByNumDossAndCodCli(numDoss, codCli);
                    blocDAO.addListBloc(blocsList);
                    historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueBloc", numDoss, codCli);
                    historique.setNom("historiqueBloc");
                    historiqueDAO.addHistorique(historique);

                    consigneDAO.deleteConsigneByNumDossAndCodCli(numDoss, codCli);
                    consigneDAO.addListConsigne(consignesList);
                    historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueConsigne", numDoss, codCli);
                    historique.setNom("historiqueConsigne");
                    historiqueDAO.addHistorique(historique);
                    // Cleared first because Affiche appends; the rebuilt rows then replace
                    // everything stored for this dossier.
                    dossierList.clear();
                    Affiche();
                    Log.d("dossierList", dossierList.toString());
                    dossierDAO.deleteDossiersByNumDossAndCodeCli(numDoss, codCli);
                    dossierDAO.addListDossier(dossierList);
                    dossierAdapter.notifyDataSetChanged();
                }catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }


            // Runs whether or not the saves succeeded, so the progress bar is always hidden and
            // the buttons enabled.
            try {
                DossierActivity.pb.setProgress(100);
                DossierActivity.pb.setVisibility(View.INVISIBLE);
                DossierActivity.setEnabledButton(true);

            }catch (Exception ex){
                ErrorLogger.log(ex);
            }

        }
    }


    /**
     * Hides the four badges, replaces every shared list with a new empty one, resets user,
     * clinique, counters, statu and nature, and prepares a fresh BigAffiche. It leaves the DAOs,
     * the adapter, the dossier keys and dateFeuille untouched.
     */
    public void initalise() {
        DossierActivity.nbrLabo.setVisibility(View.INVISIBLE);
        DossierActivity.nbrRadio.setVisibility(View.INVISIBLE);
        DossierActivity.nbrBloc.setVisibility(View.INVISIBLE);
        DossierActivity.nbrCons.setVisibility(View.INVISIBLE);
        motifHospitalisationList = new ArrayList<>();
        antecedentList = new ArrayList<>();
        evenementList = new ArrayList<>();
        prescriptionList = new ArrayList<>();
        signeCliniqueList = new ArrayList<>();
        alerteSigneCliniqueList = new ArrayList<>();
        regimeList = new ArrayList<>();
        labosList = new ArrayList<>();
        radiosList = new ArrayList<>();
        consignesList = new ArrayList<>();
        chartList = new ArrayList<>();
        blocsList = new ArrayList<>();
        dossierList = new ArrayList<>();
        user = new User();
        clinique = new Clinique();
        statu = 0;
        nbrLab = 0;
        nbrRadioo = 0;
        nbrConso = 0;
        nbrblooc = 0;
        appareil = "";
        nature = "";
        bigAffiche = new BigAffiche();
        DossierActivity.pb.setProgress(0);
        bigAfficheIsCancled = false;
    }





    /**
     * Sets the description of each row whose title matches the two resource titles (ignoring case)
     * and updates the stored row with that title. The updated text is stored as given, while a
     * newly created row gets a trailing space.
     */
    public static void setAntecedentAllergie(String antecedent,String allergie){
        try {
            Boolean updateA = false, updateAl = false;
            for (int i = 0; i < dossierList.size(); i++) {

                if (dossierList.get(i).getTitre().equalsIgnoreCase(DossierActivity.dossierContext.getString(2131951653))) {
                    dossierList.get(i).setDescription(antecedent);
                    dossierDAO.UpdateDossierbyTitre(DossierActivity.dossierContext.getString(2131951653),antecedent);
                    updateA = true;

                }
                if (dossierList.get(i).getTitre().equalsIgnoreCase(DossierActivity.dossierContext.getString(2131951650))) {
                    dossierList.get(i).setDescription(allergie);
                    dossierDAO.UpdateDossierbyTitre(DossierActivity.dossierContext.getString(2131951650),allergie);

                    updateAl = true;
                }
            }
            Log.d("LLLLLLLLLLLLLLL", dossierList.toString());
            Log.d("LLLLAllergieL",String.valueOf(updateAl));
            Log.d("LLLLLLLLAnteecedentL",String.valueOf(updateA));

            // With no matching row and non-empty text, the stored row with that title is deleted,
            // the new row is appended, and every stored row for the dossier is rewritten. Empty
            // text with no matching row changes nothing.
            if (!updateA) {
             if (!antecedent.equals("")) {
                 dossierDAO.deleteDossierbyTitre(DossierActivity.dossierContext.getString(2131951653));
                 Dossier dossier = new Dossier();
                 dossier.setTitre(DossierActivity.dossierContext.getString(2131951653));
                 dossier.setDescription(antecedent + " ");
                 dossier.setNumDoss(numDoss);
                 dossier.setCodCli(codCli);
                 dossier.setRefreshed(true);
                 dossierList.add(dossier);
                 dossierDAO.deleteDossiersByNumDossAndCodeCli(numDoss, codCli);
                 dossierDAO.addListDossier(dossierList);
             }
            }if (!updateAl){
                if (!allergie.equals("")) {
                    dossierDAO.deleteDossierbyTitre(DossierActivity.dossierContext.getString(2131951650));
                Dossier dossier = new Dossier();
                dossier.setTitre(DossierActivity.dossierContext.getString(2131951650));
                dossier.setDescription(allergie + " ");
                dossier.setNumDoss(numDoss);
                dossier.setCodCli(codCli);
                dossier.setRefreshed(true);
                dossierList.add(dossier);
                    dossierDAO.deleteDossiersByNumDossAndCodeCli(numDoss, codCli);
            dossierDAO.addListDossier(dossierList);
        }
            }
            Log.d("DOSSSS",dossierDAO.getDossiersListByNumDossAndCodCli(numDoss,codCli).toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    // Loads the events through the REST servlet, with the token headers
public static void getEvenementServletNew(final String url, String numdoss) {

       // POSTs to the core servlet with the headers returned by TokenManager.getHeaderTokenRest.
       // context is assigned in onCreateView before BigAffiche executes, so it is set by the time
       // this runs from doInBackground.
       final String UrlEvenement = url + "/dmi-core/EvenementServlet?type=consult&function=getEvenementByDossier&numdoss=" + numdoss;
    Log.d("urlNewEvenement",UrlEvenement);
    Log.d("urlNewEvenement",user.toString());
        StringRequest stringRequest = new StringRequest(Request.Method.POST, UrlEvenement, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                ArrayList<EvenementServlet> evenementsServlet;
                try {
                    // Gson maps the whole body to a list of EvenementServlet. If parsing fails or
                    // yields null, the method returns before clearing anything, so the earlier
                    // rows and events stay in place, unlike the GET path.
                    evenementsServlet = gson.fromJson(response, new TypeToken<ArrayList<EvenementServlet>>() {
                    }.getType());
                } catch (Exception e) {
                    Log.d("TAG", "onResponse: " + e);
                    return;
                }
                if (evenementsServlet == null) return;
                 Log.d("listNewEvenement",evenementsServlet.toString());

                dossierList.clear();
                evenementList.clear();
                for (int i = 0;i < evenementsServlet.size();i++){
                    Code code  = evenementsServlet.get(i).getCode();
                    DateEvent date = evenementsServlet.get(i).getDate();
                    Evenement evenement = new Evenement();
                    String dateTexte = "";
                    evenement.setaccess(evenementsServlet.get(i).getaccess());
                    evenement.setcode(code.getCode());
                    evenement.setevenements(code.getEvenements());
                    // Same padding as the GET path: hour "9" and minute "30" give "09:30".
                    String hour = date.getHour();

                    if (hour.length() == 1)
                        hour = "0" + hour;

                    String minute = date.getMinute();
                    if (minute.length() == 1)
                        minute = "0" + minute;
                    String hours =  hour +":"+  minute;

                    dateTexte = date.getDay() + "/" + date.getMonth() + "/" + date.getYear() +" - "+ hours;
                    evenement.setdate(dateTexte);
                    evenement.setdetail(evenementsServlet.get(i).getdetail());
                    evenement.setidEvenement(evenementsServlet.get(i).getidEvenement());
                    evenement.setnumdoss(evenementsServlet.get(i).getnumdoss());
                    evenement.setUserCreat(evenementsServlet.get(i).getUserCreat());
                    evenementList.add(evenement);


                }
                Log.e("evenement", evenementList.toString());
                try {
                    // As in the GET path, the rows are rebuilt from the new events and the lists
                    // fetched so far.
                    Affiche();
                    dossierAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                Log.d("TAG", "onErrorResponse: " + error);

            }
        }
        ) {
            // Headers are read from TokenManager each time Volley prepares this request, not when
            // it is built.
            @Override
            public Map<String, String> getHeaders()  {
                return TokenManager.getHeaderTokenRest();
            }
        };
        getRequestQueue(context).add(stringRequest);
}

    /**
     * Replaces the motif list and the description of the row titled exactly "Motifs
     * d'hospitalisation" (string Motifs), then rewrites the stored rows. When that row exists, an
     * empty listMotifs makes get(0) throw, which skips the save. If motifHospitalisationList itself is passed in,
     * the clear empties it first.
     */
    public static void getMotif(ArrayList<MotifHospitalisation> listMotifs){
         // The old list is emptied before the reference is replaced.
         motifHospitalisationList.clear();
         motifHospitalisationList = listMotifs;

        try {
            for (int i = 0; i < dossierList.size(); i++) {

                // Matches a literal title instead of looking up a resource string as Affiche does.
                if (dossierList.get(i).getTitre().equalsIgnoreCase("Motifs d'hospitalisation")) {
                    dossierList.get(i).setDescription(listMotifs.get(0).getMotifhospitalisation());
                }

            }
            // The stored rows are rewritten even when no row matched.
            dossierDAO.deleteDossiersByNumDossAndCodeCli(numDoss, codCli);
            dossierDAO.addListDossier(dossierList);

            try {
                // Wrapped on its own, so that a failing refresh cannot send control to the outer
                // catch after the rows are already saved.
                dossierAdapter.notifyDataSetChanged();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }catch (Exception ex)
        {

            ex.printStackTrace();
        }
    }

    /**
     * Stops the refresh timer so that no more rebuilds are posted once the view is gone;
     * bigAffiche and pending Volley requests are not touched.
     */
    @Override
    public void onDestroyView() {
        stoptimertask(null);
        super.onDestroyView();
    }

    /**
     * Called only from onCreateView's statu 1 path.
     */
    public void startTimer() {
        //set a new Timer
        timer = new Timer();

        //initialize the TimerTask's job
        initializeTimerTask();

        //schedule the timer, after the first 500ms the TimerTask will run every 500ms
        timer.schedule(timerTask, 500, 500);
    }

    /**
     * Called from onDestroyView and from the tick that sees loading finished; the null check makes
     * whichever runs second do nothing.
     */
    public void stoptimertask(View v) {
        //stop the timer, if it's not already null
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }


    public void initializeTimerTask() {

        // TimerTask.run executes on the Timer's own thread, so all list and view work is posted to
        // handler.
        timerTask = new TimerTask() {
            public void run() {

                //refresh the list on the UI thread; once loading is done, save it and stop the timer
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            // While loading, each tick rebuilds the rows from whatever has
                            // arrived, with stored rows filling the gaps, so the list updates
                            // about every 500 ms. Once loading is done, the tick rebuilds,
                            // replaces the stored rows and stops the timer.
                            if (DossierActivity.dossierIsFinishLoading == false) {
                                dossierList.clear();
                                FirstDossierFragment.Affiche();
                                dossierAdapter.notifyDataSetChanged();
                            } else {
                                dossierList.clear();
                                FirstDossierFragment.Affiche();
                                dossierDAO.deleteDossiersByNumDossAndCodeCli(numDoss, codCli);
                                dossierDAO.addListDossier(dossierList);
                                dossierAdapter.notifyDataSetChanged();
                                stoptimertask(null);
                            }
                        } catch (Exception ex) {
                            // A failing tick is only logged; the timer keeps running and the next
                            // tick tries again.
                            ErrorLogger.log(ex);
                        }
                    }
                });
            }
        };
    }

}
