/*
 * Plays one audio instruction and lets the user mark it deleted on the server. onCreateView reads
 * a mode from the arguments. Mode "1" uploads a local recording as Base64 and keeps its path for
 * playback. Mode "2" builds a server URL from the clinic's URL, a DMI segment chosen by clinic
 * version, and the file name looked up by id. The play button toggles a MediaPlayer, and while it
 * plays a Timer ticking every 50 ms posts progress updates through handler. The delete dialog sets
 * state "S" for the id and, on success, swaps back to ConsigneAudioListFragment.
 */
package com.ixsalin.clinisys.fragment;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.ConsigneAudio;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ConsigneAudioPlayFragment extends Fragment  {
	View view ,btnPlay,btnDelete;
	Bundle args;
	ArrayList<ConsigneAudio> consigneAudioList = new ArrayList<ConsigneAudio>();
	/**
	 * When there are no arguments, mode keeps "0", neither branch runs and fileRecorded stays
	 * empty, so Play only shows the record-first toast.
	 */
	String mode ="0" ,fileRecorded ="" ;
	String fileId ="" ;


	/**
	 * Created with the fragment and reused by every Play press; it is reset in onDestroyView and
	 * released only in onDestroy.
	 */
	MediaPlayer mp = new MediaPlayer();
	/**
	 * Static, so it refers to the bar of the most recently created view of this class.
	 */
	public static ProgressBar pb ;
	Chronometer txtChrono ;	
	TextView txtDureeRestant ,txtDureeTotal,txtDate;
	
 	Timer timer;
	TimerTask timerTask;
	final Handler handler = new Handler();
		
	UserDAO userDAO	;
	CliniqueDAO cliniqueDAO	;
	ClientDAO clientDAO	;
	
	User user = new User() ;
	Clinique clinique = new Clinique() ;
	Client client = new Client() ;

	/**
	 * Server key of the instruction: returned by the upload in mode "1" or passed in mode "2"; the
	 * delete dialog parses it as an int.
	 */
	String id ;
	Boolean statuDelete ;

	View dummyView;

	
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.consigneaudio_play_fragment, container, false);	
		txtDureeTotal = (TextView)view.findViewById(R.id.tvDureeTotal) ;
		txtDureeRestant = (TextView)view.findViewById(R.id.tvDureeRestante) ;
		btnDelete		= view.findViewById(R.id.btnDelete);
		btnPlay		= view.findViewById(R.id.btnPlay);
		txtChrono 	= (Chronometer)view.findViewById(R.id.tvChronometre) ;
		txtDate		= (TextView)view.findViewById(R.id.tvDate) ;
		pb = (ProgressBar) view.findViewById(R.id.progressBar);
		
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) ;
	
		userDAO	 = new UserDAO(getActivity()) ;
		cliniqueDAO	 = new CliniqueDAO(getActivity()) ;
		clientDAO	 = new ClientDAO(getActivity()) ;


		user = userDAO.getUserActive() ;
		clinique = cliniqueDAO.getCliniqueByCodeCli(DossierActivity.codCli) ;
		client = clientDAO.getClientByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli) ;
		
		txtChrono.setBase(SystemClock.elapsedRealtime());
		pb.setProgress(0);
	 	Resources res = getResources();
	 	Drawable drawable = res.getDrawable(R.drawable.custom_progress_bar_horizontal);
        pb.setProgressDrawable(drawable);
		
 		
 		mp.stop();
		mp.reset();
		pb.setProgress(0);
		pb.setEnabled(false);
		btnDelete.setEnabled(true);
 		
		args = getArguments();
		if(args != null)
			mode = args.getString("mode");
		
		if(mode.equals("1")){
			// The recording path is kept for local playback whether or not the upload succeeds; id
			// is set only if addConsigneaudio returns.
			fileRecorded = args.getString("fileRecorded") ;
			if(OtherFunction.isConnectedToServer(clinique.getUrlServer(user))){			
				DossierSoinWSService.Connection(clinique.getUrlServer(user));
				try {
					String audioBase64 = OtherFunction.convertAudioToBase64(fileRecorded) ;
					id = DossierSoinWSService.addConsigneaudio(audioBase64, DossierActivity.numDoss, user.getUserName()) ;
					DossierSoinWSService.findConsigneaudioByID(Integer.parseInt(id)) ;
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(getActivity(), "Echec d'envoi du Consigne!", Toast.LENGTH_LONG).show();
				} 
			}else{
				Toast.makeText(getActivity(), "Echec d'envoi du Consigne!", Toast.LENGTH_LONG).show();
			}
		}else if(mode.equals("2")){
			String dmi;
			// getNewVersion picks between the DMI_CORE and DMI_WEB path segments of the audio URL.
			if(clinique.getNewVersion()){dmi = Config.DMI_CORE ; }else{dmi = Config.DMI_WEB ; }
			if(OtherFunction.isConnectedToServer(clinique.getUrlServer(user))){
			 	txtDate.setText(DateFunction.getDate(args.getString("date"))+" "+DateFunction.getHeure(args.getString("date")));
				id= args.getString("id");
				// For a server URL U, a segment D and a returned file name N, the source becomes U
				// + D + "/Audio/" + N, and the player streams from this string.
				fileRecorded = clinique.getUrlServer(user)+dmi+"/Audio/"+DossierSoinWSService.findConsigneaudioByID(Integer.parseInt(id)); 

				MessageLog.MessageInfo(new Exception().getStackTrace(), "fileRecorded" );

			}else{
				Toast.makeText(getActivity(), "Echec de Lecture du Consigne!", Toast.LENGTH_LONG).show();
			}
	 	}
		

	 	// Built once and shown on each Delete press; OUI runs the server update and NON only
	 	// dismisses.
	 	AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Confirmation");
        builder.setMessage("Voulez Vous supprimez cette Consigne ?");
        builder.setPositiveButton("OUI", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                
    	        if(OtherFunction.isConnectedToServer(clinique.getUrlServer(user))){	
    	        	try{
	    	        	// State "S" is sent with the user's name; nothing is removed locally, and
	    	        	// the new list fragment fetches its entries again from the server.
	    	        	statuDelete = DossierSoinWSService.updateEtatConsigneaudioByIDAndUserName(Integer.parseInt(id), user.getUserName(), "S") ;
	    	        	if(statuDelete == true){
	    	        		Fragment newfragment	= new ConsigneAudioListFragment() ;		
	   						FragmentManager fragmentManager = getFragmentManager();
	   						FragmentTransaction transaction =fragmentManager.beginTransaction();
	   		     			transaction.replace(R.id.fragment_content,newfragment);
	   		     			transaction.commit(); 
	   		     			Toast.makeText(getActivity(), "Consigne Supprimée !", Toast.LENGTH_SHORT).show() ;
		    				
	    	        	}else{
							Toast.makeText(getActivity(), "Echec !", Toast.LENGTH_SHORT).show();

	    	        	}
	    	        	MessageLog.MessageInfo(new Exception().getStackTrace(), "Id: "+id);

    	        	}catch(Exception e){
    	        		ErrorLogger.log(e) ;
    	        	}
    			}else{
    				Toast.makeText(getActivity(), "Merci de vérifier votre connexion internet !", Toast.LENGTH_SHORT).show();
    			}
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("NON", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                
                dialog.dismiss();
            }
        });
        
        final AlertDialog alert = builder.create(); 
        btnDelete.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		        alert.show();
			}
		});
        
        btnPlay.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
		        // An empty path means neither mode set a source, so playback is refused.
		        if(fileRecorded.length() > 0){ 
		          	try{
						pb.setProgress(0);
						
		        		// Starting: reset returns the player to idle so setDataSource is allowed
		        		// after an earlier stop or completion; prepare blocks until ready, then
		        		// the timer and chronometer start from zero.
		        		if(!mp.isPlaying()){
		        			btnPlay.setBackgroundResource(R.drawable.stop);
		        			
			        		mp.reset();
			        		mp.setDataSource(fileRecorded);
			        		mp.prepare();
			        		mp.start();
			        		startTimer() ;	
			        		txtChrono.setBase(SystemClock.elapsedRealtime());
			        		txtChrono.start();

			        		Toast.makeText(getActivity(), "Play", Toast.LENGTH_SHORT).show();
			        	}else{
			        		// Stopping cancels the timer before stopping the player, so no later
			        		// tick reads it.
			        		btnPlay.setBackgroundResource(R.drawable.play);
			        		try {
			        				stoptimertask(v) ;
									mp.stop() ;
					        		txtChrono.setBase(SystemClock.elapsedRealtime());
					        		txtChrono.stop();

					        		Toast.makeText(getActivity(), "Stop", Toast.LENGTH_SHORT).show();
								
							} catch (Exception e) {
								MessageLog.CatchMessage(new Exception().getStackTrace(), e);                         
					        }
			        	}
		        	}catch(Exception e){
	        			ErrorLogger.log(e) ;
	        		}
		        }else{
		        	Toast.makeText(getActivity(), "Merci d'enregister une consigne avant d'écouter!", Toast.LENGTH_SHORT).show();
		        }
			}
		});
		
		
		return view ;
	}
	
	/**
	 * Each call creates a new Timer and TimerTask; stoptimertask cancels only the one currently
	 * held in timer.
	 */
	public void startTimer() {
		//set a new Timer
		timer = new Timer();

		//initialize the TimerTask's job
		initializeTimerTask();

		//schedule the timer: first run after 50ms, then every 50ms
		timer.schedule(timerTask, 50, 50);
	}
	
	/**
	 * Nulling timer makes repeated calls, such as the one from the completion tick followed by
	 * onDestroyView, do nothing; the View argument is not read.
	 */
	public void stoptimertask(View v) {
		//stop the timer, if it's not already null
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	@Override
	public void onDestroyView() {
		// Cancels ticks and drops runnables already posted, so none touches views once they are
		// gone; reset leaves the player reusable if the view is created again.
		stoptimertask(dummyView);
		handler.removeCallbacksAndMessages(null);
		mp.reset();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Release frees the underlying player, and mp cannot be used afterwards.
		mp.release();
		super.onDestroy();
	}

	public void initializeTimerTask() {
		timerTask = new TimerTask() {
			public void run() {
				// The Timer runs on its own thread, so each update is posted to handler and
				// touches the views on the thread that handler was created on.
				handler.post(new Runnable() {
					public void run() {
		    	        // Not playing means playback ended or was stopped: the bar is set full,
		    	        // both labels show the total duration, and the timer cancels itself.
		    	        if(!mp.isPlaying()){
		    	 
		    	        	btnPlay.setBackgroundResource(R.drawable.play);
		    	        	txtDureeTotal.setText(DateFunction.convertMilliSecondeToMinute(mp.getDuration()));
		    	 			txtDureeRestant.setText(DateFunction.convertMilliSecondeToMinute(mp.getDuration()));
			        		txtChrono.stop();
			        		pb.setProgress(100);
			                stoptimertask(dummyView);
		    			}else{
		    				// Progress is a percent of the duration: at 15000 ms of 60000 ms,
		    				// 15000*100/60000 gives 25, and the remaining label shows 45000 ms as
		    				// converted by DateFunction.
		    				pb.setProgress(mp.getCurrentPosition()*100/mp.getDuration());
		    				txtDureeTotal.setText(DateFunction.convertMilliSecondeToMinute(mp.getDuration()));
			 				txtDureeRestant.setText(DateFunction.convertMilliSecondeToMinute(mp.getDuration() - mp.getCurrentPosition()));
		    	        }
					}
				});
			}
		};
	}
}
