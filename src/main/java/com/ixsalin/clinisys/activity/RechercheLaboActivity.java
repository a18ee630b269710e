/*
 * Lets the user choose laboratory exams for the current patient. A searchable spinner picks a
 * biology nature loaded for client.getEtage(), a segmented control picks one of three fetch modes,
 * and a SearchView supplies a query. Each of these inputs calls startBigAffiche with the latest
 * query, which cancels any running BigAfficheListLabo and starts a new one. The task reads the
 * shared fields posFiltre and natureSelected together with its own query in the background, stores
 * the result in examLabos, and binds a new ExamLaboAdapter. The exams already requested arrive in
 * the intent and back findByCode.
 */
package com.ixsalin.clinisys.activity;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.ExamLaboAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.service.Centre;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.ExamLabo;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class RechercheLaboActivity extends AppCompatActivity {

    RecyclerView rvExamLab;
    SwipeRefreshLayout swipeRefreshLayout;
    SearchableSpinner spinnerCentres;
    SegmentedGroup segmentedButtonFiltre;
    ArrayList<Centre> centres = new ArrayList<>();
    BigAfficheListLabo bigAfficheListLabo;
    Toolbar toolbar;
    ArrayList<ExamLabo> examLabos = new ArrayList<>();
    SearchView mSearchView;
    /**
     * Exams already requested. onCreate replaces this list with the "demandes" intent extra, which
     * must be a serialized ArrayList of ExamLabo.
     */
    public ArrayList<ExamLabo> demandes = new ArrayList<>();

    ClientDAO clientDAO;


    /**
     * Fetch mode: 0 is by category, 1 is for used exams, 2 is for templates. It is set by the
     * segmented control and read by the background task.
     */
    public int posFiltre = 0;
    /**
     * Code of the selected centre, taken from centres at the spinner position.
     */
    public String natureSelected = "";

    Client client = new Client();

    /**
     * Requests cancellation and allows the task's thread to be interrupted. Any exception is
     * printed and swallowed.
     */
    public void cancelBigAffiche() {
        try {
            bigAfficheListLabo.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans every requested exam and compares exam codes without regard to case. It returns false
     * when the list is empty.
     */
    public Boolean findByCode(String code) {

        for (int i = 0; i < demandes.size(); i++) {

            if (demandes.get(i).getCodexam().equalsIgnoreCase(code))
                return true;
        }
        return false;
    }

    /**
     * Runs the web call on the caller's thread, which is the UI thread when called from onCreate.
     * Designations are added in the same order as centres, so a spinner position also indexes
     * centres. For example, position 2 maps to centres.get(2).
     */
    public void getAllCentres(String code) {
        centres = WebServiceMedecinEventsService.GetAllNatureBio(code);

        spinnerCentres.setTitle("Choisir  centre : ");
        spinnerCentres.setPositiveButton("Fermer");
        spinnerCentres.setBackgroundColor(Color.parseColor("#FFFFFF"));

        ArrayList<String> centre = new ArrayList<String>();
        for (int i = 0; i < centres.size(); i++) {
            centre.add(centres.get(i).getDesignation());
        }


        ArrayAdapter<String> adapter = new ArrayAdapter<String>(RechercheLaboActivity.this,
                android.R.layout.simple_spinner_dropdown_item, centre);
        spinnerCentres.setAdapter(adapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recherche_labo);

        spinnerCentres = findViewById(R.id.spinner_centre_recherche);
        rvExamLab = findViewById(R.id.rv_examlab);
        segmentedButtonFiltre = findViewById(R.id.segmented_filtre_cat_exam);
        swipeRefreshLayout = findViewById(R.id.swiperefresh_exam_labo);
        toolbar = (Toolbar) findViewById(R.id.toolbarLabo);
        mSearchView = findViewById(R.id.searchView);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.performClick();
        // Sets a static flag shared with DossierActivity. Nothing in this class resets it.
        DossierActivity.onResumeDisabled = true;
        clientDAO = new ClientDAO(getBaseContext());
        // The lookup needs the static dossier keys of DossierActivity. The client it returns
        // supplies the value that getAllCentres loads the centres for.
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);


        demandes =(ArrayList<ExamLabo>) getIntent().getSerializableExtra("demandes");

        // No load is started directly in onCreate. Lists load when a centre is selected, a segment
        // is checked or the query text changes. Until a centre is selected, natureSelected is
        // "".
        spinnerCentres.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Stores the code that every later fetch sends, whatever the filter mode.
                natureSelected = centres.get(position).getCode();

                // Reloads with lastText so that changing the centre keeps the current query.
                startBigAffiche(lastText);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        segmentedButtonFiltre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the first two selects mode 2. The load then restarts
                // with the current query.
                if (checkedId == R.id.segmented_catgeorie_exam) posFiltre = 0;
                else if (checkedId == R.id.segmented_exam_utilise) posFiltre = 1;
                else
                    posFiltre = 2;
                startBigAffiche(lastText);
            }
        });

        swipeRefreshLayout.setDistanceToTriggerSync(300);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh only stops the indicator. It starts no fetch.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        findViewById(R.id.id_hide_spinner_centres).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Forward the click to the spinner so that it opens its dropdown
                MotionEvent motionEvent = MotionEvent.obtain(
                        0L,
                        0L, MotionEvent.ACTION_UP,
                        0f,
                        0f,
                        0);

                // The synthetic event is a lone ACTION_UP at the spinner's origin, with zero times
                // and no ACTION_DOWN before it.
                spinnerCentres.dispatchTouchEvent(motionEvent);
            }
        });


        // Runs after the spinner's selection listener is attached, so any selection the spinner
        // reports for the new adapter reaches that listener.
        getAllCentres(client.getEtage());
        if (mSearchView != null) {
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Hides the keyboard. Returning true marks the submit as handled, so no extra
                    // load starts on submit.
                    mSearchView.clearFocus();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    rechercheString(newText.toString());


                    return false;
                }
            });

            mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    // Closing the search view also closes the screen.
                    finish();
                    return false;
                }
            });
        }


    }

    int lastLength = 0;
    String lastText = "";

    /**
     * lastText is shared with the spinner and segment listeners, which reload with it. Because it
     * starts as "", an empty query reloads only after some other text has been typed: typing "a"
     * and then clearing it gives two loads.
     */
    public void rechercheString(String text) {
        Log.e("text0", text);
        Log.e("text0", "" + lastLength);
        // Reload only when the query has changed
        if (!text.equals(lastText)) {
            lastLength = text.length();
            lastText = text;
            startBigAffiche(text);
        }

    }

    /**
     * Each load needs a new task, because an AsyncTask runs only once. A cancelled task gets
     * onCancelled instead of onPostExecute, so its list is never bound.
     */
    public void startBigAffiche(String text) {

        try {
            if (bigAfficheListLabo != null) {
                cancelBigAffiche();
            }
            bigAfficheListLabo = new BigAfficheListLabo(text);
            bigAfficheListLabo.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class BigAfficheListLabo extends AsyncTask<Void, Integer, Void> {
        private String recherche;

        public BigAfficheListLabo(String recherche) {
            super();
            this.recherche = recherche;
        }


        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        public Void doInBackground(Void... params) {

            // Cancellation is checked only before the web call. Later, the fetch runs to its end
            // even if cancelled.
            if (isCancelled()) return null;

            // All three modes send natureSelected and the query. Mode 1 also sends "labo". Case 2
            // assigns its result and then falls into default, which returns. Any other value
            // fetches nothing and leaves examLabos as it was.
            switch (posFiltre) {
                case 0:
                    examLabos = WebServiceMedecinEventsService.getListaExamLaboByNatureLikeParam(natureSelected, recherche);
                    break;
                case 1:
                    examLabos = WebServiceMedecinEventsService.GetListLExamenUtilise("labo", natureSelected, recherche);
                    break;
                case 2:
                    examLabos = WebServiceMedecinEventsService.GetMaquetteByNature(natureSelected, recherche);
                default:
                    return null;
            }


            return null;
        }


        @Override
        public void onPostExecute(final Void result) {
            // A new adapter and layout manager are built for each result, so the list starts again
            // at the top after every change of centre, mode or query.
            ExamLaboAdapter examLaboAdapter = new ExamLaboAdapter(examLabos, RechercheLaboActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                    RecyclerView.VERTICAL, false);

            rvExamLab.setLayoutManager(layoutManager);
            rvExamLab.setItemAnimator(new DefaultItemAnimator());
            rvExamLab.setAdapter(examLaboAdapter);
        }

    }
}
