/*
 * Lets the active user pick a floor (étage) for their clinic and saves that choice locally before
 * moving on to the client screen. onCreate loads the active user and the user's clinic through the
 * DAOs, then starts GetEtageAsyncTask, which fetches the floor list from the DossierSoin web
 * service and fills the list view with the user's current floor preselected. Valider reads the
 * AuthSelectEtageAndroid parameter: a non-empty value saves at once, while an empty one first asks
 * for supervisor credentials. Saving writes the floor to the user record, replaces the user's
 * Parametrage row and opens ClientActivity. Fermer opens ClientActivity without saving, and
 * Déconnexion deletes the user and returns to login.
 */
package com.ixsalin.clinisys.activity;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.EtageAdapter;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ParametrageDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Etage;
import com.ixsalin.clinisys.service.Parametrage;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import java.util.ArrayList;

public class SelectEtageActivity extends Activity {
    /**
     * Index into etageList that both save paths read. This class reads it but never assigns it, so
     * it holds whatever value was last set, starting at the int default 0.
     */
    public static int posEtageSelected;
    /**
     * The background task replaces this list wholesale; the adapter and both save paths index into
     * it.
     */
    ArrayList<Etage> etageList = new ArrayList<Etage>();
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    ParametrageDAO parametrageDAO;
    Clinique clinique = new Clinique();
    User user = new User();
    Parametrage parametrage = new Parametrage();
    EtageAdapter adapter;
    ListView listview;
    Button btnFermer, btnDeconnexion, btnValider;
    ImageView btnStatu;
    TextView txtStatut;
    EditText txtEtage;
    Authentification authentification = new Authentification();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_etage);

        btnDeconnexion = (Button) findViewById(R.id.btnDeconnexion);
        btnValider = (Button) findViewById(R.id.btnValider);
        btnFermer = (Button) findViewById(R.id.btnFermer);
        btnStatu = (ImageView) findViewById(R.id.btnStatutSelEtage);
        txtStatut = (TextView) findViewById(R.id.txtStatutSelEtage);
        listview = (ListView) findViewById(R.id.listview);
        listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listview.setSelector(android.R.color.transparent);

        // Both buttons stay hidden until the floor list has loaded, so Valider cannot index into a
        // list that has not been filled.
        btnFermer.setVisibility(View.INVISIBLE);
        btnValider.setVisibility(View.INVISIBLE);

        btnStatu.setImageResource(R.drawable.statut_online);
        txtStatut.setText("En Ligne:");

        parametrageDAO = new ParametrageDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());

        // This URL is built from the freshly constructed clinique and user fields, before the
        // active user and clinic are loaded below. The background task reconnects using the loaded
        // values.
        String url = clinique.getUrlServer(user) + "/dmi-core/DossierSoinWSService?wsdl";
        DossierSoinWSService.Connection(url);
        try {
            // If either lookup throws, the floor task is not started and both buttons stay hidden.
            user = userDAO.getUserActive();
            clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());
            new GetEtageAsyncTask().execute();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }


        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String param;
                // Web service call made on the main thread from the click. Any non-empty value,
                // such as "0", skips the supervisor prompt; only an empty string leads to
                // authentication.
                param  = DossierSoinWSService.getParamDMIByCode("AuthSelectEtageAndroid");
                if (!param.equalsIgnoreCase("")){
                    alertSansAuthnetification();
                }
                else {
                    alert();
                }
            }
        });

        btnFermer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads the user by clinic code, so the check sees the floor as stored rather
                // than the in-memory copy.
                user = userDAO.getUserByCodeCli(clinique.codCli);
                // An empty floor blocks navigation and shows a message naming the user; otherwise
                // ClientActivity opens with the clinic code.
                if (OtherFunction.isEmpty(user.getEtage()) && user.getEtage() != "all") {// pour etre sur que le user a un etage affecté
                    Alerte.getAlerte(getBaseContext(), false, "Merci d'affecter un étage à " + user.getUserName() + " ");
                } else {
                    Intent intent = new Intent(getBaseContext(), ClientActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("codCli", clinique.codCli);
                    startActivity(intent);
                    overridePendingTransition(0, 0);
                    finish();
                }

            }
        });

        btnDeconnexion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the stored user for this clinic before returning to login, and passes
                // the clinic code on to LoginActivity.
                userDAO.deleteUserByCodeCli(clinique.getCodCli());
                Intent intent = new Intent(SelectEtageActivity.this, LoginActivity.class);
                intent.putExtra("codCli", clinique.getCodCli());
                startActivity(intent);
                finish();

            }
        });

    }

    /**
     * Asks for supervisor credentials in a dialog. The save runs only when the web service returns
     * a group equal to Surveillant or admin, ignoring case. Any exception in the positive handler,
     * including a failed lookup or a null group, shows an input-error alert instead.
     */
    private void alert() {
        final View dialogView = LayoutInflater.from(SelectEtageActivity.this).inflate(R.layout.form_alert_dialogue_authentification_surveillant, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SelectEtageActivity.this);

        alertDialogBuilder.setView(dialogView);
        alertDialogBuilder.setTitle("Surveillant");
        alertDialogBuilder.setIcon(R.drawable.authenticate);
        alertDialogBuilder.setPositiveButton(
                "Valider",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            EditText txtUserName = (EditText) dialogView.findViewById(R.id.txtDone1);
                            EditText txtPassword = (EditText) dialogView.findViewById(R.id.txtDone2);
                            // Credential check against the web service, made on the main thread
                            // from the dialog click.
                            authentification = DossierSoinWSService.GetAuthentification(txtUserName.getText().toString(), txtPassword.getText().toString());
                            if (authentification.getGrp().equalsIgnoreCase("Surveillant") || authentification.getGrp().equalsIgnoreCase("admin")) {
                                // Same save steps as alertSansAuthnetification: the user record is
                                // written first, then the Parametrage row.
                                user.setEtage(etageList.get(posEtageSelected).getEtage());
                                user.setActive(true);
                                userDAO.updateUser(user);
                                parametrage.setUserName(user.getUserName());
                                parametrage.setEtage(etageList.get(posEtageSelected).getEtage());
                                parametrage.setCodcli(user.getCodeCli());
                                parametrage.setAddedBy("admin");
                                // The existing row for this user and clinic is deleted before the
                                // insert, so the insert replaces the row instead of adding a
                                // second one. If the insert fails, no row remains for that pair.
                                parametrageDAO.deleteParametrageByUserNameAndCodCli(user.getUserName(), user.getCodeCli());
                                if (parametrageDAO.addParametrage(parametrage)) {
                                    Alerte.getAlerte(getBaseContext(), true, "Parametrage effectué avec succés");
                                    // Navigation is posted to AsyncTask's shared executor;
                                    // startActivity and finish are called from that worker thread.
                                    AsyncTask.execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            try{
                                                Intent intent = new Intent(getBaseContext(), ClientActivity.class);
                                                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                intent.putExtra("codCli", clinique.codCli);
                                                startActivity(intent);
                                                finish();
                                            } catch (NumberFormatException e) {
                                                ErrorLogger.log(e);
                                            }
                                        }
                                    });

                                } else
                                    Alerte.getAlerte(getBaseContext(), false, "Parametrage a échoué !");
                            } else
                                Alerte.getAlerte(getBaseContext(), false, "Vous n'avez pas l'autorisation !");
                        } catch (Exception e) {
                            Alerte.getAlerte(getBaseContext(), false, "Erreur de Saisie !");
                            MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton(
                "Fermer",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }
    /**
     * Saves the selected floor without asking for credentials. The user record is updated and
     * marked active, then the user's Parametrage row is replaced with one tagged as added by
     * admin. posEtageSelected must be a valid index into etageList; Valider is only shown once the
     * list is non-empty.
     */
    private void alertSansAuthnetification() {

        user.setEtage(etageList.get(posEtageSelected).getEtage());
        user.setActive(true);
        userDAO.updateUser(user);
        parametrage.setUserName(user.getUserName());
        parametrage.setEtage(etageList.get(posEtageSelected).getEtage());
        parametrage.setCodcli(user.getCodeCli());
        parametrage.setAddedBy("admin");
        parametrageDAO.deleteParametrageByUserNameAndCodCli(user.getUserName(), user.getCodeCli());
        if (parametrageDAO.addParametrage(parametrage)) {
            Alerte.getAlerte(getBaseContext(), true, "Parametrage effectué avec succés");
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    try{
                        Intent intent = new Intent(getBaseContext(), ClientActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("codCli", clinique.codCli);
                        startActivity(intent);
                        finish();
                    } catch (NumberFormatException e) {
                        ErrorLogger.log(e);
                    }
                }
            });
        } else
            Alerte.getAlerte(getBaseContext(), false, "Parametrage a échoué !");
    }


    /**
     * Fetches floors in doInBackground, off the main thread, then fills the list view in
     * onPostExecute on the main thread.
     */
    public class GetEtageAsyncTask extends AsyncTask<Void, Integer, Void> {
        @Override
        public void onPreExecute() {

        }

        @Override
        public Void doInBackground(Void... params) {
            try {
                // Runs off the main thread. If the call fails, etageList keeps its previous
                // contents, and onPostExecute still builds the adapter but keeps Valider hidden
                // while the list is empty.
                String url = clinique.getUrlServer(user) + "/dmi-core/DossierSoinWSService?wsdl";
                DossierSoinWSService.Connection(url);
                etageList = DossierSoinWSService.GetAllEtage();
            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            try {
                // The active user is re-read so the preselected row matches the stored floor;
                // getIndexEtage maps that floor to the row index passed to the adapter.
                user = userDAO.getUserActive();
                int posSelected = Etage.getIndexEtage(etageList, user.getEtage());
                adapter = new EtageAdapter(getApplicationContext(), R.layout.list_view_services, etageList, posSelected);
                listview.setAdapter(adapter);
                // Fermer is shown even when the list is empty, so the user can still leave.
                // Valider needs at least one floor to save.
                btnFermer.setVisibility(View.VISIBLE);
                if (!etageList.isEmpty()) {
                    btnValider.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }

        }

        @Override
        public void onProgressUpdate(Integer... values) {

        }
    }

}
