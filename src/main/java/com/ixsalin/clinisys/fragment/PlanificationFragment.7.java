package com.ixsalin.clinisys.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.HeurePlanificationActivity;
import com.ixsalin.clinisys.adapter.VListTraitementSwipeAdapter;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.QualiteTransfusion;
import com.ixsalin.clinisys.service.Traitement;
import com.ixsalin.clinisys.service.TypeTransfusion;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlanificationFragment extends Fragment
{
    View view;
    static TextView txtTitle;
    public static LinearLayout container1;
    public static LinearLayout containerTrait;
    public static LinearLayout containerPousse;
    public static LinearLayout containerSang;
    public static LinearLayout containerReg;
    public static LinearLayout containerAddAerosol;
    static Spinner spnType;
    static Spinner spnQualite;
    public static SearchableSpinner spnMedecinSang;
    public static EditText spnHeureDebutSang;
    public static EditText spnHeureDebutTrait;
    public static EditText spnHeureDebutPousse;
    public static EditText spnHeureDebutAddAerosol;
    static ArrayList<Traitement> traitementList;
    static ArrayList<Medecin> listMedecin;
    static ArrayList<TypeTransfusion> typeTransfusions;
    static ArrayList<QualiteTransfusion> qualiteTransfusions;
    static Spinner spnGroupe;
    static ArrayList<String> groupList;
    public static ArrayList<VListTraitement> vListTraitement;
    ArrayList<VListTraitement> list;
    VListTraitement traitement;
    int position_delete = -1;
    ArrayList<VListTraitement> vListTraitementEntree = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementSortie = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementSurv = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementTrait = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementPousse = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementSang = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementReg = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementAerosol = new ArrayList<VListTraitement>();
    ListView listTraitement;
    ListView lvPrescSortie;
    ListView lvPrescSurv;
    ListView lvPrescTrait;
    ListView lvPrescPousse;
    ListView lvSang;
    ListView lvReg;
    public static ArrayList<VListTraitement> vListTraitementListSelected;
    public static ArrayList<Heure> listHeureSelected;
    public static int vListTraitementSelected;
    public static int planificationSelected;
    static List<String> listHeureString;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterEntree;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSotie;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSurv;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterTrait;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterPousse;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSang;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterReg;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterAerosol;

    public static String heureDebutFeuille;
    public static String heureActuelle;

    Clinique clinique = new Clinique();
    User user = new User();

    public static String modeType;
    public static Calendar calendar;

    int requestCode_HeureDebutSang = 6;
    int requestCode_HeureDebut = 1;
    int requestCode_ValidationPin = 2;
    int requestCodeAjout = 3;
    int requestCode_ValidationPinModification = 4;

    int requestCode_ValidationPinPousse = 7;
    int requestCodeAjoutPousse = 8;
    int requestCode_ValidationPinModificationPousse = 9;

    public static LinearLayout.LayoutParams layoutParamsHide;
    public static LinearLayout.LayoutParams layoutParamsShow;

    /**
     * Starts as an unexecuted task so that getListraitement can read its status before the first
     * load. A task in the PENDING state is never cancelled there.
     */
    BigAfficheListeListTraitments bigAfficheListeListTraitments = new BigAfficheListeListTraitments(0);

    private long mLastClickTime = 0;
    String codeType = "";
    String typeDetail = "";
    String codePosologie = "";
    String xmlDate = "";
    String optionVersion = "";
    int pos = -1;

    public void clearListTrait() {
        vListTraitementEntree.clear();
        // Each category list is emptied and given a new adapter. Every adapter also gets the
        // shared vListTraitement and this fragment, so their callbacks come back here.
        vListTraitementSwipeAdapterEntree = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.vlist_trait_swipe_item, vListTraitementEntree, vListTraitement, this);
        listTraitement.setAdapter(vListTraitementSwipeAdapterEntree);
        vListTraitementSortie.clear();
        vListTraitementSwipeAdapterSotie = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.vlist_trait_swipe_item, vListTraitementSortie, vListTraitement, this);
        lvPrescSortie.setAdapter(vListTraitementSwipeAdapterSotie);
        vListTraitementSurv.clear();
        vListTraitementSwipeAdapterSurv = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.vlist_trait_swipe_item, vListTraitementSurv, vListTraitement, this);
        lvPrescSurv.setAdapter(vListTraitementSwipeAdapterSurv);
        vListTraitementTrait.clear();
        vListTraitementSwipeAdapterTrait = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.vlist_trait_swipe_item, vListTraitementTrait, vListTraitement, this);
        lvPrescTrait.setAdapter(vListTraitementSwipeAdapterTrait);
        vListTraitementPousse.clear();
        vListTraitementSwipeAdapterPousse = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.vlist_trait_swipe_item, vListTraitementPousse, vListTraitement, this);
        lvPrescPousse.setAdapter(vListTraitementSwipeAdapterPousse);
        vListTraitementSang.clear();
        vListTraitementSwipeAdapterSang = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.vlist_trait_swipe_item, vListTraitementSang, vListTraitement, this);
        lvSang.setAdapter(vListTraitementSwipeAdapterSang);
        vListTraitementReg.clear();
        vListTraitementSwipeAdapterReg = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.vlist_trait_swipe_item, vListTraitementReg, vListTraitement, this);
        lvReg.setAdapter(vListTraitementSwipeAdapterReg);
        vListTraitementAerosol.clear();
        vListTraitementSwipeAdapterAerosol = new VListTraitementSwipeAdapter<>(getActivity(), R.layout.vlist_trait_swipe_item, vListTraitementAerosol, vListTraitement, this);
        lvReg.setAdapter(vListTraitementSwipeAdapterAerosol);
    }

    public void getListraitement() {
        String urlOracleServer = clinique.getUrlServer(user);
        if (OtherFunction.isConnectedToServer(urlOracleServer)) {
            // Only one list load may run at a time. A running task is cancelled before a new one
            // is built, because an AsyncTask instance can be executed only once, so every reload
            // needs a fresh object.
            if (bigAfficheListeListTraitments.getStatus().equals(AsyncTask.Status.RUNNING)) {
                bigAfficheListeListTraitments.cancel(true);
            }
            bigAfficheListeListTraitments = new BigAfficheListeListTraitments(0);
            bigAfficheListeListTraitments.execute();
        } else {
            Toast.makeText(getActivity(), "Impossible de se connecter au serveur !", Toast.LENGTH_LONG).show();
        }
    }

    public void getModeSurv() {
        // The surveillance panel uses the shared container1, and modeType "1" is passed to
        // getDesignation below.
        container1.setLayoutParams(layoutParamsShow);
        modeType = "1";
        vListTraitementSelected = -1;
        txtTitle.setText("Surveillances");
        listHeureSelected.clear();
        // The hour selection is reset to one entry for the current hour. A non-numeric
        // heureActuelle throws NumberFormatException out of this method.
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        getPlanification(true, getActivity());
        getButton(true);
        getDesignation(true, modeType, getActivity());
        getHeureDebut(true, getActivity());
        getListraitement();
        // lvPlaniEntre is shown only in the entrées mode. The surveillance and sortie modes hide
        // it.
        view.findViewById(R.id.lvPlaniEntre).setVisibility(View.GONE);
    }

    public void getModeSortie() {
        container1.setLayoutParams(layoutParamsShow);
        // Same steps as surveillance, with modeType "3" passed to getDesignation.
        modeType = "3";
        vListTraitementSelected = -1;
        txtTitle.setText("Sorties");
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        getPlanification(true, getActivity());
        getButton(true);
        getDesignation(true, modeType, getActivity());
        getHeureDebut(true, getActivity());
        getListraitement();
        view.findViewById(R.id.lvPlaniEntre).setVisibility(View.GONE);
    }

    public void getModeEntree() {
        try {
            container1.setLayoutParams(layoutParamsShow);
            // modeType "G" matches the default that initalise sets.
            modeType = "G";
            vListTraitementSelected = -1;
            txtTitle.setText("Entrées");
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getPlanification(true, getActivity());
            getButton(true);
            getDesignation(true, modeType, getActivity());
            getHeureDebut(true, getActivity());
            getListraitement();
            view.findViewById(R.id.lvPlaniEntre).setVisibility(View.VISIBLE);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void getModeReg() {
        try {
            containerReg.setLayoutParams(layoutParamsShow);
            // The régime mode uses its own panel and skips the list reload that the container1
            // modes do.
            modeType = "R";
            vListTraitementSelected = -1;
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getRegime(true, getActivity());
            getButtonReg(true);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void getModeAerosol() {
        try {
            containerAddAerosol.setLayoutParams(layoutParamsShow);
            // The aerosol mode fills the designation, planning and start hour of its own panel and
            // does not reload the treatment list.
            modeType = "E";
            vListTraitementSelected = -1;
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getAerosol(true, getActivity());
            getPlanificationAddAerosol(true,getActivity());
            getHeureDebutAddAerosol(true,getActivity());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void getModeSang() {
        try {
            containerSang.setLayoutParams(layoutParamsShow);
            modeType = "S";
            vListTraitementSelected = -1;
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getPlanificationSang(true, getActivity());
            getButtonSang(true);
            getHeureDebutSang(true, getActivity());
            getTranfusionSanguine(true, getActivity());
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * modeType is not set here, so getDesignationPosologie receives whatever the last mode left,
     * which is "G" right after initalise.
     */
    public void getModePosologie() {
        containerTrait.setLayoutParams(layoutParamsShow);
        vListTraitementSelected = -1;
        listHeureSelected.clear();
        // heureActuelle must hold a whole hour as digits. Otherwise Integer.valueOf throws
        // NumberFormatException, and nothing in this method catches it.
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        getPlanificationTrait(true, getActivity());
        getButtonTrait(true);
        getDesignationPosologie(true, modeType, getActivity());
        getHeureDebutTrait(true, getActivity());
        getListraitement();
        AfficheMedecinTrait();
    }

    public void getModePousse() {
        containerPousse.setLayoutParams(layoutParamsShow);
        vListTraitementSelected = -1;
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        getPlanificationPousse(true, getActivity());
        getButtonPousse(true);
        getDesignationPousse(true, modeType, getActivity());
        getHeureDebutPousse(true, getActivity());
        getListraitement();
        AfficheMedecinPousse();
    }

    public void getSpnHeureDebutAction(Boolean isTextVide) {
        Intent intenHeureDebut;
        if (isTextVide) {
            intenHeureDebut = new Intent(getActivity(), HeurePlanificationActivity.class);
            // With no selected treatment, "-1" is sent as a String. The other branch sends the
            // index as an int, so the receiving activity has to accept both types.
            intenHeureDebut.putExtra("vListTraitementSelected", "-1");
            intenHeureDebut.putExtra("vListTraitementDesignation", "");
            intenHeureDebut.putExtra("heureActuelle", heureActuelle);
            intenHeureDebut.putExtra("numTraitement", "");
        } else {
            intenHeureDebut = new Intent(getActivity(), HeurePlanificationActivity.class);
            intenHeureDebut.putExtra("vListTraitementSelected", vListTraitementSelected);
            // vListTraitementSelected must be a valid index into vListTraitementListSelected here.
            // The -1 left by the mode methods would throw.
            intenHeureDebut.putExtra("vListTraitementDesignation", vListTraitementListSelected.get(vListTraitementSelected).getDesignation());
            intenHeureDebut.putExtra("heureActuelle", heureActuelle);
            intenHeureDebut.putExtra("numTraitement", vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
        }
        startActivity(intenHeureDebut);
    }

    public void getTranfusionSanguine(Boolean flagCreate, Context context) {
        System.gc();
        // The selection and hour list are reset even when flagCreate is false. Only the spinner
        // data is rebuilt when it is true.
        vListTraitementSelected = -1;
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        getPlanificationSang(true, context);

        if (flagCreate) {
            // The lists are cleared before being refilled, so repeated calls do not duplicate
            // entries. listMedecin is then replaced outright rather than appended to.
            typeTransfusions.clear();
            qualiteTransfusions.clear();
            groupList.clear();
            listMedecin.clear();

            String urlOracleServer = DossierActivity.clinique.getUrlServer(DossierActivity.user);
            ReaWSService.Connection(urlOracleServer);
            typeTransfusions.addAll(ReaWSService.GetTypeTransfusionSanguine());
            qualiteTransfusions.addAll(ReaWSService.GetQualiteTransfusionSanguine());
            listMedecin = DossierSoinWSService.getListMedecinLikeNomMed("");

            ArrayList<String> typeList = new ArrayList<>();
            ArrayList<String> qualiteList = new ArrayList<>();
            ArrayList<String> medecinList = new ArrayList<>();

            for (int i = 0; i < typeTransfusions.size(); i++) {
                // Type entries join code and designation with a space, so code "C1" with
                // designation "Plasma" shows as "C1 Plasma". Spinner position i matches
                // typeTransfusions index i.
                typeList.add(typeTransfusions.get(i).getCodeType() + " " + typeTransfusions.get(i).getDesignation());
            }
            for (int i = 0; i < qualiteTransfusions.size(); i++) {
                qualiteList.add(qualiteTransfusions.get(i).getDesignation());
            }
            for (int j = 0; j < listMedecin.size(); j++) {
                medecinList.add(listMedecin.get(j).getNomMed());
            }

            // The eight ABO/Rh groups go in a fixed order, so a spinner position maps straight to
            // an index in groupList.
            groupList.add("A+");
            groupList.add("A-");
            groupList.add("B+");
            groupList.add("B-");
            groupList.add("O+");
            groupList.add("O-");
            groupList.add("AB+");
            groupList.add("AB-");

            ArrayAdapter typeListAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, typeList);
            spnType.setAdapter(typeListAdapter);

            ArrayAdapter qualiteAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, qualiteList);
            spnQualite.setAdapter(qualiteAdapter);

            ArrayAdapter groupAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, groupList);
            spnGroupe.setAdapter(groupAdapter);

            ArrayAdapter medecinAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, medecinList);
            spnMedecinSang.setAdapter(medecinAdapter);

            String codMed = user.getCodeMed();
            // The comparison ignores case. If several doctors match, the last one is selected.
            // Each entry's getCodMed() must be non-null.
            for (int j = 0; j < listMedecin.size(); j++) {
                if (listMedecin.get(j).getCodMed().equalsIgnoreCase(codMed)) {
                    spnMedecinSang.setSelection(j);
                }
            }
            spnMedecinSang.setSelection(pos);
            getHeureDebutSang(true,context);
        }
    }

    /**
     * Hides all six panels and resets the shared state. heureActuelle defaults to "7", so the mode
     * methods parse 7 until something else sets it.
     */
    public void initalise() {
        container1.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerAddAerosol.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsHide);
        containerReg.setLayoutParams(layoutParamsHide);
        vListTraitementSelected = -1;
        planificationSelected = 0;
        heureActuelle = "7";
        heureDebutFeuille = "";
        mLastClickTime = 0;
        codeType = "";
        typeDetail = "";
        codePosologie = "";
        xmlDate = "";
        modeType = "G";
        traitementList = new ArrayList<Traitement>();
        vListTraitement = new ArrayList<VListTraitement>();
        // Only these lists are replaced. The trait, pousse and aerosol lists keep their contents,
        // and adapters built earlier still point at the old list objects until clearListTrait runs
        // again.
        vListTraitementEntree = new ArrayList<VListTraitement>();
        vListTraitementSortie = new ArrayList<VListTraitement>();
        vListTraitementSurv = new ArrayList<VListTraitement>();
        vListTraitementSang = new ArrayList<VListTraitement>();
        vListTraitementReg = new ArrayList<VListTraitement>();
        listHeureSelected = new ArrayList<Heure>();
        listHeureString = new ArrayList<String>();
        optionVersion = "";
        calendar = Calendar.getInstance();

        getButton(true);
        getButtonAerosol(true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every branch acts only on RESULT_OK. A cancelled picker or PIN screen leaves the fields
        // and prescriptions unchanged.
        if (requestCode == requestCode_HeureDebutSang) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker must return an "heure" extra. The field shows it with " H" appended,
                // so "8" becomes "8 H".
                String heureDebutSelected = data.getExtras().getString("heure").toString() + " H";
                spnHeureDebutSang.setText(heureDebutSelected);
                remplirPosologie();
            }
        }else if(requestCode == requestCode_HeureDebut){
            if (resultCode == Activity.RESULT_OK) {
                // One chosen hour fills the treatment, push and aerosol start fields alike.
                String heureDebutSelected = data.getExtras().getString("heure").toString() + " H";
                spnHeureDebutTrait.setText(heureDebutSelected);
                spnHeureDebutPousse.setText(heureDebutSelected);
                spnHeureDebutAddAerosol.setText(heureDebutSelected);
                remplirPosologie();
            }
        }else if(requestCode == requestCode_ValidationPin || requestCode == requestCodeAjout){
            if (resultCode == Activity.RESULT_OK) {
                validation_Prescription();
            }
        }else if(requestCode == requestCode_ValidationPinModification){
            if (resultCode == Activity.RESULT_OK) {
                modification_Prescription();
            }
        }else if(requestCode == requestCode_ValidationPinPousse || requestCode == requestCodeAjoutPousse){
            if (resultCode == Activity.RESULT_OK) {
                validation_Pousse();
            }
        }else if(requestCode == requestCode_ValidationPinModificationPousse){
            if (resultCode == Activity.RESULT_OK) {
                modification_Pousse();
            }
        }else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                vListTraitementSwipeAdapterTrait.arret_traitement(position_delete, traitement);
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                vListTraitementSwipeAdapterTrait.annuler_arret(position_delete, traitement, list);
            }
        } else if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                vListTraitementSwipeAdapterTrait.delete(position_delete, traitement, list);
            }
        }
        // Only the start-hour pickers re-enable the hour fields
        if (requestCode == requestCode_HeureDebutSang || requestCode == requestCode_HeureDebut) {
            // The blood start-hour field is not re-enabled here, only the treatment and push
            // fields.
            spnHeureDebutTrait.setEnabled(true);
            spnHeureDebutPousse.setEnabled(true);
        }
    }
}
