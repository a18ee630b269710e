/*
 * Shows the nursing instructions (consignes) of the current patient file in a list and lets the
 * user send a new one, gated by a block check and, unless Config.IS_VERSION_CHAMBRE is set, a PIN
 * screen. The file number, clinic code, user and clinic come from static fields of
 * DossierActivity. getListPlanification refreshes the list, the local copy and DossierActivity's
 * closed/total counter. A send goes from the btnmsg click through the block check and
 * authentication, then either straight to validAddConsigne or to a PIN activity whose OK result
 * calls validAddConsigne. The static active flag is set in onStart and cleared on stop, destroy,
 * back or a tap on the header or the left panel.
 */
package com.ixsalin.clinisys.activity;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.PopConsigneAdapter;
import com.ixsalin.clinisys.dao.ConsigneDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.Consigne;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.KeyboardUtil;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ConsignePopActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Static, so it is shared by every instance; each send replaces it with the user stored for
     * the clinic code.
     */
    public static User user = new User();
    /**
     * True from onStart until the activity stops or is destroyed, or is closed by back or a tap on
     * the header or the left panel.
     */
    static boolean active = false;
    ArrayList<Consigne> consignesList = new ArrayList<>();
    PopConsigneAdapter consigneAdapter;
    ImageButton btnmsg;
    LinearLayout linearLayoutLeft;
    LinearLayout linearLayoutHead;
    /**
     * Request codes for the PIN screens: requestCodeValid for ValidationPinActivity and
     * requestCodeAjout for AjoutPinActivity. onActivityResult treats both alike.
     */
    int requestCodeValid = 0, requestCodeAjout = 1;
    /**
     * The consigne being edited when isAjout is false; validAddConsigne sends its id to the update
     * call and resets it after a successful update.
     */
    public Consigne consigneSelected = new Consigne();
    /**
     * Chooses in validAddConsigne between creating a new consigne and updating consigneSelected.
     */
    public boolean isAjout = true;
    ListView lv;
    EditText txtmsg;
    UserDAO userDAO;
    ConsigneDAO consigneDAO;
    String rep;
    Authentification authentification = new Authentification();

    /**
     * Static entry point used from the click listener; it formats through the given instance.
     */
    public static String formatDateMillis(ConsignePopActivity activity, long dateLong) {

        return activity.getDate(dateLong);
    }

    /**
     * Formats epoch milliseconds as dd/MM/yyyy HH:mm in the default time zone. Any exception is
     * logged and yields an empty string.
     */
    private String getDate(long dateLong) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            Date netDate = (new Date(dateLong));
            return sdf.format(netDate);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        active = false;
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consigne_pop);
        getSupportActionBar().hide();


        lv = (ListView) findViewById(R.id.listview);

        btnmsg = (ImageButton) findViewById(R.id.btnmsg);

        txtmsg = (EditText) findViewById(R.id.txtmsg);
        linearLayoutLeft = (LinearLayout) findViewById(R.id.linear_lefttop);

        linearLayoutHead = (LinearLayout) findViewById(R.id.linearlayouthead);

        // Created before getListPlanification, which reads and writes the local consigne table
        // through it.
        consigneDAO = new ConsigneDAO(getBaseContext());

        OtherFunction.hideSoftKeyboard(txtmsg, getBaseContext());

        getListPlanification();

        txtmsg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Uses consigneAdapter, which stays null if getListPlanification failed first.
                if (consigneAdapter != null)
                    lv.setSelection(consigneAdapter.getCount() - 1);
                // Returning false lets the EditText still handle the touch, so it still takes
                // focus.
                return false;
            }
        });

        btnmsg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A patient authorized to leave gets no new consigne, and the alert replaces every
                // later check.
                if (DossierSoinWSService.HasPatientAutorisSorti(DossierActivity.numDoss)) {
                    Alerte.getAlerte(getApplicationContext(), Boolean.FALSE, "Ce patient est autorisé de sortir");
                } else {

                    // Empty text sends nothing and gives no feedback.
                    if (txtmsg.length() > 0) {
                        userDAO = new UserDAO(getBaseContext());
                        user = userDAO.getUserByCodeCli(DossierActivity.codCli);
                        // Block times are in seconds: now is divided by 1000, and the expiry
                        // (dateBlockage plus Config.TEMPS_BLOCAGE) is multiplied by 1000 only for
                        // display. Example: blocked at 1000 s with TEMPS_BLOCAGE 600 gives an
                        // expiry of 1600 s, displayed from 1600000 ms, and sends are refused while
                        // now is under 1600.
                        long currentTimestamp = System.currentTimeMillis() / 1000;
                        long timestampBlockage = user.getDateBlockage();
                        timestampBlockage += Config.TEMPS_BLOCAGE;
                        timestampBlockage *= 1000;

                        String dateBlock = formatDateMillis(ConsignePopActivity.this, timestampBlockage);

                        // Only a block that is set and not yet expired refuses the send. Otherwise
                        // the block is cleared and saved before authenticating.
                        if (user.getBlocked() && user.getDateBlockage() + Config.TEMPS_BLOCAGE > currentTimestamp) {
                            Toast.makeText(getBaseContext(), "Vous êtes bloqué jusqu'à " + dateBlock, Toast.LENGTH_LONG).show();
                        } else {
                            user.setBlocked(Boolean.FALSE);
                            user.setDateBlockage(0L);
                            userDAO.updateUser(user);
                            // Authenticates again with the stored credentials to read the user's
                            // current PIN.
                            authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
                            // With Config.IS_VERSION_CHAMBRE set, the consigne is saved at once,
                            // with no PIN step and no check of the authentication result.
                            if (Config.IS_VERSION_CHAMBRE) {
                                validAddConsigne(v);
                            } else {
                                // A null userName from the authentication ends the send without a
                                // message.
                                if (authentification.getUserName() != null) {

                                    Intent intent;

                                    // A PIN that is empty once the literal anyType{} is removed
                                    // sends the user to create one, otherwise to validate it; the
                                    // same test picks the request code below.
                                    if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase(""))
                                        intent = new Intent(getBaseContext(), AjoutPinActivity.class);
                                    else
                                        intent = new Intent(getBaseContext(), ValidationPinActivity.class);

                                    intent.putExtra("userName", user.getUserName());
                                    intent.putExtra("codCli", DossierActivity.codCli);
                                    int requestCode;
                                    if (authentification.getCodePin().replace("anyType{}", "").equalsIgnoreCase(""))
                                        requestCode = requestCodeAjout;
                                    else {
                                        requestCode = requestCodeValid;
                                        // The expected PIN is handed to the validation screen
                                        // along with the user and clinic code.
                                        intent.putExtra("codePin", authentification.getCodePin().replace("anyType{}", ""));
                                    }

                                    startActivityForResult(intent, requestCode);
                                }
                            }

                        }
                    }
                }

            }
        });
        // Taps on the left panel or the header close the popup and clear active.
        linearLayoutLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignePopActivity.active = false;
                ConsignePopActivity.this.finish();

            }
        });

        linearLayoutHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsignePopActivity.active = false;
                ConsignePopActivity.this.finish();
            }
        });

    }


    /**
     * Clears and unfocuses the message field and hides the keyboard.
     */
    public void deSelect(int position) {
        txtmsg.setText("");
        txtmsg.clearFocus();
        KeyboardUtil.hideSoftKeyboard(ConsignePopActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        active = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    /**
     * When the server is reachable, the server list for this file and clinic replaces the local
     * rows, which are then reread, so the screen shows the local copy in both cases. When it is
     * not reachable, only the local rows are read.
     */
    public void getListPlanification() {
        try {


            if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user))) {
                WebServiceMedecinEventsService.Connection(DossierActivity.clinique.getUrlServer(DossierActivity.user));
                consignesList = WebServiceMedecinEventsService.getPlanificationTacheInfirmierByNumDossAndType(DossierActivity.numDoss, DossierActivity.codCli);

                consigneDAO.deleteConsigneByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
                consigneDAO.addListConsigne(consignesList);

                consignesList = consigneDAO.getAllConsigneByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
            } else {
                consignesList = consigneDAO.getAllConsigneByNumDossAndCodCli(DossierActivity.numDoss, DossierActivity.codCli);
            }

            // The DossierActivity counter shows closed over total, where closed means etat F in
            // either case: 5 consignes with 2 in state F show 2/5. With no consignes the counter
            // is hidden.
            if (consignesList.size() > 0){
                DossierActivity.nbrCons.setVisibility(View.VISIBLE);
                int nbrClose = 0;
                for (int i = 0; i < consignesList.size(); i++) {
                    if(consignesList.get(i).getEtat().toUpperCase().equals("F"))
                       nbrClose ++;
                }
                DossierActivity.nbrCons.setText(nbrClose+"/"+consignesList.size());
            } else {
                DossierActivity.nbrCons.setVisibility(View.INVISIBLE);
            }

            // A new adapter is built on each refresh, and stackFromBottom keeps the list anchored
            // at its last rows.
            consigneAdapter = new PopConsigneAdapter(this.getBaseContext(), R.layout.pop_consigne_item, consignesList, this);
            lv.setAdapter(consigneAdapter);
            lv.setStackFromBottom(true);


        } catch (Exception ex) {
            // Any failure is only printed, and the previous adapter and counter stay as they were.
            ex.printStackTrace();
        }


    }

    /**
     * Copies the chosen consigne's details plus a newline into the field, puts the cursor at the
     * end, marks that row selected and opens the keyboard. position must index consignesList, and
     * consigneAdapter must exist.
     */
    public void select(Consigne consigne, int position) {

        txtmsg.setText(consigne.getDetails() + "\n");
        txtmsg.setSelection(txtmsg.getText().length());
        consignesList.get(position).setSelected(Boolean.TRUE);
        consigneAdapter.notifyDataSetChanged();
        KeyboardUtil.showSoftKeyboard(txtmsg);

    }

    public void scrollToBottom() {

        // Posting runs the selection on a later pass of the UI thread, after the work already
        // queued there.
        lv.post(new Runnable() {
            @Override
            public void run() {
                // Select the last row so it will scroll into view...
                lv.setSelection(lv.getCount() - 1);
            }
        });
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result, from either PIN screen, saves the consigne, with btnmsg as the view used
        // to hide the keyboard.
        if (resultCode == Activity.RESULT_OK) {
            validAddConsigne(btnmsg);
        }
    }

    /**
     * Creates a new consigne from the field text when isAjout is true, otherwise updates the
     * details of consigneSelected. A success clears the field and reloads the list, and the
     * keyboard is hidden in every case.
     */
    public void validAddConsigne(View v) {
        if (isAjout) {
            Time t = new Time(Time.getCurrentTimezone());
            t.setToNow();


            // android.text.format.Time months start at 0, hence the + 1, and fields are not
            // zero-padded. %k gives a space-padded hour.
            String date = t.year + "-" + (t.month + 1) + "-" + t.monthDay + "T" + t.format("%k:%M:%S");

            Consigne consigne = new Consigne();


            // datetache, date and heurtache all receive the same timestamp string built above.
            consigne.setType("Autre");
            consigne.setDatetache(date);
            consigne.setDate(date);
            consigne.setHeurtache(date);
            consigne.setDetails(txtmsg.getText().toString());
            consigne.setUserCreate(DossierActivity.user.getUserName());
            consigne.setId("");
            consigne.setListCode("");
            consigne.setNumeroDossier(DossierActivity.numDoss.toString());
            consigne.setCodeMedecin(DossierActivity.user.getCodeMed());
            consigne.setEtat("AF"); // état à faire

            // Creation needs the server: when it is unreachable nothing is stored locally and the
            // text stays in the field.
            if (OtherFunction.isConnectedToServer(DossierActivity.clinique.getUrlServer(DossierActivity.user))) {
                rep = WebServiceMedecinEventsService.CreatePlanificationTacheInfirmiereForTablette(consigne);
                // An empty reply counts as a failure and keeps the text for another try.
                if (rep.isEmpty()) {
                    Alerte.getAlerte(this, Boolean.FALSE, "Action non effectuée !");
                } else {
                    getListPlanification();
                    txtmsg.setText("");
                }
            } else {
                Toast.makeText(this, "Merci de vérifier votre connexion internet !", Toast.LENGTH_LONG).show();
            }

        } else {
            // The update call is made without a connection check, and its boolean result alone
            // decides success.
            boolean result = WebServiceMedecinEventsService.UpdatePlanificationTacheInfirmier(consigneSelected.getId(), "", String.valueOf(txtmsg.getText()), DossierActivity.user.getUserName());
            if (result) {

                Alerte.getAlerte(this, Boolean.TRUE, "Action effectuée avec succès !");
                txtmsg.setText("");
                consigneSelected = new Consigne();
                getListPlanification();
            } else {
                Alerte.getAlerte(this, Boolean.FALSE, "Action non effectuée !");
            }


        }
        OtherFunction.hideSoftKeyboard(v, this);
    }

}
