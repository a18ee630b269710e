/*
 * Shows a grid of hours that starts at the sheet's start hour and returns the tapped hour to the
 * caller. onCreate asks DossierSoinWSService for the current hour and the "HeureDebutFeuille"
 * setting, builds the list with PlanifFunction.createListeHeure and binds it through HeureAdapter.
 * A tap puts that hour in the "heure" extra with RESULT_OK and closes the screen, while back
 * returns RESULT_CANCELED.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.HeureAdapter;
import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.utils.PlanifFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import java.util.ArrayList;

public class HeurePlanifPosologieActivity extends Activity {

  GridView gvHeure;

  ArrayList<Heure> heureList = new ArrayList<>();
  HeureAdapter heureAdapter;
  String heureDebutFeuille = "8";
  String heureActuelle = "8";

  @Override
  public void onBackPressed() {
    super.onBackPressed();

    // Back sets the flag and a cancelled result, so the caller receives no hour.
    DossierActivity.onResumeDisabled = true;
    setResult(RESULT_CANCELED, getIntent());
    finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_heure);

    gvHeure = findViewById(R.id.gvPlanification);

    heureActuelle = DossierSoinWSService.GetHour();
    heureDebutFeuille = DossierSoinWSService.findByCode("HeureDebutFeuille");

    // For clinic code MOCK01 the start hour is forced to 8, whatever the setting says.
    if (DossierActivity.clinique.codCli.equalsIgnoreCase("MOCK01")) {
      heureDebutFeuille = "8";
    }
    // The setting must be numeric text, because Integer.valueOf throws on anything else.
    heureList = PlanifFunction.createListeHeure(Integer.valueOf(heureDebutFeuille));

    heureAdapter = new HeureAdapter(getBaseContext(), R.layout.item_heure, heureList);
    gvHeure.setAdapter(heureAdapter);

    gvHeure.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The toggle is visible only briefly, because the screen finishes right after.
        heureList.get(position).setIsSelected(!heureList.get(position).getIsSelected());
        heureAdapter.notifyDataSetChanged();

        DossierActivity.onResumeDisabled = true;
        Intent i = getIntent();
        // The hour is sent as text, for example hour 14 becomes "14".
        i.putExtra("heure", String.valueOf(heureList.get(position).getHeure()));

        setResult(RESULT_OK, i);
        finish();
      }
    });
  }
}
