/*
 * Shows a patient's ventilation treatments and a form to plan a new ventilation, talking to the
 * server through ReaWSService and DossierSoinWSService. onCreateView binds the views into static
 * fields and wires the listeners. Only when the server is reachable does it also load the sheet
 * date and hour, the monitoring list, the ventilation modes and the treatment list.
 * BigAfficheListeListVent fetches the list off the UI thread and keeps the entries
 * PlanifFunction.filtrevListTrai returns for "V". Saving goes through a blocking check,
 * re-authentication and, outside room mode, a PIN screen; that screen's result returns in
 * onActivityResult and ends in validation_ventilation, which builds and sends the planification
 * records and then resets the form.
 */
package com.ixsalin.clinisys.fragment;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.AjoutPinActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.HeurePlanifPosologieActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.activity.ValidationPinActivity;
import com.ixsalin.clinisys.adapter.MonitorageAdapter;
import com.ixsalin.clinisys.adapter.VListTraitementSwipeAdapterVent;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Monitorage;
import com.ixsalin.clinisys.service.TraitementSurveillanceVentilation;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.service.Ventilation;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.PlanifFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;

import java.util.ArrayList;
import java.util.List;

import net.cachapa.expandablelayout.ExpandableLayout;

/**
 * Every view the form uses is kept in a static field so the static helpers below can reach it
 * without an instance; each onCreateView overwrites them with the newest inflated view, and
 * setupView must run before any helper touches them.
 */
public class VentilationFragment extends Fragment {

    /**
     * Treatment, list and position_delete are saved by the four-argument startActivityForResult so
     * onActivityResult can pass them to the adapter once the PIN screen returns.
     */
    VListTraitement traitement;

    static Spinner spnPosition, spnType;
    View view;
    ListView listTraitementVent;
    TextView txtTitreVlistVent;
    static TextView txtTitleActionVent;
    public static LinearLayout container, containerVent, linmonitorage1, linmonitorage2, linRespirateur;
    public static ExpandableLayout expandableListeVent, expandableCommandeVent;
    public static AutoCompleteTextView txt_nature;
    public static AutoCompleteTextView txt_mode;
    public static ImageView imgListCmdVent, imgCommandeVent;
    static Button btnValiderVent, btnAnnulerVent;
    /**
     * Giving a view these zero-size params collapses it; layoutParamsShow restores full width and
     * content height. This is how the list and the form are shown or hidden.
     */
    public static LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);
    public static LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    public static Context context;

    public static EditText spnHeureDebutVent, edtdebit;
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    User user = new User();
    Clinique clinique = new Clinique();
    Authentification authentification = new Authentification();
    static EditText txtObservationVent;
    String optionVersion = "";
    ArrayList<Ventilation> ventilations = new ArrayList<>();
    ClientDAO clientDAO;
    /**
     * Starts at "7" and is replaced by the server hour in onCreateView; getHeureDebutVent shows it
     * as the default start hour.
     */
    public static String heureActuelle = "7", heureDebutFeuille;
    Handler handler = new Handler();
    ArrayList<VListTraitement> list;
    /**
     * Holds every treatment of the sheet; vListTraitementVent below holds only the filtered subset
     * that the list view shows.
     */
    public static ArrayList<VListTraitement> vListTraitement = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementVent = new ArrayList<VListTraitement>();
    static VListTraitementSwipeAdapterVent vListTraitementSwipeAdapterVent;
    BigAfficheListeListVent bigAfficheListeListVent = new BigAfficheListeListVent();

    Client client = new Client();
    String xmlDate = "";
    /**
     * -1 means no treatment row is selected; it is reset to -1 whenever the form returns to add
     * mode.
     */
    public static int vListTraitementSelected = -1;
    public static ArrayList<VListTraitement> vListTraitementListSelected = new ArrayList<VListTraitement>();

    static List<String> listHeureString = new ArrayList<String>();
    String dateFeuille = "";
    public static int planificationSelected;

    static MonitorageAdapter monitorageAdapter;
    ImageView addVent;
    /**
     * Shared by the monitoring grid adapter, the mode picker and validation_ventilation; the
     * checked flags on these items decide which monitoring codes are sent.
     */
    static ArrayList<Monitorage> monitorages = new ArrayList<>();
    RecyclerView rv_monitorage;


    /**
     * These request codes tell the start-hour picker, the PIN check and the PIN creation results
     * apart in onActivityResult.
     */
    int requestCode_HeureDebut = 1,
            requestCode_ValidationPin = 2, requestCodeAjout = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_ventilation, container, false);

        // Must come right after the inflate, because every listener set below dereferences the
        // static views it binds.
        setupView();

        // Set before any adapter or intent is built below, since they all use this static context.
        context = getActivity();


        // On finger lift the hour picker opens, and the field is disabled so a second tap cannot
        // open it twice; onActivityResult enables it again whatever the result. Returning true
        // consumes every touch, so the field is never typed into.
        spnHeureDebutVent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    if (motionEvent.getAction() == motionEvent.ACTION_UP) {
                        Intent intent = new Intent(context, HeurePlanifPosologieActivity.class);
                        startActivityForResult(intent, requestCode_HeureDebut);
                        spnHeureDebutVent.setEnabled(false);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return true;

            }
        });

        String natures[] = {"Spontanée", "Sous Respirateur"};
        ArrayAdapter<String> adapterNature = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, natures);
        txt_nature.setAdapter(adapterNature);

        // Returning false lets the normal touch handling go on after the dropdown opens.
        txt_nature.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txt_nature.showDropDown();
                return false;
            }
        });

        txt_nature.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                OtherFunction.hideSoftKeyboard(txt_nature, context);
                // Position 0 of natures (Spontanée) shows only the first monitoring block;
                // position 1 (Sous Respirateur) shows the second block and the respirator fields.
                if (i == 0) {
                    OtherFunction.showView(linmonitorage1);
                    OtherFunction.hideView(linmonitorage2);
                    OtherFunction.hideView(linRespirateur);
                } else if (i == 1) {
                    OtherFunction.hideView(linmonitorage1);
                    OtherFunction.showView(linmonitorage2);
                    OtherFunction.showView(linRespirateur);
                }

            }
        });


        // The blank first entry is selection 0, which the reset code uses to clear the choice;
        // PlanifFunction turns the chosen label into the value sent.
        String positions[] = {"", "DD (Décubitus Dorsal)", "DV (Décubitus Ventral)", "DLD (Décubitus Lateral Droit)", "DLG (Décubitus Lateral Gauche)"};
        ArrayAdapter<String> adapterPositions = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, positions);
        spnPosition.setAdapter(adapterPositions);


        String Types[] = {"", "O2 (MHC)", "O2 (Lunettes)", "VNI", "VI", "AA"};
        ArrayAdapter<String> adapterTypes = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, Types);
        spnType.setAdapter(adapterTypes);

        clientDAO = new ClientDAO(getActivity());
        // The local client record gives the doctor code that validation_ventilation puts on each
        // planification.
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);

        initalise();

        // All server loading sits in this branch; when it is skipped, userDAO stays null and user
        // and clinique keep their default instances, which the save handler and getListraitement
        // then see.
        if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user))) {
            userDAO = new UserDAO(context);
            cliniqueDAO = new CliniqueDAO(context);
            user = userDAO.getUserActive();
            clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());

            try {
                ReaWSService.Connection(clinique.getUrlServer(user));
                DossierSoinWSService.Connection(clinique.getUrlServer(user));
                xmlDate = DateFunction.getStringToDate(dateFeuille);

                // The inner runnable is posted to the Handler created with the fragment, so the
                // two lookups run on that handler's thread, after the current work there;
                // heureDebutFeuille is therefore filled in later, not before the calls below.
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                optionVersion = DossierSoinWSService.GetOptionVersionByCode("42");
                                heureDebutFeuille = DossierSoinWSService.findByCode("HeureDebutFeuille");

                            }
                        });
                    }
                }).start();

                // The sheet date is shared with DossierActivity, and the list task reads this
                // field for the ouvrirFeuille call.
                dateFeuille = DossierSoinWSService.GetDateFeuille();
                DossierActivity.dateFeuille = dateFeuille;

                heureActuelle = DossierSoinWSService.GetHour();
                // Recomputed from the fetched sheet date; validation_ventilation stamps every
                // planification with this value.
                xmlDate = DateFunction.getStringToDate(dateFeuille);


                // Runs after the server hour is stored so the start field shows that hour.
                getHeureDebutVent(true, context);
                // The monitoring grid is built before the modes because picking a mode updates
                // monitorages and monitorageAdapter; the treatment list loads last, once user and
                // clinique are set.
                setAdapterMonitorage();

                setVentilation();

                getListraitement();


            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        imgListCmdVent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getExpandableVent();
            }
        });

        txtTitreVlistVent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getExpandableVent();
            }
        });


        imgCommandeVent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clears the form before switching sections so an unfinished entry is not kept
                // when the user comes back.
                annulerVlistraitementActionVent(context);

                getExpandableCommVent();
            }
        });

        txtTitleActionVent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                annulerVlistraitementActionVent(context);

                getExpandableCommVent();
            }
        });


        addVent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When the patient is cleared to leave, the add icon is disabled for the rest of
                // this view; otherwise the form opens in add mode with a fresh list.
                if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                    Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
                    addVent.setEnabled(false);
                } else {
                    showVentilation();

                    getModeVent();
                }
            }
        });


        btnAnnulerVent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // As in onCreateView, the work is posted to the handler's thread; it hides the
                // form, toggles the sections back to the list and resets every field.
                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {

                                containerVent.setLayoutParams(layoutParamsHide);

                                getExpandableCommVent();
                                annulerVlistraitementActionVent(context);

                            }
                        });
                    }
                }).start();
            }
        });

        btnValiderVent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new Thread(new Runnable() {
                    public void run() {
                        handler.post(new Runnable() {
                            public void run() {
                                try {
                                    // The exit check is repeated at save time because the
                                    // patient's state on the server can change after the form was
                                    // opened.
                                    if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                                        Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                                        btnValiderVent.setEnabled(false);
                                        return;
                                    } else {
                                        if (txt_nature.getText().toString().equalsIgnoreCase("")) {
                                            Alerte.getAlerte(context, false, "Veuillez choisir la nature !");
                                            btnValiderVent.setEnabled(true);
                                            btnValiderVent.setVisibility(View.VISIBLE);
                                        } else {
                                            // Only tag 0, set by getButtonVent(true), leads to a
                                            // save; tag 1 (modification mode) falls through
                                            // without sending anything.
                                            if (btnValiderVent.getTag().toString().equals("0")) {

                                                // userDAO is only created when onCreateView reached
                                                // the server, so a null here means nothing can be
                                                // authenticated.
                                                if (userDAO == null) {
                                                    Toast.makeText(getActivity(), "Impossible de se connecter au serveur !", Toast.LENGTH_LONG).show();
                                                    return;
                                                }

                                                // Hidden and disabled before the server calls so the
                                                // save cannot be triggered twice while they run.
                                                btnValiderVent.setVisibility(View.INVISIBLE);
                                                btnValiderVent.setEnabled(false);

                                                // Block times are in seconds. For example,
                                                // dateBlockage 1000 plus TEMPS_BLOCAGE 600 blocks
                                                // until second 1600, and the message shows the date
                                                // of 1600 × 1000 ms.
                                                long dateNow = (System.currentTimeMillis() / 1000);
                                                user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                                                long nbrSeconds = user.getDateBlockage() + Config.TEMPS_BLOCAGE;
                                                String dateServer = "" + nbrSeconds * 1000;
                                                String date = DateFunction.getDate(dateServer);

                                                if (user.getBlocked() && user.getDateBlockage() + Config.TEMPS_BLOCAGE > dateNow) {

                                                    Toast.makeText(getActivity(), "Vous êtes bloqué jusqu'à " + date, Toast.LENGTH_LONG).show();
                                                    btnValiderVent.setVisibility(View.VISIBLE);

                                                } else {
                                                    // Once the block period has passed, the block flag
                                                    // and date are cleared and saved before
                                                    // re-authenticating.
                                                    user.setBlocked(false);
                                                    user.setDateBlockage(0L);
                                                    userDAO.updateUser(user);

                                                    DossierSoinWSService.Connection(clinique.getUrlServer(user));

                                                    authentification=DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                                                    // A null userName means authentication failed;
                                                    // nothing more is sent and the button is shown
                                                    // again and re-enabled.
                                                    if (authentification.getUserName() != null) {
                                                        // In room mode the save runs at once; otherwise a
                                                        // PIN screen must return RESULT_OK first, and
                                                        // onActivityResult then calls
                                                        // validation_ventilation.
                                                        if (Config.IS_VERSION_CHAMBRE) {
                                                            validation_ventilation();
                                                        } else {
                                                            Intent intent = null;
                                                            int request = 0;
                                                            // The PIN counts as missing when it is empty after
                                                            // any "anyType{}" text is removed; the user is then
                                                            // sent to create one, and the result comes back
                                                            // under requestCodeAjout.
                                                            if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                                                                intent = new Intent(getActivity(), AjoutPinActivity.class);
                                                                request = requestCodeAjout;

                                                                intent.putExtra("userName", user.getUserName());
                                                                intent.putExtra("codCli", DossierActivity.codCli);

                                                            } else {
                                                                intent = new Intent(getActivity(), ValidationPinActivity.class);
                                                                request = requestCode_ValidationPin;
                                                                intent.putExtra("codePin", authentification.getCodePin());
                                                                intent.putExtra("userName", user.getUserName());
                                                                intent.putExtra("codCli", DossierActivity.codCli);

                                                            }

                                                            startActivityForResult(intent, request);

                                                        }

                                                    } else {
                                                        btnValiderVent.setVisibility(View.VISIBLE);
                                                    }

                                                }


                                            }
                                        }
                                    }
                                    // Re-enabled on every path that does not throw or return early, but visibility
                                    // stays INVISIBLE after a submit until getButtonVent makes it
                                    // visible again.
                                    btnValiderVent.setEnabled(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                }).start();

            }
        });


        return view;
    }

    /**
     * Toggles the treatment list section and switches its arrow icon to match the new state.
     */
    public void getExpandableVent() {

        if (expandableListeVent.isExpanded()) {
            expandableListeVent.setExpanded(false);

            imgListCmdVent.setImageResource(R.drawable.expand1);
        } else {
            expandableListeVent.setExpanded(true);
            imgListCmdVent.setImageResource(R.drawable.expand);
        }
    }

    /**
     * Acts as a toggle: when the form section is open, it shows the list; otherwise it shows the
     * form.
     */
    public static void getExpandableCommVent() {

        if (expandableCommandeVent.isExpanded()) {
            showListe();
        } else {
            showVentilation();
        }
    }

    /**
     * Puts the form in add mode: shows it, drops the row selection, sets the save button tag and
     * the default start hour, then reloads the treatment list.
     */
    public void getModeVent() {
        containerVent.setLayoutParams(layoutParamsShow);


        vListTraitementSelected = -1;

        Boolean blnAjout = true;

        getButtonVent(blnAjout);
        getHeureDebutVent(blnAjout, getActivity());

        getListraitement();

    }

    /**
     * The tag, not the label, tells the save paths which mode is active: 0 is add, which saves; 1
     * is modification. setTag stores an Integer, so the save paths compare its toString with "0".
     */
    public static void getButtonVent(Boolean blnAjout) {

        if (blnAjout) {
            btnValiderVent.setText("Enregistrer ");
            btnValiderVent.setTag(0);
            btnValiderVent.setVisibility(View.VISIBLE);
            txtTitleActionVent.setText("Ajout Ventilation");
        } else {
            btnValiderVent.setText("Enregistrer");
            btnValiderVent.setTag(1);
            btnValiderVent.setVisibility(View.VISIBLE);
            txtTitleActionVent.setText("Modification Ventilation");
        }
    }

    /**
     * Only add mode writes a default, the current server hour followed by " H" (for example "7
     * H"); validation_ventilation strips " H" again before sending.
     */
    public static void getHeureDebutVent(Boolean blnAjout, Context context) {
        if (blnAjout) {
            spnHeureDebutVent.setText(heureActuelle + " H");

            spnHeureDebutVent.setClickable(false);
        }
    }

    /**
     * Returns the form to add mode and blanks every input, monitoring checks included. Both
     * adapters must already exist, which is the case once setAdapterMonitorage and a list load
     * have run.
     */
    public static void annulerVlistraitementActionVent(Context context) {
        try {
            Boolean blnAjout = true;

            getButtonVent(blnAjout);
            getHeureDebutVent(blnAjout, context);

            vListTraitementSelected = -1;
            vListTraitementSwipeAdapterVent.notifyDataSetChanged();
            txtObservationVent.setText("");
            txt_nature.setText("");
            spnPosition.setSelection(0);
            spnType.setSelection(0);
            edtdebit.setText("");
            txt_mode.setText("");

            Monitorage.unCheckAllMonitorage(monitorages);
            monitorageAdapter.updateListMonitorage(monitorages);
            OtherFunction.hideView(linmonitorage1);
            OtherFunction.hideView(linmonitorage2);
            OtherFunction.hideView(linRespirateur);


        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Collapses the list container and expands the form container; showListe below does the
     * reverse.
     */
    public static void showVentilation() {
        container.setLayoutParams(layoutParamsHide);

        containerVent.setLayoutParams(layoutParamsShow);
        expandableListeVent.setExpanded(false);

        expandableCommandeVent.setExpanded(true);
        imgCommandeVent.setImageResource(2131231036);
        imgListCmdVent.setImageResource(R.drawable.expand);
    }

    public static void showListe() {

        container.setLayoutParams(layoutParamsShow);
        containerVent.setLayoutParams(layoutParamsHide);
        expandableListeVent.setExpanded(true);
        expandableCommandeVent.setExpanded(false);
        imgCommandeVent.setImageResource(2131231036);
        imgListCmdVent.setImageResource(R.drawable.expand);


    }

    /**
     * Saves the row data for onActivityResult, re-authenticates with the stored credentials and
     * opens either PIN creation or PIN validation under the caller's request code. When
     * authentication fails, the local user is deleted and the app goes back to MainActivity.
     */
    public void startActivityForResult(final int position, final VListTraitement traitement, final int requestCode, ArrayList<VListTraitement> vListTraitementAArreter) {
        this.position_delete = position;
        this.traitement = traitement;
        this.list = vListTraitementAArreter;
        user = userDAO.getUserByCodeCli(DossierActivity.codCli);
        authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
        if (authentification.getUserName() != null) {
            Intent intent = null;
            if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase("")) {
                intent = new Intent(context, AjoutPinActivity.class);
            } else {
                intent = new Intent(context, ValidationPinActivity.class);
                intent.putExtra("codePin", authentification.getCodePin());
            }
            intent.putExtra("userName", user.getUserName());
            intent.putExtra("codCli", DossierActivity.codCli);
            intent.putExtra("list", vListTraitementAArreter);
            startActivityForResult(intent, requestCode);
        } else {
            userDAO.deleteUserByCodeCli(DossierActivity.codCli);
            Toast.makeText(context, "Merci de vérifier votre connexion3 !", Toast.LENGTH_LONG).show();
            startActivity(new Intent(context, MainActivity.class));
        }
    }

    /**
     * -1 until the four-argument startActivityForResult stores the row position for the adapter
     * actions.
     */
    int position_delete = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCode_HeureDebut) {


            if (resultCode == Activity.RESULT_OK) {

                // The picker returns the hour without a unit, so " H" is added here to match the
                // format getHeureDebutVent uses.
                String heure = data.getExtras().getString("heure").toString() + " H";
                spnHeureDebutVent.setText(heure);
            }
            spnHeureDebutVent.setEnabled(true);
        } else if (requestCode == requestCode_ValidationPin || requestCode == requestCodeAjout) {

            if (resultCode == Activity.RESULT_OK) {
                validation_ventilation();
            }
        } else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                vListTraitementSwipeAdapterVent.arret_traitement(position_delete, traitement);
            }
        } else if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                vListTraitementSwipeAdapterVent.annuler_arret(position_delete, traitement, list);
            }
        } else if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                vListTraitementSwipeAdapterVent.delete(position_delete, traitement, list);
            }
        }
    }

    /**
     * Empties the shown list and binds a fresh adapter, so old rows disappear while a new load
     * runs.
     */
    public void clearListTrait() {
        vListTraitementVent.clear();

        vListTraitementSwipeAdapterVent = new VListTraitementSwipeAdapterVent<VListTraitement>(context, R.layout.item_liste_traitement, vListTraitementVent, vListTraitement, this);

        listTraitementVent.setAdapter(vListTraitementSwipeAdapterVent);

    }


    /**
     * An AsyncTask instance can run only once, so a new one is created each time; a task still
     * running is cancelled first so two loads do not both fill the shared lists.
     */
    public void getListraitement() {
        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
            if (bigAfficheListeListVent.getStatus().equals(AsyncTask.Status.RUNNING)) {
                bigAfficheListeListVent.cancel(true);
            }
            bigAfficheListeListVent = new BigAfficheListeListVent();
            bigAfficheListeListVent.execute();
        } else {
            Toast.makeText(context, "Impossible de se connecter au serveur !", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Refills the shared monitorages list from the server and shows it in a three-column grid;
     * this adapter is the one the mode picker and the reset code update later.
     */
    public void setAdapterMonitorage() {
        monitorages.clear();
        monitorages.addAll(ReaWSService.findAllVentilation());
        monitorageAdapter = new MonitorageAdapter(context, monitorages);
        LinearLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_monitorage.setLayoutManager(linearLayoutManager);
        rv_monitorage.setAdapter(monitorageAdapter);
    }

    /**
     * heightRow is a row count, not a height: each row gets a fixed 70, so 4 rows give 280 and an
     * empty list gets height 0.
     */
    public void setListViewHeight(ListView listView, int heightRow) {
        ViewGroup.LayoutParams params = listView.getLayoutParams();

        params.height = heightRow * 70;
        listView.setLayoutParams(params);

        listView.requestLayout();

    }

    /**
     * The dropdown labels keep the order of ventilations, so the position the item listener
     * receives indexes straight into that list to get the mode code.
     */
    public void setVentilation() {
        ventilations.clear();
        ventilations.addAll(ReaWSService.findAllModeVentilation());

        ArrayList<String> modes = new ArrayList<>();
        for (int i = 0; i < ventilations.size(); i++) {
            modes.add(ventilations.get(i).getDesignation());
        }
        ArrayAdapter<String> adapterModes = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, modes);
        txt_mode.setAdapter(adapterModes);

        txt_mode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                txt_mode.showDropDown();
                return false;
            }
        });

        txt_mode.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                OtherFunction.hideSoftKeyboard(txt_mode, context);
                // The server returns the monitorings tied to the chosen mode; each item of the
                // grid is then checked only if its code appears in that result.
                ArrayList monitorageByMode = ReaWSService.getMonitorageByMode(ventilations.get(i).getCodeMode());
                Log.d("monitorageArrayList", "" + monitorageByMode);

                // check only the monitorings linked to the chosen mode
                for (int j = 0; j < monitorages.size(); j++) {
                    if (Monitorage.findMonitorageByCodeVentilation(monitorageByMode, monitorages.get(j).getCodeVentilation())) {
                        monitorages.get(j).setChecked(true);
                    } else {
                        monitorages.get(j).setChecked(false);
                    }
                }
                monitorageAdapter.updateListMonitorage(monitorages);
            }
        });
    }


    /**
     * Replaces the treatment list in three steps: onPreExecute clears the view, doInBackground
     * fetches the sheet, and onPostExecute fills the lists and rebinds the adapter.
     */
    public class BigAfficheListeListVent extends AsyncTask<Void, Integer, Void> {

        // Filled off the UI thread; the shared lists are updated from it in onPostExecute.
        ArrayList<VListTraitement> resultat = new ArrayList<VListTraitement>();

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                // When the connection or fetch throws, the error is logged and resultat may stay
                // empty, so the list shows no rows instead of failing.
                resultat.addAll(ReaWSService.ouvrirFeuille(DossierActivity.numDoss, dateFeuille, DossierActivity.nature, user.getUserName()));
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            clearListTrait();
        }


        @Override
        protected void onPostExecute(Void result) {
            try {
                vListTraitement.clear();
                vListTraitement.addAll(resultat);

                vListTraitementVent.clear();

                // Filtering runs whenever entries were returned.
                if (vListTraitement.size() > 0) {
                    // Only the entries kept by filtrevListTrai for "V" are displayed, while the
                    // full result stays in the static vListTraitement that the adapter also
                    // receives.
                    vListTraitementVent.addAll(PlanifFunction.filtrevListTrai(vListTraitement, "V"));
                }
                vListTraitementSwipeAdapterVent = new VListTraitementSwipeAdapterVent<VListTraitement>(context, R.layout.item_liste_traitement, vListTraitementVent, vListTraitement, VentilationFragment.this);
                listTraitementVent.setAdapter(vListTraitementSwipeAdapterVent);

                // The list height follows the filtered row count so the list sits inside the
                // scrolling layout without scrolling on its own.
                setListViewHeight(listTraitementVent, vListTraitementVent.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Binds every view the fragment uses into its fields; it needs the view inflated in
     * onCreateView and must run before any listener or static helper.
     */
    public void setupView() {

        rv_monitorage = view.findViewById(R.id.rv_monitorage);
        spnHeureDebutVent = view.findViewById(R.id.spn_heureDebutVent);
        txt_nature = view.findViewById(R.id.txt_nature);
        linmonitorage1 = view.findViewById(R.id.lin_monitorage_1);
        linmonitorage2 = view.findViewById(R.id.lin_monitorage_2);
        linRespirateur = view.findViewById(R.id.lin_respirateur);

        spnPosition = view.findViewById(R.id.spn_position);
        spnType = view.findViewById(R.id.spn_type);
        txt_mode = view.findViewById(R.id.txt_mode);

        imgListCmdVent = view.findViewById(R.id.imgListCmdVent);

        container = view.findViewById(R.id.listeLaboratoire);
        expandableListeVent = view.findViewById(R.id.expandable_listvent);
        txtTitreVlistVent = view.findViewById(R.id.txt_titreVlist);
        addVent = view.findViewById(R.id.imgaddvent);

        txtTitleActionVent = view.findViewById(R.id.txt_title_vent_action);
        expandableCommandeVent = view.findViewById(R.id.expandable_layout_vent);
        btnAnnulerVent = view.findViewById(R.id.btn_actionAnnulerVent);
        btnValiderVent = view.findViewById(R.id.btn_actionEnregistrerVent);
        containerVent = view.findViewById(R.id.commandeVentilation);
        imgCommandeVent = view.findViewById(R.id.imgCommandeVent);

        listTraitementVent = view.findViewById(R.id.listTraitementVent);

        txtObservationVent = view.findViewById(R.id.edtObservationVent);
        edtdebit = view.findViewById(R.id.edt_debit);

    }

    /**
     * The form starts collapsed so only the list shows until the add icon is tapped.
     */
    public void initalise() {
        containerVent.setLayoutParams(layoutParamsHide);
    }

    /**
     * Builds and sends the ventilation planification, then always resets the form, reloads the
     * list and hides the form, including when nature is empty, the tag is not 0 or the patient may
     * leave.
     */
    public void validation_ventilation() {
        try {
            btnValiderVent.setVisibility(View.INVISIBLE);

            if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                Alerte.getAlerte(context, false, "Ce patient est autorisé de sortir");
                btnValiderVent.setEnabled(false);
            } else {

                if (btnValiderVent.getTag().toString().equals("0")) {

                    if (txt_nature.getText().toString().equalsIgnoreCase(""))

                    {
                        Alerte.getAlerte(context, false, "Veuillez choisir la nature !");
                    } else {
                        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));

                        ArrayList<String> codesPosologie = new ArrayList<>();
                        ArrayList<String> codesMonitorage = new ArrayList<>();

                        String debit = "", type = "", position = "", mode = "";

                        // "Spontanée" sends one monitoring code and no posology. "Sous
                        // Respirateur" sends four posology codes plus every checked monitoring,
                        // together with the flow, type, position and mode fields, which stay empty
                        // for the spontaneous case.
                        if (txt_nature.getText().toString().equalsIgnoreCase("Spontanée")) {
                            codesMonitorage.add("VEN029");

                        } else if (txt_nature.getText().toString().equalsIgnoreCase("Sous Respirateur")) {

                            codesPosologie.add("VEN023");
                            codesPosologie.add("VEN020");
                            codesPosologie.add("VEN021");
                            codesPosologie.add("VEN022");

                            for (int j = 0; j < monitorages.size(); j++) {
                                if (monitorages.get(j).getChecked()) {
                                    codesMonitorage.add(monitorages.get(j).getCodeVentilation());
                                }
                            }
                            debit = edtdebit.getText().toString();
                            type = PlanifFunction.getType(spnType.getSelectedItem().toString());
                            position = PlanifFunction.getPosition(spnPosition.getSelectedItem().toString());
                            mode = txt_mode.getText().toString();
                        }

                        ArrayList<TraitementSurveillanceVentilation> ventilationPlanifications = new ArrayList<>();

                        // Each code becomes one record of type "5" with the user, the client's
                        // doctor code, the sheet date and the observation. client.getCodMed() here
                        // reads the field loaded in onCreateView, because the local Client
                        // declared below carries only the file number.
                        for (int i = 0; i < codesPosologie.size(); i++) {
                            TraitementSurveillanceVentilation ventilationPlanification = new TraitementSurveillanceVentilation();

                            ventilationPlanification.setCodePosologie(codesPosologie.get(i));
                            ventilationPlanification.setCodeType("5");
                            ventilationPlanification.setUsers(DossierActivity.user.getUserName());
                            ventilationPlanification.setCodeMedecin(client.getCodMed());
                            ventilationPlanification.setDate(xmlDate);
                            if (txtObservationVent.getText().toString().equalsIgnoreCase("")) {

                                ventilationPlanification.setObservation("");
                            } else {
                                ventilationPlanification.setObservation(txtObservationVent.getText().toString());
                            }

                            Client client = new Client();
                            client.setNumDoss(DossierActivity.numDoss);
                            ventilationPlanification.setNumDoss(client);

                            ventilationPlanifications.add(ventilationPlanification);

                        }

                        ArrayList<TraitementSurveillanceVentilation> monitoragePlanifications = new ArrayList<>();

                        for (int i = 0; i < codesMonitorage.size(); i++) {
                            TraitementSurveillanceVentilation monitoragePlanification = new TraitementSurveillanceVentilation();

                            monitoragePlanification.setCodePosologie(codesMonitorage.get(i));
                            monitoragePlanification.setCodeType("5");
                            monitoragePlanification.setUsers(DossierActivity.user.getUserName());
                            monitoragePlanification.setCodeMedecin(client.getCodMed());
                            monitoragePlanification.setDate(xmlDate);
                            if (txtObservationVent.getText().toString().equalsIgnoreCase("")) {

                                monitoragePlanification.setObservation("");
                            } else {
                                monitoragePlanification.setObservation(txtObservationVent.getText().toString());
                            }

                            Client client = new Client();
                            client.setNumDoss(DossierActivity.numDoss);
                            monitoragePlanification.setNumDoss(client);

                            monitoragePlanifications.add(monitoragePlanification);

                        }
                        // Empty lists stand for the categories with no codes; the start hour is
                        // sent without its " H" suffix, so "7 H" becomes "7".
                        Boolean isCreated = ReaWSService.CreatePlanificationVentillation(ventilationPlanifications, new ArrayList<TraitementSurveillanceVentilation>(), monitoragePlanifications,
                                debit, type, position, mode, spnHeureDebutVent.getText().toString().replace(" H", ""), heureDebutFeuille);


                        if (!isCreated) {
                            // On failure the alert text is the boolean itself, so it reads
                            // "false".
                            Alerte.getAlerte(getActivity(), false, isCreated + "");
                        } else {

                            Alerte.getAlerte(getActivity(), true, "Planification effectué avec Succés!");

                        }

                    }
                }
            }

            // The reset runs after the send whatever its result. getExpandableCommVent moves the
            // sections back to the list, and the form is hidden last.
            getExpandableCommVent();
            vListTraitementSelected = -1;
            Boolean blnAjout = true;

            getButtonVent(blnAjout);
            getHeureDebutVent(blnAjout, getActivity());

            txtObservationVent.setText("");
            txt_nature.setText("");
            spnPosition.setSelection(0);
            spnType.setSelection(0);
            edtdebit.setText("");
            txt_mode.setText("");

            Monitorage.unCheckAllMonitorage(monitorages);
            monitorageAdapter.updateListMonitorage(monitorages);
            getListraitement();

            containerVent.setLayoutParams(layoutParamsHide);

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

}
