package com.ixsalin.clinisys.fragment;

import android.app.Fragment;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ListView;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.VListTraitementSwipeAdapter;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.utils.PlanifFunction;
import com.ixsalin.clinisys.webservice.ReaWSService;
import java.util.ArrayList;
import logging.ErrorLogger;

public class PlanificationFragment extends Fragment {

    ListView listTraitement;
    ListView lvPrescSortie;
    ListView lvPrescSurv;
    ListView lvPrescTrait;
    ListView lvPrescPousse;
    ListView lvSang;
    ListView lvReg;
    ListView lvAerosol;

    /**
     * Static and replaced on every load, so the last load wins across fragment instances.
     */
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterEntree;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSotie;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSurv;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterTrait;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterPousse;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterSang;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterReg;
    static VListTraitementSwipeAdapter vListTraitementSwipeAdapterAerosol;

    ArrayList<VListTraitement> vListTraitementEntree = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementSortie = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementSurv = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementTrait = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementPousse = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementSang = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementReg = new ArrayList<VListTraitement>();
    ArrayList<VListTraitement> vListTraitementAerosol = new ArrayList<VListTraitement>();

    /**
     * Shared by every adapter as the full list. Each load clears and refills it in place, so the
     * adapters keep pointing at the same instance. It must be non-null before the task runs, or
     * clear() throws and the load is only reported.
     */
    public static ArrayList<VListTraitement> vListTraitement;

    private MNTWatcherr MNTWatcherr =new com.ixsalin.clinisys.fragment.PlanificationFragment.MNTWatcherr();
    private MNTWatcherrPSE MNTWatcherrPSE = new com.ixsalin.clinisys.fragment.PlanificationFragment.MNTWatcherrPSE();
    private MNTWatcherrPSEPousse MNTWatcherrPSEPousse = new com.ixsalin.clinisys.fragment.PlanificationFragment.MNTWatcherrPSEPousse();
    /**
     * Must be set before BigAfficheListeListTraitments runs, since it picks the sheet date sent to
     * the server.
     */
    static String dateFeuille;

    Clinique clinique = new Clinique();
    User user = new User();

    /**
     * Loads the sheet for DossierActivity.numDoss at dateFeuille and refills the eight category
     * lists and their adapters. The views are only touched in onPostExecute.
     */
    public class BigAfficheListeListTraitments extends AsyncTask<Void,Integer,Void> {

        private BigAfficheListeListTraitments() {
        }

        public BigAfficheListeListTraitments(int i) {
            this();
        }

        @Override
        public Void doInBackground(Void... params) {

            try {
                // If the connection or fetch throws after this clear, the category lists and
                // adapters from the previous load are left as they were.
                vListTraitement.clear();
                ReaWSService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                // The server URL comes from DossierActivity.user, while the user name sent here
                // comes from this fragment's own user field.
                vListTraitement.addAll(ReaWSService.ouvrirFeuille(DossierActivity.numDoss, dateFeuille, DossierActivity.nature, user.getUserName()));

                vListTraitementEntree.clear();
                vListTraitementSortie.clear();
                vListTraitementSurv.clear();
                vListTraitementTrait.clear();
                vListTraitementPousse.clear();
                vListTraitementSang.clear();
                vListTraitementReg.clear();
                vListTraitementAerosol.clear();

                // Splitting needs at least two rows. A sheet with one row or none leaves all eight
                // lists empty, but the adapters below are still rebuilt over the empty lists.
                if(vListTraitement.size() > 1){
                    // Each key selects one category, and each category list feeds exactly one
                    // ListView in onPostExecute.
                    vListTraitementEntree.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"G"));
                    vListTraitementSortie.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"3"));
                    vListTraitementSurv.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"1"));
                    vListTraitementTrait.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"0"));
                    vListTraitementPousse.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"PS"));
                    vListTraitementSang.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"S"));
                    vListTraitementReg.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"2"));
                    vListTraitementAerosol.addAll(PlanifFunction.filtrevListTrai(vListTraitement,"E"));
                }
                // Every adapter gets its category list plus the full list and this fragment.
                // Adapters are only built here on the background thread; they are attached to
                // views in onPostExecute.
                vListTraitementSwipeAdapterEntree = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementEntree,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterSotie = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementSortie,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterSurv = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementSurv,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterTrait = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementTrait,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterPousse = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementPousse,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterSang = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementSang,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterReg = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementReg,vListTraitement,PlanificationFragment.this);
                vListTraitementSwipeAdapterAerosol = new VListTraitementSwipeAdapter(getActivity(), 2131558598, vListTraitementAerosol,vListTraitement,PlanificationFragment.this);

            } catch (Exception e) {
                ErrorLogger.report(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {

                // Each height is set after its adapter is attached, using the row count of that
                // adapter's list.
                listTraitement.setAdapter(vListTraitementSwipeAdapterEntree);
                setListViewHeight(listTraitement, vListTraitementEntree.size());

                lvPrescSortie.setAdapter(vListTraitementSwipeAdapterSotie);
                setListViewHeight(lvPrescSortie, vListTraitementSortie.size());

                lvPrescSurv.setAdapter(vListTraitementSwipeAdapterSurv);
                setListViewHeight(lvPrescSurv, vListTraitementSurv.size());

                lvPrescTrait.setAdapter(vListTraitementSwipeAdapterTrait);
                setListViewHeight(lvPrescTrait, vListTraitementTrait.size());

                lvPrescPousse.setAdapter(vListTraitementSwipeAdapterPousse);
                setListViewHeight(lvPrescPousse, vListTraitementPousse.size());

                lvSang.setAdapter(vListTraitementSwipeAdapterSang);
                setListViewHeight(lvSang, vListTraitementSang.size());

                lvReg.setAdapter(vListTraitementSwipeAdapterReg);
                setListViewHeight(lvReg, vListTraitementReg.size());

                lvAerosol.setAdapter(vListTraitementSwipeAdapterAerosol);
                setListViewHeight(lvAerosol, vListTraitementAerosol.size());

            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();
            // Runs on the UI thread before doInBackground starts.
            clearListTrait();
        }


    }

    public class MNTWatcherr implements TextWatcher{
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s){
            try {
                setTextObservationSang();
            }catch(NumberFormatException n){
            }
        }
    }

    public class MNTWatcherrPSE implements TextWatcher{
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s){
            try {
                remplirPosologie();
            }catch(NumberFormatException n){
            }
        }
    }
    public class MNTWatcherrPSEPousse implements TextWatcher{
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

        @Override
        public void afterTextChanged(Editable s){
            try {
                remplirPosologiePousse();
            }catch(NumberFormatException n){
            }
        }
    }
}
