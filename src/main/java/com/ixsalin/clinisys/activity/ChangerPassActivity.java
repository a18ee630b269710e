/*
 * Lets the signed-in user change either the account password or the four-digit PIN through
 * web-service calls, then copies a successful change into the local user record. onCreate loads
 * the local user from the codCli extra, asks the service for its authentication data, and shows or
 * collapses the PIN section based on the returned PIN. The confirm button validates the fields and
 * sends one change request per filled group. It then maps the text reply to a message in TxtMsg,
 * red for errors and green for success.
 */
package com.ixsalin.clinisys.activity;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Authentification;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

public class ChangerPassActivity extends Activity {
    UserDAO userDAO;
    public String reponse;
    EditText txtAncienPass, txtPassword, txtPasswordConf,txtCodePin;
    EditText txtAncienCodePin, txtCodePinConf;
    String userName, codcli;
    Button btnValider, btnAnnuler;
    TextView TxtMsg;
    public User user = new User();
    LinearLayout LcodePIN;
    Authentification authentification = new Authentification();

    /**
     * Shared by every instance: full width and wrap height, used to show the PIN section.
     */
    public static LinearLayout.LayoutParams layoutParamsShow = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

    /**
     * Zero-size params collapse the PIN section without removing it from the layout.
     */
    public static LinearLayout.LayoutParams layoutParamsHide = new LinearLayout.LayoutParams(0, 0);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_changer_pass);
        userDAO = new UserDAO(this.getBaseContext());

        TxtMsg = (TextView) findViewById(R.id.TxtMsg);
        txtAncienCodePin = (EditText)findViewById(R.id.txtAncienCodePin);
        txtCodePin = (EditText)findViewById(R.id.txtCodePin);
        txtCodePinConf = (EditText)findViewById(R.id.txtCodePinConf);
        txtAncienPass = (EditText) findViewById(R.id.txtAncienPass);
        txtPassword = (EditText) findViewById(R.id.txtPassword);
        txtPasswordConf = (EditText) findViewById(R.id.txtPasswordConf);
        btnValider = (Button) findViewById(R.id.btnValider);
        btnAnnuler = (Button) findViewById(R.id.btnAnnuler);
        //getExtra
        userName = getIntent().getExtras().get("userName").toString();
        codcli = getIntent().getExtras().get("codCli").toString();
        // The stored user record supplies the credentials for the authentication call. It is also
        // the object written back after a successful change.
        user = userDAO.getUserByCodeCli(codcli);
        LcodePIN=(LinearLayout)findViewById(R.id.LcodePIN);
        authentification = DossierSoinWSService.GetAuthentification(user.getUserName(), user.getPassWord());
        Log.d("authh",authentification.toString());
        // The PIN section is shown when the returned PIN is null, or is still non-empty after the
        // anyType{} text is removed. It is collapsed only for a PIN that is empty after that
        // removal.
        if(authentification.getCodePin()==null || !(authentification.getCodePin()).replace("anyType{}", "").equalsIgnoreCase("")) {
            LcodePIN.setLayoutParams(layoutParamsShow);

        } else {
            LcodePIN.setLayoutParams(layoutParamsHide);

        }
        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Messages start in red; only the success branches switch to green.
                    TxtMsg.setTextColor(Color.parseColor("#FF0000"));
                    // This message appears only when all six fields, password and PIN, are empty.
                    if ((txtAncienPass.getText().toString().equals("") && (txtPassword.getText().toString().equals("")) && (txtPasswordConf.getText().toString().equals("")) && (txtAncienCodePin.getText().toString().equals("")) && (txtCodePin.getText().toString().equals("")) && (txtCodePinConf.getText().toString().equals("")))) {
                        TxtMsg.setText("Veuillez remplir tout les champs !");
                    } else {
                        // The password branch runs when any of the three password fields has text,
                        // and it then requires all three.
                        if (!(txtAncienPass.getText().toString().equals("") && (txtPassword.getText().toString().equals("")) && (txtPasswordConf.getText().toString().equals("")))) {
                            if (txtAncienPass.getText().toString().equals("") || (txtPassword.getText().toString().equals("")) || (txtPasswordConf.getText().toString().equals(""))) {
                                TxtMsg.setText("Veuillez remplir tout les champs du mot de passe !");
                            } else {
                                if (!txtPasswordConf.getText().toString().equals(txtPassword.getText().toString())) {
                                    TxtMsg.setText("Veuillez confirmer le nouveau mot de passe !");
                                } else {
                                    // The request uses the userName extra along with the old and
                                    // new password text.
                                    reponse = DossierSoinWSService.ChangerMot2Passe(userName, txtAncienPass.getText().toString(), txtPassword.getText().toString());
                                    TxtMsg.setText("" + reponse);
                                    // The uppercased reply is checked in this order, so a reply
                                    // containing both ECHEC and TRUE is reported as a wrong old
                                    // password. A reply that matches none of the three shows
                                    // Erreur.
                                    if ((reponse.toUpperCase().toString().contains("ECHEC"))) {
                                        TxtMsg.setText("Ancien Password Incorrect !");
                                    } else if ((reponse.toUpperCase().toString().contains("FALSE"))) {
                                        TxtMsg.setText("Echec !");
                                    } else if ((reponse.toUpperCase().toString().contains("TRUE"))) {
                                        TxtMsg.setText("Opération effectuée avec succés !");
                                        TxtMsg.setTextColor(Color.parseColor("#149500"));
                                            // Only a TRUE reply writes the new password into the
                                            // local record through UserDAO, keeping it in step
                                            // with the server.
                                            user.setPassWord(txtPassword.getText().toString());
                                            userDAO.updateUser(user);

                                            // Clearing the password fields here means the PIN
                                            // check below sees them empty, so a filled PIN group
                                            // is processed in the same click.
                                            txtAncienPass.setText("");
                                            txtPassword.setText("");
                                            txtPasswordConf.setText("");
                                        OtherFunction.hideSoftKeyboard(v, getBaseContext());
                                    } else {
                                        TxtMsg.setText("Erreur");
                                    }

                                }
                            }

                        }
                        // The PIN branch needs all three password fields empty and at least one
                        // PIN field filled.
                        if (txtAncienPass.getText().toString().equals("") && txtPassword.getText().toString().equals("") && txtPasswordConf.getText().toString().equals("") && !((txtCodePinConf.getText().toString().equals("")) && (txtCodePin.getText().toString().equals("")) && (txtAncienCodePin.getText().toString().equals("")))) {

                                try {
                                    // parseInt runs first, so an empty new PIN gets the
                                    // digits-only message rather than the fill-all-fields one. The
                                    // regex then rejects signed input such as +123, which parseInt
                                    // accepts.
                                    Integer.parseInt(txtCodePin.getText().toString());
                                    if (!txtCodePin.getText().toString().matches("[0-9]+")) throw new NumberFormatException();
                                } catch (NumberFormatException ex) {
                                    TxtMsg.setText("Code PIN doit contenir que des chiffres !");
                                    return;
                                }
                                if (txtCodePinConf.getText().toString().equals("") || (txtCodePin.getText().toString().equals("")) || (txtAncienCodePin.getText().toString().equals(""))) {
                                    TxtMsg.setText("Veuillez remplir tout les champs du Code PIN !");
                                }
                            else {

                                    // The new PIN must be exactly 4 characters: 0123 passes and
                                    // 12345 is rejected. Leading zeros survive because the text is
                                    // sent, not the parsed number.
                                    if (txtCodePin.getText().toString().length() != 4) {
                                        TxtMsg.setText("Code PIN doit contenir 4 chiffre!");
                                    } else {
                                        if (!txtCodePinConf.getText().toString().equals(txtCodePin.getText().toString())) {
                                            TxtMsg.setText("Veuillez confirmer le nouveau Code PIN !");
                                        } else {
                                            // The reply is mapped the same way as for the
                                            // password, and a TRUE reply stores the new PIN in the
                                            // local record.
                                            reponse = DossierSoinWSService.UpdateCodePinByUserName(userName, txtAncienCodePin.getText().toString(), txtCodePin.getText().toString());
                                            TxtMsg.setText("" + reponse);

                                            if ((reponse.toUpperCase().toString().contains("ECHEC"))) {
                                                TxtMsg.setText("Ancien Code PIN Incorrect !");
                                            } else if ((reponse.toUpperCase().toString().contains("FALSE"))) {
                                                TxtMsg.setText("Echec !");
                                            } else if ((reponse.toUpperCase().toString().contains("TRUE"))) {
                                                TxtMsg.setText("Opération effectuée avec succés !");
                                                TxtMsg.setTextColor(Color.parseColor("#149500"));
                                                user.setCodePin(txtCodePin.getText().toString());
                                                userDAO.updateUser(user);

                                                txtAncienCodePin.setText("");
                                                txtCodePin.setText("");
                                                txtCodePinConf.setText("");
                                                OtherFunction.hideSoftKeyboard(v, getBaseContext());
                                            } else {
                                                TxtMsg.setText("Erreur");
                                            }
                                        }
                                    }


                                }

                            }

                    }
                } catch (Exception e) {
                    // Any exception thrown while handling the click is passed to ErrorLogger
                    // instead of being shown to the user.
                    ErrorLogger.log(e);
                }
            }
        });
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Leaves the screen without sending anything.
                    finish();

                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });

    }
}
