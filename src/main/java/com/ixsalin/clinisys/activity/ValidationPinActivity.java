/*
 * Shows a four-digit on-screen keypad and checks the entered PIN against the one passed in the
 * launching Intent. It returns RESULT_OK on a match and RESULT_CANCELED on back press or lockout.
 * onCreate reads the extras and wires the shared listeners. The digit listener fills the four
 * fields in order, tracked by nbreTextRempli, and the delete listener empties them in reverse.
 * After three wrong entries, the user found by codCli is marked blocked through UserDAO before the
 * screen finishes, and every exit path sets DossierActivity.onResumeDisabled first.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.User;

public class ValidationPinActivity extends Activity {

    Button bt_0, bt_1, bt_2, bt_3, bt_4, bt_5, bt_6, bt_7, bt_8, bt_9, bt_del; // bouttons ClaviatureNumerique
    EditText text_1, text_2, text_3, text_4; // champs de texte
    TextView msg_error;
    UserDAO userDAO;
    ClientDAO clientDAO;
    CliniqueDAO cliniqueDAO;
    public User user = new User();
    LinearLayout mainLayout;
    String userName;
    /**
     * Number of PIN fields currently filled, from 0 to 4; it decides which field the next digit or
     * delete acts on.
     */
    int nbreTextRempli = 0;
    /**
     * Count of wrong four-digit entries since the screen opened; reaching 3 triggers the lockout.
     */
    int nbreTest = 0;
    String text_Pin = "";
    /**
     * Expected PIN from the codePin extra, compared as a string, so leading zeros matter and a
     * value of any other length never matches.
     */
    String CodePin = "";
    String codCli;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The launching Intent goes back as the result data; setResult comes before finish() so
        // the caller receives RESULT_CANCELED.
        Intent intent = getIntent();
        setResult(RESULT_CANCELED, intent);
        // Static flag shared with DossierActivity, set on every way out of this screen.
        DossierActivity.onResumeDisabled = true;
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_validation_pin);	// Affichage de la page de la validation de code PIN

        // lire codCli, codePIN et userName envoyés par la page précédente
        codCli = getIntent().getExtras().get("codCli").toString();
        // All three extras must be present: get() on a missing key returns null and toString()
        // then throws NullPointerException.
        CodePin = getIntent().getExtras().get("codePin").toString();
        userName = getIntent().getExtras().get("userName").toString();

        // recupérer les numerauxMobile du Layout
        bt_1 = (Button) findViewById(R.id.bt_1);
        bt_2 = (Button) findViewById(R.id.bt_2);
        bt_3 = (Button) findViewById(R.id.bt_3);
        bt_4 = (Button) findViewById(R.id.bt_4);
        bt_5 = (Button) findViewById(R.id.bt_5);
        bt_6 = (Button) findViewById(R.id.bt_6);
        bt_7 = (Button) findViewById(R.id.bt_7);
        bt_8 = (Button) findViewById(R.id.bt_8);
        bt_9 = (Button) findViewById(R.id.bt_9);
        bt_0 = (Button) findViewById(R.id.bt_0);
        bt_del = (Button) findViewById(R.id.bt_del);

        // recuperer les champs de textes
        text_1 = (EditText) findViewById(R.id.Text1);
        text_2 = (EditText) findViewById(R.id.Text2);
        text_3 = (EditText) findViewById(R.id.Text3);
        text_4 = (EditText) findViewById(R.id.Text4);

        // recuperer l element ou s'affiche le message d'erreur
        msg_error = (TextView) findViewById(R.id.msg_error);

        mainLayout = (LinearLayout) findViewById(R.id.mainLayout);

        // Assigner un listener à chaque button
        bt_1.setOnClickListener(mybtnClick);
        bt_2.setOnClickListener(mybtnClick);
        bt_3.setOnClickListener(mybtnClick);
        bt_4.setOnClickListener(mybtnClick);
        bt_5.setOnClickListener(mybtnClick);
        bt_6.setOnClickListener(mybtnClick);
        bt_7.setOnClickListener(mybtnClick);
        bt_8.setOnClickListener(mybtnClick);
        bt_9.setOnClickListener(mybtnClick);
        bt_0.setOnClickListener(mybtnClick);
        // Delete has its own click listener but shares the touch listener, so it gets the same
        // pressed feedback as the digits.
        bt_del.setOnClickListener(mybtnDelClick);
        bt_0.setOnTouchListener(mybtnTouch);
        bt_1.setOnTouchListener(mybtnTouch);
        bt_2.setOnTouchListener(mybtnTouch);
        bt_3.setOnTouchListener(mybtnTouch);
        bt_4.setOnTouchListener(mybtnTouch);
        bt_5.setOnTouchListener(mybtnTouch);
        bt_6.setOnTouchListener(mybtnTouch);
        bt_7.setOnTouchListener(mybtnTouch);
        bt_8.setOnTouchListener(mybtnTouch);
        bt_9.setOnTouchListener(mybtnTouch);
        bt_del.setOnTouchListener(mybtnTouch);
    }

    private View.OnClickListener mybtnClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button bouton = (Button) view;  // bouton cliqué
            // Any key press clears the attempts-remaining message left by the last failure.
            msg_error.setText("");
            //Tester le nombre des champs de textes remplies et enregistrer dans cette variable
            switch (nbreTextRempli) {
                // The label of the button is the digit written into the next empty field; once
                // four are filled, the default branch ignores further digits.
                case 0:
                    text_1.setText(bouton.getText().toString());
                    nbreTextRempli++;
                    break;
                case 1:
                    text_2.setText(bouton.getText().toString());
                    nbreTextRempli++;
                    break;
                case 2:
                    text_3.setText(bouton.getText().toString());
                    nbreTextRempli++;
                    break;
                case 3:
                    text_4.setText(bouton.getText().toString());
                    nbreTextRempli++;
                    break;
                default:
                    break;
            }
            //Si on a deja tapé les  4 numeraux du code pin
            if (nbreTextRempli == 4) {
                //concatening the 4 texts in one single string
                text_Pin = text_1.getText().toString() + text_2.getText().toString()
                        + text_3.getText().toString() + text_4.getText().toString();
                //Tester si le pinTapé est correcte ou non
                if (!(text_Pin.equals(CodePin))) { // si le code PIN est incorrect
                    // On a wrong PIN the fields are cleared and the counter is reset, so the next
                    // digit goes back into text_1. For example, after the first failure nbreTest
                    // is 1 and the message reads "2 tentatives restantes!".
                    Toast.makeText(ValidationPinActivity.this, "Code PIN incorrect", Toast.LENGTH_SHORT).show();
                    text_1.setText("");
                    text_2.setText("");
                    text_3.setText("");
                    text_4.setText("");
                    nbreTextRempli = 0;
                    ++nbreTest; // j'incremente le nb des tentatives
                    int nb_restant = 3 - nbreTest; // Nb tentatives restantes = 3 - nb_actuels
                    msg_error.setText(nb_restant + " tentatives restantes!");
                } else // si le code PIN est correct
                {
                    // On a correct PIN, for example keys 1, 2, 3, 4 giving "1234" equal to
                    // codePin, the Intent is returned with RESULT_OK.
                    DossierActivity.onResumeDisabled = true;
                    Intent intent = getIntent();
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            // après 3 tentatives échouées, bloquer l'utilisateur
            if (nbreTest == 3) {
                // Runs on the same click as the third wrong entry, just after that failure set the
                // message to 0 remaining; the user is loaded by codCli, flagged and saved.
                cliniqueDAO = new CliniqueDAO(getBaseContext());
                userDAO = new UserDAO(getBaseContext());
                clientDAO = new ClientDAO(getBaseContext());
                user = userDAO.getUserByCodeCli(codCli);
                user.setBlocked(true);
                // The block time is stored in whole seconds since the epoch; integer division
                // drops the milliseconds, so 5,999 ms becomes 5.
                user.setDateBlockage(System.currentTimeMillis() / 1000);
                userDAO.updateUser(user);
                DossierActivity.onResumeDisabled = true;
                Intent intent = getIntent();
                // A lockout reaches the caller the same way as a back press, as RESULT_CANCELED.
                setResult(RESULT_CANCELED, intent);
                finish();
            }
        }
    };

    private View.OnClickListener mybtnDelClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Button bouton = (Button) view;
            msg_error.setText("");
            // Clears the field filled most recently and steps the counter back; with no field
            // filled, the default branch changes nothing, so the counter never drops below 0.
            switch (nbreTextRempli) { //Tester le nombre des champs de textes remplies
                case 1:
                    text_1.setText("");
                    nbreTextRempli--;
                    break;
                case 2:
                    text_2.setText("");
                    nbreTextRempli--;
                    break;
                case 3:
                    text_3.setText("");
                    nbreTextRempli--;
                    break;
                case 4:
                    text_4.setText("");
                    nbreTextRempli--;
                    break;
                default:
                    break;
            }
        }
    };

    private View.OnTouchListener mybtnTouch = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Button bouton = null;
            switch (motionEvent.getAction()) {
                // While the button is pressed, a translucent color filter is drawn over its
                // background; invalidate() forces the redraw.
                case MotionEvent.ACTION_DOWN: {
                    bouton = (Button) view;
                    String c = "#80738ffe";
                    int intColor = Color.parseColor(c);
                    bouton.getBackground().setColorFilter(intColor, PorterDuff.Mode.SRC_ATOP);
                    bouton.invalidate();
                    break;
                }
                // Release and cancel both clear the filter, so the tint does not stay when the
                // finger slides off the button.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {
                    bouton = (Button) view;
                    bouton.getBackground().clearColorFilter();
                    bouton.invalidate();
                    break;
                }
            }
            // Returning false leaves the event unconsumed, so the button still registers the click
            // and the click listeners run.
            return false;
        }
    };

}
