/*
 * Lets the user pick extra services for the current patient file, set a quantity for each, and
 * bill them after signing in again. onCreateView loads the service catalogue and the extras
 * already billed under type "EX" from the web service. It fills the spinner from the catalogue and
 * the lower list from the billed extras. Picking a spinner entry opens showPopup, which appends
 * the service to listExtraSelected. The validate button opens alert(); a successful sign-in calls
 * addExtra, which sends the selection and then clears it and reloads the billed list.
 */
package com.ixsalin.clinisys.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.PrestationAdapter;
import com.ixsalin.clinisys.adapter.PrestationExtraAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Listcodelibelleqte;
import com.ixsalin.clinisys.service.Prestation;
import com.ixsalin.clinisys.service.PrestationExtra;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.SearchableSpinner;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import java.util.ArrayList;

import com.ixsalin.clinisys.utils.ErrorLogger;
import androidx.recyclerview.widget.DefaultItemAnimator;
import net.cachapa.expandablelayout.ExpandableLayout;

public class ExtraFragment extends Fragment {
    SearchableSpinner spnExtra;
    RecyclerView rvExtra, rvListExtra;
    ExpandableLayout expandableAjoutExtra, expandableListExtra;
    Button btnValider;
    TextView txtAjoutExtra, txtListExtra;
    ArrayAdapter spinnerArrayAdapter;
    /**
     * Services chosen but not yet sent. Each entry is the same Prestation object held in the
     * catalogue list, with its quantity stored as typed text. The list is emptied only after the
     * server answers "true".
     */
    ArrayList<Prestation> listExtraSelected = new ArrayList<>();
    Client client;
    User user;
    /**
     * Replaced by the object returned from each sign-in attempt in alert().
     */
    Authentification authentification = new Authentification();

    /**
     * Static entry point used by the button listener; it only forwards to alert().
     */
    public static void showAuthDialog(ExtraFragment fragment) {
        fragment.alert();
    }

    /**
     * Flips the add section between open and closed, so each tap on its title reverses the last
     * state.
     */
    public void expandAjoutExtra() {
        if (expandableAjoutExtra.isExpanded()) {
            expandableAjoutExtra.setExpanded(false);
        } else {
            expandableAjoutExtra.setExpanded(true);
        }
    }

    public void expandListExtra() {
        if (expandableListExtra.isExpanded()) {
            expandableListExtra.setExpanded(false);
        } else {
            expandableListExtra.setExpanded(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_extra, container, false);

        spnExtra = v.findViewById(R.id.spn_extra);
        rvExtra = v.findViewById(R.id.rv_extra);
        rvListExtra = v.findViewById(R.id.rv_list_extra);
        btnValider = v.findViewById(R.id.btnValider);
        expandableAjoutExtra = v.findViewById(R.id.expandableAjoutExtra);
        txtAjoutExtra = v.findViewById(R.id.txtAjoutExtra);

        expandableListExtra = v.findViewById(R.id.expandableListExtra);
        txtListExtra = v.findViewById(R.id.txtListExtra);
        // Both records come from local storage, keyed by the static dossier number and client code
        // on DossierActivity. addExtra later sends client.getNumDoss(), client.getEtage() and the
        // user's name, so these must be set before the button is used.
        client = new ClientDAO(getActivity()).getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
        user = new UserDAO(getActivity()).getUserActive();

        // The catalogue is used at once to build the spinner, so the call has to return a ready
        // list here.
        ArrayList<Prestation> extras = DossierSoinWSService.getAllPrestationExtra("GetAllExtra");
        Log.d("testExtras", extras.toString());

        // "EX" picks out the extras already billed on this dossier; addExtra runs the same query
        // again after a successful send.
        ArrayList<PrestationExtra> prestationsExtra = DossierSoinWSService.getPrestationAndExtraByNumdossAndTypbon(DossierActivity.numDoss, "EX");
        Log.d("prestationsExtra", prestationsExtra.toString());

        setspnExtra(extras);


        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        rvListExtra.setLayoutManager(mLayoutManager);
        rvListExtra.setItemAnimator(new DefaultItemAnimator());
        rvListExtra.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        PrestationExtraAdapter prestationExtraAdapter = new PrestationExtraAdapter(getActivity(), prestationsExtra);
        rvListExtra.setAdapter(prestationExtraAdapter);


        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection stops here with a message, so the sign-in dialog never opens
                // with nothing to send.
                if (listExtraSelected.size() == 0) {
                    Alerte.getAlerte(getActivity(), Boolean.FALSE, "Veuillez ajouter des extras !");
                } else {
                    showAuthDialog(ExtraFragment.this);
                }
            }
        });

        txtAjoutExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandAjoutExtra();
            }
        });

        txtListExtra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expandListExtra();
            }
        });


        return v;

    }

    /**
     * Builds the sign-in dialog and fills the name field with the name of DossierActivity's user.
     * Only the password has to be typed.
     */
    private void alert() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View alertDialogView = li.inflate(R.layout.activity_authentification, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(alertDialogView);

        builder.setTitle("Authentification");
        builder.setIcon(R.drawable.csys_logo);

        //INITIALISATIONS DES VIEWS
        final EditText edtUser = (EditText) alertDialogView.findViewById(R.id.et_user_alerte);
        edtUser.setText(DossierActivity.user.getUserName());

        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The fields are looked up again inside the click handler, so the values read
                    // are those at the moment "Valider" is pressed.
                    EditText edtUser = (EditText) alertDialogView.findViewById(R.id.et_user_alerte);
                    EditText passwd = (EditText) alertDialogView.findViewById(R.id.et_password_alerte);

                    // The name and password returned by the service overwrite those on this
                    // fragment's user, and that name becomes the sender in addExtra. addExtra runs
                    // only when both are non-empty. A null return throws NullPointerException at
                    // getUserName, which lands in the catch along with any other failure, such as
                    // a bad quantity in addExtra.
                    authentification = DossierSoinWSService.GetAuthentification(edtUser.getText().toString(), passwd.getText().toString());
                    ExtraFragment.this.user.setUserName(authentification.getUserName());
                    ExtraFragment.this.user.setPassWord(authentification.getPassWord());
                    if (!ExtraFragment.this.user.getUserName().equals("") && !ExtraFragment.this.user.getPassWord().equals("")) {
                        addExtra();
                    }
                } catch (Exception e) {
                    Alerte.getAlerte(getActivity(), Boolean.FALSE, "Erreur de Saisie !");
                    MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                }

            }
        });

        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Turns each selected service into a code, label and quantity line for the billing call.
     * Services with a quantity of 0 or less are left out: quantities "2", "0" and "5" give two
     * lines, with 2 and 5. A non-numeric quantity throws NumberFormatException out of parseInt,
     * which the caller's catch in alert() reports.
     */
    public void addExtra() {
        ArrayList<Listcodelibelleqte> listcodelibelleqtes = new ArrayList<Listcodelibelleqte>();
        for (int i = 0; i < listExtraSelected.size(); i++) {
            if (Integer.parseInt(listExtraSelected.get(i).getQuantite()) > 0) {
                Listcodelibelleqte listcodelibelleqte = new Listcodelibelleqte();
                listcodelibelleqte.setCod(listExtraSelected.get(i).getNumSer());
                listcodelibelleqte.setLibelle(listExtraSelected.get(i).getDesSer());
                listcodelibelleqte.setNumTr("");
                listcodelibelleqte.setQte(Integer.parseInt(listExtraSelected.get(i).getQuantite()));
                listcodelibelleqtes.add(listcodelibelleqte);
            }
        }

        // The bill goes out with the dossier number, the client's floor, the name of the user who
        // just signed in, and type "EX".
        String result = DossierSoinWSService.ajoutFacturePrestation(client.getNumDoss(),
                listcodelibelleqtes,
                client.getEtage(),
                user.getUserName(), "EX");

        // "true" (in any case) counts as success. The selection is then cleared and shown empty,
        // and the billed list is fetched again so the new lines appear. "false" shows a generic
        // failure, and any other text is shown to the user as it stands.
        if (result.equalsIgnoreCase("true")) {
            Alerte.getAlerte(getActivity(), Boolean.TRUE, "Ajout effectué avec succès");
            listExtraSelected.clear();
            rvExtra.setAdapter(new PrestationAdapter(getActivity(), listExtraSelected));
            ArrayList<PrestationExtra> prestationsExtra = DossierSoinWSService.getPrestationAndExtraByNumdossAndTypbon(DossierActivity.numDoss, "EX");
            rvListExtra.setAdapter(new PrestationExtraAdapter(getActivity(), prestationsExtra));
        } else if (result.equalsIgnoreCase("false")) {
            Alerte.getAlerte(getActivity(), Boolean.FALSE, "Ehec d'envoi");
        } else {
            Alerte.getAlerte(getActivity(), Boolean.FALSE, result);
        }

    }

    //FUNCTION SPN
    public Boolean findIfExist(ArrayList<Prestation> list, String chaine) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getNumSer().equalsIgnoreCase(chaine)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Spinner row 0 is a blank entry, and row p shows extras.get(p - 1). For example, row 3 shows
     * the third catalogue item, and its text is the service number, " | ", then its label.
     */
    public void setspnExtra(final ArrayList<Prestation> extras) {
        spnExtra.setTitle("Extras : ");
        spnExtra.setPositiveButton("Fermer");
        final ArrayList<String> array = new ArrayList<>();
        array.add("");
        for (int i = 0; i < extras.size(); i++) {
            array.add(extras.get(i).getNumSer() + " | " + extras.get(i).getDesSer());
        }
        spinnerArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, array);
        spnExtra.setAdapter(spinnerArrayAdapter);
        spnExtra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Row 0 is ignored. Each path below calls setSelection(0), and that reset selects
                // the blank row rather than a service, so it does not open a new popup.
                if (position > 0) {
                    try {
                        if (!findIfExist(listExtraSelected, extras.get(position - 1).getNumSer())) {
                            showPopup(extras, position);
                        } else {
                            // Going back to the blank row lets the same service be picked again
                            // later. Android only reports a selection when the position changes.
                            spnExtra.setSelection(0);
                            Alerte.getAlerte(getActivity(), Boolean.FALSE, "La prestation existe déja !");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }


    /**
     * Asks for the quantity of the service shown at spinner row position, which is catalogue index
     * position - 1. The service is added only if the field is not empty.
     */
    public void showPopup(final ArrayList<Prestation> prestations, final int position) {
        LayoutInflater li = LayoutInflater.from(getActivity());
        View alertDialogView = li.inflate(R.layout.activity_popup, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(alertDialogView);

        builder.setTitle(prestations.get(position - 1).getDesSer());

        final EditText edtQte = alertDialogView.findViewById(R.id.edt_quantite);

        builder.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (edtQte.getText().toString().isEmpty()) {
                    Alerte.getAlerte(getActivity(), Boolean.FALSE, "Veuillez saisir la quantité !");
                    spnExtra.setSelection(0);
                } else {
                    // The quantity is written onto the catalogue object itself, and that object is
                    // what goes into the selection. It is later parsed as an integer in addExtra.
                    prestations.get(position - 1).setQuantite(edtQte.getText().toString());
                    listExtraSelected.add(prestations.get(position - 1));

                    RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
                    rvExtra.setLayoutManager(mLayoutManager);
                    rvExtra.setItemAnimator(new DefaultItemAnimator());
                    // The list gets a new layout manager on each addition, but the divider is
                    // added only once, so dividers don't pile up.
                    if (rvExtra.getItemDecorationCount() == 0) {
                        rvExtra.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
                    }
                    // A new adapter is built over the same shared list each time, which shows the
                    // latest addition.
                    rvExtra.setAdapter(new PrestationAdapter(getActivity(), listExtraSelected));
                    spnExtra.setSelection(0);

                    Log.d("listExtraSelected", listExtraSelected.toString());
                }
            }
        });


        builder.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancelling only resets the spinner, and nothing is added.
                spnExtra.setSelection(0);
            }
        });

        builder.show();

    }

}
