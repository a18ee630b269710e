/*
 * Search screen for allergies that rebuilds its result list whenever the query text changes. Each
 * new query cancels the running background task and starts a new one, which fetches the allergy
 * list from the web service for that text; on completion the list is bound to the RecyclerView
 * through AllergieRechercheAdapter. The patient's already-requested antecedents arrive as an
 * intent extra, and findByCode checks codes against them. Closing the search view or tapping
 * navigation ends the activity.
 */
package com.ixsalin.clinisys.activity;

import androidx.recyclerview.widget.DefaultItemAnimator;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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

import androidx.appcompat.app.AppCompatActivity;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

public class RechercheAllergieActivity extends AppCompatActivity {
    SearchView mSearchView;
    ClientDAO clientDAO;
    Toolbar toolbar;

    BigAfficheListLabo bigAfficheListLabo;
    RecyclerView rvantecedent;
    SwipeRefreshLayout swipeRefreshLayout;
    ArrayList<Centre> centres = new ArrayList<Centre>();
    ArrayList<Antecedent> LisAntecedent = new ArrayList<Antecedent>();
    public ArrayList<Antecedent> Listantecedent = new ArrayList<Antecedent>();
    public ArrayList<Antecedent> Listantecedentpatient = new ArrayList<Antecedent>();
    /**
     * Only the values 0, 1 and 2 let the background task fetch; any other value leaves
     * Listantecedent as it was.
     */
    public int posFiltre = 0;
    public String natureSelected = "";
    SearchableSpinner spinnerCentres;

    Client client = new Client() ;


    /**
     * cancel(true) may interrupt the running task; any exception is printed and not rethrown.
     */
    public void cancelBigAffiche() {
        try {
            bigAfficheListLabo.cancel(true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Linear scan ignoring case: with a requested code "ALG01", findByCode("alg01") returns true;
     * an empty list returns false.
     */
    public Boolean findByCode(String code){
    for(int i = 0; i<Listantecedentpatient.size();i++){
        if(Listantecedentpatient.get(i).getcodeAntecdent().equalsIgnoreCase(code)) {
            return true;
        }
    }
        return false;
    }

    SegmentedGroup segmentedButtonFiltre;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rechercheallergies);
        Listantecedentpatient.clear();
        rvantecedent = (RecyclerView) findViewById(R.id.activity_list_labo_listLabo);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        mSearchView = (SearchView) findViewById(R.id.searchView);
        setSupportActionBar(toolbar);
        getSupportActionBar().show();
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.performClick();
        DossierActivity.onResumeDisabled = true;
        clientDAO = new ClientDAO(getBaseContext());

        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
        // This initial empty list is replaced when the task started below, which fetches with an
        // empty filter, completes.
        Listantecedent= new ArrayList<>();
         android.util.Log.d("AAAAAAAAAAAAAA",Listantecedent.toString() );
        // Replaces the list cleared above with the serialized "Antecedentdemandes" extra; if that
        // extra is absent the field becomes null.
        Listantecedentpatient = (ArrayList<Antecedent>) getIntent().getSerializableExtra("Antecedentdemandes");


        // The first fetch uses an empty filter, so the screen opens with the unfiltered list the
        // service returns for "".
        startBigAffiche("");


        if (null != mSearchView) {
            mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting only clears focus, which hides the keyboard; the search itself
                    // already ran on each text change.
                    mSearchView.clearFocus();

                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Every keystroke goes through rechercheString, which drops texts equal to the
                    // last one searched.
                    rechercheString(newText.toString());
                    return false;
                }

            });
            mSearchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    toolbar.setBackgroundColor(getResources().getColor(R.color.orange));
                    finish();
                    return false;
                }
            });
        }

    }

      /**
       * Holds the length and text of the last query searched. A search reruns whenever the text
       * changes.
       */
      int lastLength = 0;
      String lastText = "";

    public void rechercheString(String newText) {
        Log.e("text0", newText);
        Log.e("text0", "" + lastLength);
        // Repeating the same text, such as "pen" then "pen" again, starts no new task; "pen" then
        // "peni" does.
        if (!newText.equals(lastText)) {
            lastText = newText;
            lastLength = newText.length();
            startBigAffiche(newText);
        }

    }

    public void startBigAffiche(String rech) {
        try {
            // The previous task is cancelled first; AsyncTask skips onPostExecute for a cancelled
            // task, so only the latest search rebinds the list.
            if (bigAfficheListLabo != null) {
                cancelBigAffiche();
            }
            bigAfficheListLabo = new RechercheAllergieActivity.BigAfficheListLabo(rech);
            bigAfficheListLabo.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fetches in doInBackground into the activity's Listantecedent field, then rebinds the
     * RecyclerView on the main thread in onPostExecute.
     */
    public class BigAfficheListLabo extends AsyncTask<Void, Integer, Void> {
        private String recherche;

        @Override
        public Void doInBackground(Void... params) {
            // Cancellation is checked only once, before the service call; a cancel after this
            // point does not stop the fetch.
            if (!isCancelled()) {
                if (posFiltre == 0 || posFiltre == 1 || posFiltre == 2) {
                    Listantecedent = WebServiceMedecinEventsService.GetListeAllergie(recherche);
                }
            }
            return null;
        }

        public BigAfficheListLabo(String rech) {
            this.recherche = rech;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onPostExecute(Void args) {
            // A new adapter and layout manager are created on each completion, so the list shows
            // exactly what the last fetch returned.
            AllergieRechercheAdapter adapter = new AllergieRechercheAdapter(Listantecedent, RechercheAllergieActivity.this);
            RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false);
            rvantecedent.setLayoutManager(mLayoutManager);
            rvantecedent.setItemAnimator(new DefaultItemAnimator());
            rvantecedent.setAdapter(adapter);
        }
    }

}
