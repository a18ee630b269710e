/*
 * Lets the user pick a start and end date, load from a web service the tasks planned and performed
 * in that range, and filter the loaded list by file number or patient name. Both date buttons go
 * through setupDate, which writes the picked date into the matching text view. The consult button
 * checks the range, copies both texts into date_debut and date_fin, then runs BigAffiche, which
 * fills list_taches off the main thread and binds it to the RecyclerView. The search box filters
 * only after a load has set list_taches.
 */
package com.ixsalin.clinisys.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.ListeTacheRealiseAdapter;
import com.ixsalin.clinisys.fragment.PlanificationFragment;
import com.ixsalin.clinisys.service.TacheRealisePlanifie;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.webservice.EditionWS;

import androidx.appcompat.app.AppCompatActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

public class ListeTachesActivity extends AppCompatActivity {

    ImageButton btn_date_debut, btn_date_fin, btn_consult, btn_close;
    TextView txt_date_debut, txt_date_fin;
    EditText edtSearch;
    RecyclerView rvListTaches;
    DatePickerDialog datePickerDialog;
    /**
     * Shared by both pickers: each picked date replaces it, so the next picker opens on the last
     * date chosen from either button.
     */
    public Calendar calendar = Calendar.getInstance();
    ArrayList<TacheRealisePlanifie> list_taches;
    ListeTacheRealiseAdapter listeTacheRealiseAdapter;
    /**
     * url comes from the "urlCli" intent extra; date_debut and date_fin hold the range captured
     * when consult is pressed and are read by the background task.
     */
    String url, date_debut, date_fin;

    /**
     * Opens a date picker for the clicked button v; the listener keeps v, so on selection it knows
     * which text view to update.
     */
    public void setupDate(View v) {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                                   @Override
                                                   public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth) {
                                                       Calendar newDate = Calendar.getInstance();
                                                       newDate.set(year, monthOfYear, dayOfMonth);
                                                       calendar = newDate;
                                                       // Routes by the id of the button that opened the
                                                       // picker; each case also accepts a second literal id
                                                       // next to the resource id.
                                                       switch (v.getId()) {
                                                           case R.id.btn_date_debut:
                                                           case 2131363410:
                                                               txt_date_debut.setText(PlanificationFragment.getDateString(newDate));
                                                               break;
                                                           case R.id.btn_date_fin:
                                                           case 2131363393:
                                                               txt_date_fin.setText(PlanificationFragment.getDateString(newDate));

                                                       }

                                                   }
                                               },
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        // Days before the current day cannot be picked.
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show(getSupportFragmentManager(), "DatePickerDialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liste_taches);

        btn_date_debut = (ImageButton) findViewById(R.id.btn_date_debut);
        btn_date_fin = (ImageButton) findViewById(R.id.btn_date_fin);
        txt_date_debut = (TextView) findViewById(R.id.txtDateDeb);
        txt_date_fin = (TextView) findViewById(R.id.txtDateFin);
        btn_consult = (ImageButton) findViewById(R.id.btn_consulter);
        btn_close = (ImageButton) findViewById(R.id.btn_close_liste_taches);
        rvListTaches = (RecyclerView) findViewById(R.id.recycler_liste_taches_realiser);
        edtSearch = (EditText) findViewById(R.id.edt_recherche_liste_taches_realiser);

        // Both dates start at today, so a first consult covers a single day.
        txt_date_debut.setText(DateFunction.getCurrentDate());
        txt_date_fin.setText(DateFunction.getCurrentDate());
        url = getIntent().getStringExtra("urlCli");

        Log.d("urlloggg", url);

        btn_date_debut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDate(v);
            }
        });

        btn_date_fin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDate(v);
            }
        });
        btn_consult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The end date is passed first; only when the check accepts the range are the
                // texts copied into the fields the task reads, so later edits to the text views do
                // not change a running query.
                if (DateFunction.compareDateD_DateF(txt_date_fin.getText().toString(), txt_date_debut.getText().toString())) {
                    date_debut = txt_date_debut.getText().toString();
                    date_fin = txt_date_fin.getText().toString();
                    new BigAffiche().execute();
                } else {
                    Alerte.getAlerte(getBaseContext(), false, "Date fin doit être supérieure à date début !");
                    // On a rejected range, earlier results are emptied so they are not shown
                    // against the new dates; skipped when nothing has been loaded yet, since the
                    // adapter does not exist then.
                    if (list_taches != null) {
                        list_taches.clear();
                        listeTacheRealiseAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Before the first load there is nothing to filter.
                if (list_taches != null) {
                    filter(s.toString());
                }

            }
        });
    }

    /**
     * Builds a new list of matches and hands it to the adapter, leaving list_taches whole so a
     * shorter search restores rows. The file number match is case-sensitive, while the patient
     * match ignores case; empty text matches every task.
     */
    public void filter(String text) {
        ArrayList<TacheRealisePlanifie> temp = new ArrayList();
        for (TacheRealisePlanifie d : list_taches) {
            if (d.getNumDoss().contains(text) || d.getPatient().toLowerCase().contains(text.toLowerCase())) {
                temp.add(d);
            }
        }
        //update recyclerview
        listeTacheRealiseAdapter.updateList(temp);
    }

    /**
     * Runs the web service query: onPreExecute shows a blocking dialog, doInBackground stores the
     * result in list_taches and returns null, and onPostExecute binds it.
     */
    public class BigAffiche extends AsyncTask<String, Void, String> {
        ProgressDialog awesomeDialog;
        @Override
        public String doInBackground(String... strings) {
            // The connection is set up with the activity's url before the task list is requested.
            EditionWS.Connection(url);
            list_taches = EditionWS.listeDesTachesPlanifierRealiser(date_debut, date_fin);
            Log.d("liste_taches_log", list_taches.toString());
            return null;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            awesomeDialog = new ProgressDialog(ListeTachesActivity.this);
            awesomeDialog.setMessage("Veuillez patienter quelques secondes ...");
            awesomeDialog.show();
            // Not cancelable, so the dialog stays until onPostExecute dismisses it.
            awesomeDialog.setCancelable(false);
        }

        @Override
        public void onPostExecute(String s) {
            awesomeDialog.dismiss();
            // An empty result only raises a notice; it is still bound below, which clears rows
            // from an earlier load.
            if (list_taches.size()==0){
                Alerte.getAlerte(getBaseContext(),false,"Aucune tâche pour cette date !");
            }
            // A new adapter and layout manager are created on each load; filter later swaps the
            // adapter's rows through updateList.
            listeTacheRealiseAdapter = new ListeTacheRealiseAdapter(ListeTachesActivity.this,list_taches);
            LinearLayoutManager layoutManager=new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL,false);
            rvListTaches.setLayoutManager(layoutManager);
            rvListTaches.setAdapter(listeTacheRealiseAdapter);
        }
    }
}
