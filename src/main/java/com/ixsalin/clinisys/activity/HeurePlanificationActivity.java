/*
 * Lets the user pick several hours for one treatment in a grid and writes the choice back into
 * PlanificationFragment's static state. onCreate reads the intent extras, copies the fragment's
 * treatment list and selected hours, and builds the hour list from the sheet's start hour. It then
 * pre-marks hours: from treatment entries with the same designation when an entry index was passed
 * and the fragment's start-hour spinner shows a comma list, otherwise from the previous selection
 * when it holds more than one hour. Taps toggle hours unless they are already realised. Valider
 * writes the selection back and refreshes the fragment, while Annuler leaves the fragment
 * unchanged.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.HeureAdapter;
import com.ixsalin.clinisys.fragment.PlanificationFragment;
import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.PlanifFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import java.util.ArrayList;

public class HeurePlanificationActivity extends Activity {

  GridView gvHeure;
  Button btnAnnuler, btnValider;

  ArrayList<VListTraitement> vListTraitement = new ArrayList<>();
  ArrayList<Heure> heureList = new ArrayList<>();
  ArrayList<Heure> heureListSelected = new ArrayList<>();

  HeureAdapter heureAdapter;
  /**
   * Grid index of the hour most recently marked while restoring; it stays -1 until one is set.
   */
  int heureSelected = -1;
  /**
   * Number of hours selected when the screen opened; on Valider it is compared with the new count
   * to detect a change.
   */
  int heureListSelectedOldSize = 0;

  String heureDebutFeuille;
  String heureActuelle;
  String vListTraitementSelected;
  String vListTraitementDesignation;
  String numTraitement;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_heure_planification);

    gvHeure = findViewById(R.id.gvPlanification);
    btnAnnuler = findViewById(R.id.btnAnnuler);
    btnValider = findViewById(R.id.btnValider);

    heureListSelectedOldSize = 0;

    // Each extra is read as text, and the index must be present and numeric: a missing extra
    // becomes "null", which fails the parse below.
    vListTraitementSelected = String.valueOf(getIntent().getExtras().get("vListTraitementSelected"));
    heureActuelle = String.valueOf(getIntent().getExtras().get("heureActuelle"));
    vListTraitementDesignation = String.valueOf(getIntent().getExtras().get("vListTraitementDesignation"));
    numTraitement = String.valueOf(getIntent().getExtras().get("numTraitement"));

    // Works on local copies, so the fragment's lists change only when Valider is pressed.
    vListTraitement.addAll(vListTraitement.size(), PlanificationFragment.vListTraitement);
    heureListSelected.addAll(heureListSelected.size(), PlanificationFragment.listHeureSelected);

    heureDebutFeuille = DossierSoinWSService.findByCode("HeureDebutFeuille");
    if (DossierActivity.clinique.codCli.equalsIgnoreCase("MOCK01")) {
      heureDebutFeuille = "8";
    }
    heureList = PlanifFunction.createListeHeure(Integer.valueOf(heureDebutFeuille));

    heureListSelectedOldSize = heureListSelected.size();
    // -1 means no existing treatment entry was passed; otherwise the opening count comes from
    // countvListTraitement instead of the copied selection.
    if (Integer.valueOf(vListTraitementSelected) != -1) {
      heureListSelectedOldSize = PlanifFunction.countvListTraitement(vListTraitement, vListTraitementDesignation, numTraitement);

      // A comma in the spinner item means several hours are planned, and only then are the
      // existing entries mapped back onto the grid.
      if (PlanificationFragment.spnHeureDebut.getSelectedItem().toString().contains(",")) {
        for (int y = 0; y < vListTraitement.size(); y++) {
          if (vListTraitement.get(y).getDesignation().equalsIgnoreCase(vListTraitementDesignation)) {
            // Each entry with a matching designation converts its heurePrise text to an hour,
            // finds that cell in the grid and marks it.
            heureSelected = PlanifFunction.findPositionHeure(heureList, PlanifFunction.getHeureFromString(vListTraitement.get(y).getHeurePrise()));
            heureList.get(heureSelected).setIsSelected(true);
            // A non-empty realisation time marks the cell as done and stores that time; such cells
            // cannot be toggled later.
            if (vListTraitement.get(y).getHeureRealisation().length() > 0) {
              heureList.get(heureSelected).setIsRealised(true);
              heureList.get(heureSelected).setHeureRealisation(vListTraitement.get(y).getHeureRealisation());
            } else {
              heureList.get(heureSelected).setIsRealised(false);
              heureList.get(heureSelected).setHeureRealisation("");
            }
            // Retourn becomes false only for the text "false" in any case; every other value,
            // including an empty string, gives true.
            if (vListTraitement.get(y).getRetourn().equalsIgnoreCase("false")) {
              heureList.get(heureSelected).setRetourn(false);
            } else {
              heureList.get(heureSelected).setRetourn(true);
            }
          }
        }
      }
    } else {
      // The previous selection is restored only when it has more than one hour, so a single
      // earlier hour is not pre-marked; restored cells get Retourn false.
      if (heureListSelected.size() > 1) {
        for (int x = 0; x < heureListSelected.size(); x++) {
          heureSelected = PlanifFunction.findPositionHeure(heureList, heureListSelected.get(x).getHeure());
          heureList.get(heureSelected).setIsSelected(true);
          heureList.get(heureSelected).setRetourn(false);
        }
      }
    }

    heureAdapter = new HeureAdapter(getBaseContext(), R.layout.item_heure, heureList);
    gvHeure.setAdapter(heureAdapter);

    gvHeure.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A realised hour shows its realisation time in an alert instead of toggling, so a
        // completed dose cannot be unselected here.
        if (heureList.get(position).getIsRealised()) {
          Alerte.getAlerte(getBaseContext(), false, "Traitement r\u00e9alis\u00e9e \u00e0 " + heureList.get(position).getHeureRealisation());
        } else {
          heureList.get(position).setIsSelected(!heureList.get(position).getIsSelected());
          heureAdapter.notifyDataSetChanged();
        }
      }
    });

    btnAnnuler.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        DossierActivity.onResumeDisabled = true;
        finish();
      }
    });

    btnValider.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // Rebuilt from the grid, so the result follows grid order rather than tap order.
        heureListSelected.clear();

        for (int x = 0; x < heureList.size(); x++) {
          if (heureList.get(x).getIsSelected()) {
            heureListSelected.add(heureList.get(x));
          }
        }

        PlanificationFragment.listHeureSelected.clear();
        // The fragment's list is emptied and refilled, so it holds exactly the new selection.
        PlanificationFragment.listHeureSelected.addAll(PlanificationFragment.listHeureSelected.size(), heureListSelected);
        // Acts only when the count differs from the opening count. Opening with 1 hour and
        // validating 3 resets the fragment's planificationSelected to -1 and refreshes its
        // adapter, and the grid is re-enabled in both branches. Opening with 3 and validating a
        // different 3 skips this block.
        if (heureListSelectedOldSize != heureListSelected.size()) {
          if (heureListSelected.size() > 1) {
            MessageLog.MessageInfo(new Exception().getStackTrace(), "getPlanification false");
            PlanificationFragment.planificationSelected = -1;
            PlanificationFragment.planificationAdapter.notifyDataSetChanged();
          } else {
            MessageLog.MessageInfo(new Exception().getStackTrace(), "getPlanification true");
          }
          PlanificationFragment.gvPlanification.setEnabled(true);
        }

        // Runs whether or not the selection count changed.
        PlanificationFragment.getHeureDebut(true, PlanificationFragment.context);
        DossierActivity.onResumeDisabled = true;
        finish();
      }
    });
  }
}
