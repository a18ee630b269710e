/*
 * Lets a user create a four-digit PIN for the user name passed in the intent, and stores it
 * locally once the web service accepts it. The intent must carry "userName" and "codCli" extras,
 * which onCreate reads. The validate button checks the two fields in a fixed order, showing the
 * first failing rule in red. It then sends the PIN and maps the reply text to a message. Only a
 * reply containing "TRUE" updates the local user, clears the fields and returns RESULT_OK. Cancel
 * and back return RESULT_CANCELED.
 */
package com.ixsalin.clinisys.activity;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

public class AjoutPinActivity extends Activity {
    EditText txtCodePinAdd, txtCodePinConfAdd;
    Button btnValider, btnAnnuler;
    /**
     * Holds the raw reply of the last PIN creation call, whose text decides the outcome.
     */
    public String reponse;
    public User user = new User();
    String userName;
    String codcli;
    TextView TxtMsg;

    UserDAO userDAO;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(RESULT_CANCELED, getIntent());

        finish();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_ajout_pin);

        userDAO = new UserDAO(getBaseContext());

        TxtMsg = findViewById(R.id.textViewMessageUpdatePIN);
        txtCodePinAdd = findViewById(R.id.txtNewCodePIN);
        txtCodePinConfAdd = findViewById(R.id.txtCofCodePIN);
        btnValider = findViewById(R.id.btnValider);
        btnAnnuler = findViewById(R.id.btnAnnuler);
        userName = getIntent().getExtras().get("userName").toString();
        codcli = getIntent().getExtras().get("codCli").toString();
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = getIntent();
                    setResult(RESULT_CANCELED, intent);
                    finish();
                } catch (Exception ex) {
                    ErrorLogger.log(ex);

                }
            }
        });

        btnValider.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {

                    // Resets the message to red on every click; only the success branch turns it
                    // green.
                    TxtMsg.setTextColor(Color.parseColor("#FF0000"));
                    // Only both fields empty gives this message. An empty first field with a
                    // filled second one fails parseInt below and shows the digits-only message
                    // instead.
                    if (txtCodePinAdd.getText().toString().equals("") && txtCodePinConfAdd.getText().toString().equals("")) {
                        TxtMsg.setText("Veuillez remplir tout les champs !");
                    } else {
                        try {
                            // parseInt rejects non-numeric and overlong input, and the regex then
                            // rejects signs that parseInt accepts. For example, "-123" parses but
                            // fails "[0-9]+".
                            Integer.parseInt(txtCodePinAdd.getText().toString());
                            if (!txtCodePinAdd.getText().toString().matches("[0-9]+")) throw new NumberFormatException();
                        } catch (NumberFormatException e) {
                            TxtMsg.setText("Code PIN doit contenir que des chiffres !");
                            return;
                        }
                        // A length check after the digit checks means "123" and "12345" both end
                        // here, while "0123" passes.
                        if (txtCodePinAdd.getText().toString().length() != 4) {
                            TxtMsg.setText("Code PIN doit contenir 4 chiffre!");

                        } else {
                            if (!txtCodePinConfAdd.getText().toString().equals(txtCodePinAdd.getText().toString())) {
                                TxtMsg.setText("Veuillez confirmer le nouveau Code PIN !");
                            } else {
                                // The reply is matched in order: duplicate PIN text first, then
                                // "FALSE" or "ECHEC", then "TRUE", all compared in upper case. A
                                // reply containing none of them shows "Erreur".
                                reponse = DossierSoinWSService.AjoutCodePinByUserName(userName, txtCodePinAdd.getText().toString());
                                TxtMsg.setText("" + reponse);

                                if (reponse.toUpperCase().toString().contains("codePIN existe déjà".toUpperCase())) {
                                    TxtMsg.setText("Code PIN existe déjà !");
                                } else {
                                    if (reponse.toUpperCase().toString().contains("FALSE") || reponse.toUpperCase().toString().contains("ECHEC")) {
                                        TxtMsg.setText("Echec d'ajout du Code PIN!");

                                    } else {
                                        if (reponse.toUpperCase().toString().contains("TRUE")) {
                                            TxtMsg.setText("Opération effectuée avec succés !");
                                            TxtMsg.setTextColor(Color.parseColor("#149500"));
                                            // The local user record is fetched by clinic code, not
                                            // by user name, before the new PIN is saved on it.
                                            user = userDAO.getUserByCodeCli(codcli);
                                            user.setCodePin(txtCodePinAdd.getText().toString());
                                            userDAO.updateUser(user);
                                            txtCodePinAdd.setText("");
                                            txtCodePinConfAdd.setText("");
                                            OtherFunction.hideSoftKeyboard(view, getBaseContext());

                                            Intent intent = getIntent();
                                            setResult(RESULT_OK, intent);
                                            finish();
                                        } else {
                                            TxtMsg.setText("Erreur");
                                        }
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception ex) {
                    // Any exception in the handler, including a null reply from the service, is
                    // only logged and leaves the last message on screen.
                    ErrorLogger.log(ex);
                }
            }
        });


    }

}
