/*
 * Builds an imaging exam request for the current patient record, with the same form flow as the
 * lab request. onCreateView loads the patient, works out whether the user is a physician, fills
 * the physician picker when they are not, and wires the buttons. RechercheRadioActivity returns an
 * exam and its nature through onActivityResult, and exams are kept in the static demandes list,
 * which is emptied when the nature code changes. A segmented control sets the degree. enregistrer
 * checks the form, builds a DemandeRadio header with RadioModel lines, sends them in one
 * web-service call and returns to RadioFragment on success.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.ClickDispatcher;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.RechercheRadioActivity;
import com.ixsalin.clinisys.adapter.DemandeExamRadioAdapter;
import com.ixsalin.clinisys.adapter.RouterClickListener;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.DemandeRadio;
import com.ixsalin.clinisys.service.ExamRad;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.NatureRadio;
import com.ixsalin.clinisys.service.RadioModel;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import com.ixsalin.clinisys.utils.ErrorLogger;
import androidx.recyclerview.widget.DefaultItemAnimator;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;

import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;

public class AddRadioFragment extends Fragment {

    View view;
    ArrayList<Medecin> medecins = new ArrayList<>();
    /**
     * Static, so the list can be handed to the search activity and survives between instances. It
     * is cleared in onCreateView and after a successful save.
     */
    public static ArrayList<ExamRad> demandes = new ArrayList<>();

    LinearLayout container0
            , container2;

    DemandeExamRadioAdapter demandesAdapter;

    SearchableSpinner spinnerPhysician;
    RecyclerView rvExamLab;
    EditText edtNotes;
    Button btnAnnuler;
    LinearLayout buttonTrait;
    ImageView btnAddRequest;
    ParamAndroidDAO paramAndroidDAO;
    ClientDAO clientDAO;
    Client client = new Client();
    SegmentedGroup segmentedButtonDegre;

    Medecin medecinSelected = new Medecin();
    boolean userConnectedIsMedecin;

    /**
     * Replaced by the nature of each search result. Exams enter demandes only through
     * onActivityResult, which also sets this field, so once enregistrer passes its size check this
     * holds the last returned nature.
     */
    NatureRadio natureSelected = new NatureRadio();

    /**
     * The degree sent with the request: "0" for the bt_C7 button and "1" for bt_C11. It defaults
     * to "0" until the segmented control changes it.
     */
    String degreeSelected = "0";

    public static void cancelClick(AddRadioFragment addRadioFragment, View v) {
        addRadioFragment.showFragmentRadio();
    }

    public static void searchClick(AddRadioFragment addRadioFragment, View v) {
        addRadioFragment.startActivityForResult();
    }

    /**
     * Builds a new adapter over the current demandes object on every call, so the RecyclerView
     * shows the latest list after each search result.
     */
    public void getListDemande() {
        demandesAdapter = new DemandeExamRadioAdapter(demandes, getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvExamLab.setLayoutManager(mLayoutManager);

        rvExamLab.setItemAnimator(new DefaultItemAnimator());
        rvExamLab.setAdapter(demandesAdapter);
    }

    /**
     * Disables the pressed view during the save and enables it again at the end. The checks run in
     * order: a physician must be chosen (unless the user is one), the notes must be non-empty, and
     * at least one exam must be listed. The first failure shows an alert and sends nothing.
     */
    public void enregistrer(View v) {
        int i;
        v.setEnabled(false);
        if (!userConnectedIsMedecin && medecinSelected.getCodMed().length() == 0)
            Alerte.getAlerte(getActivity(), FALSE, "Vous devez sélectionner un médecin !");
        else if (edtNotes.getText().toString().length() == 0)
            Alerte.getAlerte(getActivity(), FALSE, "Vous devez saisir une observation clinique !");
        else if (demandes.size() > 0) {
            String codeMedecin;
            if (userConnectedIsMedecin)
                codeMedecin = DossierActivity.user.getCodeMed();
            else
                codeMedecin = medecinSelected.getCodMed();


            // Each exam becomes a RadioModel line holding its code, its label as the value, and
            // its own observation.
            ArrayList<RadioModel> demRadList = new ArrayList<>();
            for (i = 0; i < demandes.size(); i++) {
                RadioModel rad = new RadioModel();
                rad.setCodeExam(demandes.get(i).getCodexam());
                rad.setValeurExam(demandes.get(i).getDesexam());
                rad.setObservExamen(demandes.get(i).getObserv());
                demRadList.add(rad);
            }
            DemandeRadio demandeRadio = new DemandeRadio();
            demandeRadio.setLogin(DossierActivity.user.getUserName());
            demandeRadio.setNumDoss(DossierActivity.numDoss);
            demandeRadio.setCodMed(codeMedecin);
            demandeRadio.setDegre(degreeSelected);
            demandeRadio.setObservation(edtNotes.getText().toString());
            // A nature type of "I" (ignoring case) files the request under family "IRM"; any other
            // type goes under "RADIO". The nature's code is sent as the centre.
            if (natureSelected.getType().equalsIgnoreCase("I"))
                demandeRadio.setFamille("IRM");
            else
                demandeRadio.setFamille("RADIO");
            // The floor comes from the locally stored Client loaded in onCreateView.
            demandeRadio.setEtage(client.getEtage());
            demandeRadio.setCentre(natureSelected.getCode());

            // Verbal agreement is set only when the local ACCORD_RACCOURCI access right is granted
            // for this client and user.
            Boolean accord = false;
            Boolean accordRaccourciDroit = paramAndroidDAO.getAccessByCodeAndCodCli("ACCORD_RACCOURCI", DossierActivity.codCli, DossierActivity.user);
            if (accordRaccourciDroit)
                accord = true;

            // The third argument is true when the selected physician's code equals the user's
            // physician code. For a physician user, setupView copied that code into
            // medecinSelected, so the flag is true for them. Success is detected by "true"
            // anywhere in the reply.
            String result = WebServiceMedecinEventsService.AjoutExamenRadio(demandeRadio, demRadList, medecinSelected.getCodMed().equalsIgnoreCase(DossierActivity.user.getCodeMed()), accord);
            if (result.contains("true")) {
                Alerte.getAlerte(getActivity(), TRUE, "L'action est effectuée avec succès");
                // Cleared before leaving, so the sent exams do not appear in the next form.
                demandes.clear();
                showFragmentRadio();
            } else {
                Alerte.getAlerte(getActivity(), FALSE, result);
            }
        } else {
            Alerte.getAlerte(getActivity(), FALSE, "Veuillez sélectionner des examens !");
        }

        v.setEnabled(true);
    }

    /**
     * Loads every physician by passing an empty name filter and lists their names in the same
     * order, so a spinner position indexes medecins directly.
     */
    public void getListPhysician() {

        medecins = DossierSoinWSService.getListMedecinLikeNomMed("");
        spinnerPhysician.setTitle("Choisir  Médecin : ");
        spinnerPhysician.setPositiveButton("Fermer");

        spinnerPhysician.setBackgroundColor(Color.parseColor("#FFFFFF"));

        ArrayList<String> physicianList = new ArrayList<>();
        for (int i = 0; i < medecins.size(); i++) {
            physicianList.add(medecins.get(i).getNomMed());
        }
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, physicianList);
        spinnerPhysician.setAdapter(adapter);

        // Preselects the first physician so that the picker check in enregistrer can pass without
        // any user interaction.
        if (medecins.size() > 0)
            medecinSelected = medecins.get(0);

        spinnerPhysician.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                medecinSelected = medecins.get(position);
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 200 matches startActivityForResult. Any result other than RESULT_OK changes
        // nothing.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                ExamRad examRad = (ExamRad) data.getSerializableExtra("examRad");
                NatureRadio natureRadio = (NatureRadio) data.getSerializableExtra("natureSelected");
                String mode = data.getStringExtra("mode");
                // In mode "1", a result whose nature code differs from the current non-null code
                // empties the list first, so one request only holds exams of a single nature.
                // Other modes add no exam but still adopt the returned nature.
                if (mode.equalsIgnoreCase("1")) {

                    if (natureSelected.getCode() != null && !natureSelected.getCode().equalsIgnoreCase(natureRadio.getCode()))
                        demandes.clear();
                    demandes.add(examRad);
                }
                // Assigned after the comparison above, because that comparison needs the previous
                // nature.
                natureSelected=natureRadio;
                getListDemande();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_fragment_prescription_rad, container, false);

        clientDAO=new ClientDAO(getActivity());
        client=clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss,DossierActivity.codCli);

        userConnectedIsMedecin = DossierActivity.user.getCodeMed().length() > 0 && DossierActivity.user.getNature_user_DS().equalsIgnoreCase("Médecin");
        setupView(view);


        paramAndroidDAO = new ParamAndroidDAO(getActivity());

        clientDAO = new ClientDAO(getActivity());
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);

        // Clears the shared static list so that a new form starts empty.
        demandes.clear();


        if (!userConnectedIsMedecin)
            getListPhysician();

        btnAnnuler.setOnClickListener(new RouterClickListener(1, this));
        btnAddRequest.setOnClickListener(new ClickDispatcher(2, this));
        view.findViewById(R.id.font_awesome_search).setOnClickListener(new SwitchClickListener(1, this));



        // Maps the two segmented buttons to degree values. Any other checked id keeps the previous
        // value.
        segmentedButtonDegre.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.bt_C7) {
                    degreeSelected = "0";
                } else if (checkedId == R.id.bt_C11) {
                    degreeSelected = "1";
                }
            }
        });


        // Tapping the triangle icon sends a synthetic ACTION_UP to the spinner, so it opens as if
        // it had been tapped directly.
        view.findViewById(R.id.physician_triangle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MotionEvent tempEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
                spinnerPhysician.dispatchTouchEvent(tempEvent);
            }
        });

        return view;
    }

    /**
     * Binds the layout's views and hides the activity's add-event button while this form is shown.
     */
    public void setupView(View view) {

        DossierActivity.btnAjoutEven.setVisibility(View.INVISIBLE);
        container0 = (LinearLayout) view.findViewById(R.id.container0);
        container2 = (LinearLayout) view.findViewById(R.id.container2);
        buttonTrait = (LinearLayout) view.findViewById(R.id.button_trait);
        btnAddRequest = (ImageView) view.findViewById(R.id.btn_add_req_lab);
        btnAnnuler = (Button) view.findViewById(R.id.btn_annuler);
        spinnerPhysician = (SearchableSpinner) view.findViewById(R.id.spin_demandeur);
        rvExamLab = (RecyclerView) view.findViewById(R.id.rv_exam);
        edtNotes = (EditText) view.findViewById(R.id.edt_notes);
        segmentedButtonDegre = (SegmentedGroup) view.findViewById(R.id.segmented_button_degre);

        if (userConnectedIsMedecin) {
            view.findViewById(R.id.layout_medecin_spin).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0));
            // For a physician user, the picker is collapsed to zero height and their own code is
            // stored as the selection. This lets the physician check pass and makes the flag in
            // enregistrer true.
            medecinSelected.setCodMed(DossierActivity.user.getCodeMed());
        }
    }


    /**
     * Returns to RadioFragment with the same arguments. Any exception is printed and the current
     * fragment stays.
     */
    public void showFragmentRadio() {
        try {
            ((DossierActivity) getActivity()).showFragment(getArguments(), new RadioFragment());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current list to the search screen and waits on request code 200, which
     * onActivityResult handles.
     */
    public void startActivityForResult() {
        Intent myIntent = new Intent(getActivity(), RechercheRadioActivity.class);
        myIntent.putExtra("demandes",demandes);
        startActivityForResult(myIntent, 200);
    }

}
