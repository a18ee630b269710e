/*
 * Shows the care instructions (consignes) for the patient file that DossierActivity has open, and
 * lets the user add or edit one from a chat-like input bar. onCreateView reads codCli and numDoss
 * from DossierActivity's static fields and loads the clinic, client and user from local DAOs. It
 * then fills the list through getListPlanification, which pulls from the server when it can and
 * falls back to the local table. The send button checks the user's block window and authenticates
 * against the web service. It then either sends at once or launches a PIN activity whose RESULT_OK
 * reply in onActivityResult leads to validAddConsigne, which creates or updates depending on
 * isAjout.
 */
package com.ixsalin.clinisys.fragment;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.activity.AjoutPinActivity;
import com.ixsalin.clinisys.activity.DossierActivity;
import com.ixsalin.clinisys.activity.MainActivity;
import com.ixsalin.clinisys.activity.ValidationPinActivity;
import com.ixsalin.clinisys.adapter.ConsigneAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ConsigneDAO;
import com.ixsalin.clinisys.dao.DossierActuelleDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Consigne;
import com.ixsalin.clinisys.service.DossierActuelle;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.KeyboardUtil;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class ConsigneFragment extends Fragment  {

    public ListView lv ;
    ConsigneAdapter consigneAdapter;
    /**
     * Replaced on each getListPlanification call; select indexes into it by list position, so
     * positions must match the adapter's current list.
     */
    ArrayList<Consigne> consignesList       = new ArrayList<>();
    ConsigneDAO consigneDAO;
    public User user  = new User();
    UserDAO userDAO;
    /**
     * Target of the update branch in validAddConsigne when isAjout is false; reset to a fresh
     * Consigne after a successful update.
     */
    public Consigne consigneSelected = new Consigne();
    Bundle args;
    EditText txtmsg;
    ImageButton btnmsg;
    String rep,codCli;
    Clinique clinique;
    CliniqueDAO cliniqueDAO;
    ClientDAO clientDAO;
    Client client;
    String numDoss;
    /**
     * Not assigned in this class, so it keeps Java's default 0, as does requestCodeAjout;
     * onActivityResult does not look at the code.
     */
    int requestCode ;
    View view ;
    Handler mainHandler;
    LinearLayout msgLayout;
    DossierActuelleDAO dossierActuelleDAO;
    Authentification authentification = new Authentification();
    /**
     * True makes validAddConsigne create a new consigne; false makes it update consigneSelected.
     * Only the update branch sets it back to true.
     */
    public boolean isAjout = true;
    int requestCodeAjout;
    DossierActuelle myDossActuelle = new DossierActuelle();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_group_message, container, false);
        lv      = (ListView) view.findViewById(R.id.listMessage);
        btnmsg = (ImageButton) view.findViewById(R.id.btnmsg);
        txtmsg = (EditText) view.findViewById(R.id.txtmsg);
        msgLayout = (LinearLayout)view.findViewById(R.id.msgLayout) ;
        mainHandler = new Handler(getActivity().getMainLooper());
        cliniqueDAO = new CliniqueDAO(getActivity());
        userDAO = new UserDAO(getActivity());
        consigneDAO= new ConsigneDAO(getActivity().getBaseContext());
        clientDAO = new ClientDAO(getActivity());
        dossierActuelleDAO  = new DossierActuelleDAO(getActivity());
        // Takes the first stored current dossier; an empty table makes get(0) throw here.
        myDossActuelle = dossierActuelleDAO.getAllDossierActuelle().get(0);
        codCli = DossierActivity.codCli;
        numDoss = DossierActivity.numDoss;
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
        client = clientDAO.getClientByNumDossAndCodCli(numDoss,codCli);
        user = userDAO.getUserByCodeCli(codCli);
        // The input bar is shown only when the file open in DossierActivity is the stored current
        // dossier; INVISIBLE keeps the bar's space in the layout.
        if(myDossActuelle.getNumDoss().equalsIgnoreCase(numDoss)){
            msgLayout.setVisibility(View.VISIBLE);
        }else{   msgLayout.setVisibility(View.INVISIBLE); }
        getListPlanification();
        // Below Android O, focus and keyboard are requested here; from O on, onViewCreated opens
        // the keyboard through a focus listener instead.
        if(android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            txtmsg.requestFocus();
            KeyboardUtil.showKeybord(getActivity());
        }
             btnmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty input does nothing.
                if (txtmsg.length() > 0) {
                    KeyboardUtil.hideSoftKeyboard(getActivity());
                    // Reloaded so the block flag and block time come fresh from the database.
                    user =  userDAO.getUserByCodeCli(DossierActivity.codCli);
                    long dateEnSeconde =  System.currentTimeMillis()/1000;
                    long dateDernierBlocage = user.getDateBlockage() +Config.TEMPS_BLOCAGE ;
                    // The block start is in seconds and Date needs milliseconds. With a block
                    // start of 1,000 s and a delay of 600 s, sending is refused until now reaches
                    // 1,600 s, and the toast formats 1,600,000 ms.
                    long seconds = dateDernierBlocage * 1000;
                    String dateTermineBlocage = formatDateFor(ConsigneFragment.this, seconds);
                    // A set block flag whose delay has passed falls to the else branch, which
                    // clears the flag.
                    if(user.getBlocked() && user.getDateBlockage()+Config.TEMPS_BLOCAGE > dateEnSeconde ){
                        Toast.makeText(getActivity(), "Vous êtes bloqué jusqu'à "+dateTermineBlocage, Toast.LENGTH_LONG).show();
                    }
                    else {
                        user.setBlocked(false);
                        userDAO.updateUser(user);
                        DossierSoinWSService.Connection(clinique.getUrlServer(user));
                        authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                        // With IS_VERSION_CHAMBRE the consigne is sent without the PIN step,
                        // whatever the authentication returned.
                        if (Config.IS_VERSION_CHAMBRE) {
                            validAddConsigne(view);
                        } else if (authentification.getUserName() != null) {
                            Intent i ;
                            int code;
                            // Once the literal "anyType{}" is removed, an empty PIN sends the user
                            // to AjoutPinActivity to set one; otherwise ValidationPinActivity
                            // checks the returned PIN.
                            if(authentification.getCodePin().replace("anyType{}","").equalsIgnoreCase("")){
                            i = new Intent(getActivity(), AjoutPinActivity.class);
                            i.putExtra("userName", user.getUserName());
                            i.putExtra("codCli", DossierActivity.codCli);
                            code = requestCodeAjout;
                            }else {
                             i = new Intent(getActivity(),ValidationPinActivity.class);
                            i.putExtra("codCli", codCli);
                            i.putExtra("userName",  user.getUserName());
                            i.putExtra("codePin", authentification.getCodePin());
                            code = requestCode;
                        }
                            startActivityForResult(i, code);
                        } else {
                            // A null user name from authentication counts as failure: the local
                            // user row is deleted and MainActivity is started.
                            userDAO.deleteUserByCodeCli(codCli);
                            Toast.makeText(getActivity(), "Merci de vérifier votre connexion !", Toast.LENGTH_LONG).show();
                            Intent i = new Intent(getActivity(), MainActivity.class);
                            startActivity(i);
                        }
                    }
                }
            }
        });

        return view;
    }

    /**
     * Static bridge to the private getDate of the given fragment.
     */
    public static String formatDateFor(ConsigneFragment t, long seconds) {
        return t.getDate(seconds);
    }
    /**
     * Takes milliseconds since the epoch; any formatting exception is logged and "xx" is returned.
     */
    private String getDate(long time) {

        try {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy" +" "+"HH:mm");

            return dateFormat.format(new Date(time));

        } catch (Exception e) {ErrorLogger.log(e);
            return "xx";
        }
    }

    public void getListPlanification(){
        try {

            // Server data is used only when the clinic URL answers and DossierActivity reports
            // loading finished; otherwise only the local table is read.
            if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user)) &&
                        DossierActivity.dossierIsFinishLoading == true){
                WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
                consignesList = WebServiceMedecinEventsService.getPlanificationTacheInfirmierByNumDossAndType(numDoss,codCli);
                // Local rows for this file are deleted before the server list is stored, then
                // reread from the database, so the list shows exactly what was stored.
                consigneDAO.deleteConsigneByNumDossAndCodCli(numDoss,codCli);
                consigneDAO.addListConsigne(consignesList);
                consignesList= this.consigneDAO.getAllConsigneByNumDossAndCodCli(numDoss,codCli);
                if(consignesList.size() > 0){
                    DossierActivity.nbrCons.setVisibility(View.VISIBLE);
                    int i = 0 ;
                    // Counts consignes in state "F" in any letter case; 3 such out of 5 shows
                    // "3/5" on DossierActivity's counter.
                    for(int j = 0 ; j < consignesList.size(); j++){
                        if(consignesList.get(j).getEtat().toUpperCase().equals("F"))i++;
                    }
                    DossierActivity.nbrCons.setText(i+"/"+consignesList.size());
                }else {
                       DossierActivity.nbrCons.setVisibility(View.INVISIBLE);
                }
            }else{
                consignesList= this.consigneDAO.getAllConsigneByNumDossAndCodCli(numDoss,codCli);
            }
            // Uses Consigne's natural ordering.
            Collections.sort(consignesList);
            consigneAdapter = new ConsigneAdapter(getActivity(),R.layout.consigne_row_list,consignesList,this);
            lv.setAdapter(consigneAdapter);
            // Rows fill from the bottom, like a chat, so the newest sorted rows sit next to the
            // input bar.
            lv.setStackFromBottom(true);
        }catch (Exception e){ErrorLogger.log(e);}
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            txtmsg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        ((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                                0);
                    }
                }
            });
        }
    }

    /**
     * Overridden with an empty body, so nothing is written to the saved state here.
     */
    @Override
        public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK, from either PIN activity, sends the current input.
        if (resultCode == Activity.RESULT_OK) validAddConsigne(view);
    }

    /**
     * Posted so the selection runs after the list has laid out its rows.
     */
    public void scrollToBottom() {
        lv.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                lv.setSelection(lv.getCount() - 1);
            }
        });
    }


    /**
     * Fills the input with the consigne's details wrapped in HTML and marks the row at position as
     * selected; it does not change isAjout or consigneSelected.
     */
    public void select( Consigne cons,int position) {
        txtmsg.setText(Html.fromHtml(" <medium>"+ cons.getDetails()+"</medium>"));
        consignesList.get(position).setSelected(true);
        consigneAdapter.notifyDataSetChanged();
        KeyboardUtil.showSoftKeyboard(txtmsg);
    }
    /**
     * Clears the input, drops focus and hides the keyboard.
     */
    public void deSelect(int position) {
        txtmsg.setText("");
        txtmsg.clearFocus();
        KeyboardUtil.hideSoftKeyboard(getActivity());
    }

    /**
     * Work is posted to the main looper, so the alerts, toasts and text updates run on the UI
     * thread.
     */
    public void validAddConsigne( final View view){
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A patient authorized to leave blocks both create and update; only the alert is
                // shown.
                if(DossierSoinWSService.HasPatientAutorisSorti(numDoss)){
                    Alerte.getAlerte(getActivity(),false,"Ce patient est autorisé de sortir");
                }else {
                    if (isAjout) {
                        Time today = new Time(Time.getCurrentTimezone());
                        today.setToNow();
                        String hour = today.format("%k:%M:%S");
                        // Time.month counts from 0, hence the 1 added. No field is zero-padded,
                        // while %k pads the hour with a space: 14 March at 9:05:07 gives month
                        // "3", day "14" and hour " 9:05:07".
                        String date = today.year + "-" + (today.month + 1) + "-" + today.monthDay + "T" + hour;
                        // The same date string fills the task date, date and hour fields. The id
                        // and list code are empty, the state is "AF", and the details are the
                        // input converted to HTML.
                        Consigne consigne = new Consigne();
                        consigne.setType("Autre");
                        consigne.setDatetache(date);
                        consigne.setDate(date);
                        consigne.setHeurtache(date);
                        consigne.setDetails(Html.toHtml(txtmsg.getText()));
                        consigne.setUserCreate(user.getUserName());
                        consigne.setId("");
                        consigne.setListCode("");
                        consigne.setNumeroDossier(numDoss.toString());
                        consigne.setCodeMedecin(user.getCodeMed());
                        consigne.setEtat("AF");

                        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
                            rep = WebServiceMedecinEventsService.CreatePlanificationTacheInfirmiereForTablette(consigne);
                            // An empty reply from the create call counts as failure; otherwise the
                            // list is reloaded and the input cleared.
                            if (rep.isEmpty()) {
                                Alerte.getAlerte(getActivity(), false, "Action non effectuée !");
                            } else {
                                getListPlanification();
                                txtmsg.setText("");
                            }
                        } else
                            Toast.makeText(getActivity(), "Merci de vérifier votre connexion internet !", Toast.LENGTH_LONG).show();
                    } else {
                        // The update sends the input as plain text, not HTML, under
                        // DossierActivity's user name.
                        if (WebServiceMedecinEventsService.UpdatePlanificationTacheInfirmier(consigneSelected.getId(), "", String.valueOf(txtmsg.getText()), DossierActivity.user.getUserName())) {
                            Alerte.getAlerte(getActivity(), true, "Action effectuée avec succès !");
                            txtmsg.setText("");
                            consigneSelected = new Consigne();
                            isAjout = true;
                            getListPlanification();
                        } else {
                            Alerte.getAlerte(getActivity(), false, "Action non effectuée !");
                        }
                    }
                }
                // Runs after every branch, including the discharge alert.
                OtherFunction.hideSoftKeyboard(view,getActivity());
            }
        });
    }

}
