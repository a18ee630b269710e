package com.ixsalin.clinisys.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.EntreeAdapter;
import com.ixsalin.clinisys.adapter.VListTraitementSwipeAdapter;
import com.ixsalin.clinisys.service.Aerosol;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Heure;
import com.ixsalin.clinisys.service.Traitement;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.google.android.material.chip.ChipGroup;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Views, lists and selection state live in static fields so the public static methods can rebuild
 * or reset the form without a fragment instance. They act on whichever views were last assigned to
 * these fields.
 */
public class PlanificationFragment extends Fragment {

    /**
     * Index into vListTraitementListSelected of the row being edited. The cancel methods set it to
     * -1 when returning to add mode.
     */
    public static int vListTraitementSelected;
    public static String modeType, heureActuelle;
    public static ArrayList<VListTraitement> vListTraitementListSelected;
    public static ArrayList<Heure> listHeureSelected;
    public static AutoCompleteTextView spnDosePousse, txt_a_prendrePousse;
    public static Spinner spnUnitePousse, spnVoiePousse;
    public static SearchableSpinner spnMedecinPousse;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterEntree, vListTraitementSwipeAdapterSotie, vListTraitementSwipeAdapterSurv, vListTraitementSwipeAdapterTrait, vListTraitementSwipeAdapterPousse, vListTraitementSwipeAdapterSang, vListTraitementSwipeAdapterReg, vListTraitementSwipeAdapterAerosol;
    static ImageView btnMenu;
    static Button btnValider, btnAnnuler, btnArreter, btnValiderAddAerosol, btnValiderSang, btnValiderReg, btnValiderPousse, btnAnnulerPousse, btnValiderTrait, btnAnnulerTrait, btnAnnulerReg;
    static TextView txtTitle, txtTitleAction, txtTitleActionAddAerosol, txtTitleActionSang, txtTitleActionRegime, txtTitleActionPousse, txtTitleActionTrait;
    static SearchableSpinner spnDesignation;
    static SearchableSpinner spnAddAerosol;
    static EditText txtObservationSang, txtObservationReg, txtObservationPousse, txtPendantPousse, txtPosologiePousse;
    static ChipGroup chipsRepas;
    static ArrayList<String> repasList;
    static ArrayList<Traitement> traitementList;
    static EntreeAdapter entreeAdapter;
    static ArrayList<Aerosol> aerosols;
    ArrayList<VListTraitement> list;
    Authentification authentification = new Authentification();
    Clinique clinique = new Clinique();
    User user = new User();
    String codePosologie = "";

    /**
     * Rebuilds the aerosol list from the web service. Index 0 is always an empty Aerosol, so the
     * spinner can show a blank first choice. In read-only mode vListTraitementSelected must be a
     * valid index, because the row's posologie code picks the selection.
     */
    public static void getAerosol(Boolean editable, Context context) {
        System.gc();
        aerosols.clear();
        ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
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
            String code = vListTraitementListSelected.get(vListTraitementSelected).getCodePosologie();
            // Stays -1 when no aerosol code matches, case-insensitively. In that case the spinner
            // keeps its default selection instead of pointing at a wrong entry.
            int position = -1;
            for (int i = 0; i < aerosols.size(); i++) {
                if (aerosols.get(i).getCode().equalsIgnoreCase(code)) {
                    position = i;
                    break;
                }
            }
            if (position != -1)
                spnAddAerosol.setSelection(position);
            spnAddAerosol.setEnabled(false);
            spnAddAerosol.setClickable(false);
        }
    }

    /**
     * Tag 0 marks add mode and tag 1 marks edit mode. The label differs only by a trailing space,
     * so the tag is what tells the two modes apart.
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
     * Same tag convention as getButton: 0 for add, 1 for edit.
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
     * Editable mode refills the designation spinner for the given mode type. Read-only mode shows
     * only the selected row's designation and locks the spinner, the menu button and the title.
     */
    public static void getDesignation(Boolean editable, String modeTypeSelected, Context context) {
        System.gc();
        if (editable) {
            spnDesignation.setEnabled(true);
            spnDesignation.setClickable(true);
            btnMenu.setEnabled(true);
            txtTitle.setEnabled(true);
            traitementList.clear();
            // Empty entry so the spinner can show a blank choice.
            traitementList.add(new Traitement("", "", "", "", "", "", "", ""));
            // Only "G", "1" and "3" fetch items from a web service. "S", "R" and "0" leave just
            // the blank entry and only set modeType. Note that "0" sets it to "G".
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
            Collections.sort(traitementList, new MultiKeyComparator(0));
            // Labels are added in the sorted order of traitementList, so a spinner position is
            // also an index into traitementList.
            ArrayList<String> traitLabelList = new ArrayList<>();
            spnDesignation.setTitle("Choisir : ");
            spnDesignation.setPositiveButton("Fermer");
            for (int h = 0; h < traitementList.size(); h++) {
                traitLabelList.add(traitementList.get(h).getDesignation());
            }
            ArrayAdapter<String> normalAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, traitLabelList);
            spnDesignation.setAdapter(normalAdapter);
        } else {
            // The mode is read from the first row, but the designation comes from the row at
            // vListTraitementSelected. An empty list or a null mode type throws here. The
            // exception is only printed, and the title and modeType keep their previous values.
            try {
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
            // A single entry holding the selected row's designation, shown in a disabled spinner.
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
     * Returns the transfusion form to add mode. Integer.valueOf throws NumberFormatException if
     * heureActuelle is not a plain integer. In that case nothing after the clear runs, and the
     * hour list is left empty.
     */
    public static void annulerVlistraitementActionSang(Context context) {
        try {
            listHeureSelected.clear();
            // Hour selection restarts with a single entry at the current hour.
            listHeureSelected.add(new Heure(Integer.valueOf(heureActuelle), true, false, "", false));
            getPlanificationSang(true, context);
            getButtonSang(true);
            getDesignation(true, modeType, context);
            getHeureDebutSang(true, context);
            // Cleared after getDesignation(true, ...), which does not read the selected row in
            // editable mode. The adapters are notified after this, so they redraw with no row
            // selected.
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
     * Same reset as the transfusion form, plus clearing every syringe-pump input and setting the
     * spinners back to position 0.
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
            spnDosePousse.setText("");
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
     * Unlike the other cancel methods, this one leaves listHeureSelected untouched. It clears the
     * meal chips together with repasList so the two stay in step.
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
     * Resets the aerosol form without notifying any list adapter.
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
     * Asks for credentials before validating a prescription. The user name field is pre-filled
     * with the current DossierActivity user.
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
                    // Fields are read from the inflated dialog view, not from the Activity layout.
                    authentification = DossierSoinWSService.GetAuthentification(userNameField.getText().toString(), passwordField.getText().toString());
                    user.setUserName(authentification.getUserName());
                    user.setPassWord(authentification.getPassWord());
                    // Validation goes ahead only when the response gives both a non-empty user
                    // name and a non-empty password. Otherwise the dialog closes without any
                    // message.
                    if (!user.getUserName().equals("") && !user.getPassWord().equals("")) {
                        callValidationPrescription(PlanificationFragment.this);
                    }

                } catch (Exception e) {
                    Alerte.getAlerte(getActivity(), false, "Erreur de Saisie !");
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

}
