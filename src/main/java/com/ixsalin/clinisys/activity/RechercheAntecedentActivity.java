/*
 * Lets the user search a remote list of antecedents for the patient of the current dossier and
 * shows the matches in a RecyclerView. onCreate takes the patient's already requested antecedents
 * from the intent, loads the client through the static dossier keys of DossierActivity, and starts
 * a first load with an empty query. Each change of the SearchView text goes through
 * rechercheString, which starts a new BigAfficheListLabo task only when the text differs from the
 * last one. startBigAffiche cancels any earlier task first. The task fetches into Listantecedent
 * in the background, then installs a new adapter over that list on the UI thread.
 */
package com.ixsalin.clinisys.activity;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.service.Antecedent;
import com.ixsalin.clinisys.service.Centre;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class RechercheAntecedentActivity extends AppCompatActivity {

    RecyclerView rvantecedent;
    SwipeRefreshLayout swipeRefreshLayout;
    SearchableSpinner spinnerCentres;
    SegmentedGroup segmentedButtonFiltre;
    ArrayList<Centre> centres = new ArrayList<>();
    BigAfficheListLabo bigAfficheListLabo;
    Toolbar toolbar;
    ArrayList<Antecedent> LisAntecedent = new ArrayList<>();
    SearchView mSearchView;
    public ArrayList<Antecedent> Listantecedent = new ArrayList<>();

    /**
     * Antecedents already requested for the patient. onCreate replaces this list with the
     * "Antecedentdemandes" intent extra, and findByCode reads it.
     */
    public ArrayList<Antecedent> Listantecedentpatient = new ArrayList<>();


    public ArrayList<Antecedent> ListantecedentAllergiepatient = new ArrayList<>();


    ClientDAO clientDAO;


    /**
     * Selects the fetch branch in doInBackground. It starts at 0, the branch that fetches and
     * keeps the result.
     */
    public int posFiltre = 0;
    public String natureSelected = "";

    Client client = new Client();

    /**
     * Asks the current task to stop and allows its thread to be interrupted. Any exception is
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
     * Scans every requested antecedent and compares codes without regard to case. It returns false
     * for an empty list. The method is public so that code holding this activity can test whether
     * an antecedent was already requested.
     */
    public Boolean findByCode(String code) {

        for (int i = 0; i < Listantecedentpatient.size(); i++) {

            if (Listantecedentpatient.get(i).getcodeAntecdent().equalsIgnoreCase(code))
                return true;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recherche_antecedent);
        Listantecedentpatient.clear();
        rvantecedent = findViewById(R.id.rv_antecedent);
        swipeRefreshLayout = findViewById(R.id.swiperefresh_antecedent);
        toolbar = (Toolbar) findViewById(R.id.toolbarantecedent);
        mSearchView = findViewById(R.id.searchView_antecedent);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.performClick();
        // Sets a static flag shared with DossierActivity. Nothing in this class resets it when the
        // activity finishes.
        DossierActivity.onResumeDisabled = true;
        clientDAO = new ClientDAO(getBaseContext());
        // Reads the client from the local DAO. The lookup needs DossierActivity.numDoss and codCli
        // to be set before this activity starts.
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);


        // This initial empty list is replaced when the task started below, which fetches with an
        // empty filter, completes.
        Listantecedent = new ArrayList<>();


        // The extra must be a serialized ArrayList of Antecedent, or the cast fails.
        Listantecedentpatient =(ArrayList<Antecedent>) getIntent().getSerializableExtra("Antecedentdemandes");


        // The first load starts before the search listeners are attached, so it is not counted as
        // a query change.
        startBigAffiche("");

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
                    Log.d("ALEX", "MARTIN: ");
                    rechercheString(newText.toString());


                    // Returning false lets the SearchView carry out its default behaviour after
                    // the load has started.
                    return false;
                }
            });

            mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    // Closing the search view also closes the screen. The toolbar colour is reset
                    // first.
                    finish();
                    return false;
                }
            });
        }


    }

    int lastLength = 0;
    String lastText = "";

    /**
     * The whole query text is compared, so replacing "ab" with "cd" reloads. lastText starts
     * empty, so an empty query never reloads here.
     */
    public void rechercheString(String text) {
        Log.e("text0", text);
        Log.e("text0", "" + lastLength);
        // Reload only when the query text has changed
        if (!text.equals(lastText)) {
            lastText = text;
            lastLength = text.length();
            startBigAffiche(text);
        }

    }

    /**
     * An AsyncTask instance can run only once, so every load builds a new task. A cancelled task
     * gets onCancelled instead of onPostExecute, so only the newest task binds its list.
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

            // Cancellation is checked only here. A cancel that arrives during the web call does
            // not interrupt the fetch.
            if (isCancelled()) return null;

            // Case 0 keeps the fetched list. Cases 1 and 2 run the same fetch and then fall into
            // default, which returns at once. Any other value fetches nothing and leaves
            // Listantecedent as it was.
            switch (posFiltre) {
                case 0:
                    Listantecedent = WebServiceMedecinEventsService.GetListeAntecedent(this.recherche);
                    break;
                case 1:
                case 2:
                    Listantecedent = WebServiceMedecinEventsService.GetListeAntecedent(recherche);
                default:
                    return null;
            }


            return null;
        }


        @Override
        public void onPostExecute(final Void result) {
            // The adapter receives the Listantecedent object itself.
            AntecedentRechercheAdapter antecedentAdapter = new AntecedentRechercheAdapter(Listantecedent, RechercheAntecedentActivity.this);
            // A new layout manager and adapter are built on every completion instead of updating
            // the old adapter, so the list starts again at the top after each query.
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(),
                    RecyclerView.VERTICAL, false);

            rvantecedent.setLayoutManager(layoutManager);
            rvantecedent.setItemAnimator(new DefaultItemAnimator());
            rvantecedent.setAdapter(antecedentAdapter);
        }

    }
}
