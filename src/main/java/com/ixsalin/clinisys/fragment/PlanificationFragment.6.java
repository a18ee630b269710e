package com.ixsalin.clinisys.fragment;

import android.app.Fragment;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.PlanificationAdapter;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.Prescription;
import com.ixsalin.clinisys.service.Regime;
import com.ixsalin.clinisys.service.Repas;
import com.ixsalin.clinisys.service.Traitement;
import com.ixsalin.clinisys.service.TraitementSurveillanceRegime;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.service.VoieAdministration;
import com.ixsalin.clinisys.service.VuFavorisPosologieMedecinpc;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.PlanifFunction;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import java.util.ArrayList;

/**
 * Fragment holding two prescription forms, "Trait" and "Pousse". Most widgets and selection state
 * are static, so they are shared by every instance and read by the static helpers.
 */
public class PlanificationFragment extends Fragment {
    public static Context context;
    public static GridView gvPlanificationSang, gvPlanificationTrait;
    public static SearchableSpinner spnMedecinTrait, spnMedecinPousse;
    public static AutoCompleteTextView txt_a_prendre, spnDose, spnUnite, txt_a_prendrePousse, spnDosePousse;
    public static EditText spnHeureDebutTrait, spnHeureDebutPousse;
    public static Spinner spnVoie, spnVoiePousse, spnUnitePousse;
    public static LinearLayout containerTrait, containerPousse;

    public static Prescription prescriptionSelected;
    public static PlanificationAdapter planificationAdapter;
    public static ArrayList<Heure> listHeureSelected;
    public static ArrayList<VListTraitement> vListTraitementListSelected;
    public static int planificationSelected, vListTraitementSelected;
    public static String modeType, heureActuelle;
    static ArrayList<Regime> regimes;
    static ArrayList<Medecin> listMedecin;
    static AutoCompleteTextView spnDesignationTrait, spnDesignationPousse;
    static SearchableSpinner spnRegime;
    static SearchableSpinner spnRepas;
    ArrayList<VListTraitement> list;
    static ArrayList<Repas> repass;
    static EditText edtQuantiteEntre, edtVitesse, edtVolume, edtVitessePousse, edtVolumePousse, edtDateDebutTraitement, txtPendant, txt_DateFin, txt_DateFinPousse, txtPendantPousse, txtPosologie, txtObservationTrait, txtPosologiePousse, txtObservationPousse;
    VuFavorisPosologieMedecinpc posologieSelected = new VuFavorisPosologieMedecinpc();
    Clinique clinique = new Clinique();
    User user = new User();
    VoieAdministration voieAdministrationSelected = new VoieAdministration();
    public static LinearLayout.LayoutParams layoutParamsHide;

    static String dateFeuille;

    String codePosologie = "", xmlDate = "", optionVersion = "";

    /**
     * A new adapter is built on every call. planificationSelected ends at 0 whichever value modify
     * has.
     */
    public static void getPlanificationSang(Boolean modify, Context context) {
        planificationAdapter = new PlanificationAdapter(context, R.layout.cel_planification, PlanifFunction.getPlanificationList());
        gvPlanificationSang.setAdapter(planificationAdapter);
        if (modify)
            planificationSelected = 0;
        else
            planificationSelected = 0;

        planificationAdapter.notifyDataSetChanged();

        gvPlanificationSang.setEnabled(true);
    }

    /**
     * Same as the other form: a new adapter each call, and planificationSelected ends at 0 for
     * either modify value.
     */
    public static void getPlanificationTrait(Boolean modify, Context context) {
        planificationAdapter = new PlanificationAdapter(context, R.layout.cel_planification, PlanifFunction.getPlanificationList());
        gvPlanificationTrait.setAdapter(planificationAdapter);
        if (modify)
            planificationSelected = 0;
        else
            planificationSelected = 0;

        planificationAdapter.notifyDataSetChanged();

        gvPlanificationTrait.setEnabled(true);
    }

    public static void getQuantiteEntre() {
        // vListTraitementSelected must be a valid index here. The -1 set after a save makes get()
        // throw.
        edtQuantiteEntre.setText(vListTraitementListSelected.get(vListTraitementSelected).getQuantite());
    }

    public static void getRegime(Boolean demmarageSave, final Context context) {
        System.gc();
        // Lists are only cleared and reloaded when demmarageSave is true. The clear keeps repeated
        // loads from duplicating entries.
        if (demmarageSave) {
            regimes.clear();
            repass.clear();
            // The service endpoint is set from the current clinic and user before any web-service
            // call.
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            // Clinic code "Ta01" loads its regimes from DossierSoinWSService, while the others use
            // ReaWSService.
            if (DossierActivity.clinique.getCodCli().equalsIgnoreCase("Ta01"))
                regimes.addAll(DossierSoinWSService.searchRegimeEtage());
            else
                regimes.addAll(ReaWSService.searchTypeRegime(""));
            repass.addAll(ReaWSService.getAllTypeRepas());
            Log.d("regimeeLog", "" + regimes);
            Log.d("repaseLog", "" + repass);
            spnRegime.setTitle("Choisir : ");
            spnRegime.setPositiveButton("Fermer");
            spnRepas.setTitle("Choisir : ");
            spnRepas.setPositiveButton("Fermer");
            spnRepas.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Spinner positions 1, 2 and 3 map to start hours 8, 11 and 17. Position 0 is
                    // the blank meal added below and gives "". With "" the later
                    // Integer.valueOf(heureActuelle) calls throw NumberFormatException, so a
                    // numeric hour must be set before any save.
                    heureActuelle = position == 1 ? "8" : position == 2 ? "11" : position == 3 ? "17" : "";
                    getHeureDebutTrait(true, context);
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            ArrayList<String> regime = new ArrayList<String>();
            // The blank first entry leaves no regime chosen by default. Blank designations are
            // skipped, so a spinner position does not index regimes directly.
            regime.add("");
            for (int i = 0; i < regimes.size(); i++)
                if (!regimes.get(i).getDesignation().equalsIgnoreCase(""))
                    regime.add(regimes.get(i).getDesignation());
            ArrayAdapter<String> adapterRegime = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, regime);
            spnRegime.setAdapter(adapterRegime);
            ArrayList<Object> repas = new ArrayList<Object>();
            // The blank Repas at index 0 shifts the real meals to positions 1 and up, which is
            // what the hour mapping in onItemSelected expects.
            repas.add(new Repas());
            repas.addAll(repass);
            ArrayAdapter<Object> adapterRepas = new ArrayAdapter<Object>(context, android.R.layout.simple_spinner_dropdown_item, repas);
            spnRepas.setAdapter(adapterRepas);
        }
    }

    //Permet de faire le tri cote traitement
    private static int compareTraitementDesignation(Traitement o1, Traitement o2) {
        // Orders by designation with a case-sensitive String.compareTo. A null designation throws.
        return o1.getDesignation().compareTo(o2.getDesignation());
    }

    //Permet de faire le tri cote posologie
    private static int comparePosologieDesignation(VuFavorisPosologieMedecinpc o1, VuFavorisPosologieMedecinpc o2) {
        return o1.getDesignation().compareTo(o2.getDesignation());
    }

    private static int comparePousseDesignation(VuFavorisPosologieMedecinpc o1, VuFavorisPosologieMedecinpc o2) {
        return o1.getDesignation().compareTo(o2.getDesignation());
    }

    private void onSetupDateClick(View view) {
        setupDate();
    }

    private void onSetupDatePousseClick(View view) {
        setupDatePousse();
    }

    private void onSetupDateDebutTraitementClick(View view) {
        setupDateDebutTraitement();
    }

    private void onSetupDateDebutTraitementSecondClick(View view) {
        setupDateDebutTraitement();
    }

    private void modification_Pousse() {
        // patientID holds the prescription's treatment number, not a patient identifier.
        String patientID = prescriptionSelected.getnumTraitement();
        String posoDose = spnDosePousse.getText().toString();
        String nbrPrises = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));
        // Strips the " H" suffix. For example, "8 H" is sent as "8".
        String heureDebut = spnHeureDebutPousse.getText().toString().replace(" H", "");
        String dateFin = txt_DateFinPousse.getText().toString();
        String posologie = txtPosologiePousse.getText().toString() + txtObservationPousse.getText().toString();
        String code = prescriptionSelected.getVoie();
        String posoUnite = spnUnitePousse.getSelectedItem().toString();
        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        String quantite = "", vitesse = "";
        if (code.equalsIgnoreCase("PS")) {
            quantite = edtVolumePousse.getText().toString().equalsIgnoreCase("") ? "" : edtVolumePousse.getText().toString();
            vitesse = edtVitessePousse.getText().toString().equalsIgnoreCase("") ? "" : edtVitessePousse.getText().toString();
            // Same encoding as creation: dose "1" with vitesse "20" gives "1 |V20".
            posoDose = spnDosePousse.getText().toString() + " |V" + vitesse;
        }
        Boolean status = ReaWSService.modificationAjoutPrescription(patientID, DossierActivity.numDoss, posologie, nbrPrises, heureDebut, posoDose, DossierActivity.user.getUserName(), code, dateFin, posoUnite, code, vitesse, quantite);
        Alerte.getAlerte(getActivity(), status, status ? "Prescription modifiée avec Succés!" : "Prescription non modifiée!");
        getExpandableCommPousse();
        // After a save, the hour selection is reset to a single hour at heureActuelle.
        // vListTraitementSelected = -1 marks no treatment row as selected.
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        vListTraitementSelected = -1;
        getPlanificationPousse(true, getActivity());

        getButtonPousse(false);

        annulerVlistraitementPousse(context);
        getListraitement();
        // Hides the form by applying the shared hidden layout parameters.
        containerPousse.setLayoutParams(layoutParamsHide);
    }

    private void modification_Prescription() {
        String patientID = prescriptionSelected.getnumTraitement();
        String posoDose = spnDose.getText().toString();

        String nbrPrises = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));
        String heureDebut = spnHeureDebutTrait.getText().toString().replace(" H", "");
        String dateFin = txt_DateFin.getText().toString();
        String posologie = txtPosologie.getText().toString() + txtObservationTrait.getText().toString();

        String code = prescriptionSelected.getVoie();
        String posoUnite = spnUnite.getText().toString();

        String quantite = "", vitesse = "";
        if (code.equalsIgnoreCase("PS")) {
            quantite = edtVolume.getText().toString().equalsIgnoreCase("") ? "" : edtVolume.getText().toString();
            vitesse = edtVitesse.getText().toString().equalsIgnoreCase("") ? "" : edtVitesse.getText().toString();

            // A dose that already carries a "|" suffix is cut back to its first space-separated
            // token before the new speed is appended. For example, "2 |V30" with vitesse "40"
            // becomes "2 |V40".
            if (posoDose.contains("|")) {
                posoDose = posoDose.split(" ")[0] + " |V" + vitesse;
            } else {
                posoDose = spnDose.getText().toString() + " |V" + vitesse;
            }
        }
        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        Boolean status = ReaWSService.modificationAjoutPrescription(patientID, DossierActivity.numDoss, posologie, nbrPrises, heureDebut, posoDose, DossierActivity.user.getUserName(), code, dateFin, posoUnite, code, vitesse, quantite);
        Alerte.getAlerte(getActivity(), status, status ? "Prescription modifiée avec Succés!" : "Prescription non modifiée!");

        getExpandableCommTrait();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        vListTraitementSelected = -1;
        getPlanificationTrait(true, getActivity());

        getButtonTrait(false);

        // The form is reset after saving, with dose back to "1", the start date back to the sheet
        // date and the spinners back to position 0.
        txtObservationTrait.setText("");
        edtDateDebutTraitement.setText(dateFeuille);
        txtPosologie.setText("");
        spnDose.setText("1");
        spnUnite.setText("");
        spnVoie.setSelection(0);
        txtPendant.setText("");
        edtVitesse.setText("");
        edtVolume.setText("");
        txt_a_prendre.setText("");
        spnMedecinTrait.setSelection(0);
        spnDesignationTrait.setText("");
        getListraitement();
        containerTrait.setLayoutParams(layoutParamsHide);
    }

    private void validation_Pousse() {
        // A start hour containing "," keeps the current listHeureSelected. Otherwise the text,
        // e.g. "8 H", is parsed to 8 and the hours are rebuilt from the chosen grid pattern.
        if (!spnHeureDebutPousse.getText().toString().contains(",")) {
            int heure = Integer.valueOf(spnHeureDebutPousse.getText().toString().replace(" H", ""));
            listHeureSelected.clear();
            listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heure));
        }
        codePosologie = posologieSelected.getCodePosologie();
        String newDateString = dateFeuille;

        String dureeTraitement = "";
        String nbrPrises = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));
        String heureDebut = spnHeureDebutPousse.getText().toString().replace(" H", "");
        boolean dureeTraitementIllimite = false;
        String posoDose = spnDosePousse.getText().toString();
        // An empty duration means an unlimited treatment. It is sent as duration "1", the end date
        // stays at dateFeuille and the stored end date is xmlDate.
        if (txtPendantPousse.getText().toString().equals("")) {
            dureeTraitementIllimite = true;
            dureeTraitement = "1";
            newDateString = dateFeuille;
        } else {
            dureeTraitement = txtPendantPousse.getText().toString();
            dureeTraitementIllimite = false;
            // The end date is derived from the sheet date plus the typed number of days.
            newDateString = DateFunction.setUpDate_String(dateFeuille, txtPendantPousse.getText().toString());
        }
        String posoUnite = spnUnitePousse.getSelectedItem().toString();
        String code = voieAdministrationSelected.getCodeVoie();

        TraitementSurveillanceRegime traitementSurveillanceRegime = new TraitementSurveillanceRegime();
        Client client = new Client();
        client.setNumDoss(DossierActivity.numDoss);
        traitementSurveillanceRegime.setNumDoss(client);
        traitementSurveillanceRegime.setDate(xmlDate);
        traitementSurveillanceRegime.setDateDebut(xmlDate);
        traitementSurveillanceRegime.setDateFin(txtPendantPousse.getText().toString().equals("") ? xmlDate : DateFunction.getStringToDate(newDateString));
        String quantite = "", vitesse = "";
        if (code.equalsIgnoreCase("PS")) {
            quantite = edtVolumePousse.getText().toString().equalsIgnoreCase("") ? "" : edtVolumePousse.getText().toString();
            vitesse = edtVitessePousse.getText().toString().equalsIgnoreCase("") ? "" : edtVitessePousse.getText().toString();
            // The speed travels inside the dose string. For example, dose "1" with vitesse "20"
            // gives "1 |V20".
            posoDose = spnDosePousse.getText().toString() + " |V" + vitesse;
        }
        traitementSurveillanceRegime.setCodePosologie(codePosologie);
        traitementSurveillanceRegime.setObservation(txtPosologiePousse.getText().toString() + txtObservationPousse.getText().toString());
        traitementSurveillanceRegime.setUsers(DossierActivity.user.getUserName());
        // The spinner position indexes listMedecin directly, so the spinner must list doctors in
        // the same order as listMedecin.
        traitementSurveillanceRegime.setCodeMedecin(listMedecin.get(spnMedecinPousse.getSelectedItemPosition()).getCodMed());
        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        // This form always sends route "PS" as the voie argument.
        Boolean status = ReaWSService.CreatePlanificationPrescription(traitementSurveillanceRegime, dateFeuille, newDateString, nbrPrises, heureDebut, dureeTraitement, posoDose, "PS", dureeTraitementIllimite, posoUnite, code, vitesse, quantite, false, "", "", "simple", "");
        Alerte.getAlerte(getActivity(), status, status ? "Prescription ajoutée avec Succés!" : "Prescription non ajoutée!");

        getExpandableCommPousse();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        vListTraitementSelected = -1;

        getPlanificationPousse(true, getActivity());

        getButtonPousse(true);

        getDesignationPousse(true, modeType, getActivity());
        getHeureDebutPousse(true, getActivity());

        txtObservationPousse.setText("");
        txtPosologiePousse.setText("");
        spnDosePousse.setText("1");
        spnUnitePousse.setSelection(0);
        spnVoiePousse.setSelection(0);
        txtPendantPousse.setText("");
        edtVolumePousse.setText("");
        edtVitessePousse.setText("");
        txt_a_prendrePousse.setText("");
        spnMedecinPousse.setSelection(0);
        spnDesignationPousse.setText("");
        getListraitement();
        containerPousse.setLayoutParams(layoutParamsHide);

    }

    private void validation_Prescription() {
        // Same rule as the other form: "," keeps the current hours, otherwise "8 H" becomes 8 and
        // the grid rebuilds them.
        if (!spnHeureDebutTrait.getText().toString().contains(",")) {
            int heure = Integer.valueOf(spnHeureDebutTrait.getText().toString().replace(" H", ""));
            listHeureSelected.clear();
            listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heure));
        }
        codePosologie = posologieSelected.getCodePosologie();
        String newDateString = dateFeuille;

        String dureeTraitement = "";
        String nbrPrises = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));
        String heureDebut = spnHeureDebutTrait.getText().toString().replace(" H", "");
        boolean dureeTraitementIllimite = false;
        String posoDose = spnDose.getText().toString();
        String voie = "";
        // With option "N" the route sent is the fixed code "AX". The code argument still comes
        // from the selected route.
        if (optionVersion.equalsIgnoreCase("N")) {
            voie = "AX";
        } else {
            voie = voieAdministrationSelected.getCodeVoie();
        }
        // Empty duration: unlimited, sent as "1", with the end date left at the sheet date.
        if (txtPendant.getText().toString().equals("")) {
            dureeTraitementIllimite = true;
            dureeTraitement = "1";
        } else {
            dureeTraitement = txtPendant.getText().toString();
            dureeTraitementIllimite = false;
            newDateString = DateFunction.setUpDate_String(dateFeuille, txtPendant.getText().toString());
        }
        String posoUnite = spnUnite.getText().toString();
        String code = voieAdministrationSelected.getCodeVoie();

        TraitementSurveillanceRegime traitementSurveillanceRegime = new TraitementSurveillanceRegime();
        Client client = new Client();
        client.setNumDoss(DossierActivity.numDoss);
        traitementSurveillanceRegime.setNumDoss(client);

        traitementSurveillanceRegime.setDate(xmlDate);
        traitementSurveillanceRegime.setDateDebut(xmlDate);
        traitementSurveillanceRegime.setDateFin(txtPendant.getText().toString().equals("") ? xmlDate : DateFunction.getStringToDate(newDateString));
        String quantite = "", vitesse = "";
        if (code.equalsIgnoreCase("PS")) {
            quantite = edtVolume.getText().toString().equalsIgnoreCase("") ? "" : edtVolume.getText().toString();
            vitesse = edtVitesse.getText().toString().equalsIgnoreCase("") ? "" : edtVitesse.getText().toString();
            posoDose = spnDose.getText().toString() + " |V" + vitesse;
        }
        traitementSurveillanceRegime.setCodePosologie(codePosologie);
        traitementSurveillanceRegime.setObservation(txtPosologie.getText().toString() + txtObservationTrait.getText().toString());
        traitementSurveillanceRegime.setUsers(DossierActivity.user.getUserName());
        // Same rule as the other form: the spinner order must match listMedecin.
        traitementSurveillanceRegime.setCodeMedecin(listMedecin.get(spnMedecinTrait.getSelectedItemPosition()).getCodMed());
        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        // The start date typed in the form replaces the xmlDate start set above and is sent
        // instead of dateFeuille. newDateString is still counted from dateFeuille.
        String date_debut = edtDateDebutTraitement.getText().toString();
        traitementSurveillanceRegime.setDateDebut(DateFunction.getStringToDate(date_debut));
        Boolean status = ReaWSService.CreatePlanificationPrescription(traitementSurveillanceRegime, date_debut, newDateString, nbrPrises, heureDebut, dureeTraitement, posoDose, voie, dureeTraitementIllimite, posoUnite, code, vitesse, quantite, false, "", "", "simple", "");
        Alerte.getAlerte(getActivity(), status, status ? "Prescription ajoutée avec Succés!" : "Prescription non ajoutée!");

        getExpandableCommTrait();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        vListTraitementSelected = -1;


        getPlanificationTrait(true, getActivity());

        getButtonTrait(true);

        getDesignationPosologie(true, modeType, getActivity());
        getHeureDebutTrait(true, getActivity());

        // Same reset as after a modification, plus reloading designations and start hours.
        txtObservationTrait.setText("");
        edtDateDebutTraitement.setText(dateFeuille);
        txtPosologie.setText("");
        spnDose.setText("1");
        spnUnite.setText("");
        spnVoie.setSelection(0);
        txtPendant.setText("");
        edtVolume.setText("");
        edtVitesse.setText("");
        txt_a_prendre.setText("");
        spnMedecinTrait.setSelection(0);
        spnDesignationTrait.setText("");
        getListraitement();
        containerTrait.setLayoutParams(layoutParamsHide);

    }
}
