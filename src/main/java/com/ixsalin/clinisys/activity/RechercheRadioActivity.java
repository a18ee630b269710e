/*
 * Lets the user browse radiology exams for the current patient file and shows them in a list.
 * onCreate loads the patient client, the already requested exams passed in the intent, and the
 * list of natures that fills the spinner. The spinner, the three-way filter and the search box
 * each call relancerRecherche or rechercheString, and both end in startBigAffiche. That method
 * cancels any running BigAfficheListRadio and starts a new one. The task's background step fetches
 * exams from the web service into examRads, and its post step builds a fresh adapter for the
 * RecyclerView. natureSelected, posFiltre and examRads are the state shared between the UI thread
 * and the task.
 */
package com.ixsalin.clinisys.activity;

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
import com.ixsalin.clinisys.adapter.ExamRadioAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.ExamRad;
import com.ixsalin.clinisys.service.NatureRadio;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import com.ixsalin.clinisys.utils.ErrorLogger;
import androidx.recyclerview.widget.DefaultItemAnimator;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for picking radiology exams. The list is reloaded whenever the nature, the filter or the
 * search text changes.
 */
public class RechercheRadioActivity extends AppCompatActivity {


    SearchableSpinner spinnerNature;
    RecyclerView rvExamLab;
    androidx.appcompat.widget.SearchView mSearchView;
    SegmentedGroup segmentedButtonFiltre;
    Toolbar toolbar;
    SwipeRefreshLayout swipeRefreshLayout;


    BigAfficheListRadio bigAfficheListRadio;
    ClientDAO clientDAO;
    Client client = new Client();
    ArrayList<ExamRad> examRads = new ArrayList<>();
    /**
     * Exams already requested. onCreate replaces this list with the one passed as the "demandes"
     * intent extra, and findByCode searches it.
     */
    public ArrayList<ExamRad> demandes = new ArrayList<>();
    ArrayList<NatureRadio> natureRadios = new ArrayList<>();
    /**
     * Nature whose code drives every web service query; it stays an empty NatureRadio until the
     * spinner reports a selection.
     */
    public NatureRadio natureSelected = new NatureRadio();

    /**
     * 0 for all exams, 1 for favourites, 2 for the third filter button; set by the segmented group
     * and read by the background task.
     */
    public int posFiltre = 0;
    /**
     * Length and text of the last query that started a search; a change in the text starts a new
     * one.
     */
    int lastLength = 0;
    String lastText = "";

    public void cancelBigAffiche() {
        try {
            // cancel(true) may interrupt the background thread, and AsyncTask then skips
            // onPostExecute, so an outdated result does not replace the list; any exception is
            // only printed.
            bigAfficheListRadio.cancel(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Boolean findByCode(String code) {

        // Linear scan that returns true on the first exam whose code matches ignoring case, so
        // "ab12" matches "AB12"; an empty list gives false.
        for (int i = 0; i < demandes.size(); i++) {

            if (demandes.get(i).getCodexam().equalsIgnoreCase(code)) {
                return true;
            }
        }


        return false;
    }


    public void getListNatureRadio() {
        // Fetched synchronously. The spinner labels are built from this list in the same order, so
        // a spinner position is also an index into natureRadios.
        natureRadios = WebServiceMedecinEventsService.ListeNatureRadio();

        List<String> liste = new ArrayList<String>();

        spinnerNature.setTitle("Choisir  centre : ");
        spinnerNature.setPositiveButton("Fermer");
        spinnerNature.setBackgroundColor(Color.parseColor("#FFFFFF"));
        for (int i = 0; i < natureRadios.size(); i++) {
            liste.add(natureRadios.get(i).getDesignation());
        }

        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, liste);

        spinnerNature.setAdapter(dataAdapter);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recherche_radio);
        spinnerNature = findViewById(R.id.spinnerNature);
        rvExamLab = findViewById(R.id.rvExamLab);
        segmentedButtonFiltre = findViewById(R.id.segmentedButtonFiltre);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        toolbar = findViewById(R.id.toolbar);
        mSearchView = findViewById(R.id.search_view);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                RechercheRadioActivity.this.finish();
            }
        });

        toolbar.performClick();


        DossierActivity.onResumeDisabled = true;
        clientDAO = new ClientDAO(getBaseContext());
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);

        // Overwrites the empty list created at the field declaration.
        demandes = (ArrayList<ExamRad>) getIntent().getSerializableExtra("demandes");

        getListNatureRadio();
        spinnerNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps directly into natureRadios because the adapter was built from
                // it in getListNatureRadio; a new nature restarts the search with the current
                // query.
                natureSelected = natureRadios.get(position);
                Log.d("selectedNatt", natureSelected.toString());

                relancerRecherche();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        segmentedButtonFiltre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Any id other than btnTout and btnFav falls to filter 2.
                if (checkedId == R.id.btnTout) {

                    posFiltre = 0;
                }
             else  if (checkedId == R.id.btnFav) {

                    posFiltre = 1;
                } else {
                    posFiltre = 2;
                }

                relancerRecherche();
            }
        });
        swipeRefreshLayout.setDistanceToTriggerSync(300);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulling to refresh only hides the indicator again; it does not reload the list.
                swipeRefreshLayout.setRefreshing(false);
            }
        });


        if (mSearchView != null) {

            mSearchView.setOnQueryTextListener(new androidx.appcompat.widget.SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String s) {
                 // Returning false leaves the default SearchView behaviour in place.
                 rechercheString(s.toString());

                    return false;
                }
                @Override
                public boolean onQueryTextSubmit(String s) {
                    // Submitting only hides the keyboard, since each text change has already
                    // started a search.
                    mSearchView.clearFocus();
                    return true;
                }
            });
            mSearchView.setOnCloseListener(new androidx.appcompat.widget.SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {


                    toolbar.setBackgroundColor(getResources().getColor( R.color.colorPrimary ));
                    // Closing the search box leaves the screen entirely.
                    RechercheRadioActivity.this.finish();
                    return false;
                }
            });
        }

        findViewById(R.id.btnSpinner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // simulate a touch release to open the spinner
                MotionEvent motionEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
                spinnerNature.dispatchTouchEvent(motionEvent);
            }
        });
    }


    private void relancerRecherche() {
        // Reruns with the current query even if it is unchanged, and records it so the next text
        // change compares against it.
        String q = mSearchView != null ? mSearchView.getQuery().toString() : "";
        lastLength = q.length();
        lastText = q;
        startBigAffiche(q);
    }

    public void rechercheString(String text) {

        Log.e("text0",text);
        Log.e("text0",""+lastLength);

        // The whole text is compared, so going from "abc" to "abd" starts a new search.
        if(!text.equals(lastText))
        {
            lastLength=text.length();
            lastText=text;
            startBigAffiche(text);
        }

    }
    public void startBigAffiche(String text) {

        try {

            // Only one task runs at a time: the previous one is cancelled before the new one
            // replaces the field.
            if (bigAfficheListRadio != null) {
                cancelBigAffiche();
            }
            bigAfficheListRadio = new BigAfficheListRadio(text);
            bigAfficheListRadio.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class BigAfficheListRadio extends AsyncTask<Void, Integer, Void> {
        private String recherche;

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }


        @Override
        public Void doInBackground(Void... params) {


            // Checked once at the start; a cancellation that arrives during the web service call
            // is not seen here.
            if (!this.isCancelled()) {


                switch (posFiltre) {
                    case 0:

                        // For the IRM nature the whole IRM list is fetched and the search text is
                        // not sent.
                        if (natureSelected.getDesignation().equalsIgnoreCase("IRM")) {

                            examRads = WebServiceMedecinEventsService.getlistirm();
                        } else {
                            examRads = WebServiceMedecinEventsService.GetExamRadioByFamil(DossierActivity.user.getUserName(), natureSelected.getCode(), recherche);
                        }

                        break;
                    case 1:

                        examRads = WebServiceMedecinEventsService.GetFavorisMedRad(DossierActivity.user.getUserName(), natureSelected.getCode(), recherche);

                        break;

                    case 2:
                        // Filter 2 runs the same favourites query as filter 1.
                        examRads = WebServiceMedecinEventsService.GetFavorisMedRad(DossierActivity.user.getUserName(), natureSelected.getCode(), recherche);

                        break;


                }


            }
            return null;
        }


        @Override
        public void onPostExecute(Void result) {


            // Each result builds a new adapter and layout manager rather than updating the
            // existing adapter. examRads is read here on the UI thread after the background step
            // has assigned it.
            ExamRadioAdapter adapter = new ExamRadioAdapter(examRads, RechercheRadioActivity.this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            rvExamLab.setLayoutManager(layoutManager);
            rvExamLab.setItemAnimator(new DefaultItemAnimator());
            rvExamLab.setAdapter(adapter);

            Log.d("natureSelectedirm", natureSelected.getType().toString());

        }

        public BigAfficheListRadio(String recherche) {
            this.recherche = recherche;
        }


    }




}
