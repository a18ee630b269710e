/*
 * Shows one patient's dialysis session record in four collapsible sections. onCreate reads the
 * folder number from the intent extras, resolves the active user and their clinic, and connects
 * the two web-service helpers to that clinic's server. It then loads the doctors, the type "D"
 * intervenants, the generator and dialyser catalogues and the patient's session list, in that
 * order. Choosing a session in the spinner calls getFicheDialyse, which fetches the record, or
 * parses mock data for clinic code "MOCK01", and passes it to updateUI. updateUI turns stored
 * codes into names using the lists loaded in onCreate, so they must be filled before any record is
 * shown.
 */
package com.ixsalin.clinisys.activity;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import com.google.gson.Gson;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.SuiviDialyseAdapter;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.dataMock.DataMockDialyse;
import com.ixsalin.clinisys.medecin.helper.VolleyFunction;
import com.ixsalin.clinisys.model.Appareil;
import com.ixsalin.clinisys.model.FicheDialyse;
import com.ixsalin.clinisys.model.Intervenant;
import com.ixsalin.clinisys.model.SeanceDialyse;
import com.ixsalin.clinisys.model.SuiviDialyse;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.InfoPatient;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Read-only screen: every value is pushed into the views by updateUI, and none is read back from
 * them.
 */
public class FicheDialyseActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Holds one entry per element of ficheDialyses, so a spinner position is also an index into
     * that list.
     */
    Spinner spinnerSeance;
    private TextView txtNumDossier, txtNom, txtPrenom, txtAge, txtAdmis;
    private TextView txtMedecinTraitant, txtDocteurAssiste, txtTechnicienResponsable;
    private TextView txtGenerateurUtilise, txtDialyseurUtilise, txtHeurDebut, txtHeurFin, txtDureeSeance;
    private TextView txtPoidsPreDialyse, txt_poids_post_dialyse, txt_ultrafiltration;
    private TextView txt_TA_initiale, txt_TA_fin_seance, txt_debit_sang, txt_debit_dialysat, txt_heparine,txt_voieDialyse;
    /**
     * Checked by updateUI from the record's heparin status and its fav and kt flags; the views
     * themselves are never read.
     */
    private RadioButton radioHeparineAvec, radioHeparineSans, radioVoieDialyseFAV, radioVoieDialyseKT;
    private TextView txt_calcium, txt_potassium, txt_bicarbonates, txt_conductivite;
    private TextView txt_TraitementPendant, txt_TraitementPost, txt_Incidents;
    private TextView txt_observations;
    private RecyclerView recyclerView;
    private SuiviDialyseAdapter adapter;
    User user;
    Clinique clinique;
    /**
     * Generator catalogue, fetched once in onCreate with type "APPAREIL" and searched by id in
     * updateUI.
     */
    ArrayList<Appareil> appareils;
    /**
     * Dialyser catalogue, fetched once in onCreate with type "DIALYSEUR".
     */
    ArrayList<Appareil> dialyseurs;
    /**
     * Backs the spinner adapter; updateUI is never called with data from here, only with the
     * codeDialyse taken from it.
     */
    ArrayList<SeanceDialyse> ficheDialyses;

    /**
     * Start empty, then are replaced in onCreate by the service results; the find methods search
     * whichever list is held at the time.
     */
    ArrayList<Medecin> medecins = new ArrayList<>();
    ArrayList<Intervenant> intervenants = new ArrayList<>();
    /**
     * Set from the "numDoss" intent extra and used to fetch the patient and the session list.
     */
    String numDoss="";
    /**
     * Created lazily by the first remote getFicheDialyse call and reused afterwards, so it stays
     * null for mock clinics or when no session exists.
     */
    private RequestQueue requestQueue;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fiche_dialyse_layout);
         spinnerSeance=findViewById(R.id.spinnerSeance);
        ExpandableLayout expandableInfoPatient = findViewById(R.id.expandableInfoPatient);
        ExpandableLayout expandableInfoSeance = findViewById(R.id.expandableInfoSeance);
        ExpandableLayout expandable_suivie_dialyse = findViewById(R.id.expandable_suivie_dialyse);
        ExpandableLayout expandable_observation = findViewById(R.id.expandable_observation);

        LinearLayout layoutInfoPatient= findViewById(R.id.layoutInfoPatient);
        LinearLayout layoutInfoSeance= findViewById(R.id.layoutInfoSeance);
        LinearLayout layout_suivie_dialyse= findViewById(R.id.layout_suivie_dialyse);
        LinearLayout layout_observation= findViewById(R.id.layout_observation);

        ImageView icon_patient= findViewById(R.id.imageHeaderViewInfoPatient);
        ImageView icon_seance= findViewById(R.id.imageHeaderViewInfoSeance);
        ImageView  icon_suivie_dialyse= findViewById(R.id.imageHeaderViewSuivie);
        ImageView icon_observation= findViewById(R.id.imageHeaderViewObservation);

        txtNumDossier= findViewById(R.id.txtNumDossier);
        txtNom= findViewById(R.id.txtNom);
        txtPrenom= findViewById(R.id.txtPrenom);
        txtAge= findViewById(R.id.txtAge);
        txtAdmis= findViewById(R.id.txtAdmis);
        txtMedecinTraitant= findViewById(R.id.txtMedecinTraitant);
        txtDocteurAssiste=findViewById(R.id.txtDocteurAssiste);
        txtTechnicienResponsable= findViewById(R.id.txtTechnicienResponsable);
        txtGenerateurUtilise= findViewById(R.id.txtGenerateurUtilise);
        txtDialyseurUtilise= findViewById(R.id.txtDialyseurUtilise);
        txtHeurDebut= findViewById(R.id.txtHeurDebut);
        txtHeurFin= findViewById(R.id.txtHeurFin);
        txtDureeSeance= findViewById(R.id.txtDureeSeance);
        txtPoidsPreDialyse= findViewById(R.id.txtPoidsPreDialyse);
        txt_poids_post_dialyse= findViewById(R.id.txt_poids_post_dialyse);
        txt_ultrafiltration= findViewById(R.id.txt_ultrafiltration);
        txt_TA_initiale= findViewById(R.id.txt_TA_initiale);
        txt_TA_fin_seance= findViewById(R.id.txt_TA_fin_seance);
        txt_debit_sang= findViewById(R.id.txt_debit_sang);
        txt_debit_dialysat= findViewById(R.id.txt_debit_dialysat);
        txt_heparine= findViewById(R.id.txt_heparine);
        txt_voieDialyse=findViewById(R.id.txt_voieDialyse);
        radioHeparineAvec= findViewById(R.id.radioHeparineAvec);
        radioHeparineSans= findViewById(R.id.radioHeparineSans);

        radioVoieDialyseFAV= findViewById(R.id.radioVoieDialyseFAV);
        radioVoieDialyseKT= findViewById(R.id.radioVoieDialyseKT);

        txt_calcium= findViewById(R.id.txt_calcium);
        txt_potassium= findViewById(R.id.txt_potassium);
        txt_bicarbonates= findViewById(R.id.txt_bicarbonates);
        txt_conductivite= findViewById(R.id.txt_conductivite);

        recyclerView= findViewById(R.id.recycler_suiviDialyse);
        // The vertical layout manager is set here, once, so each adapter installed later by
        // updateUI lays its rows out as a list.
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        txt_TraitementPendant= findViewById(R.id.txt_TraitementPendant);
        txt_TraitementPost= findViewById(R.id.txt_TraitementPost);
        txt_Incidents= findViewById(R.id.txt_Incidents);
        txt_observations= findViewById(R.id.txt_observations);

        // Each header row toggles only its own section and swaps only its own icon, so the
        // sections open and close independently.
        layoutInfoPatient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandableFromClick(FicheDialyseActivity.this,icon_patient,expandableInfoPatient);
            }
        });
        layoutInfoSeance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandableFromClick(FicheDialyseActivity.this,icon_seance,expandableInfoSeance);
            }
        });

        layout_suivie_dialyse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandableFromClick(FicheDialyseActivity.this,icon_suivie_dialyse,expandable_suivie_dialyse);
            }
        });
        layout_observation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpandableFromClick(FicheDialyseActivity.this,icon_observation,expandable_observation);
            }
        });




        Bundle bundle = getIntent().getExtras();
        numDoss= bundle.getString("numDoss");
        // The assignment inside the call sets user first; its clinic code then selects the clinic.
        // Both fields are used by every later server call to build URLs.
        clinique = new CliniqueDAO(getApplicationContext()).getCliniqueByCodeCli((user = new UserDAO(getApplicationContext()).getUserActive()).getCodeCli());
        // Both helpers are pointed at the clinic's server before any of their static calls below.
        WebServiceMedecinEventsService.Connection( clinique.getUrlServer(user));
        DossierSoinWSService.Connection(clinique.getUrlServer(user));

        //recuperation des listes
        medecins=DossierSoinWSService.getAllMedecin();
        // Only intervenants of type "D" are loaded; updateUI looks the responsible technician up
        // in this list.
        intervenants=WebServiceMedecinEventsService.getListIntervenantbyType("D");



        // InfoPatient
        InfoPatient patient = DossierSoinWSService.GetClientByNumDoss(numDoss);
        // The admission date is the only value taken from the patient record; the other patient
        // fields come from each session record in updateUI.
        txtAdmis.setText(DateFunction.getDate(patient.getDateArr().toString()));

        // These three loads run one after another and finish before the spinner gets its adapter.
        appareils= getListeAppreilDialyse("APPAREIL");
        dialyseurs= getListeAppreilDialyse("DIALYSEUR");
        ficheDialyses = getAllFicheDialysesByNumDoss(numDoss);

        // ArrayAdapter labels each row with the SeanceDialyse's toString.
        ArrayAdapter<SeanceDialyse> arrayAdapter = new ArrayAdapter<>(getApplicationContext(),R.layout.generique_support_spinner,ficheDialyses);
        spinnerSeance.setAdapter(arrayAdapter);

        // With an empty session list nothing is fetched, and the form keeps its layout defaults.
        if (!ficheDialyses.isEmpty()) {
            getFicheDialyse(String.valueOf(ficheDialyses.get(0).getCodeDialyse()));
        }
        spinnerSeance.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes ficheDialyses directly, because the adapter wraps that same
                // list in the same order.
                getFicheDialyse(String.valueOf(ficheDialyses.get(position).getCodeDialyse()));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    @Override
    protected void onDestroy() {
        // Stops pending record requests so their callbacks do not reach a destroyed activity; the
        // null check covers the cases where no queue was created.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Static entry point for the anonymous click listeners; it only forwards to the instance
     * method.
     */
    public static void toggleExpandableFromClick(FicheDialyseActivity activity, ImageView icon, ExpandableLayout expandableLayout) {
        activity.toggleExpandable(icon, expandableLayout);
    }

    /**
     * Flips the section's state, then reads it back so the icon always matches the new state:
     * minus when open, plus when closed.
     */
    private void toggleExpandable(ImageView imageView, ExpandableLayout expandableLayout) {
        if (expandableLayout.isExpanded()) {
            expandableLayout.setExpanded(false);
        } else {
            expandableLayout.setExpanded(true);
        }

        int iconResource = expandableLayout.isExpanded() ? R.drawable.ic_minus : R.drawable.ic_add_black;
        imageView.setImageResource(iconResource);
        // The drawable id is also stored as the view's tag, so other code can read which icon is
        // shown without comparing drawables.
        imageView.setTag(iconResource);
    }

    /**
     * Expects a timestamp such as the pattern's "yyyy-MM-dd'T'HH:mm:ss.SSSZ" form, where Z takes a
     * numeric offset like +0100. It subtracts the birth year from the current year, then removes
     * one if this year's birthday has not yet come. Example: someone born 30 years before the
     * current year, whose birthday month is later than the current month, gives 30, then 29.
     */
    public static String calculateAge(String dateOfBirthStr) {
        String age="";
        DateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        try {
            // Convertir la chaîne de caractères en objet Date
            Date dateOfBirth = formatter.parse(dateOfBirthStr);

            // Convertir la date en objet Calendar
            Calendar dob = Calendar.getInstance();
            dob.setTime(dateOfBirth);

            Calendar today = Calendar.getInstance();

            // Calculer l'âge en années
            age = String.valueOf(today.get(Calendar.YEAR) - dob.get(Calendar.YEAR));

            // Ajuster si l'anniversaire n'est pas encore passé pour l'année en cours
            if (today.get(Calendar.MONTH) < dob.get(Calendar.MONTH)
                    || (today.get(Calendar.MONTH) == dob.get(Calendar.MONTH)
                    && today.get(Calendar.DAY_OF_MONTH) < dob.get(Calendar.DAY_OF_MONTH))) {
                // Also covers the same month with a later day. When the day of the month is equal,
                // the birthday counts as reached.
                age=String.valueOf(Integer.parseInt(age) - 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return age;
    }

    /**
     * Linear search by id; the first match wins, and null means the code is not in the generator
     * catalogue.
     */
    public Appareil findAppareilByCode(List<Appareil> list, long targetCode) {
        for (Appareil app : list) {
            if (app.getId() == targetCode) {
                return app;
            }
        }
        return null;
    }
    /**
     * Same search as findAppareilByCode, applied to the dialyser catalogue.
     */
    public Appareil findDialyseurByCode(List<Appareil> list, long targetCode) {
        for (Appareil app : list) {
            if (app.getId() == targetCode) {
                return app;
            }
        }
        return null;
    }
    /**
     * The codes are compared case-insensitively, and the first match is returned; null means not
     * found.
     */
    public Intervenant findIntervenantByCode(List<Intervenant> list, String targetCode) {
        for (Intervenant intervenant : list) {
            if (intervenant.getCodInterv().equalsIgnoreCase(targetCode)) {
                return intervenant;
            }
        }
        return null;
    }

    /**
     * The doctor code is matched case-insensitively, and the first match or null is returned.
     */
    public Medecin findMedecinByCode(List<Medecin> list, String targetCode) {
        for (Medecin medecin : list) {
            if (medecin.getCodMed().equalsIgnoreCase(targetCode)) {
                return medecin;
            }
        }
        return null;
    }

    /**
     * The mock clinic gets embedded JSON. Any other clinic gets a blocking GET whose body is read
     * in full and parsed into a list. On an I/O failure an alert is shown and the empty list from
     * the start is returned.
     */
    public ArrayList<SeanceDialyse> getAllFicheDialysesByNumDoss(String numDoss ){
        ArrayList<SeanceDialyse> list = new ArrayList<>();


        // Here the mock check uses the clinic's code, as getListeAppreilDialyse and updateUI also
        // do.
        if ("MOCK01".equalsIgnoreCase(clinique.codCli)){
            Type listType = new TypeToken<ArrayList<SeanceDialyse>>() {
            }.getType();
            list= new Gson().fromJson(DataMockDialyse.getAllFicheDialysesByNumDoss(), listType);
        }else {
            String jsonResponse = null;

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // The folder number is appended as the numDoss query parameter.
                String url =clinique.getUrlServer(user)+ Config.ALL_FICHE_DIALYSES + "?numDoss=" + numDoss;
                Log.d("TAG_url", "getAllFicheDialysesByNumDoss url: "+url);
                URL urlObj = new URL(url);
                urlConnection = (HttpURLConnection) urlObj.openConnection();
                urlConnection.setRequestMethod("GET");

                // Every header from TokenManager is copied onto the request before getInputStream
                // sends it.
                for (Map.Entry<String, String> entry : TokenManager.getHeaderTokenRest().entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
                // For an HTTP error status HttpURLConnection throws IOException here, so server
                // errors also end on the alert path.
                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;

                while ((line = reader.readLine()) != null) {
                    // readLine strips line breaks, so one newline is added back after each line;
                    // JSON parsing ignores them.
                    buffer.append(line).append("\n");
                }
                jsonResponse = buffer.toString();

            } catch (IOException e) {
                e.printStackTrace();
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
            // jsonResponse is null only if the request or the read threw.
            if (jsonResponse != null) {
                Type listType = new TypeToken<ArrayList<SeanceDialyse>>(){}.getType();
                list= new Gson().fromJson(jsonResponse, listType);
            } else {
                Alerte.getAlerte(getApplicationContext(), false, "Une erreur est survenue !");
            }

        }
        return list;
    }
    /**
     * The mock check here uses the active user's clinic code and parses the record at once.
     * Otherwise the record is fetched asynchronously with Volley, and updateUI runs in the
     * response callback.
     */
    public void getFicheDialyse(String codeDialyse) {

        if ( "MOCK01".equalsIgnoreCase(user.getCodeCli()) ){
            FicheDialyse ficheDialyse= new Gson().fromJson(DataMockDialyse.getFichedialyses(), FicheDialyse.class);
            updateUI(ficheDialyse);

        }else {

            // The session code is appended directly to the FICHE_DIALYSE path rather than sent as
            // a query parameter.
            String urlString = clinique.getUrlServer(user)+Config.FICHE_DIALYSE + codeDialyse;
            Log.d("TAGurl",urlString);

            StringRequest stringRequest = new StringRequest(Request.Method.GET, urlString,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Volley delivers responses on the main thread, so updateUI can touch
                            // the views here.
                            FicheDialyse ficheDialyse= new Gson().fromJson(response, FicheDialyse.class);
                            updateUI(ficheDialyse);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // The generic alert is shown only when VolleyFunction.onErrorMessage returns
                    // false.
                    if (!VolleyFunction.onErrorMessage(FicheDialyseActivity.this, getApplicationContext(), error)) {
                        Alerte.getAlerte(getApplicationContext(), false, "Une erreur est survenue !");
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    return TokenManager.getHeaderTokenRest();
                }
            };

            // A single request queue is created once and reused for every call.
            if (requestQueue == null) {
                requestQueue = Volley.newRequestQueue(this);
            }
            requestQueue.add(stringRequest);

        }
    }

    /**
     * Overwrites every field of the form with the given record, so switching sessions leaves no
     * values from the previous one.
     */
    public void updateUI(FicheDialyse ficheDialyse){


        txtNumDossier.setText(ficheDialyse.getNumDoss());
        txtNom.setText(ficheDialyse.getClient().getNomCli());
        txtPrenom.setText(ficheDialyse.getClient().getPrenom());
        // calculateAge returns an empty string when the birth date cannot be parsed, so the age
        // field is then blank.
        txtAge.setText(calculateAge(ficheDialyse.getClient().getDATNai()));
        txtMedecinTraitant.setText(ficheDialyse.getClient().getMedTrait());


        // recherche du du docteur assistant
        Medecin medecin= findMedecinByCode(medecins,ficheDialyse.getDocteurAssistant());
        // The lookup result is ignored for the mock clinic, which shows a fixed name instead.
        if ("MOCK01".equalsIgnoreCase(clinique.codCli)){
            txtDocteurAssiste.setText(DataMockDialyse.nomMedecin);
        }else{
            // An unknown doctor code shows as an empty field.
            txtDocteurAssiste.setText(medecin != null ? medecin.getNomMed() : "");
        }

        /// recherche le technicien responsable
        Intervenant intervenant= findIntervenantByCode(intervenants,ficheDialyse.getInfermierResponsable());
        // In mock mode the technician field shows the same fixed mock name as the doctor field.
        if ("MOCK01".equalsIgnoreCase(clinique.codCli)){
            txtTechnicienResponsable.setText(DataMockDialyse.nomMedecin);
        }else{
            txtTechnicienResponsable.setText(intervenant != null ? intervenant.getDesInterv() : "");
        }

        // The generator code is stored as text and must be numeric, since Long.parseLong throws
        // otherwise; an id missing from the catalogue shows as empty.
        Appareil appareil = findAppareilByCode(appareils, Long.parseLong(ficheDialyse.getAppareil()));
        txtGenerateurUtilise.setText(appareil != null ? appareil.getDesignation() : "");

        // Same conversion and lookup as for the generator, against the dialyser catalogue.
        Appareil dialyseur = findDialyseurByCode(dialyseurs, Long.parseLong(ficheDialyse.getDialyseur()));
        txtDialyseurUtilise.setText(dialyseur != null ? dialyseur.getDesignation() : "");

        txtHeurDebut.setText(ficheDialyse.getHeureDebut());
        txtHeurFin.setText(ficheDialyse.getHeureFin());
        txtDureeSeance.setText(ficheDialyse.getTempsPasse());

        txtPoidsPreDialyse.setText(ficheDialyse.getPoidsPreDialyse());
        txt_poids_post_dialyse.setText(ficheDialyse.getPoidsPostDialyse());
        txt_ultrafiltration.setText(ficheDialyse.getUltrafiltration());

        txt_TA_initiale.setText(ficheDialyse.getTaInitiale());
        txt_TA_fin_seance.setText(ficheDialyse.getTaSeance());

        txt_debit_sang.setText(ficheDialyse.getDebitSang());
        txt_debit_dialysat.setText(ficheDialyse.getDebitDialyst());


        txt_heparine.setText(ficheDialyse.getHeparine());
        // A status of "avec" in any letter case shows the heparin dose; any other value checks
        // "sans" and hides the dose field completely.
        if (ficheDialyse.getStatutHeparine().equalsIgnoreCase("avec")){
            radioHeparineAvec.setChecked(true);
            txt_heparine.setVisibility(View.VISIBLE);
        }else {
            radioHeparineSans.setChecked(true);
            txt_heparine.setVisibility(View.GONE);

        }
        txt_voieDialyse.setText(ficheDialyse.getVoieDialyse());
        // The FAV and KT flags are set independently: each is checked only when its value is "1".
        radioVoieDialyseFAV.setChecked(ficheDialyse.getFav().equalsIgnoreCase("1"));
        radioVoieDialyseKT.setChecked(ficheDialyse.getKt().equalsIgnoreCase("1"));

        txt_calcium.setText(ficheDialyse.getCalcium());
        txt_potassium.setText(ficheDialyse.getPotassium());
        txt_bicarbonates.setText(ficheDialyse.getBicarbonates());
        txt_conductivite.setText(ficheDialyse.getConductivite());

        SuiviDialyse[] suiviDialyses=ficheDialyse.getSuiviDialyses();

        // List.of wraps the array in an immutable list, so the array and every element must be
        // non-null.
        adapter =new SuiviDialyseAdapter(List.of(suiviDialyses));
        // A new adapter is installed for each record, replacing the previous session's follow-up
        // rows.
        recyclerView.setAdapter(adapter);


        txt_TraitementPendant.setText(ficheDialyse.getTraitementPendant());
        txt_TraitementPost.setText(ficheDialyse.getTraitementPost());
        txt_Incidents.setText(ficheDialyse.getIncidents());

        txt_observations.setText(ficheDialyse.getObservations());


    }

    /**
     * Any type other than "APPAREIL" selects the dialyser mock data. Remote calls send the type as
     * a query parameter and follow the same blocking read, parse and alert path as
     * getAllFicheDialysesByNumDoss.
     */
    public ArrayList<Appareil> getListeAppreilDialyse(String type) {

        ArrayList<Appareil> list = new ArrayList<>();

        if ("MOCK01".equalsIgnoreCase(clinique.codCli))
        {
            Type listType = new TypeToken<ArrayList<Appareil>>() {
            }.getType();
            String data;
            if (type.equalsIgnoreCase("APPAREIL")) {
                data = DataMockDialyse.getAppareil();
            } else {
                data = DataMockDialyse.getDialyseurs();
            }
            list= new Gson().fromJson(data, listType);
        }else {
            String jsonResponse = null;

            HttpURLConnection urlConnection = null;
            BufferedReader reader = null;

            try {
                // The type text is sent as given, so the server decides which values it accepts.
                String url = clinique.getUrlServer(user)+Config.APPAREIL_DIALYSE + "?type=" + type;
                URL urlObj = new URL(url);
                Log.d("TAG_url", "getListeAppreilDialyse url: "+url);
                urlConnection = (HttpURLConnection) urlObj.openConnection();
                urlConnection.setRequestMethod("GET");

                for (Map.Entry<String, String> entry : TokenManager.getHeaderTokenRest().entrySet()) {
                    urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }

                InputStream inputStream = urlConnection.getInputStream();
                StringBuilder buffer = new StringBuilder();

                reader = new BufferedReader(new InputStreamReader(inputStream));
                String line;

                while ((line = reader.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                jsonResponse = buffer.toString();

            } catch (IOException e) {
                e.printStackTrace();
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

            // A failed request leaves the list empty, so updateUI later shows blank generator or
            // dialyser names.
            if (jsonResponse != null) {
                Type listType = new TypeToken<ArrayList<Appareil>>() {}.getType();
                list = new Gson().fromJson(jsonResponse, listType);
            } else {
                Alerte.getAlerte(getApplicationContext(), false, "Une erreur est survenue !");
            }
        }
        return list;
    }

}
