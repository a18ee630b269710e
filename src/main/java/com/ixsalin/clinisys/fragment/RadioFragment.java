/*
 * Shows the radiology exams of one patient file in a list and opens them on tap. onCreateView
 * reads numDoss and codCli from the arguments. When the clinic server answers and DossierActivity
 * reports the file as loaded, it fetches the exams from the web service, replaces the local copy
 * kept through RadioDAO and updates DossierActivity's exam counter; otherwise it reads the local
 * copy. A tap then acts according to DossierActivity.modeRadio. The fragment reads static fields
 * of DossierActivity such as user, clinique and nbrRadio, so those must be set before it is
 * created.
 */
package com.ixsalin.clinisys.fragment;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.RadioPopActivity;
import com.ixsalin.clinisys.adapter.RadioAdapter;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.RadioDAO;
import com.ixsalin.clinisys.service.Radio;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

public class RadioFragment extends Fragment {
    Bundle args;
    ParamAndroidDAO paramAndroidDAO;
    RadioDAO radioDAO;
    ArrayList<Radio> radiosList = new ArrayList<Radio>();
    RadioAdapter radioAdapter;
    ListView lv;
    View view;
    /**
     * Base viewer URL, looked up once in onCreateView under the internal or external code
     * depending on the user's isLocal flag; mode 2 builds study links from it.
     */
    String urlViewer="";
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                       Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.activity_radio, container, false);
        lv =  (ListView) view.findViewById(R.id.list12);
        paramAndroidDAO = new ParamAndroidDAO(getActivity());
        urlViewer= DossierSoinWSService.findByCode(DossierActivity.user.getIsLocal()?"viewerWebInternecsys":"viewerWebExternecsys");
        Log.d("urlvieurw",urlViewer);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        args = getArguments();
        // Without arguments no list, adapter or click listener is set up, and the inflated view is
        // returned empty.
        if (args != null) {
            radioDAO = new RadioDAO(getActivity().getBaseContext());
            // The server path is taken only when the server answers and the file has finished
            // loading; in any other case the exams come from the local table and the counter is
            // left as it was.
            if(OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user) ) && DossierActivity.dossierIsFinishLoading) {
                WebServiceMedecinEventsService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                radiosList =  WebServiceMedecinEventsService.getExamenRadioByNumDoss(args.getString("numDoss"),args.getString("codCli"));
                Log.d("testRAdio",radiosList.toString());
                // Deleting the rows for this file and patient before adding the fresh list keeps
                // the local table equal to the last server answer, so the offline path does not
                // show exams the server no longer returns.
                radioDAO.deleteRadioByNumDossAndCodCli(args.getString("numDoss"),args.getString("codCli"));
                radioDAO.addListRadio(radiosList);

                // The counter shows the exams whose compterendu contains "true" over all exams: 5
                // exams with 2 reports give "2/5". An empty list hides the counter.
                if (radiosList.size() > 0) {
                    DossierActivity.nbrRadio.setVisibility(View.VISIBLE);
                    int nbrC=0;
                    for (int i=0;i<radiosList.size();i++) if(radiosList.get(i).getCompterendu().contains("true")) nbrC=nbrC+1;
                    DossierActivity.nbrRadio.setText(nbrC + "/" + radiosList.size());
                }
                    else DossierActivity.nbrRadio.setVisibility(View.INVISIBLE);
            }else {radiosList = radioDAO.getAllRadioByNumDossAndCodCli(args.getString("numDoss"), args.getString("codCli"));}

            radioAdapter = new RadioAdapter(getActivity().getBaseContext(), R.layout.list_radio_item,radiosList);
            lv.setAdapter(radioAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The three mode checks are separate ifs, so one or none of them runs, and any
                    // other modeRadio value makes a tap do nothing. Mode 0 opens RadioPopActivity
                    // only when compterendu equals "true", passing the exam's observ and code with
                    // patient fields from DossierActivity; otherwise it shows a toast.
                    if(DossierActivity.modeRadio==0) {
                        if(radiosList.get(position).getCompterendu().equals("true")){
                            try {
                                Intent myInt = new Intent(getActivity(), RadioPopActivity.class);
                                myInt.putExtra("observ", radiosList.get(position).getObserv());
                                myInt.putExtra("numDoss", DossierActivity.numDoss);
                                myInt.putExtra("nomCli", DossierActivity.nomCli);
                                myInt.putExtra("idenCli", DossierActivity.idenCli);
                                myInt.putExtra("age", DossierActivity.age);
                                myInt.putExtra("nature", DossierActivity.nature);
                                myInt.putExtra("Icon",DossierActivity.Icon);
                                myInt.putExtra("codeExamen",radiosList.get(position).getCodeExamen());
                                myInt.putExtra("codCli", DossierActivity.codCli);

                                startActivity(myInt);
                            }catch (Exception e){
                                ErrorLogger.log(e);
                            }
                        }else Toast.makeText(getActivity(),"Examen ne contient pas de Compte Rendu!",Toast.LENGTH_SHORT).show();
                    }
                    if(DossierActivity.modeRadio==2){

                        // Mode 2 appends /viewer/ and the exam's study instance to the stored base
                        // URL and hands it to whatever app handles ACTION_VIEW.
                        String urlEtude = urlViewer+"/viewer/"+radiosList.get(position).getStudyinsta();
                        Log.d("urlvieurw2",urlEtude);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(urlEtude));
                        startActivity(i);
                    }
                    if(DossierActivity.modeRadio==3){
                        String inst = radiosList.get(position).getStudyinsta();
                        String url2=urlViewer.split("\\.")[0];
                        // Mode 3 looks up the viewer URL again at click time instead of reusing
                        // urlViewer.
                        String urlEtude = DossierSoinWSService.findByCode(DossierActivity.user.getIsLocal()?"viewerWebInternecsys":"viewerWebExternecsys")+"/viewer/"+inst;
                        // For the clinic coded MOCK01 the link is replaced by a fixed demo study,
                        // whichever row was tapped.
                        if (DossierActivity.clinique.codCli.equalsIgnoreCase("MOCK01")) urlEtude="http://203.0.113.10:8099/viewer/1.2.40.0.225124377"; //url mode mock
                        Log.d("urlvieurw3",urlEtude);
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(urlEtude));
                        startActivity(i);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // no state is saved
    }
}
