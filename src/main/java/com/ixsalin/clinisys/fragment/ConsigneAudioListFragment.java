/*
 * Shows the audio instructions of the current folder as a list fetched from the server, and opens
 * the player for the entry the user taps. onCreateView loads the clinic by DossierActivity.codCli
 * and then the user by that clinic's code. It checks the server URL they yield, and only when the
 * server answers does it fetch the list by DossierActivity.numDoss and bind it to the ListView. A
 * tap passes the arguments that ConsigneAudioPlayFragment reads in its mode "2" path.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.adapter.ConsigneAudioAdapter;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.ConsigneAudio;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import java.util.ArrayList;

public class ConsigneAudioListFragment extends Fragment {
	ListView listview ;
	View view ;
	
	UserDAO userDAO	;
	CliniqueDAO cliniqueDAO	;


	/**
	 * Replaced by the server result in onCreateView; the click listener reads this same field, so
	 * a tapped position maps to the entry the adapter shows.
	 */
	ArrayList<ConsigneAudio> consigneAudioList = new ArrayList<ConsigneAudio>();
	ConsigneAudioAdapter adapter	;
	
	int isFirst = 0 ;
	
	Clinique clinique = new Clinique() ;
	User user = new User() ;



	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.consigneaudio_list_fragment, container, false);	
		listview = (ListView)view.findViewById(R.id.listView1);

		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) ;
		cliniqueDAO	 = new CliniqueDAO(getActivity()) ;
		clinique = cliniqueDAO.getCliniqueByCodeCli(DossierActivity.codCli) ;
		
		userDAO	 = new UserDAO(getActivity()) ;
		// The user is looked up by the clinic's code, so the clinic must be loaded first; both
		// feed getUrlServer below.
		user = userDAO.getUserByCodeCli(clinique.codCli) ;  
		
		// The reachability test and the connection both use the URL built from this clinic and
		// user.
		if(OtherFunction.isConnectedToServer(clinique.getUrlServer(user))){
			DossierSoinWSService.Connection(clinique.getUrlServer(user));
			consigneAudioList = DossierSoinWSService.findConsigneaudioByAudioFileName(DossierActivity.numDoss) ;
			if(consigneAudioList.size() > 0){
				adapter = new ConsigneAudioAdapter(getActivity(), R.layout.list_layout_consigneaudio, consigneAudioList) ;
				listview.setAdapter(adapter);
				listview.setOnItemClickListener(new OnItemClickListener() {
				    @Override
				    public void onItemClick(AdapterView<?> parent, final View view,int position, long id) {
						Bundle args;
						args = new Bundle() ;
						// Mode "2" tells the player to fetch and play an existing entry; id is its
						// server key and date is split by the player into date and hour text.
						args.putString("mode", "2");
						args.putString("id", consigneAudioList.get(position).getId());
						args.putString("date", consigneAudioList.get(position).getDateConsigne());
						Fragment newfragment	= new ConsigneAudioPlayFragment() ;
						newfragment.setArguments(args);
						
						FragmentManager fragmentManager = getFragmentManager();
						FragmentTransaction transaction =fragmentManager.beginTransaction();
			     		// There is no addToBackStack call, so Back does not return to this list.
			     		// The player takes this list's place in fragment_content.
			     		transaction.replace(R.id.fragment_content,newfragment);
			 			transaction.commit();
				    }
					
				}); 
			}else{
				Toast.makeText(getActivity(), "Pas de consigne Audio", Toast.LENGTH_SHORT).show() ;
			}
		}else{
			Toast.makeText(getActivity(), "Merci de vérifier votre connexion Internet", Toast.LENGTH_SHORT).show() ;
			// Finishing the activity closes the whole folder screen, not only this list, when the
			// server cannot be reached.
			getActivity().finish();
		}
		
		return view ;
	}
	


}
