/*
 * Shows one patient file: it reads the file and patient identifiers from the launching intent,
 * loads the user, clinic and client from local DAOs, and swaps fragments into a single container
 * according to a mode string and a bottom button bar. Much of the state is static (numDoss, user,
 * clinique, fragment, the bar buttons), so fragments and adapters can read it and reach back
 * through static helpers such as showAuthentificationAlert, setEnabledButton or finishDossier.
 * Dialogs built here call the web service classes, use their results at once, and report through
 * Alerte. They cover clinical events, the hospitalisation motive, room transfers, discharge
 * authorisation and intervening doctors. All navigation goes through showFragment, which asks for
 * confirmation while an AddLabo or AddRadio fragment holds requests. onResume either re-shows the
 * stored fragment or, for RealisationFragment, launches the barcode scanner when a server
 * parameter asks for it.
 */
package com.ixsalin.clinisys.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;

import com.ixsalin.clinisys.utils.RequestQueueProvider;
import com.android.volley.toolbox.StringRequest;

import com.google.gson.Gson;

import com.ixsalin.clinisys.utils.ErrorLogger;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.CustomAdapter;
import com.ixsalin.clinisys.adapter.MedecinPassageAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.DossierActuelleDAO;
import com.ixsalin.clinisys.dao.HistoriqueDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.fragment.AccordFragment;
import com.ixsalin.clinisys.fragment.AddBlocFragment;
import com.ixsalin.clinisys.fragment.AddDocFragment;
import com.ixsalin.clinisys.fragment.AddExplorationFragment;
import com.ixsalin.clinisys.fragment.AddLaboFragment;
import com.ixsalin.clinisys.fragment.AddRadioFragment;
import com.ixsalin.clinisys.fragment.AnnulerPlanificationFragment;
import com.ixsalin.clinisys.fragment.BlocFragment;
import com.ixsalin.clinisys.fragment.ConsigneAudioFragment;
import com.ixsalin.clinisys.fragment.ConsigneFragment;
import com.ixsalin.clinisys.fragment.DossierFragment;
import com.ixsalin.clinisys.fragment.ExtraFragment;
import com.ixsalin.clinisys.fragment.FirstDossierFragment;
import com.ixsalin.clinisys.fragment.GalleryFragment;
import com.ixsalin.clinisys.fragment.LaboFragment;
import com.ixsalin.clinisys.fragment.ObservationFragment;
import com.ixsalin.clinisys.fragment.PharmacieFragment;
import com.ixsalin.clinisys.fragment.PlanificationFragment;
import com.ixsalin.clinisys.fragment.PrestationFragment;
import com.ixsalin.clinisys.fragment.RadioFragment;
import com.ixsalin.clinisys.fragment.RealisationFragment;
import com.ixsalin.clinisys.fragment.VentilationFragment;
import com.ixsalin.clinisys.medecin.fragment.AddAntecendentFragment;
import com.ixsalin.clinisys.medecin.model.ListMedecinPassager;
import com.ixsalin.clinisys.medecin.model.MedecinPassage;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.param.EvenementCode;
import com.ixsalin.clinisys.service.Antecedent;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Diagnostique;
import com.ixsalin.clinisys.service.DossierActuelle;
import com.ixsalin.clinisys.service.Evenement;
import com.ixsalin.clinisys.service.FeuilleSoin;
import com.ixsalin.clinisys.service.Historique;
import com.ixsalin.clinisys.service.InfoPatient;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.MotifHospitalisation;
import com.ixsalin.clinisys.service.Passage;
import com.ixsalin.clinisys.service.Prestation;
import com.ixsalin.clinisys.service.TypeSortie;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;
import com.google.gson.reflect.TypeToken;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class DossierActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * Handler created with the activity; setBtnBar builds its own local Handler for its delayed
     * re-enable instead of using this one.
     */
    final Handler handler = new Handler();
    /**
     * Set to the running instance in onCreate; getInstance returns it and finishDossier finishes
     * through it, so it always points at the most recently created DossierActivity.
     */
    public static DossierActivity dossierActivityStatic;
    public String TAG = "DossierActivityTAG";
    /**
     * Assigned to this activity in onCreate so other classes can reach it without a reference.
     */
    public static Activity activity;
    /**
     * Loaded in onCreate from ClientDAO by file number and clinic code; it supplies the room
     * number sent when adding an intervening doctor, plus the arrival and birth dates shown in the
     * header.
     */
    Client client = new Client();
    /**
     * Replaced in onCreate by the stored user for codCli; the authentication dialog later
     * overwrites its user name and password with what the server returned, which every later call
     * that reads user then sees.
     */
    public static User user = new User();
    /**
     * Loaded by clinic code in onCreate; getUrlServer(user) gives the server address used for the
     * connection check and the web service connection, and getNewVersion picks which event reload
     * addEvenement calls.
     */
    public static Clinique clinique = new Clinique();
    /**
     * The fragment currently chosen for the container; onResume, the passage spinner and
     * getMenuEvenement all branch on its simple class name, so it has to hold a fragment before
     * any of them runs.
     */
    public static Fragment fragment;
    /**
     * 1 when the server answered the reachability check in onCreate, 0 otherwise; passed to every
     * fragment as the "statu" string argument.
     */
    public static int statu = 0;
    /**
     * Drawable resource id from the "icon" extra; shown in the header and forwarded unchanged to
     * the activities this screen opens.
     */
    public static int Icon;
    /**
     * Static copies of the launching intent's extras, read by fragments, the static dialogs and
     * every intent this activity builds.
     */
    public static String numDoss, nomCli, age, nature, mode, codCli;
    public static String idenCli, nomP, prenomP, typeDoss, chambre;
    /**
     * Filled by ModifierMotifs from the server; only its first entry is shown and edited.
     */
    public static ArrayList<MotifHospitalisation> motifHospit = new ArrayList<>();
    public static Context dossierContext;
    ClientDAO clientDAO;
    boolean auth = false;
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    HistoriqueDAO historiqueDAO;
    DossierActuelleDAO dossierActuelleDAO;
    /**
     * dossierIsFinishLoading is reset in onCreate and set true in onResume or directly for the
     * transfertBlocPlanning mode. onResumeDisabled is set when onResume launches the scanner, so
     * the next onResume, the one on return from the scanner, skips its work once and clears the
     * flag.
     */
    public static Boolean dossierIsFinishLoading = false, onResumeDisabled = false;
    public static int modeRadio;
    /**
     * While this bar is visible the care sheet history item refuses to open; it is shown again
     * when the dossier button loads FirstDossierFragment.
     */
    public static ProgressBar pb;
    View btnInfo;
    ImageView btnStatu;
    TextView txtStatut;
    /**
     * Bar buttons are static so the static setEnabledButton can toggle them; they are bound in
     * setupView and must not be used before it runs.
     */
    public static ImageView btnDossier;
    public static ImageView btnCons;
    public static ImageView btnRadio;
    public static ImageView btnLabo;
    public static ImageView btnBloc;
    public static ImageView btnTrait;
    public static ImageView btnAjoutEven;


    View viewTrait;
    LinearLayout layoutpassage;
    CircleImageView icon;
    TextView description;
    /**
     * Counter badges next to the bar buttons; setupView starts them invisible.
     */
    public static TextView nbrLabo, nbrRadio, nbrCons, nbrBloc, nbrTrait;
    AutoCompleteTextView autoCompleteMedecin;
    Authentification authentification = new Authentification();
    /**
     * Name of the history row that stores this file's last online date per clinic code.
     */
    String NAMEHISTORIQUE = "historiqueDossier";
    /**
     * One Bundle handed as arguments to every fragment this activity shows; onCreate fills it with
     * numDoss, codCli, idenCli, statu, nature and mode before the first fragment is committed.
     */
    Bundle bundle = new Bundle();
    /**
     * Doctor list shared by the discharge dialog and the intervening doctor dialog; spinner
     * position p maps to index p - 1 because each spinner starts with a blank entry.
     */
    ArrayList<Medecin> medecins = new ArrayList<>();
    /**
     * Doctor picked in spnPrestation; choosing the blank first entry leaves the previous pick in
     * place.
     */
    Medecin medecinSelected = new Medecin();
    Button btnValiderInterv;
    String[] users = {"Alice Martin", "Bruno Lefevre",
            "Claire Moreau", "David Girard", "Emma Roux"};
    DatePickerDialog datePickerDialog;
    TimePickerDialog heurePickerDialog;
    /**
     * Sheet number matched by getlistFeuille for dateFeuille; the room transfer actions send it,
     * and it keeps its previous value, possibly null, when no sheet date matches.
     */
    String numero_feuille;
    /**
     * Loaded at the end of onCreate by file number; the intervening doctor dialog takes the
     * treating doctor's name and code from it.
     */
    InfoPatient infoPatient = new InfoPatient();

    LinearLayout linDece;
    SearchableSpinner spnPrestation;
    /**
     * Parallel lists behind the passage spinner: position i shows listPassageString[i] and reopens
     * file listPassageDossier[i].
     */
    ArrayList<String> listPassageString = new ArrayList<>();
    ArrayList<String> listPassageDossier = new ArrayList<>();
    /**
     * The current stay as recorded in the local table; when myDoss has the same number as numDoss
     * the opened file is the current stay, which enables the add button and the full nursing menu.
     */
    ArrayList<DossierActuelle> dossierActuellesList = new ArrayList<>();
    DossierActuelle myDoss = new DossierActuelle();
    LinearLayout LayoutAddInterv, LayoutNew;
    RadioGroup radioGroup;
    public static RadioButton radioTous, radioInterv, radioSupp;
    /**
     * Doctor passages from the server and the rows built from them for the two doctor lists; each
     * row list starts with a header or spacer row of type "".
     */
    ArrayList<MedecinPassage> medIntervenatList = new ArrayList<>();
    ArrayList<MedecinPassage> medIntervenatListPassage = new ArrayList<>();
    ArrayList<ListMedecinPassager> listNomMedInterv = new ArrayList<>();
    ArrayList<ListMedecinPassager> listNomMed = new ArrayList<>();
    RecyclerView listViewMedecin, listViewMedecinInterv;
    public MedecinPassageAdapter medecinAdapter, medecinAdapterInterv;
    ParamAndroidDAO paramAndroidDAO;
    /**
     * Zero-size parameters used to collapse the passage bar when the patient has no other
     * passages.
     */
    private LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    ArrayList<Passage> passageList = new ArrayList<>();
    /**
     * Counts spinner callbacks so the first, initial selection does not relaunch the screen.
     */
    int spinnerSelectionCount = 0;
    /**
     * dateFeuille is forwarded to other activities and compared with sheet dates in
     * getlistFeuille; heure holds the "heure" extra converted with String.valueOf, so a missing
     * extra becomes the text "null".
     */
    public static String dateFeuille, heure;
    /**
     * Selections and views of the discharge dialog, shared with setupDateDece and setupHeureDece,
     * which write into txtDateDece and txtHeurDece.
     */
    Medecin medecinDeceSelected = new Medecin();
    TypeSortie typeSortieSelected = new TypeSortie();
    ArrayList<TypeSortie> typeSorties = new ArrayList<>();
    TextView txtDateDece, txtHeurDece;
    /**
     * Antecedents and allergies of the patient, reloaded each time AntecedentAlergie opens.
     */
    public static ArrayList<Antecedent> antecedentList = new ArrayList<>();

    /**
     * Captured when the activity is constructed; setupDateDece uses it as both default and latest
     * selectable date, so the death date cannot be later than the moment this screen was created.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * Static because menus outside an instance call it; it relies on FirstDossierFragment.context
     * being set, since both the inflater and the dialog use that context.
     */
    public static void ModifierMotifs() {
        View view = LayoutInflater.from(FirstDossierFragment.context).inflate(R.layout.layout_enternote, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(FirstDossierFragment.context);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle("Motif d'hospitalisation");
        final EditText edtDetails = view.findViewById(R.id.note);
        // Fetched again each time the dialog opens, so the shown text is the server's latest
        // motive.
        motifHospit = WebServiceMedecinEventsService.getAllMotifHospitalisationByNumDoss(numDoss);
        if (motifHospit.size() > 0)
            edtDetails.setText(Html.fromHtml(motifHospit.get(0).getMotifhospitalisation()));
        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String details = edtDetails.getText().toString();
                // The edited text is sent as a Diagnostique with an empty remark, signed with the
                // current user name.
                Diagnostique diag = new Diagnostique();
                diag.setMotifHospit(details);
                diag.setNumdoss(numDoss);
                diag.setUserCreat(user.getUserName());
                diag.setRemarque("");
                if (WebServiceMedecinEventsService.UpdateRapportMedical(diag)) {
                    Alerte.getAlerte(FirstDossierFragment.context, true, "Action effectuée avec succès");
                    // On success the in-memory first motive is updated in place; when none existed
                    // the list is fetched again so it holds the new entry.
                    if (motifHospit.size() > 0)
                        motifHospit.get(0).setMotifhospitalisation(details);
                    else
                        motifHospit = WebServiceMedecinEventsService.getAllMotifHospitalisationByNumDoss(numDoss);
                    // Pushes the updated list to FirstDossierFragment so its motive display
                    // matches what was saved.
                    FirstDossierFragment.getMotif(motifHospit);
                    dialog.dismiss();
                } else {
                    // On failure only an alert is shown.
                    Alerte.getAlerte(FirstDossierFragment.context, false, "Une erreur est survenue ! ");
                }
            }
        });
        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.create().show();
    }

    /**
     * Static entry used by the event menu; the title and the code select the event type, and the
     * note goes to the current file under the current user.
     */
    public static void addEvenement(String titre, String code, Context context) {
        try {
            Alerte.vibrate(context);
            MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
            builder.title(titre);
            builder.customView(R.layout.layout_enternote, false);
            builder.positiveText("Ajouter");
            builder.negativeText("Annuler");
            builder.cancelable(false);
            // With autoDismiss off, the dialog closes only on a successful save or on Annuler, so
            // a failed save leaves the typed note in place for another try.
            builder.autoDismiss(false);
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    EditText edt = (EditText) dialog.getCustomView().findViewById(R.id.note);
                    String msg = edt.getText().toString();
                    // An empty note does nothing; the dialog stays open.
                    if (msg.length() > 0) {
                        // The note is stored as an RTF document
                        msg = "{\\rtf1\\ansi"
                                + "\n{\\fonttbl\\f0\\fnil Monospaced;}"
                                + "\n\n\\par\n"
                                + msg.replace("\n", "\\line")
                                + "\\par"
                                + "\n}";
                        Evenement evt = new Evenement();
                        evt.setdetail(msg);
                        evt.setcode(code);
                        evt.setnumdoss(numDoss);
                        evt.setaccess("2");
                        evt.setUserCreat(user.getUserName());
                        if (WebServiceMedecinEventsService.AjoutEvenement(evt)) {
                            Alerte.getAlerte(context, true, "L'action est effectuée avec succès");
                            // After saving, the event list is reloaded through
                            // FirstDossierFragment, using the new or the older servlet according
                            // to the clinic's getNewVersion flag.
                            if (clinique.getNewVersion())
                                FirstDossierFragment.getEvenementServletNew(clinique.getUrlServer(user), numDoss);
                            else
                                FirstDossierFragment.getEvenementServlet(clinique.getUrlServer(user), numDoss);

                            dialog.dismiss();
                        } else {
                            Alerte.getAlerte(context, false, "Une erreur est survenue ! ");
                        }
                    }
                }
            });
            builder.onNegative(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            });
            builder.build().show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for credentials before opening the care realisation screen; getMenuInfirmier calls it
     * only on API 27 and lower, newer versions go straight to the scanner parameter check.
     */
    private void alert() {
        final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.layout_login, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertDialogView);
        builder.setTitle("Authentification");
        builder.setIcon(R.drawable.password);
        EditText edtuser = alertDialogView.findViewById(R.id.edt_login);
        // Pre-fills the login field with the current user name; the password must be typed.
        edtuser.setText(user.getUserName());
        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                try {
                    EditText edtuser = alertDialogView.findViewById(R.id.edt_login);
                    EditText edtpassword = alertDialogView.findViewById(R.id.edt_passWord);

                    // Server result replaces the static user's name and password, so later calls
                    // that read user use these credentials.
                    authentification = DossierSoinWSService.GetAuthentification(edtuser.getText().toString(), edtpassword.getText().toString());
                    user.setUserName(authentification.getUserName());
                    user.setPassWord(authentification.getPassWord());

                    // Proceeds only when both returned fields are non-empty; otherwise the dialog
                    // closes without a message.
                    if (!user.getUserName().equalsIgnoreCase("")
                            && !user.getPassWord().equalsIgnoreCase("")) {
                        // Server parameter "O" sends the user to the barcode scanner; an empty or
                        // any other value opens RealisationFragment directly.
                        String scancode = DossierSoinWSService.getParamDMIByCode("RealisationScanCodeBarre");
                        if (!scancode.equalsIgnoreCase("")) {
                            if (scancode.equalsIgnoreCase("O")) {
                                launchScannerActivity();
                            } else {
                                showFragment(bundle, new RealisationFragment());
                            }
                        } else {
                            showFragment(bundle, new RealisationFragment());
                        }
                    }

                } catch (Exception e) {
                    // Any failure during authentication or navigation, including a null result,
                    // ends here with a generic input error.
                    Alerte.getAlerte(getApplicationContext(), false, " erreur de saisie!");
                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                }

            }
        });
        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Room action dialog for the current care sheet: the caller runs getlistFeuille first so
     * numero_feuille matches dateFeuille, and the transfer actions send that sheet number with the
     * year, sheet date and server hour.
     */
    private void alert_action() {
        final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.layout_add_data_action, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertDialogView);
        builder.setTitle("Action");
        builder.setIcon(R.drawable.action);
        final Spinner spnActionIn = (Spinner) alertDialogView.findViewById(R.id.spnActionIni);
        final EditText edtheure = (EditText) alertDialogView.findViewById(R.id.edtheure);
        final EditText edtobserv = (EditText) alertDialogView.findViewById(R.id.edtobserv);
        ArrayList<String> listActions = new ArrayList<>();
        // Position 0 is a placeholder; validating with it selected matches no branch and does
        // nothing.
        listActions.add("choisir une action");
        listActions.add("Retour du Bloc");
        listActions.add("Transfert au Bloc");
        listActions.add("Retour du Rea");
        listActions.add("Transfert au Rea");
        listActions.add("Ajouter Observation");
        listActions.add("Passage médecin intervenant");
        listActions.add("Autoriser la sortie du patient");
        ArrayAdapter<String> adapterNoms = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listActions);
        spnActionIn.setAdapter(adapterNoms);
        // Server hour is read once when the dialog opens, so a dialog left open sends the hour it
        // was opened at.
        final String heuredejour = DossierSoinWSService.GetHour();
        final Calendar cal = Calendar.getInstance();
        // The year comes from the device clock, unlike the hour, which comes from the server.
        final int annee = cal.get(Calendar.YEAR);
        spnActionIn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String selectedItem = parent.getItemAtPosition(position).toString();
                // The hour and observation fields are shown only for "Ajouter Observation" and
                // collapsed for every other choice.
                if (selectedItem.equalsIgnoreCase("Ajouter Observation")) {
                    showView(edtheure);
                    showView(edtobserv);
                } else {
                    OtherFunction.hideView(edtheure);
                    OtherFunction.hideView(edtobserv);
                }
                if (selectedItem.equalsIgnoreCase("Passage médecin intervenant")) {
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                String result;
                // Branches compare the displayed labels, so renaming an entry in listActions
                // requires the same change here.
                if (spnActionIn.getSelectedItem().toString().equalsIgnoreCase("Retour du Bloc")) {
                    if (ReaWSService.RetourDuBloc(numero_feuille, String.valueOf(annee), dateFeuille, heuredejour)) {
                        Alerte.getAlerte(DossierActivity.this, true, "Action effectuée avec succès");
                    } else {
                        Alerte.getAlerte(DossierActivity.this, false, "L'action n'est pas effectuée");
                    }
                } else {
                    if (spnActionIn.getSelectedItem().toString().equalsIgnoreCase("Transfert au Bloc")) {
                        if (ReaWSService.TransfertAuBloc(numero_feuille, String.valueOf(annee), dateFeuille, heuredejour)) {
                            Alerte.getAlerte(DossierActivity.this, true, "Action effectuée avec succès");
                        } else {
                            Alerte.getAlerte(DossierActivity.this, false, "L'action n'est pas effectuée");
                        }
                    } else {
                        if (spnActionIn.getSelectedItem().toString().equalsIgnoreCase("Retour du Rea")) {
                            if (ReaWSService.RetourDuRea(numero_feuille, String.valueOf(annee), dateFeuille, heuredejour)) {
                                Alerte.getAlerte(DossierActivity.this, true, "Action effectuée avec succès");
                            } else {
                                Alerte.getAlerte(DossierActivity.this, false, "L'action n'est pas effectuée");
                            }
                        } else {
                            if (spnActionIn.getSelectedItem().toString().equalsIgnoreCase("Transfert au Rea")) {
                                if (ReaWSService.TransfertAuRea(numero_feuille, String.valueOf(annee), dateFeuille, heuredejour)) {
                                    Alerte.getAlerte(DossierActivity.this, true, "Action effectuée avec succès");
                                } else {
                                    Alerte.getAlerte(DossierActivity.this, false, "L'action n'est pas effectuée");
                                }
                            } else {
                                if (spnActionIn.getSelectedItem().toString().equalsIgnoreCase("Ajouter Observation")) {
                                    // The hour must be a whole number from 0 to 23.
                                    if (!edtheure.getText().toString().matches("\\d{1,2}") || Integer.parseInt(edtheure.getText().toString()) > 23) {
                                        Alerte.getAlerte(DossierActivity.this, false, "Veuillez saisir une heure valide");
                                    } else {
                                        // Records the observation for this file and sheet date
                                        // under the current user at the typed hour.
                                        result = ReaWSService.CreateObservationReaSurveillance(numDoss, edtobserv.getText().toString(), dateFeuille, user.getUserName(), edtheure.getText().toString());

                                        // The server answers "true", "false" or a message; a
                                        // message is shown as it is.
                                        if (result.equalsIgnoreCase("true")) {
                                            Alerte.getAlerte(DossierActivity.this, true, "Action effectuée avec succès");
                                        } else {
                                            if (result.equalsIgnoreCase("false")) {
                                                Alerte.getAlerte(DossierActivity.this, false, "L'action n'est pas effectuée");
                                            } else {
                                                Alerte.getAlerte(DossierActivity.this, false, result);
                                            }
                                        }
                                    }
                                } else {
                                    if (spnActionIn.getSelectedItem().toString().equalsIgnoreCase("Autoriser la sortie du patient")) {
                                        // Discharge goes through autorisePatient, which blocks it
                                        // while requests are pending.
                                        autorisePatient();
                                    } else if (spnActionIn.getSelectedItem().toString().equalsIgnoreCase("Passage médecin intervenant")) {
                                        // Opens the intervening doctor dialog on top of this one.
                                        showAjoutIntervenantAlert(DossierActivity.this);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Discharge confirmation: shows name, file and room, loads doctors and exit types each time,
     * and reveals the death block (doctor, date, hour) only when the chosen type is "Décès".
     */
    private void alert_autorisation_sortie() {
        final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.layout_autorisation_de_sorite, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertDialogView);
        builder.setTitle("Confirmation d'autorisation de sortie");
        TextView txtNomPrenom = (TextView) alertDialogView.findViewById(R.id.txt_nom_pren);
        txtNomPrenom.setText(nomCli);
        TextView txtNumDos = (TextView) alertDialogView.findViewById(R.id.txt_pop_NumDoss);
        txtNumDos.setText(numDoss);
        TextView txtchombre = (TextView) alertDialogView.findViewById(R.id.txt_pop_reg);
        txtchombre.setText(chambre);

        final SearchableSpinner spnMedecinDece = alertDialogView.findViewById(R.id.spnMedDece);
        final SearchableSpinner spnTypeSortie = alertDialogView.findViewById(R.id.spnTypeSortie);
        txtDateDece = alertDialogView.findViewById(R.id.txt_date_dece);
        txtHeurDece = alertDialogView.findViewById(R.id.txtHeurDece);
        linDece = alertDialogView.findViewById(R.id.linDece);

        // Overwrites the shared doctor list, which the intervening doctor dialog then reuses
        // instead of fetching again.
        medecins = DossierSoinWSService.getAllMedecin();
        Log.d("TAG3medd1", "alert_autorisation_sortie: " + medecins.toString());
        spnMedecinDece.setTitle("Médecin : ");
        spnMedecinDece.setPositiveButton("Fermer");

        ArrayList<String> listMedecin = new ArrayList<>();
        // Blank first entry lets the spinner start with no doctor; the listener maps position p to
        // medecins[p - 1].
        listMedecin.add("");
        for (int i = 0; i < medecins.size(); i++) {
            listMedecin.add(medecins.get(i).getNomMed());
        }
        ArrayAdapter<String> adapterMedecins = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listMedecin);
        spnMedecinDece.setAdapter(adapterMedecins);

        spnMedecinDece.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Position 0 leaves the previously chosen doctor in place.
                    if (position != 0) {
                        medecinDeceSelected = medecins.get(position - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        typeSorties = DossierSoinWSService.getAllTypSortie();
        spnTypeSortie.setTitle("Type Sortie : ");
        spnTypeSortie.setPositiveButton("Fermer");

        ArrayList<String> listTypSortie = new ArrayList<>();
        // Same blank-first layout as the doctor spinner: position 2 selects typeSorties[1].
        listTypSortie.add("");
        for (int i = 0; i < typeSorties.size(); i++) {
            listTypSortie.add(typeSorties.get(i).getDesSortie());
        }
        ArrayAdapter<String> adapterTypSortie = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listTypSortie);
        spnTypeSortie.setAdapter(adapterTypSortie);

        spnTypeSortie.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (position != 0) {
                        typeSortieSelected = typeSorties.get(position - 1);
                        // Comparison ignores case but not accents, so the server label must carry
                        // the accented É.
                        if (typeSortieSelected.getDesSortie().equalsIgnoreCase("Décès")) {
                            linDece.setVisibility(View.VISIBLE);
                        } else {
                            // INVISIBLE, not GONE, so the dialog keeps the room of the death block
                            // and its size does not jump.
                            linDece.setVisibility(View.INVISIBLE);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {

                // Date and time texts are combined first; for any type other than "Décès" both the
                // date and the doctor code are sent as empty strings.
                String date = DateFunction.getStringToDateHeure(txtDateDece.getText().toString(), txtHeurDece.getText().toString());
                String codMed = medecinDeceSelected.getCodMed();
                if (!typeSortieSelected.getDesSortie().equalsIgnoreCase("Décès")) {
                    codMed = "";
                    date = "";
                }
                // Sends file, user, exit type code, and for a death the date and doctor; the
                // "true"/"false"/message answer is handled as in the action dialog.
                String result = DossierSoinWSService.autorisationPatient(numDoss, user.getUserName(), typeSortieSelected.getCodSortie(), date, codMed);
                if (result.equalsIgnoreCase("true")) {
                    Alerte.getAlerte(DossierActivity.this, true, "Action effectuée avec succès");
                } else {
                    if (result.equalsIgnoreCase("false")) {
                        Alerte.getAlerte(DossierActivity.this, false, "L'action n'est pas effectuée");
                    } else {
                        Alerte.getAlerte(DossierActivity.this, false, result);
                    }
                }
            }
        });
        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Builds the doctor dialog and assigns the fields spnPrestation, listViewMedecin and the radio
     * buttons, so ajouterMedecinIntervenant and refreshListMedecin only work after this dialog has
     * been opened.
     */
    private void alerte_Ajout_Intervenant() {
        final View alertDialogView = LayoutInflater.from(this).inflate(R.layout.add_intervenant_layout, null);
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertDialogView);
        builder.setTitle("Médecins");
        spnPrestation = alertDialogView.findViewById(R.id.spnMed);
        btnValiderInterv = alertDialogView.findViewById(R.id.btn_valider_interv);
        LayoutAddInterv = alertDialogView.findViewById(R.id.layout_add_interv);
        listViewMedecin = alertDialogView.findViewById(R.id.list_nom_med);
        listViewMedecinInterv = alertDialogView.findViewById(R.id.listNoMedInterv);
        radioGroup = alertDialogView.findViewById(R.id.radiogroup);
        radioTous = alertDialogView.findViewById(R.id.radio_tous);
        radioInterv = alertDialogView.findViewById(R.id.radio_intervenant);
        radioSupp = alertDialogView.findViewById(R.id.radio_supp);

        // Starts with the "passage" filter, matching the Intervenant radio button checked below.
        medIntervenatList = DossierSoinWSService.getListMedecinPassage(numDoss, "passage");
        // Checks are set before the listeners are attached, so these calls trigger no reload.
        radioTous.setChecked(false);
        radioInterv.setChecked(true);
        radioSupp.setChecked(false);
        listNomMed = new ArrayList<>();
        listNomMedInterv = new ArrayList<>();
        // Treating list: a "Traitant(s) :" header row of type "" and the patient's treating doctor
        // from infoPatient, typed "passageInterv".
        ListMedecinPassager list = new ListMedecinPassager();
        list.setNomMed("Traitant(s) :");
        list.setType("");
        listNomMedInterv.add(list);
        ListMedecinPassager d = new ListMedecinPassager();
        d.setNomMed(infoPatient.getNomMed());
        d.setCodMed(infoPatient.getCodMed());
        d.setType("passageInterv");
        listNomMedInterv.add(d);
        // Intervening list starts with a blank spacer row of type "" before the doctor rows.
        ListMedecinPassager sd = new ListMedecinPassager();
        sd.setNomMed("       ");
        sd.setType("");
        listNomMed.add(sd);
        for (MedecinPassage m : medIntervenatList) {
            ListMedecinPassager s = new ListMedecinPassager();
            s.setNumero(m.getNumero());
            s.setNomMed(m.getNomMed());
            s.setCodMed(m.getCodMed());
            s.setType("passage");
            listNomMed.add(s);

        }
        // Reuses the doctor list if the discharge dialog or an earlier opening already loaded it.
        if (medecins.size() == 0) {
            medecins = DossierSoinWSService.getAllMedecin();
        }
        setspnMedecin(medecins);
        // "i" adapter shows intervening doctors, "t" adapter the treating doctor; both use
        // FirstDossierFragment.context.
        medecinAdapter = new MedecinPassageAdapter(FirstDossierFragment.context, listNomMed, numDoss, chambre, "i");
        LinearLayoutManager layoutManager = new LinearLayoutManager(DossierActivity.this, LinearLayoutManager.VERTICAL, false);
        listViewMedecin.setLayoutManager(layoutManager);
        listViewMedecin.setItemAnimator(new DefaultItemAnimator());
        listViewMedecin.setAdapter(medecinAdapter);


        Log.d("LUCASSSS ", listNomMedInterv.toString());


        medecinAdapterInterv = new MedecinPassageAdapter(FirstDossierFragment.context, listNomMedInterv, numDoss, chambre, "t");
        LinearLayoutManager layoutManagerInterv = new LinearLayoutManager(DossierActivity.this, LinearLayoutManager.VERTICAL, false);
        listViewMedecinInterv.setLayoutManager(layoutManagerInterv);
        listViewMedecinInterv.setItemAnimator(new DefaultItemAnimator());
        listViewMedecinInterv.setAdapter(medecinAdapterInterv);

        Log.d("LUCASSSSTTTT ", listNomMed.toString());


        // Each radio listener also fires when its button is unchecked; the isChecked guard means
        // only the newly checked filter reloads the list and builds a new adapter.
        radioTous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (radioTous.isChecked()) {
                    medIntervenatListPassage = new ArrayList<>();
                    // Empty filter returns every passage, current and removed.
                    medIntervenatListPassage = DossierSoinWSService.getListMedecinPassage(numDoss, "");
                    listNomMed = new ArrayList<>();
                    ListMedecinPassager ds = new ListMedecinPassager();
                    ds.setNomMed("       ");
                    ds.setType("");
                    listNomMed.add(ds);
                    for (MedecinPassage m : medIntervenatListPassage) {
                        ListMedecinPassager s = new ListMedecinPassager();
                        s.setNumero(m.getNumero());
                        s.setNomMed(m.getNomMed());
                        s.setCodMed(m.getCodMed());
                        // An observation equal to "passage" in any case is a current passage; any
                        // other observation is shown as removed.
                        if (m.getObservation().toLowerCase().equals("passage")) {
                            s.setType("passage");
                        } else {
                            s.setType("supprimee");
                        }

                        listNomMed.add(s);
                    }
                    medecinAdapter = new MedecinPassageAdapter(FirstDossierFragment.context, listNomMed, numDoss, chambre, "i");
                    LinearLayoutManager layoutManager = new LinearLayoutManager(DossierActivity.this, LinearLayoutManager.VERTICAL, false);
                    listViewMedecin.setLayoutManager(layoutManager);
                    listViewMedecin.setItemAnimator(new DefaultItemAnimator());
                    listViewMedecin.setAdapter(medecinAdapter);

                }
            }
        });
        radioInterv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (radioInterv.isChecked()) {
                    medIntervenatListPassage = new ArrayList<>();
                    medIntervenatListPassage = DossierSoinWSService.getListMedecinPassage(numDoss, "passage");
                    Log.d("IIIIIIII", medIntervenatListPassage.toString());
                    listNomMed = new ArrayList<>();
                    ListMedecinPassager ds = new ListMedecinPassager();
                    ds.setNomMed("       ");
                    ds.setType("");
                    listNomMed.add(ds);
                    for (MedecinPassage m : medIntervenatListPassage) {
                        ListMedecinPassager s = new ListMedecinPassager();
                        s.setNumero(m.getNumero());
                        s.setNomMed(m.getNomMed());
                        s.setCodMed(m.getCodMed());
                        s.setType("passage");
                        listNomMed.add(s);
                    }
                    medecinAdapter = new MedecinPassageAdapter(FirstDossierFragment.context, listNomMed, numDoss, chambre, "i");
                    LinearLayoutManager layoutManager = new LinearLayoutManager(DossierActivity.this, LinearLayoutManager.VERTICAL, false);
                    listViewMedecin.setLayoutManager(layoutManager);
                    listViewMedecin.setItemAnimator(new DefaultItemAnimator());
                    listViewMedecin.setAdapter(medecinAdapter);

                }
            }
        });
        radioSupp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (radioSupp.isChecked()) {
                    medIntervenatListPassage = new ArrayList<>();
                    medIntervenatListPassage = DossierSoinWSService.getListMedecinPassage(numDoss, "supprimee");
                    Log.d("SSSSSSSSS", medIntervenatListPassage.toString());
                    listNomMed = new ArrayList<>();
                    ListMedecinPassager ds = new ListMedecinPassager();
                    ds.setNomMed("       ");
                    ds.setType("");
                    listNomMed.add(ds);
                    for (MedecinPassage m : medIntervenatListPassage) {
                        ListMedecinPassager s = new ListMedecinPassager();
                        s.setNumero(m.getNumero());
                        s.setNomMed(m.getNomMed());
                        s.setCodMed(m.getCodMed());
                        s.setType("supprimee");
                        listNomMed.add(s);
                    }
                    medecinAdapter = new MedecinPassageAdapter(FirstDossierFragment.context, listNomMed, numDoss, chambre, "i");
                    LinearLayoutManager layoutManager = new LinearLayoutManager(DossierActivity.this, LinearLayoutManager.VERTICAL, false);
                    listViewMedecin.setLayoutManager(layoutManager);
                    listViewMedecin.setItemAnimator(new DefaultItemAnimator());
                    listViewMedecin.setAdapter(medecinAdapter);

                }
            }
        });


        // The in-dialog button validates the selected doctor without closing the dialog.
        btnValiderInterv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ajouterMedecinIntervenant(v);
            }
        });

        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();

            }
        });
        builder.show();
    }

    /**
     * Static entry points that let callers holding a DossierActivity, such as adapters, open its
     * private dialogs or run the add action.
     */
    public static void validerAjoutIntervenant(DossierActivity dossierActivity, View v) {
        dossierActivity.ajouterMedecinIntervenant(v);
    }

    public static void showAuthentificationAlert(DossierActivity dossierActivity) {
        dossierActivity.alert();
    }

    public static void showActionAlert(DossierActivity dossierActivity) {
        dossierActivity.alert_action();
    }

    public static void showAutorisationSortieAlert(DossierActivity dossierActivity) {
        dossierActivity.alert_autorisation_sortie();
    }

    public static void showAjoutIntervenantAlert(DossierActivity dossierActivity) {
        dossierActivity.alerte_Ajout_Intervenant();
    }

    /**
     * Adds the selected doctor as intervening on this file in the client's room; on success the
     * list is reloaded with the Intervenant filter and the spinner goes back to its blank entry.
     */
    private void ajouterMedecinIntervenant(View view) {
        // Blank first spinner entry means nothing was chosen.
        if (spnPrestation.getSelectedItem().equals("")) {
            Alerte.getAlerte(DossierActivity.this, false, "Veuillez sélectionner un médecin !");
        } else {
            Log.d("medSelected", medecinSelected.toString());
            String result = DossierSoinWSService.ajoutMedecinIntervenant(numDoss, medecinSelected.getCodMed(), client.getNumChambre(), user.getUserName());
            if (result.equalsIgnoreCase("true")) {
                Alerte.getAlerte(DossierActivity.this, true, "Action effectuée avec succès");
                // If Intervenant was not already checked, checking it fires its listener, which
                // reloads the list once before this method reloads it again.
                radioTous.setChecked(false);
                radioInterv.setChecked(true);
                radioSupp.setChecked(false);
                medIntervenatListPassage = new ArrayList<>();
                medIntervenatListPassage = DossierSoinWSService.getListMedecinPassage(numDoss, "passage");
                Log.d("IIIIIIII", medIntervenatListPassage.toString());
                listNomMed = new ArrayList<>();
                ListMedecinPassager ds = new ListMedecinPassager();
                ds.setNomMed("    ");
                ds.setType("");
                listNomMed.add(ds);
                for (MedecinPassage m : medIntervenatListPassage) {
                    ListMedecinPassager s = new ListMedecinPassager();
                    s.setNumero(m.getNumero());
                    s.setNomMed(m.getNomMed());
                    s.setCodMed(m.getCodMed());
                    s.setType("passage");
                    listNomMed.add(s);
                }
                medecinAdapter = new MedecinPassageAdapter(FirstDossierFragment.context, listNomMed, numDoss, chambre, "i");
                LinearLayoutManager layoutManager = new LinearLayoutManager(DossierActivity.this, LinearLayoutManager.VERTICAL, false);
                listViewMedecin.setLayoutManager(layoutManager);
                listViewMedecin.setItemAnimator(new DefaultItemAnimator());
                listViewMedecin.setAdapter(medecinAdapter);
                // Back to the blank entry; the listener ignores position 0, and the blank check
                // above blocks adding the previous doctor again.
                spnPrestation.setSelection(0);
            } else {
                // A server message containing "existe" is shown verbatim; any other failure gets
                // the generic message.
                if (result.contains("existe")) {
                    Alerte.getAlerte(DossierActivity.this, false, result);
                } else {
                    Alerte.getAlerte(DossierActivity.this, false, "L'action n'est pas effectuée");
                }
            }
        }

    }

    /**
     * Loads the patient's antecedents and allergies by identifier and shows them in a dialog whose
     * text view opens a multi-choice picker; the chosen designations are joined into that text
     * view.
     */
    public void AntecedentAlergie() {
        antecedentList.clear();
        antecedentList = WebServiceMedecinEventsService.GetAntecedentAllergieByIdentifiant(idenCli);
        Log.d("AntecedentAl", antecedentList.toString());
        View view = LayoutInflater.from(FirstDossierFragment.context).inflate(R.layout.antecedent_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(FirstDossierFragment.context);
        builder.setView(view);
        builder.setCancelable(false);
        builder.setTitle("ANTECEDENTS/ALLERGIES");
        final TextView textViewantecedent = view.findViewById(R.id.tv_antecdant);
        // These arrays and selectedPositions belong to this call. Their checks persist between
        // openings of the picker.
        final boolean[] selectedantecedent = new boolean[antecedentList.size()];
        final ArrayList<Integer> selectedPositions = new ArrayList<>();
        final String[] antecedentDesignations = new String[antecedentList.size()];
        // Fills designations in list order, so picker position i is antecedentList[i].
        int nn = 0;
        for (Antecedent antecedent : antecedentList) {
            antecedentDesignations[nn] = antecedent.getdesignation();
            nn++;
        }
        textViewantecedent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                AlertDialog.Builder builder = new AlertDialog.Builder(DossierActivity.this);
                builder.setTitle("Select Language");
                builder.setCancelable(false);
                DialogInterface.OnMultiChoiceClickListener onMultiChoiceClickListener = new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {

                        if (isChecked) {

                            selectedPositions.add(which);

                            // selectedPositions holds checked positions in ascending order, so the
                            // joined text follows list order. Checking positions 2 then 0 gives
                            // "item0, item2".
                            Collections.sort(selectedPositions);

                        } else {

                            selectedPositions.remove(Integer.valueOf(which));
                        }
                    }
                };
                // The dialog writes each check change into selectedantecedent, which is why checks
                // persist between openings.
                builder.setMultiChoiceItems(antecedentDesignations, selectedantecedent, onMultiChoiceClickListener);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuilder stringBuilder = new StringBuilder();

                        // Joins in ascending position order: positions [0, 2] with designations A,
                        // B, C give "A, C".
                        for (int j = 0; j < selectedPositions.size(); j++) {

                            stringBuilder.append(antecedentDesignations[selectedPositions.get(j)]);
                            if (j != selectedPositions.size() - 1) {
                                stringBuilder.append(", ");
                            }
                        }
                        textViewantecedent.setText(stringBuilder.toString());
                    }
                });
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });
                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Unchecks every entry in the backing array and empties the positions and
                        // the text; with no antecedents the loop body never runs.
                        for (int j = 0; j < selectedantecedent.length; j++) {

                            selectedantecedent[j] = false;

                            selectedPositions.clear();

                            textViewantecedent.setText("");
                        }
                    }
                };
                builder.setNeutralButton("Clear All", onClickListener);
                builder.show();
            }
        });

        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Requires spnPrestation to have been bound by the intervening doctor dialog; the listener
     * maps position p to the medecins argument at p - 1 and ignores the blank entry.
     */
    public void setspnMedecin(ArrayList<Medecin> medecins) {
        spnPrestation.setTitle("Médecin : ");
        spnPrestation.setPositiveButton("Fermer");

        ArrayList<String> listMedecin = new ArrayList<>();
        listMedecin.add("");
        for (int i = 0; i < medecins.size(); i++) {
            listMedecin.add(medecins.get(i).getNomMed());
        }
        ArrayAdapter<String> adapterMedecins = new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, listMedecin);
        spnPrestation.setAdapter(adapterMedecins);

        spnPrestation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (position != 0) {
                        medecinSelected = medecins.get(position - 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Looks up by simple class name as tag; only fragments shown through
     * showFragmentWithFragmentManger carry that tag, and the first fragment committed in onCreate
     * has none.
     */
    public Boolean isClassNameFragment(Fragment fragment) {
        Fragment f = getFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
        if (f != null && f.isVisible()) {
            return true;
        }
        return false;
    }

    /**
     * Returns the simple class name when a visible fragment of that class is found, otherwise the
     * text "false".
     */
    public String getClassNameFragment(Fragment fragment) {
        Fragment f = getFragmentManager().findFragmentByTag(fragment.getClass().getSimpleName());
        if (f != null && f.isVisible()) {
            return fragment.getClass().getSimpleName();
        }
        return "false";
    }


    /**
     * Nursing popup: when the opened file is the current stay, each item stays visible only if the
     * access parameter for its code is granted for this clinic and user; for an older passage
     * every item is hidden except the care sheet history, which still follows FEUILLESOIN.
     */
    public void getMenuInfirmier(View view) {
        PopupMenu popup = new PopupMenu(DossierActivity.this, view);
        popup.getMenuInflater().inflate(R.menu.menu_infirmier, popup.getMenu());
        if (myDoss.getNumDoss() != null && numDoss != null && myDoss.getNumDoss().equalsIgnoreCase(numDoss)) {
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("REALISATION", codCli, user))
                popup.getMenu().findItem(R.id.item_realisation).setVisible(false);
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("PHARMACIE", codCli, user))
                popup.getMenu().findItem(R.id.item_pharmacie).setVisible(false);
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("PLANIFICATION", codCli, user))
                popup.getMenu().findItem(R.id.item_planification).setVisible(false);
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("FEUILLESOIN", codCli, user))
                popup.getMenu().findItem(R.id.item_histo_feuille_soin).setVisible(false);
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("GALLERIE_PHOTOS", codCli, user))
                popup.getMenu().findItem(R.id.item_gallery).setVisible(false);
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("OBSERVATION_INFIRMIER", codCli, user))
                popup.getMenu().findItem(R.id.item_observation_infirmier).setVisible(false);
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("ACTION", codCli, user))
                popup.getMenu().findItem(R.id.item_action).setVisible(false);
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("EXPLORATION_RACCOURCI", codCli, user))
                popup.getMenu().findItem(R.id.item_exploration).setVisible(false);
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("BLOC_RACCOURCI", codCli, user))
                popup.getMenu().findItem(R.id.item_bloc).setVisible(false);
            // Ventilation also needs the file's nature to be "rea", in any case.
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("VENTILATION_RACCOURCI", codCli, user)
                    || !nature.equalsIgnoreCase("rea"))
                popup.getMenu().findItem(R.id.item_ventilation).setVisible(false);
            // Accord uses a separate DAO check rather than getAccessByCodeAndCodCli.
            if (!paramAndroidDAO.getAccessByCodeAndCodCliAndNatureUserDsAndGrp("ACCORD_RACCOURCI", codCli, user))
                popup.getMenu().findItem(R.id.item_accord).setVisible(false);
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("PRESTATION_RACCOURCI", codCli, user))
                popup.getMenu().findItem(R.id.item_prestation).setVisible(false);
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("EXTRAT_RACCOURCI", codCli, user))
                popup.getMenu().findItem(R.id.item_dashbord).setVisible(false);
            if (!paramAndroidDAO.getAccessByCodeAndCodCli("ANNULER_PLANIFICATION", codCli, user))
                popup.getMenu().findItem(R.id.item_annuler_planification).setVisible(false);
            // Profile change exists only in the room version.
            if (!Config.IS_VERSION_CHAMBRE)
                popup.getMenu().findItem(R.id.item_changer_profile).setVisible(false);

        } else {
            popup.getMenu().findItem(R.id.item_realisation).setVisible(false);
            popup.getMenu().findItem(R.id.item_pharmacie).setVisible(false);
            popup.getMenu().findItem(R.id.item_planification).setVisible(false);
            popup.getMenu().findItem(R.id.item_gallery).setVisible(false);
            popup.getMenu().findItem(R.id.item_observation_infirmier).setVisible(false);
            popup.getMenu().findItem(R.id.item_action).setVisible(false);
            popup.getMenu().findItem(R.id.item_exploration).setVisible(false);
            popup.getMenu().findItem(R.id.item_bloc).setVisible(false);
            popup.getMenu().findItem(R.id.item_ventilation).setVisible(false);
            popup.getMenu().findItem(R.id.item_accord).setVisible(false);
            popup.getMenu().findItem(R.id.item_prestation).setVisible(false);
            popup.getMenu().findItem(R.id.item_dashbord).setVisible(false);
            popup.getMenu().findItem(R.id.item_annuler_planification).setVisible(false);
            popup.getMenu().findItem(R.id.item_changer_profile).setVisible(false);

            if (!paramAndroidDAO.getAccessByCodeAndCodCli("FEUILLESOIN", codCli, user))
                popup.getMenu().findItem(R.id.item_histo_feuille_soin).setVisible(false);
        }

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(final MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.item_realisation: {
                        showBtnADD(false);
                        // API 27 and lower go through the authentication dialog first; newer
                        // versions read the scanner parameter here.
                        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
                            showAuthentificationAlert(DossierActivity.this);
                        } else {
                            String scancode = DossierSoinWSService.getParamDMIByCode("RealisationScanCodeBarre");
                            if (!scancode.equalsIgnoreCase("")) {
                                if (scancode.equalsIgnoreCase("O")) {
                                    Log.d("TAGLunch", "onResume: lunch2222");
                                    launchScannerActivity();
                                    return true;
                                } else {
                                    showFragment(bundle, new RealisationFragment());
                                }
                            } else {
                                showFragment(bundle, new RealisationFragment());
                            }
                        }
                        return true;
                    }

                    case R.id.item_action:
                        // Already authorised patients get no action dialog; otherwise
                        // getlistFeuille runs first so the dialog's transfers use the sheet of
                        // dateFeuille.
                        if (DossierSoinWSService.HasPatientAutorisSorti(numDoss)) {
                            Alerte.getAlerte(DossierActivity.this, false, "Ce patient est autorisé de sortir");

                        } else {
                            getlistFeuille();
                            showActionAlert(DossierActivity.this);
                        }
                        return true;

                    case R.id.item_pharmacie: {
                        showBtnADD(false);
                        showFragment(bundle, new PharmacieFragment());
                        return true;
                    }
                    case R.id.item_histo_feuille_soin: {
                        ArrayList<FeuilleSoin> list_feuille = new ArrayList<>();
                        // Refuses while the progress bar shows; otherwise it opens the sheet
                        // activity only when the server returns at least one sheet for this file.
                        if (pb.getVisibility() == View.VISIBLE) {
                            Alerte.getAlerte(getApplicationContext(), false, "Veuillez patienter le chargement");
                        } else {
                            list_feuille = DossierSoinWSService.getListeFeuilleByNumDoss(numDoss, codCli);
                            if (list_feuille.size() != 0) {
                                showBtnADD(false);
                                Intent showDetaill = new Intent(DossierActivity.this, FeuilleSoinPopActivity.class);
                                showDetaill.putExtra("numDoss", numDoss);
                                showDetaill.putExtra("nomCli", nomCli);
                                showDetaill.putExtra("idenCli", idenCli);
                                showDetaill.putExtra("age", age);
                                showDetaill.putExtra("nature", nature);
                                showDetaill.putExtra("icon", Icon);
                                showDetaill.putExtra("chambre", chambre);
                                showDetaill.putExtra("codCli", codCli);
                                showDetaill.putExtra("dateFeuille", dateFeuille);
                                startActivity(showDetaill);
                            } else
                                Alerte.getAlerte(getApplicationContext(), false, " Aucune donnée trouvé");
                        }
                        return true;
                    }
                    case R.id.item_gallery: {
                        // Gallery, exploration, bloc, ventilation, accord, prestation, dashboard
                        // and cancel planning store their fragment in the field; pharmacy,
                        // observation, planification and realisation do not, so onResume re-shows
                        // whichever fragment was stored before.
                        fragment = new GalleryFragment();
                        showFragment(bundle, fragment);
                        showBtnADD(false);
                        return true;
                    }
                    case R.id.item_observation_infirmier: {
                        showBtnADD(false);
                        showFragment(bundle, new ObservationFragment());
                        return true;
                    }
                    case R.id.item_exploration: {
                        fragment = new AddExplorationFragment();
                        showFragment(bundle, fragment);
                        showBtnADD(false);
                        return true;
                    }
                    case R.id.item_bloc: {
                        AddBlocFragment.showBlocLinearLayout = true;
                        fragment = new AddBlocFragment();
                        showFragment(bundle, fragment);
                        showBtnADD(false);
                        return true;
                    }
                    case R.id.item_ventilation: {
                        fragment = new VentilationFragment();
                        showFragment(bundle, fragment);
                        showBtnADD(false);
                        return true;
                    }
                    case R.id.item_accord: {
                        fragment = new AccordFragment();
                        showFragment(bundle, fragment);
                        showBtnADD(false);
                        return true;
                    }
                    case R.id.item_prestation: {
                        fragment = new PrestationFragment();
                        showFragment(bundle, fragment);
                        showBtnADD(false);
                        return true;
                    }
                    case R.id.item_dashbord: {
                        fragment = new ExtraFragment();
                        showFragment(bundle, fragment);
                        showBtnADD(false);
                        return true;
                    }
                    case R.id.item_planification: {
                        showBtnADD(false);
                        showFragment(bundle, new PlanificationFragment());
                        return true;
                    }
                    case R.id.item_annuler_planification: {
                        fragment = new AnnulerPlanificationFragment();
                        showFragment(bundle, fragment);
                        showBtnADD(false);
                        return true;
                    }
                    case R.id.item_changer_profile: {
                        // Removes the stored user for this clinic code, then opens the login
                        // screen for the same clinic and closes this file.
                        userDAO.deleteUserByCodeCli(codCli);
                        Intent intent = new Intent(DossierActivity.this, LoginActivity.class);
                        intent.putExtra("codCli", codCli);
                        startActivity(intent);
                        finish();
                        return true;
                    }
                }
                // Items not listed leave the click unhandled.
                return false;
            }
        });
        // Force the popup menu to display the item icons
        try {
            // Reaches the popup's private helper by reflection; if the field or method is absent,
            // the error is logged and the menu shows without icons.
            Field field = PopupMenu.class.getDeclaredField("mPopup");
            field.setAccessible(true);
            Object menuPopUpHelper = field.get(popup);
            Method setForceIcons = menuPopUpHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
            setForceIcons.invoke(menuPopUpHelper, true);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        popup.show();
    }

    /**
     * Public reload of the intervening list, reset to the Intervenant filter; it needs the views
     * bound by the intervening doctor dialog, and its first row is an "Intervenant(s) :" header
     * rather than a blank spacer.
     */
    public void refreshListMedecin() {
        radioTous.setChecked(false);
        radioInterv.setChecked(true);
        radioSupp.setChecked(false);
        medIntervenatListPassage = new ArrayList<>();
        medIntervenatListPassage = DossierSoinWSService.getListMedecinPassage(numDoss, "passage");
        Log.d("IIIIIIII", medIntervenatListPassage.toString());
        listNomMed = new ArrayList<>();
        ListMedecinPassager ds = new ListMedecinPassager();
        ds.setNomMed("Intervenant(s) :");
        ds.setType("");
        listNomMed.add(ds);
        for (MedecinPassage m : medIntervenatListPassage) {
            ListMedecinPassager s = new ListMedecinPassager();
            s.setNumero(m.getNumero());
            s.setNomMed(m.getNomMed());
            s.setCodMed(m.getCodMed());
            s.setType("passage");
            listNomMed.add(s);
        }
        medecinAdapter = new MedecinPassageAdapter(FirstDossierFragment.context, listNomMed, numDoss, chambre, "i");
        LinearLayoutManager layoutManager = new LinearLayoutManager(DossierActivity.this, LinearLayoutManager.VERTICAL, false);
        listViewMedecin.setLayoutManager(layoutManager);
        listViewMedecin.setItemAnimator(new DefaultItemAnimator());
        listViewMedecin.setAdapter(medecinAdapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 3 is the scanner started by launchScannerActivity; only a RESULT_OK return
        // shows the realisation screen.
        if (resultCode == RESULT_OK && requestCode == 3) {
            fragment = new RealisationFragment();
            Log.d("bundle", bundle.toString());
            try {
                FragmentManager fragmentManager = getFragmentManager();
                // Empties the back stack so the realisation screen becomes the only entry; the
                // same steps as showFragmentWithFragmentManger, but with no unsaved-request
                // confirmation.
                while (fragmentManager.getBackStackEntryCount() > 0) {
                    fragmentManager.popBackStackImmediate();
                }
                fragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.fragment_container_dossier, fragment, fragment.getClass().getSimpleName());
                fragmentTransaction.disallowAddToBackStack();
                // Allows committing after the state was saved, which can be the case while a
                // result is delivered on return from another activity.
                fragmentTransaction.commitAllowingStateLoss();

            } catch (Exception e) {
                ErrorLogger.log(e);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Modes reached from a notification (labo, radio, consigne, default,
        // transfertBlocPlanning) return to MainActivity in a fresh task; list-type modes cancel
        // the FirstDossierFragment background task and close; any other mode makes back do
        // nothing, since super is never called.
        switch (mode) {
            case "labo":
            case "radio":
            case "consigne":
            case "default":
            case "transfertBlocPlanning": {
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.putExtra("mode", "notif");
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                // NEW_TASK with CLEAR_TASK starts MainActivity as the only activity of a new task,
                // so back from it does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                intent.putExtra("codCli", user.getCodeCli());
                startActivity(intent);
                finish();
                break;
            }
            case "client":
            case "shortcut":
            case "feuilleSoin":
            case "pharmacie":
                // Confirmation only while an AddLabo or AddRadio screen holds requests; "Non"
                // keeps the user here.
                if (isModeAjout()) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
                    builder.title("Confirmation");

                    builder.content("Voulez Vous quitter ? ");
                    builder.positiveText("Oui");

                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Cancels the background task and sets its flag before finishing, so
                            // the fragment can tell it was stopped on purpose.
                            FirstDossierFragment.bigAffiche.cancel(true);
                            FirstDossierFragment.bigAfficheIsCancled = true;
                            DossierActivity.this.finish();
                        }

                    });
                    builder.negativeText("Non");
                    builder.build().show();
                } else {
                    FirstDossierFragment.bigAffiche.cancel(true);
                    FirstDossierFragment.bigAfficheIsCancled = true;
                    finish();
                }
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dossier);
        dossierActivityStatic = this;
        OtherFunction.freeMemory();
        // Binds the views first; pb and the bar buttons are used right after.
        setupView();
        activity = this;
        dossierContext = getBaseContext();
        Resources res = getResources();
        pb.setProgressDrawable(res.getDrawable(R.drawable.circular_progress_bar));
        // Assumes the intent carries extras; getExtras returns null otherwise.
        numDoss = getIntent().getExtras().getString("numDoss");
        nomCli = getIntent().getExtras().getString("nomCli");
        age = getIntent().getExtras().getString("age");
        nature = getIntent().getExtras().getString("nature");
        chambre = getIntent().getExtras().getString("chambre");
        Icon = getIntent().getExtras().getInt("icon");
        codCli = getIntent().getExtras().getString("codCli");
        mode = getIntent().getExtras().getString("mode");
        prenomP = getIntent().getExtras().getString("prenomP");
        nomP = getIntent().getExtras().getString("nomP");
        idenCli = getIntent().getExtras().getString("idenCli");
        typeDoss = getIntent().getExtras().getString("typeDoss");
        try {
            // The spinner relaunch passes "0"; when the extra is missing the value becomes "null"
            // rather than an exception.
            heure = String.valueOf(getIntent().getExtras().get("heure"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        historiqueDAO = new HistoriqueDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        clientDAO = new ClientDAO(getBaseContext());
        dossierActuelleDAO = new DossierActuelleDAO(getBaseContext());

        paramAndroidDAO = new ParamAndroidDAO(getBaseContext());

        // User and clinic both come from local storage by clinic code; the clinic URL depends on
        // the user.
        user = userDAO.getUserByCodeCli(codCli);
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
        client = clientDAO.getClientByNumDossAndCodCli(numDoss, codCli);

        icon.setImageResource(Icon);

        // Points the web service class at this clinic's server before any of its calls below.
        DossierSoinWSService.Connection(clinique.getUrlServer(user));
        passageList = DossierSoinWSService.ListPassageByIdentifiant(idenCli);
        final Spinner spinner = (Spinner) findViewById(R.id.spnDossier);
        try {
            // A file opened for work ("modif": from a list or a notification) is the current
            // stay, as the patient list records it before opening a file; a passage reopened from
            // the spinner ("consult") leaves the current stay as it is.
            if ("modif".equals(typeDoss)) {
                DossierActuelle dossier = new DossierActuelle();
                dossier.setDateArr(client.getDateArr());
                dossier.setNumDoss(numDoss);
                dossier.setService(client.getService());
                dossierActuelleDAO.deleteAllDossierActuelle();
                dossierActuelleDAO.addDossierActuelle(dossier);
            }
            // If the local table is empty, get(0) throws, the catch below swallows it, the passage
            // bar is neither filled nor hidden, and myDoss keeps its blank instance whose null
            // number keeps the add button hidden.
            dossierActuellesList = dossierActuelleDAO.getAllDossierActuelle();
            myDoss = dossierActuellesList.get(0);
            // Position 0 is always the opened file: when it is the current stay, its label comes
            // first followed by every passage; otherwise the opened passage comes first, the other
            // passages next and the current stay last.
            if (passageList.size() > 0) {
                layoutpassage.setVisibility(View.VISIBLE);
                if (myDoss.getNumDoss().equalsIgnoreCase(numDoss)) {
                    if (dossierActuellesList.size() > 0) {
                        // Current stay label has no "Au" end date, e.g. "Dossier: X Service: Y Du
                        // <arrival date>".
                        String str = "";
                        Log.d("dossierActuelles", dossierActuellesList.toString());
                        Log.d("dossierActuelles", myDoss.toString());
                        if (myDoss.getService() != null)
                            str += "Dossier: " + myDoss.getNumDoss()
                                    + " Service: " + myDoss.getService().toString();
                        else
                            str += "Dossier: " + myDoss.getNumDoss() + " Service: ";

                        if (myDoss.getDateArr() != null) {
                            str += " Du " + DateFunction.getDate(myDoss.getDateArr().toString());
                        } else
                            str += " Du ";
                        listPassageString.add(str);
                        listPassageDossier.add(myDoss.getNumDoss());
                    }
                    for (int i = 0; i < passageList.size(); i++) {
                        String str = "";
                        // Past passage label with both dates, e.g. "Dossier: X Service: Y Du
                        // <arrival date> Au <exit date>".
                        str += "Dossier: " + passageList.get(i).getnumDoss() + " Service: " + passageList.get(i).getservice() + " Du " + DateFunction.getDate(passageList.get(i).getdateArriv()) + " Au " + DateFunction.getDate(passageList.get(i).getdateSortie());
                        listPassageString.add(str);
                        listPassageDossier.add(passageList.get(i).getnumDoss());
                    }
                }

                if (!myDoss.getNumDoss().equalsIgnoreCase(numDoss)) {
                    for (int i = 0; i < passageList.size(); i++) {
                        if (passageList.get(i).getnumDoss().equalsIgnoreCase(numDoss)) {
                            String str = "";
                            str += "Dossier: " + passageList.get(i).getnumDoss() + " Service: " + passageList.get(i).getservice() + " Du " + DateFunction.getDate(passageList.get(i).getdateArriv()) + " Au " + DateFunction.getDate(passageList.get(i).getdateSortie());
                            listPassageString.add(str);
                            listPassageDossier.add(passageList.get(i).getnumDoss());
                        }
                    }
                    for (int i = 0; i < passageList.size(); i++) {
                        if (!passageList.get(i).getnumDoss().equalsIgnoreCase(numDoss)) {

                            String str = "";
                            str += "Dossier: " + passageList.get(i).getnumDoss() + " Service: " + passageList.get(i).getservice() + " Du " + DateFunction.getDate(passageList.get(i).getdateArriv()) + " Au " + DateFunction.getDate(passageList.get(i).getdateSortie());
                            listPassageString.add(str);
                            listPassageDossier.add(passageList.get(i).getnumDoss());
                        }
                    }
                    if (dossierActuellesList.size() > 0) {
                        myDoss = dossierActuellesList.get(0);
                        String str = "";
                        if (myDoss.getService() != null)
                            str += "Dossier: " + myDoss.getNumDoss()
                                    + " Service: " + myDoss.getService().toString();
                        else
                            str += "Dossier: " + myDoss.getNumDoss() + " Service: ";

                        if (myDoss.getDateArr() != null) {
                            str += " Du " + DateFunction.getDate(myDoss.getDateArr().toString());
                        } else
                            str += " Du ";
                        listPassageString.add(str);
                        listPassageDossier.add(myDoss.getNumDoss());
                    }


                }
                spinner.setAdapter(new CustomAdapter(getBaseContext(), listPassageString));
            } else {
                // No passages: the bar is collapsed to zero size and made invisible.
                layoutpassage.setLayoutParams(layoutParamsHide);
                layoutpassage.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                listPassageString.get(position).toString();
                // Local numDoss shadows the static one and is the file chosen in the spinner.
                String numDoss = listPassageDossier.get(position).toString();
                Log.d("TAGfrag", "onItemSelected: @" + fragment.getClass().getSimpleName() + "@");
                // The first call comes from the initial selection; later ones reopen the chosen dossier
                if (spinnerSelectionCount > 0) {

                    // Reopens this screen on the chosen file with NEW_TASK and then finishes the
                    // current one, so only the new instance remains.
                    Intent showDetaill = new Intent(DossierActivity.this, DossierActivity.class);
                    showDetaill.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    showDetaill.putExtra("numDoss", numDoss);
                    showDetaill.putExtra("nomCli", nomCli);
                    showDetaill.putExtra("idenCli", idenCli);
                    showDetaill.putExtra("age", age);
                    showDetaill.putExtra("nature", nature);
                    showDetaill.putExtra("icon", Icon);
                    showDetaill.putExtra("chambre", chambre);
                    showDetaill.putExtra("codCli", codCli);
                    String modeV = "client";
                    // Opens the new file on the same tab; for example, LaboFragment maps to
                    // "labo", and anything not listed, such as DossierFragment, maps to "client".
                    switch (fragment.getClass().getSimpleName()) {
                        case "RadioFragment": {
                            modeV = "radio";
                            break;
                        }
                        case "LaboFragment": {
                            modeV = "labo";
                            break;
                        }
                        case "BlocFragment": {
                            modeV = "transfertBlocPlanning";
                            break;
                        }
                        case "ConsigneFragment": {
                            modeV = "consigne";
                            break;
                        }
                        default: {
                            modeV = "client";
                            break;
                        }
                    }
                    showDetaill.putExtra("mode", modeV);
                    showDetaill.putExtra("heure", "0");
                    // "consult" keeps the new onCreate from overwriting the current stay with the
                    // chosen passage.
                    showDetaill.putExtra("typeDoss", "consult");
                    startActivity(showDetaill);

                    finish();

                }
                spinnerSelectionCount++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Non-Arabic locales get French labels and the age extra; Arabic gets Arabic labels and an
        // age computed from the birth date.
        if (!getBaseContext().getResources().getConfiguration().locale.getLanguage().equals("ar")) {
            description.setText(Html.fromHtml("<b>" + nomCli + "</b>" + "<br> <b>Age :</b> " + age + " <b>CH :</b> " + chambre + "<br> Admis le : <b>" + DateFunction.getDate(client.getDateArr()) + "</b>"));
        } else {
            String ageArab = DateFunction.getAgeArabe(client.getDatNai());
            description.setText(Html.fromHtml("<b>" + nomCli + "</b>" + "<br><b>  العمر</b> " + ageArab + " <b>  الغرفة </b> " + chambre + "<br> تاريخ الدخول  <b>" + DateFunction.getDate(client.getDateArr()) + "</b>"));

        }

        // Bar starts disabled; the non-client modes below re-enable it at once, while client mode
        // leaves it disabled with the progress bar shown.
        setEnabledButton(false);
        dossierIsFinishLoading = false;


        MessageLog.MessageError(new Exception().getStackTrace(), "getUrlServer " + clinique.getUrlServer(user));


        // Online: history row for this file is replaced with today's date and the online text is
        // shown. Offline: the stored row supplies the last-known text.
        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
            statu = 1;
            // Delete-then-add keeps a single history row per name, file and clinic code.
            historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli);
            Historique h = new Historique();
            h.setNom(NAMEHISTORIQUE);
            h.setCodCli(codCli);
            h.setNumDoss(numDoss);
            h.setDate(DateFunction.getDateNow());
            historiqueDAO.addHistorique(h);
            btnStatu.setImageResource(R.drawable.conn);
            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli).getDateEnLigneSpanned(getBaseContext()));
        } else {
            statu = 0;
            btnStatu.setImageResource(R.drawable.disconn);
            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli).getDateHorsLigneSpanned(getBaseContext()));
        }

        bundle.putString("numDoss", numDoss);
        bundle.putString("codCli", codCli);
        bundle.putString("idenCli", idenCli);
        bundle.putString("statu", String.valueOf(statu));
        bundle.putString("nature", nature);
        bundle.putString("mode", mode);


        // Each mode picks the starting fragment and highlights its bar icon (the hoss or onclick
        // drawable); a mode not listed leaves fragment as it was.
        switch (mode) {
            case "client": {
                fragment = new FirstDossierFragment();
                btnDossier.setImageResource(R.drawable.dossierhoss);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemnt);
                break;
            }
            case "labo":
                fragment = new LaboFragment();
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labohoss);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemnt);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            case "radio":
                fragment = new RadioFragment();
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radiohoss);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemnt);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            case "consigne": {
                fragment = new ConsigneFragment();
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.conshoss);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemnt);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            }
            case "default": {
                fragment = new RealisationFragment();
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemntonclick);
                fragment = new RealisationFragment();
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            }
            case "shortcut": {
                fragment = new RealisationFragment();
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemntonclick);
                fragment = new RealisationFragment();
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            }
            // Dossier tab stays underneath while the care sheet activity opens immediately for
            // this client with an empty sheet date.
            case "feuilleSoin": {
                fragment = new DossierFragment();
                Intent showDetaill = new Intent(getBaseContext(), FeuilleSoinPopActivity.class);
                showDetaill.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                showDetaill.putExtra("numDoss", client.getNumDoss());
                showDetaill.putExtra("nomCli", client.getnomClientTrim());
                showDetaill.putExtra("idenCli", client.getIdentifiant());
                showDetaill.putExtra("age", DateFunction.getAge(client.getDatNai()));
                showDetaill.putExtra("nature", client.getNatureType());
                showDetaill.putExtra("icon", client.getIcon());
                showDetaill.putExtra("chambre", client.getNumChambre());
                showDetaill.putExtra("codCli", client.getCodCli());
                showDetaill.putExtra("dateFeuille", "");
                startActivity(showDetaill);
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemntonclick);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            }
            case "pharmacie": {
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemntonclick);
                fragment = new PharmacieFragment();
                pb.setVisibility(View.INVISIBLE);

                setEnabledButton(true);
                break;
            }
            case "transfertBlocPlanning": {
                // This mode marks loading as finished right away.
                dossierIsFinishLoading = true;
                fragment = new BlocFragment();
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.blochoss);
                btnTrait.setImageResource(R.drawable.traitemnt);
                pb.setVisibility(View.INVISIBLE);
                setEnabledButton(true);
                break;
            }
        }

        fragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();

        // Committed without a tag, so isClassNameFragment and isModeAjout cannot find this first
        // fragment.
        fragmentTransaction.replace(R.id.fragment_container_dossier, fragment);
        fragmentTransaction.commitAllowingStateLoss();
        setBtnActionHeader(1);
        // && binds tighter than ||: the add button shows when the patient has no passages, or when
        // the opened file is the current stay.
        if (passageList.size() == 0
                || myDoss.getNumDoss() != null && numDoss != null && myDoss.getNumDoss().equalsIgnoreCase(numDoss))
            showBtnADD(true);
        else {
            showBtnADD(false);
            Log.d("showBtnADD11", "false");
        }

        // Without MODULE_INFIRMIER access, the nursing button (with its label), its counter and its
        // divider shrink to 0×0. The rest of the bar closes the gap.
        if (!paramAndroidDAO.getAccessByCodeAndCodCli("MODULE_INFIRMIER", codCli, user)) {
            // A single zero-size params object is shared by the button's parent, its counter and
            // its divider.
            LinearLayout.LayoutParams hideNBR = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            hideNBR.height = 0;
            hideNBR.width = 0;
            ((View) btnTrait.getParent()).setLayoutParams(hideNBR);
            nbrTrait.setLayoutParams(hideNBR);
            viewTrait.setLayoutParams(hideNBR);
        }

        // Results are not used here; launchScannerActivity checks the camera permission again
        // itself before scanning.
        Dexter.withActivity(this).withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) { }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) { }
        }).check();
        Log.d("timekj", "onCreate: " + DateFunction.getCurrentDate() + "  dd:" + dateFeuille);
        // Loaded last; the intervening doctor dialog reads the treating doctor from it.
        infoPatient = DossierSoinWSService.GetClientByNumDoss(numDoss);
    }

    /**
     * Opens a date picker for the death date, starting at and limited to the activity's creation
     * date; the picked day is formatted with DateFunction.getDate_ into txtDateDece, which the
     * discharge dialog reads on validation.
     */
    public void setupDateDece(final View view) {
        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                                        @Override
                                        public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                                            Calendar c = Calendar.getInstance();
                                            // Picker months are zero-based, as are Calendar's, so
                                            // the value passes through unchanged.
                                            c.set(year, monthOfYear, dayOfMonth);
                                            String date = DateFunction.getDate_(c.getTimeInMillis());
                                            txtDateDece.setText(date);

                                        }
                                    }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setMaxDate(calendar);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");
        datePickerDialog.show(getSupportFragmentManager(), "DatePickerDialog");
    }

    /**
     * 24-hour time picker starting at 00:00; the result goes into txtHeurDece for the discharge
     * dialog.
     */
    public void setupHeureDece(View v) {
        TimePickerDialog.OnTimeSetListener listener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                // Pads both parts to two digits: hour 9 and minute 5 give "09:05".
                String heure_coche = String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute);

                txtHeurDece.setText(heure_coche);

            }
        };
        heurePickerDialog = TimePickerDialog.newInstance(listener, 0, 0, true);
        heurePickerDialog.setThemeDark(false);
        heurePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        heurePickerDialog.show(getSupportFragmentManager(), "DatePickerDialog");
    }

    /**
     * Blocks discharge while any exam request is pending or any prestation has a quantity above
     * zero; otherwise the alertFacturation parameter decides whether a server rule check runs
     * first.
     */
    public void autorisePatient() {
        ArrayList<Prestation> list_prestation = new ArrayList<>();
        ArrayList<?> list_examen = new ArrayList<>();
        boolean hasPrestationEnAttente = false;
        list_prestation = DossierSoinWSService.getListAutorisationPatientPrestations(numDoss);
        list_examen = DossierSoinWSService.getListAutorisationPatientExamens(numDoss);
        Log.d("TAG21f", "list_examen: " + list_examen.size() + "list_prestation: " + list_prestation.size());
        Log.d("TAG21f", "autorisePatient: " + list_prestation.toString());
        if (list_prestation.size() <= 0) {
            hasPrestationEnAttente = false;
        } else for (Prestation p : list_prestation) {
            // Quantities "0" and "2" block discharge because of the "2"; a quantity that is not an
            // integer makes parseInt throw.
            if (Integer.parseInt(p.getQuantite()) > 0) {
                hasPrestationEnAttente = true;
            }
        }

        if (list_examen.size() > 0 || hasPrestationEnAttente) {
            Alerte.getAlerte(DossierActivity.this, false, "Ce patient possède des demandes en instance");
        } else {
            String regle = DossierSoinWSService.getParamDMIByCode("alertFacturation");
            Log.d("alertFacturationValue", "alertFacturationValue: " + regle);
            // Empty or "N" shows the discharge dialog at once; any other value is itself used as
            // the base address for the rule check.
            if (regle.equals("") || regle.equalsIgnoreCase("N"))
                alert_autorisation_sortie();
            else
                GetExisteRegleControle(regle);
        }
    }

    /**
     * Asynchronous check of pending control rules for this file: false opens the discharge dialog,
     * true shows a blocking message, and a network error shows a generic one.
     */
    public void GetExisteRegleControle(final String code_controle) {
        // Plain concatenation: the parameter value must end with a separator, since
        // "Regle_controle/..." is appended directly.
        String url = code_controle + "Regle_controle/GetExisteRegleControle?numdoss=";
        url += numDoss;

        Log.d("urlLog", url);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Boolean regleExiste = false;
                Gson gson = new Gson();
                Type type = new TypeToken<Boolean>() {
                }.getType();
                // Server body is a JSON boolean such as true or false.
                regleExiste = gson.fromJson(response, type);
                Log.d("urlbbb111111111", "onResponse: falsssse");
                if (!regleExiste) {
                    DossierActivity.showAutorisationSortieAlert(DossierActivity.this);
                    Log.d("urlbbb", "onResponse: falsssse");
                } else {
                    Alerte.getAlerte(DossierActivity.this, false, "Ce patient possède des demandes en instance !");
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Alerte.getAlerte(DossierActivity.this, false, "Une erreur est survenue !");
                Log.d("TAGerrr", "onErrorResponse: " + error);

            }
        };
        Request<String> stringRequest = new StringRequest(Request.Method.GET, url, listener, errorListener) {
            @Override
            public Map<String, String> getHeaders() {
                // Each attempt sends the headers TokenManager provides.
                return TokenManager.getHeaderTokenRest();
            }
        };
        stringRequest.setTag("");
        RequestQueueProvider.getInstance(DossierActivity.this).cancelAll();
        // 60000 ms timeout, one retry, default backoff multiplier 1: the first attempt waits 60 s
        // and the retry 120 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(60000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        RequestQueueProvider.getInstance(DossierActivity.this).add(stringRequest);
    }

    //Ajout Evenement
    public void getMenuEvenement(View view) {
        if (fragment.getClass().getSimpleName().equalsIgnoreCase("FirstDossierFragment") || fragment.getClass().getSimpleName().equalsIgnoreCase("DossierFragment")) {
            PopupMenu popup = new PopupMenu(DossierActivity.this, view);
            popup.getMenuInflater().inflate(R.menu.add_dossier, popup.getMenu());
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(final MenuItem item) {
                    switch (item.getItemId()) {
                        case R.id.item_ajouter_antecedant:
                            showFragment(bundle, new AddAntecendentFragment());
                            return true;
                        case R.id.item_event_06:
                            // Each item sends its own event code with the menu item's title as the
                            // dialog title.
                            addEvenement(item.getTitle().toString(), EvenementCode.AVIS_SPECIALISE, DossierActivity.this);
                            return true;
                        case R.id.item_event_08:
                            addEvenement(item.getTitle().toString(), EvenementCode.CONCLUSION, DossierActivity.this);
                            return true;
                        case R.id.item_event_05:
                            addEvenement(item.getTitle().toString(), EvenementCode.EVOLUTION, DossierActivity.this);
                            return true;
                        case R.id.item_event_11:
                            addEvenement(item.getTitle().toString(), EvenementCode.EXAMEN_CLINIQUE, DossierActivity.this);
                            return true;
                        case R.id.item_event_09:
                            addEvenement(item.getTitle().toString(), EvenementCode.HISTOIRE_MALADIE, DossierActivity.this);
                            return true;
                        case R.id.item_motif:
                            ModifierMotifs();
                            return true;
                        case R.id.item_event_10:
                            addEvenement(item.getTitle().toString(), EvenementCode.TRAITEMENT_HABITUEL, DossierActivity.this);
                            return true;
                    }
                    return false;
                }
            });

            popup.show();
        } else {
            String fragnemnt = fragment.getClass().getSimpleName();
            // Instances are created only to read their simple class name for comparison.
            Fragment laboFragment = new LaboFragment();
            if (fragnemnt.equalsIgnoreCase(laboFragment.getClass().getSimpleName())) {
                showFragment(bundle, new AddLaboFragment());
            } else {
                fragnemnt = fragment.getClass().getSimpleName();
                Fragment radiorFragment = new RadioFragment();
                if (fragnemnt.equalsIgnoreCase(radiorFragment.getClass().getSimpleName())) {
                    showFragment(bundle, new AddRadioFragment());
                } else {
                    fragnemnt = fragment.getClass().getSimpleName();
                    Fragment galleryFragment = new GalleryFragment();
                    if (fragnemnt.equalsIgnoreCase(galleryFragment.getClass().getSimpleName())) {
                        showFragment(bundle, new AddDocFragment());
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // Starts the notification service on pause only when the clinic server answers.
            if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user)))
                startService(new Intent(this, NotificationService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Without camera permission this only requests it, with request code 1, and does not scan.
     * Request code 3 is the one onActivityResult matches.
     */
    public void launchScannerActivity() {
        if (ContextCompat.checkSelfPermission(this.getApplicationContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        } else {
            Intent i = new Intent(this, ScalingScannerActivity.class);
            startActivityForResult(i, 3);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A return from the scanner without a valid scan closes this file; finish does not stop
        // the rest of this method from running.
        if (!ScalingScannerActivity.isValid && ScalingScannerActivity.isBackFromScan) {
            finish();
        }
        Log.e("fragmentnamex", fragment.getClass().getSimpleName());
        // Skipped once, right after onResume launched the scanner, because the resume that follows
        // is the return from it.
        if (!onResumeDisabled) {
            String scancode;
            dossierIsFinishLoading = true;
            Log.e("fragmentnamex", "resume:" + onResumeDisabled);
            // Parameter is fetched only when the stored fragment is the realisation screen and no
            // valid scan arrived, thanks to short-circuit evaluation.
            if (fragment.getClass().getSimpleName().equals("RealisationFragment") && !ScalingScannerActivity.isValid && !(scancode = DossierSoinWSService.getParamDMIByCode("RealisationScanCodeBarre")).equalsIgnoreCase("")) {
                if (scancode.equalsIgnoreCase("O")) {
                    launchScannerActivity();
                    onResumeDisabled = true;
                } else {
                    showFragment(bundle, fragment);
                }

            } else {
                showFragment(bundle, fragment);
            }
            // Scan flags are cleared after use so the next resume does not act on an old scan.
            ScalingScannerActivity.isBackFromScan = false;
            ScalingScannerActivity.isValid = false;
            Log.e("fragmentnamex", "222222" + fragment.getClass().getSimpleName());
            Boolean add_excepte = false;
            // Only the dossier, lab and radiology tabs may show the add button, and only for the
            // current stay.
            if (fragment.getClass().getSimpleName().equalsIgnoreCase("FirstDossierFragment") || fragment.getClass().getSimpleName().equalsIgnoreCase("LaboFragment") || fragment.getClass().getSimpleName().equalsIgnoreCase("RadioFragment")) {
                add_excepte = true;
            }

            if (add_excepte && myDoss.getNumDoss() != null && numDoss != null && myDoss.getNumDoss().equalsIgnoreCase(numDoss)) {
                showBtnADD(true);
            } else {
                showBtnADD(false);
            }


        } else {
            onResumeDisabled = false;
        }
    }


    /**
     * Required by the implemented interface; the spinners here use their own anonymous listeners,
     * so these stay empty.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Returns the last instance registered in onCreate, or null if none was created yet.
     */
    public static DossierActivity getInstance() {
        return dossierActivityStatic;
    }

    /**
     * Binds the header and bar views; every later step that touches the bar, counters or progress
     * bar depends on it.
     */
    public void setupView() {
        btnInfo = findViewById(R.id.aboutBtn);
        btnStatu = (ImageView) findViewById(R.id.btnStatut);
        txtStatut = (TextView) findViewById(R.id.statutTxt);
        btnDossier = (ImageView) findViewById(R.id.btnDossier);
        btnLabo = (ImageView) findViewById(R.id.btnLabo);
        btnRadio = (ImageView) findViewById(R.id.btnRadio);
        btnCons = (ImageView) findViewById(R.id.btnCons);
        btnBloc = (ImageView) findViewById(R.id.btnBloc);
        btnTrait = (ImageView) findViewById(R.id.btnTrait);
        btnAjoutEven = (ImageView) findViewById(R.id.btnAction);
        viewTrait = findViewById(R.id.viewTrait);
        layoutpassage = (LinearLayout) findViewById(R.id.layoutpassage);
        icon = (CircleImageView) findViewById(R.id.imageCliDoss);
        description = (TextView) findViewById(R.id.desccli);
        nbrLabo = (TextView) findViewById(R.id.nbrLabo);
        nbrLabo.setVisibility(View.INVISIBLE);
        nbrRadio = (TextView) findViewById(R.id.nbrRadio);
        nbrRadio.setVisibility(View.INVISIBLE);
        nbrCons = (TextView) findViewById(R.id.nbrCons);
        nbrCons.setVisibility(View.INVISIBLE);
        nbrBloc = (TextView) findViewById(R.id.nbrBloc);
        nbrBloc.setVisibility(View.INVISIBLE);
        nbrTrait = (TextView) findViewById(R.id.nbrTrait);
        nbrTrait.setVisibility(View.INVISIBLE);
        pb = (ProgressBar) findViewById(R.id.pb);
        pb.setProgress(10);
    }


    /**
     * Bar button handler: all bar buttons stop being clickable for one second, so a second tap
     * within that second is ignored.
     */
    public void setBtnBar(View v) {
        setEnabledButton(false);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    DossierActivity.setEnabledButton(true);
                                }
                            }
                , 1000);
        switch (v.getId()) {
            case R.id.btnDossier: {
                // Lab and dossier tabs show the add button only when the opened file is the
                // current stay.
                if (myDoss.getNumDoss() != null && numDoss != null && myDoss.getNumDoss().equalsIgnoreCase(numDoss)) {
                    showBtnADD(true);
                    Log.d("showBtnADD", "true");
                } else {
                    showBtnADD(false);
                    Log.d("showBtnADD", "false");
                }
                btnDossier.setImageResource(R.drawable.dossierhoss);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemnt);
                setBtnActionHeader(1);
                // Non-room version opened from a list uses DossierFragment; otherwise
                // FirstDossierFragment loads with the progress bar shown.
                if (!Config.IS_VERSION_CHAMBRE && mode.equalsIgnoreCase("client")) {
                    fragment = new DossierFragment();
                } else {
                    fragment = new FirstDossierFragment();
                    pb.setVisibility(View.VISIBLE);
                }
                Log.e("btnDossier", fragment.getClass().getSimpleName());
                showFragment(bundle, fragment);
                break;
            }
            case R.id.btnLabo: {
                if (myDoss.getNumDoss() != null && numDoss != null && myDoss.getNumDoss().equalsIgnoreCase(numDoss)) {
                    showBtnADD(true);
                    Log.d("showBtnADD", "true");
                } else {
                    showBtnADD(false);
                    Log.d("showBtnADD", "false");
                }
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labohoss);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemnt);
                setBtnActionHeader(1);
                fragment = new LaboFragment();
                showFragment(bundle, fragment);
                break;
            }
            case R.id.btnCons: {
                showBtnADD(false);
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.conshoss);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemnt);
                fragment = new ConsigneFragment();
                // With CONSIGNE_AUDIO access the header button switches to the audio instructions
                // shortcut.
                if (paramAndroidDAO.getAccessByCodeAndCodCli("CONSIGNE_AUDIO", codCli, user))
                    setBtnActionHeader(2);
                else
                    setBtnActionHeader(1);
                showFragment(bundle, fragment);

                break;
            }
            case R.id.btnRadio: {
                if (myDoss.getNumDoss() != null && numDoss != null && myDoss.getNumDoss().equalsIgnoreCase(numDoss)) {
                    showBtnADD(true);
                    Log.d("showBtnADD", "true");
                } else {
                    showBtnADD(false);
                    Log.d("showBtnADD", "false");
                }
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radiohoss);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemnt);
                setBtnActionHeader(1);
                fragment = new RadioFragment();

                showFragment(bundle, fragment);
                break;
            }
            case R.id.btnBloc: {
                showBtnADD(false);
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.blochoss);
                btnTrait.setImageResource(R.drawable.traitemnt);
                fragment = new BlocFragment();
                showFragment(bundle, fragment);
                setBtnActionHeader(1);
                break;
            }
            case R.id.btnTrait: {
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemntonclick);
                setBtnActionHeader(1);
                // Nursing button opens the popup menu and leaves the shown fragment as it is.
                getMenuInfirmier(btnTrait);
                break;
            }

            default: {
                showBtnADD(false);
                btnDossier.setImageResource(R.drawable.dossier);
                btnLabo.setImageResource(R.drawable.labo);
                btnCons.setImageResource(R.drawable.cons);
                btnRadio.setImageResource(R.drawable.radio);
                btnBloc.setImageResource(R.drawable.bloc);
                btnTrait.setImageResource(R.drawable.traitemnt);
                setBtnActionHeader(1);
                fragment = new DossierFragment();
                showFragment(bundle, fragment);
            }

        }
    }

    /**
     * Clears the whole back stack, gives the fragment the shared bundle, and replaces the
     * container with the fragment tagged by its simple class name; any failure is only logged.
     */
    public void showFragmentWithFragmentManger(Bundle bundle, Fragment fragment) {
        Log.d(TAG, "showFragmentWithFragmentManger: 555555555555555");
        try {
            FragmentManager fragmentManager = getFragmentManager();
            while (fragmentManager.getBackStackEntryCount() > 0) {
                fragmentManager.popBackStackImmediate();
            }
            fragment.setArguments(bundle);
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragment_container_dossier, fragment, fragment.getClass().getSimpleName());
            // Back stack stays empty, so the back button always reaches onBackPressed.
            fragmentTransaction.disallowAddToBackStack();
            fragmentTransaction.commitAllowingStateLoss();

        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Single entry point for navigation: a visible AddLabo or AddRadio screen with requests
     * triggers a confirmation, and "Non" keeps the current screen.
     */
    public void showFragment(Bundle bundle, Fragment fragment) {
        if (isModeAjout()) {
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this);
            builder.title("Confirmation");

            builder.content("Voulez vous quitter ? ");
            builder.positiveText("Oui");

            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    showFragmentWithFragmentManger(bundle, fragment);
                }

            });
            builder.negativeText("Non");
            builder.build().show();
        } else
            showFragmentWithFragmentManger(bundle, fragment);
    }

    public Boolean isModeAjout() {
        // && binds tighter than ||: true when a visible AddLaboFragment has requests, or a visible
        // AddRadioFragment has requests; the new instances only provide class names.
        if (isClassNameFragment(new AddLaboFragment()) && AddLaboFragment.demandes.size() > 0 || isClassNameFragment(new AddRadioFragment()) && AddRadioFragment.demandes.size() > 0)
            return true;
        else return false;
    }

    /**
     * Finishes whichever instance getInstance holds.
     */
    public static void finishDossier() {
        getInstance().finish();
    }

    /**
     * Only clickability changes, not appearance; it works on the static buttons, so setupView must
     * have run first.
     */
    public static void setEnabledButton(Boolean isEnaabled) {
        btnDossier.setClickable(isEnaabled);
        btnLabo.setClickable(isEnaabled);
        btnCons.setClickable(isEnaabled);
        btnRadio.setClickable(isEnaabled);
        btnBloc.setClickable(isEnaabled);
        btnTrait.setClickable(isEnaabled);
        btnAjoutEven.setClickable(isEnaabled);
    }


    /**
     * Restores the height to wrap content and shows the view again (OtherFunction.hideView makes it
     * GONE). The width is left unchanged.
     */
    public static void showView(View v) {
        ViewGroup.LayoutParams params = v.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        v.setLayoutParams(params);
        v.setVisibility(View.VISIBLE);
    }

    /**
     * Mode 1 turns the header button into a patient info shortcut, mode 2 into the audio
     * instructions shortcut; any other value leaves the button as it was.
     */
    public void setBtnActionHeader(int mode) {
        switch (mode) {
            case 1:
                ((TextView) btnInfo).setText("\ue81e");
                btnInfo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            Intent showdetaills = new Intent(DossierActivity.this, InfoActivity.class);
                            // Info screen receives the same patient extras as the care sheet
                            // screen.
                            showdetaills.putExtra("numDoss", numDoss);
                            showdetaills.putExtra("nomCli", nomCli);
                            showdetaills.putExtra("idenCli", idenCli);
                            showdetaills.putExtra("age", age);
                            showdetaills.putExtra("nature", nature);
                            showdetaills.putExtra("icon", Icon);
                            showdetaills.putExtra("chambre", chambre);
                            showdetaills.putExtra("codCli", codCli);
                            showdetaills.putExtra("dateFeuille", dateFeuille);
                            startActivity(showdetaills);
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                });
                break;
            case 2:
                ((TextView) btnInfo).setText("\ue8a1");
                btnInfo.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        try {
                            showFragment(bundle, new ConsigneAudioFragment());
                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                    }
                });
                break;
        }

    }

    /**
     * Scans this file's sheets and keeps the number of the last one whose formatted date equals
     * dateFeuille; with no match numero_feuille keeps its previous value.
     */
    public void getlistFeuille() {
        ArrayList<FeuilleSoin> list_feuille = new ArrayList<>();
        list_feuille = DossierSoinWSService.getListeFeuilleByNumDoss(numDoss, codCli);
        String data_feuille = "";
        for (int i = 0; i < list_feuille.size(); i++) {
            Log.d("date_feuille", list_feuille.get(i).getDateFeuille());
            data_feuille = DateFunction.getDate(list_feuille.get(i).getDateFeuille());
            Log.d("date_function", data_feuille);
            // Compares the date strings as DateFunction.getDate formats them, so dateFeuille must
            // use the same format.
            if (dateFeuille.equalsIgnoreCase(data_feuille)) {
                numero_feuille = list_feuille.get(i).getNumeroFeuille();
                Log.d("date_numfeuille", numero_feuille);
            }
        }

    }

    /**
     * INVISIBLE keeps the button's space in the bar; if logging the user throws, for example
     * because user is null, the button is hidden.
     */
    public void showBtnADD(Boolean visible) {
        try {
            Log.d("user", user.toString());
            if (visible) {
                btnAjoutEven.setVisibility(View.VISIBLE);
            } else {
                btnAjoutEven.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            btnAjoutEven.setVisibility(View.INVISIBLE);
        }
    }

}
