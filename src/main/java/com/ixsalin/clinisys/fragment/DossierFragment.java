/*
 * Lists the sections of one patient file, read from the local DossierDAO by the numDoss and codCli
 * passed in the fragment arguments. When the file has no sections, a single placeholder row with
 * the "not available" string is shown instead. Tapping the "Signes Vitaux" row opens
 * CourbeActivity and tapping "Traitements en cours" opens CourbeTraitementActivity. Both receive
 * numDoss, nature and codCli from DossierActivity's static fields rather than from the arguments.
 */
package com.ixsalin.clinisys.fragment;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.CourbeActivity;
import com.ixsalin.clinisys.activity.CourbeTraitementActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.DossierAdapter;
import com.ixsalin.clinisys.dao.DossierDAO;
import com.ixsalin.clinisys.service.Dossier;

import java.util.ArrayList;

public class DossierFragment extends Fragment {

    ListView lv ;
    DossierAdapter dossierAdapter;
    ArrayList<Dossier> dossierList       = new ArrayList<>();
    DossierDAO dossierDAO;
    Bundle args;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_group_dossier, container, false);
        lv     = (ListView) view.findViewById(R.id.listDossier);
        // Lets the activity follow the device orientation while this list is shown.
        this.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        args = getArguments();
        // Without arguments, no DAO or adapter is created and the list stays empty.
        if(args != null){
        dossierDAO  = new DossierDAO(getActivity().getBaseContext());
        dossierList= dossierDAO.getDossiersListByNumDossAndCodCli(args.getString("numDoss"),args.getString("codCli"));
            // An empty result gets one placeholder row, so the list is never blank; an exception
            // while reading the string is only printed.
            if(dossierList.size() < 1)  {
                try {
                    Dossier d = new Dossier();
                    d.setTitre(getActivity().getString(R.string.info_dossier_non_disponible));
                    d.setDescription("");
                    dossierList.add(d);
                }catch (Exception ex){
                    ex.printStackTrace();
                }

            }
            dossierAdapter = new DossierAdapter(getActivity().getBaseContext(),R.layout.dossier_row_list,dossierList);
            lv.setAdapter(dossierAdapter);
        lv.setOnItemClickListener( new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Titles are compared exactly, case included; any other title does nothing.
            if(dossierList.get(position).getTitre().equals("Signes Vitaux")){
                try{
                    Intent i = new Intent(getActivity(),CourbeActivity.class);
                    i.putExtra("numDoss",DossierActivity.numDoss);
                    i.putExtra("nature",DossierActivity.nature);
                    i.putExtra("codCli",DossierActivity.codCli);
                    i.putExtra("nature",DossierActivity.nature);
                    startActivity(i);
                }catch (Exception e){ErrorLogger.log(e);}
            }
            if(dossierList.get(position).getTitre().equals("Traitements en cours")){
                try{
                    Intent i = new Intent(getActivity(),CourbeTraitementActivity.class);
                    i.putExtra("numDoss",DossierActivity.numDoss);
                    i.putExtra("nature",DossierActivity.nature);
                    i.putExtra("codCli",DossierActivity.codCli);
                    startActivity(i);
                }catch (Exception e){ErrorLogger.log(e);}

            }
            }
        });
        }

        return view;
    }



}
