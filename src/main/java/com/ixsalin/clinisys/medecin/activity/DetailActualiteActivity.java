/*
 * Displays one news item passed in the launching intent: its title, its HTML description rendered
 * through OtherFunction.fromHtml, and an image decoded from Base64 text. A back view closes the
 * screen, and touching the zoom layout sets up its zoom handling with this activity.
 */
package com.ixsalin.clinisys.medecin.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.medecin.helper.ZoomLinearLayout;
import com.ixsalin.clinisys.medecin.model.Actualite;
import com.ixsalin.clinisys.utils.OtherFunction;

/**
 * Activité de détail d'une actualité
 */
public class DetailActualiteActivity extends androidx.appcompat.app.AppCompatActivity {

    View btnReturn;
    TextView txtDescription, txtTitre;
    ImageView imageView;
    ZoomLinearLayout zoomLinearLayout;
    Actualite actualite ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_actualite);
        btnReturn = (View) findViewById(R.id.back_layout);
        txtTitre = (TextView) findViewById(R.id.txt_titre);
        txtDescription = (TextView) findViewById(R.id.txt_description);
        imageView = (ImageView) findViewById(R.id.image_actualite);
        zoomLinearLayout = (ZoomLinearLayout) findViewById(R.id.zoomy_layout);


        // The "actualite" extra is required; without it getSerializableExtra returns null and the
        // next line throws NullPointerException.
        actualite = (Actualite) getIntent().getSerializableExtra("actualite");

        txtTitre.setText(actualite.getTitre());
        txtDescription.setText(OtherFunction.fromHtml(actualite.getDescription()));


        // The image arrives as Base64 text. Text that is not valid
        // Base64 throws IllegalArgumentException. Bytes that are not a decodable image make
        // decodeByteArray return null, and the view then shows no bitmap.
        byte[] decodedBytes = Base64.decode(actualite.getImage(), Base64.DEFAULT);
        imageView.setImageBitmap(BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length));


        btnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this screen and returns to the previous one without a result.
                finish();
            }
        });


        zoomLinearLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // init runs on every touch event, not only the first; returning false leaves the
                // event unconsumed, so the layout's own touch handling still receives it.
                zoomLinearLayout.init(DetailActualiteActivity.this);
                return false;
            }
        });
    }

}
