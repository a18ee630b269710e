/*
 * Shows the lab exams of one patient file as a list and opens the PDF popup or the comparison
 * screen from it. onCreateView reads "numDoss" and "codCli" from the fragment arguments. When the
 * server is reachable and DossierActivity has finished loading, it fetches the exams from the web
 * service and replaces the local cache with them. Otherwise it reads the exams from the local
 * cache. It relies on static state in DossierActivity (clinic, user, patient fields and the
 * nbrLabo counter view), so that activity must be set up before this view is created.
 */
package com.ixsalin.clinisys.fragment;

import com.google.gson.Gson;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.ComparatifLaboDatatble;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.LaboPopActivity;
import com.ixsalin.clinisys.adapter.LaboAdapter;
import com.ixsalin.clinisys.dao.LaboDAO;
import com.ixsalin.clinisys.service.Labo;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

public class LaboFragment extends Fragment {
    /**
     * Rows bound to the list adapter. Item clicks index into this list, so it must stay the same
     * list the adapter was built with.
     */
    ArrayList<Labo> labosList = new ArrayList<>();
    ListView lv;
    Gson gson = new Gson();
    LaboDAO laboDAO;
    LaboAdapter laboAdapter;
    Bundle args;
    ArrayList<String> pdfsListimage = new ArrayList<>();
    Button btncomparatif;
    View view;
    public LaboFragment() {


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_labo, container, false);
        lv = (ListView) view.findViewById(R.id.listViewLabo);
        btncomparatif=view.findViewById(R.id.btn_comparatif);
        // The comparison button is hidden only for the clinic code "MOCK01"; every other clinic
        // keeps it unless the exam list comes back empty.
        if (DossierActivity.clinique.codCli.equalsIgnoreCase("MOCK01")){
            btncomparatif.setVisibility(View.GONE);
        }
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        args = getArguments();
        // Without arguments nothing is loaded and no listeners are set, so the list stays empty
        // and the comparison button does nothing.
        if (args != null) {
            laboDAO = new LaboDAO(getActivity().getBaseContext());
            // Online path: fetch from the server, then refresh the cache. Offline path: use only
            // the cache, leaving the counter and the button as they are.
            if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user)) && DossierActivity.dossierIsFinishLoading) {
                WebServiceMedecinEventsService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                labosList = WebServiceMedecinEventsService.findAllLaboByNumDossier(args.getString("numDoss"), args.getString("codCli"));
                Log.d("laboLog", labosList + "");
                // Deleting before adding leaves the cache holding only the rows just fetched for
                // this file and clinic, with no duplicates from an earlier load.
                laboDAO.deleteLaboByNumDossAndCodCli(args.getString("numDoss"), args.getString("codCli"));
                laboDAO.addListLabo(labosList);
                if(labosList.size()>0){
                    int nbrPdf = 0;
                    // Counts the exams whose PDF flag reads "true" in any case.
                    for(int i=0 ; i<labosList.size(); i++){
                        if(labosList.get(i).getContenuePDF().toUpperCase().equals("TRUE")){
                            nbrPdf++;
                        }
                    }
                    // Shows exams with a PDF over all exams, e.g. 2 of 5 having a PDF gives "2/5".
                    DossierActivity.nbrLabo.setText(nbrPdf + "" +"/"+labosList.size());
                    DossierActivity.nbrLabo.setVisibility(View.VISIBLE);
                }else{
                    // An empty server result hides both the counter and the comparison button.
                    DossierActivity.nbrLabo.setVisibility(View.INVISIBLE);
                    btncomparatif.setVisibility(View.INVISIBLE);
                }
            } else {
                labosList = laboDAO.getAllLaboByNumDossAndCodCli(args.getString("numDoss"), args.getString("codCli"));
            }
            btncomparatif.setOnClickListener(view -> onComparatifClicked(view));
            laboAdapter = new LaboAdapter(getActivity().getBaseContext(), R.layout.list_item_labo, labosList);
            lv.setAdapter(laboAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only a flag equal to "true" in any case opens the PDF popup. Anything else
                    // shows the toast.
                    if (labosList.get(position).getContenuePDF().equalsIgnoreCase("true")) {
                        try {
                            Intent intent = new Intent(getActivity(), LaboPopActivity.class);
                            // The popup gets the exam's admission number as "numDemande" and the
                            // clicked row index as "position", plus the patient fields from
                            // DossierActivity.
                            intent.putExtra("numDemande", labosList.get(position).getNumAdmission());
                            intent.putExtra("numDoss", DossierActivity.numDoss);
                            intent.putExtra("nomCli", DossierActivity.nomCli);
                            intent.putExtra("idenCli", DossierActivity.idenCli);
                            intent.putExtra("age", DossierActivity.age);
                            intent.putExtra("nature", DossierActivity.nature);
                            intent.putExtra("Icon", DossierActivity.Icon);
                            intent.putExtra("codCli", DossierActivity.codCli);
                            intent.putExtra("position", position);
                            startActivity(intent);
                        }catch (Exception e){
                            // A failure to build or start the popup is logged and the click
                            // otherwise does nothing.
                            ErrorLogger.log(e);
                        }
                    }else{
                        Toast.makeText(getActivity(),"Examen ne contient pas de fichier PDF!",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

        return view;
    }
    private void onComparatifClicked(View view) {
        startActivitycomparatif();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
    public void startActivitycomparatif() {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, ComparatifLaboDatatble.class);
        intent.putExtra("NumDoss", DossierActivity.numDoss);
        // Request code 200 tags this launch for any result returned to the fragment.
        startActivityForResult(intent, 200);

    }
}
