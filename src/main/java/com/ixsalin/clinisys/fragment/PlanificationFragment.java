/*
 * Drives the planning screen of one patient file. Eight list sections show the open sheet's
 * planned items by category, and a set of forms adds or modifies entries, exits, surveillances,
 * treatments, syringe-pump prescriptions, blood transfusions, diets and aerosols. Nearly all
 * views, lists and the selection state are static fields, so static show* and get* helpers can
 * switch the visible container, refill spinners and reset forms from listeners, adapters and
 * activity results. onCreateView binds views through setupView and resets state in initalise. When
 * the server answers, it loads reference data and calls getListraitement, whose AsyncTask fetches
 * the sheet and splits it into one swipe adapter per category. Validate buttons post their work to
 * the UI thread through handler, call the web services, reset the form and reload the list;
 * treatment and pump saves may first pass through a PIN activity whose answer arrives in
 * onActivityResult.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.AjoutPinActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.HeurePlanifPosologieActivity;
import com.ixsalin.clinisys.activity.HeurePlanificationActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.activity.ValidationPinActivity;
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
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Aerosol;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.DetailsTraitement;
import com.ixsalin.clinisys.service.DetailsTraitementPK;
import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.Prescription;
import com.ixsalin.clinisys.service.QualiteTransfusion;
import com.ixsalin.clinisys.service.Regime;
import com.ixsalin.clinisys.service.Repas;
import com.ixsalin.clinisys.service.Traitement;
import com.ixsalin.clinisys.service.TraitementSurveillanceRegime;
import com.ixsalin.clinisys.service.TransfusionSanguine;
import com.ixsalin.clinisys.service.TypeTransfusion;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.service.VoieAdministration;
import com.ixsalin.clinisys.service.VuFavorisPosologieMedecinpc;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.CodeType;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.PlanifFunction;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import com.ixsalin.clinisys.utils.ErrorLogger;

import net.cachapa.expandablelayout.ExpandableLayout;

public class PlanificationFragment extends Fragment {
    /**
     * Set to the hosting activity in onCreateView. Static helpers and listeners that get no
     * Context argument use it, for example getDetailModifPousse, the pump unit adapter and the
     * grid listeners, so it must be set before any of them runs.
     */
    public static Context context;
    /**
     * container1 holds the entry, exit and surveillance form. Containers 2 to 8, together with
     * containerAerosol, are the list sections that showListe reveals at once.
     */
    public static LinearLayout container1, container2,
            container3, container4, container5, container6, container7, container8;
    /**
     * Except containerAerosol, which is a list section, each container here holds one form. The
     * show methods display at most one form container at a time.
     */
    public static LinearLayout containerAerosol, containerAddAerosol, containerTrait, linearLayoutPendant, containerSang,
            containerReg, containerPousse;
    /**
     * Form title labels. txtTitleAction also acts as a state flag: the designation and grid
     * listeners test it for "Ajout préscription", the text getButton(true) writes, to know the
     * command form is in add mode.
     */
    static TextView txtTitleAction, txtTitleActionSang, txtTitleActionRegime, txtTitleActionAddAerosol, txtTitleActionPousse, txtTitleActionTrait;
    /**
     * The Liste* layouts fold the eight list sections, while expandableCommande*, expandableSang
     * and expandableRegime fold the forms. The getExpandable* toggles read isExpanded on a form's
     * layout, so that state decides whether the next tap opens the form or returns to the lists.
     */
    public static ExpandableLayout expandableCommande, expandableCommandePousse, expandableListePousse,
            expandableSang, expandableListeSang, expandableRegime, expandableListeReg, expandableListeEntree, expandableListeSortie, expandableListeSurv,
            expandableListeAerosol, expandableListeTrait,
            expandableCommandeTrait, expandableCommandeAddAerosol;
    /**
     * Arrow icons beside each section. The show methods and toggles swap their images to mirror
     * the expanded state, using drawable arrows in most places and mipmap chevrons in showSang and
     * the list toggles.
     */
    public static ImageView imgCommande, imgCommandePousse, imgListPousse,
            imgSang, imgListSang, imgReg, imgListCmdEntree, imgListCmdSortie, imgListCmdSurv,
            imgListCmdAerosol, imgListCmdTrait, imgAerosol, imgListCmdReg, imgCommandeTrait, imgCommandeAddAerosol;
    /**
     * One planning grid per form. All of them share planificationAdapter and
     * planificationSelected, so the grid most recently bound by a getPlanification* call owns the
     * adapter that the click listeners notify.
     */
    public static GridView gvPlanification, gvPlanificationPousse,
            gvPlanificationSang, gvPlanificationTrait, gvPlanificationAddAerosol;
    /**
     * Replaced by every getPlanification* method and by the getDetailModif* methods. Grid
     * listeners set planificationSelected and then call notifyDataSetChanged on whichever instance
     * is current.
     */
    public static PlanificationAdapter planificationAdapter;
    static ChipGroup chipsRepas;
    /**
     * edtDateDebutTraitement holds the treatment start date as dd/MM/yyyy. validation_Prescription
     * converts it with DateFunction.getStringToDate and also sends the raw string.
     */
    static EditText edtPoche, edtDateDebutTraitement;
    static LinearLayout linPSE, linPSEPousse;
    /**
     * Text fields of the forms. txtPosologie and txtPosologiePousse hold the generated posology
     * summary that remplirPosologie and remplirPosologiePousse rewrite on every change. Saves send
     * that summary followed by the matching observation text.
     */
    static EditText txt_DateFin, txt_DateFinPousse, txtObservation, txtObservationSang, txtObservationReg, txtPendant, txtPendantPousse,
            edtQuantite, edtQuantiteEntre, txtPosologie, edtVolume, edtVitesse,
            edtVolumePousse, edtVitessePousse, edtTest, txtPosologiePousse, txtObservationPousse,
            txtObservationTrait;
    static EntreeAdapter entreeAdapter;
    /**
     * spnHeureDebut holds a single label built by getHeureDebut. The command-form save parses that
     * label unless it lists several hours separated by commas.
     */
    public static Spinner spnHeureDebut, spnVoie, spnVoiePousse, spnUnitePousse;
    /**
     * Designation fields of the treatment and pump forms. Their suggestions come from
     * traitPosologieList, and picking one sets posologieSelected.
     */
    static AutoCompleteTextView spnDesignationPousse, spnDesignationTrait;
    /**
     * Autocomplete fields used as editable drop-downs. A touch listener opens the suggestion list,
     * and each pick or edit rebuilds the posology summary.
     */
    public static AutoCompleteTextView spnUnite, spnDose, spnDosePousse, txt_a_prendre, txt_a_prendrePousse;
    /**
     * Start-hour fields holding text such as "8 H". Tapping one opens an hour-picker activity
     * instead of the keyboard, and saves strip " H" before parsing the number.
     */
    public static EditText spnHeureDebutTrait, spnHeureDebutSang, spnHeureDebutPousse, spnHeureDebutAddAerosol;
    /**
     * Meal labels chosen in the diet form, kept in the same order and count as the chips in
     * chipsRepas. The diet save joins them with commas.
     */
    static ArrayList<String> repasList = new ArrayList<>();
    /**
     * Meal types loaded from the server by getRegime. The meal spinner shows them after a blank
     * first entry.
     */
    static ArrayList<Repas> repass = new ArrayList<>();
    /**
     * Blood-transfusion spinners filled by getTranfusionSanguine. Their selections feed both the
     * observation text and the transfusion record.
     */
    static Spinner spnGroupe, spnType, spnQualite;
    /**
     * Diet list from the server. The save finds the chosen diet's code by matching its designation
     * here, because the spinner labels skip empty designations and so do not share these indexes.
     */
    static ArrayList<Regime> regimes = new ArrayList<>();
    /**
     * Searchable spinners. spnDesignation's positions equal traitementList indexes and
     * spnAddAerosol's equal aerosols indexes, and both lists start with a blank placeholder at
     * position 0.
     */
    static SearchableSpinner spnRegime, spnRepas, spnDesignation, spnAddAerosol;
    /**
     * Doctor spinners. Their labels are built from listMedecin in the same order, so a selected
     * position is used directly as a listMedecin index when the prescribing doctor's code is sent.
     */
    public static SearchableSpinner spnMedecinTrait, spnMedecinPousse, spnMedecinSang;
    /**
     * Shared by the three date pickers. Each picker opens on the date held here and stores the
     * picked date back, so the next picker opens on the last choice; initalise resets it to now.
     */
    public static Calendar calendar;
    /**
     * Sheet start hour read from the server parameter "HeureDebutFeuille". initalise empties it,
     * so the edit paths that parse it with Integer need the server load in onCreateView to have
     * run first.
     */
    public static String heureDebutFeuille;
    /**
     * Menu icon beside the command-form title. It opens the entry, exit and surveillance popup,
     * and getDesignation disables it while an existing row is being edited.
     */
    static ImageView btnMenu;
    /**
     * Prescription being modified in the treatment or pump form, set by getDetailModifPosologie
     * and getDetailModifPousse. modification_Prescription and modification_Pousse take its
     * treatment number and route from here.
     */
    public static Prescription prescriptionSelected;
    /**
     * Every row of the open sheet, refilled by BigAfficheListeListTraitments on the UI thread. It
     * is handed to each swipe adapter and searched by PlanifFunction to recover an edited row's
     * planning and start hours.
     */
    public static ArrayList<VListTraitement> vListTraitement = new ArrayList<VListTraitement>();
    // initialisation list of prescription selected
    public static ArrayList<VListTraitement> vListTraitementListSelected = new ArrayList<VListTraitement>();

    /**
     * Hours to plan. Mode changes and cancels reset it to one Heure for heureActuelle. When the
     * start-hour text holds a single hour, saves replace it with
     * PlanifFunction.getPlanificationFromGrid(planificationSelected, hour), and each entry then
     * becomes one DetailsTraitement line.
     */
    public static ArrayList<Heure> listHeureSelected = new ArrayList<>();
    /**
     * Index of the selected list row, or -1 when none is selected.
     *
     * Index into vListTraitementListSelected of the row being edited. The cancel methods set it to
     * -1 when returning to add mode.
     *
     * Index into vListTraitementListSelected, or -1 when no row is selected; every validate resets
     * it to -1.
     */
    public static int vListTraitementSelected = -1;
    /**
     * Selected cell of the current planning grid. PlanifFunction.getNbrPlanif turns it into the
     * number of doses per day, which is sent on save and shown as "N fois par jour".
     * getPlanification sets -1 when the edited row has no regular planning, so no cell is
     * selected.
     */
    public static int planificationSelected = 0;
    /**
     * Current hour as text, "7" until DossierSoinWSService.GetHour replaces it in onCreateView. It
     * is parsed with Integer.valueOf wherever the hour list is reset.
     */
    public static String heureActuelle = "7";
    /**
     * Sheet date from GetDateFeuille, kept as text. It is the default treatment start date, part
     * of every posology summary, the base for end dates computed from a duration, and the date the
     * loading task opens.
     */
    static String dateFeuille = "";
    public static Boolean is_medecin = false;
    /**
     * Category code of the command form: "G" for entries, "3" for exits, "1" for surveillances,
     * "S" for blood, "R" for diets, "E" for aerosols, and "0" for treatments in edit mode.
     * CodeType turns it, together with optionVersion and the file's nature, into codeType for
     * saves.
     */
    public static String modeType = "G";
    /**
     * Rows inside the treatment form (no suffix) and the pump form (Pousse suffix). The show
     * methods hide them in edit mode and show them in add mode. The LDate rows work the other way
     * round and are visible only when editing.
     */
    public static LinearLayout LDate, LinearLayoutVoie, LDatePousse, LinearLayoutVoiePousse, Lmedecin, LmedecinPousse,
            Linlay_food, Linlay_foodPousse;
    /**
     * designationPosologieIsSelected is set when the user touches a posology field and cleared
     * when a suggestion is picked or the list is reloaded. The debounced search only queries the
     * server while it is true, so setText calls made by the code do not start a search.
     */
    public static Boolean autoCompleteMedecinIsSelected = false, designationPosologieIsSelected = false;
    /**
     * A 0×0 size makes a view take no room in its parent. The show variant fills the parent's
     * width and wraps its content height. Both instances are static and shared by every view they
     * are applied to.
     *
     * Visibility is switched by swapping these two LayoutParams objects rather than by
     * setVisibility. Both must be assigned before any show method runs.
     */
    public static LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0),
            layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public static LinearLayout linearLayoutPendantPousse;
    /**
     * Validate buttons carry a tag set by the getButton* methods: 0 for adding and 1 for
     * modifying. Their click handlers branch on getTag().toString() being "0".
     */
    static Button btnValider, btnValiderAddAerosol, btnValiderReg, btnValiderSang, btnAnnuler, btnAnnulerAddAerosol, btnAnnulerReg, btnAnnulerSang, btnValiderTrait, btnAnnulerTrait,
            btnValiderPousse, btnAnnulerPousse, btnArreter;
    static AerosolAdapter aerosolAdapter;
    public static TextView txtHeureDebut, txtHeureDebutSang;
    /**
     * Entries list view, backed by vListTraitementSwipeAdapterEntree.
     */
    ListView listTraitement;
    /**
     * List passed with the last row action started through startActivityForResult(int,
     * VListTraitement, int, ArrayList). onActivityResult hands it back to the treatment adapter
     * for the cancel-stop and delete actions.
     */
    ArrayList<VListTraitement> list;
    MedecinAdapter medecinAdapter;
    DatePickerDialog datePickerDialog;
    View btnDate, btnDateDebutTraitement, btnDatePousse;
    /**
     * Designations shown by spnDesignation, with a blank placeholder first. A save reads the code
     * at the spinner's selected position.
     */
    static ArrayList<Traitement> traitementList = new ArrayList<>();
    /**
     * Doctors from the server, in spinner order. AfficheMedecinTrait, AfficheMedecinPousse and
     * getTranfusionSanguine each replace it with a fresh list.
     */
    static ArrayList<Medecin> listMedecin = new ArrayList<>();
    static ArrayList<TypeTransfusion> typeTransfusions = new ArrayList<>();
    static ArrayList<QualiteTransfusion> qualiteTransfusions = new ArrayList<>();
    static ArrayList<String> groupList = new ArrayList<>();
    /**
     * Favourite posologies offered by the treatment and pump designation fields. Both fields share
     * this list, so loading suggestions for one form replaces those of the other.
     */
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologieList = new ArrayList<>();
    /**
     * Aerosols in spinner order, blank entry first, filled by getAerosol.
     */
    static ArrayList<Aerosol> aerosols = new ArrayList<>();
    /**
     * posologieAdapter is rebuilt every time suggestions are loaded for either form.
     */
    static PosologieAdapter posologieAdapter, posologieAdapterPousse;
    /**
     * Row targeted by the pending row action. It is set together with position_delete and list.
     */
    VListTraitement traitement;
    /**
     * Position of that row in its list, -1 until a row action starts. onActivityResult passes it
     * back to the adapter for request codes 100, 200 and 300.
     */
    int position_delete = -1;
    /**
     * prescriptionSelectionFromPopUp becomes true right after a suggestion is picked. The watchers
     * reset it to false after any later edit.
     */
    Boolean medecinSelectionFromPopUp = false, prescriptionSelectionFromPopUp = false;
    /**
     * Posology chosen from the suggestions; a fresh object until the user picks one. Its code
     * becomes the prescription's code on save.
     */
    VuFavorisPosologieMedecinpc posologieSelected = new VuFavorisPosologieMedecinpc();
    /**
     * Last authentication answer from the web service. The PIN flows read its user name and PIN
     * from here.
     */
    Authentification authentification = new Authentification();
    //entrée
    ArrayList<VListTraitement> vListTraitementEntree = new ArrayList<>();
    /**
     * Per-category slices of vListTraitement, each backing one list view through its own swipe
     * adapter. The loading task clears and refills all eight.
     */
    ArrayList<VListTraitement> vListTraitementSortie = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSurv = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementTrait = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementPousse = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementSang = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementReg = new ArrayList<>();
    ArrayList<VListTraitement> vListTraitementAerosol = new ArrayList<>();

    /**
     * List views of the categories other than entries, each bound to one swipe adapter on every
     * reload.
     */
    ListView lvPrescSortie, lvPrescSurv, lvPrescPousse, lvSang, lvReg, lvAerosol, lvPrescTrait;
    ArrayList<Medecin> medecinList = new ArrayList<Medecin>();
    ImageView addEntree, addSortie, addSurv, addTrait, addPousse, addSang, addReg, addAerosol;
    Bundle bundle = new Bundle();
    /**
     * Patient record read from the local ClientDAO by file number and clinic code. Its doctor code
     * decides the fallback position pos.
     */
    Client client = new Client();
    /**
     * Clinic of the active local user, read in onCreateView. getListraitement and the PIN flows
     * take the server URL from it.
     */
    Clinique clinique = new Clinique();
    static TextView txtTitle;
    TextView txtTitreVlistEntree, txtTitreVlistSortie, txtTitreVlistSurv,
            txtTitreVlistTrait, txtTitreVlistPousse, txtTitreVlistSang, txtTitreVlistReg, txtTitreVlistAerosol;
    /**
     * Shared by both route spinners, so a position in either one is an index into
     * voieAdministrationList.
     */
    VoieAdministrationAdapter voieAdministrationAdapter;
    /**
     * Rebuilt by clearListTrait and by the loading task each time the sheet reloads. Static
     * helpers call notifyDataSetChanged on them, so they must exist before any cancel helper runs.
     */
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterEntree, vListTraitementSwipeAdapterSotie, vListTraitementSwipeAdapterSurv,
            vListTraitementSwipeAdapterTrait, vListTraitementSwipeAdapterPousse, vListTraitementSwipeAdapterSang, vListTraitementSwipeAdapterReg, vListTraitementSwipeAdapterAerosol;
    static ArrayList<VuFavorisPosologieMedecinpc> traitPosologiePousse = new ArrayList<>();
    /**
     * Single-label backing list for spnHeureDebut, cleared and refilled by getHeureDebut.
     */
    static List<String> listHeureString = new ArrayList<>();
    /**
     * Administration routes from the server after a blank entry at 0, in the order both route
     * spinners show.
     */
    static ArrayList<VoieAdministration> voieAdministrationList = new ArrayList<>();
    /**
     * Units for the pump unit spinner, blank first, filled in onCreateView. getDetailModifPousse
     * looks up a prescription's unit here to select it.
     */
    static ArrayList<String> listUnite = new ArrayList<>();
    ScrollView scrollView;
    /**
     * Active local user, read from UserDAO in onCreateView and again before each save. Its stored
     * credentials are checked against the server before treatment and pump saves.
     */
    User user = new User();
    String mSearchString;
    LinearLayout mainLayout;
    /**
     * Root view inflated in onCreateView. setupView and the mode methods look up views from it.
     */
    View view;
    /**
     * Request codes for startActivityForResult, dispatched in onActivityResult.
     * requestCode_HeureDebut is shared by the treatment, pump and aerosol hour fields, so one
     * picked hour is written into all three. Row actions use the codes 100, 200 and 300 supplied
     * by the caller.
     */
    int requestCode_HeureDebutSang = 6;
    int requestCode_HeureDebut = 1;
    int requestCode_ValidationPin = 2;
    int requestCodeAjout = 3;
    int requestCode_ValidationPinModification = 4;
    int requestCode_ValidationPinPousse = 7;
    int requestCodeAjoutPousse = 8;
    int requestCode_ValidationPinModificationPousse = 9;
    Medecin medecinSelected = new Medecin();
    /**
     * Route last picked in either route spinner or taken from a posology suggestion. Both forms
     * share it, and remplirPosologie and remplirPosologiePousse test its designation for "PSE".
     */
    VoieAdministration voieAdministrationSelected = new VoieAdministration();
    /**
     * Pump unit from the last spinner selection.
     */
    String unitePousse = "";
    /**
     * Working values of a save: codeType comes from CodeType, typeDetail from
     * GetTypeDetailTR(codeType), and codePosologie is the item's code.
     */
    String codeType = "", typeDetail = "", codePosologie = "";
    /**
     * Sheet date converted by DateFunction.getStringToDate. It is used as date, start and end of
     * command, blood, diet and aerosol prescriptions and as the date of every detail line.
     */
    String xmlDate = "";


    /**
     * Created with the fragment on the main thread. Runnables that the click handlers' worker
     * threads post to it therefore run on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Option value read by GetOptionVersionByCode in onCreateView. It is passed to CodeType, and
     * in validation_Prescription the value "N" replaces the route sent as voie with "AX".
     */
    String optionVersion = "";

    /**
     * Current sheet-loading task. An AsyncTask runs only once, so getListraitement creates a new
     * instance on every reload; this first instance lets getStatus be read before any load has
     * happened.
     */
    BigAfficheListeListTraitments bigAfficheListeListTraitments = new BigAfficheListeListTraitments(0);


    UserDAO userDAO;
    ClientDAO clientDAO;
    CliniqueDAO cliniqueDAO;

    /**
     * Index of the patient's doctor in listMedecin, found after the server load in onCreateView;
     * -1 until then. The doctor spinners fall back to it when the user's own doctor code is not in
     * the list.
     */
    int pos = -1;

    /**
     * Pads day and month to two digits and adds 1 to Calendar's zero-based month, so day 5 of
     * Calendar month 2 gives "05/03/" followed by the year, which DecimalFormat prints in full.
     * Any exception, such as a null calendar, is logged and "" is returned.
     */
    public static String getDateString(Calendar calendar) {

        String date = "";
        DecimalFormat format;

        try {

            format = new DecimalFormat("00");

            date = format.format(calendar.get(Calendar.DAY_OF_MONTH)) + "/" + format.format(calendar.get(Calendar.MONTH) + 1) + "/" + format.format(calendar.get(Calendar.YEAR));

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return date;
    }

    /**
     * Time of the last accepted touch on spnHeureDebut, from SystemClock.elapsedRealtime. Touches
     * within 2000 ms of it are dropped.
     */
    private long mLastClickTime = 0;


    /**
     * Returns the index of the first doctor whose code equals codeMedecin after both are trimmed,
     * ignoring case, or -1. A null code or entry throws inside the loop; the exception is logged
     * and -1 comes back, since no match was recorded before it.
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
     * Same search over sheet rows by posology code. The designation item-click handlers use it to
     * refuse a medicine already present in the form's category list.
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
     * Same search as shearchCodeMedecinPosition, but by doctor name instead of code.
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
     * Rebuilds the blood-transfusion observation after every edit of the fields it is added to at
     * the end of onCreateView. Only NumberFormatException is swallowed.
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

            try {
                setTextObservationSang();


            } catch (NumberFormatException nfe) {

            }
        }

    }

    /**
     * Rebuilds the treatment posology summary after edits of the volume or speed fields.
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
     * Rebuilds the pump posology summary after edits of its volume or speed fields.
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

    /**
     * One instance of each watcher, shared by all the fields it is added to at the end of
     * onCreateView.
     */
    private MNTWatcherr MNTWatcherr = new MNTWatcherr();
    private MNTWatcherrPSE MNTWatcherrPSE = new MNTWatcherrPSE();
    private MNTWatcherrPSEPousse MNTWatcherrPSEPousse = new MNTWatcherrPSEPousse();

    // Charge la liste des médecins dans le spinner et sélectionne le médecin de l'utilisateur
    private void AfficheMedecinPousse() {

        // Runs the doctor query on the calling thread. listMedecin is replaced and the labels are
        // added in the same order, so spinner position i is listMedecin index i, which
        // validation_Pousse relies on. Any exception is logged.
        try {

            listMedecin.clear();

            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            listMedecin = DossierSoinWSService.getListMedecinLikeNomMed("");

            ArrayList<String> nom = new ArrayList<String>();
            for (int i = 0; i < listMedecin.size(); i++) {

                nom.add(listMedecin.get(i).getNomMed());
            }
            ArrayAdapter adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, nom);

            spnMedecinPousse.setAdapter(adapter);

            String codMedecin = user.getCodeMed();

            boolean medecinTrouve = false;
            // The loop does not stop at the first match, so if several doctors share the user's
            // code the last one is selected.
            for (int j = 0; j < listMedecin.size(); j++) {
                if (listMedecin.get(j).getCodMed().equalsIgnoreCase(codMedecin)) {
                    spnMedecinPousse.setSelection(j);
                    medecinTrouve = true;
                }
            }

            // With no match, the selection falls back to pos, the patient's doctor found in
            // onCreateView.
            if (!medecinTrouve)
                spnMedecinPousse.setSelection(pos);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }

    }


    private void AfficheMedecinTrait() {

        // Same doctor load for the treatment form. validation_Prescription reads listMedecin at
        // spnMedecinTrait's position, so the list and the labels must stay in this order.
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

            boolean medecinTrouve = false;
            for (int j = 0; j < listMedecin.size(); j++) {
                if (listMedecin.get(j).getCodMed().equalsIgnoreCase(codMedecin)) {
                    spnMedecinTrait.setSelection(j);
                    medecinTrouve = true;
                }
            }

            if (!medecinTrouve)
                spnMedecinTrait.setSelection(pos);

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }


	
	//search voie administration by code
	public static int shearchVoiePosition(ArrayList<VoieAdministration> list, String recherche) {
		// Returns the first index whose route code equals recherche after both are trimmed,
		// ignoring case. Returns -1 when nothing matches or an exception occurs, for example on a
		// null code.
		int pos = -1;
		try {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getCodeVoie().trim().equalsIgnoreCase(recherche.trim())) {
					return (i);
				} 
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return pos;
	}
	//afficher l'ajout d'aerosol
	public static void showAddAerosol() {
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		// Like every show method, this writes all fourteen containers, so the screen it produces
		// does not depend on what was visible before. Only containerAddAerosol is shown.
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsShow);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		// The aerosol view also shows the pump form's food, route, duration and doctor rows and
		// hides its date row, the same row settings that showPousse applies.
		Linlay_foodPousse.setLayoutParams(layoutParamsShow);
		LinearLayoutVoiePousse.setLayoutParams(layoutParamsShow);
		linearLayoutPendantPousse.setLayoutParams(layoutParamsShow);
		LmedecinPousse.setLayoutParams(layoutParamsShow);
		LDatePousse.setLayoutParams(layoutParamsHide);
			
		
		//masquer les expandables
		expandableCommande.setExpanded(false);
		expandableListeEntree.setExpanded(false);			
		expandableListeSortie.setExpanded(false);
		expandableListeSurv.setExpanded(false);
		expandableListeTrait.setExpanded(false);
		expandableListePousse.setExpanded(false);
		expandableListeSang.setExpanded(false);
		expandableListeReg.setExpanded(false);
		expandableListeAerosol.setExpanded(false);
		
		expandableCommandeTrait.setExpanded(false);
		expandableCommandePousse.setExpanded(false);
		// expandableCommandeAddAerosol is the only section given setExpanded(true). Its arrow
		// below is set to arrowdown to match.
		expandableCommandeAddAerosol.setExpanded(true);
		expandableSang.setExpanded(false);
		expandableRegime.setExpanded(false);
		//reset
		imgCommandePousse.setImageResource(R.drawable.arrowright);
		imgCommandeAddAerosol.setImageResource(R.drawable.arrowdown);
		imgCommandeTrait.setImageResource(R.drawable.arrowright);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		// The pump form's unit and route spinners are re-enabled here, because
		// getDetailModifPousse locks them while editing.
		spnUnitePousse.setEnabled(true);
		spnVoiePousse.setEnabled(true);
        
	}//showAddAerosol
	//afficher les listes des traitements
	public static void showListe() {
		//afficher les containers
		container2.setLayoutParams(layoutParamsShow);
		// Reveals the list sections and hides every form, so the whole sheet is visible.
		container3.setLayoutParams(layoutParamsShow);
		container4.setLayoutParams(layoutParamsShow);
		container5.setLayoutParams(layoutParamsShow);
		container8.setLayoutParams(layoutParamsShow);
		container6.setLayoutParams(layoutParamsShow);
		container7.setLayoutParams(layoutParamsShow);
		containerAerosol.setLayoutParams(layoutParamsShow);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		container1.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		//afficher les expandables 
		expandableListeEntree.setExpanded(true);
		// All eight list sections open at once, while the form panels fold.
		expandableListeSortie.setExpanded(true);
		expandableListeSurv.setExpanded(true);
		expandableListeTrait.setExpanded(true);
		expandableListePousse.setExpanded(true);
		expandableListeSang.setExpanded(true);
		expandableListeReg.setExpanded(true);
		expandableListeAerosol.setExpanded(true);
		expandableCommande.setExpanded(false);
		expandableCommandeTrait.setExpanded(false);
		expandableSang.setExpanded(false);
		expandableRegime.setExpanded(false);
		// Form header arrows point down. The list arrows below use the white variant.
		imgReg.setImageResource(R.drawable.arrowdown);
		imgSang.setImageResource(R.drawable.arrowdown);
		imgCommande.setImageResource(R.drawable.arrowdown);
		imgCommandeTrait.setImageResource(R.drawable.arrowdown);
		imgCommandePousse.setImageResource(R.drawable.arrowdown);
		//reset
		imgListCmdEntree.setImageResource(R.drawable.arrowdownwhite);
		imgListCmdSortie.setImageResource(R.drawable.arrowdownwhite);
		imgListCmdSurv.setImageResource(R.drawable.arrowdownwhite);
		imgListCmdTrait.setImageResource(R.drawable.arrowdownwhite);
		imgListPousse.setImageResource(R.drawable.arrowdownwhite);
		imgListCmdReg.setImageResource(R.drawable.arrowdownwhite);
		imgListCmdAerosol.setImageResource(R.drawable.arrowdownwhite);
		imgListSang.setImageResource(R.drawable.arrowdownwhite);
		
	}//showListe
	
	//show modification in pousse container
	public static void showModifPousse() {
		
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		// Edit view of the pump form: only containerPousse is visible.
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsShow);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		// Edit mode hides the food, duration and doctor rows, none of which modification_Pousse
		// reads. It shows the date row holding the end date that modification_Pousse sends.
		Linlay_foodPousse.setLayoutParams(layoutParamsHide);
		linearLayoutPendantPousse.setLayoutParams(layoutParamsHide);
		LmedecinPousse.setLayoutParams(layoutParamsHide);
		LDatePousse.setLayoutParams(layoutParamsShow);
		
		//masquer les expandables
		expandableCommande.setExpanded(false);
		expandableListeEntree.setExpanded(false);			
		expandableListeSortie.setExpanded(false);
		expandableListeSurv.setExpanded(false);
		expandableListeTrait.setExpanded(false);
		expandableListePousse.setExpanded(false);
		expandableListeSang.setExpanded(false);
		expandableListeReg.setExpanded(false);
		expandableListeAerosol.setExpanded(false);
		
		// expandableCommandePousse is the only section given setExpanded(true) in this view.
		expandableCommandePousse.setExpanded(true);
		expandableCommandeTrait.setExpanded(false);
		expandableSang.setExpanded(false);
		
		imgCommandePousse.setImageResource(R.drawable.arrowdown);
		//reset
		imgCommandeTrait.setImageResource(R.drawable.arrowright);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		// The validate button is made visible again, because a blank designation pick or an
		// earlier click can leave it hidden.
		btnValiderPousse.setVisibility(View.VISIBLE);
        
	}//showModifPousse
	//show modification in traitement container and Posology
	public static void showModifPrescriptionPosologie() {
		
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		// Edit view of the treatment form: only containerTrait is visible.
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsShow);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		// Edit mode hides the food, duration and doctor rows, which modification_Prescription does
		// not read. It shows the row with the end date that modification_Prescription sends.
		Linlay_food.setLayoutParams(layoutParamsHide);
		linearLayoutPendant.setLayoutParams(layoutParamsHide);
		Lmedecin.setLayoutParams(layoutParamsHide);
		LDate.setLayoutParams(layoutParamsShow);
		
		
		
		//masquer les expandables
		expandableCommande.setExpanded(false);
		expandableListeEntree.setExpanded(false);			
		expandableListeSortie.setExpanded(false);
		expandableListeSurv.setExpanded(false);
		expandableListeTrait.setExpanded(false);
		expandableListePousse.setExpanded(false);
		expandableListeSang.setExpanded(false);
		expandableListeReg.setExpanded(false);
		expandableListeAerosol.setExpanded(false);
		
		expandableCommandePousse.setExpanded(false);
		expandableCommandeTrait.setExpanded(true);
		// Unlike showPrescriptionPosologie, expandableSang also gets setExpanded(true) here,
		// alongside expandableCommandeTrait.
		expandableSang.setExpanded(true);
		
		imgCommandeTrait.setImageResource(R.drawable.arrowdown);
		imgCommandePousse.setImageResource(R.drawable.arrowright);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		
		// Made visible for the same reason as in showModifPousse.
		btnValiderTrait.setVisibility(View.VISIBLE);
		
	}//TraitementPosology
	//afficher le container pousse
	public static void showPousse() {
		
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		// Add view of the pump form: only containerPousse is shown, with its add-mode rows.
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsShow);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		// The rows hidden by showModifPousse come back, and the date row used only when editing is
		// hidden.
		Linlay_foodPousse.setLayoutParams(layoutParamsShow);
		LinearLayoutVoiePousse.setLayoutParams(layoutParamsShow);
		linearLayoutPendantPousse.setLayoutParams(layoutParamsShow);
		LmedecinPousse.setLayoutParams(layoutParamsShow);
		LDatePousse.setLayoutParams(layoutParamsHide);
		
		//masquer les expandables
		expandableCommande.setExpanded(false);
		expandableListeEntree.setExpanded(false);			
		expandableListeSortie.setExpanded(false);
		expandableListeSurv.setExpanded(false);
		expandableListeTrait.setExpanded(false);
		expandableListePousse.setExpanded(false);
		expandableListeSang.setExpanded(false);
		expandableListeReg.setExpanded(false);
		expandableListeAerosol.setExpanded(false);
		
		expandableCommandeTrait.setExpanded(false);
		expandableCommandePousse.setExpanded(true);
		expandableSang.setExpanded(false);
		expandableRegime.setExpanded(false);
		imgCommandePousse.setImageResource(R.drawable.arrowdown);
		//reset
		imgCommandeTrait.setImageResource(R.drawable.arrowright);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		// Re-enabled because getDetailModifPousse locked them.
		spnUnitePousse.setEnabled(true);
		spnVoiePousse.setEnabled(true);
        
	}//showPousse
	//afficher la commande
	public static void showPrescription() {
		
		//masquer les containers
		container1.setLayoutParams(layoutParamsShow);
		// Only container1, the entry, exit and surveillance form, is shown and its panel opened;
		// every list folds.
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		//masquer les expandables
		expandableCommande.setExpanded(true);
		expandableListeEntree.setExpanded(false);			
		expandableListeSortie.setExpanded(false);
		expandableListeSurv.setExpanded(false);
		expandableListeTrait.setExpanded(false);
		expandableListePousse.setExpanded(false);
		expandableCommandeTrait.setExpanded(false);
		expandableCommandePousse.setExpanded(false);
		expandableSang.setExpanded(false);
		expandableRegime.setExpanded(false);
		expandableListeSang.setExpanded(false);
		expandableListeReg.setExpanded(false);
		expandableListeAerosol.setExpanded(false);
		
		imgCommande.setImageResource(R.drawable.arrowdown);
		//reset
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
        
	}//showPrescription
	//show traitement container and Posology
	public static void showPrescriptionPosologie() {
		
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		// Add view of the treatment form: only containerTrait is shown.
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsShow);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsHide);
		
		// Add mode shows the food, route, duration and doctor rows and hides the edit-only date
		// row.
		Linlay_food.setLayoutParams(layoutParamsShow);
		LinearLayoutVoie.setLayoutParams(layoutParamsShow);
		linearLayoutPendant.setLayoutParams(layoutParamsShow);
		Lmedecin.setLayoutParams(layoutParamsShow);
		LDate.setLayoutParams(layoutParamsHide);
		
		//masquer les expandables
		expandableCommande.setExpanded(false);
		expandableListeEntree.setExpanded(false);			
		expandableListeSortie.setExpanded(false);
		expandableListeSurv.setExpanded(false);
		expandableListeTrait.setExpanded(false);
		expandableListePousse.setExpanded(false);
		expandableListeSang.setExpanded(false);
		expandableListeReg.setExpanded(false);
		expandableListeAerosol.setExpanded(false);
		
		expandableCommandeTrait.setExpanded(true);
		expandableCommandePousse.setExpanded(false);
		expandableSang.setExpanded(false);
		expandableRegime.setExpanded(false);
		imgCommandeTrait.setImageResource(R.drawable.arrowdown);
		//reset
		imgCommandePousse.setImageResource(R.drawable.arrowright);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		// The unit field is unlocked because getDetailModifPosologie locked it.
		spnUnite.setEnabled(true);
        
	}//showPrescriptionPosologie
	//afficher Regime
	public static void showReg() {
		//masquer les containers
		container1.setLayoutParams(layoutParamsHide);
		// Diet form only: containerReg is the single container shown.
		container2.setLayoutParams(layoutParamsHide);
		container3.setLayoutParams(layoutParamsHide);
		container4.setLayoutParams(layoutParamsHide);
		container5.setLayoutParams(layoutParamsHide);
		container8.setLayoutParams(layoutParamsHide);
		container6.setLayoutParams(layoutParamsHide);
		container7.setLayoutParams(layoutParamsHide);
		containerAerosol.setLayoutParams(layoutParamsHide);
		containerAddAerosol.setLayoutParams(layoutParamsHide);
		containerTrait.setLayoutParams(layoutParamsHide);
		containerPousse.setLayoutParams(layoutParamsHide);
		containerSang.setLayoutParams(layoutParamsHide);
		containerReg.setLayoutParams(layoutParamsShow);
		
		// expandableRegime is the only section given setExpanded(true) in this view.
		expandableRegime.setExpanded(true);
		expandableSang.setExpanded(false);
		expandableCommande.setExpanded(false);
		expandableListeEntree.setExpanded(false);			
		expandableListeSortie.setExpanded(false);
		expandableListeSurv.setExpanded(false);
		expandableListeTrait.setExpanded(false);
		expandableListePousse.setExpanded(false);
		expandableCommandeTrait.setExpanded(false);
		expandableCommandePousse.setExpanded(false);
		//listes
		expandableListeSang.setExpanded(false);
		expandableListeAerosol.setExpanded(false);
		expandableListeReg.setExpanded(false);
		
		imgReg.setImageResource(R.drawable.arrowdown);
		imgListCmdEntree.setImageResource(R.drawable.arrowright);
		imgListCmdSortie.setImageResource(R.drawable.arrowright);
		imgListCmdSurv.setImageResource(R.drawable.arrowright);
		imgListCmdTrait.setImageResource(R.drawable.arrowright);
		imgListPousse.setImageResource(R.drawable.arrowright);
		imgListCmdReg.setImageResource(R.drawable.arrowright);
		imgListCmdAerosol.setImageResource(R.drawable.arrowright);
		
		btnValiderReg.setVisibility(View.VISIBLE);
        
	}//showReg


    public static void showSang() {
        // Blood form only. The container and panel settings match the other show methods, but the
        // arrows use mipmap icons.
        container1.setLayoutParams(layoutParamsHide);
        container2.setLayoutParams(layoutParamsHide);
        container3.setLayoutParams(layoutParamsHide);
        container4.setLayoutParams(layoutParamsHide);
        container5.setLayoutParams(layoutParamsHide);
        container8.setLayoutParams(layoutParamsHide);
        container6.setLayoutParams(layoutParamsHide);
        container7.setLayoutParams(layoutParamsHide);
        containerAerosol.setLayoutParams(layoutParamsHide);
        containerAddAerosol.setLayoutParams(layoutParamsHide);
        containerTrait.setLayoutParams(layoutParamsHide);
        containerPousse.setLayoutParams(layoutParamsHide);
        containerSang.setLayoutParams(layoutParamsShow);
        containerReg.setLayoutParams(layoutParamsHide);
        expandableSang.setExpanded(true);
        expandableRegime.setExpanded(false);
        expandableCommande.setExpanded(false);
        expandableListeEntree.setExpanded(false);
        expandableListeSortie.setExpanded(false);
        expandableListeSurv.setExpanded(false);
        expandableListeTrait.setExpanded(false);
        expandableListePousse.setExpanded(false);
        expandableCommandeTrait.setExpanded(false);
        expandableCommandePousse.setExpanded(false);
        expandableListeSang.setExpanded(false);
        expandableListeReg.setExpanded(false);
        expandableListeAerosol.setExpanded(false);
        imgSang.setImageResource(R.mipmap.ic_chevron_down_white);
        imgListCmdEntree.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListCmdSortie.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListCmdSurv.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListCmdTrait.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListPousse.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListCmdReg.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        imgListCmdAerosol.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        // btnValiderSang hides itself when clicked, so this view makes it visible again.
        btnValiderSang.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the aerosol list section and swaps its arrow between right and down to mirror the
     * new state. The seven methods below do the same for the other list sections.
     */
    public void getExpandableAerosol() {
        if (expandableListeAerosol.isExpanded()) {
            expandableListeAerosol.setExpanded(false);
            imgListCmdAerosol.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeAerosol.setExpanded(true);
            imgListCmdAerosol.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    /**
     * Entries list toggle, wired to both its arrow and its title.
     */
    public void getExpandableEntree() {
        if (expandableListeEntree.isExpanded()) {
            expandableListeEntree.setExpanded(false);
            imgListCmdEntree.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeEntree.setExpanded(true);
            imgListCmdEntree.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    /**
     * Pump list toggle, wired to both its arrow and its title.
     */
    public void getExpandablePousse() {
        if (expandableListePousse.isExpanded()) {
            expandableListePousse.setExpanded(false);
            imgListPousse.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListePousse.setExpanded(true);
            imgListPousse.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    /**
     * Diet list toggle, wired to both its arrow and its title.
     */
    public void getExpandableReg() {
        if (expandableListeReg.isExpanded()) {
            expandableListeReg.setExpanded(false);
            imgListCmdReg.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeReg.setExpanded(true);
            imgListCmdReg.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    /**
     * Blood list toggle, wired to both its arrow and its title.
     */
    public void getExpandableSang() {
        if (expandableListeSang.isExpanded()) {
            expandableListeSang.setExpanded(false);
            imgListSang.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeSang.setExpanded(true);
            imgListSang.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    /**
     * Exits list toggle, wired to both its arrow and its title.
     */
    public void getExpandableSortie() {
        if (expandableListeSortie.isExpanded()) {
            expandableListeSortie.setExpanded(false);
            imgListCmdSortie.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeSortie.setExpanded(true);
            imgListCmdSortie.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    /**
     * Surveillance list toggle, wired to both its arrow and its title.
     */
    public void getExpandableSurv() {
        if (expandableListeSurv.isExpanded()) {
            expandableListeSurv.setExpanded(false);
            imgListCmdSurv.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeSurv.setExpanded(true);
            imgListCmdSurv.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    /**
     * Treatment list toggle, wired to both its arrow and its title.
     */
    public void getExpandableTrait() {
        if (expandableListeTrait.isExpanded()) {
            expandableListeTrait.setExpanded(false);
            imgListCmdTrait.setImageResource(R.mipmap.ic_keyboard_arrow_right_grey);
        } else {
            expandableListeTrait.setExpanded(true);
            imgListCmdTrait.setImageResource(R.mipmap.ic_keyboard_arrow_down_grey);
        }
    }

    /**
     * Shows the mode menu anchored to the given view. Picking entries, exits or surveillances
     * switches the command form through getModeEntree, getModeSortie or getModeSurv.
     */
    public void getPopupMenu(Context context, View anchor, final TextView title, final TextView listTitle) {
        PopupMenu popup = new PopupMenu(context, anchor);
        popup.getMenuInflater().inflate(R.menu.popup_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Thread thread;
                switch (item.getItemId()) {
                    case R.id.menu_entree:
                        // The thread only posts to handler, so getModeEntree runs on the UI thread
                        // after the menu callback has returned.
                        thread = new Thread(new Runnable() {
                            public void run() {
                                handler.post(new Runnable() {
                                    public void run() {
                                        getModeEntree();
                                    }
                                });
                            }
                        });
                        thread.start();
                        // Returning true marks the click as handled.
                        return true;
                    case R.id.menu_sortie:
                        thread = new Thread(new Runnable() {
                            public void run() {
                                handler.post(new Runnable() {
                                    public void run() {
                                        getModeSortie();
                                    }
                                });
                            }
                        });
                        thread.start();
                        return true;
                    case R.id.menu_surv:
                        thread = new Thread(new Runnable() {
                            public void run() {
                                handler.post(new Runnable() {
                                    public void run() {
                                        getModeSurv();
                                    }
                                });
                            }
                        });
                        thread.start();
                        return true;
                    default:
                        // Unknown items return false, so the click is not consumed.
                        return false;
                }
            }
        });
        // Force the popup to show the menu item icons
        try {
            // A PopupMenu does not show item icons by default. This reads its private "mPopup"
            // field by reflection and calls setForceShowIcon(true) on it; if the field or method
            // is absent, the exception is logged and the menu opens without icons.
            Field mFieldPopup = PopupMenu.class.getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            Object mPopupMenu = mFieldPopup.get(popup);
            mPopupMenu.getClass()
                    .getDeclaredMethod("setForceShowIcon", boolean.class)
                    .invoke(mPopupMenu, true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        popup.show();
    }

    /**
     * Queries the user doctor's favourite posologies that contain cContains, passing "0" as the
     * second argument, and binds a new adapter to the pump designation field. It runs from the
     * debounced watcher on the UI thread; a failure is logged and can leave the list empty, since
     * it was cleared first.
     */
    public void getSpinnerDesignationPousse(String cContains) {
        try {
            traitPosologieList.clear();
            traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(), "0", cContains));
            posologieAdapter = new PosologieAdapter(getActivity(), R.layout.row_posologie, traitPosologieList);
            spnDesignationPousse.setAdapter(posologieAdapter);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Same query for the treatment designation field. Both fields write traitPosologieList, so an
     * item-click position refers to whichever list was loaded last.
     */
    public void getSpinnerDesignationTrait(String cContains) {
        try {
            traitPosologieList.clear();
            traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(), "0", cContains));
            posologieAdapter = new PosologieAdapter(getActivity(), R.layout.row_posologie, traitPosologieList);
            spnDesignationTrait.setAdapter(posologieAdapter);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Rebuilds the treatment summary from the form. Take dose "1", unit "Amp", a grid cell for
     * which getNbrPlanif gives 2, "Après repas", 5 days, start "8 H", a route other than PSE, and
     * D as dateFeuille. The result is "1 Amp   2 fois par jour Après repas pendant  5 Jour(s) du D
     * à 8 H ". The empty volume and speed leave three spaces after the unit.
     */
    public void remplirPosologie() {
        String dose, unite, frequence, aprendre, duree, dateDebutTrt = spnHeureDebutTrait.getText().toString();
        dose = spnDose.getText().toString();
        unite = spnUnite.getText().toString();
        frequence = PlanifFunction.getNbrPlanif(planificationSelected) + " fois par jour";
        aprendre = " " + txt_a_prendre.getText().toString();
        duree = txtPendant.getText().toString();
        String vitesse = "";
        String volume = "";
        // An empty duration adds nothing, so an open-ended treatment's summary has no "pendant"
        // part.
        if (duree.equals(""))
            duree = "";
        else
            duree = " pendant  " + txtPendant.getText().toString() + " Jour(s)";
        // Volume and speed join the text only when the selected route's designation is "PSE",
        // ignoring case.
        if (voieAdministrationSelected.getDesignation().equalsIgnoreCase("PSE")) {
            volume = " volume  " + edtVolume.getText().toString();
            vitesse = " vitesse  " + edtVitesse.getText().toString();
        }
        // The summary shows the sheet date, not the start date typed in edtDateDebutTraitement.
        dateDebutTrt = " du " + dateFeuille + " à " + dateDebutTrt;
        txtPosologie.setText(dose + " " + unite + " " + volume + " " + vitesse + " " + frequence + aprendre + duree + dateDebutTrt + " ");
    }

    /**
     * Same summary for the pump form. The unit comes from the spinner's selected item rather than
     * free text, and the grid selection is the shared planificationSelected.
     */
    public void remplirPosologiePousse() {
        String dose, unite, frequence, aprendre, duree, dateDebutTrt = spnHeureDebutPousse.getText().toString();
        dose = spnDosePousse.getText().toString();
        unite = spnUnitePousse.getSelectedItem().toString();
        frequence = PlanifFunction.getNbrPlanif(planificationSelected) + " fois par jour";
        aprendre = " " + txt_a_prendrePousse.getText().toString();
        duree = txtPendantPousse.getText().toString();
        String vitesse = "";
        String volume = "";
        if (duree.equals(""))
            duree = "";
        else
            duree = " pendant  " + txtPendantPousse.getText().toString() + " Jour(s)";
        if (voieAdministrationSelected.getDesignation().equalsIgnoreCase("PSE")) {
            volume = " volume  " + edtVolumePousse.getText().toString();
            vitesse = " vitesse  " + edtVitessePousse.getText().toString();
        }
        dateDebutTrt = " du " + dateFeuille + " à " + dateDebutTrt;
        txtPosologiePousse.setText(dose + " " + unite + " " + volume + " " + vitesse + " " + frequence + aprendre + duree + dateDebutTrt + " ");
    }

    /**
     * Opens the date picker on the shared calendar and writes the picked date into the treatment
     * end-date field as dd/MM/yyyy. The picked date also becomes the new calendar.
     */
    public void setupDate() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);
                calendar = c;
                txt_DateFin.setText(getDateString(c));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Today is the earliest date the picker offers.
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");
        // The picker is shown through the support fragment manager, so the hosting activity must
        // be an androidx FragmentActivity even though this fragment extends the platform Fragment.
        datePickerDialog.show(((androidx.fragment.app.FragmentActivity) getActivity()).getSupportFragmentManager(), "DatePickerDialog");
    }

    /**
     * Same picker for the treatment start-date field. Its value is what validation_Prescription
     * sends as the start date.
     */
    public void setupDateDebutTraitement() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);
                calendar = c;
                edtDateDebutTraitement.setText(getDateString(c));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show(((androidx.fragment.app.FragmentActivity) getActivity()).getSupportFragmentManager(), "DatePickerDialog");
    }


    /**
     * Same picker for the pump form's end date.
     */
    public void setupDatePousse() {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar c = Calendar.getInstance();
                c.set(year, monthOfYear, dayOfMonth);
                calendar = c;
                txt_DateFinPousse.setText(getDateString(c));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setMinDate(Calendar.getInstance());
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show(((androidx.fragment.app.FragmentActivity) getActivity()).getSupportFragmentManager(), "DatePickerDialog");
    }

    /**
     * Returns the command form to add mode: hours reset to the current hour, grid and buttons set
     * to add state, and designations reloaded from the server for modeType. The adapters are then
     * refreshed and the observation and quantity cleared.
     */
    public static void annulerVlistraitementAction(Context context) {
        try {
            listHeureSelected.clear();
            // A non-numeric heureActuelle throws here, and the catch below skips the rest of the
            // reset.
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getPlanification(true, context);
            getButton(true);
            getDesignation(true, modeType, context);
            getHeureDebut(true, context);
            // The row index is cleared after getDesignation and getHeureDebut have run with their
            // add flag; neither reads it in that mode.
            vListTraitementSelected = -1;
            // All eight swipe adapters are notified. They exist once clearListTrait or the loading
            // task has run.
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            vListTraitementSwipeAdapterTrait.notifyDataSetChanged();
            vListTraitementSwipeAdapterPousse.notifyDataSetChanged();
            vListTraitementSwipeAdapterAerosol.notifyDataSetChanged();
            txtObservation.setText("");
            edtQuantiteEntre.setText("");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same reset for the treatment form, which also clears its fields. The dose goes back to "1",
     * route and doctor to position 0, and the start date to dateFeuille; duration, moment, unit
     * and summary become empty.
     */
    public static void annulerVlistraitementActionPosologie(Context context) {
        try {
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getPlanificationTrait(true, context);
            getButtonTrait(true);
            getDesignationPosologie(true, modeType, context);
            getHeureDebutTrait(true, context);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterTrait.notifyDataSetChanged();
            vListTraitementSwipeAdapterPousse.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            txtObservationTrait.setText("");
            edtDateDebutTraitement.setText(dateFeuille);
            txtPosologie.setText("");
            spnDose.setText("1");
            spnUnite.setText("");
            spnVoie.setSelection(0);
            txtPendant.setText("");
            txt_a_prendre.setText("");
            spnMedecinTrait.setSelection(0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reloads aerosols with a blank entry at 0. In add mode the spinner is selectable. Otherwise
     * it selects the aerosol whose code matches the edited row's posology code and locks the
     * spinner.
     */
    public static void getAerosol(Boolean editable, Context context) {
        System.gc();
        aerosols.clear();
        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        // The blank entry keeps spinner positions equal to indexes here and lets the save treat
        // position 0 as no choice.
        aerosols.add(new Aerosol());
        aerosols.addAll(ReaWSService.getListAerosol());
        if (editable) {

            spnAddAerosol.setTitle("Choisir : ");
            spnAddAerosol.setPositiveButton("Fermer");

            ArrayAdapter<Aerosol> normalAdapter = new ArrayAdapter<Aerosol>(context, android.R.layout.simple_spinner_dropdown_item, aerosols);
            spnAddAerosol.setAdapter(normalAdapter);
            spnAddAerosol.setEnabled(editable);
            spnAddAerosol.setClickable(editable);
        } else {
            ArrayAdapter<Aerosol> normalAdapter = new ArrayAdapter<Aerosol>(context, android.R.layout.simple_spinner_dropdown_item, aerosols);
            spnAddAerosol.setAdapter(normalAdapter);
            // Edit mode needs vListTraitementSelected to be a valid index into
            // vListTraitementListSelected.
            String code = vListTraitementListSelected.get(vListTraitementSelected).getCodePosologie();
            int position = -1;
            for (int i = 0; i < aerosols.size(); i++) {
                if (aerosols.get(i).getCode().equalsIgnoreCase(code)) {
                    position = i;
                    break;
                }
            }
            // Without a match, the spinner keeps its default first entry.
            if (position != -1)
                spnAddAerosol.setSelection(position);
            spnAddAerosol.setEnabled(false);
            spnAddAerosol.setClickable(false);
        }
    }

    /**
     * Sets the command form's mode: tag 0 means add and 1 modify, and btnValider reads it back.
     * Add mode also writes "Ajout préscription" into txtTitleAction, which the designation and
     * grid listeners test.
     */
    public static void getButton(Boolean ajout) {
        if (ajout) {
            btnValider.setText("Enregistrer ");
            btnValider.setTag(0);
            btnAnnuler.setVisibility(View.VISIBLE);
            btnArreter.setVisibility(View.INVISIBLE);
            txtTitleAction.setText("Ajout préscription");
        } else {
            btnValider.setText("Enregistrer");
            btnValider.setTag(1);
            btnAnnuler.setVisibility(View.VISIBLE);
            btnArreter.setVisibility(View.INVISIBLE);
            txtTitleAction.setText("Modification préscription");

        }
    }

    /**
     * Same mode switch for the aerosol form; btnValiderAddAerosol tests the tag.
     */
    public static void getButtonAerosol(Boolean ajout) {
        if (ajout) {
            btnValiderAddAerosol.setText("Valider ");
            btnValiderAddAerosol.setTag(0);
            txtTitleActionAddAerosol.setText("Ajout Aérosol");
        } else {
            btnValiderAddAerosol.setText("Enregistrer");
            btnValiderAddAerosol.setTag(1);
            txtTitleActionAddAerosol.setText("Modification Aérosol");

        }
    }

    /**
     * Mode switch of the pump form. btnValiderPousse branches on the tag between validation_Pousse
     * and modification_Pousse.
     */
    public static void getButtonPousse(Boolean ajout) {
        if (ajout) {
            btnValiderPousse.setText("Enregistrer ");
            btnValiderPousse.setTag(0);
            btnAnnulerPousse.setVisibility(View.VISIBLE);
            txtTitleActionPousse.setText("Ajout Pousse Seringue Eléctrique");
        } else {
            btnValiderPousse.setText("Enregistrer");
            btnValiderPousse.setTag(1);
            btnAnnulerPousse.setVisibility(View.VISIBLE);
            txtTitleActionPousse.setText("Modification Pousse Seringue Eléctrique");

        }
    }

    /**
     * Mode switch of the diet form, changing its title and the validate text.
     */
    public static void getButtonReg(Boolean ajout) {
        if (ajout) {
            btnValiderReg.setText("Valider ");
            btnValiderReg.setTag(0);
            btnAnnulerReg.setVisibility(View.VISIBLE);
            txtTitleActionRegime.setText("Ajout Régime");
        } else {
            btnValiderReg.setText("Enregistrer");
            btnValiderReg.setTag(1);
            btnAnnulerReg.setVisibility(View.VISIBLE);
            txtTitleActionRegime.setText("Modification Régime");

        }
    }

    /**
     * Mode switch of the blood form. btnValiderSang only saves when the tag is 0.
     */
    public static void getButtonSang(Boolean ajout) {
        if (ajout) {
            btnValiderSang.setText("Valider ");
            btnValiderSang.setTag(0);
            txtTitleActionSang.setText("Ajout Transfusion Sanguine");
        } else {
            btnValiderSang.setText("Enregistrer");
            btnValiderSang.setTag(1);
            txtTitleActionSang.setText("Modification Transfusion Sanguine");
        }
    }

    /**
     * Mode switch of the treatment form. btnValiderTrait branches on the tag between adding and
     * modifying.
     */
    public static void getButtonTrait(Boolean ajout) {
        if (ajout) {
            btnValiderTrait.setText("Enregistrer ");
            btnValiderTrait.setTag(0);
            btnAnnulerTrait.setVisibility(View.VISIBLE);
            txtTitleActionTrait.setText("Ajout Traitement");
        } else {
            btnValiderTrait.setText("Enregistrer");
            btnValiderTrait.setTag(1);
            btnAnnulerTrait.setVisibility(View.VISIBLE);
            txtTitleActionTrait.setText("Modification Traitement");
        }
    }

    /**
     * In add mode, loads the designations for modeTypeSelected, prepends a blank entry, sorts them
     * and shows them. Otherwise it shows only the edited row's designation, locked, and sets the
     * title and modeType from the selected rows' mode. Network calls run on the calling thread.
     */
    public static void getDesignation(Boolean editable, String modeTypeSelected, Context context) {
        // System.gc only asks the runtime to collect garbage.
        System.gc();
        if (editable) {
            spnDesignation.setEnabled(true);
            spnDesignation.setClickable(true);
            btnMenu.setEnabled(true);
            txtTitle.setEnabled(true);
            traitementList.clear();
            // The blank placeholder stays first after sorting, because "" precedes any other
            // string. Position 0 therefore stays empty, and btnValider treats it as no choice.
            traitementList.add(new Traitement("", "", "", "", "", "", "", ""));
            // "G" loads perfusions, "1" surveillances and "3" exits. "S" and "R" only set
            // modeType, and "0" resets modeType to "G" and loads nothing, leaving just the
            // placeholder.
            switch (modeTypeSelected) {
                case "G": {//Perfusion
                    ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                    traitementList.addAll(ReaWSService.searchByTypePerfusion("p", ""));
                    break;
                }
                case "S": {//Sang
                    modeType = "S";
                    break;
                }
                case "R": {//Régime
                    modeType = "R";
                    break;
                }
                case "1": {//Surveillance
                    DossierSoinWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                    traitementList.addAll(DossierSoinWSService.SearchListSurveillance());
                    break;
                }
                case "0"://Traitement
                    modeType = "G";
                    break;
                case "3"://Sortie
                    DossierSoinWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                    traitementList.addAll(DossierSoinWSService.ListSortieEtage());
                    break;
                default:
                    break;
            }
            // String.compareTo is case-sensitive, so designations starting with a capital letter
            // come before lower-case ones.
            Collections.sort(traitementList, PlanificationFragment::compareTraitementDesignation);
            ArrayList<String> traitLabelList = new ArrayList<>();
            spnDesignation.setTitle("Choisir : ");
            spnDesignation.setPositiveButton("Fermer");
            for (int h = 0; h < traitementList.size(); h++) {
                traitLabelList.add(traitementList.get(h).getDesignation());
            }
            // Labels keep traitementList's order, so the spinner position is also the Traitement
            // index that the save reads.
            ArrayAdapter<String> normalAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, traitLabelList);
            spnDesignation.setAdapter(normalAdapter);
        } else {
            try {
                // The mode comes from the first selected row, while the designation below comes
                // from the row at vListTraitementSelected. An unknown mode leaves the title and
                // modeType as they were.
                switch (vListTraitementListSelected.get(0).getModeType()) {
                    case "1": {//Surveillance
                        txtTitle.setText("Surveillance");
                        modeType = "1";
                        break;
                    }
                    case "0"://Traitement
                        txtTitle.setText("Traitement");
                        modeType = "0";
                        break;
                    case "3"://Sortie
                        txtTitle.setText("Sorties");
                        modeType = "3";
                        break;
                    case "G": {// Entrées
                        txtTitle.setText("Entrées");
                        modeType = "G";
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            traitementList.clear();
            // The list shrinks to one Traitement holding only the edited designation.
            traitementList.add(new Traitement("", "", "", "", vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), "", "", ""));
            entreeAdapter = new EntreeAdapter(context, android.R.layout.simple_spinner_item, traitementList);
            spnDesignation.setEnabled(false);
            spnDesignation.setClickable(false);
            spnDesignation.setAdapter(entreeAdapter);
            btnMenu.setEnabled(false);
            txtTitle.setEnabled(false);
        }
    }

    /**
     * Resets the blood form to add mode and clears its observation. The command form's
     * designations are reloaded too, through getDesignation.
     */
    public static void annulerVlistraitementActionSang(Context context) {
        try {
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getPlanificationSang(true, context);
            getButtonSang(true);
            getDesignation(true, modeType, context);
            getHeureDebutSang(true, context);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterAerosol.notifyDataSetChanged();
            txtObservationSang.setText("");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the pump form to add mode and clears its fields. getDesignationPousse reloads the
     * favourite posologies from the server.
     */
    public static void annulerVlistraitementPousse(Context context) {
        try {
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getPlanificationPousse(true, context);
            getButtonPousse(true);
            getDesignationPousse(true, modeType, context);
            getHeureDebutPousse(true, context);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterTrait.notifyDataSetChanged();
            vListTraitementSwipeAdapterPousse.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            txtObservationPousse.setText("");
            txtPosologiePousse.setText("");
            // The dose is emptied here, while validation_Pousse resets it to "1".
            spnDosePousse.setText("");
            // Position 0 of the unit spinner is listUnite's blank entry, and route position 0 is
            // the blank route.
            spnUnitePousse.setSelection(0);
            spnVoiePousse.setSelection(0);
            txtPendantPousse.setText("");
            txt_a_prendrePousse.setText("");
            spnMedecinPousse.setSelection(0);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the diet form to add mode. It clears the chips and repasList together so they stay in
     * step, and it does not touch the hour list.
     */
    public static void annulerVlistraitementActionReg(Context context) {
        try {
            getButtonReg(true);
            getDesignation(true, modeType, context);
            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterEntree.notifyDataSetChanged();
            vListTraitementSwipeAdapterSotie.notifyDataSetChanged();
            vListTraitementSwipeAdapterSurv.notifyDataSetChanged();
            vListTraitementSwipeAdapterSang.notifyDataSetChanged();
            vListTraitementSwipeAdapterReg.notifyDataSetChanged();
            chipsRepas.removeAllViews();
            repasList.clear();
            txtObservationReg.setText("");
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Resets the aerosol form to add mode with the current hour.
     */
    public static void annulerVlistraitementAddAerosol(Context context) {
        try {
            listHeureSelected.clear();
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getPlanificationAddAerosol(true, context);
            getButtonAerosol(true);
            getDesignation(true, modeType, context);
            getHeureDebutAddAerosol(true, context);
            vListTraitementSelected = -1;
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for the password in a dialog prefilled with the user name. On Valider it authenticates
     * against the server, and when the returned user name and password are both non-empty it runs
     * validation_Prescription. Any exception shows "Erreur de Saisie !".
     */
    private void authentifaction() {
        final AlertDialog.Builder builder;
        final EditText edtUserName;

        LayoutInflater factory = LayoutInflater.from(getActivity());
        final View alertDialogView = factory.inflate(R.layout.dialog_authen, null);
        builder = new AlertDialog.Builder(getActivity());
        builder.setView(alertDialogView);
        builder.setTitle("Authentification");
        builder.setIcon(R.drawable.core_ic_authentication);
        edtUserName = alertDialogView.findViewById(R.id.txtUserName);
        edtUserName.setText(DossierActivity.user.getUserName());
        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    EditText userNameField = alertDialogView.findViewById(R.id.txtUserName);
                    EditText passwordField = alertDialogView.findViewById(R.id.txtPassword);
                    // The server call runs inside the dialog's click callback.
                    authentification = DossierSoinWSService.GetAuthentification(userNameField.getText().toString(), passwordField.getText().toString());
                    // The returned credentials overwrite those held by the fragment's user.
                    user.setUserName(authentification.getUserName());
                    user.setPassWord(authentification.getPassWord());
                    if (!user.getUserName().equals("") && !user.getPassWord().equals("")) {
                        validation_Prescription();
                    }

                } catch (Exception e) {
                    Alerte.getAlerte(getActivity(), false, "Erreur de Saisie !");
                    // A new Exception supplies this call site's stack trace for the log.
                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);

                }
            }
        });
        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * Binds a fresh planning adapter to the pump grid and selects cell 0. isFirst does not change
     * the result, since both branches pick 0.
     */
    public static void getPlanificationPousse(Boolean isFirst,Context context) {
        planificationAdapter = new PlanificationAdapter(context, R.layout.planification_cases, PlanifFunction.getPlanificationList());
        gvPlanificationPousse.setAdapter(planificationAdapter);
        if (isFirst) {
            planificationSelected =  0;
        }else {
            planificationSelected = 0;

        }
        planificationAdapter.notifyDataSetChanged();
        gvPlanificationPousse.setEnabled(true);
    }
    /**
     * Binds a fresh adapter to the command grid and selects cell 0 in add mode. In edit mode the
     * cell comes from how many sheet rows share the edited row's designation and treatment number,
     * provided getIsPlanificaton confirms a planning from the sheet start hour; otherwise it is
     * -1.
     */
    public static void getPlanification(Boolean isFirst,Context context) {

        planificationAdapter = new PlanificationAdapter(context, R.layout.planification_cases,  PlanifFunction.getPlanificationList());
        gvPlanification.setAdapter(planificationAdapter);
        if (isFirst) {
            planificationSelected =  0;
        }else {

            // heureDebutFeuille must be numeric here, so edit mode needs the server parameters
            // already loaded.
            if(PlanifFunction.getIsPlanificaton(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(),Integer.parseInt(heureDebutFeuille))){
                planificationSelected = PlanifFunction.getIndexPlanif(PlanifFunction.countvListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement()));
            }else{
                 planificationSelected = -1;
            }
        }
        planificationAdapter.notifyDataSetChanged();
        gvPlanification.setEnabled(true);
    }
    /**
     * Same for the aerosol grid, except that edit mode takes the count-based cell without the
     * getIsPlanificaton check.
     */
    public static void getPlanificationAddAerosol(Boolean isFirst,Context context) {
        planificationAdapter = new PlanificationAdapter(context, R.layout.planification_cases, PlanifFunction.getPlanificationList());
        gvPlanificationAddAerosol.setAdapter(planificationAdapter);
        if (isFirst) {
            planificationSelected =  0;

        }else {
            planificationSelected = PlanifFunction.getIndexPlanif(PlanifFunction.countvListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement()));

        }
        planificationAdapter.notifyDataSetChanged();
        gvPlanificationAddAerosol.setEnabled(true);
    }
    /**
     * Puts one start-hour label into spnHeureDebut. After a selection it describes
     * listHeureSelected, or uses heureActuelle + " H" if that list is empty. For an edited row it
     * takes the first sheet hour when a grid cell is selected, or describes all of the row's hours
     * otherwise.
     */
    public static void getHeureDebut(Boolean fromSelection,Context context){
        String heureDebut="";
        ArrayAdapter<String> adapter;
        if (fromSelection) {
            if (listHeureSelected.size() > 0) {
                heureDebut = Heure.getDescriptionHeureForSpinner(listHeureSelected, txtHeureDebut);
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
                int debut = PlanifFunction.getHeureDebutFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(),Integer.valueOf(heureDebutFeuille));

                heureDebut = String.valueOf(debut) +" H";
            }else{
                ArrayList<Heure> list=PlanifFunction.getHeureDebutListFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
                heureDebut = Heure.getDescriptionHeureForSpinner(list,txtHeureDebut);

            }
            // A start hour of -1 from PlanifFunction yields "-1 H". The label then falls back to
            // the row's own heurePrise, so "8" becomes "8 H".
            if(heureDebut.equals("-1 H")){
                Log.d("ljfed", "getHeureDebut: fffff");
                heureDebut = vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise() +" H";
            }

            listHeureString.add(heureDebut);
            adapter = new ArrayAdapter<String>(context, R.layout.spinner_style, listHeureString);

        }

        // Not clickable, so the drop-down never opens; the touch listener in onCreateView launches
        // the hour picker instead.
        spnHeureDebut.setClickable(false);
        spnHeureDebut.setAdapter(adapter);


    }

    /**
     * In add mode the field shows the current hour as "N H". In edit mode the text finally shown
     * is the row's heurePrise, written after the hour description is computed. The field is made
     * non-clickable in both modes.
     */
    public static void getHeureDebutPousse(Boolean fromSelection,Context context){
        String heureDebut="";
        if (fromSelection) {
            spnHeureDebutPousse.setText(heureActuelle+" H");
            spnHeureDebutPousse.setClickable(false);
        }else {
            listHeureString.clear();

            if (planificationSelected >= 0) {
                int debut = PlanifFunction.getHeureDebutFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement(),Integer.valueOf(heureDebutFeuille));
                heureDebut = String.valueOf(debut) +" H";
            }else{
                ArrayList<Heure> list=PlanifFunction.getHeureDebutListFromListTraitement(vListTraitement,vListTraitementListSelected.get(vListTraitementSelected).getDesignation(),vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
                heureDebut = Heure.getDescriptionHeureForSpinner(list,spnHeureDebutPousse);
            }

            spnHeureDebutPousse.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());
            spnHeureDebutPousse.setClickable(false);
        }

    }
    /**
     * Same behaviour for the treatment start-hour field.
     */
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
            spnHeureDebutTrait.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());

        }

        spnHeureDebutTrait.setClickable(false);


    }
    /**
     * Aerosol start hour: the current hour in add mode, or the edited row's heurePrise in edit
     * mode.
     */
    public static void getHeureDebutAddAerosol(Boolean fromSelection,Context context){
        if (fromSelection) {
            spnHeureDebutAddAerosol.setText(heureActuelle+" H");
        }else{
            spnHeureDebutAddAerosol.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());
        }
    }
    /**
     * Blood start hour, set the same way as the treatment start hour.
     */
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
            spnHeureDebutSang.setText(vListTraitementListSelected.get(vListTraitementSelected).getHeurePrise());
        }
        spnHeureDebutSang.setClickable(false);
    }
    /**
     * The command header toggles between the lists and the command form based on the form panel's
     * expanded state. The five methods below do the same for the other forms.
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

    /**
     * Copies the edited row's observation into the command form.
     */
    public static void getObservation() {
        txtObservation.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());
    }

    /**
     * In add mode, reloads the user doctor's favourite posologies with a blank entry first, sorts
     * them and unlocks the field. In edit mode the list holds only the edited row's code and
     * designation, and the field is locked. The code argument is not read.
     */
    public static void getDesignationPosologie(Boolean chooseFromList, String code, Context context){
        System.gc();
        if (chooseFromList){
            traitPosologieList.clear();
            traitPosologieList.add(new VuFavorisPosologieMedecinpc());
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(),"0",""));
            Collections.sort(traitPosologieList, PlanificationFragment::comparePosologieDesignation);
            posologieAdapter =new PosologieAdapter(context,R.layout.item_start_posologie_auto_complete,traitPosologieList);
            // The flag is cleared before the setText below, so the watcher's delayed search finds
            // it false and queries nothing.
            designationPosologieIsSelected = false;
            spnDesignationTrait.setEnabled(true);
            spnDesignationTrait.setClickable(true);
            spnDesignationTrait.setAdapter(posologieAdapter);
            spnDesignationTrait.setText(traitPosologieList.get(0).getDesignation().toString());

        }else {
            traitPosologieList.clear();
            traitPosologieList.add(new VuFavorisPosologieMedecinpc(vListTraitementListSelected.get(vListTraitementSelected).getCodePosologie(), vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), "", "", 0, false, "", "", "", "",""));
            spnDesignationTrait.setText(traitPosologieList.get(0).getDesignation().toString());
            posologieAdapter =new PosologieAdapter(context,R.layout.item_start_posologie_auto_complete,traitPosologieList);
            spnDesignationTrait.setAdapter(posologieAdapter);
            spnDesignationTrait.setEnabled(false);
            spnDesignationTrait.setClickable(false);

        }

    }

    /**
     * Same loading for the pump designation field. The flag is cleared before setText for the same
     * reason.
     */
    public static void getDesignationPousse(Boolean chooseFromList, String code, Context context){
        System.gc();
        if (chooseFromList){
            traitPosologieList.clear();
            traitPosologieList.add(new VuFavorisPosologieMedecinpc());
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            traitPosologieList.addAll(ReaWSService.getFavorisPosologieMedecinByCodMedpc(DossierActivity.user.getCodeMed(),"0",""));
            // This sorts with comparePousseDesignation, while the posology form uses
            // comparePosologieDesignation.
            Collections.sort(traitPosologieList, PlanificationFragment::comparePousseDesignation);
            posologieAdapter =new PosologieAdapter(context,R.layout.item_start_posologie_auto_complete,traitPosologieList);
            designationPosologieIsSelected = false;
            spnDesignationPousse.setEnabled(true);
            spnDesignationPousse.setClickable(true);
            spnDesignationPousse.setAdapter(posologieAdapter);
            spnDesignationPousse.setText(traitPosologieList.get(0).getDesignation().toString());

        }else {
            traitPosologieList.clear();
            traitPosologieList.add(new VuFavorisPosologieMedecinpc(vListTraitementListSelected.get(vListTraitementSelected).getCodePosologie(), vListTraitementListSelected.get(vListTraitementSelected).getDesignation(), "", "", 0, false, "", "", "", "",""));

            spnDesignationPousse.setText(traitPosologieList.get(0).getDesignation().toString());
            posologieAdapter =new PosologieAdapter(context,R.layout.item_start_posologie_auto_complete,traitPosologieList);
            spnDesignationPousse.setAdapter(posologieAdapter);
            spnDesignationPousse.setEnabled(false);
            spnDesignationPousse.setClickable(false);

        }

    }
    /**
     * Fills the pump form from an existing prescription for editing and locks the unit and route.
     * It stores the prescription for modification_Pousse and selects the grid cell that matches
     * its number of doses per day.
     */
    public static void getDetailModifPousse(Prescription prescription){
        prescriptionSelected = prescription;
        txtObservationPousse.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());
        spnHeureDebutPousse.setText(prescription.getheureDebut() + " H");
        spnHeureDebutPousse.setClickable(false);
        // The literal "anyType{}" is stripped wherever service text is shown.
        txt_DateFinPousse.setText(prescription.getdateFinTrait().toString().replace("anyType{}",""));


        // spnUnitePousse's adapter wraps listUnite, so a match's index is also the spinner
        // position; the last match wins.
        for (int i=0;i<listUnite.size();i++){
            if(listUnite.get(i).equalsIgnoreCase(prescription.getunite().replace("anyType{}","")) ){
                spnUnitePousse.setSelection(i);
            }
        }
        spnUnitePousse.setEnabled(false);

        // The stored posology holds the summary followed by the observation. If the start-hour
        // text is found, the summary is cut just after it and the rest becomes the observation.
        // With "… du D à 8 H urgent" and "8 H", the summary ends at "8 H" and the observation is "
        // urgent".
        txtPosologiePousse.setText(prescription.getposologie().toString().replace("anyType{}", ""));
        txtObservationPousse.setText(txtObservationPousse.getText().toString().replace(txtPosologiePousse.getText().toString(), ""));
        int indexPosologieFinal =  prescription.getposologie().toString().indexOf(spnHeureDebutPousse.getText().toString());
        if(indexPosologieFinal != -1){
            txtPosologiePousse.setText((prescription.getposologie().toString().substring(0,spnHeureDebutPousse.getText().toString().length()+indexPosologieFinal)));
            txtObservationPousse.setText(prescription.getposologie().toString().replace(txtPosologiePousse.getText().toString(),""));
        }
        // A "|" in the quantity marks a dose saved with a speed, such as "2 |V5". The dose shown
        // is the first space-separated token, "2".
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

        // The route is selected by code, with the last match winning, and then locked.
        for (int i=0; i<voieAdministrationList.size();i++){
            if(voieAdministrationList.get(i).getCodeVoie().equalsIgnoreCase(prescription.getVoie())){
                spnVoiePousse.setSelection(i);
            }
        }

        spnVoiePousse.setEnabled(false);

        planificationAdapter = new PlanificationAdapter(context, R.layout.planification_cases,PlanifFunction.getPlanificationList());
        gvPlanificationPousse.setAdapter(planificationAdapter);
        // nbFois must be numeric; its grid index becomes the selected cell.
        planificationSelected = PlanifFunction.getIndexPlanif(Integer.valueOf(prescription.getnbFois()));
        planificationAdapter.notifyDataSetChanged();
        gvPlanificationPousse.setEnabled(true);
    }
    /**
     * Same filling for the treatment form. Here the PSE panel is shown only when the quantity
     * carries a speed, and the unit is free text.
     */
    public static void getDetailModifPosologie(Prescription prescription){
        prescriptionSelected = prescription;
        txtObservationTrait.setText(vListTraitementListSelected.get(vListTraitementSelected).getObservation());
        spnHeureDebutTrait.setText(prescription.getheureDebut()  + " H");
        spnHeureDebutTrait.setClickable(false);
        txt_DateFin.setText(prescription.getdateFinTrait().toString().replace("anyType{}",""));
        spnUnite.setText(prescription.getunite().replace("anyType{}",""));
        spnUnite.setEnabled(false);
        // The raw quantity is shown first and replaced by its first token when it holds a "|".
        spnDose.setText(prescription.getquantite());
        txtPosologie.setText(prescription.getposologie().toString().replace("anyType{}", ""));
        txtObservationTrait.setText(txtObservationTrait.getText().toString().replace(txtPosologie.getText().toString(), ""));
        int indexPosologieFinal =  prescription.getposologie().toString().indexOf(spnHeureDebutTrait.getText().toString());
        if(indexPosologieFinal != -1){
            txtPosologie.setText((prescription.getposologie().toString().substring(0,spnHeureDebutTrait.getText().toString().length()+indexPosologieFinal)));
            txtObservationTrait.setText(prescription.getposologie().toString().replace(txtPosologie.getText().toString(),""));
        }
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
        planificationSelected = PlanifFunction.getIndexPlanif(Integer.valueOf(prescription.getnbFois()));
        planificationAdapter.notifyDataSetChanged();
        gvPlanificationTrait.setEnabled(true);
    }


    /**
     * Binds a fresh adapter with the cel_planification cell layout to the blood grid and selects
     * cell 0 in either case.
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
     * Same for the treatment grid.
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

    /**
     * Copies the edited row's quantity into the entry quantity field.
     */
    public static void getQuantiteEntre() {
        edtQuantiteEntre.setText(vListTraitementListSelected.get(vListTraitementSelected).getQuantite());
    }

    /**
     * When demmarageSave is true, reloads diets and meal types, wires the meal spinner to the chip
     * list and fills both spinners. Otherwise it does nothing.
     */
    public static void getRegime(Boolean demmarageSave, final Context context) {
        System.gc();
        if (demmarageSave) {
            regimes.clear();
            repass.clear();
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            // The clinic coded "Ta01" gets the floor diet search, and any other clinic gets every
            // diet type.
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
            // Each picked meal becomes a chip unless one with the same text already exists. The
            // spinner then returns to its blank entry so the same meal can be picked again.
            spnRepas.setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    String repas = PlanificationFragment.spnRepas.getSelectedItem().toString();
                    Log.d("TAG", "onItemSelected: " + repas);
                    // The blank entry at 0 is ignored, so resetting the selection to 0 never adds
                    // a chip.
                    if (repas != null && !repas.equalsIgnoreCase("")) {
                        for(int i = 0; i < PlanificationFragment.chipsRepas.getChildCount(); ++i) {
                            if (((Chip)PlanificationFragment.chipsRepas.getChildAt(i)).getText().toString().equals(repas)) {
                                PlanificationFragment.spnRepas.setSelection(0);
                                return;
                            }
                        }

                        Chip chip = new Chip(context, null);
                        chip.setText(repas);
                        chip.setCloseIconVisible(true);
                        // The close icon removes both the chip and its repasList entry.
                        chip.setOnCloseIconClickListener(v -> removeRepasChip(chip, v));
                        PlanificationFragment.chipsRepas.addView(chip);
                        PlanificationFragment.repasList.add(repas);
                        Log.d("TAG3655", "onItemSelected: add List: " + PlanificationFragment.repasList.toString());
                        PlanificationFragment.spnRepas.setSelection(0);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            // Empty designations are skipped after the leading blank, so label positions can
            // differ from regimes indexes.
            ArrayList<String> regime = new ArrayList<String>();
            regime.add("");
            for (int i = 0; i < regimes.size(); i++)
                if (!regimes.get(i).getDesignation().equalsIgnoreCase(""))
                    regime.add(regimes.get(i).getDesignation());
            ArrayAdapter<String> adapterRegime = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, regime);
            spnRegime.setAdapter(adapterRegime);
            ArrayList<Object> repas = new ArrayList<Object>();
            // The blank Repas at index 0 shifts the real meals to positions 1 and up; it is the
            // empty item onItemSelected resets the spinner to.
            repas.add(new Repas());
            repas.addAll(repass);
            ArrayAdapter<Object> adapterRepas = new ArrayAdapter<Object>(context, android.R.layout.simple_spinner_dropdown_item, repas);
            spnRepas.setAdapter(adapterRepas);
        }
    }

    /**
     * Removes the first repasList entry equal to the chip's text, ignoring case, and then the chip
     * itself, keeping the two in step.
     */
    public static void removeRepasChip(Chip chip, View view) {
        for(int i = 0; i < PlanificationFragment.repasList.size(); ++i) {
            if (PlanificationFragment.repasList.get(i).equalsIgnoreCase(chip.getText().toString())) {
                PlanificationFragment.repasList.remove(i);
                break;
            }
        }

        Log.d("TAG3655", "onItemSelected: removerepasList: " + PlanificationFragment.repasList.toString());
        PlanificationFragment.chipsRepas.removeView(chip);
    }

    //Permet de faire le tri cote traitement
    static int compareTraitementDesignation(Traitement o1, Traitement o2) {
        // Natural String order, case-sensitive; a null designation would throw during sorting.
        return o1.getDesignation().compareTo(o2.getDesignation());
    }

    //Permet de faire le tri cote posologie
    static int comparePosologieDesignation(VuFavorisPosologieMedecinpc o1, VuFavorisPosologieMedecinpc o2) {
        // Same ordering, applied to posologies.
        return o1.getDesignation().compareTo(o2.getDesignation());
    }

    static int comparePousseDesignation(VuFavorisPosologieMedecinpc o1, VuFavorisPosologieMedecinpc o2) {
        // Same ordering as comparePosologieDesignation.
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

    /**
     * The start-date field and its button open the same picker.
     */
    private void onSetupDateDebutTraitementSecondClick(View view) {
        setupDateDebutTraitement();
    }

    /**
     * Sends the edited pump prescription, keyed by prescriptionSelected's treatment number. It
     * then resets the form, reloads the list and hides the form.
     */
    private void modification_Pousse() {
        String numTraitement = prescriptionSelected.getnumTraitement();
        String posoDose = spnDosePousse.getText().toString();
        String nbrPrises = String.valueOf(PlanifFunction.getNbrPlanif(planificationSelected));
        // "8 H" becomes "8".
        String heureDebut = spnHeureDebutPousse.getText().toString().replace(" H", "");
        String dateFin = txt_DateFinPousse.getText().toString();
        // Summary and observation are joined back together, the reverse of the split in
        // getDetailModifPousse.
        String posologie = txtPosologiePousse.getText().toString() + txtObservationPousse.getText().toString();
        // The route comes from the prescription, because the route spinner is locked while
        // editing.
        String code = prescriptionSelected.getVoie();
        String posoUnite = spnUnitePousse.getSelectedItem().toString();
        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        String quantite = "", vitesse = "";
        // For route code "PS", the volume becomes the quantity and the speed is appended to the
        // dose: dose "2" and speed "5" give "2 |V5".
        if (code.equalsIgnoreCase("PS")) {
            quantite = edtVolumePousse.getText().toString().equalsIgnoreCase("") ? "" : edtVolumePousse.getText().toString();
            vitesse = edtVitessePousse.getText().toString().equalsIgnoreCase("") ? "" : edtVitessePousse.getText().toString();
            posoDose = spnDosePousse.getText().toString() + " |V" + vitesse;
        }
        // The route code is passed twice, in both the voie and the code positions.
        Boolean status = ReaWSService.modificationAjoutPrescription(numTraitement, DossierActivity.numDoss, posologie, nbrPrises, heureDebut, posoDose, DossierActivity.user.getUserName(), code, dateFin, posoUnite, code, vitesse, quantite);
        Alerte.getAlerte(getActivity(), status, status ? "Prescription modifiée avec Succés!" : "Prescription non modifiée!");
        getExpandableCommPousse();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        vListTraitementSelected = -1;
        getPlanificationPousse(true, getActivity());

        // getButtonPousse(false) is followed by annulerVlistraitementPousse, which puts the form
        // back into add mode.
        getButtonPousse(false);

        annulerVlistraitementPousse(context);
        // Reloads so the list shows the modified prescription.
        getListraitement();
        containerPousse.setLayoutParams(layoutParamsHide);
    }

    /**
     * Sends the edited treatment, then resets and hides the form and reloads the list.
     */
    private void modification_Prescription() {
        String numTraitement = prescriptionSelected.getnumTraitement();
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

            // A dose that already carries a speed keeps only its first token: "2 |V3" with speed 7
            // becomes "2 |V7".
            if (posoDose.contains("|")) {
                posoDose = posoDose.split(" ")[0] + " |V" + vitesse;
            } else {
                posoDose = spnDose.getText().toString() + " |V" + vitesse;
            }
        }
        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        Boolean status = ReaWSService.modificationAjoutPrescription(numTraitement, DossierActivity.numDoss, posologie, nbrPrises, heureDebut, posoDose, DossierActivity.user.getUserName(), code, dateFin, posoUnite, code, vitesse, quantite);
        Alerte.getAlerte(getActivity(), status, status ? "Prescription modifiée avec Succés!" : "Prescription non modifiée!");

        getExpandableCommTrait();
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        vListTraitementSelected = -1;
        getPlanificationTrait(true, getActivity());

        // The form is left in modify mode (tag 1) while its fields are cleared.
        getButtonTrait(false);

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

    /**
     * Creates a pump prescription from the form, then resets the form to add mode and reloads the
     * list.
     */
    private void validation_Pousse() {
        // A single start hour such as "8 H" rebuilds the hour list from the selected grid cell.
        // Text listing several hours keeps the list as chosen.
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
        // An empty duration means an open-ended prescription: duration "1" and the sheet date as
        // end date. Otherwise the end date is dateFeuille moved forward by the number of days
        // typed.
        if (txtPendantPousse.getText().toString().equals("")) {
            dureeTraitementIllimite = true;
            dureeTraitement = "1";
            newDateString = dateFeuille;
        } else {
            dureeTraitement = txtPendantPousse.getText().toString();
            dureeTraitementIllimite = false;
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
            posoDose = spnDosePousse.getText().toString() + " |V" + vitesse;
        }
        traitementSurveillanceRegime.setCodePosologie(codePosologie);
        traitementSurveillanceRegime.setObservation(txtPosologiePousse.getText().toString() + txtObservationPousse.getText().toString());
        traitementSurveillanceRegime.setUsers(DossierActivity.user.getUserName());
        // The doctor is read by spinner position from listMedecin, which AfficheMedecinPousse
        // filled in the same order.
        traitementSurveillanceRegime.setCodeMedecin(listMedecin.get(spnMedecinPousse.getSelectedItemPosition()).getCodMed());
        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        // The route type is sent as the fixed "PS", with the selected route code in the code
        // position.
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

    /**
     * Creates a treatment prescription from the form, then resets it to add mode, reloads the list
     * and hides the form.
     */
    private void validation_Prescription() {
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
        // When optionVersion is "N", the route sent as voie is "AX"; code still carries the
        // selected route.
        if (optionVersion.equalsIgnoreCase("N")) {
            voie = "AX";
        } else {
            voie = voieAdministrationSelected.getCodeVoie();
        }
        // For an open-ended treatment, newDateString stays the sheet date.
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
        // The doctor is read by spinner position from listMedecin, which AfficheMedecinTrait
        // filled in that order.
        traitementSurveillanceRegime.setCodeMedecin(listMedecin.get(spnMedecinTrait.getSelectedItemPosition()).getCodMed());
        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        // The typed start date replaces the sheet-date start set above, and its text is passed to
        // the service in place of dateFeuille.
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

    /**
     * Empties all eight category lists and binds new adapters over them. The views therefore show
     * nothing while the sheet loads, and the static adapters exist before any notifyDataSetChanged
     * call.
     */
    public void clearListTrait() {
        vListTraitementEntree.clear();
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
        lvAerosol.setAdapter(vListTraitementSwipeAdapterAerosol);
    }

    /**
     * Reloads the sheet when the clinic server answers. Otherwise it shows a toast and leaves the
     * lists as they are.
     */
    public void getListraitement() {
        String urlOracleServer = clinique.getUrlServer(user);
        if (OtherFunction.isConnectedToServer(urlOracleServer)) {
            // A running load is cancelled, so its onPostExecute does not run and cannot overwrite
            // the newer result.
            if (bigAfficheListeListTraitments.getStatus().equals(AsyncTask.Status.RUNNING)) {
                bigAfficheListeListTraitments.cancel(true);
            }
            // An AsyncTask instance executes only once, so each reload needs a new one.
            bigAfficheListeListTraitments = new BigAfficheListeListTraitments(0);
            bigAfficheListeListTraitments.execute();
        } else {
            Toast.makeText(getActivity(), "Impossible de se connecter au serveur !", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Switches the command form to surveillances: add mode, current hour and surveillance
     * designations, with the entry quantity row hidden.
     */
    public void getModeSurv() {
        container1.setLayoutParams(layoutParamsShow);
        modeType = "1";
        vListTraitementSelected = -1;
        txtTitle.setText("Surveillances");
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        getPlanification(true, getActivity());
        getButton(true);
        getDesignation(true, modeType, getActivity());
        getHeureDebut(true, getActivity());
        getListraitement();
        view.findViewById(R.id.lvPlaniEntre).setVisibility(View.GONE);
    }

    /**
     * Same switch for exits.
     */
    public void getModeSortie() {
        container1.setLayoutParams(layoutParamsShow);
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

    /**
     * Same switch for entries. It shows the entry quantity row that the other two modes hide.
     */
    public void getModeEntree() {
        try {
            container1.setLayoutParams(layoutParamsShow);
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

    /**
     * Opens the diet form in add mode after reloading diets and meals.
     */
    public void getModeReg() {
        try {
            containerReg.setLayoutParams(layoutParamsShow);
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

    /**
     * Opens the aerosol form with modeType "E", reloading the aerosols and resetting the grid and
     * the start hour.
     */
    public void getModeAerosol() {
        try {
            containerAddAerosol.setLayoutParams(layoutParamsShow);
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

    /**
     * Opens the blood form. getTranfusionSanguine reloads its spinners and repeats the hour and
     * grid reset.
     */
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
     * Opens the treatment form in add mode without changing modeType. It reloads the suggestions
     * and the list, then loads the doctors.
     */
    public void getModePosologie() {
        containerTrait.setLayoutParams(layoutParamsShow);
        vListTraitementSelected = -1;
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        getPlanificationTrait(true, getActivity());
        getButtonTrait(true);
        getDesignationPosologie(true, modeType, getActivity());
        getHeureDebutTrait(true, getActivity());
        getListraitement();
        AfficheMedecinTrait();
    }

    /**
     * Same for the pump form.
     */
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

    /**
     * Opens HeurePlanificationActivity for the command form. Add mode passes an empty designation
     * and treatment number; edit mode passes the selected row's index, designation and treatment
     * number. It is started without a request code, so no answer comes back through
     * onActivityResult.
     */
    public void getSpnHeureDebutAction(Boolean isTextVide) {
        Intent intenHeureDebut;
        if (isTextVide) {
            intenHeureDebut = new Intent(getActivity(), HeurePlanificationActivity.class);
            intenHeureDebut.putExtra("vListTraitementSelected", "-1");
            intenHeureDebut.putExtra("vListTraitementDesignation", "");
            intenHeureDebut.putExtra("heureActuelle", heureActuelle);
            intenHeureDebut.putExtra("numTraitement", "");
        } else {
            intenHeureDebut = new Intent(getActivity(), HeurePlanificationActivity.class);
            intenHeureDebut.putExtra("vListTraitementSelected", vListTraitementSelected);
            intenHeureDebut.putExtra("vListTraitementDesignation", vListTraitementListSelected.get(vListTraitementSelected).getDesignation());
            intenHeureDebut.putExtra("heureActuelle", heureActuelle);
            intenHeureDebut.putExtra("numTraitement", vListTraitementListSelected.get(vListTraitementSelected).getNumTraitement());
        }
        startActivity(intenHeureDebut);
    }

    /**
     * Resets the hour list and the blood grid. When flagCreate is true, it also reloads
     * transfusion types, qualities and doctors and fills the blood spinners.
     */
    public void getTranfusionSanguine(Boolean flagCreate, Context context) {
        System.gc();
        vListTraitementSelected = -1;
        listHeureSelected.clear();
        listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
        getPlanificationSang(true, context);

        if (flagCreate) {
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
                // Type labels are "code designation". The save and the observation take the first
                // token back as the code.
                typeList.add(typeTransfusions.get(i).getCodeType() + " " + typeTransfusions.get(i).getDesignation());
            }
            for (int i = 0; i < qualiteTransfusions.size(); i++) {
                qualiteList.add(qualiteTransfusions.get(i).getDesignation());
            }
            for (int j = 0; j < listMedecin.size(); j++) {
                medecinList.add(listMedecin.get(j).getNomMed());
            }

            // Fixed list of the eight ABO and Rh blood groups.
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

            // Selects the user's doctor, with the last match winning, or falls back to pos.
            String codMed = user.getCodeMed();
            boolean medecinTrouve = false;
            for (int j = 0; j < listMedecin.size(); j++) {
                if (listMedecin.get(j).getCodMed().equalsIgnoreCase(codMed)) {
                    spnMedecinSang.setSelection(j);
                    medecinTrouve = true;
                }
            }
            if (!medecinTrouve)
                spnMedecinSang.setSelection(pos);
            getHeureDebutSang(true,context);
        }
    }

    /**
     * Restores default state before any server data arrives: forms hidden, no row selected, grid
     * cell 0, hour "7", mode "G", empty working values and a calendar set to now. It then puts the
     * command and aerosol buttons in add mode.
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
        // heureDebutFeuille stays empty until onCreateView reads it from the server.
        heureDebutFeuille = "";
        mLastClickTime = 0;
        codeType = "";
        typeDetail = "";
        codePosologie = "";
        xmlDate = "";
        modeType = "G";
        // The lists are replaced with new objects rather than cleared; adapters created afterwards
        // use the new ones.
        traitementList = new ArrayList<Traitement>();
        vListTraitement = new ArrayList<VListTraitement>();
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

    /**
     * Routes the results of the hour pickers, PIN activities and row actions. Only RESULT_OK
     * answers act.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == requestCode_HeureDebutSang) {
            if (resultCode == Activity.RESULT_OK) {
                // The picker returns the hour in the "heure" extra, and " H" is appended to match
                // the field format.
                String heureDebutSelected = data.getExtras().getString("heure").toString() + " H";
                spnHeureDebutSang.setText(heureDebutSelected);
                remplirPosologie();
            }
        }else if(requestCode == requestCode_HeureDebut){
            if (resultCode == Activity.RESULT_OK) {
                String heureDebutSelected = data.getExtras().getString("heure").toString() + " H";
                // The three fields share requestCode_HeureDebut, so one answer sets all of them.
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
            spnHeureDebutTrait.setEnabled(true);
            spnHeureDebutPousse.setEnabled(true);
        }
    }

    /**
     * Builds the screen: binds views, fills the fixed suggestion lists, wires listeners, resets
     * state, loads reference data when the server answers, and attaches every click handler.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_planification, container, false);
        // setupView must run first, because every static view used below stays null until it binds
        // them.
        setupView();
        context = getActivity();

        // Dose suggestions for both dose fields; other text can still be typed.
        String[] doses = {"1/4", "1/2", "1", "2","3","4"};
        ArrayAdapter doseAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, doses);
        spnDose.setAdapter(doseAdapter);
        spnDose.setText("1");
        // A touch shows the suggestions, and returning false lets the field handle focus and
        // cursor as usual.
        spnDose.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spnDose.showDropDown();
                return false;
            }
        });
        spnDosePousse.setAdapter(doseAdapter);
        spnDosePousse.setText("1");
        spnDosePousse.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                spnDosePousse.showDropDown();
                return false;
            }
        });
        // Picking a dose rebuilds the summary and hides the keyboard.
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

        // Suggested moments of intake, shared by both forms.
        String[] momentsPrise = {"Avant repas", "Au cours du repas", "Après repas", "A distance des repas"};
        ArrayAdapter<String> momentPriseAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, momentsPrise);
        txt_a_prendre.setAdapter(momentPriseAdapter);

        txt_a_prendre.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txt_a_prendre.showDropDown();
                return false;
            }
        });
        txt_a_prendrePousse.setAdapter(momentPriseAdapter);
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

        // The treatment form takes free-text units with these suggestions, while the pump form
        // uses a fixed spinner over listUnite.
        String[] unites = {"Amp", "Application(s)", "bouffée(s)", "Comprimé(s)", "Cuillère(s)-mesure(s)", "Cuillère(s) à Soupe", "flacon(s)", "gélule(s)", "Goutte(s)", "Lavement(s)", "Dose(s)", "Injection(s)", "Injection(s) Sous-Cutanée(s)", "Injection(s) Intra-Veineuse(s)", "Injection(s) Intra-Musculaire(s)", "Sous-Cutanée(s)", "Intra-Veineuse(s)", "Intra-Musculaire(s)", "Sachet-Dose(s)", "Suppositoire(s)", "Unités","g","mg","ml"};
        String[] unitesPousse = {"Microgramme", "Ampoule", "Application(s)", "Comprimé(s)", "Cuillère(s)-mesure(s)", "Cuillère(s) à Soupe", "Dose", "flacon(s)", "gélule(s)", "Goutte(s)", "Gramme", "Intra-Musculaire(s)", "Injection(s)", "Intra-Veineuse(s)", "Lavement(s)", "mg", "ml", "Sous-Cutanée(s)", "Sachet-Dose(s)", "Suppositoire(s)", "Unités"};
        ArrayAdapter<String> uniteAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, unites);
        ArrayAdapter<String> unitePousseAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, unitesPousse);

        spnUnite.setAdapter(uniteAdapter);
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


        // A blank first entry, followed by the same units as unitesPousse in the same order.
        listUnite.clear();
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

        ArrayAdapter<String> adapterUnite = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, listUnite);
        spnUnitePousse.setAdapter(adapterUnite);
        // Picking a unit stores it and rebuilds the pump summary.
        spnUnitePousse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                unitePousse=listUnite.get(position);
                remplirPosologiePousse();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Both callbacks rebuild the summary, so each edit rebuilds it twice with the same result.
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
        // Patient record from the local database.
        clientDAO = new ClientDAO(getActivity());
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);

        // Defaults go in before the server load, so the forms still have them when the server is
        // unreachable.
        initalise();

            // Everything in this block needs the clinic server. When it does not answer, the user
            // and clinic are not read from the local database and the sheet is not loaded.
            if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user))) {

                userDAO = new UserDAO(getActivity());
                cliniqueDAO = new CliniqueDAO(getActivity());
                // Active user and that user's clinic, both from the local database.
                user = userDAO.getUserActive();
                clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());

                try {

                ReaWSService.Connection(clinique.getUrlServer(user));

                voieAdministrationList.clear();
                // The blank route comes first, so both route spinners start with no route.
                voieAdministrationList.add(new VoieAdministration());
                voieAdministrationList.addAll(ReaWSService.GetAllVoieAdministration());

                    DossierSoinWSService.Connection(clinique.getUrlServer(user));
                    optionVersion = DossierSoinWSService.GetOptionVersionByCode("42");

                    // Sheet parameters. dateFeuille is read before xmlDate and the start-date
                    // field are derived from it, and heureActuelle before the hour list is
                    // rebuilt.
                    heureDebutFeuille = DossierSoinWSService.findByCode("HeureDebutFeuille");
                    Log.d("Logaaaaaa",""+heureDebutFeuille);
                    dateFeuille = DossierSoinWSService.GetDateFeuille();
                    edtDateDebutTraitement.setText(dateFeuille);
                    DossierActivity.dateFeuille = dateFeuille;

                    heureActuelle = DossierSoinWSService.GetHour();
                    xmlDate = DateFunction.getStringToDate(dateFeuille);

                    listHeureSelected.clear();
                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
                    // Prefills the command, treatment and blood forms and the diet spinners with
                    // add-mode values.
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
                    // its previous value when nothing matches (the floor's list, stored by the
                    // patient list, may not carry the client's doctor code).
                    for (int i = 0; i < listMedecin.size(); i++) {
                        if (listMedecin.get(i).getCodMed().equals(client.getCodMed())) {
                            pos = i;
                        }
                    }

                    // First sheet load.
                    getListraitement();
                } catch (NumberFormatException e) {
                    // Only NumberFormatException is caught. A non-numeric hour from the server
                    // stops the rest of this block.
                    e.printStackTrace();
                }
            }


        // One adapter serves both route spinners, so a position in either one indexes
        // voieAdministrationList.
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
        // Selecting a route records it, shows the volume and speed panel for the "PSE" designation
        // and hides it otherwise, then rebuilds the summary.
        spnVoie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                voieAdministrationSelected = voieAdministrationList.get(position);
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

        // btnValider plays the scale animation once when the view is created.
        Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.scale);
        final View element = view.findViewById(R.id.btnValider);
        element.startAnimation(anim);
        // Each add icon shows its form and then switches it to the matching mode.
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


        // A patient cleared to leave gets no new treatment, and the add icon stays disabled for
        // the rest of this view's life.
        addTrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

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

        // The pump header resets the pump form before toggling it.
        imgCommandePousse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                annulerVlistraitementPousse(context);
                getExpandableCommPousse();
            }
        });
        // The entries arrow also resets the pump form before toggling the entries list.
        imgListCmdEntree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // In add mode, a new designation resets the start hour, the grid, and the observation and
        // quantity fields.
        spnDesignation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                try {

                    if (txtTitleAction.getText().toString().equalsIgnoreCase("Ajout préscription")) {

                        getHeureDebut(true, getActivity());
                        getPlanification(true, getActivity());
                        txtObservation.setText("");
                        edtQuantiteEntre.setText("");
                    }

                    // Only the add-mode surveillance title "Surveillances" enables the presets;
                    // the edit-mode title "Surveillance" does not.
                    if (txtTitle.getText().toString().equalsIgnoreCase("Surveillances")) {


                        String designation=  spnDesignation.getSelectedItem().toString();
                          // "POULS" is matched against the upper-cased label, while "T.A", "Spo2"
                          // and "Température" are matched as written.
                          if(designation.toUpperCase().contains("POULS")
                                ||designation.contains("T.A")
                                ||designation.contains("Spo2")
                                ||designation.contains("Température")) {

                            Log.d("TAGfe5", "onItemSelected: "+designation);
                            // These designations preset grid cell 3 with a single hour, 10, then
                            // refresh the grid and the start-hour label.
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
                            // Sets DossierActivity.onResumeDisabled to true.
                            DossierActivity.onResumeDisabled = true;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The validate button appears only for a non-blank designation, so the blank entry
                // at 0 hides it.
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

        // Selecting a cell refreshes the grid and, in add mode, the start-hour label.
        gvPlanification.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    planificationSelected = position;
                    planificationAdapter.notifyDataSetChanged();

                    if (txtTitleAction.getText().toString().equalsIgnoreCase("Ajout préscription")) {

                        getHeureDebut(true, context);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Selecting a blood cell resets the hour list to the current hour and refreshes the
        // start-hour field.
        gvPlanificationSang.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    planificationSelected = position;
                    planificationAdapter.notifyDataSetChanged();
                    listHeureSelected.clear();
                    listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));

                    getHeureDebutSang(true, context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Touching a posology field arms the search flag. One second later it opens the
        // suggestions with the text selected, so typing replaces it.
        spnDesignationTrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                designationPosologieIsSelected = true;
                if (traitPosologieList.size() > 0) {
                    Handler handler = new Handler();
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

        // Any non-empty text gets fully selected, and emptied text closes the suggestions.
        spnDesignationTrait.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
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
        // Each change cancels the pending Timer and schedules a new one 700 ms later, so typing
        // "par" quickly sends one query for "par". The Timer runs on its own thread, so the query
        // and the drop-down are posted to mTimerHandler, which was created on the UI thread.
        spnDesignationTrait.addTextChangedListener(new TextWatcher() {
            private final long DELAY = 700L;
            private Timer timer = new Timer();
            private Handler mTimerHandler = new Handler();

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the pop-up flag; the item click sets it back to true after its
                // own setText.
                prescriptionSelectionFromPopUp = false;
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                String text = PlanificationFragment.spnDesignationTrait.getText().toString().toLowerCase(Locale.getDefault());

                try {
                    this.timer.cancel();
                    this.timer = new Timer();
                    this.timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mTimerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // No query runs unless the user touched the field and has not
                                    // yet picked a suggestion.
                                    if (PlanificationFragment.designationPosologieIsSelected) {
                                        getSpinnerDesignationTrait(text);
                                        PlanificationFragment.spnDesignationTrait.showDropDown();
                                    }

                                }
                            });
                        }
                    }, DELAY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
        spnDesignationPousse.addTextChangedListener(new TextWatcher() {
            private final long DELAY = 700L;
            private Timer timer = new Timer();
            private Handler mTimerHandler = new Handler();

            @Override
            public void afterTextChanged(Editable editable) {
                prescriptionSelectionFromPopUp = false;
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                String text = PlanificationFragment.spnDesignationPousse.getText().toString().toLowerCase(Locale.getDefault());

                try {
                    this.timer.cancel();
                    this.timer = new Timer();
                    this.timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            mTimerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (PlanificationFragment.designationPosologieIsSelected) {
                                        getSpinnerDesignationPousse(text);
                                        PlanificationFragment.spnDesignationPousse.showDropDown();
                                    }

                                }
                            });
                        }
                    }, DELAY);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        // Picking a suggestion is refused when its posology code is already in the treatment list.
        // Otherwise it records the posology, copies its unit, selects its route when the route
        // code is found, rebuilds the summary and shows the validate button.
        spnDesignationTrait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                int positionExistante = shearchCodePosologie(vListTraitementTrait, traitPosologieList.get(position).getCodePosologie());

                if (positionExistante != -1) {
                    Alerte.getAlerte(getActivity(), false, "Ce médicament est déjà ajouté");
                    spnDesignationTrait.setText("");
                } else {

                    spnDesignationTrait.setText(traitPosologieList.get(position).getDesignation());
                    posologieSelected = traitPosologieList.get(position);
                    // The flag is cleared after the setText above, so the search that setText
                    // scheduled finds it false 700 ms later and queries nothing.
                    designationPosologieIsSelected = false;
                    prescriptionSelectionFromPopUp = true;
                    OtherFunction.hideSoftKeyboard(spnDesignationTrait, getActivity());
                    if (traitPosologieList.get(position).getDesignation().length() > 0) {
                        // The unit comes from the posology, with the "anyType{}" marker stripped.
                        spnUnite.setText(posologieSelected.getUnite().toString().replace("anyType{}", ""));
                        if (posologieSelected.getVoieAdministration().toString().replace("anyType{}", "") != "") {
                            int positionVoie = shearchVoiePosition(voieAdministrationList, posologieSelected.getVoieAdministration());
                            if (positionVoie > -1) {
                                spnVoie.setSelection(positionVoie);
                                voieAdministrationSelected = voieAdministrationList.get(positionVoie);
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The duplicate check runs against this form's list, vListTraitementPousse.
                // Unlike the treatment form, no unit is copied from the posology here.
                int positionExistante = shearchCodePosologie(vListTraitementPousse, traitPosologieList.get(position).getCodePosologie());

                if (positionExistante != -1) {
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
                            int positionVoie = shearchVoiePosition(voieAdministrationList, posologieSelected.getVoieAdministration());
                            if (positionVoie > -1) {
                                spnVoiePousse.setSelection(positionVoie);
                                voieAdministrationSelected = voieAdministrationList.get(positionVoie);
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
        // Selecting a treatment cell resets the hours, refreshes the command-form start-hour label
        // through getHeureDebut and rebuilds the treatment summary.
        gvPlanificationTrait.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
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


        // Same for the pump grid, which refreshes the pump start hour and summary.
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
        // The aerosol grid only records the selected cell.
        gvPlanificationAddAerosol.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    planificationSelected = position;
                    planificationAdapter.notifyDataSetChanged();


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Consumes every touch. A touch within two seconds of the last accepted one is ignored, so
        // one tap opens the picker once; with no row selected, the picker opens in add mode.
        spnHeureDebut.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    // ignore touches repeated within two seconds
                    if (SystemClock.elapsedRealtime() - mLastClickTime < 2000) {
                        return true;
                    }
                    mLastClickTime = SystemClock.elapsedRealtime();
                    if (vListTraitementSelected == -1) {
                        getSpnHeureDebutAction(true);
                    } else {
                        getSpnHeureDebutAction(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // Only ACTION_UP opens the picker, so one tap starts one activity. The field stays
        // disabled until onActivityResult re-enables it.
        spnHeureDebutTrait.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {

                    // pour afficher l'heure de debut de traitement
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        startActivityForResult(intent, requestCode_HeureDebut);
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
                        spnHeureDebutPousse.setEnabled(false);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // The blood field uses its own request code, so its answer does not touch the other forms.
        spnHeureDebutSang.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {

                    // pour afficher l'heure de debut de traitement
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        startActivityForResult(intent, requestCode_HeureDebutSang);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
        // The aerosol field shares requestCode_HeureDebut, so its answer also writes the treatment
        // and pump start hours.
        spnHeureDebutAddAerosol.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {

                    // pour afficher l'heure de debut de traitement
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        Intent intent = new Intent(getActivity(), HeurePlanifPosologieActivity.class);
                        startActivityForResult(intent, requestCode_HeureDebut);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
        });

        // The title opens the mode menu and shows the command form.
        txtTitle.setOnClickListener(new View.OnClickListener() {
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
        // Each cancel button hides its form, toggles back to the lists and resets the form to add
        // mode, all on the UI thread through handler.
        btnAnnulerSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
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


        // Saves a new blood transfusion with one detail line per planned hour plus the transfusion
        // record, then resets the blood form and reloads the list.
        btnValiderSang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    // showSang makes the button visible again.
                                    btnValiderSang.setVisibility(View.INVISIBLE);
                                    if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                        Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                                        btnValiderSang.setEnabled(false);

                                    } else {
                                        // Only add mode (tag "0") sends anything; otherwise the
                                        // handler goes straight to the reset below.
                                        if (btnValiderSang.getTag().toString().equals("0")) {

                                            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));

                                            if (!spnHeureDebutSang.getText().toString().contains(",")) {

                                                // A single hour such as "8 H" becomes 8 and drives
                                                // the grid, while several comma-separated hours keep
                                                // the hour list as chosen.
                                                int heureDebut = Integer.valueOf(spnHeureDebutSang.getText().toString().replace(" H", ""));
                                                listHeureSelected.clear();
                                                listHeureSelected.addAll(PlanifFunction.getPlanificationFromGrid(planificationSelected, heureDebut));
                                            }
                                            codeType = CodeType.getCodeTypeByOptionVersionAndTypeAndNature(optionVersion, modeType, DossierActivity.nature);

                                            // Blood prescriptions use the fixed posology code
                                            // "TS".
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
                                            // The doctor is read by spinner position from
                                            // listMedecin, which getTranfusionSanguine filled in
                                            // that order.
                                            prescription.setCodeMedecin(listMedecin.get(spnMedecinSang.getSelectedItemPosition()).getCodMed());
                                            prescription.setCodeType("S");
                                            ArrayList<DetailsTraitement> listDetailsTraitement = new ArrayList<>();

                                            for (int i = 0; i < listHeureSelected.size(); i++) {
                                                DetailsTraitement detailTr = new DetailsTraitement();
                                                DetailsTraitementPK detailsTraitementPK = new DetailsTraitementPK();
                                                detailsTraitementPK.setDatePrise(xmlDate);
                                                detailsTraitementPK.setHeurePrise(String.valueOf(listHeureSelected.get(i).getHeure()));
                                                detailTr.setDetailsTraitementPK(detailsTraitementPK);
                                                // Each line's retourn flag comes from
                                                // PlanifFunction.getEtatPrescription, given the
                                                // line's hour, the sheet start hour and the current
                                                // hour.
                                                detailTr.setRetourn(PlanifFunction.getEtatPrescription(String.valueOf(listHeureSelected.get(i).getHeure()), heureDebutFeuille, heureActuelle));
                                                detailTr.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                detailTr.setType(String.valueOf(typeDetail));
                                                detailTr.setQuantite(edtQuantite.getText().toString());
                                                listDetailsTraitement.add(detailTr);

                                            }

                                            // The first token of the type label is its code, and
                                            // the quality code is the first character of its
                                            // label.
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

                                            // The service answers "true" on success; any other
                                            // text is shown as the error.
                                            String response = ReaWSService.CreatePlanificationTrSanguine(prescription, listDetailsTraitement, ts);

                                            if (response.equalsIgnoreCase("true")) {
                                                Alerte.getAlerte(getActivity(), true, "Planification effectuée avec Succés!");

                                            } else {

                                                Alerte.getAlerte(getActivity(), false, response);
                                            }


                                        }
                                    }

                                    // The reset also runs when the patient is cleared to leave.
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


        // Saves a diet after checking that a diet and at least one meal are chosen. The form is
        // reset only after a save, so a failed check keeps the user's input.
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

                                        // The blank first label means no diet was chosen.
                                        if (spnRegime.getSelectedItem().equals("")) {
                                            Alerte.getAlerte(getActivity(), false, "Veuillez choisir une désignation");
                                        } else {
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
                                                // The code comes from the regime whose designation
                                                // is the selected spinner entry.
                                                String designationRegime = spnRegime.getSelectedItem().toString();
                                                for (int i = 0; i < regimes.size(); i++) {
                                                    if (regimes.get(i).getDesignation().equals(designationRegime)) {
                                                        prescription.setCodeRegim(regimes.get(i).getcode());
                                                        break;
                                                    }
                                                }
                                                // The diet label is also sent as the observation.
                                                prescription.setObservation(spnRegime.getSelectedItem().toString());
                                                prescription.setUsers(DossierActivity.user.getUserName());
                                                prescription.setCodeMedecin(DossierActivity.user.getCodeMed());
                                                prescription.setCodeType(codeType);
                                                prescription.setNature(DossierActivity.nature);


                                                DetailsTraitement detailTr = new DetailsTraitement();
                                                DetailsTraitementPK detailsTraitementPK = new DetailsTraitementPK();
                                                detailsTraitementPK.setDatePrise(xmlDate);
                                                // A diet has a single detail line at hour "8",
                                                // flagged with setRetourn(true).
                                                detailsTraitementPK.setHeurePrise("8");
                                                detailTr.setDetailsTraitementPK(detailsTraitementPK);
                                                detailTr.setRetourn(true);
                                                detailTr.setCodeInfirmier(String.valueOf(DossierActivity.user.getUserName()));
                                                detailTr.setType(String.valueOf(typeDetail));


                                                // Meals are joined with commas, so ["A","B"] becomes
                                                // "A,B".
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


        // Saves the command form. A new item is created when the form is in add mode and no sheet
        // row has the same code; otherwise new detail lines are attached to an existing treatment.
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
                                        // The designation's code is read at the spinner position,
                                        // which matches traitementList.
                                        codePosologie = traitementList.get(spnDesignation.getSelectedItemPosition()).getCode();
                                        boolean trtExistant = false;
                                        String numTr = "";
                                        // Except for codeType "G", the first sheet row with the
                                        // same posology code marks the item as existing, and its
                                        // treatment number is kept.
                                        if (!codeType.equalsIgnoreCase("G")) {
                                            for (int i = 0; i < vListTraitement.size(); i++) {
                                                if (vListTraitement.get(i).getCodePosologie().equalsIgnoreCase(codePosologie)) {
                                                    numTr = vListTraitement.get(i).getNumTraitement();
                                                    trtExistant = true;
                                                    break;
                                                }
                                            }
                                        }


                                        if (btnValider.getTag().toString().equals("0") && trtExistant == false) {

                                            // Position 0 is the blank placeholder.
                                            if (spnDesignation.getSelectedItemPosition() <= 0) {
                                                Alerte.getAlerte(getActivity(), false, "Veuillez ajouter une entrée !");
                                            } else {
                                                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));

                                                // The label contains commas when it lists several
                                                // hours, and then the hour list is kept as selected.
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

                                                    // Entries are sent to
                                                    // CreatePlanificationTSRhydratation with num set to
                                                    // the text "null"; the other categories go to
                                                    // CreatePlanificationTSR below.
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


                                            // Also reached in add mode when the item already
                                            // exists. The lines are then attached to that
                                            // treatment through CreateDetailPlanification with
                                            // "X".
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
                                                // vListTraitementListSelected has entries and a
                                                // row is selected, and otherwise the match found
                                                // above. If there is neither, numTr stays empty.
                                                if (vListTraitementListSelected.size() > 0 && vListTraitementSelected >= 0) {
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

                                    // The reset runs on every path that does not throw, whether or
                                    // not anything was saved.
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


        // Saves the aerosol form. In add mode it creates an aerosol prescription; otherwise it
        // attaches new detail lines to the edited or matching treatment.
        btnValiderAddAerosol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                // modeType is forced to "E" before codeType is derived from it.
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
                                        // The first sheet row with the same code gives the
                                        // treatment number used when no row is selected.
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
                                            // Returning here skips the reset below, so the form
                                            // stays open for a choice.
                                            if (spnAddAerosol.getSelectedItemPosition() <= 0) {
                                                Alerte.getAlerte(getActivity(), false, "Veuillez choisir une désignation !");
                                                return;
                                            }
                                            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));


                                            // An empty hour field keeps the hour list; otherwise
                                            // "8 H" becomes 8 and the grid gives the hours.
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
                                                // When rows are selected, the row at
                                                // vListTraitementSelected supplies the treatment
                                                // number.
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

        // Validates the treatment form, checks the local block and re-authenticates with the
        // stored credentials. Depending on Config.IS_VERSION_CHAMBRE it then saves directly or
        // goes through PIN entry, in which case the save runs later from onActivityResult or the
        // password dialog.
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
                                        // An empty dose stops here and keeps the button usable.
                                        if (spnDose.getText().toString().trim().equalsIgnoreCase("")) {
                                            Alerte.getAlerte(getActivity(), false, "Veuillez saisir la dose !");
                                            btnValiderTrait.setEnabled(true);
                                            btnValiderTrait.setVisibility(View.VISIBLE);

                                        } else {
                                            if (btnValiderTrait.getTag().toString().equals("0")) {

                                                if (spnMedecinTrait.getSelectedItem().toString().equalsIgnoreCase("")) {
                                                    Alerte.getAlerte(getActivity(), false, "Merci de choisir un médecin");
                                                } else {


                                                    // A posology must have been picked from the
                                                    // suggestions.
                                                    if (posologieSelected.getCodePosologie() != "") {
                                                        // Epoch seconds, the unit of getDateBlockage and
                                                        // Config.TEMPS_BLOCAGE.
                                                        long tempsActuel = System.currentTimeMillis() / 1000L;
                                                        user = userDAO.getUserByCodeCli(DossierActivity.codCli);


                                                        // The unblock time, converted to milliseconds and
                                                        // formatted for the toast.
                                                        String calculdate = DateFunction.getDate("" + (user.getDateBlockage() + Config.TEMPS_BLOCAGE) * 1000L);

                                                        // The user stays blocked while dateBlockage plus
                                                        // TEMPS_BLOCAGE is still in the future. With
                                                        // dateBlockage 1000, a block time of 300 and now
                                                        // 1200, 1300 > 1200 keeps the block.
                                                        if (user.getBlocked() && ((user.getDateBlockage() + Config.TEMPS_BLOCAGE) > tempsActuel)) {
                                                            Toast t = Toast.makeText(getActivity(), "Vous êtes bloqué jusqu'à " + calculdate, Toast.LENGTH_LONG);
                                                            t.show();

                                                        } else {

                                                            // Once the block has expired, it is cleared and
                                                            // saved locally before authenticating.
                                                            user.setBlocked(false);
                                                            user.setDateBlockage(0L);
                                                            userDAO.updateUser(user);
                                                            Intent intent;
                                                            DossierSoinWSService.Connection(clinique.getUrlServer(user));

                                                            authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                            // When the answer carries no user name, nothing
                                                            // further happens.
                                                            if (authentification.getUserName() != null) {

                                                                if (Config.IS_VERSION_CHAMBRE) {
                                                                    validation_Prescription();

                                                                } else {

                                                                    // With no PIN yet, AjoutPinActivity creates one and
                                                                    // its result triggers validation_Prescription. With
                                                                    // a PIN, the password dialog in authentifaction
                                                                    // confirms the add.
                                                                    if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                                                                        intent = new Intent(getActivity(), AjoutPinActivity.class);
                                                                        intent.putExtra("userName", user.getUserName());
                                                                        intent.putExtra("codCli", DossierActivity.codCli);

                                                                        startActivityForResult(intent, requestCodeAjout);
                                                                    } else {
                                                                        authentifaction();

                                                                    }
                                                                }

                                                            }

                                                        }


                                                    } else {
                                                        Alerte.getAlerte(getActivity(), false, "Veuillez ajouter un traitement !");
                                                    }


                                                }
                                            } else {
                                                // Modify mode hides and disables the button while it
                                                // checks.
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
                                                            modification_Prescription();

                                                        } else {

                                                            // Modify mode uses
                                                            // requestCode_ValidationPinModification for both PIN
                                                            // creation and PIN check, so either result leads to
                                                            // modification_Prescription.
                                                            if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                                                                intent = new Intent(getActivity(), AjoutPinActivity.class);
                                                                intent.putExtra("userName", user.getUserName());
                                                                intent.putExtra("codCli", DossierActivity.codCli);

                                                                startActivityForResult(intent, requestCode_ValidationPinModification);
                                                            } else {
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
                                    // Re-enabled once the handler finishes.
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


        // Same flow as the treatment button, applied to the pump form with the pump request codes.
        // With an existing PIN, ValidationPinActivity is opened in both add and modify modes.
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
                                                                    validation_Pousse();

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
                                                            modification_Pousse();

                                                        } else {

                                                            if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                                                                intent = new Intent(getActivity(), AjoutPinActivity.class);
                                                                intent.putExtra("userName", user.getUserName());
                                                                intent.putExtra("codCli", DossierActivity.codCli);

                                                                startActivityForResult(intent, requestCode_ValidationPinModificationPousse);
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
        // The date buttons and the start-date field open their pickers.
        btnDate.setOnClickListener(v -> onSetupDateClick(v));
        btnDatePousse.setOnClickListener(v -> onSetupDatePousseClick(v));
        btnDateDebutTraitement.setOnClickListener(v -> onSetupDateDebutTraitementClick(v));
        edtDateDebutTraitement.setOnClickListener(v -> onSetupDateDebutTraitementSecondClick(v));

        // Any change of type, quality or group rebuilds the transfusion observation.
        spnType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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
        // The watchers keep the summaries and the observation current while typing.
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

    /**
     * Saves nothing; onCreateView rebuilds all state from the server and the local database.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Fonction qui fixe la hauteur de la liste selon le nombre d'éléments
     */
    public void setListViewHeight( ListView list, int nbre) {
        // Sets the list's height to 70 pixels per row, so 4 rows give 280 and an empty list
        // collapses to 0.
        ViewGroup.LayoutParams layoutParams = list.getLayoutParams();
        layoutParams.height = 70*nbre;
        list.setLayoutParams(layoutParams);
        list.requestLayout();
    }

    /**
     * Fonction qui permet de prendre la valeur de : qualité (Spinner), type (Spinner)
     * et de les mettre dans la zone réservée à la transfusion sanguine
     */
    public void setTextObservationSang(){
        // Builds the transfusion observation from the blood form. Quality "Standard", quantity
        // "2", type label "CG …", group "A+", test "12" and pouch "34" give "Transfus.Sang S 2 CG
        // A+ 12 34". The type code needs at least two characters and the quality label at least
        // one.
        String type = spnType.getSelectedItem().toString().split(" ")[0];
        String qualite = spnQualite.getSelectedItem().toString();

        String observation= "Transfus.Sang "+qualite.substring(0,1)+" "+edtQuantite.getText().toString()+" "+type.substring(0,2)+" "+ spnGroupe.getSelectedItem().toString() +" "+edtTest.getText().toString()+" "+edtPoche.getText().toString();
        txtObservationSang.setText(observation);
        Log.d("logaaa",""+txtObservationSang.getText().toString());
    }

    public void setupView(){
        // Binds every view field to its id in the inflated layout. It must run before any other
        // method touches a view, and each new onCreateView replaces the static references.
        chipsRepas = view.findViewById(R.id.chipsRepas);
        mainLayout = view.findViewById(R.id.mainLayout);
        scrollView = view.findViewById(R.id.scrollview);
        container1 = view.findViewById(R.id.container1);
        container2 = view.findViewById(R.id.container2);
        container3 = view.findViewById(R.id.container3);
        container4 = view.findViewById(R.id.container4);
        container5 = view.findViewById(R.id.container5);
        container8 = view.findViewById(R.id.container8);
        container6 = view.findViewById(R.id.container6);
        container7 = view.findViewById(R.id.container7);
        containerAerosol= view.findViewById(R.id.containerAerosol);
        containerAddAerosol= view.findViewById(R.id.containerAddAerosol);
        containerTrait= view.findViewById(R.id.containerTrait);
        containerPousse= view.findViewById(R.id.containerPousse);
        containerSang= view.findViewById(R.id.containerSang);
        containerReg= view.findViewById(R.id.containerReg);
        Linlay_food = view.findViewById(R.id.Linlay_food);
        Linlay_foodPousse = view.findViewById(R.id.Linlay_foodPousse);
        LinearLayoutVoie = view.findViewById(R.id.LinearLayoutVoie);
        LinearLayoutVoiePousse = view.findViewById(R.id.LinearLayoutVoiePousse);
        linearLayoutPendant = view.findViewById(R.id.linearLayoutPendant);
        linearLayoutPendantPousse = view.findViewById(R.id.linearLayoutPendantPousse);
        Lmedecin = view.findViewById(R.id.Lmedecin);
        LmedecinPousse= view.findViewById(R.id.LmedecinPousse);
        LDate= view.findViewById(R.id.LDate);
        LDatePousse= view.findViewById(R.id.LDatePousse);
        btnDate= view.findViewById(R.id.btnDate);
        btnDateDebutTraitement= view.findViewById(R.id.btnDateDebutTraitement);
        btnDatePousse= view.findViewById(R.id.btnDatePousse);
        //Panel Commande
        expandableCommande = view.findViewById(R.id.expandableCommande);
        expandableListeEntree = view.findViewById(R.id.expandableListeEntree);
        expandableListeSortie = view.findViewById(R.id.expandableListeSortie);
        expandableListeSurv = view.findViewById(R.id.expandableListeSurv);
        expandableListeAerosol = view.findViewById(R.id.expandableListeAerosol);
        expandableListeTrait = view.findViewById(R.id.expandableListeTrait);
        expandableListePousse = view.findViewById(R.id.expandableListePousse);
        expandableListeSang = view.findViewById(R.id.expandableListeSang);
        expandableListeReg = view.findViewById(R.id.expandableListeReg);
        //Panel Commande
        expandableCommandeTrait= view.findViewById(R.id.expandableCommandeTrait);
        expandableCommandePousse= view.findViewById(R.id.expandableCommandePousse);
        expandableCommandeAddAerosol= view.findViewById(R.id.expandableCommandeAddAerosol);
        //Panel
        expandableSang = view.findViewById(R.id.expandableSang);
        expandableRegime = view.findViewById(R.id.expandableRegime);
        imgReg = view.findViewById(R.id.imgReg);
        imgSang = view.findViewById(R.id.imgSang);
        imgCommande = view.findViewById(R.id.imgCommande);
        imgCommandeTrait = view.findViewById(R.id.imgCommandeTrait);
        imgCommandePousse = view.findViewById(R.id.imgCommandePousse);
        imgCommandeAddAerosol = view.findViewById(R.id.imgCommandeAddAerosol);
        imgListCmdEntree= view.findViewById(R.id.imgListCmdEntree);
        imgListCmdSortie= view.findViewById(R.id.imgListCmdSortie);
        imgListCmdSurv= view.findViewById(R.id.imgListCmdSurv);
        imgListCmdAerosol= view.findViewById(R.id.imgListCmdAerosol);
        imgListCmdTrait= view.findViewById(R.id.imgListCmdTrait);
        imgListPousse= view.findViewById(R.id.imgListPousse);
        imgListCmdReg= view.findViewById(R.id.imgListCmdReg);
        imgListSang= view.findViewById(R.id.imgListSang);
        // Plus Commande
        addEntree= view.findViewById(R.id.addEntree);
        addSortie= view.findViewById(R.id.addSortie);
        addSurv= view.findViewById(R.id.addSurv);
        addTrait= view.findViewById(R.id.addTrait);
        addPousse= view.findViewById(R.id.addPousse);
        addSang= view.findViewById(R.id.addSang);
        addReg= view.findViewById(R.id.addReg);
        addAerosol= view.findViewById(R.id.addAerosol);


        spnRegime = view.findViewById(R.id.spnRegime);
        spnRepas = view.findViewById(R.id.spnRepas);

        spnAddAerosol = view.findViewById(R.id.spnAddAerosol);
        spnDesignation = view.findViewById(R.id.spnDesignation);
        spnHeureDebut = view.findViewById(R.id.spnHeureDebut);
        spnType = view.findViewById(R.id.spnType);
        spnQualite = view.findViewById(R.id.spnQualite);
        spnGroupe = view.findViewById(R.id.spnGroupe);

        gvPlanification =  view.findViewById(R.id.gvPlanification);
        gvPlanificationSang =  view.findViewById(R.id.gvPlanificationSang);

        txtHeureDebut = view.findViewById(R.id.txtHeureDebut);
        txtHeureDebutSang = view.findViewById(R.id.txtHeureDebutSang);
        txtTitle = view.findViewById(R.id.txtTitle);
        txtTitreVlistEntree = view.findViewById(R.id.txtTitreVlistEntree);
        txtTitreVlistSortie = view.findViewById(R.id.txtTitreVlistSortie);
        txtTitreVlistSurv = view.findViewById(R.id.txtTitreVlistSurv);
        txtTitreVlistAerosol = view.findViewById(R.id.txtTitreVlistAerosol);
        txtTitreVlistTrait = view.findViewById(R.id.txtTitreVlistTrait);
        txtTitreVlistPousse = view.findViewById(R.id.txtTitreVlistPousse);
        txtTitreVlistSang = view.findViewById(R.id.txtTitreVlistSang);
        txtTitreVlistReg = view.findViewById(R.id.txtTitreVlistReg);
        txtTitleAction = view.findViewById(R.id.txtTitleAction);
        txtObservation = view.findViewById(R.id.txtObservation);
        txtObservationReg = view.findViewById(R.id.txtObservationReg);
        txtObservationSang = view.findViewById(R.id.txtObservationSang);

        btnMenu = (ImageView) view.findViewById(R.id.btnMenu);

        edtQuantite = view.findViewById(R.id.edtQuantite);
        edtQuantiteEntre = view.findViewById(R.id.edtQuantiteEntre);
        edtPoche = view.findViewById(R.id.edtPoche);
        edtTest = view.findViewById(R.id.edtTest);
        btnValiderSang = view.findViewById(R.id.btnValiderSang);
        btnValiderAddAerosol = view.findViewById(R.id.btnValiderAddAerosol);
        btnAnnulerSang = view.findViewById(R.id.btnAnnulerSang);
        btnAnnulerAddAerosol = view.findViewById(R.id.btnAnnulerAddAerosol);
        btnValiderReg = view.findViewById(R.id.btnValiderReg);
        btnAnnulerReg = view.findViewById(R.id.btnAnnulerReg);
        btnValider=view.findViewById(R.id.btnValider);
        btnAnnuler= view.findViewById(R.id.btnAnnuler);
        btnArreter= view.findViewById(R.id.btnArreter);
        lvSang = view.findViewById(R.id.lvSang);
        lvReg = view.findViewById(R.id.lvReg);
        listTraitement = view.findViewById(R.id.listTraitement);
        lvPrescSortie = view.findViewById(R.id.lvPrescSortie);
        lvPrescSurv = view.findViewById(R.id.lvPrescSurv);
        lvAerosol = view.findViewById(R.id.lvAerosol);
        lvPrescTrait = view.findViewById(R.id.lvPrescTrait);
        lvPrescPousse = view.findViewById(R.id.lvPrescPousse);

        gvPlanificationTrait = view.findViewById(R.id.gvPlanificationTrait);
        gvPlanificationPousse = view.findViewById(R.id.gvPlanificationPousse);
        gvPlanificationAddAerosol = view.findViewById(R.id.gvPlanificationAddAerosol);

        btnValiderTrait = view.findViewById(R.id.btnValiderTrait);
        btnValiderPousse = view.findViewById(R.id.btnValiderPousse);
        btnAnnulerTrait = view.findViewById(R.id.btnAnnulerTrait);
        btnAnnulerPousse = view.findViewById(R.id.btnAnnulerPousse);

        spnDesignationTrait = view.findViewById(R.id.spnDesignationTrait);
        spnDesignationPousse= view.findViewById(R.id.spnDesignationPousse);

        txtTitleActionRegime = view.findViewById(R.id.txtTitleActionRegime);
        txtTitleActionSang = view.findViewById(R.id.txtTitleActionSang);
        txtTitleActionAddAerosol = view.findViewById(R.id.txtTitleActionAddAerosol);
        txtTitleActionTrait = view.findViewById(R.id.txtTitleActionTrait);
        txtTitleActionPousse = view.findViewById(R.id.txtTitleActionPousse);

        txtObservationTrait = view.findViewById(R.id.txtObservationTrait);
        txtObservationPousse = view.findViewById(R.id.txtObservationPousse);
        txtPosologie = view.findViewById(R.id.edtposologie);
        txtPosologiePousse=view.findViewById(R.id.edtposologiePousse);
        txtPendant = view.findViewById(R.id.edtpendant);
        txtPendantPousse = view.findViewById(R.id.edtpendantPousse);

        spnHeureDebutTrait = view.findViewById(R.id.spnHeureDebutTrait);
        spnHeureDebutPousse = view.findViewById(R.id.spnHeureDebutPousse);
        spnHeureDebutSang = view.findViewById(R.id.spnHeureDebutSang);
        spnHeureDebutAddAerosol = view.findViewById(R.id.spnHeureDebutAddAerosol);

        spnDose = view.findViewById(R.id.spnDose);
        spnDosePousse = view.findViewById(R.id.spnDosePousse);
        txt_a_prendre = view.findViewById(R.id.txt_a_prendre);
        txt_a_prendrePousse = view.findViewById(R.id.txt_a_prendrePousse);

        spnMedecinTrait = view.findViewById(R.id.spnMedecinTrait);
        spnMedecinPousse = view.findViewById(R.id.spnMedecinPousse);
        spnMedecinSang = view.findViewById(R.id.spnMedecinSang);

        spnUnite = view.findViewById(R.id.spnUnite);
        spnUnitePousse= view.findViewById(R.id.spnUnitePousse);

        spnVoie=view.findViewById(R.id.spnVoie);
        spnVoiePousse=view.findViewById(R.id.spnVoiePousse);

        txt_DateFin = view.findViewById(R.id.edtseptime);
        edtDateDebutTraitement = view.findViewById(R.id.edtDateDebutTraitement);
        txt_DateFinPousse = view.findViewById(R.id.edtseptimePousse);

        edtVolume = view.findViewById(R.id.edtVolume);
        edtVitesse = view.findViewById(R.id.edtVitesse);
        edtVolumePousse = view.findViewById(R.id.edtVolumePousse);
        edtVitessePousse = view.findViewById(R.id.edtVitessePousse);


        linPSE = view.findViewById(R.id.linPSE);
        linPSEPousse= view.findViewById(R.id.linPSEPousse);



    }

    /**
     * Fonction qui permet d'envoyer les données récupérées dans l'application à la prochaine activité
     */
    public void startActivityForResult(int posErase, VListTraitement traitement,int requestCode,ArrayList<VListTraitement> listVList){
        // Stores the row, its position and its list for a row action, then re-authenticates with
        // the stored credentials. It opens AjoutPinActivity or ValidationPinActivity with the
        // given request code, and onActivityResult applies the action. A failed authentication
        // deletes the local user and returns to MainActivity.
        position_delete=posErase;
        this.traitement = traitement;
        this.list=listVList;
        user = userDAO.getUserByCodeCli(DossierActivity.codCli);
        authentification= DossierSoinWSService.GetAuthentification(user.getUserName(),user.getPassWord());

        if (authentification.getUserName() != null) {
            Intent intent;
            if (authentification.getCodePin().replace("anyType{}","").equalsIgnoreCase(""))
                intent = new Intent(getActivity(), AjoutPinActivity.class);
            else {
                intent = new Intent(getActivity(), ValidationPinActivity.class);
                intent.putExtra("codePin", authentification.getCodePin());
            }
            intent.putExtra("userName", user.getUserName());
            intent.putExtra("codCli",DossierActivity.codCli);
            // putExtra with an ArrayList resolves to the Serializable overload, so the rows must
            // be serializable.
            intent.putExtra("list",listVList);


            startActivityForResult(intent, requestCode);
        }
        else {
            userDAO.deleteUserByCodeCli(DossierActivity.codCli);
            Toast.makeText(getActivity(), "Merci de vérifier votre connexion2 !", Toast.LENGTH_LONG).show();

            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Loads the sheet in the background, then on the UI thread splits it by category into the
     * eight lists and binds a new adapter for each.
     */
    public class BigAfficheListeListTraitments extends AsyncTask<Void,Integer,Void> {

        private BigAfficheListeListTraitments() {
        }

        public BigAfficheListeListTraitments(int i) {
            this();
        }

        // Rows fetched by this task only; the shared lists are refilled from them on the UI thread.
        private final ArrayList<VListTraitement> feuille = new ArrayList<>();
        /**
         * Set when the fetch fails, so onPostExecute can show a toast after rebuilding the lists.
         */
        private boolean echec = false;

        /**
         * Runs off the UI thread and touches only feuille and echec.
         */
        @Override
        public Void doInBackground(Void... params) {

            try {
                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                // Opens the sheet for the current file, sheet date, nature and user name.
                feuille.addAll(ReaWSService.ouvrirFeuille(DossierActivity.numDoss, dateFeuille, DossierActivity.nature, user.getUserName()));
            } catch (Exception e) {
                echec = true;
                ErrorLogger.log(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                // The shared lists are refilled here on the UI thread.
                vListTraitement.clear();
                vListTraitement.addAll(feuille);

                vListTraitementEntree.clear();
                vListTraitementSortie.clear();
                vListTraitementSurv.clear();
                vListTraitementTrait.clear();
                vListTraitementPousse.clear();
                vListTraitementSang.clear();
                vListTraitementReg.clear();
                vListTraitementAerosol.clear();

                // An empty sheet leaves all eight lists empty, but the adapters below are still
                // rebuilt over the empty lists.
                if(vListTraitement.size() > 0){
                    // Each key selects one category, and each category list feeds exactly one
                    // ListView, attached below.
                    vListTraitementEntree.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"G"));
                    vListTraitementSortie.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"3"));
                    vListTraitementSurv.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"1"));
                    vListTraitementTrait.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"0"));
                    vListTraitementPousse.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"PS"));
                    vListTraitementSang.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"S"));
                    vListTraitementReg.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"2"));
                    vListTraitementAerosol.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"E"));
                }
                // Every adapter gets its category list plus the full list and this fragment, and
                // is attached to its view just below.
                vListTraitementSwipeAdapterEntree = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementEntree,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterSotie = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementSortie,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterSurv = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementSurv,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterTrait = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementTrait,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterPousse = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementPousse,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterSang = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementSang,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterReg = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementReg,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterAerosol = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementAerosol,vListTraitement,PlanificationFragment.this);

                listTraitement.setAdapter(vListTraitementSwipeAdapterEntree);
                // Each list's height follows its row count.
                setListViewHeight(listTraitement, vListTraitementEntree.size());

                lvPrescSortie.setAdapter(vListTraitementSwipeAdapterSotie);
                setListViewHeight(lvPrescSortie, vListTraitementSortie.size());

                lvPrescSurv.setAdapter(vListTraitementSwipeAdapterSurv);
                setListViewHeight(lvPrescSurv, vListTraitementSurv.size());

                lvPrescTrait.setAdapter(vListTraitementSwipeAdapterTrait);
                setListViewHeight(lvPrescTrait, vListTraitementTrait.size());

                lvPrescPousse.setAdapter(vListTraitementSwipeAdapterPousse);
                setListViewHeight(lvPrescPousse, vListTraitementPousse.size());

                lvSang.setAdapter(vListTraitementSwipeAdapterSang);
                setListViewHeight(lvSang, vListTraitementSang.size());

                lvReg.setAdapter(vListTraitementSwipeAdapterReg);
                setListViewHeight(lvReg, vListTraitementReg.size());

                lvAerosol.setAdapter(vListTraitementSwipeAdapterAerosol);
                setListViewHeight(lvAerosol, vListTraitementAerosol.size());

                // The toast comes after the lists are rebuilt, so a failed load shows empty lists.
                if (echec) {
                    Toast.makeText(getActivity(), "Impossible de charger la feuille !", Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onPreExecute() {

            // Runs on the UI thread before the fetch starts.
            super.onPreExecute();
            clearListTrait();
        }


    }

}
