package com.ixsalin.clinisys.medecin.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.medecin.model.Bord;
import com.ixsalin.clinisys.medecin.webservice.REST;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.github.barteksc.pdfviewer.PDFView;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows one bordereau as a PDF downloaded from the clinic server. The launching Intent must carry
 * a Serializable "bord" extra, because onCreate reads its codMed and numBord without a null check.
 */
public class DetailBordereauPDFActivity extends AppCompatActivity {

    Toolbar toolbar;

    ProgressDialog progressDialog;
    PDFView pdfView;
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;

    Clinique clinique = new Clinique();
    User user = new User();

    String IPClinique = "";

    Bord bord = new Bord();
    String pdfurl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer_view);

        toolbar = findViewById(R.id.toolbar);
        pdfView = findViewById(R.id.pdfview);

        progressDialog = new ProgressDialog(this);

        userDAO = new UserDAO(getApplicationContext());
        user = userDAO.getUserActive();

        cliniqueDAO = new CliniqueDAO(getApplicationContext());
        // The clinic is looked up with the active user's code, so the user has to be loaded first.
        clinique = cliniqueDAO.getCliniqueByCodeCli(user.getCodeCli());

        // mutate() keeps this tint from reaching other views that share the same icon drawable.
        toolbar.getNavigationIcon().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        bord = (Bord) getIntent().getSerializableExtra("bord");

        IPClinique = Config.getUrlPatientMobile(user, clinique);

        // Query values are appended as they are. For example, codMed=12 and numBord=34 give
        // "...codMed=12&numBord=34".
        pdfurl = IPClinique + REST.DETAIL_BORDEREAU_PDF
                + "codMed=" + bord.getCodMed()
                + "&numBord=" + bord.getNumBord();

        Log.d("pdfurl : ", pdfurl);

        // The download runs off the main thread, and its stream comes back to onPostExecute on the
        // UI thread.
        new RetrivePDFfromUrl().execute(pdfurl);

    }

    // create an async task class for loading pdf file from URL.
    public class RetrivePDFfromUrl extends AsyncTask<String, Void, InputStream> {
        @Override
        public InputStream doInBackground(String... strings) {
            // we are using inputstream
            // for getting out PDF.
            InputStream inputStream = null;
            try {
                URL url = new URL(strings[0]);
                // below is the step where we are
                // creating our connection.
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // Any status other than 200 leaves the stream null, just as an IOException does.
                // In both cases onPostExecute receives null.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // response is success.
                    // we are getting input stream from url
                    // and storing it in our inputstream
                    inputStream = new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                }
            } catch (IOException e) {
                // this is the method
                // to handle errors.
                e.printStackTrace();
                return null;
            }
            return inputStream;
        }

        @Override
        public void onPostExecute(InputStream inputStream) {
            // after the execution of our async
            // task we are loading our pdf in our pdf view.
            if (inputStream == null) {
                progressDialog.dismiss();
                Toast.makeText(DetailBordereauPDFActivity.this, "Impossible de charger le PDF", Toast.LENGTH_LONG).show();
                return;
            }
            pdfView.fromStream(inputStream).load();
            progressDialog.dismiss();
        }

        @Override
        public void onPreExecute() {

            super.onPreExecute();

            progressDialog.setMessage("Chargement en cours ...");
            // A non-cancelable dialog also ignores the back key, so only onPostExecute closes it.
            progressDialog.setCancelable(false); // disable dismiss by tapping outside of the dialog
            progressDialog.show();

        }

    }
}
