/*
 * Fragment form for requesting exploration exams on the current dossier, working from the static
 * state that DossierActivity exposes (numDoss, codCli, user, clinique). onCreateView binds the
 * views, then loads the dossier's existing explorations, the doctors and the centres from the web
 * services. The add button opens RechercheExamenActivity; its result is confirmed in a dialog and
 * appended to the static examenExplorations list, which the RecyclerView shows. Valider checks the
 * form, asks for credentials in alert, and enregistrer then sends a DemandeRadio with one
 * RadioModel per exam. On success, initialise resets the form.
 */
package com.ixsalin.clinisys.fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.DialogAction;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.RechercheExamenActivity;
import com.ixsalin.clinisys.adapter.AddExamenAdapter;
import com.ixsalin.clinisys.adapter.ExplorationAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.CentreExploration;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.DemandeRadio;
import com.ixsalin.clinisys.service.ExamenExploration;
import com.ixsalin.clinisys.service.Exploration;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.RadioModel;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.KeyboardUtil;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class AddExplorationFragment extends Fragment  {

    View view;
    SearchableSpinner spinnerExploration, spinnerMedecin;
    ListView lvExploAdd;
    EditText edtObservation;
    RecyclerView rvExamen;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView txtDesignation,txtCode;
    SegmentedGroup segmentedButtonTypeAction;
    Button btnAnnuler,btnValider;
    ImageView btnAjoutExamen;
    /**
     * Replaced in onCreateView by the active user from UserDAO, then overwritten in alert with the
     * name and password the authentication service returns.
     */
    public User user = new User();
    public Clinique clinique = new Clinique();
    ExplorationAdapter explorationAdapter;
    ArrayList<Exploration> explorations = new  ArrayList<Exploration>();
    /**
     * Static, so the selected exams are shared by every instance of this fragment and outlive a
     * recreated view; initialise() or opening the form for another dossier empties it.
     */
    static ArrayList<ExamenExploration> examenExplorations = new  ArrayList<ExamenExploration>();
    /**
     * Dossier number, as a string, that the static exam list belongs to; onCreateView compares it
     * with DossierActivity.numDoss to decide whether to empty the list.
     */
    static String numDossExamens;
    ArrayList<Medecin> medecins = new ArrayList<Medecin>();
    /**
     * Defaults to the first doctor in getListMedecin and then follows the spinner; its codMed goes
     * into the request.
     */
    Medecin medecinSelected = new Medecin();
    /**
     * 0 for radioButtonHap, 1 for radioButtonCom, sent as the request's degre through
     * String.valueOf; it stays 0 until a button is checked.
     */
    int typeActeSelected = 0;
    /**
     * Static so the static visibilityLinear can reach it; each onCreateView points it at the
     * newest view's container.
     */
    static LinearLayout linRv;
    Authentification authentification=new Authentification();
    ArrayList<CentreExploration> centreExplorations = new ArrayList<>();
    /**
     * Defaults to the first centre in getListCentre and then follows the spinner; an empty centre
     * list leaves this blank instance in place.
     */
    CentreExploration centreSelected = new CentreExploration();
     UserDAO userDAO;
    AddExamenAdapter addExamenAdapter;
    ParamAndroidDAO paramAndroidDAO;
    Client client = new Client();
    ClientDAO clientDAO;
    public AddExplorationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Code 2 matches the startActivityForResult call in the add button's listener; any other
        // code, or a result that is not RESULT_OK, is ignored.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            ExamenExploration examenExploration = (ExamenExploration) data.getSerializableExtra("examenExploration");
            Log.e("EXISTE1", "" + examenExploration);
            showAlerteDialogAjoutExamen(examenExploration);
        }
    }

    /**
     * The adapter is built while the list holds at most one exam, which covers the first add.
     * Later adds reuse it through updateList; a recreated view builds it again.
     */
    public void setListExamen(){
        // Example: after initialise empties the list, the next add leaves size 1, so a fresh
        // adapter is built; the add after that finds size 2 with an adapter present and only calls
        // updateList.
        if (examenExplorations.size()<2 || addExamenAdapter == null)
        {
            addExamenAdapter = new AddExamenAdapter(this.getActivity().getBaseContext(),examenExplorations);
            rvExamen.setLayoutManager(new LinearLayoutManager(this.getActivity()));
            rvExamen.setAdapter(addExamenAdapter);
        }
        else {
            addExamenAdapter.updateList(examenExplorations);
        }
    }

    public void showAlerteDialogAjoutExamen(final ExamenExploration examenExploration)
    {
        // The dialog shows the chosen exam's code and designation for confirmation;
        // cancelable(false) means only its two buttons close it.
        final MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title("Ajout Examen : ");
        builder.inputRange(0, 40);
        builder.negativeText("Annuler");
        builder.positiveText("OK");
        builder.cancelable(false);
        builder.customView(R.layout.ajout_examen, false); // your custom view.

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Exams are unique by code within the list; when the code is already there, the
                // exam is not added and an alert is shown.
                if (ExamenExploration.findByCodeExamen(examenExplorations, examenExploration.getCodexam())){
                    Alerte.getAlerte(getActivity(),false,"Ce code existe déja ! ");
                }
                else{
                    // Add first, then show the container, then refresh the adapter, so the first
                    // exam makes the hidden list appear already populated.
                    examenExplorations.add(examenExploration);
                    visibilityLinear();
                    setListExamen();
                    dialog.dismiss();
                }
            }
        });
        builder.onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        });

        final MaterialDialog dialog = builder.build();

        // The custom view exists only after build(), so the two text views are looked up and
        // filled between build() and show().
        txtDesignation = ((TextView) dialog.getCustomView().findViewById(R.id.txtDesignation));
        txtCode = ((TextView) dialog.getCustomView().findViewById(R.id.txtCode));
        txtCode.setText(examenExploration.getCodexam());
        txtDesignation.setText(examenExploration.getDesexam());

        dialog.show();
    }



    /**
     * Asks for the user's credentials again before saving; the user field is prefilled from
     * DossierActivity.user, and v (the Valider button) is passed on to enregistrer.
     */
    private void alert(final View v) {
        final View alertDialogView = LayoutInflater.from(this.getActivity()).inflate(R.layout.alert_dialog, null);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity());
        builder.setView(alertDialogView);
        builder.setTitle("Authentification");
        builder.setIcon(R.mipmap.sepx_icon_security);
        EditText edtUser = (EditText) alertDialogView.findViewById(R.id.edtUser);
        edtUser.setText(DossierActivity.user.getUserName());

        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try
                {
                    EditText edtUser = (EditText) alertDialogView.findViewById(R.id.edtUser);
                    EditText edtPassword = (EditText) alertDialogView.findViewById(R.id.edtPassword);
                    // Points the web service at the server URL the clinic gives for the dossier
                    // user, then authenticates with the typed login and password.
                    DossierSoinWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                    authentification =DossierSoinWSService.GetAuthentification(edtUser.getText().toString(),edtPassword.getText().toString());
                    user.setUserName(authentification.getUserName());
                    user.setPassWord(authentification.getPassWord());
                    // A response with an empty user name or password counts as a refusal, and
                    // enregistrer is not called; any exception lands in the catch below with the
                    // same message.
                    if (user.getUserName().equalsIgnoreCase("") || user.getPassWord().equalsIgnoreCase("")){
                        Alerte.getAlerte(getActivity(),false,"Merci de verifier votre login et mot de passe");
                    }else
                    enregistrer(v,authentification.getUserName());
                } catch (Exception e) {
                    Alerte.getAlerte(getActivity(),false," Merci de verifier votre login et mot de passe");
                    MessageLog.CatchMessage(new Exception().getStackTrace(),e);
                }


            }
        });
        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * Matches the View.OnClickListener signature so btnAnnuler can use it as a method reference.
     */
    private void showDossierClick(View v){
        showDossier();
    }


    /**
     * Shows the exam container only when at least one exam is selected; it acts on linRv, the
     * container of the most recently created view.
     */
    public static void visibilityLinear(){
        if(examenExplorations.size()>0)
            linRv.setVisibility(View.VISIBLE);
        else
            linRv.setVisibility(View.GONE);
    }



    public void enregistrer(View v,String login){

        // The button is disabled for the duration of the send and re-enabled in both the success
        // and the error branch below.
        v.setEnabled(false);
        ArrayList<RadioModel> list=new ArrayList<>();
        // Each selected exam becomes one RadioModel carrying its code and its designation as the
        // value; exam number and observation are left empty.
        for ( int i = 0; i < examenExplorations.size(); i++){
            RadioModel radioModel=new RadioModel();
            radioModel.setCodeExam(examenExplorations.get(i).getCodexam());
            radioModel.setNumExam("");
            radioModel.setValeurExam(examenExplorations.get(i).getDesexam());
            radioModel.setObservExamen("");
            list.add(radioModel);
        }

        // Date and hour are sent empty; the doctor, the type, the observation text, the client's
        // floor (loaded in onCreateView) and the selected centre fill the rest, with famille fixed
        // to "exploration".
        DemandeRadio radio=new DemandeRadio();
        radio.setDatePrevue("");
        radio.setHeurePrevue("");
        radio.setLogin(login);
        radio.setNumDoss(DossierActivity.numDoss);
        radio.setCodMed(medecinSelected.getCodMed());
        radio.setDegre(String.valueOf(typeActeSelected));
        radio.setObservation(edtObservation.getText().toString());
        radio.setFamille("exploration");
        radio.setEtage(client.getEtage());
        // Concatenating with "" turns the centre value into the string the request expects.
        radio.setCentre(""+centreSelected.getCentre());
        // The ACCORD_RACCOURCI setting is looked up for this clinic code and user, and its result
        // is passed to the web service as the access flag.
        Boolean accordRaccourci = paramAndroidDAO.getAccessByCodeAndCodCli("ACCORD_RACCOURCI", DossierActivity.codCli,DossierActivity.user);
        Boolean access=(accordRaccourci)?true:false;
        // Always true here; it is also reused as the success flag for the confirmation alert.
        Boolean isAddExplo=true;
        String res = WebServiceMedecinEventsService.AjoutExamenRadio(radio, list,isAddExplo,access);
        Log.d("demandeRadio",radio.toString());
        Log.d("TAGfzee", "enregistrer: "+res);
        // Success is detected by a case-insensitive "true" anywhere in the response; for example
        // "True" succeeds, and any other text is shown to the user as the error.
        if(res.toLowerCase().contains("true")){
            Alerte.getAlerte(getActivity(),isAddExplo,"L'action est effectuée avec succès");
            v.setEnabled(true);
            // Resetting after success empties the selection and reloads the dossier's
            // explorations, so the new request shows up in the list.
            initialise();
        }else {
            Alerte.getAlerte(getActivity(),false,res);
            v.setEnabled(true);
        }
    }


    //*********************************** MEDECIN ********************************************

    public void getListCentre(){

        // The spinner entries are the centres' designations in list order, so a spinner position
        // indexes centreExplorations directly.
        centreExplorations =  WebServiceMedecinEventsService.GetListCentreExplo();
        Log.d("exploLog", ""+centreExplorations);
        spinnerExploration.setTitle("  Centre : ");
        spinnerExploration.setPositiveButton("Fermer");
        spinnerExploration.setBackgroundColor(Color.parseColor("#FFFFFF"));

        List<String> list = new ArrayList<String>();
        for(int i = 0; i < centreExplorations.size(); i++){

            list.add(centreExplorations.get(i).getDes());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(),
                android.R.layout.simple_spinner_dropdown_item, list);
        spinnerExploration.setAdapter(adapter);

        // Preselects the first centre so that it matches the spinner's initial position before the
        // user touches it.
        if(centreExplorations.size()>0)
            centreSelected = centreExplorations.get(0);


        spinnerExploration.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // On selecting a spinner item
                centreSelected = centreExplorations.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }



    public void getListMedecin(){

        // Called with an empty name filter; the doctors' names fill the spinner in list order, so
        // positions index medecins.
        medecins =  DossierSoinWSService.getListMedecinLikeNomMed("");
        spinnerMedecin.setTitle("  Médecin : ");
        spinnerMedecin.setPositiveButton("Fermer");
        spinnerMedecin.setBackgroundColor(Color.parseColor("#FFFFFF"));

        List<String> list = new ArrayList<String>();
        for(int i = 0; i < medecins.size(); i++){

            list.add(medecins.get(i).getNomMed());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(),
                android.R.layout.simple_spinner_dropdown_item, list);
        spinnerMedecin.setAdapter(adapter);

        // Preselects the first doctor to match the spinner's initial position; an empty list keeps
        // the blank Medecin from the field.
        if(medecins.size()>0)
            medecinSelected = medecins.get(0);


        spinnerMedecin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // On selecting a spinner item
                medecinSelected = medecins.get(position);

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }



    /**
     * Clears the list before visibilityLinear so the container hides, puts both spinners back on
     * their first entries, empties the observation and reloads the explorations.
     */
    public void initialise(){
        examenExplorations.clear();
        visibilityLinear();
        spinnerMedecin.setSelection(0);
        spinnerExploration.setSelection(0);
        edtObservation.setText("");
        setListExploration();
        KeyboardUtil.hideSoftKeyboard(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       view = inflater.inflate(R.layout.fragment_add_exploration, container, false);
        // On the first view the stamp is null, so the list is cleared and the stamp set; a
        // recreated view for the same dossier keeps the exams already chosen.
        if (!String.valueOf(DossierActivity.numDoss).equals(numDossExamens)) {
            examenExplorations.clear();
            numDossExamens = String.valueOf(DossierActivity.numDoss);
        }
        spinnerExploration = (SearchableSpinner) view.findViewById(R.id.spinnerExploration);
        lvExploAdd = view.findViewById(R.id.lvExploAdd);
        rvExamen = view.findViewById(R.id.rvExamen);
        swipeRefreshLayout  = view.findViewById(R.id.swipeRefreshLayout);
        spinnerMedecin = (SearchableSpinner) view.findViewById(R.id.spinnerMedecin);
        segmentedButtonTypeAction = view.findViewById(R.id.segmentedButtonTypeAction);
        btnAnnuler = view.findViewById(R.id.btnAnnuler);
        btnValider = view.findViewById(R.id.btnValider);
        btnAjoutExamen = view.findViewById(R.id.btnAjoutExamen);
        linRv = view.findViewById(R.id.linRv);
        edtObservation  = view.findViewById(R.id.edtObservation);
        // The DAOs are created with the host activity; the client found by dossier number and
        // clinic code supplies the floor used in enregistrer.
        paramAndroidDAO= new ParamAndroidDAO(this.getActivity());
        userDAO = new UserDAO(this.getActivity());
        user = userDAO.getUserActive();
        clientDAO = new ClientDAO(this.getActivity());
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss,DossierActivity.codCli);
        // Loading has to come after the views are bound, because it fills lvExploAdd,
        // swipeRefreshLayout and both spinners.
        setListExploration();
        getListMedecin();
        getListCentre();
        segmentedButtonTypeAction.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                try
                {
                    // Any other checked id leaves the previous type value unchanged.
                    switch (checkedId){
                        case R.id.radioButtonHap:
                            typeActeSelected = 0;
                            break;
                        case R.id.radioButtonCom:
                            typeActeSelected = 1;
                            break;
                    }
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        });

        btnAnnuler.setOnClickListener(this::showDossierClick);
        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // Checks run in order: at least one exam, then a doctor name, then an observation;
                // only when all three pass does the credentials dialog open.
                if (examenExplorations.size() == 0)
                    Alerte.getAlerte(getActivity(),false,"Veuillez sélectionner des articles !");
                else
                if (spinnerMedecin.getSelectedItem().toString().equalsIgnoreCase(""))
                    Alerte.getAlerte(getActivity(),false,"Veuillez sélectionner un médecin !");
                else
                if (edtObservation.getText().toString().equalsIgnoreCase(""))
                    Alerte.getAlerte(getActivity(),false,"Veuillez saisir une observation clinique !");
                else
                    alert(v);
            }

        } );


        btnAjoutExamen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RechercheExamenActivity.class);
                startActivityForResult(intent, 2);
            }
        });

        return view;
    }



    //************************************** EXPLORATION *******************************************

    public void setListExploration(){
        // The refresh indicator is switched on and off within this one call; the list reference is
        // replaced by the service's result and a new adapter is built each time.
        swipeRefreshLayout.setRefreshing(true);
        explorations.clear();
        explorations = WebServiceMedecinEventsService.GetExamenExploration(DossierActivity.numDoss);
        Log.d("listedesexplorations",explorations.toString());
        explorationAdapter = new ExplorationAdapter(this.getActivity().getBaseContext(), R.layout.item_list_exploration,explorations);
        lvExploAdd.setAdapter(explorationAdapter);
        swipeRefreshLayout.setRefreshing(false);
    }



    //************************************** DOSSIER *****************************************

    public  void showDossier() {

        // Casts the host to DossierActivity and shows a new DossierFragment with this fragment's
        // arguments; any exception, a failed cast included, is printed and the screen stays as it
        // is.
        try {
            ((DossierActivity) this.getActivity()).showFragment(this.getArguments(), new DossierFragment());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
