/*
 * Builds a laboratory exam request for the current patient record. onCreateView inflates the form,
 * loads the patient, decides whether the signed-in user is a physician and, if not, fills a
 * searchable physician picker. Exams are gathered in the static demandes list:
 * RechercheLaboActivity returns them through onActivityResult, and getListDemande shows them in
 * the RecyclerView. enregistrer checks the form and sends the list through one of two web-service
 * calls, chosen by the option version, then returns to LaboFragment on success. demandes is
 * cleared at each onCreateView and after a successful send, so one form's exams do not carry into
 * the next.
 */
package com.ixsalin.clinisys.fragment;

import com.google.gson.Gson;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.RechercheLaboActivity;
import com.ixsalin.clinisys.adapter.DemandeExamLaboAdapter;
import com.ixsalin.clinisys.adapter.MultiClickListener;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.ExamLabo;
import com.ixsalin.clinisys.service.IAdmission;
import com.ixsalin.clinisys.service.LaboSYSlab;
import com.ixsalin.clinisys.service.Medecin;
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

public class AddLaboFragment extends Fragment {

    View view;
    ArrayList<Medecin> medecins = new ArrayList<>();
    /**
     * Static, so the list outlives a single fragment instance and can be handed to the search
     * activity. It is cleared in onCreateView and after a successful save.
     */
    public static ArrayList<ExamLabo> demandes = new ArrayList<>();

    LinearLayout container0
            , container2;

    LinearLayout buttonTrait;
    ImageView btnAddRequest;

    Button btnAnnuler;


    DemandeExamLaboAdapter demandesAdapter;

    SearchableSpinner spinnerPhysician;

    RecyclerView rvExamLab;

    EditText edtNotes;

    ParamAndroidDAO paramAndroidDAO;
    ClientDAO clientDAO;
    Client client = new Client();

    String optionVersion;
    Gson gson = new Gson();
    SegmentedGroup segmentedButtonType;

    /**
     * Starts as an empty Medecin so that enregistrer can call getCodMed before any spinner choice.
     * getListPhysician replaces it with the first physician when the list is not empty.
     */
    Medecin medecinSelected = new Medecin();
    /**
     * True only when the user has a non-empty physician code and the DS nature "Médecin"
     * (case-insensitive). It hides the physician picker and makes enregistrer send the user's own
     * code.
     */
    boolean userConnectedIsMedecin;


    /**
     * Static entry points that take the fragment as their first argument, so click handlers can
     * route a view click to the matching instance method.
     */
    public static void cancelClick(AddLaboFragment addLaboFragment, View v) {
        addLaboFragment.showFragmentLabo();
    }

    public static void searchClick(AddLaboFragment addLaboFragment, View v) {
        addLaboFragment.startActivityForResult();
    }

    public static void saveClick(AddLaboFragment addLaboFragment, View v) {
        addLaboFragment.enregistrer(v);
    }

    /**
     * Builds a new adapter over the current demandes object on every call instead of notifying the
     * old one. This matters after onActivityResult, which may replace the list with a different
     * object.
     */
    public void getListDemande() {
        demandesAdapter = new DemandeExamLaboAdapter(demandes, getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvExamLab.setLayoutManager(mLayoutManager);

        rvExamLab.setItemAnimator(new DefaultItemAnimator());
        rvExamLab.setAdapter(demandesAdapter);
    }

    /**
     * Disables the pressed view while it runs and enables it again at the end, whatever the
     * outcome. The checks run in order: a physician must be chosen (unless the user is one), the
     * notes must be non-empty, and at least one exam must be listed. The first check that fails
     * shows an error alert, and nothing is sent.
     */
    public void enregistrer(View v) {
        v.setEnabled(false);
        if (!userConnectedIsMedecin && medecinSelected.getCodMed().length() == 0)
            Alerte.getAlerte(getActivity(), FALSE, "Vous devez sélectionner un médecin !");
        else if (edtNotes.getText().toString().length() == 0)
            Alerte.getAlerte(getActivity(), FALSE, "Vous devez saisir une observation clinique !");
        else if (demandes.size() > 0) {
            // A physician user's own code takes precedence over the spinner selection.
            String codeMedecin;
            if (userConnectedIsMedecin)
                codeMedecin = DossierActivity.user.getCodeMed();
            else
                codeMedecin = medecinSelected.getCodMed();

            Log.d("codeMedecin", "codeMedecin: " + codeMedecin);

            String result;
            // When the version option for code "1" equals "O" (ignoring case), this sends an
            // IAdmission header with the list of exam codes. Any other value sends a LaboSYSlab
            // header with code-and-label ExamLabo copies.
            if (optionVersion.equalsIgnoreCase("O")) {
                IAdmission demDoss = null;
                for (int i = 0; i < demandes.size(); i++) {
                    demDoss = new IAdmission();
                    demDoss.setNumDossier(DossierActivity.numDoss);
                    demDoss.setCodMed(codeMedecin);
                    demDoss.setUserName(DossierActivity.user.getUserName());
                    demDoss.setObservation(edtNotes.getText().toString());
                }

                // Only the exam codes are sent on this path.
                ArrayList<String> demExamList = new ArrayList<>();
                for (int i = 0; i < demandes.size(); i++) {
                    demExamList.add(demandes.get(i).getCodexam());
                }

                Log.d("LaboDebug", demDoss.toString());
                Log.d("LaboDebug", demExamList.toString());
                result = WebServiceMedecinEventsService.createDemandeLabo(demDoss, demExamList);
            } else {
                ArrayList<ExamLabo> exam = new ArrayList();
                LaboSYSlab laboSYSlab = new LaboSYSlab();
                laboSYSlab.setCodeInfirmier(DossierActivity.user.getUserName());
                laboSYSlab.setCodeMedecin(codeMedecin);
                // The nature sent comes from the first exam only. demandes is non-empty here
                // because of the size check above.
                laboSYSlab.setNature(demandes.get(0).getNature());
                laboSYSlab.setNomPatient(DossierActivity.nomP);
                // The record number comes from the locally stored Client loaded in onCreateView,
                // while the patient names come from DossierActivity statics.
                laboSYSlab.setNumeroDossier(client.getNumDoss());
                laboSYSlab.setObservation(edtNotes.getText().toString());
                laboSYSlab.setPrenomPatient(DossierActivity.prenomP);
                laboSYSlab.setConjoint(false);
                laboSYSlab.setNumBebe(0);
                laboSYSlab.setSexe("0");

                for (int i = 0; i < demandes.size(); i++) {
                    ExamLabo ex = new ExamLabo();
                    ex.setCodexam(demandes.get(i).getCodexam());
                    ex.setDesexam(demandes.get(i).getDesexam());
                    exam.add(ex);
                }

                // Verbal agreement is set only when the local ACCORD_RACCOURCI access right is
                // granted for this client and user.
                Boolean accord = false;
                Boolean accordRaccourciDroit = paramAndroidDAO.getAccessByCodeAndCodCli("ACCORD_RACCOURCI", DossierActivity.codCli, DossierActivity.user);
                if (accordRaccourciDroit)
                    accord = true;

                laboSYSlab.setAccordVerbal(accord);

                Log.d("demLaboSent", laboSYSlab.toString());

                result = WebServiceMedecinEventsService.CreateDemandeLaboSYSlab(laboSYSlab, exam);
            }

            // The service reply counts as success when it contains the text "true" anywhere.
            // Otherwise the whole reply is shown as the error message.
            if (result.contains("true")) {
                Alerte.getAlerte(getActivity(), TRUE, "L'action est effectuée avec succès");
                // Clearing the list before switching fragments stops the sent exams from
                // reappearing in the next form.
                demandes.clear();
                showFragmentLabo();
            } else {
                Alerte.getAlerte(getActivity(), FALSE, result);
            }
        } else {
            Alerte.getAlerte(getActivity(), FALSE, "Veuillez sélectionner des examens !");
        }

        v.setEnabled(true);
    }

    /**
     * Loads every physician by passing an empty name filter and shows their names in the same
     * order. A spinner position therefore indexes medecins directly.
     */
    public void getListPhysician() {

        medecins = DossierSoinWSService.getListMedecinLikeNomMed("");
        spinnerPhysician.setTitle("  Médecin : ");
        spinnerPhysician.setPositiveButton("Fermer");

        spinnerPhysician.setBackgroundColor(Color.parseColor("#FFFFFF"));

        ArrayList<String> physicianList = new ArrayList<>();
        for (int i = 0; i < medecins.size(); i++) {
            physicianList.add(medecins.get(i).getNomMed());
        }
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_dropdown_item, physicianList);
        spinnerPhysician.setAdapter(adapter);

        // Preselects the first physician. The physician check in enregistrer then passes unless
        // the list is empty or that entry's code is empty.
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
        // Request code 200 matches the one used in startActivityForResult. Any result other than
        // RESULT_OK leaves the list unchanged.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                ExamLabo examLabo = (ExamLabo) data.getSerializableExtra("examLabo");
                String mode = data.getStringExtra("mode");
                // Mode "1" appends the single returned exam. Any other mode replaces the whole
                // list with the details the web service returns for that exam code and nature,
                // which drops any exams added earlier.
                if (mode.equalsIgnoreCase("1")) {
                    demandes.add(examLabo);
                } else {
                    demandes = WebServiceMedecinEventsService.GetDetPlanLaboByCodPanAndParam(examLabo.getCodexam(), examLabo.getNature(), "");
                }

                // Needed after either branch, because the adapter is bound to the list object it
                // was built with.
                getListDemande();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.new_fragment_prescription_laboratoir, container, false);
        // Clears the shared static list so that a new form starts empty.
        demandes.clear();
        paramAndroidDAO = new ParamAndroidDAO(getActivity());

        clientDAO = new ClientDAO(getActivity());
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);

        userConnectedIsMedecin = DossierActivity.user.getCodeMed().length() > 0 && DossierActivity.user.getNature_user_DS().equalsIgnoreCase("Médecin");

        setupView(view);

        // enregistrer uses this value to pick the service call, so it is fetched here, before any
        // save can happen.
        optionVersion = DossierSoinWSService.GetOptionVersionByCode("1");
        getListDemande();

        Log.d("meddde", "onCreateView: "+DossierActivity.user.toString());

        // The physician list is fetched only for non-physician users. For physicians, setupView
        // collapses the picker.
        if (!userConnectedIsMedecin)
            getListPhysician();

        btnAnnuler.setOnClickListener(new SwitchClickListener(0, this));
        btnAddRequest.setOnClickListener(new MultiClickListener(2, this));

        view.findViewById(R.id.font_awesome_search).setOnClickListener(new RouterClickListener(2, this));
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
        segmentedButtonType = (SegmentedGroup) view.findViewById(R.id.segmented_button_type);

        Log.d("TAGf52e", "setupView: "+ userConnectedIsMedecin);
        // Collapses the physician picker to zero height rather than removing it from the layout.
        if (userConnectedIsMedecin) {
            view.findViewById(R.id.layout_medecin_spin).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 0));
        }


        // Tapping the triangle icon sends a synthetic ACTION_UP to the spinner, so it opens as if
        // the spinner itself had been tapped.
        view.findViewById(R.id.physician_triangle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final MotionEvent tempEvent = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0);
                spinnerPhysician.dispatchTouchEvent(tempEvent);
            }
        });
    }


    /**
     * Returns to LaboFragment with the same arguments. Any exception, for instance when the host
     * is not a DossierActivity, is printed and the current fragment stays.
     */
    public void showFragmentLabo() {
        try {
            ((DossierActivity) getActivity()).showFragment(getArguments(), new LaboFragment());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the current list to the search screen and waits on request code 200, which
     * onActivityResult handles.
     */
    public void startActivityForResult() {
        Intent myIntent = new Intent(getActivity(), RechercheLaboActivity.class);
        myIntent.putExtra("demandes",demandes);
        startActivityForResult(myIntent, 200);
    }
}
