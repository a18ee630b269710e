/*
 * Loads a patient's existing antecedents and allergies from a web service and splits them into
 * coded entries, shown in two RecyclerViews, and free-text entries, shown as closable chips; the
 * edited set is sent back on save. onCreateView resets the static lists and reads the client for
 * the dossier held by DossierActivity. It calls setupView before filling the chips, then binds the
 * adapters and gives each button a listener. The search activities report picks through
 * onActivityResult, which appends to or reloads the coded lists and rebinds them. enregistrer
 * sends joined code strings and free-text strings, and on success pushes a text summary to
 * FirstDossierFragment and returns to DossierFragment.
 */
package com.ixsalin.clinisys.medecin.fragment;

import androidx.recyclerview.widget.DefaultItemAnimator;
import com.google.gson.Gson;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.AntecedentRechercheAdapter;
import com.ixsalin.clinisys.activity.ClickDispatcher;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.RechercheAllergieActivity;
import com.ixsalin.clinisys.activity.RechercheAntecedentActivity;
import com.ixsalin.clinisys.adapter.AntecedentAdapter;
import com.ixsalin.clinisys.adapter.RouterClickListener;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.fragment.DossierFragment;
import com.ixsalin.clinisys.fragment.FirstDossierFragment;
import com.ixsalin.clinisys.fragment.SwitchClickListener;
import com.ixsalin.clinisys.service.Antecedent;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

public class AddAntecendentFragment extends Fragment {

    /**
     * Static text mirrors of the displayed chips, shared by every instance of this fragment, so
     * onCreateView clears them before refilling.
     */
    static ArrayList<String> AntecedentchipList = new ArrayList<>();
    static ArrayList<String> AllergieChipList = new ArrayList<>();
    /**
     * Raw web service result for the client; reassigned in onCreateView and again when
     * onActivityResult reloads from the server.
     */
    public static ArrayList<Antecedent> Antecedentdemandes = new ArrayList<>();
    /**
     * Coded antecedents (non-empty designation, family other than FA02). Each is shown by
     * antecedentAdapter, handed to the search activity and sent by code on save.
     */
    public static ArrayList<Antecedent>  ListAntecedent= new ArrayList<>();
    /**
     * Coded allergies (family FA02 with a non-empty designation), used the same way as
     * ListAntecedent.
     */
    public static ArrayList<Antecedent>  ListAllergie= new ArrayList<>();
    AntecedentRechercheAdapter antecedentRechercheAdapter  ;
    AntecedentAdapter allergieAdapter  ;
    AntecedentAdapter antecedentAdapter  ;
    ArrayList<Medecin> medecins = new ArrayList<>();
    Medecin medecinSelected = new Medecin();
    String mSearchString;
    String optionVersion;
    /**
     * Static chip groups assigned in setupView; onDestroyView nulls them only when they still
     * belong to this fragment's view.
     */
    static  ChipGroup chipsAntecedent ;
    static  ChipGroup chipsAllergie ;
    LinearLayout container0;
    LinearLayout container2;
    ParamAndroidDAO paramAndroidDAO;
    EditText edtautreantece;
    EditText edtautrellaergie;
    EditText edtNotes;
    ScrollView scrollView;
    RecyclerView rvAntecedent;
    RecyclerView rvallergie;
    SegmentedGroup segmentedButtonType;
    ClientDAO clientDAO;
    Client client = new Client();
    Gson gson = new Gson();
    ImageView btnAddantecedent;
    ImageView btnAddallergie;
    ImageView btnplusautreanteceeent;
    ImageView btnplusautrallergie;
    Button btnAnnuler;
    LinearLayout buttonTrait;
    String autreallergie;
    String autreantecedent;
    boolean userConnectedIsMedecin;
    View view;

    /**
     * Chips whose text is sent as free text on save. A chip may sit here without being in the chip
     * group or the text list when its text is blank.
     */
    List<Chip> listchipanteceden=new ArrayList<>();
    List<Chip> listchipallergie=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Accumulate free-text observations, each followed by ";", from entries whose designation
        // is empty.
        autreallergie = "";
        autreantecedent = "";
        clientDAO = new ClientDAO(getActivity());
        // The client's identifiant is the key for the web service fetch below.
        client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
        view = inflater.inflate(R.layout.med_addantecedent_layout, container, false);
        // These lists are static or survive from a previous view, so stale entries would otherwise
        // be displayed and saved twice.
        Antecedentdemandes.clear();
        ListAllergie.clear();
        AntecedentchipList.clear();
        AllergieChipList.clear();
        ListAntecedent.clear();
        listchipanteceden.clear();
        listchipallergie.clear();
        // True only when the user has a non-empty doctor code and a nature of "Médecin" (case
        // ignored). It must be set before setupView, which reads it.
        if(!(DossierActivity.user.getCodeMed().length()>0 && DossierActivity.user.getNature_user_DS().equalsIgnoreCase("Médecin"))) {
            userConnectedIsMedecin = false;
        }else{
            userConnectedIsMedecin = true;
        }
        // Must run before the loop, which adds chips to chipsAntecedent and chipsAllergie.
        setupView(view);
        Antecedentdemandes = WebServiceMedecinEventsService.GetAntecedentAllergieByIdentifiant (client.getIdentifiant());
        for (int j = 0; j < Antecedentdemandes.size(); j++) {
            // Entries with code A000 or A255 are skipped entirely, in both branches.
            if(!Antecedentdemandes.get(j).getcodeAntecdent().equals("A000") && !Antecedentdemandes.get(j).getcodeAntecdent().equals("A255")){
                Chip chip;
                // Family FA02 goes to allergies and any other family to antecedents; an empty
                // designation marks a free-text entry whose observation becomes a chip.
                if (Antecedentdemandes.get(j).getcodeFamille().equals("FA02")) {
                    if (Antecedentdemandes.get(j).getdesignation().equals("")) {
                        autreallergie  += Antecedentdemandes.get(j).getobservation()+";";
                        // The chip is tracked even when its observation is blank, though then it
                        // is not displayed. An observation of "  " is not shown but still adds "
                        // ;" to the allergy text sent on save.
                        chip = addNewChip("Allergie", Antecedentdemandes.get(j).getobservation());
                        listchipallergie.add(chip);
                        if (!Antecedentdemandes.get(j).getobservation().trim().equals("")) {
                            chipsAllergie.addView(chip);
                            AllergieChipList.add(chip.getText().toString());
                        }

                    } else {
                        ListAllergie.add(Antecedentdemandes.get(j));
                    }
                } else {
                    // Created before the designation check, so a coded antecedent also gets a chip
                    // that is never used.
                    chip = addNewChip("Antecedent", Antecedentdemandes.get(j).getobservation());
                    if (Antecedentdemandes.get(j).getdesignation().equals("")) {
                        autreantecedent  += Antecedentdemandes.get(j).getobservation()+";";
                        listchipanteceden.add(chip);
                        if (!Antecedentdemandes.get(j).getobservation().trim().equals("")) {
                            chipsAntecedent.addView(chip);
                            AntecedentchipList.add(chip.getText().toString());
                        }
                    } else {
                        ListAntecedent.add(Antecedentdemandes.get(j));
                    }
                }
            }
        }
        paramAndroidDAO = new ParamAndroidDAO(getActivity());
        Log.d("chipsAntecedent",listchipanteceden.toString());
        optionVersion = DossierSoinWSService.GetOptionVersionByCode("1");
        getListantecedent();
        getListantAlergie();
        Log.d("meddde", "onCreateView: "+DossierActivity.user.toString());
        // Cancel and save share one listener class, told apart by the index 0 or 1; each listener
        // is handed this fragment.
        btnAnnuler.setOnClickListener(new AddAntecendentClickListener(this,0));
        btnAddantecedent.setOnClickListener(new FieldActionClickListener(0,this));
        btnAddallergie.setOnClickListener(new RouterClickListener(3,this));
        btnplusautreanteceeent.setOnClickListener(new ClickDispatcher(3,this));
        btnplusautrallergie.setOnClickListener(new SwitchClickListener(3,this));
        view.findViewById(R.id.img_save).setOnClickListener(new AddAntecendentClickListener(this,1));
        return view;
    }

    /**
     * Each static helper forwards to an instance method. Only saveAntecedents uses the view,
     * because enregistrer disables the clicked control.
     */
    public static void launchAntecedentSearch(AddAntecendentFragment fragment, View view) {
        fragment.startActivityForResult();
    }
    public static void addAntecedentFromText(AddAntecendentFragment fragment, View view) {
        fragment.AjoutdansChip();
    }
    public static void saveAntecedents(AddAntecendentFragment fragment, View view) {
        fragment.enregistrer(view);
    }
    public static void showAntecedentFragment(AddAntecendentFragment fragment, View view) {
        fragment.showFragmentAntecedent();
    }

    public static void launchAllergieSearch(AddAntecendentFragment fragment, View view) {
        fragment.startActivityForAllergie();
    }
    public static void addAllergieFromText(AddAntecendentFragment fragment, View view) {
        fragment.AjoutdansChipallergie();
    }

    /**
     * Builds a closable chip but does not add it to a group or list; callers do that. Any type
     * other than "Antecedent" (case ignored) is treated as an allergy when the chip is closed.
     */
    public   Chip addNewChip( String type,String name) {
        Chip chip = new Chip(getContext(), null);
        chip.setText(name);
        chip.setCloseIconVisible(true);
        // The text lists drop the first entry with this text (ignoring case); the chip lists drop
        // this chip itself.
        chip.setOnCloseIconClickListener(view -> {
            if(type.equalsIgnoreCase("Antecedent")) {
                chipsAntecedent.removeView(chip);
                String val = chip.getText().toString();
                for(int h= 0;h<AntecedentchipList.size();h++)
                {
                    if(AntecedentchipList.get(h).equalsIgnoreCase(val))
                    {
                        AntecedentchipList.remove(h);
                        break;
                    }
                }

                for(int h= 0;h<listchipanteceden.size();h++)
                {
                    // Compared by identity, so of two chips with the same text only the closed one
                    // is dropped, while the text list drops the first equal text.
                    if(listchipanteceden.get(h) == chip)
                    {
                        listchipanteceden.remove(h);
                        break;
                    }
                }
            }else{
                chipsAllergie.removeView(chip);
                String val = chip.getText().toString();
                for(int h= 0;h<AllergieChipList.size();h++)
                {
                    if(AllergieChipList.get(h).equalsIgnoreCase(val))
                    {
                        AllergieChipList.remove(h);
                        break;
                    }
                }
                for(int h= 0;h<listchipallergie.size();h++)
                {
                    if(listchipallergie.get(h) == chip)
                    {
                        listchipallergie.remove(h);
                        break;
                    }
                }
            }
        });
        return chip;
    }


    /**
     * The clicked view stays disabled for the whole synchronous web call and is enabled again
     * after either outcome.
     */
    public void enregistrer(View v) {
        v.setEnabled(false);
        String texteAntecedent = "";
        String codesAntecedent = "";
        String designationsAntecedent = "";
        for (Antecedent antecedent : ListAntecedent) {
            // Codes end with ";" and designations with ","; the trailing separator is stripped
            // from the codes below and kept in the designations.
            codesAntecedent = codesAntecedent + antecedent.getcodeAntecdent() + ";";
            designationsAntecedent = designationsAntecedent + antecedent.getdesignation() + ",";
        }
        String texteAllergie = "";
        String codesAllergie = "";
        String designationsAllergie = "";
        for (Antecedent antecedent : ListAllergie) {
            codesAllergie = codesAllergie + antecedent.getcodeAntecdent() + ";";
            designationsAllergie = designationsAllergie + antecedent.getdesignation() + ",";
        }
        String autreantec = "";
        // Free text is every tracked chip followed by ";", then the trimmed edit text with no
        // separator, so typed but unadded text is also saved. Chips "asthme" and "HTA" with field
        // " diabète " give "asthme;HTA;diabète".
        for(int i = 0 ; i<listchipanteceden.size();i++){
            Chip chip = listchipanteceden.get(i);
            autreantec  += chip.getText().toString()+";";
        }
        String autrallerg = "";
        for(int i = 0 ; i<listchipallergie.size();i++){
            Chip chip = listchipallergie.get(i);
            autrallerg  += chip.getText().toString()+";";
        }

        autreantec += edtautreantece.getText().toString().trim();
        autrallerg += edtautrellaergie.getText().toString().trim();
        Log.d("AUTREANTEC2D", autreantec);
        Log.d("ALERGIEEEEE", autrallerg);
        // The trailing ";" is cut only when the string is longer than 2 characters; "A12;" becomes
        // "A12", and an empty list sends "".
        String result = DossierSoinWSService.addAntecedentAllergie(
                codesAntecedent.length() > 2 ? codesAntecedent.substring(0, codesAntecedent.length() - 1) : "",
                codesAllergie.length() > 2 ? codesAllergie.substring(0, codesAllergie.length() - 1) : "",
                DossierActivity.numDoss, DossierActivity.user.getUserName(),autreantec,autrallerg);

        // Success is detected by the response containing "true"; any other response text is shown
        // as the error message.
        if (result.contains("true")) {
            Alerte.getAlerte(getActivity(), true, "L'action est effectuée avec succès");
            Antecedentdemandes.clear();
            // Both summaries become comma lists. Designations "HTA," plus free text
            // "asthme;diabète" give "HTA,asthme,diabète"; semicolons inside designations are
            // turned into commas too.
            texteAntecedent = designationsAntecedent.replace(";", ",") + autreantec.replace(";", ",");
            texteAllergie = designationsAllergie.replace(";", ",") + autrallerg.replace(";", ",");
            FirstDossierFragment.setAntecedentAllergie(texteAntecedent, texteAllergie );
            showFragmentAntecedent();
        } else {
            Alerte.getAlerte(getActivity(), false, result);
        }
        v.setEnabled(true);
    }

    public void getListantAlergie() {
        // The adapter wraps the static list itself, and each call builds a new adapter, which is
        // how onActivityResult refreshes the display after changing the lists.
        allergieAdapter = new AntecedentAdapter(this.ListAllergie,getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvallergie.setLayoutManager(llm);
        rvallergie.setItemAnimator(new DefaultItemAnimator());
        rvallergie.setAdapter(allergieAdapter);
    }

    public void getListantecedent() {
        antecedentAdapter = new AntecedentAdapter(this.ListAntecedent,getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        rvAntecedent.setLayoutManager(llm);
        rvAntecedent.setItemAnimator(new DefaultItemAnimator());
        rvAntecedent.setAdapter(antecedentAdapter);
    }

    /**
     * Looks up the layout's views, stores the chip groups in the static fields and hides the
     * activity's add-event button. For a doctor, view_2 is collapsed to zero height.
     */
    public void setupView(View view) {
        chipsAntecedent = view.findViewById(R.id.chips_atecedents);
        chipsAllergie = view.findViewById(R.id.chips_Alergie);
        DossierActivity.btnAjoutEven.setVisibility(View.INVISIBLE);
        container0 = view.findViewById(R.id.container_0);
        edtautreantece = view.findViewById(R.id.edt_atecedents);
        edtautrellaergie = view.findViewById(R.id.edt_Alergie);
        container2 = view.findViewById(R.id.container_2);
        scrollView = view.findViewById(R.id.container_scroll);
        buttonTrait = view.findViewById(R.id.ll_button_trait);
        btnAddantecedent = view.findViewById(R.id.btnchipatau);
        btnAddallergie = view.findViewById(R.id.btnchipalau);
        btnplusautreanteceeent = view.findViewById(R.id.btn_plus_atecdent);
        btnplusautrallergie = view.findViewById(R.id.btn_plus_alerg);
        btnAnnuler = view.findViewById(R.id.btn_annuler);
        rvAntecedent = (RecyclerView) view.findViewById(R.id.rv_atecedents);
        rvallergie = (RecyclerView) view.findViewById(R.id.rv_Alergie);
        edtNotes = view.findViewById(R.id.edt_Notes);
        segmentedButtonType = view.findViewById(R.id.segmented_type);
        chipsAntecedent.setEnabled(true);
        chipsAntecedent.setFocusable(false);

        if(userConnectedIsMedecin) {
            View line3 = view.findViewById(R.id.view_2);
            line3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, 0));
        }
    }

    /**
     * Replaces this fragment with DossierFragment, passing on the same arguments. Any exception,
     * such as a host that is not a DossierActivity, is only printed, and this fragment stays on
     * screen.
     */
    public void showFragmentAntecedent() {

        try {
            ((DossierActivity) getActivity()).showFragment(getArguments(), new DossierFragment());

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Both searches use request code 200, so onActivityResult tells them apart by the returned
     * "mode" extra. The current list goes along as a serializable extra.
     */
    public void startActivityForAllergie() {
        Intent intent = new Intent(getActivity(), RechercheAllergieActivity.class);
        intent.putExtra("Antecedentdemandes", ListAllergie);
        startActivityForResult(intent, 200);
    }

    public void startActivityForResult() {
        Intent intent = new Intent(getActivity(), RechercheAntecedentActivity.class);
        intent.putExtra("Antecedentdemandes", ListAntecedent);
        startActivityForResult(intent, 200);
    }


    /**
     * Only an exactly empty field is refused, so whitespace-only text still becomes a chip.
     */
    public void AjoutdansChip() {
        if (!edtautreantece.getText().toString().equals("")) {
            Chip chip = addNewChip("Antecedent", edtautreantece.getText().toString());
            chipsAntecedent.addView(chip);
            AntecedentchipList.add(chip.getText().toString());
            listchipanteceden.add(chip);
            edtautreantece.setText("");

        }
        // Focus is requested 50 ms later on the UI thread's looper, so it runs after the current
        // click has been handled.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                edtautreantece.requestFocus();
            }
        }, 50);
    }

    /**
     * Same as AjoutdansChip, for the allergy field, group and lists.
     */
    public void AjoutdansChipallergie() {
        if (!edtautrellaergie.getText().toString().equals("")) {
            Chip chip = addNewChip("Allergie", edtautrellaergie.getText().toString());
            chipsAllergie.addView(chip);
            AllergieChipList.add(chip.getText().toString());
            listchipallergie.add(chip);
            edtautrellaergie.setText("");

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                edtautrellaergie.requestFocus();
            }
        }, 50);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Mode "10" appends the pick to antecedents and "12" to allergies; any other mode reloads
        // both coded lists from the server.
        if (requestCode == 200) {
            if (resultCode == Activity.RESULT_OK) {
                Antecedent selectedAntecedent = (Antecedent) data.getSerializableExtra("antecedentselect");
                String typeOpen = data.getStringExtra("mode");
                if (typeOpen.equalsIgnoreCase("10")) {
                    ListAntecedent.add(selectedAntecedent);
                } else if (typeOpen.equalsIgnoreCase("12")) {
                    ListAllergie.add(selectedAntecedent);
                } else {
                    // The reload clears ListAntecedent and ListAllergie first and skips free-text
                    // entries, which are shown as chips.
                    ListAntecedent.clear();
                    ListAllergie.clear();
                    Antecedentdemandes = WebServiceMedecinEventsService.GetAntecedentAllergieByIdentifiant(client.getIdentifiant());
                    for (int j = 0; j < Antecedentdemandes.size(); j++) {
                        // Besides skipping A000 and A255, the reload keeps only coded entries.
                        // Both inner branches add to the same list, so family FA02 alone decides
                        // allergy versus antecedent.
                        if(!Antecedentdemandes.get(j).getcodeAntecdent().equals("A000") && !Antecedentdemandes.get(j).getcodeAntecdent().equals("A255") && !Antecedentdemandes.get(j).getdesignation().equals("")){
                            if (Antecedentdemandes.get(j).getcodeFamille().equals("FA02")) {
                                if (Antecedentdemandes.get(j).getcodeAntecdent().toUpperCase().equals("ALER")) {
                                    ListAllergie.add(Antecedentdemandes.get(j));
                                } else {
                                    ListAllergie.add(Antecedentdemandes.get(j));
                                }
                            } else {
                                if (Antecedentdemandes.get(j).getcodeFamille().toUpperCase().equals("AUTR")) {
                                    ListAntecedent.add(Antecedentdemandes.get(j));
                                } else {
                                    ListAntecedent.add(Antecedentdemandes.get(j));
                                }
                            }
                        }

                    }
                }
                // Rebinding builds new adapters over the updated lists; this runs for every
                // RESULT_OK outcome.
                getListantecedent();
                getListantAlergie();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A newer instance may already have replaced the static groups in its setupView; the check
        // keeps this view's teardown from clearing them. The allergy group is cleared on the same
        // check.
        if (view != null && chipsAntecedent == view.findViewById(R.id.chips_atecedents)) {
            chipsAntecedent = null;
            chipsAllergie = null;
        }
    }

}
