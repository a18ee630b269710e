/*
 * Records an audio instruction for the current patient file and hands the file to a playback
 * screen. The start and stop buttons share one click listener. Start switches the buttons, runs a
 * chronometer and creates a MediaRecorder that writes AAC into a file under Config.PATHAUDIO named
 * after the file number and the current time. Stop finalises the recorder and replaces this
 * fragment with ConsigneAudioPlayFragment, passing the file path. The recorder field is non-null
 * only between a start and a stop, cancel or destroy, each of which releases it and sets it back
 * to null.
 */
package com.ixsalin.clinisys.fragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.OtherFunction;

import java.io.File;
import java.io.IOException;

public class ConsigneAudioFragment extends Fragment {
    private MediaRecorder recorder = null;
    /**
     * Indexes both output_formats and file_exts, which are parallel so the extension matches the
     * container. At 0 the result is MPEG_4 with ".mp4", and 1 would give THREE_GPP with ".3gp".
     */
    private int currentFormat = 0;
    private int[] output_formats = { MediaRecorder.OutputFormat.MPEG_4,
            MediaRecorder.OutputFormat.THREE_GPP };
    private String[] file_exts = { AUDIO_RECORDER_FILE_EXT_MP4,
            AUDIO_RECORDER_FILE_EXT_3GP };
    TextView txtDureeRestant;
    TextView txtDureeTotal;
    View view;
    Chronometer txtChrono;
    /**
     * Set to true when recording starts and to false on stop or cancel.
     */
    Boolean statuRecord = false;
    /**
     * Static, so it refers to the progress bar of the most recently created view of this fragment.
     */
    public static ProgressBar pb;
    String fileRecorded = "";
    View btnList;
    /**
     * Released in onDestroy.
     */
    MediaPlayer mediaPlayer = new MediaPlayer();
    CliniqueDAO cliniqueDAO;
    Clinique clinique = new Clinique();
    UserDAO userDAO;
    User user = new User();
    /**
     * These static helpers let code outside the class drive the private recording methods of a
     * given instance.
     */
    public static void enableButtonsFor(ConsigneAudioFragment fragment, boolean enable) {

        fragment.enableButtons(enable);
    }
    public static void startRecordingFor(ConsigneAudioFragment fragment) {

        fragment.startRecording();
    }
    public static void stopRecordingFor(ConsigneAudioFragment fragment) {

        fragment.stopRecording();
    }
    private static final String AUDIO_RECORDER_FILE_EXT_3GP = ".3gp";
    private static final String AUDIO_RECORDER_FILE_EXT_MP4 = ".mp4";
    private static final String AUDIO_RECORDER_FOLDER = "AudioRecorder";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_consignes_audio, container,false);
        btnList = view.findViewById(R.id.btnList);

        txtDureeTotal = (TextView) view.findViewById(R.id.txt_dureeTotal);
        txtDureeRestant = (TextView) view.findViewById(R.id.txt_dureeRestante);

        txtDureeTotal.setVisibility(View.INVISIBLE);
        txtDureeRestant.setVisibility(View.INVISIBLE);
        txtChrono = (Chronometer) view.findViewById(R.id.chrono_audio);
        pb = (ProgressBar) view.findViewById(R.id.progressBar_audio);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        pb.setProgress(0);
        Resources res = getResources();
        pb.setProgressDrawable(res.getDrawable(R.drawable.circular_progress_bar));
        pb.setVisibility(View.INVISIBLE);
        setButtonHandlers();
        // The buttons start in their idle look with stop disabled. The enabled state of start
        // comes from the layout.
        enableButtons(false);

        // The clinic and its user are reloaded from the local DAOs only when the server is
        // reachable. When it is not, the list button has no listener and tapping it does nothing.
        if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user))) {

            cliniqueDAO = new CliniqueDAO(getActivity());
            clinique = cliniqueDAO.getCliniqueByCodeCli(DossierActivity.codCli);
            userDAO = new UserDAO(getActivity());
            user = userDAO.getUserByCodeCli(clinique.codCli);

            btnList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ConsigneAudioListFragment fragment = new ConsigneAudioListFragment();
                    FragmentManager manager = getFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.replace(R.id.fragment_content, fragment);
                    transaction.commit();


                }
            });
        }


        return view;
    }


    private void enableButton(int id, boolean isEnable) {
        view.findViewById(id).setEnabled(isEnable);
    }

    /**
     * When recording: start is disabled and both buttons take their recording drawables. When not:
     * default drawables. Stop is enabled only while recording. The false branch never re-enables
     * start, which is why cancelRecording does it explicitly.
     */
    private void enableButtons(boolean isRecording) {

        if (isRecording) {
            enableButton(R.id.btn_start, !isRecording);
            view.findViewById(R.id.btn_start).setBackgroundResource(R.drawable.fotor_start);
            view.findViewById(R.id.btn_stop).setBackgroundResource(R.drawable.start_stop);
        } else {
            view.findViewById(R.id.btn_start).setBackgroundResource(R.drawable.fotor_default);
            view.findViewById(R.id.btn_stop).setBackgroundResource(R.drawable.stop_default);
        }

        enableButton(R.id.btn_stop, isRecording);
    }

    /**
     * Creates the folder if it is missing and returns folder/numDoss-timestamp plus the extension
     * chosen by currentFormat.
     */
    private String getFilename() {
        String filepath = Config.PATHAUDIO;
        File file = new File(filepath);
        if (!file.exists()) {
            file.mkdirs();
        }

        return (file.getAbsolutePath() + "/" + DossierActivity.numDoss+"-"+ DateFunction.getDateNowNum() + file_exts[currentFormat]);
    }


    private void setButtonHandlers() {
        view.findViewById(R.id.btn_start).setOnClickListener(btnClick);

        view.findViewById(R.id.btn_stop).setOnClickListener(btnClick);

    }

    /**
     * The chronometer starts before the recorder is built, so a failed start can reset it in
     * cancelRecording. The MediaRecorder calls follow its required order: source, output format,
     * encoder and output file, then prepare, then start. Calls out of order throw
     * IllegalStateException.
     */
    private void startRecording() {
        try {
            statuRecord = true;
            fileRecorded = getFilename();

            // Chronométre
            txtChrono.setBase(SystemClock.elapsedRealtime());
            txtChrono.start();
            recorder = new MediaRecorder();

            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(output_formats[currentFormat]);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(fileRecorded);

            recorder.setOnErrorListener(errorListener);
            recorder.setOnInfoListener(infoListener);
            recorder.prepare();
            recorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            cancelRecording();
        } catch (IOException e) {
            e.printStackTrace();
            cancelRecording();
        }

    }

    /**
     * Releases the recorder without calling stop and resets the chronometer. It restores the idle
     * look and re-enables start, because enableButtons(false) leaves start's enabled state
     * unchanged.
     */
    private void cancelRecording() {
        if (null != recorder) {
            recorder.release();
            recorder = null;
        }
        txtChrono.stop();
        txtChrono.setText("00:00");
        statuRecord = false;
        enableButtons(false);
        enableButton(R.id.btn_start, true);
    }
    /**
     * The recorder is touched only if one exists, and it is nulled after release so it is never
     * reused. The play screen opens even when no recording was started, but not after a stop that
     * captured no audio.
     */
    private void stopRecording() {
        if (null != recorder) {
            // MediaRecorder.stop throws a RuntimeException when no valid audio was captured; the
            // file is then unusable, so it is deleted and the screen goes back to idle.
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
                new File(fileRecorded).delete();
                cancelRecording();
                return;
            }
            recorder.reset();   // You can reuse the object by going back to setAudioSource() step
            recorder.release(); // Now the object cannot be reused
            recorder = null;
        }
        txtChrono.stop();
        txtChrono.setText("00:00");
        statuRecord = false;


        // Ouvrir fragment Lecture record audio
        Bundle bundle=new Bundle();
        // The play screen receives mode "1" and the file path. Replacing the content area takes
        // this fragment off the screen.
        bundle.putString("mode","1");
        bundle.putString("fileRecorded",fileRecorded);
        Fragment fragment = new ConsigneAudioPlayFragment();
        fragment.setArguments(bundle);
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_content, fragment);
        transaction.commit();


    }


    /**
     * Both buttons share this listener, which dispatches on the clicked view's id.
     */
    private View.OnClickListener btnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_start: {

                    Toast.makeText(getActivity(),"Start Recording", Toast.LENGTH_SHORT).show();

                    // The buttons are switched before recording starts; a failed start
                    // switches them back.
                    enableButtons(true);
                    startRecording();
                    break;
                }
                case R.id.btn_stop: {

                    Toast.makeText(getActivity(),"Stop Recording", Toast.LENGTH_SHORT).show();
                    enableButtons(false);
                    stopRecording();


                    break;
                }
            }

        }
    };
    /**
     * Only shows the error codes. Recording state and buttons are left unchanged.
     */
    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            Toast.makeText(getActivity(),"Error: " + what + ", " + extra, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Only shows the info codes. The recorder keeps running.
     */
    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {
            Toast.makeText(getActivity(),"Warning: " + what + ", " + extra, Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * If the fragment is destroyed while recording, the recorder is stopped to finalise the file
     * and then released. A failing stop is only logged, and the file is kept. The media player is
     * released in every case.
     */
    @Override
    public void onDestroy() {
        if (null != recorder) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
        mediaPlayer.release();
        super.onDestroy();
    }

}
