package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.service.Clinique;

/**
 * Placeholder popup opened instead of a document screen when the clinic is a demo ("mock")
 * clinic, which has no server to serve the document. The "codCli" extra names that clinic.
 */
public class MockPopActivity extends Activity {
    TextView txtMessage;
    Button btnFermer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mock_pop);
        txtMessage = findViewById(R.id.txtMessage);
        btnFermer = findViewById(R.id.btnFermer);
        String codCli = getIntent().getStringExtra("codCli");
        Clinique clinique = new CliniqueDAO(getBaseContext()).getCliniqueByCodeCli(codCli);
        // A clinic that is not stored locally is shown by its code.
        String nom = clinique != null && clinique.getNomCli() != null ? clinique.getNomCli() : codCli;
        txtMessage.setText("Mode démonstration (" + nom + ") : document non disponible.");
        btnFermer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
