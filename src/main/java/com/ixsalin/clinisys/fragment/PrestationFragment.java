/*
 * Lets the user pick services from a searchable list, give each a quantity, and send them as a
 * "PN" bill for the current patient file after logging in again. onCreateView loads the client,
 * the active user, the full service list and the "PN" items already billed. Picking a spinner
 * entry opens a quantity dialog that adds the service to listPrestSelected and redraws
 * rvPrestation. The validate button opens a login dialog whose success calls addPrestation. A
 * "true" reply from ajoutFacturePrestation clears the pending list and reloads rvListPrest from
 * the server.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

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

import net.cachapa.expandablelayout.ExpandableLayout;

import com.ixsalin.clinisys.utils.ErrorLogger;
import androidx.recyclerview.widget.DefaultItemAnimator;

public class PrestationFragment extends Fragment {

    SearchableSpinner spnPrestation;
    RecyclerView rvPrestation, rvListPrest;
    Button btnValider;
    ExpandableLayout expandableAjoutPrest, expandableListPrest;
    TextView txtAjoutPrest, txtListPrest;
    /**
     * Services picked but not yet sent. They are the same Prestation objects held by the spinner's
     * source list, each carrying the quantity typed for it. The list is emptied only after the
     * server replies "true".
     */
    ArrayList<Prestation> listPrestSelected = new ArrayList<>();
    Client client;
    User user;
    /**
     * Replaced by the reply of each login attempt in alert(). Only its name and password are read.
     */
    Authentification authentification = new Authentification();
    /**
     * Backs spnPrestation. Index 0 holds an empty placeholder, so spinner positions are one ahead
     * of the service list.
     */
    ArrayAdapter spinnerArrayAdapter;

    public PrestationFragment() {
    }

    /**
     * Toggles the add-service panel. txtAjoutPrest's click listener calls it.
     */
    public void expandAjoutPrest() {
        if (expandableAjoutPrest.isExpanded()) {
            expandableAjoutPrest.setExpanded(false);
        } else {
            expandableAjoutPrest.setExpanded(true);
        }
    }

    /**
     * Toggles the panel of services already billed under "PN". txtListPrest's click listener calls
     * it.
     */
    public void expandListPrest() {
        if (expandableListPrest.isExpanded()) {
            expandableListPrest.setExpanded(false);
        } else {
            expandableListPrest.setExpanded(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_prestation, container, false);

        spnPrestation = view.findViewById(R.id.spnPrestation);
        rvPrestation = view.findViewById(R.id.rvPrestation);
        rvListPrest = view.findViewById(R.id.rvListPrest);
        btnValider = view.findViewById(R.id.btnValider);
        expandableAjoutPrest = view.findViewById(R.id.expandableAjoutPrest);
        txtAjoutPrest = view.findViewById(R.id.txtAjoutPrest);
        expandableListPrest = view.findViewById(R.id.expandableListPrest);
        txtListPrest = view.findViewById(R.id.txtListPrest);
        // The static numDoss and codCli of DossierActivity must be set before this view is built.
        // The client supplies the file number and floor sent with the bill.
        client = new ClientDAO(getActivity()).getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
        // The user's name is later replaced by the login reply, and that name is sent with the
        // bill.
        user = new UserDAO(getActivity()).getUserActive();
        // prestations feeds the spinner. prestationsExtra holds the services already recorded for
        // this file under bill type "PN".
        ArrayList<Prestation> prestations = DossierSoinWSService.getAllPrestationExtra("GetAllPrestation");
        Log.d("testPrestation", prestations.toString());
        ArrayList<PrestationExtra> prestationsExtra = DossierSoinWSService.getPrestationAndExtraByNumdossAndTypbon(DossierActivity.numDoss, "PN");
        Log.d("prestationsExtra", prestationsExtra.toString());
        //initialisation spn
        setspnPrestation(prestations);
        //recyclerView setup
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rvListPrest.setLayoutManager(layoutManager);
        rvListPrest.setItemAnimator(new DefaultItemAnimator());
        rvListPrest.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // rvPrestation is not set up here. It gets its layout manager only when showPopup adds the
        // first service.
        rvListPrest.setAdapter(new PrestationExtraAdapter(getActivity(), prestationsExtra));
        //onClick valider btn
        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logging in is only offered once at least one service is pending.
                if (listPrestSelected.size() == 0) {
                    Alerte.getAlerte(getActivity(), false, "Veuillez ajouter des prestations !");
                } else {
                    alert();
                }
            }
        });
        //onClick textview ajout prestation
        txtAjoutPrest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandAjoutPrest();
            }
        });
        //onClick textview liste prestation pn
        txtListPrest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                expandListPrest();
            }
        });
        return view;
    }

    private void alert() {
        View alertDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_auth, null);
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
        alertdialog.setView(alertDialogView);
        alertdialog.setTitle("Authentification");
        alertdialog.setIcon(R.drawable.ic_stethoscope);
        EditText edt = (EditText) alertDialogView.findViewById(R.id.edtUsername);
        // The username is prefilled from DossierActivity's static user, not from this fragment's
        // user field.
        edt.setText(DossierActivity.user.getUserName());
        alertdialog.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Any exception thrown in this block ends in the "Erreur de Saisie" alert. That
                // includes one from addPrestation, such as parseInt failing on a quantity that is
                // not an integer.
                try {
                    EditText edtUsername = (EditText) alertDialogView.findViewById(R.id.edtUsername);
                    EditText edtPass = (EditText) alertDialogView.findViewById(R.id.edtPass);

                    authentification = DossierSoinWSService.GetAuthentification(edtUsername.getText().toString(),
                            edtPass.getText().toString());
                    // The login reply overwrites the fragment's user. Its name is then used as the
                    // author in addPrestation.
                    user.setUserName(authentification.getUserName());
                    user.setPassWord(authentification.getPassWord());
                    // Success is judged only by the reply's name and password both being
                    // non-empty. Otherwise nothing is sent.
                    if (!user.getUserName().equals("") && !user.getPassWord().equals("")) {
                        addPrestation();
                    } else {
                        Alerte.getAlerte(getActivity(), false, "Authentification échouée !");
                    }
                } catch (Exception ex) {
                    Alerte.getAlerte(getActivity(), false, "Erreur de Saisie !");
                    MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                }
            }
        });

        alertdialog.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertdialog.show();
    }

    public void addPrestation() {
        // Turns pending services into the payload. Only entries whose quantity parses to more than
        // zero are kept. For quantities "2" and "0", only the first is sent, with qte 2. If every
        // quantity is zero, the service is still called with an empty list.
        ArrayList<Listcodelibelleqte> listcodelibelleqteArrayList = new ArrayList<Listcodelibelleqte>();
        for (int i = 0; i < listPrestSelected.size(); i++) {
            if (Integer.parseInt(listPrestSelected.get(i).getQuantite()) > 0) {
                Listcodelibelleqte listcodelibelleqte = new Listcodelibelleqte();
                listcodelibelleqte.setCod(listPrestSelected.get(i).getNumSer());
                listcodelibelleqte.setLibelle(listPrestSelected.get(i).getDesSer());
                listcodelibelleqte.setNumTr("");
                listcodelibelleqte.setQte(Integer.parseInt(listPrestSelected.get(i).getQuantite()));
                listcodelibelleqteArrayList.add(listcodelibelleqte);
            }
        }
        // Sends the file number, the items, the client's floor, the logged-in name and the fixed
        // bill type "PN". The reply comes back as a string.
        String resultAdd = DossierSoinWSService.ajoutFacturePrestation(client.getNumDoss(), listcodelibelleqteArrayList,
                client.getEtage(), user.getUserName(), "PN");

        // Compared without case. "true" means success, "false" means the sending failed, and any
        // other text gets the generic error alert.
        if (resultAdd.equalsIgnoreCase("true")) {
            // On success the pending list is cleared and rvPrestation is rebound to it, so the
            // added-service list shows empty. The billed list is then fetched again so the new
            // lines appear.
            Alerte.getAlerte(getActivity(), true, "Ajout effectué avec succès");
            //clear list prestation
            listPrestSelected.clear();
            //update recycler prestation
            rvPrestation.setAdapter(new PrestationAdapter(getActivity(), listPrestSelected));
            //update recycler list prestation pn
            ArrayList<PrestationExtra> prestationsExtra = DossierSoinWSService.getPrestationAndExtraByNumdossAndTypbon(DossierActivity.numDoss, "PN");
            rvListPrest.setAdapter(new PrestationExtraAdapter(getActivity(), prestationsExtra));
        } else if (resultAdd.equalsIgnoreCase("false")) {
            // The pending list is kept on failure, so the user can log in and send again.
            Alerte.getAlerte(getActivity(), false, "Ehec d'envoi");
        } else {
            Alerte.getAlerte(getActivity(), false, "Une erreur est survenue veuillez réessayer !");
        }
    }

    /**
     * Linear scan that compares service numbers without case. For example, "a12" is treated as a
     * duplicate of an existing "A12".
     */
    public Boolean findIfExist(ArrayList<Prestation> listPrestSelected, String prestSelectedNSer) {
        for (int i = 0; i < listPrestSelected.size(); i++) {
            if (listPrestSelected.get(i).getNumSer().equalsIgnoreCase(prestSelectedNSer)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Each entry reads "numSer | desSer", after a blank entry at position 0. For example, position
     * 3 maps to prestations.get(2).
     */
    public void setspnPrestation(ArrayList<Prestation> prestations) {
        spnPrestation.setTitle("Prestation : ");
        spnPrestation.setPositiveButton("Fermer");
        ArrayList<String> spinnerArray = new ArrayList<String>();
        spinnerArray.add("");
        for (int i = 0; i < prestations.size(); i++) {
            spinnerArray.add(prestations.get(i).getNumSer() + " | " + prestations.get(i).getDesSer());
        }
        spinnerArrayAdapter = new ArrayAdapter<String>(
                getActivity(), android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spnPrestation.setAdapter(spinnerArrayAdapter);
        spnPrestation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, final int position, long id) {
                // Position 0 is the blank entry. It is also reached when the code resets the
                // spinner, so those resets open no dialog.
                if (position > 0) {
                    try {
                        // A service already pending is refused. The spinner is reset so the same
                        // entry can fire a selection again.
                        if (!findIfExist(listPrestSelected, prestations.get(position - 1).getNumSer())) {
                            showPopup(prestations, position);
                        } else {
                            spnPrestation.setSelection(0);
                            Alerte.getAlerte(getActivity(), false, "La prestation existe déja !");
                        }
                    } catch (Exception e) {
                        // Errors here are only printed. The user gets no alert.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });
    }

    /**
     * position is the spinner position, so the service is always read at position - 1.
     */
    public void showPopup(ArrayList<Prestation> prestations, int position) {
        View alertDialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_qte, null);
        AlertDialog.Builder alertdialog = new AlertDialog.Builder(getActivity());
        alertdialog.setView(alertDialogView);
        alertdialog.setTitle(prestations.get(position - 1).getDesSer());

        final EditText edtQte = (EditText) alertDialogView.findViewById(R.id.edtQte);
        alertdialog.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only an empty field is refused here. Whether the text is a number is checked
                // only when addPrestation parses it.
                if (edtQte.getText().toString().isEmpty()) {
                    Alerte.getAlerte(getActivity(), false, "Veuillez saisir la quantité !");
                    spnPrestation.setSelection(0);
                } else {
                    // Writes the quantity onto the shared Prestation object, which then goes into
                    // the pending list.
                    prestations.get(position - 1).setQuantite(edtQte.getText().toString());
                    listPrestSelected.add(prestations.get(position - 1));
                    // The layout manager and animator are set again on each add. The divider is
                    // guarded, because each extra addItemDecoration would stack another line.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rvPrestation.setLayoutManager(layoutManager);
                    rvPrestation.setItemAnimator(new DefaultItemAnimator());
                    if (rvPrestation.getItemDecorationCount() == 0) {
                        rvPrestation.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
                    }
                    // A new adapter over the same list rebinds the view to show the added service.
                    rvPrestation.setAdapter(new PrestationAdapter(getActivity(), listPrestSelected));
                    // Going back to the blank entry lets the next pick of any entry trigger
                    // onItemSelected. The listener fires only when the selection changes.
                    spnPrestation.setSelection(0);
                    Log.d("listPrestSelected", listPrestSelected.toString());
                }
            }
        });

        // Closing adds nothing and returns the spinner to the empty item.
        alertdialog.setNegativeButton("Fermer", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                spnPrestation.setSelection(0);
            }
        });
        alertdialog.show();
    }
}
