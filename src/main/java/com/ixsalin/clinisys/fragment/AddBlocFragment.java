/*
 * Fragment that lets a user file an operating-block ("bloc") request for the patient dossier held
 * in DossierActivity's static fields, and lists that dossier's existing requests. onCreateView
 * connects to the web service, loads the server date, fills the request list and the bloc and
 * physician spinners, and wires the listeners. Choosing a bloc starts SpinnerActe, which fetches
 * three act lists in the background; the segmented control then picks which list feeds the act
 * spinner. Saving first opens an authentication dialog whose positive button calls enregistrer,
 * which validates the form, builds a ReservationBLOC wrapping an ExamenComplementaire, sends it,
 * and on "ok" resets the form and reloads the list. The current choices live in the *Selected
 * fields, which the spinner listeners update.
 */
package com.ixsalin.clinisys.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.BlocAddAdapter;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Acte;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Bloc;
import com.ixsalin.clinisys.service.BlocP;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Document;
import com.ixsalin.clinisys.service.ExamenComplementaire;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.RealiseNonRealise;
import com.ixsalin.clinisys.service.ReservationBLOC;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.KeyboardUtil;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import info.hoang8f.android.segmented.SegmentedGroup;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AddBlocFragment extends Fragment {
    public static  ArrayList<Document> documents =  new ArrayList<Document>();

    public  User user = new User();
    public  Clinique clinique = new Clinique();
    /**
     * Static, so it is shared by every instance and survives recreation; onCreateView reads it to
     * show or hide the add form.
     */
    public static boolean showBlocLinearLayout = true;
    UserDAO userDAO;
    /**
     * Server date string set by GetFullDate; calendar is parsed from it and used as both the start
     * date and the minimum date of the date picker.
     */
    public String fullDate = "";
    /**
     * Starts as the device clock and is only replaced if GetFullDate succeeds.
     */
    public Calendar calendar = Calendar.getInstance();
    Button btnAnnuler;
    TextView txtDate;
    ArrayList<Medecin> medecins = new ArrayList<>();
    /**
     * Defaults to the first physician in getListPhysician so a code exists before any selection
     * event; its code becomes the surgeon on the reservation.
     */
    Medecin medecinSelected = new Medecin();
    /**
     * Set by the bloc spinner listener; its code drives the SpinnerActe fetch and becomes the
     * reservation's bloc.
     */
    BlocP blocSelected = new BlocP();
    ArrayList<BlocP> blocs =  new ArrayList<>();
    ArrayList<RealiseNonRealise> realises = new ArrayList<>();
    Acte acteSelected = new Acte();
    /**
     * 0 means operations, 1 flat-rate acts, anything else other acts; it also makes natureActe
     * true only for 0.
     */
    int typeActeSelected  = 0;
    /**
     * List currently backing spinnerActe, so spinner position i maps to actes.get(i); refilled in
     * place by getSpinnerActe.
     */
    ArrayList<Acte> actes =  new ArrayList<>();
    /**
     * These three lists are replaced by SpinnerActe, which puts a blank Acte at index 0 of each.
     */
    ArrayList<Acte> actesOperation =  new ArrayList<>();
    ArrayList<Acte> actesForfitaire = new ArrayList<>();
    ArrayList<Acte> actesAutre = new ArrayList<>();
    ProgressDialog progress;
    SegmentedGroup segmentedButtonTypeAction;
    LinearLayout addBlocLinearLayout ;
    DatePickerDialog datePickerDialog;
    TimePickerDialog heurePickerDialog;
    Authentification authentification = new Authentification();
    View view;
    EditText edtDatePrevue;
    EditText edtHeurePrevue;
    EditText edtNotes;
    EditText btnDatePrevue;
    ListView lvBlocadd;
    BlocAddAdapter blocaddAdapter;
    RecyclerView recycler_view;
    SearchableSpinner spinnerBloc;
    SearchableSpinner spinnerActe;
    SearchableSpinner spinnerPhysician;

    /**
     * Static entry points used by the button lambdas in onCreateView.
     */
    public static void onAlertButtonClicked(AddBlocFragment fragment, View v){
        fragment.alert(v);
    }

    public static void onDossierButtonClicked(AddBlocFragment fragment, View v){
        fragment.showDossierFromButton(v);
    }

    /**
     * Opens a date picker that starts on calendar and refuses earlier days, so the proposed date
     * cannot precede the server date, or the device date if that fetch failed. The chosen day is
     * formatted by DateFunction.getDate_ and written to edtDatePrevue only when the click came
     * from the date button or field.
     */
    public void setupDatePrev(final View viewClicked) {


        datePickerDialog = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                Calendar dateCal = Calendar.getInstance();
                // The picker's monthOfYear is zero-based like Calendar's, so it is passed through
                // unchanged.
                dateCal.set(year,monthOfYear,dayOfMonth);
                String date = DateFunction.getDate_(dateCal.getTimeInMillis());
                int id = viewClicked.getId();
                if (id == R.id.btnDatePrevue || id == R.id.edtDatePrevue)
                    edtDatePrevue.setText(date);

            }
        },calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.setThemeDark(false);
        datePickerDialog.showYearPickerFirst(false);
        datePickerDialog.setMinDate(calendar);
        datePickerDialog.setAccentColor(Color.parseColor("#2770B0"));
        datePickerDialog.setTitle("Choisir Date");
        // Requires the host activity to be an androidx FragmentActivity; otherwise the cast
        // throws.
        datePickerDialog.show(((androidx.fragment.app.FragmentActivity) getActivity()).getSupportFragmentManager(),"DatePickerDialog");

    }

    /**
     * Asks for credentials before saving, with the user name prefilled from DossierActivity.user.
     * On "Valider" it authenticates against the clinic server, copies the returned name and
     * password into user, and calls enregistrer only when both are non-empty.
     */
    private void alert(View Viewbutton){
        LayoutInflater layoutInflaterAndroid = LayoutInflater.from(getActivity());
        final  View  alertDialogView = layoutInflaterAndroid.inflate(R.layout.alertdialog_auth, null);
        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setView(alertDialogView);
        alertDialog.setTitle("Authentification");
        alertDialog.setIcon(R.drawable.padlock);

        EditText uName = alertDialogView.findViewById(R.id.enter_user);
        uName.setText(DossierActivity.user.getUserName());
        // setting Authentification button
        alertDialog.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                try {
                    EditText uName = alertDialogView.findViewById(R.id.enter_user);
                    EditText uPass  =  alertDialogView.findViewById(R.id.enter_password);

                    // The connection must be set to the clinic's server URL before
                    // GetAuthentification runs.
                    DossierSoinWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                    authentification = DossierSoinWSService.GetAuthentification(uName.getText().toString(), uPass.getText().toString());
                    user.setUserName(authentification.getUserName());
                    user.setPassWord(authentification.getPassWord());

                    if (!user.getUserName().equalsIgnoreCase("") && !user.getPassWord().equalsIgnoreCase("")){
                        enregistrer(Viewbutton,user.getUserName());
                    }
                } catch (Exception e) {
                    Alerte.getAlerte(getActivity(),Boolean.FALSE," erreur de saisie!");
                    MessageLog.CatchMessage(new Exception().getStackTrace(),e);
                }

            }
        });
        // setting cancel button
        alertDialog.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
    /**
     * Returns the device clock time as "HH:mm", for example 09:30.
     */
    public static String getCurrentDatetime(){

        Date date  = new Date();
        DateFormat df = new SimpleDateFormat("HH:mm"); // Date Format you want

        String DateToStr = df.format(date);

        Log.d("daaate",DateToStr);

        return DateToStr;
    }

    /**
     * Reorders a "dd/MM/yyyy" date and an "HH:mm" time into "yyyy-MM-ddTHH:mm:00". For example,
     * "DD/MM/YYYY" with "09:30" gives "YYYY-MM-DDT09:30:00". A null argument or too few parts
     * throws inside the try, and the method returns "".
     */
    public  static String getStringToDateHeure(String  date , String  heure){
        try{
            String[] dateParts = date.split("/");
            String[] heureParts = heure.split(":");

            return  dateParts[2] + "-" +dateParts[1] + "-" + dateParts[0] + "T" + heureParts[0] + ":"+heureParts[1] + ":00";

        } catch (Exception e) {
            e.printStackTrace();
            return  "";
        }
    }

    private void showDossierFromButton(View Viewbutton){
        showDossier();
    }

    /**
     * Fetches the server date, shows it through DateFunction.getDate2 and parses it into calendar.
     * On any exception the stack is printed and calendar keeps its previous value.
     */
    public void GetFullDate(){
        try{
            fullDate =  DossierSoinWSService.GetFullDate();
            txtDate.setText(DateFunction.getDate2(fullDate));
            calendar =  DateFunction.getDateCalender(fullDate);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Disables the clicked button for the whole call; the finally block re-enables it whether
     * validation fails, the send fails or an exception escapes. Checks run in order: act,
     * physician, bloc, notes. Only the first failure is reported.
     */
    public void enregistrer(final View view , String username){
        view.setEnabled(false);
        try {
        // The blank entry at position 0 of each act list is meant to fail this check.
        if(spinnerActe.getSelectedItem() == null || spinnerActe.getSelectedItem().toString().length()==0){
            Alerte.getAlerte(AddBlocFragment.this.getActivity(), Boolean.FALSE, "Vous devez saisir l'acte !");
        }
        else if(spinnerPhysician.getSelectedItem().toString().length()==0){
            Alerte.getAlerte(AddBlocFragment.this.getActivity(), Boolean.FALSE, "Vous devez sélectionner un médecin !");
        }
        else if(spinnerBloc.getSelectedItem().toString().length()==0){
            Alerte.getAlerte(AddBlocFragment.this.getActivity(), Boolean.FALSE, "Vous devez saisir le Bloc !");
        }
        else if (edtNotes.getText().toString().length() == 0) {
            Alerte.getAlerte(AddBlocFragment.this.getActivity(), Boolean.FALSE, "Vous devez saisir une observation clinique !");
        } else {
            ReservationBLOC  reservationBLOC  = new ReservationBLOC();
            ExamenComplementaire examenComplementaire = new ExamenComplementaire();
            Medecin medecin = new Medecin();
            Client client = new Client();
            medecin.setCodMed(medecinSelected.getCodMed());
            examenComplementaire.setCodeMedecin(medecin);
            client.setNumDoss(DossierActivity.numDoss);
            examenComplementaire.setNumeroDossier(client);
            examenComplementaire.setNumDoss(DossierActivity.numDoss);
            // The exam date and time come from the device clock, with the time merged through
            // getStringToDateHeure into the ISO-like form.
            examenComplementaire.setDateExamen(DateFunction.getStringToDate(DateFunction.getCurrentDate()));
            examenComplementaire.setHeureExamen(getStringToDateHeure(DateFunction.getCurrentDate(),getCurrentDatetime()));
            examenComplementaire.setCodeInfirmier(DossierActivity.user.getUserName());
            examenComplementaire.setObservation(edtNotes.getText().toString());
            examenComplementaire.setEtage("");
            reservationBLOC.setCodeActe(acteSelected.getCode());
            reservationBLOC.setNomPatient(DossierActivity.nomP);
            reservationBLOC.setPrenom(DossierActivity.prenomP);
            // The proposed date is the text of edtDatePrevue, which holds either getCurrentDate's
            // value from onCreateView or the picker's formatted choice.
            reservationBLOC.setDatePropose(DateFunction.getStringToDate(edtDatePrevue.getText().toString()));
            reservationBLOC.setCodeMedecinChirurgien(medecin);
            reservationBLOC.setMedecinRea("");
            // Start and end are both set to the current device time.
            reservationBLOC.setHeureDebut(getStringToDateHeure(DateFunction.getCurrentDate(),getCurrentDatetime()));
            reservationBLOC.setHeureFin(getStringToDateHeure(DateFunction.getCurrentDate(),getCurrentDatetime()));
            reservationBLOC.setObservation(edtNotes.getText().toString());
            Bloc bloc = new Bloc();
            bloc.setCodBloc(blocSelected.getCodBloc());
            reservationBLOC.setNumBloc(bloc);
            reservationBLOC.setExam(examenComplementaire);

            // Only operations (type 0) are flagged true; flat-rate and other acts both give false.
            if(typeActeSelected== 0){
                reservationBLOC.setNatureActe(true);
            }
            else {
                reservationBLOC.setNatureActe(false);
            }
            // Blocking web call. A reply equal to "ok", ignoring case, means success; any other
            // text is shown as the error.
            String msg = WebServiceMedecinEventsService.CreateDemandeBloc(reservationBLOC);
            Log.d("reponsewebservice",reservationBLOC.toString());
            Log.d("",msg);
            if (msg.equalsIgnoreCase("ok")) {
                Alerte.getAlerte(AddBlocFragment.this.getActivity(), Boolean.TRUE, "L'action est effectuée avec succès");
                // The form is reset first and then the list is reloaded from the server, so the
                // new request appears in it.
                inialisation();
                setListBLoc();

            } else {
                Alerte.getAlerte(AddBlocFragment.this.getActivity(), Boolean.FALSE, msg);

            }

        }
        } finally {
            view.setEnabled(true);
        }
    }



    /**
     * Loads every physician through an empty name filter and labels the spinner with their names.
     * It adds no blank entry, unlike the bloc spinner, so position i maps straight to
     * medecins.get(i). An empty result leaves medecinSelected at its previous value.
     */
    public void getListPhysician()
    {

        medecins = DossierSoinWSService.getListMedecinLikeNomMed("");
        spinnerPhysician.setTitle("  Médecin : ");
        spinnerPhysician.setPositiveButton("Fermer");
        spinnerPhysician.setBackgroundColor(Color.parseColor("#FFFFFF"));
        List<String> libelles = new ArrayList<String>();
        for (int i=0; i<medecins.size(); i++){
            libelles.add(medecins.get(i).getNomMed());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, libelles);
        spinnerPhysician.setAdapter(dataAdapter);
        if(medecins.size()> 0){
            medecinSelected = medecins.get(0);
        }
        spinnerPhysician.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {


                medecinSelected = medecins.get(position);

            }
            public void onNothingSelected(AdapterView<?> adapter) {
                return;
            }
        });


    }

    /**
     * Copies the list matching typeActeSelected into actes with clear and addAll, so the act
     * listener's reference stays valid. It then rebuilds the adapter from the act labels and
     * reselects the previous act by case-insensitive label. If labels repeat, the last match wins.
     * A null label throws inside the per-item try and that item is skipped.
     */
    public void getSpinnerActe(){

        spinnerActe.setTitle("Choisir Acte : ");
        spinnerActe.setPositiveButton("Fermer");
        spinnerActe.setBackgroundColor(Color.parseColor("#FFFFFF"));

        // Any value other than 0 or 1 falls through to actesAutre.
        if(typeActeSelected == 0){
            actes.clear();

            actes.addAll(actesOperation);
        }
        else if(typeActeSelected == 1){

            actes.clear();

            actes.addAll(actesForfitaire);
        }
        else {

            actes.clear();

            actes.addAll(actesAutre);
        }


        List<String> libelles = new ArrayList<String>();
        for (int i=0; i<actes.size(); i++){
            libelles.add(actes.get(i).getLiblele());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, libelles);

        spinnerActe.setAdapter(dataAdapter);
        for (int i = 0; i < libelles.size(); i++) {
            try {
                if (libelles.get(i).equalsIgnoreCase(acteSelected.getLiblele())) {
                    spinnerActe.setSelection(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }



    /**
     * Fetches the user's blocs and puts "" in front, so position 0 means no bloc and position p
     * maps to blocs.get(p - 1). It then reselects blocSelected by case-insensitive label. On the
     * first call blocSelected is a fresh BlocP, and a null label simply matches nothing, because
     * equalsIgnoreCase(null) is false.
     */
    public void getSpinnerBloc()
    {

        spinnerBloc.setTitle("Choisir Bloc : ");
        spinnerBloc.setPositiveButton("Fermer");
        spinnerBloc.setBackgroundColor(Color.parseColor("#FFFFFF"));
        blocs =  WebServiceMedecinEventsService.getListBlocOfUser();
        Log.d("listes des bloc",blocs.toString());

        List<String> libelles = new ArrayList<String>();
        libelles.add("");
        for (int i=0; i<blocs.size(); i++){
            libelles.add(blocs.get(i).getLibBloc());
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, libelles);

        spinnerBloc.setAdapter(dataAdapter);
        for(int i = 0; i < libelles.size(); i++){
            if(libelles.get(i).equalsIgnoreCase(blocSelected.getLibBloc())){
                spinnerBloc.setSelection(i);
            }
        }
    }






    /**
     * Uses view, so it only works after onCreateView has run.
     */
    public void hideAddBlocLinearLayout(){
        addBlocLinearLayout = (LinearLayout) view.findViewById(R.id.addBlocLinearLayout);
        addBlocLinearLayout.setVisibility(View.GONE);

    }
    /**
     * Returns each spinner to position 0 and clears the notes. The bloc listener ignores position
     * 0, so blocSelected and the loaded act lists keep their earlier values.
     */
    public void inialisation(){

        spinnerBloc.setSelection(0);
        spinnerActe.setSelection(0);
        spinnerPhysician.setSelection(0);
        edtNotes.setText("");
        KeyboardUtil.hideSoftKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_reservation_bloc, container, false);
        recycler_view = view.findViewById(R.id.recycler_view);
        edtDatePrevue = view.findViewById(R.id.edtDatePrevue);
        edtHeurePrevue = view.findViewById(R.id.edtHeurePrevue);
        edtNotes = view.findViewById(R.id.edtNotes);
        btnDatePrevue = view.findViewById(R.id.btnDatePrevue);
        txtDate = view.findViewById(R.id.dossier_fragment_4_date_demande);
        lvBlocadd = view.findViewById(R.id.list_bloc);
        btnAnnuler = view.findViewById(R.id.btnAnnuler);
        addBlocLinearLayout = view.findViewById(R.id.addBlocLinearLayout);
        // The static flag decides whether this instance shows the add form.
        if(showBlocLinearLayout) {
            addBlocLinearLayout.setVisibility(View.VISIBLE);
        }else {
            addBlocLinearLayout.setVisibility(View.GONE);
        }


        spinnerBloc =  view.findViewById(R.id.spinnerBloc);
        spinnerActe =  view.findViewById(R.id.spinnerActe);
        spinnerPhysician = view.findViewById(R.id.spinnerPhysician);


        segmentedButtonTypeAction  = view.findViewById(R.id.segmentedButtonTypeAction);
        // Must come before setListBLoc and getSpinnerBloc, which call this service.
        WebServiceMedecinEventsService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
        GetFullDate();
        // The proposed date starts at the device date and can then be changed through the picker.
        edtDatePrevue.setText(DateFunction.getCurrentDate());
        setListBLoc();
        getSpinnerBloc();
        getListPhysician();


        // Position 0 is the blank entry and is ignored. Any other position selects
        // blocs.get(position - 1), resets the act and physician spinners, and starts SpinnerActe
        // to fetch that bloc's acts.
        spinnerBloc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                try {
                    if(position != 0) {
                        blocSelected = blocs.get((position - 1));
                        Log.d("blocChanged",blocSelected.toString());
                        spinnerActe.setSelection(0);
                        spinnerPhysician.setSelection(0);
                        spinnerActe.clearFocus();
                        new SpinnerActe().execute();

                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            public void onNothingSelected(AdapterView<?> adapter) {
                return;
            }
        });

        spinnerActe.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {

                try{
                    // An out-of-range position is caught and leaves acteSelected unchanged.
                    acteSelected =actes.get(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            public void onNothingSelected(AdapterView<?> adapter) {
                return;
            }
        });
        String now = getCurrentDatetime();
        Log.d("timesnow",now.toString());
        // Switching type only rebuilds the act spinner from lists already loaded; nothing is
        // fetched. Before any bloc is chosen those lists are empty.
        segmentedButtonTypeAction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try {
                    if (checkedId == R.id.listeOperations) {
                        typeActeSelected = 0;
                    } else if (checkedId == R.id.listeForfaitaires) {
                        typeActeSelected = 1;
                    } else if (checkedId == R.id.listeAutres) {
                        typeActeSelected = 2;
                    }
                    getSpinnerActe();
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

        // The field and the button open the same picker, and setupDatePrev accepts either id.
        edtDatePrevue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDatePrev(v);
            }
        });

        btnDatePrevue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setupDatePrev(v);
            }
        });

        // "Annuler" goes back to the dossier view, and "Enregistrer" opens the authentication
        // dialog instead of saving directly.
        btnAnnuler.setOnClickListener(v -> onDossierButtonClicked(this, v));
        Button btnEnregistrer = view.findViewById(R.id.btnEnregistrer);
        btnEnregistrer.setOnClickListener(v -> onAlertButtonClicked(this, v));

        return view;
    }


    /**
     * doInBackground fetches operations (type "O") and flat-rate acts (type "p") for
     * blocSelected's code, plus all other acts, off the UI thread. It puts a blank Acte first in
     * each list. onPostExecute then rebuilds the act spinner on the UI thread.
     */
    public class SpinnerActe extends AsyncTask<Void, Void, String> {

        @Override
        public String doInBackground(Void... params)
        {

            Log.d("blocActe",blocSelected.toString());
            actesOperation =  WebServiceMedecinEventsService.getAllOperation(blocSelected.getCodBloc(),"O");
            Log.d("listedesacte",actesOperation.toString());
            actesOperation.add(0,new Acte());
            actesForfitaire =  WebServiceMedecinEventsService.getAllOperation(blocSelected.getCodBloc(),"p");
            Log.d("actesForfitaire",actesForfitaire.toString());
            actesForfitaire.add(0,new Acte());
            actesAutre = WebServiceMedecinEventsService.getAllAutreActe();
            Log.d("actesAutre",actesAutre.toString());
            actesAutre.add(0,new Acte());
            return null;
        }
        @Override
        public void onPostExecute(String res) {

            // If the fragment was detached while the fetch ran, there is no context for the
            // adapter, so the update is dropped.
            if (getActivity() == null) {
                return;
            }
            getSpinnerActe();

        }
    }

    /**
     * Fetches the dossier's completed and pending bloc requests and binds a new adapter on each
     * call. It needs an attached activity for the context.
     */
    public void setListBLoc(){


        realises = WebServiceMedecinEventsService.getListDemandeBlocRealiseAndNonRealise2(DossierActivity.numDoss);
        Log.d("listedesactes",realises.toString());

        blocaddAdapter = new BlocAddAdapter(getActivity().getBaseContext(), R.layout.list_row_blocadd, realises);
        lvBlocadd.setAdapter(blocaddAdapter);
    }


    /**
     * Asks the host DossierActivity to swap in a new DossierFragment with this fragment's
     * arguments. A host of another type makes the cast throw; the exception is printed and nothing
     * changes.
     */
    public void showDossier(){


        try{
            DossierFragment dossierFragment  =  new DossierFragment();
            ((DossierActivity)getActivity()).showFragment(getArguments(), dossierFragment);
        }catch (Exception e){
            e.printStackTrace();
        }


    }
}
