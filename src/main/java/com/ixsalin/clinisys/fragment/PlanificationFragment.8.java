package com.ixsalin.clinisys.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.AjoutPinActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.HeurePlanifPosologieActivity;
import com.ixsalin.clinisys.activity.ValidationPinActivity;
import com.ixsalin.clinisys.adapter.IndexedClickListener;
import com.ixsalin.clinisys.adapter.MultiClickListener;
import com.ixsalin.clinisys.adapter.PlanificationAdapter;
import com.ixsalin.clinisys.adapter.VListTraitementSwipeAdapter;
import com.ixsalin.clinisys.adapter.VoieAdministrationAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Aerosol;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.DetailsTraitement;
import com.ixsalin.clinisys.service.DetailsTraitementPK;
import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.Regime;
import com.ixsalin.clinisys.service.Traitement;
import com.ixsalin.clinisys.service.TraitementSurveillanceRegime;
import com.ixsalin.clinisys.service.TransfusionSanguine;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.service.VoieAdministration;
import com.ixsalin.clinisys.service.VuFavorisPosologieMedecinpc;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.CodeType;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.PlanifFunction;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import java.util.ArrayList;

/**
 * Planning screen for a patient file. Every widget and list is static, so it is shared by all
 * instances and rebound to the newest view by each onCreateView. Each kind of planification has
 * its own container, hour grid, start-hour field and validate/cancel pair. Containers are
 * collapsed by assigning layoutParamsHide.
 */
public class PlanificationFragment extends Fragment {
    static Button btnAnnuler;
    static Button btnAnnulerAddAerosol;
    static Button btnAnnulerPousse;
    static Button btnAnnulerReg;
    static Button btnAnnulerSang;
    static Button btnAnnulerTrait;
    static ImageView btnMenu;
    static Button btnValider;
    static Button btnValiderAddAerosol;
    static Button btnValiderPousse;
    static Button btnValiderReg;
    static Button btnValiderSang;
    static Button btnValiderTrait;
    public static LinearLayout container1;
    public static LinearLayout containerAddAerosol;
    public static LinearLayout containerPousse;
    public static LinearLayout containerReg;
    public static LinearLayout containerSang;
    public static LinearLayout containerTrait;
    public static Context context;
    static EditText edtDateDebutTraitement;
    static EditText edtPoche;
    static EditText edtQuantite;
    static EditText edtQuantiteEntre;
    static EditText edtTest;
    static EditText edtVitesse;
    static EditText edtVitessePousse;
    static EditText edtVolume;
    static EditText edtVolumePousse;
    public static GridView gvPlanification;
    public static GridView gvPlanificationAddAerosol;
    public static GridView gvPlanificationPousse;
    public static GridView gvPlanificationSang;
    public static GridView gvPlanificationTrait;
    public static String heureDebutFeuille;
    public static ImageView imgCommande;
    public static ImageView imgCommandePousse;
    public static ImageView imgCommandeTrait;
    public static ImageView imgListCmdAerosol;
    public static ImageView imgListCmdEntree;
    public static ImageView imgListCmdReg;
    public static ImageView imgListCmdSortie;
    public static ImageView imgListCmdSurv;
    public static ImageView imgListCmdTrait;
    public static ImageView imgListPousse;
    public static ImageView imgListSang;
    public static ImageView imgReg;
    public static ImageView imgSang;
    static LinearLayout linPSE;
    static LinearLayout linPSEPousse;
    public static PlanificationAdapter planificationAdapter;
    static SearchableSpinner spnAddAerosol;
    static SearchableSpinner spnDesignation;
    static AutoCompleteTextView spnDesignationPousse;
    static AutoCompleteTextView spnDesignationTrait;
    public static AutoCompleteTextView spnDose;
    public static AutoCompleteTextView spnDosePousse;
    static Spinner spnGroupe;
    public static Spinner spnHeureDebut;
    public static EditText spnHeureDebutAddAerosol;
    public static EditText spnHeureDebutPousse;
    public static EditText spnHeureDebutSang;
    public static EditText spnHeureDebutTrait;
    public static SearchableSpinner spnMedecinPousse;
    public static SearchableSpinner spnMedecinSang;
    public static SearchableSpinner spnMedecinTrait;
    static Spinner spnQualite;
    static SearchableSpinner spnRegime;
    static Spinner spnType;
    public static AutoCompleteTextView spnUnite;
    public static Spinner spnUnitePousse;
    public static Spinner spnVoie;
    public static Spinner spnVoiePousse;
    static EditText txtObservation;
    static EditText txtObservationSang;
    static EditText txtPendant;
    static EditText txtPendantPousse;
    static TextView txtTitle;
    static TextView txtTitleAction;
    static TextView txtTitleActionPousse;
    static TextView txtTitleActionRegime;
    static TextView txtTitleActionSang;
    static TextView txtTitleActionTrait;
    public static AutoCompleteTextView txt_a_prendre;
    public static AutoCompleteTextView txt_a_prendrePousse;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterAerosol;
    public static Boolean designationPosologieIsSelected;
    public static ArrayList<VListTraitement> vListTraitement;
    public static ArrayList<VListTraitement> vListTraitementListSelected;
    /**
     * Hours sent as detail rows, one row per entry; reset to the current hour after each action.
     */
    public static ArrayList<Heure> listHeureSelected;
    /**
     * Index into vListTraitementListSelected, or -1 when no row is selected; every validate resets
     * it to -1.
     */
    public static int vListTraitementSelected;
    /**
     * Index of the chosen cell in the current hour grid, passed to
     * PlanifFunction.getPlanificationFromGrid.
     */
    public static int planificationSelected;
    /**
     * Current hour from the server, kept as text and parsed with Integer.valueOf, so it must be
     * numeric.
     */
    public static String heureActuelle;
    /**
     * Passed to every CodeType lookup; the aerosol validate forces it to E.
     */
    public static String modeType;
    public static LinearLayout.LayoutParams layoutParamsHide;
    static ArrayList<String> repasList;
    static ArrayList<Regime> regimes;
    static ArrayList<Traitement> traitementList;
    static ArrayList<Medecin> listMedecin;
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologieList;
    static ArrayList<Aerosol> aerosols;
    static ArrayList<VoieAdministration> voieAdministrationList;
    static ArrayList<String> listUnite;
    static String dateFeuille;
    ImageView addAerosol;
    ImageView addEntree;
    ImageView addPousse;
    ImageView addReg;
    ImageView addSang;
    ImageView addSortie;
    ImageView addSurv;
    ImageView addTrait;
    View btnDate;
    View btnDateDebutTraitement;
    View btnDatePousse;
    ClientDAO clientDAO;
    CliniqueDAO cliniqueDAO;
    ArrayList<VListTraitement> list;
    LinearLayout mainLayout;
    VListTraitement traitement;
    TextView txtTitreVlistEntree;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_planification, container, false);
        setupView();
        // Assigned before the adapters that use it, such as the Pousse unit spinner.
        context = getActivity();

        // Common dose values; the field stays free text, so other values can still be typed.
        String[] t = {"1/4", "1/2", "1", "2","3","4"};
        ArrayAdapter am = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, t);
        spnDose.setAdapter(am);
        // Set before the TextWatcher is attached further down, so this default value does not
        // trigger remplirPosologie.
        spnDose.setText("1");
        spnDose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spnDose.showDropDown();
                // Returning false lets the view handle the touch as usual (focus, cursor) after
                // the dropdown is shown.
                return false;
            }
        });
        spnDosePousse.setAdapter(am);
        // Set before its TextWatcher is attached, so this default does not trigger
        // remplirPosologiePousse.
        spnDosePousse.setText("1");
        spnDosePousse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spnDosePousse.showDropDown();
                return false;
            }
        });
        spnDose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                remplirPosologie();
                OtherFunction.hideSoftKeyboard(spnDose, getActivity());
            }
        });
        spnDosePousse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                remplirPosologiePousse();
                OtherFunction.hideSoftKeyboard(spnDosePousse, getActivity());
            }
        });

        String[] t1 = {"Avant repas", "Au cours du repas", "Après repas", "A distance des repas"};
        ArrayAdapter<String> am1 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, t1);
        txt_a_prendre.setAdapter(am1);

        txt_a_prendre.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txt_a_prendre.showDropDown();
                return false;
            }
        });
        txt_a_prendrePousse.setAdapter(am1);
        txt_a_prendrePousse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txt_a_prendrePousse.showDropDown();
                return false;
            }
        });
        txt_a_prendre.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OtherFunction.hideSoftKeyboard(txt_a_prendre, getActivity());
                remplirPosologie();
            }
        });
        txt_a_prendrePousse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OtherFunction.hideSoftKeyboard(txt_a_prendrePousse, getActivity());
                remplirPosologiePousse();
            }
        });

        // Units for the treatment form. spnUnite is an AutoCompleteTextView, so a unit outside
        // this list can still be typed.
        String[] t2 = {"Amp", "Application(s)", "bouffée(s)", "Comprimé(s)", "Cuillère(s)-mesure(s)", "Cuillère(s) à Soupe", "flacon(s)", "gélule(s)", "Goutte(s)", "Lavement(s)", "Dose(s)", "Injection(s)", "Injection(s) Sous-Cutanée(s)", "Injection(s) Intra-Veineuse(s)", "Injection(s) Intra-Musculaire(s)", "Sous-Cutanée(s)", "Intra-Veineuse(s)", "Intra-Musculaire(s)", "Sachet-Dose(s)", "Suppositoire(s)", "Unités","g","mg","ml"};
        String[] t3 = {"Microgramme", "Ampoule", "Application(s)", "Comprimé(s)", "Cuillère(s)-mesure(s)", "Cuillère(s) à Soupe", "Dose", "flacon(s)", "gélule(s)", "Goutte(s)", "Gramme", "Intra-Musculaire(s)", "Injection(s)", "Intra-Veineuse(s)", "Lavement(s)", "mg", "ml", "Sous-Cutanée(s)", "Sachet-Dose(s)", "Suppositoire(s)", "Unités"};
        ArrayAdapter<String> am2 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, t2);
        ArrayAdapter<String> am3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, t3);

        spnUnite.setAdapter(am2);
        spnUnite.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spnUnite.showDropDown();
                return false;
            }
        });
        spnUnite.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OtherFunction.hideSoftKeyboard(spnUnite, getActivity());
                remplirPosologie();
            }
        });


        // Position 0 is blank so the Pousse unit spinner can show no unit. Spinner positions index
        // listUnite directly in the listener below, so the order of these entries is the order
        // shown.
        listUnite.add("");
        listUnite.add("Microgramme");
        listUnite.add("Ampoule");
        listUnite.add("Application(s)");
        listUnite.add("Comprimé(s)");
        listUnite.add("Cuillère(s)-mesure(s)");
        listUnite.add("Cuillère(s) à Soupe");
        listUnite.add("Dose");
        listUnite.add("flacon(s)");
        listUnite.add("gélule(s)");
        listUnite.add("Goutte(s)");
        listUnite.add("Gramme");
        listUnite.add("Intra-Musculaire(s)");
        listUnite.add("Injection(s)");
        listUnite.add("Intra-Veineuse(s)");
        listUnite.add("Lavement(s)");
        listUnite.add("mg");
        listUnite.add("ml");
        listUnite.add("Sous-Cutanée(s)");
        listUnite.add("Sachet-Dose(s)");
        listUnite.add("Suppositoire(s)");
        listUnite.add("Unités");

        // This adapter holds listUnite, despite its name.
        ArrayAdapter<String> adapterRepas = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, listUnite);
        spnUnitePousse.setAdapter(adapterRepas);
        spnUnitePousse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A Spinner reports its initial selection once laid out. unitePousse therefore
                // starts as the blank entry, and remplirPosologiePousse runs once without any user
                // input.
                unitePousse=listUnite.get(position);
                remplirPosologiePousse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Both onTextChanged and afterTextChanged rebuild the posology, so each edit runs
        // remplirPosologie twice. It must cope with repeated calls and with partial input such as
        // an empty dose.
        spnDose.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remplirPosologie();
            }

            @Override
            public void afterTextChanged(Editable s) {
                remplirPosologie();
            }
        });
        // The same double rebuild applies to the Pousse dose: each edit runs
        // remplirPosologiePousse twice.
        spnDosePousse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remplirPosologiePousse();
            }

            @Override
            public void afterTextChanged(Editable s) {
                remplirPosologiePousse();
            }
        });
        txtPendant.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remplirPosologie();
            }

            @Override
            public void afterTextChanged(Editable s) {
                remplirPosologie();
            }
        });

        txtPendantPousse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                remplirPosologiePousse();
            }

            @Override
            public void afterTextChanged(Editable s) {
                remplirPosologiePousse();
            }
        });
        clientDAO = new ClientDAO(getActivity());
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);

        initalise();

            // Server data (routes, sheet date and hour, grids, designations) loads only when the
            // server answers. When it does not, the route spinner below is built from whatever
            // voieAdministrationList already holds.
            if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user))) {

                userDAO = new UserDAO(getActivity());
                cliniqueDAO = new CliniqueDAO(getActivity());
                user = userDAO.getUserActive();
                clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());

                // Only NumberFormatException is caught. A non-numeric heureActuelle abandons every
                // remaining load in this block, and any other exception propagates out of
                // onCreateView.
                try {

                ReaWSService.Connection(clinique.getUrlServer(user));

                // A blank route is added first, so spinner position 0 is an empty choice and
                // spinner positions line up with voieAdministrationList indexes.
                voieAdministrationList.add(new VoieAdministration());
                voieAdministrationList.addAll(ReaWSService.GetAllVoieAdministration());

                    DossierSoinWSService.Connection(clinique.getUrlServer(user));
                    // The option version read here feeds every CodeType lookup made by the
                    // validate buttons.
                    optionVersion = DossierSoinWSService.GetOptionVersionByCode("42");

                    // heureDebutFeuille and heureActuelle are later passed to getEtatPrescription
                    // to set each hour's return flag.
                    heureDebutFeuille = DossierSoinWSService.findByCode("HeureDebutFeuille");
                    Log.d("Logaaaaaa",""+heureDebutFeuille);
                    dateFeuille = DossierSoinWSService.GetDateFeuille();
                    edtDateDebutTraitement.setText(dateFeuille);
                    DossierActivity.dateFeuille = dateFeuille;

                    heureActuelle = DossierSoinWSService.GetHour();
                    // xmlDate is used as the date, start and end of every prescription and as the
                    // date of every detail row. All planifications made here are therefore
                    // single-day entries on the sheet date.
                    xmlDate = DateFunction.getStringToDate(dateFeuille);

                    // The hour selection starts as only the current server hour, marked selected.
                    // The grids and validate buttons reset it to this same value after each
                    // action.
                    listHeureSelected.clear();
                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                    getPlanificationSang(true, getActivity());
                    getPlanification(true, getActivity());
                    getPlanificationTrait(true, getActivity());
                    getButton(true);
                    getDesignation(true, modeType, getActivity());
                    getTranfusionSanguine(true, getActivity());
                    getRegime(true, getActivity());
                    getHeureDebut(true, getActivity());
                    client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
                    // pos ends as the last index whose doctor code matches the client's. It keeps
                    // its previous value when nothing matches.
                    for (int i = 0; i < listMedecin.size(); i++) {
                        if (client.getCodMed().equals(listMedecin.get(i).getCodMed())) {
                            pos = i;
                        }
                    }

                    getListraitement();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }


        // One adapter backs both route spinners, so they show the same list with the same
        // positions.
        voieAdministrationAdapter = new VoieAdministrationAdapter(getActivity(), R.layout.spinner_item_snd, voieAdministrationList);
        spnVoie.setAdapter(voieAdministrationAdapter);
        spnVoiePousse.setAdapter(voieAdministrationAdapter);
        spnVoie.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        spnVoiePousse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        spnVoie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Both route spinners write the same voieAdministrationSelected, so the most
                // recent choice in either form wins.
                voieAdministrationSelected = voieAdministrationList.get(position);
                // A route named PSE (any case) shows the PSE volume and speed fields; any other
                // route hides them.
                if (voieAdministrationSelected.getDesignation().equalsIgnoreCase("PSE")) {
                    OtherFunction.showViewPSE(linPSE);
                } else {
                    OtherFunction.hideView(linPSE);

                }

                remplirPosologie();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnVoiePousse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                voieAdministrationSelected = voieAdministrationList.get(position);
                if (voieAdministrationSelected.getDesignation().equalsIgnoreCase("PSE")) {
                    OtherFunction.showViewPSE(linPSEPousse);
                } else {
                    OtherFunction.hideView(linPSEPousse);

                }
                remplirPosologiePousse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
        final View element = view.findViewById(R.id.btnValider);
        element.startAnimation(anim);
        addEntree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrescription();
                getModeEntree();
            }
        });

        addSortie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrescription();
                getModeSortie();
            }
        });

        addSurv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrescription();
                getModeSurv();
            }
        });
        addAerosol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAerosol();
                getModeAerosol();
            }
        });
        addSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSang();
                getModeSang();
            }
        });
        addReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showReg();
                getModeReg();
            }
        });


        addTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Once the patient is authorised to leave, the add button is disabled, and
                // onCreateView never enables it again.
                if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                    Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                    addTrait.setEnabled(false);
                } else {
                    showPrescriptionPosologie();
                    getModePosologie();

                }

            }
        });

        addPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same authorised-exit rule disables the Pousse add button.
                if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                    Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                    addPousse.setEnabled(false);
                } else {
                    showPousse();
                    getModePousse();


                }
            }
        });


        imgReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCmdReg();
            }
        });

        imgSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCmdSang();
            }
        });
        imgCommande.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();

            }
        });
        imgCommandeTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCommTrait();
            }
        });

        imgCommandePousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Pousse form is reset before its section is toggled, so reopening it starts
                // empty.
                annulerVlistraitementPousse(context);
                getExpandableCommPousse();
            }
        });
        imgListCmdEntree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the entry list also resets the Pousse form first.
                annulerVlistraitementPousse(context);
                getExpandableEntree();
            }
        });
        imgListCmdAerosol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableAerosol();
            }
        });
        mainLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });
        txtTitreVlistEntree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableEntree();
            }
        });
        imgListCmdSortie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSortie();
            }
        });
        txtTitreVlistSortie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSortie();
            }
        });
        imgListCmdSurv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSurv();
            }
        });
        txtTitreVlistSurv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSurv();
            }
        });
        imgListCmdTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableTrait();
            }
        });
        imgListPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandablePousse();
            }
        });
        imgListCmdReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableReg();
            }
        });
        imgListSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSang();
            }
        });
        txtTitreVlistTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableTrait();
            }
        });
        txtTitreVlistPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandablePousse();
            }
        });
        txtTitreVlistSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableSang();
            }
        });
        txtTitreVlistReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableReg();
            }
        });
        txtTitleAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandable();
            }
        });
        txtTitleActionTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCommTrait();
            }
        });
        txtTitleActionPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCommPousse();
            }
        });
        txtTitleActionSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCmdSang();
            }
        });
        txtTitleActionRegime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableCmdReg();
            }
        });
        spnDesignation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                    // The action title decides the mode. "Ajout préscription" means a new
                    // prescription, so every designation change rebuilds start hours and the grid
                    // and clears the observation and quantity.
                    if (txtTitleAction.getText().toString().equalsIgnoreCase("Ajout préscription")) {

                        getHeureDebut(true, getActivity());
                        getPlanification(true, getActivity());
                        txtObservation.setText("");
                        edtQuantiteEntre.setText("");
                    }

                    if (txtTitle.getText().toString().equalsIgnoreCase("Surveillances")) {


                        String designation=  spnDesignation.getSelectedItem().toString();
                          // Only the POULS test ignores case; T.A, Spo2 and Température must match
                          // exactly. For these items the grid is forced to cell 3 with a single
                          // hour, so listHeureSelected becomes [10, selected, not realised, not
                          // returned].
                          if(designation.toUpperCase().contains("POULS")
                                ||designation.contains("T.A")
                                ||designation.contains("Spo2")
                                ||designation.contains("Température")) {

                            Log.d("TAGfe5", "onItemSelected: "+designation);
                            planificationSelected = 3;
                            ArrayList<Heure> listHeureSelectedTemp = new ArrayList<>();
                            Heure   heureUn=new Heure();
                            heureUn.setHeure(10);
                            heureUn.setIsSelected(true);
                            heureUn.setIsRealised(false);
                            heureUn.setRetourn(false);
                            listHeureSelectedTemp.add(heureUn);
                            listHeureSelected.clear();

                            listHeureSelected.addAll(listHeureSelectedTemp);
                            planificationAdapter.notifyDataSetChanged();
                            gvPlanification.setEnabled(true);
                            getHeureDebut(true, context);
                            DossierActivity.onResumeDisabled = true;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // traitementList is read by spinner position, so it must match the designation
                // spinner entry for entry. A blank designation hides the validate button.
                if (traitementList.get(position).getDesignation().length() > 0) {
                    btnValider.setVisibility(View.VISIBLE);
                } else {
                    btnValider.setVisibility(View.INVISIBLE);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        gvPlanification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // planificationSelected holds the grid cell index, and the shared
                    // planificationAdapter is redrawn to show it.
                    planificationSelected = position;
                    planificationAdapter.notifyDataSetChanged();

                    // Start hours are recomputed only in add mode.
                    if (txtTitleAction.getText().toString().equalsIgnoreCase("Ajout préscription")) {

                        getHeureDebut(true, context);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        gvPlanificationSang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    planificationSelected = position;
                    planificationAdapter.notifyDataSetChanged();
                    // A blood grid click also resets the hours to the current server hour before
                    // start hours are recomputed.
                    listHeureSelected.clear();
                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

                    getHeureDebutSang(true, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        spnDesignationTrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Marks that a designation is being chosen; it is cleared when an item is picked.
                designationPosologieIsSelected = true;
                if (traitPosologieList.size() > 0) {
                    Handler handler = new Handler();
                    // The dropdown opens after a one-second delay, and only when there are
                    // posologies to show. The touch itself returns false, so the field still gets
                    // focus and the keyboard.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            spnDesignationTrait.showDropDown();
                            spnDesignationTrait.selectAll();
                        }
                    }, 1000);
                }
                return false;
            }
        });
        spnDesignationPousse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                designationPosologieIsSelected = true;
                if (traitPosologieList.size() > 0) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            spnDesignationPousse.showDropDown();
                            spnDesignationPousse.selectAll();
                        }
                    }, 1000);
                }
                return false;
            }
        });

        spnDesignationTrait.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty text is fully selected after each change, so the next keystroke
                // replaces all of it. Empty text closes the dropdown.
                if(spnDesignationTrait.getText().toString().length()>0) {
                    spnDesignationTrait.selectAll();
                }else {
                    spnDesignationTrait.dismissDropDown();
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        spnDesignationPousse.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(spnDesignationPousse.getText().toString().length()>0) {
                    spnDesignationPousse.selectAll();
                }else {
                    spnDesignationPousse.dismissDropDown();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        spnDesignationTrait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {

                // shearchCodePosologie returns -1 when the code is not yet in
                // vListTraitementTrait. Any other result is a duplicate, which is refused and the
                // field cleared.
                int position2 = shearchCodePosologie(vListTraitementTrait, traitPosologieList.get(position).getCodePosologie());

                if (position2 != -1) {
                    Alerte.getAlerte(getActivity(), false, "Ce médicament est déjà ajouté");
                    spnDesignationTrait.setText("");
                } else {

                    spnDesignationTrait.setText(traitPosologieList.get(position).getDesignation());
                    posologieSelected = traitPosologieList.get(position);
                    designationPosologieIsSelected = false;
                    prescriptionSelectionFromPopUp = true;
                    OtherFunction.hideSoftKeyboard(spnDesignationTrait, getActivity());
                    if (traitPosologieList.get(position).getDesignation().length() > 0) {
                        // A field that came back as the text anyType{} is stripped to empty before
                        // use.
                        spnUnite.setText(posologieSelected.getUnite().toString().replace("anyType{}", ""));
                        // The route is preselected only when the posology names one that
                        // shearchVoiePosition finds in voieAdministrationList (index above -1).
                        if (posologieSelected.getVoieAdministration().toString().replace("anyType{}", "") != "") {
                            int position1 = shearchVoiePosition(voieAdministrationList, posologieSelected.getVoieAdministration());
                            if (position1 > -1) {
                                spnVoie.setSelection(position1);
                                voieAdministrationSelected = voieAdministrationList.get(position1);
                            }
                        }

                        remplirPosologie();
                        btnValiderTrait.setVisibility(View.VISIBLE);
                    } else {
                        btnValiderTrait.setVisibility(View.INVISIBLE);

                    }
                }
            }
        });
        spnDesignationPousse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View arg1, int position, long id) {
                // The duplicate check runs against vListTraitementPose's list for this form,
                // vListTraitementPousse. Unlike the treatment form, no unit is copied from the
                // posology here.
                int position2 = shearchCodePosologie(vListTraitementPousse, traitPosologieList.get(position).getCodePosologie());

                if (position2 != -1) {
                    Alerte.getAlerte(getActivity(), false, "Ce médicament est déjà ajouté");
                    spnDesignationPousse.setText("");
                } else {

                    spnDesignationPousse.setText(traitPosologieList.get(position).getDesignation());
                    posologieSelected = traitPosologieList.get(position);
                    designationPosologieIsSelected = false;
                    prescriptionSelectionFromPopUp = true;
                    OtherFunction.hideSoftKeyboard(spnDesignationPousse, getActivity());
                    if (traitPosologieList.get(position).getDesignation().length() > 0) {
                        if (posologieSelected.getVoieAdministration().toString().replace("anyType{}", "") != "") {
                            int position1 = shearchVoiePosition(voieAdministrationList, posologieSelected.getVoieAdministration());
                            if (position1 > -1) {
                                spnVoiePousse.setSelection(position1);
                                voieAdministrationSelected = voieAdministrationList.get(position1);
                            }
                        }
                        remplirPosologiePousse();
                        btnValiderPousse.setVisibility(View.VISIBLE);
                    } else {
                        btnValiderPousse.setVisibility(View.INVISIBLE);

                    }

                }
            }
        });
        gvPlanificationTrait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Picking a cell resets the hours to the current one, recomputes start hours
                    // and rebuilds the posology text.
                    planificationSelected = position;
                    planificationAdapter.notifyDataSetChanged();


                    listHeureSelected.clear();
                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                    getHeureDebut(true, context);
                    remplirPosologie();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        gvPlanificationPousse.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    planificationSelected = position;
                    planificationAdapter.notifyDataSetChanged();

                    listHeureSelected.clear();
                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                    getHeureDebutPousse(true, context);
                    remplirPosologiePousse();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        gvPlanificationAddAerosol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // The aerosol grid only records the chosen cell; hours are expanded when
                    // validating.
                    planificationSelected = position;
                    planificationAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        spnHeureDebut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // ignore touches repeated within two seconds
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return true;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    // vListTraitementSelected is -1 when no existing row is selected, so the hour
                    // picker opens in add mode (true). Any other value opens it for the selected
                    // row.
                    if (vListTraitementSelected == -1) {
                        getSpnHeureDebutAction(true);
                    } else {
                        getSpnHeureDebutAction(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Returning true consumes every touch, including the debounced ones, so the
                // Spinner never opens its own dropdown.
                return true;
            }
        });
        spnHeureDebutTrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {

                    // pour afficher l'heure de debut de traitement
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        // Only ACTION_UP starts the picker, so one tap opens one activity rather
                        // than one per touch event.
                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        startActivityForResult(intent, requestCode_HeureDebut);
                        // The field stays disabled after launching. Nothing in this listener
                        // enables it again, so repeated taps cannot stack pickers.
                        spnHeureDebutTrait.setEnabled(false);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        spnHeureDebutPousse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {

                    // pour afficher l'heure de debut de traitement
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        startActivityForResult(intent, requestCode_HeureDebut);
                        // Same rule as the treatment field: the picker starts on ACTION_UP and the
                        // field stays disabled after launching.
                        spnHeureDebutPousse.setEnabled(false);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        spnHeureDebutSang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {

                    // pour afficher l'heure de debut de traitement
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        // The blood form uses its own request code, requestCode_HeureDebutSang,
                        // and does not disable the field.
                        startActivityForResult(intent, requestCode_HeureDebutSang);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        spnHeureDebutAddAerosol.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {

                    // pour afficher l'heure de debut de traitement
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        // Shares requestCode_HeureDebut with the treatment and Pousse pickers, so
                        // its result arrives under the same code as theirs.
                        startActivityForResult(intent, requestCode_HeureDebut);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        txtTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new thread only posts to handler. The menu and form code therefore run on
                // handler's thread, and the extra thread adds no parallel work.
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {

                                getPopupMenu(getActivity(), btnMenu, txtTitle, txtTitreVlistEntree);
                                showPrescription();

                            }
                        });
                    }
                }).start();
            }
        });
        btnMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                getPopupMenu(getActivity(), btnMenu, txtTitle, txtTitreVlistEntree);
                                showPrescription();
                            }
                        });
                    }
                }).start();
            }
        });
        btnAnnulerSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                // Cancel collapses the form with layoutParamsHide, toggles its
                                // section and resets the form fields.
                                containerSang.setLayoutParams(layoutParamsHide);
                                getExpandableCmdSang();
                                annulerVlistraitementActionSang(getActivity());
                            }
                        });
                    }
                }).start();
            }
        });
        btnAnnulerAddAerosol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                containerAddAerosol.setLayoutParams(layoutParamsHide);
                                getExpandableAddAerosol();
                                annulerVlistraitementAddAerosol(getActivity());
                            }
                        });
                    }
                }).start();
            }
        });
        btnAnnulerReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                containerReg.setLayoutParams(layoutParamsHide);
                                getExpandableCmdReg();
                                annulerVlistraitementActionReg(getActivity());
                            }
                        });
                    }
                }).start();
            }
        });
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                container1.setLayoutParams(layoutParamsHide);
                                getExpandable();
                                annulerVlistraitementAction(getActivity());
                            }
                        });
                    }
                }).start();
            }
        });
        btnAnnulerTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                containerTrait.setLayoutParams(layoutParamsHide);
                                getExpandableCommTrait();
                                annulerVlistraitementActionPosologie(getActivity());
                            }
                        });
                    }
                }).start();
            }
        });
        btnAnnulerPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                containerPousse.setLayoutParams(layoutParamsHide);
                                getExpandableCommPousse();
                                annulerVlistraitementPousse(getActivity());
                            }
                        });
                    }
                }).start();
            }
        });


        btnValiderSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    // Hidden first, so the button cannot be tapped again while the
                                    // submission runs.
                                    btnValiderSang.setVisibility(View.INVISIBLE);
                                    if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                        Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                                        btnValiderSang.setEnabled(false);

                                    } else {
                                        // Tag "0" means create. With any other tag nothing is
                                        // sent, and only the refresh below runs.
                                        if (btnValiderSang.getTag().toString().equals("0")) {

                                            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));

                                            // A start hour with no comma is a single value such as
                                            // "14 H". It is parsed to 14 and expanded by the
                                            // selected grid cell into the hour list. A
                                            // comma-separated value keeps the hours already in
                                            // listHeureSelected unchanged.
                                            if (!spnHeureDebutSang.getText().toString().contains(",")) {

                                                int heureDebut = Integer.valueOf(spnHeureDebutSang.getText().toString().replace(" H", ""));
                                                listHeureSelected.clear();
                                                listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heureDebut));
                                            }
                                            codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);

                                            // Transfusions always use posology code TS.
                                            codePosologie = "TS";
                                            typeDetail = ReaWSService.GetTypeDetailTR(codeType);
                                            TraitementSurveillanceRegime prescription = new TraitementSurveillanceRegime();
                                            Client client = new Client();
                                            client.setNumDoss(DossierActivity.numDoss);
                                            prescription.setNumDoss(client);
                                            prescription.setDate(xmlDate);
                                            prescription.setDateDebut(xmlDate);
                                            prescription.setDateFin(xmlDate);
                                            prescription.setObservation(txtObservationSang.getText().toString());

                                            prescription.setUsers(DossierActivity.user.getUserName());
                                            // The doctor is taken by spinner position, so
                                            // listMedecin must match spnMedecinSang entry for
                                            // entry.
                                            prescription.setCodeMedecin(listMedecin.get(spnMedecinSang.getSelectedItemPosition()).getCodMed());
                                            // The prescription is typed S here, while typeDetail
                                            // is derived from the computed codeType.
                                            prescription.setCodeType("S");
                                            ArrayList<DetailsTraitement> listDetailsTraitement = new ArrayList<>();

                                            // One detail row is built per selected hour, all dated
                                            // on the sheet date. The return flag depends on the
                                            // hour relative to the sheet start hour and the
                                            // current hour.
                                            for (int i = 0; i < listHeureSelected.size(); i++) {
                                                DetailsTraitement detailTr = new DetailsTraitement();
                                                DetailsTraitementPK detailsTraitementPK = new DetailsTraitementPK();
                                                detailsTraitementPK.setDatePrise(xmlDate);
                                                detailsTraitementPK.setHeurePrise(String.valueOf(listHeureSelected.get(i).getHeure()));
                                                detailTr.setDetailsTraitementPK(detailsTraitementPK);
                                                detailTr.setRetourn(PlanifFunction.getEtatPrescription(String.valueOf(listHeureSelected.get(i).getHeure()), heureDebutFeuille, heureActuelle));
                                                detailTr.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                detailTr.setType(String.valueOf(typeDetail));
                                                detailTr.setQuantite(edtQuantite.getText().toString());
                                                listDetailsTraitement.add(detailTr);

                                            }

                                            // Only the first word of the type item and the first
                                            // character of the quality item are sent. For example,
                                            // an item "AB rest" gives type "AB".
                                            String type = spnType.getSelectedItem().toString().split(" ")[0];
                                            String qualite = spnQualite.getSelectedItem().toString().substring(0, 1);
                                            String groupe = spnGroupe.getSelectedItem().toString();
                                            String poche = edtPoche.getText().toString();
                                            String test = edtTest.getText().toString();

                                            TransfusionSanguine ts = new TransfusionSanguine();
                                            ts.setNum("");
                                            ts.setCodeQualite(qualite);
                                            ts.setCodeType(type);
                                            ts.setGrpSanguin(groupe);
                                            ts.setNumPoche(poche);
                                            ts.setNumTest(test);

                                            // The service answers the text "true" (any case) on
                                            // success. Any other text is shown to the user as the
                                            // error message.
                                            String response = ReaWSService.CreatePlanificationTrSanguine(prescription, listDetailsTraitement, ts);

                                            if (response.equalsIgnoreCase("true")) {
                                                Alerte.getAlerte(getActivity(), true, "Planification effectuée avec Succés!");

                                            } else {

                                                Alerte.getAlerte(getActivity(), false, response);
                                            }


                                        }
                                    }

                                    // The refresh runs whether or not anything was sent. The form
                                    // is therefore collapsed and reset after an authorised-exit
                                    // refusal or a non-zero tag as well.
                                    getExpandableCmdSang();
                                    listHeureSelected.clear();
                                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                                    vListTraitementSelected = -1;
                                    getPlanificationSang(true, getActivity());
                                    getPlanification(true, getActivity());
                                    getPlanificationTrait(true, getActivity());
                                    getButtonSang(true);
                                    getDesignation(true, modeType, getActivity());
                                    getHeureDebutSang(true, getActivity());
                                    txtObservationSang.setText("");
                                    getListraitement();
                                    containerSang.setLayoutParams(layoutParamsHide);
                                    // Re-enabled on every path that reaches this line, including
                                    // after the authorised-exit branch disabled it. The button's
                                    // visibility, hidden at the start, is not restored here.
                                    btnValiderSang.setEnabled(true);

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }).start();


            }
        });


        btnValiderReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                try {

                                    if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                        Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                                        btnValiderReg.setEnabled(false);
                                    } else {

                                        // An empty regime selection is refused before anything is
                                        // sent.
                                        if (spnRegime.getSelectedItem().equals("")) {
                                            Alerte.getAlerte(getActivity(), false, "Veuillez choisir une désignation");
                                        } else {
                                            // At least one meal must be chosen, otherwise nothing
                                            // is sent.
                                            if (repasList.size() != 0) {
                                                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));


                                                codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);
                                                typeDetail = ReaWSService.GetTypeDetailTR(codeType);
                                                TraitementSurveillanceRegime prescription = new TraitementSurveillanceRegime();
                                                Client client = new Client();
                                                client.setNumDoss(DossierActivity.numDoss);
                                                prescription.setNumDoss(client);
                                                prescription.setDate(xmlDate);
                                                prescription.setDateDebut(xmlDate);
                                                prescription.setDateFin(xmlDate);
                                                // Spinner position 0 is the blank regime, hence the
                                                // -1 offset. For example, position 3 reads
                                                // regimes.get(2).
                                                prescription.setCodeRegim(regimes.get(spnRegime.getSelectedItemPosition() - 1).getcode());
                                                prescription.setObservation(spnRegime.getSelectedItem().toString());
                                                prescription.setUsers(DossierActivity.user.getUserName());
                                                prescription.setCodeMedecin(DossierActivity.user.getCodeMed());
                                                prescription.setCodeType(codeType);
                                                prescription.setNature(DossierActivity.nature);


                                                DetailsTraitement detailTr = new DetailsTraitement();
                                                DetailsTraitementPK detailsTraitementPK = new DetailsTraitementPK();
                                                detailsTraitementPK.setDatePrise(xmlDate);
                                                // A diet is planned as a single detail row at hour
                                                // 8, already marked returned.
                                                detailsTraitementPK.setHeurePrise("8");
                                                detailTr.setDetailsTraitementPK(detailsTraitementPK);
                                                detailTr.setRetourn(true);
                                                detailTr.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                detailTr.setType(String.valueOf(typeDetail));


                                                // Meals are joined with commas and no spaces, so [A,
                                                // B, C] gives "A,B,C".
                                                StringBuilder sb = new StringBuilder();
                                                Log.d("reLog", ""+repasList);
                                                for (int i = 0; i < repasList.size(); i++) {
                                                    sb.append((i == 0) ? (repasList.get(i)) : ("," + repasList.get(i)));
                                                }

                                                String response = ReaWSService.CreatePlanificationRegime(prescription, detailTr, String.valueOf(sb));

                                                if (response.equalsIgnoreCase("true")) {
                                                    Alerte.getAlerte(getActivity(), true, "Planification effectuée avec Succés");

                                                } else {
                                                    Alerte.getAlerte(getActivity(), false, response);
                                                }
                                                // Collapse and refresh happen only after a send. The
                                                // validation alerts leave the form open, and after
                                                // an authorised-exit refusal the button stays
                                                // disabled.
                                                getExpandableCmdReg();
                                                annulerVlistraitementActionReg(context);
                                                getListraitement();
                                                containerReg.setLayoutParams(layoutParamsHide);
                                                btnValiderReg.setEnabled(true);
                                            } else {
                                                Alerte.getAlerte(getActivity(), false, "Veuillez choisir un repas");
                                            }
                                        }
                                    }

                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }).start();


            }
        });


        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    btnValider.setVisibility(View.INVISIBLE);
                                    if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                        Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                                        btnValider.setEnabled(false);
                                    } else {

                                        codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);
                                        // codePosologie is read from traitementList at the
                                        // designation spinner position.
                                        codePosologie = traitementList.get(spnDesignation.getSelectedItemPosition()).getCode();
                                        boolean trtAjouter = false;
                                        String numTr = "";
                                        // Except for code type G, an existing treatment with the
                                        // same posology code (compared ignoring case) turns this
                                        // into an update. Its number is kept in numTr, and only
                                        // the first match counts.
                                        if (!codeType.equalsIgnoreCase("G")) {
                                            for (int i = 0; i < vListTraitement.size(); i++) {
                                                if (vListTraitement.get(i).getCodePosologie().equalsIgnoreCase(codePosologie)) {
                                                    numTr = vListTraitement.get(i).getNumTraitement();
                                                    trtAjouter = true;
                                                    break;
                                                }
                                            }
                                        }


                                        // A new prescription is created only when the tag is "0"
                                        // and no matching treatment was found. In every other case
                                        // detail rows are added to an existing treatment instead.
                                        if (btnValider.getTag().toString().equals("0") && trtAjouter == false) {

                                            // Position 0 is the blank designation, so nothing has
                                            // been chosen.
                                            if (spnDesignation.getSelectedItemPosition() <= 0) {
                                                Alerte.getAlerte(getActivity(), false, "Veuillez ajouter une entrée !");
                                            } else {
                                                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));

                                                if (!spnHeureDebut.getSelectedItem().toString().contains(",")) {

                                                    int heureDebut = Integer.parseInt(spnHeureDebut.getSelectedItem().toString().replace(" H", ""));

                                                    listHeureSelected.clear();
                                                    listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heureDebut));

                                                }
                                                typeDetail = ReaWSService.GetTypeDetailTR(codeType);
                                                TraitementSurveillanceRegime prescription = new TraitementSurveillanceRegime();
                                                Client client = new Client();
                                                client.setNumDoss(DossierActivity.numDoss);
                                                prescription.setNumDoss(client);
                                                prescription.setDate(xmlDate);
                                                prescription.setDateDebut(xmlDate);
                                                prescription.setDateFin(xmlDate);
                                                prescription.setCodePosologie(codePosologie);
                                                prescription.setObservation(txtObservation.getText().toString());
                                                prescription.setUsers(DossierActivity.user.getUserName());
                                                prescription.setCodeMedecin(DossierActivity.user.getCodeMed());
                                                prescription.setCodeType(codeType);

                                                ArrayList<DetailsTraitement> listDetailsTraitement = new ArrayList<>();
                                                for (int i = 0; i < listHeureSelected.size(); i++) {
                                                    DetailsTraitement detailTr = new DetailsTraitement();
                                                    DetailsTraitementPK detailsTraitementPK = new DetailsTraitementPK();
                                                    detailsTraitementPK.setDatePrise(xmlDate);
                                                    detailsTraitementPK.setHeurePrise(String.valueOf(listHeureSelected.get(i).getHeure()));
                                                    detailTr.setDetailsTraitementPK(detailsTraitementPK);
                                                    detailTr.setRetourn(PlanifFunction.getEtatPrescription(String.valueOf(listHeureSelected.get(i).getHeure()), heureDebutFeuille, heureActuelle));
                                                    detailTr.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                    detailTr.setType(String.valueOf(typeDetail));
                                                    detailTr.setQuantite(edtQuantiteEntre.getText().toString());
                                                    listDetailsTraitement.add(detailTr);
                                                }

                                                Log.d("prescriptAjout", listDetailsTraitement.toString());

                                                // Entrée
                                                if (txtTitle.getText().toString().equalsIgnoreCase("Entrées")) {

                                                    // Entries go to the hydration endpoint with num set
                                                    // to the text "null". Every other title uses
                                                    // CreatePlanificationTSR.
                                                    prescription.setNum("null");
                                                    if (!ReaWSService.CreatePlanificationTSRhydratation(prescription, listDetailsTraitement)) {
                                                        Alerte.getAlerte(getActivity(), false, "Planification non ajoutée!");
                                                    } else {
                                                        Alerte.getAlerte(getActivity(), true, "Planification effectuée avec Succés!");

                                                    }

                                                } else {
                                                    if (!ReaWSService.CreatePlanificationTSR(prescription, listDetailsTraitement)) {
                                                        Alerte.getAlerte(getActivity(), false, "Planification non ajoutée!");
                                                    } else {
                                                        Alerte.getAlerte(getActivity(), true, "Planification effectuée avec Succés!");

                                                    }
                                                }

                                            }
                                        } else {


                                            // Same hour rule as creation: a single "N H" value is
                                            // expanded by the grid cell, and a comma list is kept
                                            // as is.
                                            if (!spnHeureDebut.getSelectedItem().toString().contains(",")) {
                                                int heureDebut = Integer.parseInt(spnHeureDebut.getSelectedItem().toString().replace(" H", ""));
                                                listHeureSelected.clear();
                                                listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heureDebut));
                                            }
                                            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                                            codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);
                                            typeDetail = ReaWSService.GetTypeDetailTR(codeType);

                                            codePosologie = traitementList.get(spnDesignation.getSelectedItemPosition()).getCode();
                                            ArrayList<DetailsTraitement> listDetailsTraitement = new ArrayList<>();

                                            for (int i = 0; i < listHeureSelected.size(); i++) {
                                                DetailsTraitement detailTr = new DetailsTraitement();
                                                DetailsTraitementPK detailsTraitementPK = new DetailsTraitementPK();
                                                detailsTraitementPK.setDatePrise(xmlDate);
                                                // The target treatment is the selected row when
                                                // vListTraitementListSelected has entries, and
                                                // otherwise the match found above. If there is
                                                // neither, numTr stays empty.
                                                if (vListTraitementListSelected.size() > 0) {
                                                    detailsTraitementPK.setNum(vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
                                                } else {
                                                    detailsTraitementPK.setNum(numTr);
                                                }


                                                detailsTraitementPK.setHeurePrise(String.valueOf(listHeureSelected.get(i).getHeure()));
                                                detailTr.setDetailsTraitementPK(detailsTraitementPK);
                                                detailTr.setRetourn(PlanifFunction.getEtatPrescription(String.valueOf(listHeureSelected.get(i).getHeure()), heureDebutFeuille, heureActuelle));
                                                detailTr.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                detailTr.setType(String.valueOf(typeDetail));
                                                detailTr.setObservation(txtObservation.getText().toString());
                                                detailTr.setQuantite(edtQuantiteEntre.getText().toString());
                                                listDetailsTraitement.add(detailTr);
                                            }
                                            Log.d("prescriptUpdate", listDetailsTraitement.toString());

                                            if (!ReaWSService.CreateDetailPlanification(listDetailsTraitement, "X")) {
                                                Alerte.getAlerte(getActivity(), false, "Planification non ajoutée!");
                                            } else {
                                                Alerte.getAlerte(getActivity(), true, "Planification effectuée avec Succés!");
                                            }

                                        }
                                    }

                                    // The refresh runs on every path, refusals included, and
                                    // resets the hour list, the row selection and the form fields.
                                    getExpandable();
                                    listHeureSelected.clear();
                                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

                                    vListTraitementSelected = -1;
                                    getPlanificationSang(true, getActivity());
                                    getPlanification(true, getActivity());
                                    getPlanificationTrait(true, getActivity());
                                    getButton(true);
                                    getDesignation(true, modeType, getActivity());
                                    getHeureDebut(true, getActivity());
                                    txtObservation.setText("");
                                    edtQuantiteEntre.setText("");
                                    getListraitement();
                                    container1.setLayoutParams(layoutParamsHide);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }).start();


            }
        });


        btnValiderAddAerosol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                // modeType is forced to E before codeType is computed for
                                // aerosols. The static field keeps E afterwards, so any later
                                // action that reads modeType sees it too.
                                modeType ="E";
                                Log.d("TAG1fe", "run: ajouuurt0");
                                try {
                                    if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                        Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                                    } else {

                                        Log.d("AjoutAerosol1", "run: "+spnAddAerosol.getSelectedItem().toString());
                                        Log.d("AjoutAerosol1", "run: "+spnAddAerosol.getSelectedItemPosition());
                                        Log.d("AjoutAerosol1", "run: "+aerosols.get(spnAddAerosol.getSelectedItemPosition()).getCode());
                                        codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);
                                        codePosologie = aerosols.get(spnAddAerosol.getSelectedItemPosition()).getCode();

                                        String  numTr = "";
                                        if (!codeType.equalsIgnoreCase("G")) {
                                            for (int i = 0; i < vListTraitement.size(); i++) {
                                                if (vListTraitement.get(i).getCodePosologie().equalsIgnoreCase(codePosologie)) {
                                                    numTr = vListTraitement.get(i).getNumTraitement();
                                                    break;
                                                }
                                            }
                                        }

                                        Log.d("TAG1fe", "run btnValiderAddAerosol.getTa: "+btnValiderAddAerosol.getTag());
                                        if (btnValiderAddAerosol.getTag().toString().equals("0")  ) {
                                            Log.d("TAG1fe", "run: ajouuurt");
                                            Log.d("TAGfaz", "run: " +spnAddAerosol.getSelectedItemPosition());
                                            // This return leaves the posted runnable early. The
                                            // refresh at the end is skipped, so the aerosol form
                                            // stays open with its current values.
                                            if (spnAddAerosol.getSelectedItemPosition() <= 0) {
                                                Alerte.getAlerte(getActivity(), false, "Veuillez choisir une désignation !");
                                                return;
                                            }
                                            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));


                                            // An empty start hour keeps listHeureSelected as it
                                            // is. Otherwise the hour is parsed and expanded by the
                                            // selected grid cell.
                                            if (!spnHeureDebutAddAerosol.getText().toString().equalsIgnoreCase("")) {

                                                int heureDebut = Integer.parseInt(spnHeureDebutAddAerosol.getText().toString().replace(" H", ""));
                                                listHeureSelected.clear();
                                                listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heureDebut));

                                            }
                                            typeDetail = ReaWSService.GetTypeDetailTR(codeType);
                                            TraitementSurveillanceRegime prescription = new TraitementSurveillanceRegime();
                                            Client client = new Client();
                                            client.setNumDoss(DossierActivity.numDoss);
                                            prescription.setNumDoss(client);
                                            prescription.setDate(xmlDate);
                                            prescription.setDateDebut(xmlDate);
                                            prescription.setDateFin(xmlDate);
                                            prescription.setCodePosologie(codePosologie);
                                            prescription.setObservation("");
                                            prescription.setUsers(DossierActivity.user.getUserName());
                                            prescription.setCodeMedecin(DossierActivity.user.getCodeMed());
                                            prescription.setCodeType(codeType);

                                            ArrayList<DetailsTraitement> listDetailsTraitement = new ArrayList<>();
                                            for (int i = 0; i < listHeureSelected.size(); i++) {
                                                DetailsTraitement detailTr = new DetailsTraitement();
                                                DetailsTraitementPK detailsTraitementPK = new DetailsTraitementPK();
                                                detailsTraitementPK.setDatePrise(xmlDate);
                                                detailsTraitementPK.setHeurePrise(String.valueOf(listHeureSelected.get(i).getHeure()));
                                                detailTr.setDetailsTraitementPK(detailsTraitementPK);
                                                detailTr.setRetourn(PlanifFunction.getEtatPrescription(String.valueOf(listHeureSelected.get(i).getHeure()), heureDebutFeuille, heureActuelle));
                                                detailTr.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                detailTr.setType(String.valueOf(typeDetail));
                                                detailTr.setQuantite(edtQuantiteEntre.getText().toString());
                                                listDetailsTraitement.add(detailTr);

                                            }


                                            Log.d("AjoutAerosol", listDetailsTraitement.toString());
                                            Log.d("AjoutAerosol", prescription.toString());
                                            if (ReaWSService.CreatePlanificationTSR(prescription, listDetailsTraitement)) {
                                                Alerte.getAlerte(getActivity(), true, "Planification effectuée avec Succés!");

                                            } else {

                                                Alerte.getAlerte(getActivity(), false, "Planification non ajoutée!");

                                            }
                                            Log.d("TAG1fe", "run: ajouuurt 2");
                                        } else {
                                            Log.d("TAG1fe", "run: ajouuurt 3");

                                            if (!spnHeureDebutAddAerosol.getText().toString().equalsIgnoreCase("")) {
                                                int heureDebut = Integer.parseInt(spnHeureDebutAddAerosol.getText().toString().replace(" H", ""));
                                                listHeureSelected.clear();
                                                listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heureDebut));
                                            }
                                            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                                            codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);
                                            typeDetail = ReaWSService.GetTypeDetailTR(codeType);

                                            Log.d("TAG1265","typeDetail: "+typeDetail+" codeType: "+codeType);
                                            codePosologie = aerosols.get(spnAddAerosol.getSelectedItemPosition()).getCode();
                                            ArrayList<DetailsTraitement> listDetailsTraitement = new ArrayList<>();

                                            for (int i = 0; i < listHeureSelected.size(); i++) {
                                                DetailsTraitement detailTr = new DetailsTraitement();
                                                DetailsTraitementPK detailsTraitementPK = new DetailsTraitementPK();
                                                detailsTraitementPK.setDatePrise(xmlDate);
                                                // The update targets the selected row when
                                                // vListTraitementListSelected has entries, and
                                                // otherwise the matching aerosol found above.
                                                if (vListTraitementListSelected.size() > 0) {
                                                    detailsTraitementPK.setNum(vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
                                                } else {
                                                    detailsTraitementPK.setNum(numTr);
                                                }


                                                detailsTraitementPK.setHeurePrise(String.valueOf(listHeureSelected.get(i).getHeure()));
                                                detailTr.setDetailsTraitementPK(detailsTraitementPK);
                                                detailTr.setRetourn(PlanifFunction.getEtatPrescription(String.valueOf(listHeureSelected.get(i).getHeure()), heureDebutFeuille, heureActuelle));
                                                detailTr.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                detailTr.setType(String.valueOf(typeDetail));
                                                detailTr.setObservation("");
                                                detailTr.setQuantite(edtQuantiteEntre.getText().toString());
                                                listDetailsTraitement.add(detailTr);
                                            }
                                            Log.d("prescriptUpdate", listDetailsTraitement.toString());

                                            if (!ReaWSService.CreateDetailPlanification(listDetailsTraitement, "X")) {
                                                Alerte.getAlerte(getActivity(), false, "Planification non ajoutée!");
                                            } else {
                                                Alerte.getAlerte(getActivity(), true, "Planification effectuée avec Succés!");
                                                // Only a successful update redraws the aerosol list
                                                // adapter directly.
                                                vListTraitementSwipeAdapterAerosol.notifyDataSetChanged();

                                            }

                                        }
                                    }

                                    getExpandableAddAerosol();
                                    listHeureSelected.clear();
                                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

                                    vListTraitementSelected = -1;
                                    getPlanificationAddAerosol(true, getActivity());
                                    getButtonAerosol(true);
                                    getHeureDebutAddAerosol(true, getActivity());
                                    getListraitement();
                                    containerAddAerosol.setLayoutParams(layoutParamsHide);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    }
                }).start();


            }
        });

        btnValiderTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                        Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                                        btnValiderTrait.setEnabled(false);
                                    } else {
                                        // A dose that is blank after trimming is refused, and the
                                        // button is kept visible and enabled.
                                        if (spnDose.getText().toString().trim().equalsIgnoreCase("")) {
                                            Alerte.getAlerte(getActivity(), false, "Veuillez saisir la dose !");
                                            btnValiderTrait.setEnabled(true);
                                            btnValiderTrait.setVisibility(View.VISIBLE);

                                        } else {
                                            if (btnValiderTrait.getTag().toString().equals("0")) {

                                                // Creation requires a doctor; an empty doctor entry
                                                // is refused.
                                                if (spnMedecinTrait.getSelectedItem().toString().equalsIgnoreCase("")) {
                                                    Alerte.getAlerte(getActivity(), false, "Merci de choisir un médecin");
                                                } else {


                                                    if (posologieSelected.getCodePosologie() != "") {
                                                        // Blocking is measured in seconds: the user is
                                                        // blocked while dateBlockage + TEMPS_BLOCAGE is
                                                        // later than now. For example, dateBlockage 1000
                                                        // with TEMPS_BLOCAGE 300 blocks until 1300, and the
                                                        // message shows the date built from 1300000 ms.
                                                        long tempsActuel = System.currentTimeMillis() / 1000L;
                                                        user = userDAO.getUserByCodeCli(DossierActivity.codCli);


                                                        String calculdate = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L);

                                                        if (user.getBlocked() && ((user.getDateBlockage() + Config.TEMPS_BLOCAGE) > tempsActuel)) {
                                                            Toast t = Toast.makeText(getActivity(), "Vous êtes bloqué jusqu'à " + calculdate, Toast.LENGTH_LONG);
                                                            t.show();

                                                        } else {

                                                            // Once the block has expired, or was never set, it
                                                            // is cleared and saved, so the next check starts
                                                            // from an unblocked user.
                                                            user.setBlocked(false);
                                                            user.setDateBlockage(0L);
                                                            userDAO.updateUser(user);
                                                            Intent intent;
                                                            DossierSoinWSService.Connection(clinique.getUrlServer(user));

                                                            authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                            // A null user name means authentication failed, and
                                                            // nothing further happens.
                                                            if (authentification.getUserName() != null) {

                                                                // Builds with IS_VERSION_CHAMBRE skip the PIN step
                                                                // and validate directly.
                                                                if (Config.IS_VERSION_CHAMBRE) {
                                                                    callValidationPrescription(PlanificationFragment.this);

                                                                } else {

                                                                    // An empty PIN (anyType{} counts as empty) sends the
                                                                    // user to create one first. Otherwise authentication
                                                                    // goes on with the existing PIN.
                                                                    if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                                                                        intent = new Intent(getActivity(), AjoutPinActivity.class);
                                                                        intent.putExtra("userName", user.getUserName());
                                                                        intent.putExtra("codCli", DossierActivity.codCli);

                                                                        startActivityForResult(intent, requestCodeAjout);
                                                                    } else {
                                                                        callAuthentifaction(PlanificationFragment.this);

                                                                    }
                                                                }

                                                            }

                                                        }


                                                    } else {
                                                        Alerte.getAlerte(getActivity(), false, "Veuillez ajouter un traitement !");
                                                    }


                                                }
                                            } else {
                                                // Modification path: the button is hidden and
                                                // disabled before any check. No Connection call is
                                                // made on this path, so DossierSoinWSService uses
                                                // the server it was last connected to.
                                                btnValiderTrait.setVisibility(View.INVISIBLE);
                                                btnValiderTrait.setEnabled(false);
                                                long tempsActuel = System.currentTimeMillis() / 1000L;
                                                user = userDAO.getUserByCodeCli(DossierActivity.codCli);


                                                String calculdate = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L);

                                                if (user.getBlocked() && ((user.getDateBlockage() + Config.TEMPS_BLOCAGE) > tempsActuel)) {
                                                    Toast t = Toast.makeText(getActivity(), "Vous êtes bloqué jusqu'à " + calculdate, Toast.LENGTH_LONG);
                                                    t.show();

                                                } else {

                                                    user.setBlocked(false);
                                                    user.setDateBlockage(0L);
                                                    userDAO.updateUser(user);
                                                    Intent intent;
                                                    authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                    if (authentification.getUserName() != null) {

                                                        if (Config.IS_VERSION_CHAMBRE) {
                                                            callModificationPrescription(PlanificationFragment.this);

                                                        } else {

                                                            if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                                                                intent = new Intent(getActivity(), AjoutPinActivity.class);
                                                                intent.putExtra("userName", user.getUserName());
                                                                intent.putExtra("codCli", DossierActivity.codCli);

                                                                startActivityForResult(intent, requestCodeAjout);
                                                            } else {
                                                                // The stored PIN is passed to the validation screen,
                                                                // whose result arrives under
                                                                // requestCode_ValidationPinModification.
                                                                intent = new Intent(getActivity(), ValidationPinActivity.class);
                                                                intent.putExtra("codePin", authentification.getCodePin());
                                                                intent.putExtra("userName", user.getUserName());
                                                                intent.putExtra("codCli", DossierActivity.codCli);
                                                                startActivityForResult(intent, requestCode_ValidationPinModification);

                                                            }
                                                        }

                                                    }

                                                }

                                            }
                                        }
                                    }
                                    // Re-enabled on every path that reaches this line, including
                                    // after the authorised-exit branch disabled it. Visibility is
                                    // not restored by this line.
                                    btnValiderTrait.setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();


            }
        });


        btnValiderPousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                        Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                                        btnValiderPousse.setEnabled(false);
                                    } else {
                                        if (spnDosePousse.getText().toString().trim().equalsIgnoreCase("")) {
                                            Alerte.getAlerte(getActivity(), false, "Veuillez saisir la dose !");
                                            btnValiderPousse.setEnabled(true);
                                            btnValiderPousse.setVisibility(View.VISIBLE);

                                        } else {
                                            if (btnValiderPousse.getTag().toString().equals("0")) {

                                                if (spnMedecinPousse.getSelectedItem().toString().equalsIgnoreCase("")) {
                                                    Alerte.getAlerte(getActivity(), false, "Merci de choisir un médecin");
                                                } else {


                                                    if (posologieSelected.getCodePosologie() != "") {

                                                        // In create mode the button is hidden only after the
                                                        // doctor and posology checks pass, so a refused
                                                        // attempt leaves it usable.
                                                        btnValiderPousse.setVisibility(View.INVISIBLE);
                                                        btnValiderPousse.setEnabled(false);
                                                        long tempsActuel = System.currentTimeMillis() / 1000L;
                                                        user = userDAO.getUserByCodeCli(DossierActivity.codCli);


                                                        String calculdate = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L);

                                                        if (user.getBlocked() && ((user.getDateBlockage() + Config.TEMPS_BLOCAGE) > tempsActuel)) {
                                                            Toast t = Toast.makeText(getActivity(), "Vous êtes bloqué jusqu'à " + calculdate, Toast.LENGTH_LONG);
                                                            t.show();

                                                        } else {

                                                            user.setBlocked(false);
                                                            user.setDateBlockage(0L);
                                                            userDAO.updateUser(user);
                                                            Intent intent;
                                                            DossierSoinWSService.Connection(clinique.getUrlServer(user));

                                                            authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                            if (authentification.getUserName() != null) {

                                                                if (Config.IS_VERSION_CHAMBRE) {
                                                                    callValidationPousse(PlanificationFragment.this);

                                                                } else {

                                                                    if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                                                                        intent = new Intent(getActivity(), AjoutPinActivity.class);
                                                                        intent.putExtra("userName", user.getUserName());
                                                                        intent.putExtra("codCli", DossierActivity.codCli);

                                                                        // The Pousse form uses request codes distinct from
                                                                        // the treatment form's, so the two forms' PIN
                                                                        // results can be told apart.
                                                                        startActivityForResult(intent, requestCodeAjoutPousse);
                                                                    } else {
                                                                        intent = new Intent(getActivity(), ValidationPinActivity.class);
                                                                        intent.putExtra("codePin", authentification.getCodePin());
                                                                        intent.putExtra("userName", user.getUserName());
                                                                        intent.putExtra("codCli", DossierActivity.codCli);
                                                                        startActivityForResult(intent, requestCode_ValidationPinPousse);

                                                                    }
                                                                }

                                                            }

                                                        }

                                                    } else {
                                                        Alerte.getAlerte(getActivity(), false, "Veuillez ajouter un traitement !");
                                                    }


                                                }
                                            } else {
                                                btnValiderPousse.setVisibility(View.INVISIBLE);
                                                btnValiderPousse.setEnabled(false);
                                                long tempsActuel = System.currentTimeMillis() / 1000L;
                                                user = userDAO.getUserByCodeCli(DossierActivity.codCli);


                                                String calculdate = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L);

                                                if (user.getBlocked() && ((user.getDateBlockage() + Config.TEMPS_BLOCAGE) > tempsActuel)) {
                                                    Toast t = Toast.makeText(getActivity(), "Vous êtes bloqué jusqu'à " + calculdate, Toast.LENGTH_LONG);
                                                    t.show();

                                                } else {

                                                    user.setBlocked(false);
                                                    user.setDateBlockage(0L);
                                                    userDAO.updateUser(user);
                                                    Intent intent;
                                                    authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                    if (authentification.getUserName() != null) {

                                                        if (Config.IS_VERSION_CHAMBRE) {
                                                            callModificationPousse(PlanificationFragment.this);

                                                        } else {

                                                            if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                                                                intent = new Intent(getActivity(), AjoutPinActivity.class);
                                                                intent.putExtra("userName", user.getUserName());
                                                                intent.putExtra("codCli", DossierActivity.codCli);

                                                                startActivityForResult(intent, requestCodeAjoutPousse);
                                                            } else {
                                                                intent = new Intent(getActivity(), ValidationPinActivity.class);
                                                                intent.putExtra("codePin", authentification.getCodePin());
                                                                intent.putExtra("userName", user.getUserName());
                                                                intent.putExtra("codCli", DossierActivity.codCli);
                                                                startActivityForResult(intent, requestCode_ValidationPinModificationPousse);
                                                            }
                                                        }

                                                    }

                                                }

                                            }
                                        }
                                    }

                                    // Re-enabled on every path that reaches this line, including
                                    // after the authorised-exit branch disabled it. Visibility is
                                    // not restored by this line.
                                    btnValiderPousse.setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();


            }
        });
        btnDate.setOnClickListener(new SwitchClickListener(2, this));
        btnDatePousse.setOnClickListener(new MultiClickListener(3, this));
        btnDateDebutTraitement.setOnClickListener(new RouterClickListener(4, this));
        edtDateDebutTraitement.setOnClickListener(new IndexedClickListener(2, this));

        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Any change to type, quality or group rebuilds the transfusion observation text.
                setTextObservationSang();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spnQualite.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setTextObservationSang();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spnGroupe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                setTextObservationSang();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Volume and speed share one watcher per form. edtTest, edtPoche, edtQuantite and
        // edtQuantiteEntre share MNTWatcherr.
        edtVolume.addTextChangedListener(MNTWatcherrPSE);
        edtVitesse.addTextChangedListener(MNTWatcherrPSE);
        edtVolumePousse.addTextChangedListener(MNTWatcherrPSEPousse);
        edtVitessePousse.addTextChangedListener(MNTWatcherrPSEPousse);
        edtTest.addTextChangedListener(MNTWatcherr);
        edtPoche.addTextChangedListener(MNTWatcherr);
        edtQuantite.addTextChangedListener(MNTWatcherr);
        edtQuantiteEntre.addTextChangedListener(MNTWatcherr);

        return view;
    }


}
