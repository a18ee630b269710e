package com.ixsalin.clinisys.fragment;
import android.app.Fragment;
import android.content.Context;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.PlanificationAdapter;
import com.ixsalin.clinisys.adapter.PosologieAdapter;
import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.service.Prescription;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.service.VoieAdministration;
import com.ixsalin.clinisys.service.VuFavorisPosologieMedecinpc;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.PlanifFunction;
import com.ixsalin.clinisys.webservice.ReaWSService;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * All state is held in static fields, so every screen that uses these helpers shares one
 * selection, one adapter and one hour list. Most methods read vListTraitementListSelected at index
 * vListTraitementSelected, and that index must be in range before they are called.
 */
public class PlanificationFragment extends Fragment {

    public static Context context;
    public static Prescription prescriptionSelected;
    public static GridView gvPlanification;
    public static GridView gvPlanificationAddAerosol;
    public static GridView gvPlanificationPousse;
    public static GridView gvPlanificationTrait;
    public static ExpandableLayout expandableCommandePousse;
    public static ExpandableLayout expandableCommandeTrait;
    public static ExpandableLayout expandableCommande;
    public static ExpandableLayout expandableCommandeAddAerosol;
    public static ExpandableLayout expandableRegime;
    public static ExpandableLayout expandableSang;
    public static Spinner spnHeureDebut;

    static LinearLayout linPSE,linPSEPousse;
    static EditText edtVitesse;
    static EditText edtVitessePousse;
    static EditText edtVolume;
    static EditText edtVolumePousse;
    public static int planificationSelected;
    public static PlanificationAdapter planificationAdapter;
    static PosologieAdapter posologieAdapter;

    public static TextView txtHeureDebut;
    public static String heureActuelle;
    static AutoCompleteTextView spnDesignationTrait,spnDesignationPousse;

    public static ArrayList<VListTraitement> vListTraitement;

    public static Boolean designationPosologieIsSelected;
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologieList;

    static ArrayList<String> listUnite;
    static ArrayList<VoieAdministration> voieAdministrationList;
    public static Spinner spnVoie,spnVoiePousse,spnUnitePousse;
    public static AutoCompleteTextView spnDosePousse,spnDose,spnUnite;
    static EditText txtPosologie,txtPosologiePousse;
    static EditText txt_DateFin,txtObservation;
    public static EditText spnHeureDebutTrait,spnHeureDebutAddAerosol,spnHeureDebutSang;
    static EditText txt_DateFinPousse;
    public static ArrayList<Heure> listHeureSelected;
    public static EditText spnHeureDebutPousse;

    public static String heureDebutFeuille;
    public static ArrayList<VListTraitement> vListTraitementListSelected;
    static List<String> listHeureString;
    public static int vListTraitementSelected;

    static EditText txtObservationTrait,txtObservationPousse;

    public static void getPlanificationPousse(Boolean isFirst,Context context) {
        // Each call replaces the one static adapter, so only the grid set up last stays referenced
        // here.
        planificationAdapter = new PlanificationAdapter(context, R.layout.planification_cases, PlanifFunction.getPlanificationList());
        gvPlanificationPousse.setAdapter(planificationAdapter);
        // Both branches start with the first planning cell selected.
        if (isFirst) {
            planificationSelected =  0;
        }else {
            planificationSelected = 0;

        }
        planificationAdapter.notifyDataSetChanged();
        gvPlanificationPousse.setEnabled(true);
    }
    public static void getPlanification(Boolean isFirst,Context context) {

        planificationAdapter = new PlanificationAdapter(context, R.layout.planification_cases,  PlanifFunction.getPlanificationList());
        gvPlanification.setAdapter(planificationAdapter);
        if (isFirst) {
            planificationSelected =  0;
        }else {

            // When the treatment is not planned for the sheet's start hour, the selection becomes
            // -1. The getHeureDebut* methods then build the hour from the treatment's list of
            // hours instead of a single start. heureDebutFeuille must parse as an integer.
            if(PlanifFunction.getIsPlanificaton(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(),Integer.parseInt(heureDebutFeuille))){
                planificationSelected = PlanifFunction.getIndexPlanif(PlanifFunction.countvListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement()));
            }else{
                 planificationSelected = -1;
            }
        }
        planificationAdapter.notifyDataSetChanged();
        gvPlanification.setEnabled(true);
    }
    public static void getPlanificationAddAerosol(Boolean isFirst,Context context) {
        planificationAdapter = new PlanificationAdapter(context, R.layout.planification_cases, PlanifFunction.getPlanificationList());
        gvPlanificationAddAerosol.setAdapter(planificationAdapter);
        if (isFirst) {
            planificationSelected =  0;

        }else {
            // Unlike getPlanification, this path never yields -1. The index always comes from the
            // treatment count.
            planificationSelected = PlanifFunction.getIndexPlanif(PlanifFunction.countvListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement()));

        }
        planificationAdapter.notifyDataSetChanged();
        gvPlanificationAddAerosol.setEnabled(true);
    }
    public static void getHeureDebut(Boolean fromSelection,Context context){
        String heureDebut="";
        ArrayAdapter<String> adapter;
        // From a fresh selection, the spinner shows the chosen hours, or the current hour when
        // none are chosen.
        if (fromSelection) {
            if (listHeureSelected.size() > 0) {
                heureDebut = Heure.getDescriptionHeureForSpinner(listHeureSelected, txtHeureDebut);
                // The list is cleared each time, so the spinner always holds exactly one entry.
                listHeureString.clear();
                listHeureString.add(heureDebut);
            } else {
                listHeureString.clear();
                listHeureString.add(heureActuelle+" H");
            }
            adapter = new ArrayAdapter<String>(context, R.layout.spinner_style, listHeureString);
        }else{
            listHeureString.clear();
            if (planificationSelected >= 0) {
                // Integer.valueOf throws if heureDebutFeuille is not numeric text.
                int debut = PlanifFunction.getHeureDebutFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(),Integer.valueOf(heureDebutFeuille));

                heureDebut = String.valueOf(debut) +" H";
            }else{
                ArrayList<Heure> list=PlanifFunction.getHeureDebutListFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
                heureDebut = Heure.getDescriptionHeureForSpinner(list,txtHeureDebut);

            }
            // A computed hour of -1 falls back to the treatment's own intake hour.
            if(heureDebut.equals("-1 H")){
                Log.d("ljfed", "getHeureDebut: fffff");
                heureDebut = vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise() +" H";
            }

            listHeureString.add(heureDebut);
            adapter = new ArrayAdapter<String>(context, R.layout.spinner_style, listHeureString);

        }

        // The spinner only displays the start hour; it cannot be opened to pick another.
        spnHeureDebut.setClickable(false);
        spnHeureDebut.setAdapter(adapter);


    }

    public static void getHeureDebutPousse(Boolean fromSelection,Context context){
        String heureDebut="";
        if (fromSelection) {
            spnHeureDebutPousse.setText(heureActuelle+" H");
            spnHeureDebutTrait.setClickable(false);
        }else {
            listHeureString.clear();

            if (planificationSelected >= 0) {
                int debut = PlanifFunction.getHeureDebutFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(),Integer.valueOf(heureDebutFeuille));
                heureDebut = String.valueOf(debut) +" H";
            }else{
                ArrayList<Heure> list=PlanifFunction.getHeureDebutListFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
                heureDebut = Heure.getDescriptionHeureForSpinner(list,spnHeureDebutPousse);
            }

            // The field ends up showing the intake hour of the selected treatment.
            spnHeureDebutPousse.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());
            spnHeureDebutPousse.setClickable(false);
        }

    }
    public static void getHeureDebutTrait(Boolean fromSelection,Context context){
        String heureDebut="";
        if (fromSelection) {
            spnHeureDebutTrait.setText(heureActuelle+" H");
        }else {
            listHeureString.clear();

            if (planificationSelected >= 0) {
                int debut = PlanifFunction.getHeureDebutFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(),Integer.valueOf(heureDebutFeuille));
                heureDebut = String.valueOf(debut) +" H";
            }else{
                ArrayList<Heure> list=PlanifFunction.getHeureDebutListFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
                heureDebut = Heure.getDescriptionHeureForSpinner(list,spnHeureDebutTrait);
            }
            // The field ends up showing the intake hour of the selected treatment.
            spnHeureDebutTrait.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());

        }

        spnHeureDebutTrait.setClickable(false);


    }
    public static void getHeureDebutAddAerosol(Boolean fromSelection,Context context){
        if (fromSelection) {
            spnHeureDebutAddAerosol.setText(heureActuelle+" H");
        }else{
            spnHeureDebutAddAerosol.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());
        }
    }
    public static void getHeureDebutSang(Boolean fromSelection,Context context){
        if (fromSelection) {
            spnHeureDebutSang.setText(heureActuelle+" H");
        }else{
            String heureDebut="";
            listHeureString.clear();
            if (planificationSelected >= 0) {
                int debut = PlanifFunction.getHeureDebutFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(),Integer.valueOf(heureDebutFeuille));
                heureDebut = String.valueOf(debut) +" H";
            }else{
                ArrayList<Heure> list=PlanifFunction.getHeureDebutListFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
                heureDebut = Heure.getDescriptionHeureForSpinner(list,spnHeureDebutSang);
            }
            // The field ends up showing the intake hour of the selected treatment.
            spnHeureDebutSang.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());
        }
        spnHeureDebutSang.setClickable(false);
    }
    /**
     * This toggles between views: an expanded form goes back to the list, and a collapsed one
     * opens the prescription form.
     */
    public static void getExpandable(){
        if (expandableCommande.isExpanded()) {
            showListe();
        } else {
            showPrescription();
        }
    }

    public static void getExpandableCommTrait(){
        if (expandableCommandeTrait.isExpanded()) {
            showListe();
        } else {
            showPrescriptionPosologie();
        }
    }

    public static void getExpandableAddAerosol(){
        if (expandableCommandeAddAerosol.isExpanded()) {
            showListe();
        } else {
            showAddAerosol();
        }
    }


    public static void getExpandableCommPousse(){
        if (expandableCommandePousse.isExpanded()) {
            showListe();
        } else {
            showPousse();
        }
    }
    public static void getExpandableCmdReg(){
        if (expandableRegime.isExpanded()) {
            showListe();
        } else {
            showReg();
        }
    }
    public static void getExpandableCmdSang(){
        if (expandableSang.isExpanded()) {
            showListe();
        } else {
            showSang();
        }
    }

    public static void getObservation() {
        txtObservation.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());
    }

    public static void getDesignationPosologie(Boolean chooseFromList, String code, Context context){
        System.gc();
        if (chooseFromList){
            traitPosologieList.clear();
            // An empty first entry keeps the list non-empty, so get(0) below always has an item
            // even when the server returns none.
            traitPosologieList.add(new VuFavorisPosologieMedecinpc());
            // The server address is resolved for the current clinic and user before requesting
            // that doctor's favourite posologies.
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(),"0",""));
            Collections.sort(traitPosologieList, new SwitchPosologieComparator(0));
            posologieAdapter =new PosologieAdapter(context,R.layout.item_start_posologie_auto_complete,traitPosologieList);
            // This is reset so that a designation has to be picked again from the new list.
            designationPosologieIsSelected = false;
            spnDesignationTrait.setEnabled(true);
            spnDesignationTrait.setClickable(true);
            spnDesignationTrait.setAdapter(posologieAdapter);
            spnDesignationTrait.setText(traitPosologieList.get(0).getDesignation().toString());

        }else {
            traitPosologieList.clear();
            // In edit mode the list holds only the current treatment's designation, and the field
            // is locked so it cannot be changed.
            traitPosologieList.add(new VuFavorisPosologieMedecinpc(vListTraitementListSelected.get(vListTraitementSelected).getCodePosologie(), vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), "", "", 0, false, "", "", "", "",""));
            spnDesignationTrait.setText(traitPosologieList.get(0).getDesignation().toString());
            posologieAdapter =new PosologieAdapter(context,R.layout.item_start_posologie_auto_complete,traitPosologieList);
            spnDesignationTrait.setAdapter(posologieAdapter);
            spnDesignationTrait.setEnabled(false);
            spnDesignationTrait.setClickable(false);

        }

    }

    public static void getDesignationPousse(Boolean chooseFromList, String code, Context context){
        System.gc();
        if (chooseFromList){
            traitPosologieList.clear();
            // An empty first entry keeps the list non-empty, so get(0) below always has an item
            // even when the server returns none.
            traitPosologieList.add(new VuFavorisPosologieMedecinpc());
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(),"0",""));
            // This sorts with SwitchComparator, while the posology form uses
            // SwitchPosologieComparator.
            Collections.sort(traitPosologieList, new SwitchComparator(0));
            posologieAdapter =new PosologieAdapter(context,R.layout.item_start_posologie_auto_complete,traitPosologieList);
            designationPosologieIsSelected = false;
            spnDesignationPousse.setEnabled(true);
            spnDesignationPousse.setClickable(true);
            spnDesignationPousse.setAdapter(posologieAdapter);
            spnDesignationPousse.setText(traitPosologieList.get(0).getDesignation().toString());

        }else {
            traitPosologieList.clear();
            // In edit mode the list holds only the current treatment's designation, and the field
            // is locked so it cannot be changed.
            traitPosologieList.add(new VuFavorisPosologieMedecinpc(vListTraitementListSelected.get(vListTraitementSelected).getCodePosologie(), vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), "", "", 0, false, "", "", "", "",""));

            spnDesignationPousse.setText(traitPosologieList.get(0).getDesignation().toString());
            posologieAdapter =new PosologieAdapter(context,R.layout.item_start_posologie_auto_complete,traitPosologieList);
            spnDesignationPousse.setAdapter(posologieAdapter);
            spnDesignationPousse.setEnabled(false);
            spnDesignationPousse.setClickable(false);

        }

    }
    public static void getDetailModifPousse(Prescription prescription){
        prescriptionSelected = prescription;
        txtObservationPousse.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());
        spnHeureDebutPousse.setText(prescription.getheureDebut() + " H");
        spnHeureDebutPousse.setClickable(false);
        // An empty value from the web service reads as the text "anyType{}", so it is stripped
        // before display.
        txt_DateFinPousse.setText(prescription.getdateFinTrait().toString().replace("anyType{}",""));


        // There is no break, so when several units match ignoring case, the last one wins. With no
        // match the spinner keeps its current selection.
        for (int i=0;i<listUnite.size();i++){
            if(listUnite.get(i).equalsIgnoreCase(prescription.getunite().replace("anyType{}","")) ){
                spnUnitePousse.setSelection(i);
            }
        }
        // Unit and route are locked in edit mode; only the planning grid stays enabled.
        spnUnitePousse.setEnabled(false);

        txtPosologiePousse.setText(prescription.getposologie().toString().replace("anyType{}", ""));
        // The full posology is removed from the observation first. If the start hour is found
        // below, both fields are overwritten again.
        txtObservationPousse.setText(txtObservationPousse.getText().toString().replace(txtPosologiePousse.getText().toString(), ""));
        // The posology text is cut just after the start-hour text. For example, with posology "2
        // cp 8 H matin" and start "8 H", the index is 5 and substring(0, 5+3) gives "2 cp 8 H".
        // The rest, " matin", becomes the observation.
        int indexPosologieFinal =  prescription.getposologie().toString().indexOf(spnHeureDebutPousse.getText().toString());
        if(indexPosologieFinal != -1){
            txtPosologiePousse.setText((prescription.getposologie().toString().substring(0,spnHeureDebutPousse.getText().toString().length()+indexPosologieFinal)));
            txtObservationPousse.setText(prescription.getposologie().toString().replace(txtPosologiePousse.getText().toString(),""));
        }
        // A quantity containing "|" also carries speed and volume. Only the first space-separated
        // token is kept as the dose, so "5 mg|2" shows "5".
        if(prescription.getquantite().contains("|")){
            OtherFunction.showViewPSE(linPSEPousse);
            edtVitessePousse.setText(prescription.getVitesse());
            edtVolumePousse.setText(prescription.getVolume());
            String dose = (prescription.getquantite().split(" "))[0];
            spnDosePousse.setText(dose);
        }else{
            OtherFunction.showViewPSE(linPSEPousse);
            spnDosePousse.setText(prescription.getquantite());
        }

        // The route is matched on its code ignoring case, and the last match wins. With no match
        // the spinner selection is left unchanged.
        for (int i=0; i<voieAdministrationList.size();i++){
            if(voieAdministrationList.get(i).getCodeVoie().equalsIgnoreCase(prescription.getVoie())){
                spnVoiePousse.setSelection(i);
            }
        }

        spnVoiePousse.setEnabled(false);

        // This uses the static context field rather than a parameter, so that field must be
        // assigned before an edit form is filled.
        planificationAdapter = new PlanificationAdapter(context, R.layout.planification_cases,PlanifFunction.getPlanificationList());
        gvPlanificationPousse.setAdapter(planificationAdapter);
        // nbFois must be numeric text; otherwise Integer.valueOf throws NumberFormatException.
        planificationSelected = PlanifFunction.getIndexPlanif(Integer.valueOf(prescription.getnbFois()));
        planificationAdapter.notifyDataSetChanged();
        gvPlanificationPousse.setEnabled(true);
    }
    public static void getDetailModifPosologie(Prescription prescription){
        prescriptionSelected = prescription;
        txtObservationTrait.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());
        spnHeureDebutTrait.setText(prescription.getheureDebut()  + " H");
        spnHeureDebutTrait.setClickable(false);
        txt_DateFin.setText(prescription.getdateFinTrait().toString().replace("anyType{}",""));
        spnUnite.setText(prescription.getunite().replace("anyType{}",""));
        spnUnite.setEnabled(false);
        spnDose.setText(prescription.getquantite());
        txtPosologie.setText(prescription.getposologie().toString().replace("anyType{}", ""));
        // The full posology is removed from the observation first. If the start hour is found
        // below, both fields are overwritten again.
        txtObservationTrait.setText(txtObservationTrait.getText().toString().replace(txtPosologie.getText().toString(), ""));
        // The posology text is cut just after the start-hour text. For example, with posology "2
        // cp 8 H matin" and start "8 H", the index is 5 and substring(0, 5+3) gives "2 cp 8 H".
        // The rest, " matin", becomes the observation.
        int indexPosologieFinal =  prescription.getposologie().toString().indexOf(spnHeureDebutTrait.getText().toString());
        if(indexPosologieFinal != -1){
            txtPosologie.setText((prescription.getposologie().toString().substring(0,spnHeureDebutTrait.getText().toString().length()+indexPosologieFinal)));
            txtObservationTrait.setText(prescription.getposologie().toString().replace(txtPosologie.getText().toString(),""));
        }
        // A quantity containing "|" also carries speed and volume. Only the first space-separated
        // token is kept as the dose, so "5 mg|2" shows "5".
        if(prescription.getquantite().contains("|")){
            OtherFunction.showViewPSE(linPSE);
            edtVitesse.setText(prescription.getVitesse());
            edtVolume.setText(prescription.getVolume());
            String dose = (prescription.getquantite().split(" "))[0];
            spnDose.setText(dose);
        }

        for (int i=0; i<voieAdministrationList.size();i++){
            if(voieAdministrationList.get(i).getCodeVoie().equalsIgnoreCase(prescription.getVoie())){
                spnVoie.setSelection(i);
            }
        }

        spnVoie.setEnabled(false);

        planificationAdapter = new PlanificationAdapter(context, R.layout.planification_cases,PlanifFunction.getPlanificationList());
        gvPlanificationTrait.setAdapter(planificationAdapter);
        // nbFois must be numeric text; otherwise Integer.valueOf throws NumberFormatException.
        planificationSelected = PlanifFunction.getIndexPlanif(Integer.valueOf(prescription.getnbFois()));
        planificationAdapter.notifyDataSetChanged();
        gvPlanificationTrait.setEnabled(true);
    }
}
