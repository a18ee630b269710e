/*
 * Popup for picking a medication name from a fixed list through an autocomplete box. onCreate
 * binds the views and fills the adapter through getSpinnerArticle. It then makes every touch on
 * the box open the full dropdown. Valider only clears the box for another entry, and Annuler
 * closes the popup.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import com.ixsalin.clinisys.R;

import java.util.ArrayList;
import java.util.List;

public class PharmaciePopActivity extends Activity {
    AutoCompleteTextView autoCompleteArticle;
    ArrayAdapter<String> dataAdapter;
    List<String> listMedicament = new ArrayList<String>();
    Button btnAnnuler, btnValider;

    /**
     * Appends the entries on each call, so a second call would list every entry twice; each entry
     * is stored and shown as plain "name | number" text.
     */
    public void getSpinnerArticle() {
        listMedicament.add("ABAISSE LANGUE | 4");
        listMedicament.add("ACIDE DE 10LITRE POUR DIALYSE 1.75 | 3");
        listMedicament.add("ACTILYSE 50 MG/50 ML # | 7");
        listMedicament.add("ACUPAN 20MG | 8");
        listMedicament.add("ADRENALINE 1MG/1ML RENAUDIN | 1");
        listMedicament.add("ABILIFY 10 MG B28 | 2");
        listMedicament.add("BETAVIDINE 500ML SOL DERMIQUE | 1");

        dataAdapter = new ArrayAdapter<String>(getBaseContext(), R.layout.autocompletetextview, listMedicament);
        autoCompleteArticle.setAdapter(dataAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, as window features must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pharmacie_pop);
        autoCompleteArticle = (AutoCompleteTextView) findViewById(R.id.acName);
        autoCompleteArticle.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        btnAnnuler = findViewById(R.id.btnAnnuler);
        btnValider = findViewById(R.id.btnValider);
        // Must follow the findViewById above, since it sets the adapter on autoCompleteArticle.
        getSpinnerArticle();
        autoCompleteArticle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (listMedicament.size() > 0) {
                    // A null filter restores the whole list, so typed text does not narrow what a
                    // tap shows; e.g. after typing "AC" a tap lists all seven entries again.
                    if (!autoCompleteArticle.getText().toString().equals(""))
                        dataAdapter.getFilter().filter(null);

                    autoCompleteArticle.showDropDown();

                }
                // Returning false lets the view handle the touch normally, keeping focus and
                // cursor placement.
                return false;
            }
        });
        btnValider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved or returned; the box is only emptied and given a new hint for
                // the next entry.
                autoCompleteArticle.setText("");
                autoCompleteArticle.setHint("Ajouter un autre medicament");
            }
        });
        btnAnnuler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
