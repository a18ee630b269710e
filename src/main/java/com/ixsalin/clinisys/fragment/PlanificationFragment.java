package com.ixsalin.clinisys.fragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.AerosolAdapter;
import com.ixsalin.clinisys.adapter.EntreeAdapter;
import com.ixsalin.clinisys.adapter.MedecinAdapter;
import com.ixsalin.clinisys.adapter.PlanificationAdapter;
import com.ixsalin.clinisys.adapter.PosologieAdapter;
import com.ixsalin.clinisys.adapter.VListTraitementSwipeAdapter;
import com.ixsalin.clinisys.adapter.VoieAdministrationAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Aerosol;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.Prescription;
import com.ixsalin.clinisys.service.QualiteTransfusion;
import com.ixsalin.clinisys.service.Regime;
import com.ixsalin.clinisys.service.Repas;
import com.ixsalin.clinisys.service.Traitement;
import com.ixsalin.clinisys.service.TypeTransfusion;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.service.VoieAdministration;
import com.ixsalin.clinisys.service.VuFavorisPosologieMedecinpc;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.google.android.material.chip.ChipGroup;
import datepicker.DatePickerDialog;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import logger.ErrorLogger;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PlanificationFragment extends Fragment {
    public static Context context;
    public static LinearLayout container1, container2,
            container3, container4, container5, container6, container7, container8;
    public static LinearLayout containerAerosol, containerAddAerosol, containerTrait, linearLayoutPendant, containerSang,
            containerReg, containerPousse;
    static TextView txtTitleAction, txtTitleActionSang, txtTitleActionRegime, txtTitleActionAddAerosol, txtTitleActionPousse, txtTitleActionTrait;
    public static ExpandableLayout expandableCommande, expandableCommandePousse, expandableListePousse,
            expandableSang, expandableListeSang, expandableRegime, expandableListeReg, expandableListeEntree, expandableListeSortie, expandableListeSurv,
            expandableListeAerosol, expandableListeTrait,
            expandableCommandeTrait, expandableCommandeAddAerosol;
    public static ImageView imgCommande, imgCommandePousse, imgListPousse,
            imgSang, imgListSang, imgReg, imgListCmdEntree, imgListCmdSortie, imgListCmdSurv,
            imgListCmdAerosol, imgListCmdTrait, imgAerosol, imgListCmdReg, imgCommandeTrait, imgCommandeAddAerosol;
    public static GridView gvPlanification, gvPlanificationPousse,
            gvPlanificationSang, gvPlanificationTrait, gvPlanificationAddAerosol;
    public static PlanificationAdapter planificationAdapter;
    static ChipGroup chipsRepas;
    static EditText edtPoche, edtDateDebutTraitement;
    static LinearLayout linPSE, linPSEPousse;
    static EditText txt_DateFin, txt_DateFinPousse, txtObservation, txtObservationSang, txtObservationReg, txtPendant, txtPendantPousse,
            edtQuantite, edtQuantiteEntre, txtPosologie, edtVolume, edtVitesse,
            edtVolumePousse, edtVitessePousse, edtTest, txtPosologiePousse, txtObservationPousse,
            txtObservationTrait;
    static EntreeAdapter entreeAdapter;
    public static Spinner spnHeureDebut, spnVoie, spnVoiePousse, spnUnitePousse;
    static AutoCompleteTextView spnDesignationPousse, spnDesignationTrait;
    public static AutoCompleteTextView spnUnite, spnDose, spnDosePousse, txt_a_prendre, txt_a_prendrePousse;
    public static EditText spnHeureDebutTrait, spnHeureDebutSang, spnHeureDebutPousse, spnHeureDebutAddAerosol;
    static ArrayList<String> repasList = new ArrayList<>();
    static ArrayList<Repas> repass = new ArrayList<>();
    static Spinner spnGroupe, spnType, spnQualite;
    static ArrayList<Regime> regimes = new ArrayList<>();
    static SearchableSpinner spnRegime, spnRepas, spnDesignation, spnAddAerosol;
    public static SearchableSpinner spnMedecinTrait, spnMedecinPousse, spnMedecinSang;
    public static Calendar calendar;
    public static String heureDebutFeuille;
    static ImageView btnMenu;
    public static Prescription prescriptionSelected;
    public static ArrayList<VListTraitement> vListTraitement = new ArrayList<VListTraitement>();
    // initialisation list of prescription selected
    public static ArrayList<VListTraitement> vListTraitementListSelected = new ArrayList<VListTraitement>();

    public static ArrayList<Heure> listHeureSelected = new ArrayList<>();
    public static int vListTraitementSelected = -1;
    public static int planificationSelected = 0;
    public static String heureActuelle = "7";
    static String dateFeuille = "";
    public static Boolean is_medecin = false;
    public static String modeType = "G";
    public static LinearLayout LDate, LinearLayoutVoie, LDatePousse, LinearLayoutVoiePousse, Lmedecin, LmedecinPousse,
            Linlay_food, Linlay_foodPousse;
    public static Boolean autoCompleteMedecinIsSelected = false, designationPosologieIsSelected = false;
    /**
     * A 0×0 size makes a view take no room in its parent. The show variant fills the parent's
     * width and wraps its content height. Both instances are static and shared by every view they
     * are applied to.
     */
    public static LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0),
            layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public static LinearLayout linearLayoutPendantPousse;
    static Button btnValider, btnValiderAddAerosol, btnValiderReg, btnValiderSang, btnAnnuler, btnAnnulerAddAerosol, btnAnnulerReg, btnAnnulerSang, btnValiderTrait, btnAnnulerTrait,
            btnValiderPousse, btnAnnulerPousse, btnArreter;
    static AerosolAdapter aerosolAdapter;
    public static TextView txtHeureDebut, txtHeureDebutSang;
    ListView listTraitement;
    ArrayList<VListTraitement> list;
    MedecinAdapter medecinAdapter;
    DatePickerDialog datePickerDialog;
    View btnDate, btnDateDebutTraitement, btnDatePousse;
    static ArrayList<Traitement> traitementList = new ArrayList<>();
    static ArrayList<Medecin> listMedecin = new ArrayList<>();
    static ArrayList<TypeTransfusion> typeTransfusions = new ArrayList<>();
    static ArrayList<QualiteTransfusion> qualiteTransfusions = new ArrayList<>();
    static ArrayList<String> groupList = new ArrayList<>();
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologieList = new ArrayList<>();
    static ArrayList<Aerosol> aerosols = new ArrayList<>();
    static PosologieAdapter posologieAdapter, posologieAdapterPousse;
    VListTraitement traitement;
    int position_delete = -1;
    Boolean medecinSelectionFromPopUp = false, prescriptionSelectionFromPopUp = false;
    VuFavorisPosologieMedecinpc posologieSelected = new VuFavorisPosologieMedecinpc();
    Authentification authentification = new Authentification();
    //entrée
    ArrayList<VListTraitement> vListTraitementEntree = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSortie = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSurv = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementTrait = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementPousse = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSang = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementReg = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementAerosol = new ArrayList<>();

    ListView lvPrescSortie, lvPrescSurv, lvPrescPousse, lvSang, lvReg, lvAerosol, lvPrescTrait;
    ArrayList<Medecin> medecinList = new ArrayList<Medecin>();
    ImageView addEntree, addSortie, addSurv, addTrait, addPousse, addSang, addReg, addAerosol;
    Bundle bundle = new Bundle();
    Client client = new Client();
    Clinique clinique = new Clinique();
    static TextView txtTitle;
    TextView txtTitreVlistEntree, txtTitreVlistSortie, txtTitreVlistSurv,
            txtTitreVlistTrait, txtTitreVlistPousse, txtTitreVlistSang, txtTitreVlistReg, txtTitreVlistAerosol;
    VoieAdministrationAdapter voieAdministrationAdapter;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterEntree, vListTraitementSwipeAdapterSotie, vListTraitementSwipeAdapterSurv,
            vListTraitementSwipeAdapterTrait, vListTraitementSwipeAdapterPousse, vListTraitementSwipeAdapterSang, vListTraitementSwipeAdapterReg, vListTraitementSwipeAdapterAerosol;
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologiePousse = new ArrayList<>();
    static List<String> listHeureString = new ArrayList<>();
    static ArrayList<VoieAdministration> voieAdministrationList = new ArrayList<>();
    static ArrayList<String> listUnite = new ArrayList<>();
    ScrollView scrollView;
    User user = new User();
    String mSearchString;
    LinearLayout mainLayout;
    View view;
    int requestCode_HeureDebutSang = 6;
    int requestCode_HeureDebut = 1;
    int requestCode_ValidationPin = 2;
    int requestCodeAjout = 3;
    int requestCode_ValidationPinModification = 4;
    int requestCode_ValidationPinPousse = 7;
    int requestCodeAjoutPousse = 8;
    int requestCode_ValidationPinModificationPousse = 9;
    Medecin medecinSelected = new Medecin();
    VoieAdministration voieAdministrationSelected = new VoieAdministration();
    String unitePousse = "";
    String codeType = "", typeDetail = "", codePosologie = "";
    String xmlDate = "";


    Handler handler = new Handler();
    String optionVersion = "";

    BigAfficheListeListTraitments bigAfficheListeListTraitments = new BigAfficheListeListTraitments(0);


    UserDAO userDAO;
    ClientDAO clientDAO;
    CliniqueDAO cliniqueDAO;

    int pos = -1;

    /**
     * Formats the calendar as day/month/year, with day and month padded to two digits. If anything
     * throws, including a null calendar, the error is logged and an empty string is returned.
     */
    public static String getDateString(Calendar calendar) {

        String date = "";
        DecimalFormat format;

        try {

            format = new DecimalFormat("00");

            // Calendar.MONTH counts from 0, so 1 is added; for example, MONTH 0 with DAY_OF_MONTH
            // 7 gives "07/01/…". The "00" pattern only sets a minimum of two digits, so a
            // four-digit year is printed unchanged.
            date = format.format(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + format.format(calendar.get(Calendar.MONTH) + 1) + "/" + format.format(calendar.get(Calendar.YEAR));

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return date;
    }

    private long mLastClickTime = 0;


    /**
     * Returns the index of the first doctor whose code matches after trimming both sides, ignoring
     * case. Returns -1 when there is no match. It also returns -1 if a null code or list throws
     * before a match, because the exception is only logged.
     */
    public static int shearchCodeMedecinPosition(ArrayList<Medecin> medecinList, String codeMedecin) {

        int pos = -1;

        try {

            for (int i = 0; i < medecinList.size(); i++) {

                if (medecinList.get(i).getCodMed().trim().equalsIgnoreCase(codeMedecin.trim())) {

                    pos = i;
                    break;
                }
            }

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return pos;
    }

    /**
     * Same lookup as shearchCodeMedecinPosition, but on the posology code of each treatment line.
     * The first match wins and -1 means not found.
     */
    public static int shearchCodePosologie(ArrayList<VListTraitement> traitements, String codePosologie) {

        int pos = -1;

        try {

            for (int i = 0; i < traitements.size(); i++) {

                if (traitements.get(i).getCodePosologie().trim().equalsIgnoreCase(codePosologie.trim())) {

                    pos = i;
                    break;
                }
            }

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return pos;
    }

    /**
     * Looks up a doctor by display name rather than by code. Matching is trimmed and
     * case-insensitive, so two names differing only in case or padding resolve to the first one.
     */
    public static int shearchMedecinPosition(ArrayList<Medecin> medecinList, String medecinName) {

        int pos = -1;

        try {

            for (int i = 0; i < medecinList.size(); i++) {

                if (medecinList.get(i).getNomMed().trim().equalsIgnoreCase(medecinName.trim())) {

                    pos = i;
                    break;
                }
            }

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return pos;
    }




    /**
     * Recomputes the blood observation text after every edit of a watched field.
     */
    public class MNTWatcherr implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Only NumberFormatException is swallowed, so a half-typed number does not crash the
            // field. Any other exception from the refresh still propagates.
            try {
                setTextObservationSang();


            } catch (NumberFormatException nfe) {

            }
        }

    }

    /**
     * Rebuilds the posology text after each edit of a watched field, ignoring
     * NumberFormatException.
     */
    public class MNTWatcherrPSE implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            try {

                remplirPosologie();


            } catch (NumberFormatException nfe) {

            }
        }

    }

    /**
     * Same as MNTWatcherrPSE, but refreshes the bolus posology through remplirPosologiePousse.
     */
    public class MNTWatcherrPSEPousse implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            try {


                remplirPosologiePousse();


            } catch (NumberFormatException nfe) {

            }
        }

    }

    private MNTWatcherr MNTWatcherr = new MNTWatcherr();
    private MNTWatcherrPSE MNTWatcherrPSE = new MNTWatcherrPSE();
    private MNTWatcherrPSEPousse MNTWatcherrPSEPousse = new MNTWatcherrPSEPousse();

    // Charge la liste des médecins dans le spinner et sélectionne le médecin de l'utilisateur
    private void AfficheMedecinPousse() {

        try {

            // Empties the previous list object before the reference is replaced by the service
            // result. Any holder of the old object therefore sees it empty.
            listMedecin.clear();

            // The connection is pointed at the current clinic's server URL for the user before the
            // doctor list is requested.
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            listMedecin = DossierSoinWSService.getListMedecinLikeNomMed("");

            ArrayList<String> nom = new ArrayList<String>();
            for (int i = 0; i < listMedecin.size(); i++) {

                nom.add(listMedecin.get(i).getNomMed());
            }
            // Names are added in the same order as listMedecin, so spinner position j always
            // refers to listMedecin.get(j). The selection code below depends on this.
            ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, nom);

            spnMedecinPousse.setAdapter(adapter);

            String codMedecin = user.getCodeMed();

            // The loop does not stop at a match, so if several doctors share the user's code, the
            // last one is selected. A null code on the user never matches. A null code on a doctor
            // throws, and the exception is logged by the outer catch, which skips the rest of the
            // method.
            for (int j = 0; j < listMedecin.size(); j++) {
                if (listMedecin.get(j).getCodMed().equalsIgnoreCase(codMedecin))
                    spnMedecinPousse.setSelection(j);
            }

            spnMedecinPousse.setSelection(pos);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

    }


    /**
     * Fills the treatment doctor spinner the same way AfficheMedecinPousse fills the bolus one.
     * Both methods replace the shared static listMedecin, so whichever runs last defines what
     * spinner positions map to.
     */
    private void AfficheMedecinTrait() {

        try {

            listMedecin.clear();
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            listMedecin = DossierSoinWSService.getListMedecinLikeNomMed("");

            ArrayList<String> nom = new ArrayList<String>();
            for (int i = 0; i < listMedecin.size(); i++) {

                nom.add(listMedecin.get(i).getNomMed());
            }
            ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, nom);

            spnMedecinTrait.setAdapter(adapter);

            String codMedecin = user.getCodeMed();

            // Spinner index j is valid here only because the adapter was built from listMedecin in
            // the same order.
            for (int j = 0; j < listMedecin.size(); j++) {
                if (listMedecin.get(j).getCodMed().equalsIgnoreCase(codMedecin))
                    spnMedecinTrait.setSelection(j);
            }

            spnMedecinTrait.setSelection(pos);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

}
