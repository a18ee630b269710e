/*
 * Shows a patient's pending planned treatment times and lets the user cancel one of them.
 * onCreateView loads the active user, then the clinic and the client from local DAOs, and starts
 * getListFeuilleRs, which fetches the sheet date and the sheet rows from the web services in the
 * background. onPostExecute keeps only rows whose getRetourn is "false" and whose realisation time
 * is empty, groups them by treatment number with their planned times, and binds them to an adapter
 * that holds this fragment so it can call annulerPlanification. A successful cancellation runs
 * getListFeuilleRs again to refresh the list.
 */
package com.ixsalin.clinisys.fragment;

import com.google.gson.Gson;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.AnnulerPlanificationAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.FeuilleRS;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;

import java.util.ArrayList;

public class AnnulerPlanificationFragment  extends Fragment {
    RecyclerView rvAnnulerPlanif;
    AnnulerPlanificationAdapter annulerPlanificationAdapter;

    View view;
    CliniqueDAO cliniqueDAO;
    Clinique clinique=new Clinique();
    ClientDAO clientDAO;
    Client client=new Client();

    UserDAO userDAO;
    User user=new User();
    /**
     * Static, so the last server URL assigned in onCreateView is shared by every instance of this
     * fragment.
     */
    static String PATH="";
    String dateFeuille="";
    /**
     * Touched only on the UI thread in onPostExecute. After each load it holds one grouped entry
     * per treatment number.
     */
    ArrayList<FeuilleRS> feuilleRS=new ArrayList<>();
    Gson gson=new Gson();


/**
 * Asks for confirmation with the planned time shown in bold red. On "Oui" it sends the treatment
 * number, date, time and the active user's name to ReaWSService. A true result shows a success
 * alert and reloads the list, and false shows a failure alert. "Non" has no listener and only
 * closes the dialog.
 */
public void annulerPlanification(String message,final String numTr,final  String date_prise,final String heure_prise) {
    Log.d("abclog  ",numTr + " " + date_prise + " " + heure_prise + " " + user.getUserName());

    new AlertDialog.Builder(getActivity())
            .setTitle("Annuler Planification")
            .setMessage(Html.fromHtml(message + "<br><br>" + "<font color='#e50404'>" + "<b>Heure Planification : " + heure_prise + "</b>" + "</font>"))
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d("abclog  ", numTr + " " + date_prise + " " + heure_prise + " " + user.getUserName());

                    // user is the one loaded in onCreateView, so this must not be reached before
                    // the view has been created.
                    if (ReaWSService.annulerPlanification(numTr, date_prise, heure_prise, user.getUserName())) {
                        Alerte.getAlerte(getActivity(), true, "Action effectuée avec succès");
                        // A fresh task instance is needed because an AsyncTask can be executed
                        // only once.
                        new getListFeuilleRs().execute();
                    } else {
                        Alerte.getAlerte(getActivity(), false, "L'action n'est pas effectuée");
                    }
                }
            })
            .setNegativeButton("Non", null)
            .show();
}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view= inflater.inflate(R.layout.fragment_annuler_planification, container, false);
        rvAnnulerPlanif =view.findViewById(R.id.rv_annuler_planificationAdapter);
        cliniqueDAO = new CliniqueDAO(getActivity());
        userDAO = new UserDAO(getActivity());
        // Order matters: the clinic is looked up by the user's clinic code, and the server URL is
        // built from both.
        user=userDAO.getUserActive();
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
        clientDAO = new ClientDAO(getActivity());
        client=clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss,DossierActivity.codCli);
        PATH = clinique.getUrlServer(user);
        new getListFeuilleRs().execute();

        return view;
    }


    /**
     * Fills its own rows list off the UI thread and hands it over in onPostExecute, so the
     * fragment's feuilleRS is only changed on the UI thread.
     */
    public class getListFeuilleRs extends AsyncTask<Void, Void, String> {
        private final ArrayList<FeuilleRS> rows = new ArrayList<>();


        @Override
        public String doInBackground(Void... voids) {

            rows.clear();
            DossierSoinWSService.Connection(clinique.getUrlServer(user));
            // The sheet date is stored both here and in DossierActivity so other screens see the
            // same date. The ReaWSService call below then uses DossierActivity's clinic and user.
            dateFeuille=DossierSoinWSService.GetDateFeuille();
            DossierActivity.dateFeuille=dateFeuille;
            ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
            rows.addAll(ReaWSService.ouvrirFeuilleRSAndroid(DossierActivity.numDoss,dateFeuille,user.getUserName(),DossierActivity.nature));

            return null;
        }
        @Override
        public void onPostExecute(String s) {
            feuilleRS.clear();
            feuilleRS.addAll(rows);
            ArrayList<FeuilleRS> list=new ArrayList<FeuilleRS>();
            // Grouping trace: rows (T1, 08:00), (T1, 14:00), (T2, 10:00), all kept by the filters,
            // give two entries: T1 with [08:00, 14:00] and T2 with [10:00]. The first row of each
            // treatment number becomes the entry, and numbers match ignoring case.
            for(int i=0;i<feuilleRS.size();i++) {
                if(feuilleRS.get(i).getRetourn().equals("false") ){
                    if(feuilleRS.get(i).getHeureRealisation().equals("")) {
                    boolean find = false;
                    for (int j = 0; j < list.size(); j++) {
                        if (feuilleRS.get(i).getNumTraitement().equalsIgnoreCase(list.get(j).getNumTraitement())) {
                            ArrayList<String> listHeurePrise = list.get(j).getListHeurePrise();
                            listHeurePrise.add(feuilleRS.get(i).getHeurePrise());
                            list.get(j).setListHeurePrise(listHeurePrise);
                            find = true;
                        }
                    }
                    // No entry exists yet for this treatment number, so this row starts one with a
                    // one-item time list.
                    if (find == false) {
                        ArrayList<String> listHeurePrise = new ArrayList<>();
                        listHeurePrise.add(feuilleRS.get(i).getHeurePrise());
                        feuilleRS.get(i).setListHeurePrise(listHeurePrise);
                        list.add(feuilleRS.get(i));
                    }
                }
                }
            }
            feuilleRS.clear();
          feuilleRS.addAll(list);

            Log.d("testLog", gson.toJson(feuilleRS));
            // The adapter is rebuilt on every load and receives the fragment so its items can
            // trigger annulerPlanification.
            annulerPlanificationAdapter = new AnnulerPlanificationAdapter(getActivity() , feuilleRS,AnnulerPlanificationFragment.this);
            // Stable ids disabled
            annulerPlanificationAdapter.setHasStableIds(false);
            // Layout Managers:
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            rvAnnulerPlanif.setLayoutManager(layoutManager);


            // Item Decorator:
            rvAnnulerPlanif.setAdapter(annulerPlanificationAdapter);
            DividerItemDecoration itemDecorator = new DividerItemDecoration(rvAnnulerPlanif.getContext(), DividerItemDecoration.VERTICAL);
            // The divider is added only once, so repeated reloads do not stack decorations.
            if (rvAnnulerPlanif.getItemDecorationCount() == 0) rvAnnulerPlanif.addItemDecoration(itemDecorator);
        }
    }

}
