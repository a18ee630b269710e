package com.ixsalin.clinisys.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;
import com.ixsalin.clinisys.utils.ErrorLogger;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.PropAdapter;
import com.ixsalin.clinisys.adapter.RealisationSwipeAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.PlanificationNonRealise;
import com.ixsalin.clinisys.service.PropPlanification;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.ThreadPreconditions;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class RealisationFragment extends Fragment {
    public LinearLayout mainLayout;
    FrameLayout frameLayout;

    public ListView lvPlanification;
    /**
     * Hours after heureNow that the plus button may reach; in modes other than client, default and
     * feuilleSoin it becomes the server hour minus DossierActivity.heure when those differ, so
     * server 13 and file hour 10 give 3.
     */
    int margeHeureMax = 1;
    /**
     * Hours before heureNow that the minus button and checkEmptyRealisation look back; 6 by
     * default, cut to 1 in the same case that resets margeHeureMax.
     */
    int margeHeureMin = 6;
    public TextView txtHeure;
    public TextView txtMunite;
    public Handler mainHandler;
    /**
     * Index into planificationNonRealiseList of the entry being edited, -1 until focusCurrent or
     * focusNext sets it; handlers that call get(selectedPosition) with -1 throw inside their try
     * and skip the rest of their steps.
     */
    public int selectedPosition = -1;
    public GridView gvProp;
    public PropAdapter propAdapter;
    public LinearLayout ligne;

    /**
     * Proposal list handed to a new PropAdapter each time setAdapterListViewPropostion rebuilds
     * the grid.
     */
    ArrayList<PropPlanification> propList = new ArrayList<PropPlanification>();
    /**
     * Rows of the list view: the entries of allPlanif at the selected slot whose getRetourn is
     * "false"; BigAffiche instead fills it straight from the service for one hour.
     */
    ArrayList<PlanificationNonRealise> planificationNonRealiseList = new ArrayList<PlanificationNonRealise>();
    /**
     * Entries found by the last checkEmptyRealisation pass; only its size is read, to toggle the
     * warning.
     */
    ArrayList<PlanificationNonRealise> emptyPlanification = new ArrayList<PlanificationNonRealise>();
    /**
     * Whole sheet as last loaded by GetAll; getListPlanifAtHeure and checkEmptyRealisation filter
     * it without going back to the service.
     */
    ArrayList<PlanificationNonRealise> allPlanif = new ArrayList<PlanificationNonRealise>();
    TextView warningEmptyRealisationMoins;
    Clinique clinique = new Clinique();
    public User user = new User();

    ImageButton btnMoins, btnPlus;

    /**
     * Hour of the slot, written back into txtHeure when onCreate runs with premiereCreation false.
     */
    int heureSelected = 0;
    /**
     * Minutes of the slot; the buttons keep it at 0, 15, 30 or 45, and txtMunite shows 0 as "00".
     */
    int munite = 0;

    Activity activity;
    /**
     * Sheet date sent with each realisation and passed to ouvrirFeuilleRS; the buttons set it to
     * dateFeuilleNow or a day before or after it, according to the new hour and heureDebutFeuille.
     */
    public String dateFeuille;
    /**
     * Sheet date reported by the server at first creation, the base for every change of
     * dateFeuille.
     */
    public String dateFeuilleNow;
    /**
     * Device date as dd/MM/yyyy, joined with heureNow to build both limits of the stepping window.
     */
    public String dateToDay;
    /**
     * Calendar date of the selected slot; it starts equal to dateToDay and moves when a step
     * crosses midnight.
     */
    public String dateToDayNew;
    /**
     * Reference hour as an integer string: the server hour in client, default and feuilleSoin
     * modes, otherwise DossierActivity.heure.
     */
    public String heureNow;

    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    ClientDAO clientDAO;
    RealisationSwipeAdapter planificationAdapter;
    LayoutInflater myInflater;
    ViewGroup myHeader;
    /**
     * Password the late-entry dialogs compare against, ignoring case; read from the setting
     * MPValidationRetard.
     */
    public String Mp_retatrd = "";
    /**
     * Hours, as a string, that the slot may lie behind heureNow before a password is needed;
     * forced to "0" for clinic code MOCK01.
     */
    public String NbHeureRetard = "";
    /**
     * Server hour kept beside heureNow when heureNow comes from DossierActivity.heure.
     */
    public String heureNowFixed;
    Client client;
    /**
     * Hour at which a care sheet begins; entries with an earlier hour belong to the next calendar
     * day of their sheet.
     */
    public int heureDebutFeuille;
    /**
     * Password field of the most recently built dialog; each dialog reassigns it after build(),
     * and the OK callbacks read it when pressed.
     */
    EditText txtPassword;
    AlertDialog.Builder builder;
    boolean isAuthentifValid = false;
    View view;

    /**
     * Shows warningEmptyRealisationMoins when at least one entry of allPlanif whose quantity is
     * the empty string lies after the lower limit, heureNow minus margeHeureMin hours, and before
     * the selected slot. It runs after every button step and after each GetAll load, so the
     * warning follows the slot.
     */
    public void checkEmptyRealisation(){
        int heure , minute;

        // Lower limit as a "date hour:minute" string; only its date and hour are split out below.
        // With heureNow 3 and margeHeureMin 6 it lies at 21:00 on the previous day.
        String maxDate = DateFunction.getHourPlusNbrString(dateToDay+" "+heureNow+":00" , -margeHeureMin) ;
        String date = maxDate.split(" ")[0];
        String maxHeure = maxDate.split(" ")[1].split(":")[0];
        emptyPlanification.clear();
        for (PlanificationNonRealise planif : allPlanif){
            String heureSoin = planif.getPlanifTacheInfirmierPK().getHeurePrise();
            // heurePrise is either a bare hour or hour:minute, so "14" reads as 14:00.
            if (heureSoin.contains(":")){
                heure = Integer.parseInt(heureSoin.split(":")[0]);
                minute = Integer.parseInt(heureSoin.split(":")[1]);
            }else {
                heure = Integer.parseInt(heureSoin);
                minute = 0 ;
            }
            String datePlanif = planif.getPlanifTacheInfirmierPK().getDate();
            // a dose before the sheet's first hour falls on the next calendar day of its sheet
            if (heure < heureDebutFeuille) datePlanif = DateFunction.getDateJourPlusUn(datePlanif);
            // Entry time in fractional hours against the slot: 9:30 gives 9.5, which is before a
            // 9:45 slot (9.75); the slot minutes come from munite, not from txtMunite.
            boolean avantSelection = ((double)heure+((double)minute/60)) < (Integer.parseInt(txtHeure.getText().toString())+ ((double)munite/60) );
            // Only the hour is compared with the limit, and strictly, so with a 21:00 limit an
            // entry at 21:30 is outside and one at 22:00 inside.
            boolean apresMin = heure > Integer.parseInt(maxHeure);
            // If the limit falls on the slot's day, the entry must be on that day, after the limit
            // and before the slot; otherwise the window spans midnight and the entry counts on the
            // limit's day after its hour or on the slot's day before the slot. With the limit at
            // 21:00 on day D-1 and a 02:00 slot on day D, an entry at 22:30 on D-1 and one at
            // 01:00 dated D after the shift above both count.
            boolean dansFenetre = date.equalsIgnoreCase(dateToDayNew)
                    ? (date.equalsIgnoreCase(datePlanif) && avantSelection && apresMin)
                    : ((date.equalsIgnoreCase(datePlanif) && apresMin) || (dateToDayNew.equalsIgnoreCase(datePlanif) && avantSelection));
            // Only an empty-string quantity counts, so any recorded value, including R or X, takes
            // the entry out of the warning.
            if (dansFenetre && planif.getQuantite().equals("")){
                emptyPlanification.add(planif);
            }

        }

        if (emptyPlanification.size() ==0){
            warningEmptyRealisationMoins.setVisibility(View.GONE);
        }else {
            warningEmptyRealisationMoins.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Unfocuses every entry of the given list; the handlers call it before focusNext, so at most
     * one entry is focused afterwards.
     */
    public void clearFocus(ArrayList<PlanificationNonRealise> planificationNonRealiseList) {
        MessageLog.MessageError(new Exception().getStackTrace(), "clearFocus");
        try {
            for (int i = 0; i < planificationNonRealiseList.size(); i++) {
                planificationNonRealiseList.get(i).setIsFocused(false);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Starts a GetAll load; allPlanif and the rows change only when its onPostExecute runs on the
     * main thread, so right after this returns they still hold the previous load.
     */
    public void getAllListViewPlanification() {
        try {
            new GetAll().execute();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Refilters the rows from allPlanif for the slot in txtHeure and txtMunite without calling the
     * service, then rebuilds both adapters, which also resets the proposal grid.
     */
    public void getListPlanifAtHeure() {
        planificationNonRealiseList.clear();
        // The key must equal heurePrise exactly: a whole hour has no leading zero, "9", any other
        // slot has a two-digit hour and the minutes, "09:15", and 14 with 30 gives "14:30".
        String heureS = txtHeure.getText().toString().replace("H", "")  ;
        String muniteS = txtMunite.getText().toString();
        try {
            int m = Integer.parseInt(Integer.valueOf(muniteS).toString());
            int h = Integer.parseInt(Integer.valueOf(heureS).toString());
            heureS = Integer.valueOf(heureS).toString();
            if (m > 0) {
                if (h < 10) {
                    heureS = "0" + heureS + ":" + muniteS;
                } else {
                    heureS = heureS + ":" + muniteS;
                }
            }
            Log.d("heureLog",heureS);
        } catch (Exception e) {
            // If either label is not a number the key stays as the hour label text with H removed.
            ErrorLogger.log(e);
        }

        for (int i = 0; i < allPlanif.size(); i++) {
            Log.d("heurePriseLog",allPlanif.get(i).getPlanifTacheInfirmierPK().getHeurePrise());
            Log.d("RetournLog",allPlanif.get(i).getRetourn());
            // Entries whose getRetourn is not "false" are never listed.
            if (allPlanif.get(i).getRetourn().equalsIgnoreCase("false") && heureS.equalsIgnoreCase(allPlanif.get(i).getPlanifTacheInfirmierPK().getHeurePrise())) {
                try{
                    planificationNonRealiseList.add(allPlanif.get(i));
                }catch (Exception e){
                    ErrorLogger.log(e);
                }
            }
        }

        // The adapter is rebuilt rather than only notified, which also sends the list back to its
        // top.
        setAdapterListViewPlanification();

        planificationAdapter.notifyDataSetChanged();
        // Moving focus to mainLayout takes it off any row edit field before the keyboard is
        // hidden.
        mainLayout.requestFocus();
        OtherFunction.hideSoftKeyboard(mainLayout, getActivity());
        setAdapterListViewPropostion(getActivity());
        Log.d("efzea", "4444: " + planificationNonRealiseList.size() + ":" + planificationNonRealiseList.toString());

    }

    /**
     * Starts BigAffiche, which loads the rows for the hour in txtHeure from getAllPlanification
     * and leaves allPlanif as it is.
     */
    public void getListViewPlanificationList() {
        try {
            new BigAffiche().execute();
        }catch (Exception e){
            ErrorLogger.log(e);
        }
    }

    /**
     * Records one value through ReaWSService.createRealisation with the entry number, dateFeuille,
     * the given slot string and the active user name. Nothing is sent when the quantity is empty,
     * isValide is false or HasPatientAutorisSorti is true for the file; a false result or any
     * exception shows the same error alert.
     */
    public void sendPlanification(PlanificationNonRealise planif, String heure) {
        try{
            if (planif.getQuantite().length() > 0 && planif.isValide()) {
                if (!DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                    String value = planif.getQuantite();
                    String numPlanif = planif.getPlanifTacheInfirmierPK().getNum();
                    if (!ReaWSService.createRealisation(numPlanif, dateFeuille, heure, value, user.getUserName())) {
                        Alerte.getAlerte(getActivity(), false, "Erreur lors de l'enregistrement de la valeur ! ");
                    }
                }
            }
        }catch (Exception e){
            ErrorLogger.log(e);
            Alerte.getAlerte(getActivity(), false, "Erreur lors de l'enregistrement de la valeur ! ");
        }
    }
    /**
     * Builds a new RealisationSwipeAdapter over planificationNonRealiseList and hands it this
     * fragment; every edit path calls this to redraw the rows.
     */
    public void setAdapterListViewPlanification() {
        try {
        planificationAdapter = new RealisationSwipeAdapter(getActivity(), R.layout.list_row_planification, planificationNonRealiseList,this);
        lvPlanification.setAdapter(planificationAdapter);
        }catch(Exception e){
        ErrorLogger.log(e);
        }

    }

    /**
     * Resets the proposal grid with a new PropAdapter over propList.
     */
    public void setAdapterListViewPropostion( Context context) {
        try {

        propAdapter = new PropAdapter(context, R.layout.grid_view_propositions, propList);
        gvProp.setAdapter(propAdapter);
        }catch(Exception e){
        ErrorLogger.log(e);
        }

    }

    /**
     * Selects the entry at selectedPosition when its getRealisation is true: marks it focused,
     * asks the adapter for its keypad through getPropClavier and stores the index in the field. An
     * out-of-range index throws in the first check, before the try, and reaches the caller; a
     * failure inside the try clears every focus and hides gvProp and ligne.
     */
    public void focusCurrent(ArrayList<PlanificationNonRealise> planificationNonRealiseList, final int selectedPosition) {
        Log.d("TRACESS1", "TRACESMARK1");
        MessageLog.MessageError(new Exception().getStackTrace(), "focusCurrent");
        if ( planificationNonRealiseList.get(selectedPosition).getRealisation() ) {
            try {
                planificationNonRealiseList.get(selectedPosition).setIsFocused(true);
                if(planificationNonRealiseList.get(selectedPosition).getRealisation()){
                    planificationAdapter.getPropClavier(selectedPosition);
                }
                RealisationFragment.this.selectedPosition = selectedPosition;

            } catch (Exception e) {
                clearFocus(planificationNonRealiseList);
                RealisationFragment.this.gvProp.setVisibility(View.INVISIBLE);
                RealisationFragment.this.ligne.setVisibility(View.INVISIBLE);
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            }
        }
    }

    /**
     * Moves the selection to the next entry when its getRealisation is true; otherwise the field
     * keeps the old index and, since callers clear focus first, no entry stays focused. Past the
     * last entry get throws and the catch hides gvProp and ligne, so validating index 2 of a
     * three-row list closes the keypad.
     */
    public void focusNext(ArrayList<PlanificationNonRealise> planificationNonRealiseList, final int selectedPosition) {
        Log.d("TRACESS", "TRACESMARK");
        MessageLog.MessageError(new Exception().getStackTrace(), "focusNext");
        MessageLog.MessageError(new Exception().getStackTrace(), "focusCurrent");
        try {
            if ( planificationNonRealiseList.get(selectedPosition + 1).getRealisation() ) {
                planificationNonRealiseList.get(selectedPosition + 1).setIsFocused(true);
                planificationAdapter.getPropClavier(selectedPosition + 1);
                RealisationFragment.this.selectedPosition = selectedPosition + 1;
            }
        } catch (Exception e) {
            clearFocus(planificationNonRealiseList);
            RealisationFragment.this.gvProp.setVisibility(View.INVISIBLE);
            RealisationFragment.this.ligne.setVisibility(View.INVISIBLE);
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
        }
    }

    /**
     * Rebuilds the view inside the same frameLayout: the hour is saved from txtHeure, a new layout
     * is inflated and passed to onCreate with premiereCreation false, which restores the labels
     * from heureSelected and munite and reloads through GetAll without asking the server for the
     * sheet date or hour again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            heureSelected = Integer.parseInt(txtHeure.getText().toString().replace("H", ""));
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        }
        frameLayout.removeAllViews();
        view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.planification_layout, null);
        onCreate(view, false);
        frameLayout.addView(view);
    }
    /**
     * Binds a freshly inflated layout and attaches every listener; called with true from
     * onCreateView and with false after a configuration change. The sheet date, heureNow and
     * heureDebutFeuille are read only when premiereCreation is true, so on the false path those
     * fields keep their earlier values.
     */
    public void onCreate(View view, Boolean premiereCreation) {
        mainLayout = (LinearLayout) view.findViewById(R.id.plan_main);
        lvPlanification = (ListView) view.findViewById(R.id.listViewPlanification);

        txtHeure = (TextView) view.findViewById(R.id.txtHeure);
        txtMunite = (TextView) view.findViewById(R.id.txtMunite);

        btnPlus = (ImageButton) view.findViewById(R.id.btnPlus);

        btnMoins = (ImageButton) view.findViewById(R.id.btnMoins);
        warningEmptyRealisationMoins = (TextView) view.findViewById(R.id.emptyWarningMoins);
        gvProp = (GridView) view.findViewById(R.id.gvProp);
        ligne = (LinearLayout) view.findViewById(R.id.ligne);
        myInflater = getActivity().getLayoutInflater();
        // The header row is added above the entries and cannot be selected.
        myHeader = (ViewGroup) myInflater.inflate(R.layout.list_row_planification_header, lvPlanification, false);
        lvPlanification.addHeaderView(myHeader, null, false);
        lvPlanification.setItemsCanFocus(true);
        activity = DossierActivity.activity;
        userDAO = new UserDAO(getActivity());
        cliniqueDAO = new CliniqueDAO(getActivity());
        // User, clinic and client come from the local DAOs; the server URL is later taken from the
        // clinic for this user.
        user = userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        clientDAO = new ClientDAO(getActivity());
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);

        Mp_retatrd = DossierSoinWSService.findByCode("MPValidationRetard");
        NbHeureRetard = DossierSoinWSService.findByCode("NbHeureRetard ");
        // For clinic code MOCK01 the allowance is zero, so heureNow 14 and a 13:45 slot, 15
        // minutes late, already ask for a password.
        if (clinique.codCli.equalsIgnoreCase("MOCK01")){
            NbHeureRetard = "0" ;
        }

        Log.d("ContentValues", "zzzzzzzzzzzzzzzz: "+NbHeureRetard);
        ReaWSService.ouvrirFeuilleRS(DossierActivity.numDoss, "", DossierActivity.nature, user.getUserName());
        // Everything below, including every listener, is set up only when the server answers;
        // otherwise the buttons, grid and list keep no handlers.
        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
            try {
                dateToDay = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
                dateToDayNew = dateToDay ;
                // Only the first creation connects both web services and reads the sheet date and
                // the hour from the server.
                if (premiereCreation) {

                    DossierSoinWSService.Connection(clinique.getUrlServer(user));
                    ReaWSService.Connection(clinique.getUrlServer(user));
                    dateFeuille = DossierSoinWSService.GetDateFeuille();
                    // In these three modes the slot starts at the server hour; in any other mode
                    // it starts at DossierActivity.heure while heureNowFixed keeps the server
                    // hour.
                    if (DossierActivity.mode.equalsIgnoreCase("client") || DossierActivity.mode.equalsIgnoreCase("default") || DossierActivity.mode.equalsIgnoreCase("feuilleSoin"))
                    {
                        heureNow = DossierSoinWSService.GetHour();
                        try {
                            heureSelected = (Integer.valueOf(heureNow));
                        } catch (Exception e) {
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                        }
                    } else {
                        heureNow = DossierActivity.heure;
                        heureNowFixed = DossierSoinWSService.GetHour();
                        try {
                            heureSelected = (Integer.valueOf(heureNowFixed));
                        } catch (Exception e) {
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

                        }
                        // When the file hour differs from the server hour the window runs from one
                        // hour before heureNow up to heureNowFixed and btnMoins is hidden: file
                        // hour 10 and server hour 13 give margeHeureMax 3 and margeHeureMin 1.
                        if (Integer.valueOf(heureNowFixed)!= Integer.valueOf(heureNow)){
                            margeHeureMax = Integer.valueOf(heureNowFixed) - Integer.valueOf(heureNow);
                            margeHeureMin =1 ;
                            btnMoins.setVisibility(View.INVISIBLE);
                            warningEmptyRealisationMoins.setVisibility(View.INVISIBLE);

                        }
                    }

                    dateFeuilleNow = DossierSoinWSService.GetDateFeuille();
                    // heureDebutFeuille is fixed at 8 for clinic MOCK01 and otherwise read from
                    // the HeureDebutFeuille setting; a non-numeric setting throws
                    // NumberFormatException and skips the rest of this try, including the first
                    // load.
                    if (clinique.codCli.equalsIgnoreCase("MOCK01")){
                        heureDebutFeuille = 8 ;
                    }else {
                        heureDebutFeuille =Integer.valueOf( DossierSoinWSService.findByCode("HeureDebutFeuille"));
                    }
                    txtHeure.setText(String.valueOf(heureNow));
                    // munite is 0 here, so the label reads "00".
                    txtMunite.setText(String.valueOf(munite) + "0");
                } else {
                    txtHeure.setText(String.valueOf(heureSelected));
                    txtMunite.setText(munite == 0 ? "00" : String.valueOf(munite));
                }
                // Loads the sheet asynchronously; the rows and the warning appear in
                // GetAll.onPostExecute.
                getAllListViewPlanification();

            } catch (NumberFormatException e) {
                // A failed number parse ends setup here without a load, but the listeners below
                // are still attached.
                e.printStackTrace();
            }
            ligne.setVisibility(View.INVISIBLE);
            // A touch on the layout outside the rows commits the selected entry through
            // updateStatuAndSend, clears all focus and redraws the rows; returning false leaves
            // the touch unconsumed.
            mainLayout.setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    try {
                        MessageLog.MessageInfo(new Exception().getStackTrace(), planificationNonRealiseList.toString());
                        mainLayout.requestFocus();
                        OtherFunction.hideSoftKeyboard(mainLayout, getActivity());
                        setAdapterListViewPropostion(getActivity());
                        planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();
                        clearFocus(planificationNonRealiseList);
                        setAdapterListViewPlanification();
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                    return false;
                }
            });

            // Plus button: commits the current value, then advances the slot by 15 minutes unless
            // that passes heureNow plus margeHeureMax hours.
            btnPlus.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
                            // Lateness in minutes is heureNow*60 minus the slot in minutes; past
                            // NbHeureRetard hours the step is refused while an entry with
                            // getRealisation true still holds a non-empty quantity. With heureNow
                            // 14 and NbHeureRetard 2, an 11:45 slot is 135 minutes late and
                            // checked, a 12:00 slot exactly 120 and not.
                            if (((Integer.parseInt(heureNow) * 60) -
                                    ((Integer.parseInt(txtHeure.getText().toString()) * 60) + Integer.parseInt(txtMunite.getText().toString())))
                                    > (Integer.parseInt(NbHeureRetard) * 60)) {
                                for (int i = 0; i < planificationNonRealiseList.size(); i++) {
                                    if ((planificationNonRealiseList.get(i).getRealisation()) && (!planificationNonRealiseList.get(i).getQuantite().equalsIgnoreCase(""))) {
                                        Alerte.getAlerte(FirstDossierFragment.context, false, "Veuillez valider la valeur ! ");
                                        return;
                                    }
                                }

                            }
                            // The selected value is sent before the slot changes, since the
                            // refilter below replaces the rows.
                            saveRealisation();
                            // Upper limit of the window; with heureNow 14 and margeHeureMax 1 it
                            // is 15:00 today.
                            String maxDate = DateFunction.getHourPlusNbrString(dateToDay + " " + heureNow + ":00", margeHeureMax);
                            String newDate = "";
                            // In the last hour before the limit the candidate is the current slot
                            // itself while munite is under 45; otherwise it is the start of the
                            // next hour. With a 15:00 limit, 14:00 stays 14:00, 14:45 gives 15:00,
                            // and 13:30 gives 14:00, which only serves the limit test while the
                            // label keeps hour 13.
                            if (Integer.valueOf(txtHeure.getText().toString().replace("H", "")) == (DateFunction.getHourFromDate(maxDate) - 1) && munite < 45) {
                                newDate = DateFunction.getHourPlusNbrString(dateToDayNew + " " + txtHeure.getText().toString().replace("H", "") + ":" + munite, 0);
                            } else {
                                newDate = DateFunction.getHourPlusNbrString(dateToDayNew + " " + txtHeure.getText().toString().replace("H", "") + ":00", 1);
                            }

                            // Leaving the :45 quarter enters the next hour, so the slot's date
                            // follows the candidate: from 23:45 it becomes the next day.
                            if (munite >= 45) {
                                dateToDayNew = DateFunction.getDateFromDateString(newDate);
                            }
                            MessageLog.MessageInfo(new Exception().getStackTrace(), "maxDate " + maxDate + " newDate " + newDate);
                            // Accepted only when the candidate does not pass the limit; the sheet
                            // date then follows the new hour: an hour before heureDebutFeuille
                            // while heureNow is not takes the previous sheet, the start hour while
                            // heureNow is before it takes the next sheet, anything else the
                            // current one. With heureDebutFeuille 8 and heureNow 6, stepping to
                            // 8:00 selects dateFeuilleNow plus one day.
                            if (DateFunction.beforeOrEqualMaxDate(maxDate, newDate)) {
                                MessageLog.MessageInfo(new Exception().getStackTrace(), "maxDate " + maxDate + " newDate " + newDate);
                                int hour = DateFunction.getHourFromDate(newDate);
                                if ((Integer.valueOf(heureNow) >= heureDebutFeuille) && ( hour < heureDebutFeuille )) {
                                    dateFeuille = DateFunction.getDateJourMoinsUn(dateFeuilleNow);
                                } else if ((hour == heureDebutFeuille )) {
                                    if (Integer.valueOf(heureNow) < heureDebutFeuille ){
                                        dateFeuille = DateFunction.getDateJourPlusUn(dateFeuilleNow);
                                    }else{
                                      dateFeuille = dateFeuilleNow;
                                    }
                                } else {
                                    dateFeuille = dateFeuilleNow;
                                }
                                heureSelected = hour;
                                // Past :45 the minutes wrap to 00 and the hour label takes the
                                // candidate's hour: 14:45 becomes 15:00.
                                munite += 15;
                                if (munite > 45) {
                                    munite = 0;
                                    txtHeure.setText(String.valueOf(hour));
                                    txtMunite.setText(String.valueOf(munite) + "0");
                                } else {
                                    txtMunite.setText(String.valueOf(munite));
                                }
                                getListPlanifAtHeure();
                            }
                            // Once the candidate reaches the limit btnPlus is hidden, so stepping
                            // from 14:45 to a 15:00 limit lands on 15:00 and hides it.
                            if (DateFunction.compareDateString(maxDate, newDate) <= 0) {
                                btnPlus.setVisibility(View.INVISIBLE);

                                btnMoins.setVisibility(View.VISIBLE);

                            } else {
                                btnMoins.setVisibility(View.VISIBLE);
                                btnPlus.setVisibility(View.VISIBLE);

                            }
                        }
                        // Runs even when the server is unreachable and nothing moved, refreshing
                        // the warning for the current slot.
                        checkEmptyRealisation();
                    } catch (NumberFormatException e) {
                        ErrorLogger.log(e);
                    }

                }
            });
            lvPlanification.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                }

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    // A finger scroll clears the list's focus, taking it off any row being edited.
                    if (SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                        if (view != null) {
                            view.clearFocus();
                        }
                    }

                    // A fling commits and unselects the current entry like a touch on the layout;
                    // the work is posted to mainHandler, which onCreateView creates after
                    // onCreate, before any scroll can happen.
                    if (scrollState == SCROLL_STATE_FLING) {
                        System.out.println("SCROLL_STATE_FLING");
                        mainHandler.post(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                mainLayout.requestFocus();
                                OtherFunction.hideSoftKeyboard(mainLayout, getActivity());
                                setAdapterListViewPropostion(getActivity());
                                planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();
                                clearFocus(planificationNonRealiseList);

                                // Keep the scroll position across the adapter reset
                                int position = lvPlanification.getFirstVisiblePosition();
                                View v = lvPlanification.getChildAt(0);
                                // The first child's top offset restores a partly scrolled row
                                // exactly, and is 0 when the list has no child.
                                int top = (v == null) ? 0 : v.getTop();

                                    setAdapterListViewPlanification();
                                    lvPlanification.setSelectionFromTop(position, top);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }


                }
            });

            // Minus button: commits the current value, then steps the slot back 15 minutes unless
            // that goes before heureNow minus margeHeureMin hours.
            btnMoins.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

                            // Same lateness guard as the plus button.
                            if (((Integer.parseInt(heureNow) * 60) -
                                    ((Integer.parseInt(txtHeure.getText().toString()) * 60) + Integer.parseInt(txtMunite.getText().toString())))
                                    > (Integer.parseInt(NbHeureRetard) * 60)) {
                                for (int i = 0; i < planificationNonRealiseList.size(); i++) {
                                    if ((planificationNonRealiseList.get(i).getRealisation()) && (!planificationNonRealiseList.get(i).getQuantite().equalsIgnoreCase(""))) {
                                        Alerte.getAlerte(FirstDossierFragment.context, false, "Veuillez valider la valeur ! ");
                                        return;
                                    }
                                }

                            }
                            saveRealisation();
                            String maxDate;
                            String newDate;
                            // The limit is the same in both branches; only newDate differs, with
                            // :00 for a whole hour and the stored minutes otherwise.
                            if (munite == 0) {
                                maxDate = DateFunction.getHourPlusNbrString(dateToDay + " " + heureNow + ":00", -margeHeureMin);
                                newDate = dateToDayNew + " " + txtHeure.getText().toString().replace("H", "") + ":00";
                            } else {
                                maxDate = DateFunction.getHourPlusNbrString(dateToDay + " " + heureNow + ":00", -margeHeureMin);
                                newDate = dateToDayNew + " " + txtHeure.getText().toString().replace("H", "") + ":" + munite;
                            }
                            newDate = DateFunction.getHourMoinsNbrString(newDate);
                            // Only a step back from a whole hour leaves the current hour and can
                            // change the day, so only then dateToDayNew takes the date of newDate.
                            if (munite == 0) {
                                dateToDayNew = DateFunction.getDateFromDateString(newDate) ;
                            }
                            // Accepted only when newDate is not before the limit; the sheet date
                            // follows the stepping-forward rule, except that reaching
                            // heureDebutFeuille never picks the next sheet.
                            if (DateFunction.afterOrEqualMinDate(maxDate, newDate)) {
                                int hour = DateFunction.getHourFromDate(newDate);
                                if ((Integer.valueOf(heureNow) >= heureDebutFeuille) && ( hour < heureDebutFeuille )) {
                                    dateFeuille = DateFunction.getDateJourMoinsUn(dateFeuilleNow);
                                } else {
                                    dateFeuille = dateFeuilleNow;
                                }
                                heureSelected = hour;
                                // munite drops by 15; below zero it wraps to 45 and the hour label
                                // takes newDate's hour, so a 14:00 slot shows 45 beside the
                                // earlier hour from newDate.
                                munite -= 15;
                                if (munite < 0) {
                                    txtMunite.setText(String.valueOf(munite + 60));
                                    txtHeure.setText(String.valueOf(hour));
                                    munite = munite + 60;
                                } else if (munite > 0) {
                                    txtMunite.setText(String.valueOf(munite));
                                } else if (munite == 0) {
                                    txtMunite.setText(String.valueOf(munite) + "0");
                                }
                                getListPlanifAtHeure();
                            }
                            // At or below the limit btnMoins is hidden; checkEmptyRealisation runs
                            // right after and may show the warning again.
                            if (DateFunction.compareDateString(maxDate, newDate) >= 0) {
                                btnPlus.setVisibility(View.VISIBLE);

                                btnMoins.setVisibility(View.INVISIBLE);
                                warningEmptyRealisationMoins.setVisibility(View.INVISIBLE);
                            } else {
                                btnPlus.setVisibility(View.VISIBLE);

                                btnMoins.setVisibility(View.VISIBLE);

                            }
                        }
                        checkEmptyRealisation();
                    } catch (NumberFormatException e) {
                        ErrorLogger.log(e);
                    }

                }
            });

            // Proposal taps act on the entry at selectedPosition; the tapped item's value picks
            // the action.
            gvProp.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                    try {
                        final String value = propAdapter.getItem(pos).getValue();

                        // Read before the branches so "<<" and the multi-key types work on the
                        // value held at tap time.
                        String currentQte = (planificationNonRealiseList.get(selectedPosition).getQuantite());
                        // Clavier hides the grid and ligne and hands input to the adapter's
                        // keyboard.
                        if (value.equalsIgnoreCase("Clavier")) {
                            Log.d("ContentValues", " TTTTTTTTTTTT");
                            gvProp.setVisibility(View.INVISIBLE);
                            ligne.setVisibility(View.INVISIBLE);
                            planificationAdapter.showKeybord();
                        } else if (value.equalsIgnoreCase("<<")) {
                            // "<<" replaces the quantity with OtherFunction.subString of it and
                            // redraws; nothing is sent.
                            planificationNonRealiseList.get(selectedPosition).setQuantite(OtherFunction.subString(currentQte));
                            Log.d("ContentValues", "onItemClick: WWWWWWWWWW");
                            setAdapterListViewPlanification();
                        } else if (value.equalsIgnoreCase("Valider")) {
                            // Valider sends a non-empty quantity and sets getRealisation false, so
                            // the entry is no longer picked by focusCurrent or focusNext and no
                            // longer blocks the buttons' lateness guard; focus then moves on.
                            Log.d("TAG_Ok", "YYYYYYYYYYY");
                            // A late slot defers the send to the OK button of a password dialog.
                            if (((Integer.parseInt(heureNow) * 60) -
                                    ((Integer.parseInt(txtHeure.getText().toString()) * 60) + Integer.parseInt(txtMunite.getText().toString())))
                                    > (Integer.parseInt(NbHeureRetard) * 60) ) {
                                MaterialDialog dial;
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(FirstDossierFragment.context);
                                builder.title("Saisir mot de passe retard: ");
                                builder.inputRange(0, 40);
                                builder.positiveText("OK");
                                builder.negativeText("Annuler");
                                // Not cancelable and autoDismiss off, so only a matching password
                                // or Annuler closes it; empty or wrong input shows an alert and
                                // leaves it open.
                                builder.cancelable(false);
                                builder.autoDismiss(false);
                                builder.progressIndeterminateStyle(false);
                                builder.customView(R.layout.cd_custom, false);
                                builder.onPositive(new MaterialDialog.SingleButtonCallback() {

                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                                // The callbacks read selectedPosition when OK is
                                                // pressed, not when the dialog opened; the password
                                                // comparison ignores case.
                                                if (txtPassword.getText().toString().equals("")){
                                                    Alerte.getAlerte(FirstDossierFragment.context, false, "vous devez saisir le mot de passe ! ");
                                                }else {
                                                    if (txtPassword.getText().toString().equalsIgnoreCase(Mp_retatrd)) {
                                                        dialog.dismiss();

                                                        if (planificationNonRealiseList.get(selectedPosition).getQuantite().length() > 0) {
                                                            planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();
                                                            planificationNonRealiseList.get(selectedPosition).setRealisation(false);
                                                            clearFocus(planificationNonRealiseList);
                                                            focusNext(planificationNonRealiseList, selectedPosition);
                                                            setAdapterListViewPlanification();
                                                        } else {
                                                            Alerte.getAlerte(getActivity(), false, "Veuillez saisir une valeur ! ");
                                                        }
                                                    } else {
                                                        Alerte.getAlerte(FirstDossierFragment.context, false, "Mot de passe incorrect ! ");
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
                                dial = builder.build();
                                // The window is sized in pixels after build() and before show().
                                dial.getWindow().setLayout(400, 300);
                                // Looked up in the custom view and kept in the field so the
                                // callbacks above can read it.
                                txtPassword = (EditText) dial.getCustomView().findViewById(R.id.txtPassword);
                                dial.show();
                            } else {

                                // Not late: the same steps run without a password.
                                if (planificationNonRealiseList.get(selectedPosition).getQuantite().length() > 0) {
                                    planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();
                                    planificationNonRealiseList.get(selectedPosition).setRealisation(false);
                                    clearFocus(planificationNonRealiseList);
                                    focusNext(planificationNonRealiseList, selectedPosition);
                                    setAdapterListViewPlanification();
                                } else {
                                    Alerte.getAlerte(getActivity(), false, "Veuillez saisir une valeur ! ");
                                }
                            }

                        } else if (value.equalsIgnoreCase("R") || value.equalsIgnoreCase("X") || value.equalsIgnoreCase("//")) {
                            // R, X and // become the whole quantity and are sent at once, behind
                            // the same password check when late.
                            if (((Integer.parseInt(heureNow) * 60) -
                                    ((Integer.parseInt(txtHeure.getText().toString()) * 60) + Integer.parseInt(txtMunite.getText().toString())))
                                    > (Integer.parseInt(NbHeureRetard) * 60) ) {

                                MaterialDialog dial;
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(FirstDossierFragment.context);
                                builder.title("Saisir mot de passe retard: ");
                                builder.inputRange(0, 40);
                                builder.positiveText("OK");
                                builder.negativeText("Annuler");
                                builder.cancelable(false);
                                builder.autoDismiss(false);
                                builder.progressIndeterminateStyle(false);
                                builder.customView(R.layout.cd_custom, false);
                                builder.onPositive(new MaterialDialog.SingleButtonCallback() {

                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {

                                                Log.d("pazesdf", "onClick: password check");

                                                if (txtPassword.getText().toString().equals("")) {
                                                    Alerte.getAlerte(FirstDossierFragment.context, false, "vous devez saisir le mot de passe ! ");
                                                } else {
                                                    if (txtPassword.getText().toString().equalsIgnoreCase(Mp_retatrd)) {
                                                        dialog.dismiss();
                                                        planificationNonRealiseList.get(selectedPosition).setQuantite(value);
                                                        planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();
                                                        clearFocus(planificationNonRealiseList);
                                                        focusNext(planificationNonRealiseList, selectedPosition);
                                                        setAdapterListViewPlanification();
                                                    } else {
                                                        Alerte.getAlerte(FirstDossierFragment.context, false, "Mot de passe incorrect ! ");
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
                                dial = builder.build();
                                dial.getWindow().setLayout(400, 300);
                                txtPassword = (EditText) dial.getCustomView().findViewById(R.id.txtPassword);

                                dial.show();



                            } else {
                                        planificationNonRealiseList.get(selectedPosition).setQuantite(value);
                                        planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();
                                        clearFocus(planificationNonRealiseList);
                                        focusNext(planificationNonRealiseList, selectedPosition);
                                        setAdapterListViewPlanification();
                            }
                        } else {
                            // These three types build the value key by key: the tap appends to the
                            // quantity and sets statu and send false, and nothing is sent here;
                            // Valider later passes the built value to updateStatuAndSend.
                            if (propAdapter.getItem(pos).getType().equalsIgnoreCase("T.A (mm/hg)") || propAdapter.getItem(pos).getType().equalsIgnoreCase("Default") || propAdapter.getItem(pos).getType().equalsIgnoreCase("G.A.D (gr/L)")) {
                                Log.d("ContentValues", "OOOOOOOOOOOOOOO");
                                planificationNonRealiseList.get(selectedPosition).setQuantite(currentQte + value);
                                planificationNonRealiseList.get(selectedPosition).setStatu(false);
                                Log.d("setStatuFalse", "setStatu(false222222");
                                planificationNonRealiseList.get(selectedPosition).setSend(false);
                                // The adapter is notified instead of rebuilt, so the list is not
                                // reset between keys.
                                ThreadPreconditions.checkOnMainThread();
                                planificationAdapter.notifyDataSetChanged();
                            } else {
                                // Any other proposal replaces the quantity and is sent at once,
                                // behind the password when late.
                                if (((Integer.parseInt(heureNow) * 60) -
                                        ((Integer.parseInt(txtHeure.getText().toString()) * 60) + Integer.parseInt(txtMunite.getText().toString())))
                                        > (Integer.parseInt(NbHeureRetard) * 60) ) {

                                    Log.d("TRACESSS", "zzz1");

                                    MaterialDialog dial;
                                    MaterialDialog.Builder builder = new MaterialDialog.Builder(FirstDossierFragment.context);
                                    builder.title("Saisir mot de passe retard: ");
                                    builder.inputRange(0, 40);
                                    builder.positiveText("OK");
                                    builder.negativeText("Annuler");
                                    builder.cancelable(false);
                                    builder.autoDismiss(false);
                                    builder.progressIndeterminateStyle(false);
                                    builder.customView(R.layout.cd_custom, false);
                                    builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog dialog, DialogAction which) {

                                                    Log.d("pazesdf", "onClick: password check");

                                                    if (txtPassword.getText().toString().equals("")) {
                                                        Alerte.getAlerte(FirstDossierFragment.context, false, "vous devez saisir le mot de passe ! ");
                                                    } else {
                                                        if (txtPassword.getText().toString().equalsIgnoreCase(Mp_retatrd)) {
                                                            dialog.dismiss();
                                                            planificationNonRealiseList.get(selectedPosition).setQuantite(value);
                                                            planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();
                                                            clearFocus(planificationNonRealiseList);
                                                            focusNext(planificationNonRealiseList, selectedPosition);
                                                            setAdapterListViewPlanification();
                                                        } else {
                                                            Alerte.getAlerte(FirstDossierFragment.context, false, "Mot de passe incorrect ! ");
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
                                    dial = builder.build();
                                    dial.getWindow().setLayout(400, 300);
                                    txtPassword = (EditText) dial.getCustomView().findViewById(R.id.txtPassword);

                                    dial.show();



                                } else {
                                            planificationNonRealiseList.get(selectedPosition).setQuantite(value);
                                            planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();
                                            clearFocus(planificationNonRealiseList);
                                            focusNext(planificationNonRealiseList, selectedPosition);
                                            setAdapterListViewPlanification();
                                }

                            }
                        }
                        // Scrolls to the selected index after every branch; while a password
                        // dialog is open this is still the index from before OK.
                        lvPlanification.setSelection(selectedPosition);
                        System.gc();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });

            // When HasPatientAutorisSorti is true for the file, an alert is shown and the proposal
            // grid is disabled, so no value can be picked.
            if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                Alerte.getAlerte(getActivity(), false, "Ce patient est autorisé de sortir");
                gvProp.setEnabled(false);
            }
        }
    }

    /**
     * Wraps the layout in a FrameLayout so onConfigurationChanged can replace its child while the
     * fragment keeps the same root view; then locks the screen to portrait and creates mainHandler
     * for the fling listener.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        frameLayout = new FrameLayout(getActivity());
        view = inflater.inflate(R.layout.planification_layout, container, false);
        onCreate(view, true);
        frameLayout.addView(view);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        mainHandler = new Handler(getActivity().getMainLooper());
        return frameLayout;

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // State is intentionally not saved
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Loads the whole sheet for dateFeuille in the background, then on the main thread swaps it
     * into allPlanif and filters the rows for the slot. The labels are read in onPreExecute on the
     * main thread, and the key is built as in getListPlanifAtHeure.
     */
    public class GetAll extends AsyncTask<Void, Integer, Void> {

        String heure;
        int h;
        String mun;
        int muni;
        /**
         * Results land in this list first, so allPlanif is changed only in onPostExecute.
         */
        ArrayList<PlanificationNonRealise> planifChargees = new ArrayList<PlanificationNonRealise>();

        @Override
        public void onPreExecute() {
            heure = txtHeure.getText().toString().replace("H", "");
            mun = txtMunite.getText().toString();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                Log.d("ContentValues", "doInBackgroundAAAAAAAA");
                try {
                    heure = Integer.valueOf(heure).toString();
                    muni = Integer.parseInt(Integer.valueOf(mun).toString());
                    h = Integer.parseInt(Integer.valueOf(heure).toString());
                    if (muni > 0) {
                        if (h < 10) {
                            heure = "0" + heure + ":" + mun;
                        } else {
                            heure = heure + ":" + mun;
                        }
                    }
                } catch (Exception e) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                }
                planifChargees.clear();
                // If this call throws, planifChargees stays empty after the clear above, so
                // onPostExecute empties allPlanif and the rows, and the dialog below is not
                // dismissed.
                planifChargees.addAll(ReaWSService.ouvrirFeuilleRS(DossierActivity.numDoss, dateFeuille, DossierActivity.nature, user.getUserName()));
            } catch (Exception e) {
                ErrorLogger.log(e);
                return null;
            }
            try{
                // Closes the adapter's shared progress dialog; any exception here is ignored.
                RealisationSwipeAdapter.nDialog.dismiss();
            }catch (Exception e){
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void params) {
            // Rows are rebuilt from the fresh sheet with the same filter as getListPlanifAtHeure.
            planificationNonRealiseList.clear();
            allPlanif.clear();
            allPlanif.addAll(planifChargees);
            for (int i = 0; i < allPlanif.size(); i++) {
                if (allPlanif.get(i).getRetourn().equalsIgnoreCase("false") && heure.equalsIgnoreCase(allPlanif.get(i).getPlanifTacheInfirmierPK().getHeurePrise())) {
                    try {
                        planificationNonRealiseList.add(allPlanif.get(i));
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            }
            setAdapterListViewPlanification();
            planificationAdapter.notifyDataSetChanged();
            mainLayout.requestFocus();
            OtherFunction.hideSoftKeyboard(mainLayout, getActivity());
            setAdapterListViewPropostion(getActivity());
            // The warning is refreshed only once allPlanif holds the new sheet.
            checkEmptyRealisation();
        }
    }
    /**
     * Fetches the rows for one hour with getAllPlanification, using the hour from txtHeure and not
     * the minutes, then redraws both adapters; allPlanif is left unchanged.
     */
    public class BigAffiche extends AsyncTask<Void,Integer,Void>{
        String heure;
        @Override
        protected void onPreExecute() {
            heure = txtHeure.getText().toString().replace("H", "");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try{
                Log.d("TRACESS2", "TRACESMARK2");
                try {
                    heure = Integer.valueOf(heure).toString();
                } catch (Exception e) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                }
                MessageLog.MessageInfo(new Exception().getStackTrace(), " numDoss " + DossierActivity.numDoss + " dateFeuille " + dateFeuille + " nature " + DossierActivity.nature + " heure " + heure);
                // The rows are replaced inside doInBackground, before onPostExecute redraws them.
                planificationNonRealiseList.clear();
                planificationNonRealiseList.addAll(ReaWSService.getAllPlanification(DossierActivity.numDoss, dateFeuille, DossierActivity.nature, heure));

            }catch(Exception e){
                ErrorLogger.log(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try{
                Log.d("TRACESS5", "TRACESMARK5");
                setAdapterListViewPlanification();
                mainLayout.requestFocus();
                OtherFunction.hideSoftKeyboard(mainLayout, getActivity());
                setAdapterListViewPropostion(getActivity());
            }catch (Exception e){
                ErrorLogger.log(e);
            }
        }
    }
    /**
     * Commits the selected entry before the slot changes: updateStatuAndSend first, then, if the
     * entry is still focused with statu and send both true, the slot key is built and
     * sendPlanification records it. With no valid selection get throws and the exception is only
     * printed, so nothing is sent.
     */
    public void saveRealisation() {
        try {
            planificationNonRealiseList.get(selectedPosition).updateStatuAndSend();
            // an item that has lost the selection had its value sent by the adapter already
            if (planificationNonRealiseList.get(selectedPosition).getStatu() && planificationNonRealiseList.get(selectedPosition).getSend()
                    && Boolean.TRUE.equals(planificationNonRealiseList.get(selectedPosition).getIsFocused())) {
                int h;
                // The key has the heurePrise format: 8 and 30 give "08:30", 14 and 00 give "14".
                String heure = txtHeure.getText().toString().replace("H", "");
                String mun = txtMunite.getText().toString();
                try {
                    heure = Integer.valueOf(heure).toString();

                    h = Integer.parseInt(Integer.valueOf(heure).toString());
                    if (Integer.parseInt(Integer.valueOf(mun).toString()) > 0) {
                        if (h < 10) {
                            heure = "0" + heure + ":" + mun;
                        } else {
                            heure = heure + ":" + mun;
                        }
                    }
                } catch (Exception e) {
                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                }
                sendPlanification(planificationNonRealiseList.get(selectedPosition), heure);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
