/*
 * Shows one radiology report in a WebView, either fetched from the clinic server or read from the
 * local store. onCreate reads the extras, then looks up the clinic and its user to build the
 * server URL and choose the DMI path. If the server answers, it writes a fresh history entry and
 * either shows a fixed sample page (when the URL contains "mock") or fetches the report through
 * JSONAsyncTask. On success that task saves the HTML into the local radio record. If the server
 * does not answer, the HTML saved earlier is shown. The static progress dialog is shared by
 * onCreate, the WebView client, the task and onDestroy, and any of them may dismiss it.
 */
package com.ixsalin.clinisys.activity;

import com.ixsalin.clinisys.utils.ErrorLogger;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.HistoriqueDAO;
import com.ixsalin.clinisys.dao.RadioDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Historique;
import com.ixsalin.clinisys.service.Radio;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;

import java.io.IOException;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.ParseException;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class RadioPopActivity extends Activity {

    WebView myWebView;
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    ImageView btnStatu;
    TextView txtStatut;
    RadioDAO radioDAO;
    HistoriqueDAO historiqueDAO;
    /**
     * numDoss, observ, codeExamen and codCli come from the intent extras; observ and codCli key
     * both the history entries and the local radio record.
     */
    String numDoss;
    String observ = "";
    String codeExamen;
    String codCli;
    int sizepdf = 0;
    int pos = 0;
    /**
     * Set to 1 when the server was reachable at creation and 0 otherwise.
     */
    int statu = 0;
    String date = "";
    Radio radio = new Radio();
    public String body;
    /**
     * Static, so a newer instance of this activity replaces the reference; the owner activity set
     * in download lets onDestroy tell whose dialog it is.
     */
    public static ProgressDialog progress;
    Clinique clinique = new Clinique();
    User user = new User();
    /**
     * Name under which this screen's history entries are stored and looked up, together with
     * observ and codCli.
     */
    String NAMEHISTORIQUE = "historiquePopRadio";
    /**
     * Written by JSONAsyncTask.doInBackground on a worker thread and read in onPostExecute only
     * after a successful fetch.
     */
    String reponse;//response dans serveur

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pop_radio);
        // The spinner is shown before any view is bound. onPageFinished below dismisses it; a failed
        // fetch, the offline no-data exit and onDestroy dismiss it too.
        download(null);
        btnStatu = findViewById(R.id.btnStatu);
        txtStatut = findViewById(R.id.txtStatut);

        try {
            // The extras are read in order, so one missing key throws and leaves that field and
            // the ones after it unread (observ keeps "", the others stay null); the error is only
            // logged.
            observ = getIntent().getExtras().get("observ").toString();
            codeExamen = getIntent().getExtras().get("codeExamen").toString();
            codCli = getIntent().getExtras().get("codCli").toString();
            numDoss = getIntent().getExtras().get("numDoss").toString();
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        radioDAO = new RadioDAO(getBaseContext());
        historiqueDAO = new HistoriqueDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        // The clinic found here supplies the code for the user lookup, and together they give the
        // server URL used by every later step.
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
        userDAO = new UserDAO(getBaseContext());
        user = userDAO.getUserByCodeCli(clinique.codCli);
        myWebView = (WebView) findViewById(R.id.webPrintRadio);
        myWebView.getSettings().setAllowFileAccess(true);
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setBuiltInZoomControls(true);
        myWebView.getSettings().setDisplayZoomControls(false);
        myWebView.getSettings().setSupportZoom(true);
        myWebView.getSettings().setUseWideViewPort(true);
        myWebView.getSettings().setLoadWithOverviewMode(true);
        // onPageFinished is the normal place where the spinner closes after either the fetched or
        // the cached HTML has loaded.
        myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    progress.dismiss();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        });
        String DMIURL = "";
        // Clinics flagged as new version, and the codes FSI01 and Ta01 (compared ignoring case),
        // use the DMI_CORE path; all other clinics use DMI_WEB. For example, codCli "fsi01" on an
        // old-version clinic still gets DMI_CORE.
        if(clinique.getNewVersion() || clinique.getCodCli().equalsIgnoreCase("FSI01")  || clinique.getCodCli().equalsIgnoreCase("Ta01"))  DMIURL = Config.DMI_CORE;
        else DMIURL = Config.DMI_WEB;
        // Reachability is checked once here and decides between the online branch and the offline
        // branch for the rest of onCreate.
        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user)) ) {
            statu = 1;
            // Existing entries for this name, observation and clinic are deleted before one dated
            // now is added, so the status text read below shows this visit's time.
            historiqueDAO.deleteHistoriqueByNomAndObservAndCodeCli(NAMEHISTORIQUE,observ, codCli);
            Historique his = new Historique();
            his.setNom(NAMEHISTORIQUE);
            his.setCodCli(codCli);
            his.setNumDoss(numDoss);
            his.setObserv(observ);
            his.setDate(DateFunction.getDateNow());
            historiqueDAO.addHistorique(his);
            String url = clinique.getUrlServer(user) +DMIURL+"/DemandeRadio?type=consult&function=getdocumentById&idDoc=" + observ;
            Log.d("RRRRRRRR", url);
            
            // The check runs on the lower-cased URL, so "Mock" or "MOCK" also match; this branch
            // never starts the task, so the local radio record is not updated.
            if (clinique.getUrlServer(user).toLowerCase().contains("mock")) {
                // Mock server: display a sample report
                myWebView.loadDataWithBaseURL("", "<html><head>\n" +
                        "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n" +
                        "<style type=\"text/css\">.b1{white-space-collapsing:preserve;}\n" +
                        ".span1{color:#000000;font-size:12pt}\n" +
                        ".span2{color:#000000;font-size:12pt;font-weight:800}\n" +
                        ".span3{;font-family:'Cambria';font-weight:800}\n" +
                        ".span4{;font-size:12pt;font-family:'Cambria'}\n" +
                        ".span5{;font-size:12pt;font-weight:800}\n" +
                        "</style>\n" +
                        "<style>.osSwitch{position:relative;display:inline-block;width:34px;height:15.3px}.osSwitch input{opacity:0;width:0;height:0}.osSlider{position:absolute;top:0;left:0;right:0;bottom:0;border-radius:34px;background-color:#93a0b5;transition:0.4s}.osSlider:before{position:absolute;content:'';height:13px;width:13px;left:2px;bottom:1px;border-radius:50%;background-color:white;transition:0.4s}input:checked+.sliderGreen{background-color:#04d289}input:checked+.sliderRed{background-color:#ff3b30}input:not(:checked)+.defaultGreen{background-color:#04d289}input:checked+.osSlider:before{transform:translateX(17px)}\n" +
                        "</style><style>\n" +
                        "    @font-face {\n" +
                        "      font-family: 'SegoeUI_online_security'; \n" +
                        "      src: url(chrome-extension://llbcnfanfmjhpedaedhbcnpgeepdnnok/segoe-ui.woff);\n" +
                        "    }\n" +
                        "\n" +
                        "    @font-face {\n" +
                        "      font-family: 'SegoeUI_bold_online_security'; \n" +
                        "      src: url(chrome-extension://llbcnfanfmjhpedaedhbcnpgeepdnnok/segoe-ui-bold.woff);\n" +
                        "    }\n" +
                        "</style></head>\n" +
                        "<body class=\"b1\">\n" +
                        "<div>\n" +
                        "<div>\n" +
                        "<p>&nbsp;</p>\n" +
                        "<p style=\"text-align:right\">\n" +
                        "<span class=\"span1\">Tunis, le 17 Décembre 2019</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "<span class=\"span2\">Nom et prénom: Jean EXEMPLE </span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "<span class=\"span2\">Né(e) le  30 Juillet 1948 </span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "<span class=\"span2\">N° Dossier : 19015575      </span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "<span class=\"span2\">Dr MEDECIN MEDECIN</span>\n" +
                        "</p>\n" +
                        "<p>&nbsp;</p>\n" +
                        "<p>\n" +
                        "<span></span>\n" +
                        "</p>\n" +
                        "<p>&nbsp;</p>\n" +
                        "<p>&nbsp;</p>\n" +
                        "<p>\n" +
                        "<span class=\"span3\">RESULTAT&nbsp;:</span>\n" +
                        "</p>\n" +
                        "<p>&nbsp;</p>\n" +
                        "<p>\n" +
                        "<span class=\"span4\">La veine cave inférieure ainsi que les veines iliaques primitives</span><span class=\"span4\"> </span><span class=\"span4\">sont perméables de morphologie normale</span><span class=\"span4\">.</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "<span class=\"span4\">Les veines iliaques</span><span class=\"span4\"> externes sont perméables et de calibre normal.</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "<span class=\"span4\">Absence de thrombose des axes fémoro-poplités des deux côtés.</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "<span class=\"span4\">Les veines surales </span><span class=\"span4\"> et l</span><span class=\"span4\">es veines jumelles </span><span class=\"span4\">sont compressibles et perméables.</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "<span class=\"span4\">Le réseau veineux superficiel est perméable</span>\n" +
                        "</p>\n" +
                        "<p>\n" +
                        "<span class=\"span4\">Infiltration œdémateuse des parties molles sous-cutanées des deux membres inférieurs.</span>\n" +
                        "</p>\n" +
                        "<p>&nbsp;</p>\n" +
                        "<p>\n" +
                        "<span class=\"span3\">CONCLUSION&nbsp;:</span>\n" +
                        "</p>\n" +
                        "<li>\n" +
                        "<span class=\"span3\">Absence de s</span><span class=\"span3\">igne de t</span><span class=\"span3\">hrombose</span><span class=\"span3\"> veineuse profonde ou superficielle</span><span class=\"span3\"> </span><span class=\"span3\">des deux membres inférieurs</span><span class=\"span3\">.</span>\n" +
                        "</li>\n" +
                        "<p>&nbsp;</p>\n" +
                        "<p>&nbsp;</p>\n" +
                        "<p>&nbsp;</p>\n" +
                        "<p style=\"text-align:right\">\n" +
                        "<span class=\"span5\">Cordialement </span>\n" +
                        "</p>\n" +
                        "<p style=\"text-align:right\">\n" +
                        "<span class=\"span5\">Dr</span><span class=\"span5\"> </span><span class=\"span5\">MEDECIN MEDECIN</span>\n" +
                        "</p>\n" +
                        "</div>\n" +
                        "</div>\n" +
                        "\n" +
                        "\n" +
                        "\n" +
                        "</body></html>", "text/html", "utf-8", "");
            } else {

                //chargement urlCR
                String urlCR = clinique.getUrlServer(user) + DMIURL +"/RenduCr?id=" + observ;
                // The RenduCr endpoint is preferred; if checkUrlExists reports it missing, the
                // getdocumentById URL of DemandeRadio is used instead.
                if( ! OtherFunction.checkUrlExists(urlCR) ) urlCR = clinique.getUrlServer(user) + DMIURL +"/DemandeRadio?type=consult&function=getdocumentById&idDoc=" + observ;
                Log.d("TAGurlCR", "url compte rendu: " + urlCR);
                // Returns at once; the result is handled in onPostExecute, so the status icon and
                // text below are set before the report arrives.
                new JSONAsyncTask().execute(urlCR);
            }
            btnStatu.setImageResource(R.drawable.ic_online);
            // Reads back the entry just added, so its online date is the one written a few lines
            // above.
            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndObservAndCodeCli(NAMEHISTORIQUE,observ, codCli).getDateEnLigneSpanned(getBaseContext()));
        } else {
            statu = 0;
            btnStatu.setImageResource(R.drawable.ic_offline);
            // Offline, no history entry is written; the text comes from whatever entry was stored
            // on an earlier online visit.
            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndObservAndCodeCli(NAMEHISTORIQUE,observ, codCli).getDateHorsLigneSpanned(getBaseContext()));
            radio = radioDAO.getRadioByObservAndCodCli(observ, codCli);
            // Cached HTML is shown only when it is non-null and non-empty; anything else takes the
            // exit branch.
            if (radio.getWordHtml() != null && radio.getWordHtml().length() > 0) {
                myWebView.loadDataWithBaseURL("", radio.getWordHtml(), "text/html", "utf-8", "");
            } else {
                // With nothing cached, the activity closes.
                Toast.makeText(getApplicationContext(), "Pas de donnée pour ce patient !", Toast.LENGTH_LONG).show();
                // Nothing is loaded on this path, so onPageFinished never fires and the spinner
                // must be closed here before finishing.
                progress.dismiss();
                this.finish();
            }

        }

    }

    /**
     * Each call builds and shows a new indeterminate spinner and stores it in the static field,
     * replacing any earlier reference.
     */
    public void download(View view) {
        progress = new ProgressDialog(this);
        progress.setOwnerActivity(this);
        progress.setMessage("Chargement en cours ...");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.show();
    }

    @Override
    protected void onDestroy() {
        // Only a dialog owned by this instance is closed and cleared; one created by another
        // instance is left to that instance.
        if (progress != null && progress.getOwnerActivity() == this) {
            progress.dismiss();
            progress = null;
        }
        super.onDestroy();
    }
    //AsyncTask


    public class JSONAsyncTask extends AsyncTask<String, Void, Boolean> {
        public JSONAsyncTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public Boolean doInBackground(String... urls) {
            // A new client is built for each request; the finally block shuts down its connection
            // manager whether the call succeeds, fails or throws.
            HttpClient client = new DefaultHttpClient();
            try {

                HttpPost httpPost = new HttpPost(urls[0]);
                // Every entry of the REST token header map is added to the POST before it is sent.
                Map<String,String> headerMap = TokenManager.getHeaderTokenRest();
                //add headers
                for(Map.Entry<String,String>  entry : headerMap.entrySet()) {
                    httpPost.addHeader(entry.getKey(),entry.getValue());
                }
                HttpResponse response = client.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                int statusCode = statusLine.getStatusCode();
                // Only status 200 counts as success; any other status skips reading the body and
                // falls through to return false.
                if (statusCode == HttpStatus.SC_OK) { // Recieved the response!!!
                    HttpEntity httpEntity = response.getEntity();
                    reponse = EntityUtils.toString(httpEntity);
                    MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(reponse));
                    return true;
                }
            } catch (ParseException  e) {
                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
            } catch (IOException e) {
                ErrorLogger.log(e);
            } finally {
                client.getConnectionManager().shutdown();
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean result) {
            // On failure a toast appears and the spinner is closed; the stored report is left untouched.
            if (!result) {
                Toast.makeText(getApplicationContext(), "Impossible de se connecter au serveur !", Toast.LENGTH_LONG).show();
                if (progress != null) progress.dismiss();
            } else {
                try {
                    // The record is read again by observ and codCli so the stored copy gets the
                    // new HTML, then the same HTML is displayed; onPageFinished closes the spinner
                    // afterwards.
                    radio = radioDAO.getRadioByObservAndCodCli(observ, codCli);

                //then update word dans bd local
                    radio.setWordHtml(reponse);
                    // The record is saved through the update keyed by exam code and clinic; any
                    // exception in this block is logged and leaves the view without content.
                    radioDAO.updateRadioByCodeExamenAndCodCli(radio);
                    myWebView.loadDataWithBaseURL("", reponse, "text/html", "utf-8", "");
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }
        }
    }


}
