/*
 * Displays a patient's care sheets in a popup, in one of two modes chosen by a clinic parameter.
 * In native mode, vital signs are drawn on a line chart and hourly treatment rows are listed in a
 * RecyclerView. In the other mode, server-built HTML sheets are shown in a WebView. onCreate reads
 * the patient from the intent extras, loads the user, clinic and client through the DAOs and wires
 * the menu and navigation buttons, then starts AsyncCaller for native mode or
 * BigAfficheListeFeuille for HTML mode. Both tasks fetch from web services when the server is
 * reachable and replace the local DAO copies, and read those copies otherwise. The shared field
 * indexFeuille picks the current sheet in feuilleSoinList; showMoins and showPlus move it by one
 * and reload through the same task the mode uses.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.FeuilleRSAdapter;
import com.ixsalin.clinisys.adapter.FeuilleSmallRSAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.FeuilleRSDAO;
import com.ixsalin.clinisys.dao.FeuilleSoinDAO;
import com.ixsalin.clinisys.dao.HistoriqueDAO;
import com.ixsalin.clinisys.dao.MotifHospitalisationDAO;
import com.ixsalin.clinisys.dao.ParamAndroidDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.fragment.LaboFragment;
import com.ixsalin.clinisys.fragment.PharmacieFragment;
import com.ixsalin.clinisys.fragment.PlanificationFragment;
import com.ixsalin.clinisys.fragment.RadioFragment;
import com.ixsalin.clinisys.fragment.RealisationFragment;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.FeuilleAndroid;
import com.ixsalin.clinisys.service.FeuilleRS;
import com.ixsalin.clinisys.service.FeuilleSoin;
import com.ixsalin.clinisys.service.Historique;
import com.ixsalin.clinisys.service.MotifHospitalisation;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.Alerte;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.EntryComparator;
import com.ixsalin.clinisys.utils.FileFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.MyCustomXAxisValueFormatter;
import com.ixsalin.clinisys.utils.MyValueFormatter;
import com.ixsalin.clinisys.utils.MyValueFormatterTemp;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import com.github.mikephil.charting.utils.Utils;

import com.ixsalin.clinisys.utils.ErrorLogger;

/**
 * Single popup activity: the two AsyncTask inner classes and the chart methods all read and write
 * its fields, so field values set by one step are inputs to the next.
 */
public class FeuilleSoinPopActivity extends Activity{

    WebView webViewFeuilleSoin;
    FeuilleSoinDAO feuilleSoinDAO;
    ClientDAO clientDAO;
    UserDAO userDAO;
    CliniqueDAO cliniqueDAO;
    HistoriqueDAO historiqueDAO;
    /**
     * Patient data copied from the intent extras in onCreate. codCli keys the user, clinic, client
     * and sheet lookups, and AsyncCaller overwrites nature with "sur" or "rea" before it is sent
     * to the web service.
     */
    String codCli, nature, chambre, nomCli, dateAdmission, dateToday, numDoss, age, idenCli;
    /**
     * Drawable resource id taken from the "icon" extra and shown next to the patient name.
     */
    int Icon;

    ImageView iconClient;
    TextView nomClient;

    ImageView btnRefresh;
    ImageButton btnClose, btnMoins, btnPlus, btnbRadio, btnbtnLabo;
    NestedScrollView scrollFeuille;
    ImageView btnStatu;
    TextView txtStatut, txtTitreFeuille;

    /**
     * Name under which the Historique sync record is stored; closeActivity also compares it with
     * DossierActivity.mode.
     */
    String NAMEHISTORIQUE = "feuilleSoin";
    /**
     * Sheets of the dossier, replaced as a whole by onCreate or BigAfficheListeFeuille; every
     * navigation step reads the entry at indexFeuille.
     */
    ArrayList<FeuilleSoin> feuilleSoinList = new ArrayList<>();
    ArrayList<String> HoursList = new ArrayList<>();
    /**
     * Starts at 0, the first sheet in the list. showMoins adds one and showPlus subtracts one, and
     * each undoes its step when the new value falls outside the list.
     */
    int indexFeuille = 0;
    /**
     * body is the HTML handed to the WebView. paramFeuilleSoinAndroid equal to "o" in any case
     * selects native mode; any other value selects HTML mode.
     */
    String body, paramFeuilleSoinAndroid;

    /**
     * Read by onPageFinished to pick the slide animation, so every navigation path sets it before
     * loading a page.
     */
    int action = 0;// sens de l'animation : 0 slideInRight, 1 slideInLeft
    /**
     * Set only by BigAfficheListeFeuille and still 0 in native mode; showMoins and showPlus pick
     * the online or offline HTML builder from it.
     */
    int mode = 0;// 0:hors ligne //1:En ligne
    Client client = new Client();
    User user = new User();
    Clinique clinique = new Clinique();
    ParamAndroidDAO paramAndroidDAO;

    int margeX;
    /**
     * Set only in BigAfficheListeFeuille's online branch, either to the "FeuilleAndroid" DMI
     * parameter or, when that is empty, to the clinic server URL.
     */
    String urlFeuilleNew;
    /**
     * Largest numeric hour that getChart has seen; it only grows across calls.
     */
    int maxX;
    FeuilleRSDAO feuilleRSDAO;
    RecyclerView rvFeuille;
    TextView txtDate;

    TextView txtPoids, txtTaille, txtBmi, txtGrp, txtMotif, txtPouls, txtTA, txtTemperature,
            txtSaturation, txtFrequence, txtDiurese;

    View viewBefore, viewAfter, headBefore, headAfter;

    /**
     * Top of the y axes, shared by every chart. getChart and getChartTA overwrite it, so when a
     * threshold cannot be parsed the previous chart's value carries over.
     */
    int maxValue = 300;


    LineChart lineChart;
    LineData data;

    MotifHospitalisationDAO motifHospitalisationDAO;
    private FloatingActionMenu floatingActionMenu;
    private FloatingActionButton menu_item_realisation, menu_item_planification,
            menu_item_pharmacie, menu_item_consigne;
    /**
     * Number of entries in the data set last built by getChart; Xspace is the label spacing given
     * to both x axes.
     */
    int count = 0;
    int Xspace = 0;

    /**
     * heures holds all 24 hour labels rotated to start at the sheet's first hour. hoursForChart
     * holds the labels being plotted: all 24 on large screens, or a 12-hour half on small ones.
     */
    ArrayList<String> heures = new ArrayList<>();
    ArrayList<String> hoursForChart = new ArrayList<>();

    /**
     * Per-vital subsets of the loaded rows, built in AsyncCaller.onPostExecute. They stay null
     * until the first load with data, which is why the no-data branch checks listPouls for null.
     */
    ArrayList<FeuilleRS> listTemp, listFreq, listSatur, listPouls, listTa, listDiurese;

    /**
     * Screen diagonal in inches. A rounded value of 7 or more selects the large layout, the
     * full-day chart and FeuilleRSAdapter.
     */
    double screenInches;

    ArrayList<MotifHospitalisation> motifHospitalisationList = new ArrayList<>();
    /**
     * Date of the sheet whose vital rows are loaded. While it is empty, AsyncCaller.onPreExecute
     * always shows its progress dialog, and the refresh button clears it for that reason.
     */
    String dateFeuille = "";
    Boolean isRefresh = false;

    /**
     * Result of the reachability check on urlFeuilleNew. When it is false, navigating in online
     * HTML mode shows the "not found" page instead of building a sheet URL.
     */
    boolean isConnectedToNewUrl = true;
    /**
     * Either Config.DMI_CORE or Config.DMI_WEB, chosen from the clinic's getNewVersion, and passed
     * to the HTML and URL builders of FeuilleSoin.
     */
    String versionWebCore = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView; Android rejects window features
        // once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.popup_feuillesoins);

        iconClient = findViewById(R.id.icon);
        nomClient = findViewById(R.id.nomClient);

        btnStatu = (ImageView) findViewById(R.id.btnStatu);
        txtStatut = (TextView) findViewById(R.id.txtStatut);
        txtTitreFeuille = findViewById(R.id.txtTitreFeuille);
        scrollFeuille = findViewById(R.id.scrollFeuille);
        btnRefresh = findViewById(R.id.btnRefresh);

        btnbtnLabo = findViewById(R.id.btnbtnLabo);
        btnbRadio = findViewById(R.id.btnbRadio);
        btnClose = findViewById(R.id.btnClose);
        btnMoins = findViewById(R.id.btnMoins);
        btnPlus = findViewById(R.id.btnPlus);
        txtDate = findViewById(R.id.txtDate);
        rvFeuille = findViewById(R.id.rvFeuille);

        viewBefore = findViewById(R.id.viewBefore);
        viewAfter = findViewById(R.id.viewAfter);
        headBefore = findViewById(R.id.headBefore);
        headAfter = findViewById(R.id.headAfter);
        txtPoids = findViewById(R.id.txtPoids);
        txtTaille = findViewById(R.id.txtTaille);
        txtBmi = findViewById(R.id.txtBmi);
        txtGrp = findViewById(R.id.txtGrp);
        txtMotif = findViewById(R.id.txtMotif);
        txtPouls = findViewById(R.id.txtPouls);
        txtTA = findViewById(R.id.txtTA);
        txtTemperature = findViewById(R.id.txtTemperature);
        txtSaturation = findViewById(R.id.txtSaturation);
        txtFrequence = findViewById(R.id.txtFrequence);
        txtDiurese = findViewById(R.id.txtDiurese);

        txtPouls.setTextColor(Color.RED);
        txtTA.setTextColor(Color.BLUE);
        txtTemperature.setTextColor(Color.BLACK);
        txtSaturation.setTextColor(Color.GREEN);
        txtFrequence.setTextColor(Color.MAGENTA);
        txtDiurese.setTextColor(Color.parseColor("#FFA500"));


        lineChart = (LineChart) findViewById(R.id.lineChartSoins);

        floatingActionMenu = findViewById(R.id.menu);

        menu_item_realisation = findViewById(R.id.menu_item_realisation);
        menu_item_planification = findViewById(R.id.menu_item_planification);
        menu_item_pharmacie = findViewById(R.id.menu_item_pharmacie);
        menu_item_consigne = findViewById(R.id.menu_item_consigne);

        webViewFeuilleSoin = (WebView) findViewById(R.id.webViewFeuilleSoins);
        // No caching, so each sheet load fetches fresh content. Wide viewport with overview mode
        // fits a wide sheet to the screen width, and zoom works by pinch with the on-screen
        // controls hidden.
        webViewFeuilleSoin.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webViewFeuilleSoin.getSettings().setAllowFileAccess(true);
        webViewFeuilleSoin.getSettings().setJavaScriptEnabled(true);
        webViewFeuilleSoin.getSettings().setBuiltInZoomControls(true);
        webViewFeuilleSoin.getSettings().setDisplayZoomControls(false);
        webViewFeuilleSoin.getSettings().setSupportZoom(true);
        webViewFeuilleSoin.setScrollbarFadingEnabled(false);
        webViewFeuilleSoin.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewFeuilleSoin.getSettings().setLoadWithOverviewMode(true);
        webViewFeuilleSoin.getSettings().setUseWideViewPort(true);

        // Every extra is required: get on a missing key returns null and toString then throws. The
        // "icon" extra must be an Integer for the cast.
        numDoss = getIntent().getExtras().get("numDoss").toString();
        nomCli = getIntent().getExtras().get("nomCli").toString();
        age = getIntent().getExtras().get("age").toString();
        idenCli = getIntent().getExtras().get("idenCli").toString();
        nature = getIntent().getExtras().get("nature").toString();
        chambre = getIntent().getExtras().get("chambre").toString();
        Icon = (int) getIntent().getExtras().get("icon");
        codCli = getIntent().getExtras().get("codCli").toString();

        openScreen();

        historiqueDAO = new HistoriqueDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        userDAO = new UserDAO(getBaseContext());
        feuilleSoinDAO = new FeuilleSoinDAO(getBaseContext());
        clientDAO = new ClientDAO(getBaseContext());
        paramAndroidDAO = new ParamAndroidDAO(getBaseContext());
        feuilleRSDAO = new FeuilleRSDAO(getBaseContext());
        motifHospitalisationDAO = new MotifHospitalisationDAO(getBaseContext());


        // Records from the local DAOs. Later code calls methods on user, clinique and client
        // directly, so these lookups must find rows for codCli and numDoss.
        user = userDAO.getUserByCodeCli(codCli);
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
        client = clientDAO.getClientByNumDossAndCodCli(numDoss, codCli);
        iconClient.setImageResource(Icon);

        Configuration config = getBaseContext().getResources().getConfiguration();
        Locale lang = config.locale;

        // Synchronous call to ReaWSService.ouvrirFeuilleRS with the dossier, an empty date, the
        // nature extra and the user name, made before the header is filled in.
        ReaWSService.ouvrirFeuilleRS(numDoss, "", nature, user.getUserName());


        // For Arabic, the age is recomputed from the client's birth date by
        // DateFunction.getAgeArabe with Arabic labels; every other language shows the "age" extra
        // with "Age:" and "CH:".
        switch (lang.getLanguage()) {
            case "ar":
                String ageArabe = DateFunction.getAgeArabe(client.getDatNai().toString());
                nomClient.setText(Html.fromHtml("<b>" + nomCli + "</b>" + "<br><b>  " + "العمر" + "</b> " + ageArabe + " <b>  " + "الغرفة " + "</b> " + chambre));

                break;
            default:
                nomClient.setText(Html.fromHtml("<b>" + nomCli + "</b>"+"<br> <b>"+"Age:"+"</b> " + age + " <b>"+"CH:"+"</b> " + chambre));
        }

        if(clinique.getNewVersion() == true) {
            versionWebCore = Config.DMI_CORE;
        } else {
            versionWebCore = Config.DMI_WEB;
        }

        // Each menu item is hidden when ParamAndroidDAO denies the user access to its code; the
        // consigne item has no such check.
        if (!paramAndroidDAO.getAccessByCodeAndCodCli("REALISATION", codCli, user)) {
            menu_item_realisation.hideButtonInMenu(false);
        }
        if (!paramAndroidDAO.getAccessByCodeAndCodCli("PLANIFICATION", codCli, user)) {
            menu_item_planification.hideButtonInMenu(false);
        }
        if (!paramAndroidDAO.getAccessByCodeAndCodCli("PHARMACIE", codCli, user)) {
            menu_item_pharmacie.hideButtonInMenu(false);
        }

        // Each menu choice stores a new fragment in the static DossierActivity.fragment and
        // finishes this popup, returning to the activity beneath it.
        menu_item_realisation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DossierActivity.fragment = new RealisationFragment();
                finish();
            }
        });

        menu_item_planification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DossierActivity.fragment = new PlanificationFragment();
                finish();
            }
        });
        menu_item_pharmacie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DossierActivity.fragment = new PharmacieFragment();
                finish();
            }
        });

        menu_item_consigne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ConsignePopActivity.active prevents a second consigne popup while one is open;
                // the menu is closed only when the popup is launched.
                if (!ConsignePopActivity.active) {
                    Intent intent = new Intent(FeuilleSoinPopActivity.this.getApplicationContext(), ConsignePopActivity.class);
                    FeuilleSoinPopActivity.this.startActivity(intent);
                    floatingActionMenu.close(true);
                }
            }
        });

        // The page is hidden while loading and slid in when finished, so a half-rendered sheet is
        // never seen; action picks the direction, 0 from the right and 1 from the left.
        webViewFeuilleSoin.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, String url) {


                if (action == 0)
                    slideInRight(view);
                else if(action == 1)
                    slideInLeft(view);
                view.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }

            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                view.setVisibility(View.INVISIBLE);
                super.onPageStarted(view, url, favicon);
            }
        });
        webViewFeuilleSoin.setOnTouchListener(new View.OnTouchListener() {


            float x1 = 0;
            float x2 = 0;
            int MIN_DISTANCE = 120;

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Only the first pointer (id 0) is tracked, so the second finger of a pinch-zoom
                // does not count as a swipe.
                if (event.getPointerId(event.getActionIndex()) < 1)
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN: {
                            x1 = event.getX();
                            break;
                        }
                        case MotionEvent.ACTION_UP: {
                            x2 = event.getX();

                            float deltaX = x2 - x1;

                            // A horizontal move of more than 120 px counts as a swipe. For
                            // example, down at x=400 and up at x=250 gives deltaX -150, a leftward
                            // swipe, so action becomes 0 and showPlus runs.
                            if (Math.abs(deltaX) > MIN_DISTANCE) {
                                if (x2 > x1) {
                                    action = 1;
                                    showMoins();
                                } else {
                                    action = 0;
                                    showPlus();
                                }
                            }


                            break;
                        }
                        default:
                            break;
                    }
                // Returning false leaves the event to the WebView, so scrolling and zooming keep
                // working alongside swipe detection.
                return false;
            }
        });

        btnMoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = 0;
                showMoins();
            }
        });

        btnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action = 1;
                showPlus();
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                closeActivity();

            }
        });

        btnbRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DossierActivity.fragment = new RadioFragment();
                finish();
            }
        });
        btnbtnLabo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DossierActivity.fragment = new LaboFragment();
                finish();
            }
        });


        // dateAdmission is compared later with the loaded rows' date to hide btnMoins on the
        // admission-day sheet.
        dateAdmission = DateFunction.getDate(client.getDateArr());
        dateToday = OtherFunction.getDateToday();

        // density*160 approximates the screen's dpi, so each ratio is a side in inches. For
        // 1080x1920 px at density 3: 2.25 and 4 inches, sqrt(5.06+16) = 4.59, which rounds to 5
        // and gives the small layout.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        double x = Math.pow(dm.widthPixels / (double) (dm.density * 160f), 2);
        double y = Math.pow(dm.heightPixels / (double) (dm.density * 160f), 2);
        screenInches = Math.sqrt(x + y);
        Log.d("inches: {}", String.valueOf(Math.round(screenInches)));

        // On large screens the chart row uses a weight sum of 28: a spacer of weight 2 and the
        // chart of weight 26, both 200 dp high.
        if(Math.round(screenInches) >= 7){
            LinearLayout moitie = findViewById(R.id.moitie);
            View space = findViewById(R.id.moitieView);
            moitie.setWeightSum(28);
            space.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(200, getApplicationContext()), 2));
            lineChart.setLayoutParams(new LinearLayout.LayoutParams(0, dpToPx(200,getApplicationContext()),26));
        }

        // Clearing dateFeuille makes onPreExecute show the progress dialog. The "refresh" branch
        // then reloads from the server whatever the cache holds.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dateFeuille = "";
                new AsyncCaller().execute("refresh");
            }
        });

        // The parameter is read from preferences once stored, so the web service is only asked
        // when the preference is empty; its answer is then saved for later launches.
        if(!OtherFunction.getPreference(this, Config.FEUILLE_ANDROID).equalsIgnoreCase("")){
            paramFeuilleSoinAndroid=OtherFunction.getPreference(this,Config.FEUILLE_ANDROID);
        }
        else {
            paramFeuilleSoinAndroid=DossierSoinWSService.getParamDMIByCode("FeuilleSoinsAndroid");
            // The clinic code "MOCK01" forces native mode whatever the server answered.
            if (clinique.codCli.equalsIgnoreCase("MOCK01")){
                paramFeuilleSoinAndroid = "O";
            }
            Log.d("ParaamFeuille", paramFeuilleSoinAndroid);

            OtherFunction.setPreference(this, Config.FEUILLE_ANDROID, paramFeuilleSoinAndroid);
        }


        // Native mode: the sheet list is refreshed from the server when reachable, replacing the
        // cached list; otherwise it is read from the cache. The header date is set here, before
        // AsyncCaller loads the rows of sheet 0.
        if(paramFeuilleSoinAndroid.equalsIgnoreCase("o")){
            if(OtherFunction.isConnectedToServer(clinique.getUrlServer(user))){
                feuilleSoinList = DossierSoinWSService.getListeFeuilleByNumDoss(numDoss, codCli);
                feuilleSoinDAO.deleteFeuilleSoinsByNumDossAndCodeCli(numDoss, codCli);
                feuilleSoinDAO.addListFeuilleSoin(feuilleSoinList);
            }else{
                feuilleSoinList = feuilleSoinDAO.getFeuilleSoinsListByNumDossAndCodCli(numDoss, codCli);
            }

            Log.d("listFeuilleLoog", feuilleSoinList.toString());

            if(feuilleSoinList.size() > 0) {
                txtDate.setText(feuilleSoinList.get(indexFeuille).getTextDate());
            }
            else{
                txtDate.setText("");
            }
            // Native mode shows the scroll view holding the chart and list, and keeps the WebView
            // hidden.
            OtherFunction.hideView(webViewFeuilleSoin);
            OtherFunction.showView(scrollFeuille);
            new AsyncCaller().execute("firstCall");
        }else{
            // Any other parameter value uses the HTML sheets loaded by BigAfficheListeFeuille.
            new BigAfficheListeFeuille().execute();
        }

    }

    /**
     * Converts density-independent pixels to pixels, truncating toward zero; 200 dp at density 2
     * gives 400 px, and at density 1.5 gives 300 px.
     */
    public static int dpToPx(float dp, Context context){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics() );
    }

    /**
     * Both slide animations are forced to 500 ms, whatever duration the animation resource
     * declares.
     */
    private void slideInLeft(WebView view) {
        Animation animation = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_left);
        animation.setDuration(500);
        view.startAnimation(animation);


    }

    private void slideInRight(WebView view) {
        Animation aIn = AnimationUtils.loadAnimation(getBaseContext(), R.anim.slide_in_right);
        aIn.setDuration(500);
        view.startAnimation(aIn);

    }


    /**
     * Returns "surface/ BMI" text built from height and weight strings, or an empty string when
     * either is missing or cannot be parsed. Height is read as centimetres and weight as
     * kilograms. For 170 and 70: BMI is 70 / (1.7 * 1.7) = 24.22 and the surface is about 1.83,
     * giving "1.83/ 24.22".
     */
    public String calculBmi (String taille, String poids){
            // Commas become dots and every other non-digit, non-dot character is dropped, so "1,70
            // m" becomes "1.70" and "70 kg" becomes "70".
            taille = taille.replaceAll(",", ".");
                String size = "";
                String weight = "";
                Float imc = 0.0f;
                size = taille.replaceAll("[^\\d.]", "");
                weight = poids.replaceAll(",", ".").replaceAll("[^\\d.]", "");


                String surfaceText = "",imcText = "";
                try {
                    // With both values present, the weight is converted to grams for the surface
                    // formula, e.g. 70 kg becomes 70000 g.
                    if (!size.equals("") && !weight.equals("")) {
                        double sizeFactor = Math.pow(Float.parseFloat(size), 0.3);

                        // calculate the formula (w ^ 0.7285 - 0.0188 log(w)) using the Math pow function
                        double weightFactor = Math.pow(Float.parseFloat(weight) * 1000.0, 0.7285 -
                                (0.0188 * (Math.log(Float.parseFloat(weight) * 1000.0) / Math.log(10))));

                        // calculate the final value
                        double bsa = 0.0003207 * sizeFactor * weightFactor;
                        // The square of the height in metres must be positive, so a zero height
                        // leaves the BMI at 0 instead of dividing by zero.
                        if (Float.parseFloat(size)/100 * Float.parseFloat(size)/100 > 0) {
                            imc = (Float.parseFloat(weight) / (Float.parseFloat(size)/100 * Float.parseFloat(size)/100));
                        }
                        // DecimalFormat keeps at most two decimals and uses the default locale's
                        // separator, so a French locale shows "1,83".
                        surfaceText = new DecimalFormat("##.##").format(bsa) ;
                        imcText =  "/ " + new DecimalFormat("##.##").format(imc);
                        android.util.Log.d("logValue", surfaceText + imcText);
                    }

                }catch (Exception e){

                }

            // Because both strings are assigned only after every parse succeeds, an input that
            // fails to parse gives an empty result without throwing.
            return surfaceText + imcText;
    }



    /**
     * Plots one vital sign onto chart. Each row of chartList whose posology code matches becomes
     * an entry: x is the index of its hour in heurimportant and y is its quantity. Rows at hours
     * absent from the labels are dropped; for example, with labels starting "8", hour "10" lands
     * at x=2. The label and colour follow the code, and the shared maxValue sets both y axes.
     */
    public void getChart(LineChart chart, ArrayList<FeuilleRS> chartList,String code,ArrayList<String> heurimportant) {
        ArrayList<Entry> yVals = new ArrayList<>();
        int index=0;
        if(chartList.size() > 0){
            for (int i = 0; i < chartList.size(); i++) {
                // The diurese code also accepts rows coded SR0004, and only this branch updates
                // maxValue while looping.
                if(code.equalsIgnoreCase("SRT001")) {
                    if (chartList.get(i).getCodePosologie().equalsIgnoreCase(code) || chartList.get(i).getCodePosologie().equalsIgnoreCase("SR0004")){
                        int xCategorie = 0;
                        try {
                            // A non-numeric hour or quantity throws here; the row is logged
                            // through ErrorLogger and skipped, and the remaining rows are still
                            // plotted.
                            xCategorie = Integer.parseInt(chartList.get(i).getHeurePrise());
                            for (int j = 0; j < heurimportant.size(); j++) {
                                if (heurimportant.get(j).equals(chartList.get(i).getHeurePrise())) {
                                    Entry entry = new Entry(Float.parseFloat(chartList.get(i).getQuantite()), j);
                                    yVals.add(entry);
                                    break;
                                }
                            }

                            if (xCategorie > maxX) {
                                maxX = xCategorie;
                            }
                        }catch (Exception e){
                            ErrorLogger.log(e);
                        }

                        // The quantity is truncated to an int. maxValue is raised to the highest
                        // value and never drops below 400 here; for example, "450.7" gives 450.
                        int maxForY=0;
                        try {
                            maxForY = (int) (Float.parseFloat(chartList.get(i).getQuantite()));
                        }catch (Exception e){

                        }
                        if (maxForY > maxValue) {
                            maxValue = maxForY;
                        }
                        if(maxValue < 400){
                            maxValue = 400;
                        }
                        // index ends at the last matching row, whose threshold is read after the
                        // loop.
                        index=i;
                    }
                }else{
                    if (chartList.get(i).getCodePosologie().equalsIgnoreCase(code)) {
                        int xCategorie = 0;
                        try {
                            xCategorie = Integer.parseInt(chartList.get(i).getHeurePrise());
                            for (int j = 0; j < heurimportant.size(); j++) {
                                if (heurimportant.get(j).equals(chartList.get(i).getHeurePrise())) {
                                    Entry entry = new Entry(Float.parseFloat(chartList.get(i).getQuantite()), j);
                                    yVals.add(entry);
                                    break;
                                }
                            }

                            if (xCategorie > maxX) {
                                maxX = xCategorie;
                            }
                        }catch (Exception e){
                            ErrorLogger.log(e);
                        }

                        index=i;
                    }
                }
            }
            // After the loop, the Seuil_Max of that last row replaces maxValue when it parses,
            // e.g. "200" gives 200 even after the diurese floor of 400. When nothing matched,
            // index is still 0, so row 0's threshold is used.
            try {
                maxValue = (int) Float.parseFloat(chartList.get(index).getSeuil_Max());
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
        }
        count = yVals.size();
        // Codes outside the five handled below keep an empty label and red.
        String nameTest = "";
        int  colour = Color.RED;

        //Temparateur
        if (code.toUpperCase().equals("SUR003")) {
            nameTest = "Température (°C)";
            colour = Color.BLACK;
        //saturation O2
        } else if (code.toUpperCase().equals("SUR006")) {
            nameTest = "Saturation en O2 (%)";
            colour = Color.GREEN;
        //Frequence
        } else if (code.toUpperCase().equals("SUR008")) {
            nameTest = "Fréquence Respiratoire (Cycle/mn)";
            colour = Color.MAGENTA;
        }
        //Diurese
        else if (code.toUpperCase().equals("SRT001") || code.equalsIgnoreCase("SR0004")) {
            nameTest = "Diurese (ml)";
            colour =  Color.parseColor("#FFA500");
        }
        //pouls
        else if (code.toUpperCase().equals("SUR002")) {
            nameTest = "Pouls (B/M)";
            colour = Color.RED;
        }


        // Entries are sorted with EntryComparator before the data set is built from them.
        Collections.sort(yVals, new EntryComparator());
        LineDataSet set = new LineDataSet(yVals, nameTest);
        set.setColor(colour);
        set.setCircleColorHole(colour);
        set.setFillAlpha(10);
        set.setDrawCircleHole(false);
        set.setCircleColor(colour);
        set.setFillColor(colour);
        set.disableDashedLine();
        set.setValueTextSize(16f);

        // Temperature values use MyValueFormatterTemp; every other sign uses MyValueFormatter.
        if (code.equalsIgnoreCase("SUR003")){
            set.setValueFormatter(new MyValueFormatterTemp());
        }else{
            set.setValueFormatter(new MyValueFormatter());
        }

        LineChart charts = new LineChart(getBaseContext());
        charts.setDescription(null);
        charts.setNoDataText("");
        charts.invalidate();
        // The axes of the chart passed in are configured, so settings from an earlier vital sign
        // are overwritten on each call.
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setSpaceBetweenLabels(Xspace);
        xAxis.setValueFormatter(new MyCustomXAxisValueFormatter());
        // The x axis ends at the last label index, e.g. 11 for a 12-hour half or 23 for a full
        // day.
        xAxis.setAxisMaxValue(heurimportant.size() - 1);

        //Axe des Y
        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setAxisMaxValue(maxValue);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(colour);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setAxisMaxValue(maxValue);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridColor(colour);
        rightAxis.setDrawGridLines(false);

        charts.setBackgroundColor(Color.WHITE);

        charts.getLegend().setEnabled(true);

        MessageLog.MessageDebug(new Exception().getStackTrace(), "heures.size() " + heurimportant.size());
        MessageLog.MessageDebug(new Exception().getStackTrace(), "dataset.getEntryCount()" + set.getEntryCount());
        Log.d("heureee", heurimportant.toString());
        Log.d("datasettt", String.valueOf(set));
        // The data is replaced only when there are at least as many hour labels as entries;
        // otherwise the chart keeps its previous data. An empty list gives 0 entries and so clears
        // the plotted points.
        if (heurimportant.size() >= set.getEntryCount()) {
            this.data = new LineData(heurimportant, set);
            chart.setData(data);
            chart.animateX(200);
            chart.setDescription("");

            // Scaling is disabled, so the chart cannot be pinch-zoomed out of its fixed hour grid.
            chart.setScaleEnabled(false);
        }


    }

    /**
     * Plots blood pressure as two data sets on one chart, from quantities written "high/low". Each
     * row matching code at an hour present in heurimportant adds its first value to one set and
     * its second to the other, at the hour's index. Unlike getChart, parse failures of the hour,
     * the values or the threshold propagate to the caller.
     */
    public void getChartTA(LineChart chart, ArrayList<FeuilleRS> chartList,String code,ArrayList<String> heurimportant) {
        ArrayList<Entry> yVals = new ArrayList<>();
        ArrayList<Entry> yVals2 = new ArrayList<>();
        int index=0;
        String nameTest ;String nameTest2;
        if(chartList.size()>0){
            for (int i = 0; i < chartList.size(); i++) {
                if (chartList.get(i).getCodePosologie().toUpperCase().equals(code) ) {
                // Only quantities containing "/" are used; a single number is ignored.
                if(chartList.get(i).getQuantite().contains("/") ){
                    // Parses the hour only to validate it; a non-numeric hour throws out of the
                    // method, and the txtTA click handler catches and logs it.
                    Integer.parseInt(chartList.get(i).getHeurePrise());
                        for (int j = 0; j < heurimportant.size(); j++) {
                            if(heurimportant.get(j).equals( chartList.get(i).getHeurePrise())){
                                String ta_=chartList.get(i).getQuantite().toString();
                                MessageLog.MessageDebug( new Exception().getStackTrace(),"chartList.get(i).getCodePosologie(): "+ chartList.get(i).getQuantite());
                                // parts[0] is plotted in the set labelled "Max" and parts[1] in
                                // the one labelled "Min".
                                String parts[] = ta_.split("/");
                                int tensionMax=Math.round(Integer.parseInt(parts[0]));
                                int tensionMin=Math.round(Integer.parseInt(parts[1]));
                                // Readings below 45 are scaled by 10 on both values, so "12/8" is
                                // drawn as 120/80 while "120/80" is unchanged.
                                if(tensionMax<45){
                                    tensionMax=tensionMax*10;
                                    tensionMin=tensionMin*10;
                                }
                                try {
                                    Entry entry = new Entry(tensionMax, j);
                                    yVals.add(entry);
                                    entry = new Entry(tensionMin, j);
                                    yVals2.add(entry);

                                }catch (Exception e){
                                    ErrorLogger.log(e);
                                }

                                index=i;
                                break;
                            }
                        }

                }
                }

            }
            // The threshold and the legend labels come from the last plotted row. With no rows,
            // both labels stay empty and maxValue keeps its previous value.
            maxValue = (int) Float.parseFloat(chartList.get(index).getSeuil_Max());
                 nameTest = chartList.get(index).getDesignation()+" Min";
                 nameTest2 = chartList.get(index).getDesignation()+" Max ";

        }else{nameTest = "";nameTest2 = "";}

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        // La TA a deux valeurs (max/min) par heure : deux jeux de données
        Collections.sort(yVals, new EntryComparator());

        // Both sets are blue and filled under the line; they differ only in their labels.
        LineDataSet set = new LineDataSet(yVals, nameTest2);
        set.setColor(Color.BLUE);
        set.setCircleColorHole(Color.BLUE);
        set.setFillAlpha(10);
        set.setDrawCircleHole(false);
        set.setDrawFilled(true);
        set.setCircleColor(Color.BLUE);
        set.setFillColor(Color.BLUE);
        set.disableDashedLine();

        set.setValueFormatter(new MyValueFormatter());

        Collections.sort(yVals2, new EntryComparator());
        LineDataSet set2 = new LineDataSet(yVals2, nameTest);
        set2.setColor(Color.BLUE);
        set2.setCircleColorHole(Color.BLUE);
        set2.setFillAlpha(10);
        set2.setDrawCircleHole(false);
        set2.setDrawFilled(true);
        set2.setCircleColor(Color.BLUE);
        set2.setFillColor(Color.BLUE);
        set2.disableDashedLine();

        set2.setValueFormatter(new MyValueFormatter());

        dataSets.add(set);
        dataSets.add(set2);


        LineChart charts = new LineChart(getBaseContext());
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setSpaceBetweenLabels(Xspace);

        //Axe des Y
        YAxis leftAxis = chart.getAxisLeft();
        // Only the left axis gets the new maxValue here; the right axis keeps the maximum set by
        // the last getChart call.
        leftAxis.setAxisMaxValue(maxValue);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.BLUE);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridColor(Color.BLUE);
        rightAxis.setDrawGridLines(false);

        charts.setBackgroundColor(Color.WHITE);
        charts.setDrawGridBackground(true);


        charts.getLegend().setEnabled(false);


        charts.setDescription(null);
        charts.setNoDataText("");
        charts.invalidate();



        // Both sets go into one LineData that replaces the chart's data; no entry-count check is
        // made here, unlike in getChart.
        data = new LineData(heurimportant,set);
        data.addDataSet(set2);
        chart.setData(data);
        chart.animateX(1000);
        chart.setDescription("");

        chart.setScaleEnabled(false);
    }
    /**
     * Loads the native sheet for feuilleSoinList[indexFeuille]. The argument is "firstCall" from
     * onCreate, "secondCall" from navigation or anything else from the refresh button. The
     * background step fills the treatment rows, the start hour and the hospitalisation reason;
     * onPostExecute then builds the header, chart and list from them.
     */
    public class AsyncCaller extends AsyncTask<String, Void, Void> {
        /**
         * Created with the task, so each execute has its own dialog, which onPostExecute dismisses
         * whether or not it was shown.
         */
        ProgressDialog pdLoading = new ProgressDialog(FeuilleSoinPopActivity.this);
        ArrayList<FeuilleRS> feuilleRSArrayList = new ArrayList<>();
        String heureDebutFeuille = "";
        String call = "";
        String dateRefresh = "";
        //this method will be running on background thread so don't update UI frome here

        @Override
        public Void doInBackground(String... params) {
            // The mode string is kept in call because onPostExecute also needs it to set the
            // navigation buttons on first load.
            call = params[0];
            if (feuilleSoinList.isEmpty()) {
                return null;
            }
            // With no sheet at all nothing is loaded: onPostExecute shows "no data". Nature
            // becomes "sur" for single-nature "S" and "rea" for anything else, and the sheet title
            // follows it.
            if(feuilleSoinList.get(indexFeuille).getNatureSingle().equalsIgnoreCase("S")){
                nature = "sur";
            }else{
                nature = "rea";
            }

            if(call.equalsIgnoreCase("firstCall")){
                // firstCall looks up and replaces the cache by the open sheet's date (before its
                // first hour, the day before's), as secondCall and refresh use the selected sheet's.
                String dateOpen = DateFunction.getDate(feuilleSoinList.get(indexFeuille).getDateFeuille());
                // The DAO is queried twice on a hit: once to test for rows and once to read them.
                if(feuilleRSDAO.getFeuilleListByNumDossAndDate(numDoss, dateOpen).size() > 0){
                    feuilleRSArrayList = feuilleRSDAO.getFeuilleListByNumDossAndDate(numDoss, dateOpen);
                }else {
                    // The web service gets the current dateFeuille and the nature chosen above.
                    // The rows are stored with the current datetime and then re-read from the DAO,
                    // so the list holds what the cache now contains.
                    feuilleRSArrayList = ReaWSService.ouvrirFeuilleRSAndroid(numDoss, dateFeuille, user.getUserName(), nature);
                    feuilleRSDAO.deleteFeuilleByNumDossAndDate(numDoss, dateOpen);
                    feuilleRSDAO.addListFeuilleRs(feuilleRSArrayList, OtherFunction.getCurrentDatetime(), numDoss);
                    dateFeuille = DateFunction.getDate(feuilleSoinList.get(indexFeuille).getDateFeuille());
                    feuilleRSArrayList = feuilleRSDAO.getFeuilleListByNumDossAndDate(numDoss, dateFeuille);
                }
            }else if(call.equalsIgnoreCase("secondCall")){
                // dateFeuille was set by showMoins or showPlus just before this task started;
                // cached rows for that date are used, or else the server is asked once.
                if(feuilleRSDAO.getFeuilleListByNumDossAndDate(numDoss, dateFeuille).size() > 0){
                    feuilleRSArrayList = feuilleRSDAO.getFeuilleListByNumDossAndDate(numDoss, dateFeuille);
                }else {
                    feuilleRSArrayList = ReaWSService.ouvrirFeuilleRSAndroid(numDoss, dateFeuille, user.getUserName(), nature);
                    feuilleRSDAO.deleteFeuilleByNumDossAndDate(numDoss, dateFeuille);
                    feuilleRSDAO.addListFeuilleRs(feuilleRSArrayList, OtherFunction.getCurrentDatetime(), numDoss);
                    feuilleRSArrayList = feuilleRSDAO.getFeuilleListByNumDossAndDate(numDoss, dateFeuille);
                }
            }
            else{
                    // The refresh branch always calls the server and replaces the cached rows. It
                    // also deletes the cached hospitalisation reason, so the motif lookup below
                    // finds nothing and fetches it again.
                    dateFeuille = DateFunction.getDate(feuilleSoinList.get(indexFeuille).getDateFeuille());
                    feuilleRSArrayList = ReaWSService.ouvrirFeuilleRSAndroid(numDoss, dateFeuille, user.getUserName(), nature);
                    feuilleRSDAO.deleteFeuilleByNumDossAndDate(numDoss, dateFeuille);
                    motifHospitalisationDAO.deleteMotifHospByNumDoss(numDoss);
                    dateRefresh = OtherFunction.getCurrentDatetime();
                    feuilleRSDAO.addListFeuilleRs(feuilleRSArrayList, dateRefresh, numDoss);
                    feuilleRSArrayList = feuilleRSDAO.getFeuilleListByNumDossAndDate(numDoss, dateFeuille);

                    Log.d("TAGf5e", "refresh dateFeuille:" + dateFeuille + "dateRefresh: " + dateRefresh);

            }

            Log.d("feuilleRSArrayList", feuilleRSArrayList.toString());

            // The sheet's first hour comes from preferences once stored, otherwise from the
            // "HeureDebutFeuille" parameter, which is then saved.
            if(!OtherFunction.getPreference(FeuilleSoinPopActivity.this,Config.Pref_DEBUT_FEUILLE).equalsIgnoreCase("")) {
                heureDebutFeuille=OtherFunction.getPreference(FeuilleSoinPopActivity.this,Config.Pref_DEBUT_FEUILLE);
            }
            else {
                heureDebutFeuille =   DossierSoinWSService.findByCode("HeureDebutFeuille");
                OtherFunction.setPreference(FeuilleSoinPopActivity.this,Config.Pref_DEBUT_FEUILLE,heureDebutFeuille);
            }
            // An empty start hour, from the server or the preferences, falls back to 8 so the hour
            // rotation always has a start.
            if(heureDebutFeuille.equalsIgnoreCase(""))
                heureDebutFeuille = "8";

            // Opens the WebServiceMedecinEventsService connection to the clinic server before any
            // motif request.
            WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));

            // The hospitalisation reason is read from the cache when present; otherwise it is
            // fetched and the cache is replaced with the result.
            if(motifHospitalisationDAO.getMotifHospByNumDoss(numDoss).size() > 0){
                motifHospitalisationList = motifHospitalisationDAO.getMotifHospByNumDoss(numDoss);
            }else{
                motifHospitalisationList = WebServiceMedecinEventsService.getAllMotifHospitalisationByNumDoss(numDoss);
                motifHospitalisationDAO.deleteMotifHospByNumDoss(numDoss);
                motifHospitalisationDAO.addListMotifHosp(motifHospitalisationList);
            }

            Log.d("motifHospList", motifHospitalisationList.toString());

            return null;

        }

        /**
         * Runs on the UI thread. With rows and a start hour it fills the vitals, chart and list;
         * otherwise it shows the no-data alert and empties the chart.
         */
        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Only the first record fills weight, height, blood group, reason and the surface/BMI
            // text; "<br>" tags in the reason become spaces so it fits on one line.
            if(motifHospitalisationList.size() > 0) {
                txtPoids.setText(motifHospitalisationList.get(0).getPoid());
                txtTaille.setText(motifHospitalisationList.get(0).getTaille());
                txtGrp.setText(motifHospitalisationList.get(0).getgroupeSang());
                txtMotif.setText(OtherFunction.fromHtml(motifHospitalisationList.get(0).getMotifhospitalisation().replaceAll("<br>", " ")));
                txtBmi.setText(calculBmi(motifHospitalisationList.get(0).getTaille(), motifHospitalisationList.get(0).getPoid()));
            }
            if(nature.equalsIgnoreCase("sur")){
                txtTitreFeuille.setText("Feuille surveillance");
            }else{
                txtTitreFeuille.setText("Feuille réanimation");
            }
            if(feuilleRSArrayList.size() > 0 && !heureDebutFeuille.equals("")) {
                OtherFunction.showView(rvFeuille);
                OtherFunction.hideView(findViewById(R.id.empty_icon));
                 Log.d("TAGfze5", feuilleRSArrayList.get(0).getDate().equals(dateAdmission) + " onPostExecute: " + feuilleRSArrayList.get(0).getDate() + " dateAdmission: " + dateAdmission + " indexFeuille: " + indexFeuille + " feuilleSoinList: " + feuilleSoinList.size());
                // When the first row's date equals the admission date and this is the last sheet
                // in the list, btnMoins is hidden.
                if(feuilleRSArrayList.get(0).getDate().equals(dateAdmission) && indexFeuille + 1 == feuilleSoinList.size())  {
                    btnMoins.setVisibility(View.INVISIBLE);
                }
                // On first load indexFeuille is 0, so btnPlus is hidden; btnMoins is shown only
                // when a second sheet exists.
                if(call.equalsIgnoreCase("firstCall")){
                    if(feuilleSoinList.size() == 1){
                        btnPlus.setVisibility(View.INVISIBLE);
                        btnMoins.setVisibility(View.INVISIBLE);
                    }else{
                        btnPlus.setVisibility(View.INVISIBLE);
                        btnMoins.setVisibility(View.VISIBLE);
                    }
                }
                txtStatut.setText("Dernière mise à jour: " + feuilleRSArrayList.get(0).getLastUpdate());
                // Builds a 24-hour day starting at the first hour; a start of 8 gives 8..23
                // followed by 0..7.
                int heureDebut = Integer.parseInt(heureDebutFeuille);
                ArrayList<String> heuresTemp = new ArrayList<>();

                for(int i = heureDebut; i < 24; i++){
                    heuresTemp.add(String.valueOf(i));
                }
                for(int i=0;i<heureDebut;i++){
                    heuresTemp.add(String.valueOf(i));
                }
                heures = heuresTemp;
                Log.d("heureFeuile", heures.toString());
                Log.d("heureFeuile", String.valueOf(heures.size()));
                listTemp = new ArrayList<>();
                listFreq = new ArrayList<>();
                listSatur = new ArrayList<>();
                listPouls = new ArrayList<>();
                listTa = new ArrayList<>();
                listDiurese = new ArrayList<>();

                // Each row goes into at most one vital list by its posology code, matched without
                // regard to case; rows with an empty quantity are left out of every list.
                for (int i = 0; i < feuilleRSArrayList.size(); i++) {
                    if (feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("Sur003") && !feuilleRSArrayList.get(i).getQuantite().equalsIgnoreCase(""))
                        listTemp.add(feuilleRSArrayList.get(i));
                    else if (feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("Sur008") && !feuilleRSArrayList.get(i).getQuantite().equalsIgnoreCase(""))
                        listFreq.add(feuilleRSArrayList.get(i));
                    else if (feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("Sur006") && !feuilleRSArrayList.get(i).getQuantite().equalsIgnoreCase(""))
                        listSatur.add(feuilleRSArrayList.get(i));
                    else if (feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("Sur002") && !feuilleRSArrayList.get(i).getQuantite().equalsIgnoreCase(""))
                        listPouls.add(feuilleRSArrayList.get(i));
                    else if (feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("Sur001") && !feuilleRSArrayList.get(i).getQuantite().equalsIgnoreCase(""))
                        listTa.add(feuilleRSArrayList.get(i));
                    else if ((feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("Srt001") || feuilleRSArrayList.get(i).getCodePosologie().equalsIgnoreCase("SR0004")) && !feuilleRSArrayList.get(i).getQuantite().equalsIgnoreCase(""))
                        listDiurese.add(feuilleRSArrayList.get(i));
                }
                ArrayList<String> heuresRemplie = new ArrayList<>();
                hoursForChart = new ArrayList<>();
                // Small screens plot 12 hours at a time. With a start of 8, the first half is
                // 8..19 and the second half, set by the arrow handlers, is 20..23 then 0..7.
                if(Math.round(screenInches) < 7) {
                    for (int i = heureDebut; i < heureDebut + 12; i++) {
                        heuresRemplie.add(String.valueOf(i));
                    }
                    Log.d("heureFeuile", heures.toString());
                    hoursForChart = heuresRemplie;
                }else{
                    hoursForChart = heures;
                }
                // Pulse is drawn by default. Tapping a vital's label redraws the chart for that
                // sign; the handlers read the field hoursForChart when tapped, so they follow
                // whichever half is shown.
                getChart(lineChart, listPouls, "SUR002", hoursForChart);
                txtPouls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getChart(lineChart, listPouls, "SUR002", hoursForChart);
                    }
                });
                txtTA.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            getChartTA(lineChart, listTa, "SUR001", hoursForChart);
                        }catch (Exception e){
                            ErrorLogger.log(e);
                        }
                    }
                });
                txtTemperature.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The mixed-case code still works: getChart matches rows without regard to
                        // case and upper-cases the code for its label.
                        getChart(lineChart, listTemp, "Sur003", hoursForChart);
                    }
                });
                txtSaturation.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getChart(lineChart, listSatur, "SUR006", hoursForChart);
                    }
                });
                txtFrequence.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getChart(lineChart, listFreq, "SUR008", hoursForChart);
                    }
                });
                txtDiurese.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Diurese passes SRT001, which getChart widens to rows coded SR0004 as
                        // well.
                        getChart(lineChart, listDiurese, "SRT001", hoursForChart);
                    }
                });

                Log.d("liststaur", listSatur.toString());
                Log.d("listtaaa", listTa.toString());

                // Groups rows by type, then by treatment number. Each (type, treatment) pair
                // becomes one FeuilleAndroid row holding that treatment's hourly entries.
                Map<String, Map<String, List<FeuilleRS>>> hashMap = feuilleRSArrayList.stream().collect(Collectors.groupingBy(FeuilleRS::getType,
                        Collectors.groupingBy(FeuilleRS::getNumTraitement, Collectors.toList())));

                Set<Map.Entry<String, Map<String, List<FeuilleRS>>>> line = hashMap.entrySet();

                ArrayList<FeuilleAndroid> feuilleAndroids = new ArrayList<>();

                for (Iterator<Map.Entry<String, Map<String, List<FeuilleRS>>>> it = line.iterator(); it.hasNext(); ) {
                    Map.Entry<String, Map<String, List<FeuilleRS>>> entry = it.next();
                    System.out.println("test Fetch " + entry.getKey() + "/" + entry.getValue());

                    Comparator<String> comparator = new Comparator<String>() {

                        @Override
                        public int compare(String lhs, String rhs) {
                            return lhs.compareTo(rhs);
                        }
                    };
                    // The TreeMap orders treatment numbers as strings, so "10" comes before "9".
                    TreeMap<String, List<FeuilleRS>> sorted_map = new TreeMap<String, List<FeuilleRS>>(comparator);

                    sorted_map.putAll(entry.getValue());

                    Log.d("treeMapLoog", sorted_map.toString());

                    for (Map.Entry<String, List<FeuilleRS>> entryy : sorted_map.entrySet()) {

                        feuilleAndroids.add(new FeuilleAndroid(entry.getKey(), entryy.getKey(), entryy.getValue()));
                    }

                }

                // List.sort is stable: sorting by type and then by ordre leaves rows ordered by
                // ordre, with type breaking ties. The second comparator reads ordre as an integer,
                // e.g. 2 before 10.
                feuilleAndroids.sort(new Comparator<FeuilleAndroid>() {
                    @Override
                    public int compare(FeuilleAndroid feuilleAndroid, FeuilleAndroid t1) {
                        return feuilleAndroid.getFeuilleRS().get(0).getType().compareTo(t1.getFeuilleRS().get(0).getType());
                    }
                });

                feuilleAndroids.sort(new Comparator<FeuilleAndroid>() {
                    @Override
                    public int compare(FeuilleAndroid feuilleAndroid, FeuilleAndroid t1) {
                        return Integer.valueOf(feuilleAndroid.getFeuilleRS().get(0).getOrdre()).compareTo(Integer.valueOf(t1.getFeuilleRS().get(0).getOrdre()));
                    }
                });
                Log.d("feuilleAndroids", feuilleAndroids.toString());

                 // Large screens get FeuilleRSAdapter with all 24 hours. Small screens get
                 // FeuilleSmallRSAdapter, starting on the "first" half with the "after" arrow and
                 // header shown.
                 if(Math.round(screenInches) >= 7) {
                     FeuilleRSAdapter adapter = new FeuilleRSAdapter(FeuilleSoinPopActivity.this, feuilleAndroids, heures);
                     RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                     rvFeuille.setLayoutManager(layoutManager);
                     rvFeuille.setAdapter(adapter);
                 } else {
                     viewAfter.setVisibility(View.VISIBLE);
                     headAfter.setVisibility(View.VISIBLE);
                     viewBefore.setVisibility(View.INVISIBLE);
                     headBefore.setVisibility(View.INVISIBLE);
                     FeuilleSmallRSAdapter adapter = new FeuilleSmallRSAdapter(FeuilleSoinPopActivity.this, feuilleAndroids, heures, "first");
                     RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                     rvFeuille.setLayoutManager(layoutManager);
                     rvFeuille.setAdapter(adapter);

                     // The arrow and header views toggle between halves. Each builds a new adapter
                     // for the half, swaps which pair of views is visible and recomputes
                     // hoursForChart, redrawing pulse on small screens.
                     viewAfter.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             FeuilleSmallRSAdapter adapter = new FeuilleSmallRSAdapter(FeuilleSoinPopActivity.this, feuilleAndroids, heures, "second");
                             RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                             rvFeuille.setLayoutManager(layoutManager);
                             rvFeuille.setAdapter(adapter);
                             view.setVisibility(View.INVISIBLE);
                             headAfter.setVisibility(View.INVISIBLE);
                             viewBefore.setVisibility(View.VISIBLE);
                             headBefore.setVisibility(View.VISIBLE);

                             // Second half with a start of 8: 20..23 then 0..7, twelve labels.
                             hoursForChart = new ArrayList<>();
                             if(Math.round(screenInches) < 7) {
                                 for (int i = heureDebut + 12; i < 24; i++) {
                                     hoursForChart.add(String.valueOf(i));
                                 }
                                 for (int i = 0; i < heureDebut; i++) {
                                     hoursForChart.add(String.valueOf(i));
                                 }
                                 Log.d("heureFeuile", hoursForChart.toString());
                                 getChart(lineChart, listPouls, "SUR002", hoursForChart);
                             }
                         }});
                     headAfter.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             FeuilleSmallRSAdapter adapter = new FeuilleSmallRSAdapter(FeuilleSoinPopActivity.this, feuilleAndroids, heures, "second");
                             RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                             rvFeuille.setLayoutManager(layoutManager);
                             rvFeuille.setAdapter(adapter);
                             view.setVisibility(View.INVISIBLE);
                             viewAfter.setVisibility(View.INVISIBLE);
                             viewBefore.setVisibility(View.VISIBLE);
                             headBefore.setVisibility(View.VISIBLE);

                             hoursForChart = new ArrayList<>();
                             if(Math.round(screenInches) < 7) {
                                 for (int i = heureDebut + 12; i < 24; i++) {
                                     hoursForChart.add(String.valueOf(i));
                                 }
                                 for (int i = 0; i < heureDebut; i++) {
                                     hoursForChart.add(String.valueOf(i));
                                 }
                                 Log.d("heureFeuile", hoursForChart.toString());
                                 getChart(lineChart, listPouls, "SUR002", hoursForChart);
                             }
                         }});
                     viewBefore.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             FeuilleSmallRSAdapter adapter = new FeuilleSmallRSAdapter(FeuilleSoinPopActivity.this, feuilleAndroids, heures, "first");
                             RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                             rvFeuille.setLayoutManager(layoutManager);
                             rvFeuille.setAdapter(adapter);
                             view.setVisibility(View.INVISIBLE);
                             headBefore.setVisibility(View.INVISIBLE);
                             viewAfter.setVisibility(View.VISIBLE);
                             headAfter.setVisibility(View.VISIBLE);

                             // Back to the first half: twelve hours from the start hour, e.g.
                             // 8..19.
                             hoursForChart = new ArrayList<>();
                             if(Math.round(screenInches) < 7) {
                                 for (int i = heureDebut; i < heureDebut + 12; i++) {
                                     hoursForChart.add(String.valueOf(i));
                                 }
                                 Log.d("heureFeuile", hoursForChart.toString());
                                 getChart(lineChart, listPouls, "SUR002", hoursForChart);
                             }
                         }});
                     headBefore.setOnClickListener(new View.OnClickListener() {
                         @Override
                         public void onClick(View view) {
                             FeuilleSmallRSAdapter adapter = new FeuilleSmallRSAdapter(FeuilleSoinPopActivity.this, feuilleAndroids, heures, "first");
                             RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
                             rvFeuille.setLayoutManager(layoutManager);
                             rvFeuille.setAdapter(adapter);
                             view.setVisibility(View.INVISIBLE);
                             viewBefore.setVisibility(View.INVISIBLE);
                             viewAfter.setVisibility(View.VISIBLE);
                             headAfter.setVisibility(View.VISIBLE);

                             hoursForChart = new ArrayList<>();
                             if(Math.round(screenInches) < 7) {
                                 for (int i = heureDebut; i < heureDebut + 12; i++) {
                                     hoursForChart.add(String.valueOf(i));
                                 }
                                 Log.d("heureFeuile", hoursForChart.toString());
                                 getChart(lineChart, listPouls, "SUR002", hoursForChart);
                             }
                         }});
                 }

                Log.d("feuilleRSArrayList", String.valueOf(hashMap.toString()));
            }else{
                // With no rows, the list gives way to the empty icon. The pulse list is cleared
                // and redrawn, which removes the previous sheet's points from the chart.
                Alerte.getAlerte(FeuilleSoinPopActivity.this, false, "Pas de données disponibles ! ");
                OtherFunction.hideView(rvFeuille);
                OtherFunction.showView(findViewById(R.id.empty_icon));
                if(listPouls != null) {
                    listPouls.clear();
                    getChart(lineChart, listPouls, "SUR002", hoursForChart);
                }
            }
            pdLoading.dismiss();

        }

        /**
         * Clears the status line and hides the status icon. The dialog appears only when
         * dateFeuille is empty or the cache has no rows for it, i.e. when the load may need the
         * network.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            txtStatut.setText("");
            btnStatu.setVisibility(View.INVISIBLE);
            if(dateFeuille.equals("") || feuilleRSDAO.getFeuilleListByNumDossAndDate(numDoss, dateFeuille).size() == 0) {
                pdLoading.setMessage("Veuillez patienter quelques secondes ..");
                pdLoading.setCancelable(false);
                pdLoading.show();
            }

        }

    }

    /**
     * When DossierActivity was opened in "feuilleSoin" mode, DossierActivity.finishDossier is
     * called before this popup finishes; back uses the same path.
     */
    public void closeActivity() {
        if (DossierActivity.mode.equalsIgnoreCase(NAMEHISTORIQUE))
            DossierActivity.finishDossier();

        this.finish();
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    /**
     * Keeps the screen on while the popup is shown.
     */
    public void openScreen() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    }

    /**
     * Moves to the next index and loads that sheet, natively through a "secondCall" task or as
     * HTML in the WebView. Past the end of the list the step is undone. Then btnMoins is hidden on
     * the last sheet, and both buttons are hidden when there is a single sheet.
     */
    public void showMoins() {

        indexFeuille++;

        if (indexFeuille < feuilleSoinList.size() && indexFeuille >= 0) {

            txtDate.setText(feuilleSoinList.get(indexFeuille).getTextDate());
            // Online HTML uses the server URL builder when urlFeuilleNew is empty. Otherwise it
            // uses the newer builder, or the not-found page when that URL was unreachable. Offline
            // HTML comes from the local copy.
            if (mode == 1) {
                if(urlFeuilleNew.equals("")){
                    body = feuilleSoinList.get(indexFeuille).getFeuilleSoinHtmlEnLigne(clinique.getUrlServer(user), FeuilleSoinPopActivity.this, versionWebCore);
                }else {
                    body = isConnectedToNewUrl ?  feuilleSoinList.get(indexFeuille).getFeuilleSoinHtmlEnLigneNew(urlFeuilleNew, FeuilleSoinPopActivity.this) : FeuilleSoin.getFeuilleNotFound(FeuilleSoinPopActivity.this);
                }
            } else {
                body = feuilleSoinList.get(indexFeuille).getFeuilleSoinHtmlHorsLigne(FeuilleSoinPopActivity.this);
            }
            // Native mode: dateFeuille must be set before the task starts, because its
            // "secondCall" branch and onPreExecute both read it.
            if(paramFeuilleSoinAndroid.equalsIgnoreCase("o")) {
                btnStatu.setVisibility(View.INVISIBLE);
                dateFeuille = DateFunction.getDate(feuilleSoinList.get(indexFeuille).getDateFeuille());
                OtherFunction.hideView(webViewFeuilleSoin);
                OtherFunction.showView(scrollFeuille);
                new AsyncCaller().execute("secondCall");
            }else{
                webViewFeuilleSoin.loadDataWithBaseURL("", body, "text/html", "utf-8", "");
                OtherFunction.showView(webViewFeuilleSoin);
                OtherFunction.hideView(scrollFeuille);
            }
        } else {
            indexFeuille--;
        }

        // Button visibility is recomputed whether or not the move happened.
        if(feuilleSoinList.size() == 1){
            btnPlus.setVisibility(View.INVISIBLE);
            btnMoins.setVisibility(View.INVISIBLE);

        }else {

            if (indexFeuille == feuilleSoinList.size() - 1) {
                btnPlus.setVisibility(View.VISIBLE);
                btnMoins.setVisibility(View.INVISIBLE);
            } else {
                btnMoins.setVisibility(View.VISIBLE);
                btnPlus.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Mirror of showMoins: moves to the previous index, undoes the step below 0 and hides btnPlus
     * on sheet 0.
     */
    public void showPlus() {

        indexFeuille--;

        if (indexFeuille < feuilleSoinList.size() && indexFeuille >= 0) {

            txtDate.setText(feuilleSoinList.get(indexFeuille).getTextDate());
            if (mode == 1) {
                if(urlFeuilleNew.equals("")){
                    body = feuilleSoinList.get(indexFeuille).getFeuilleSoinHtmlEnLigne(clinique.getUrlServer(user), FeuilleSoinPopActivity.this, versionWebCore);
                }else {
                    body = isConnectedToNewUrl ?  feuilleSoinList.get(indexFeuille).getFeuilleSoinHtmlEnLigneNew(urlFeuilleNew, FeuilleSoinPopActivity.this) : FeuilleSoin.getFeuilleNotFound(FeuilleSoinPopActivity.this);
                }
            } else {
                body = feuilleSoinList.get(indexFeuille).getFeuilleSoinHtmlHorsLigne(FeuilleSoinPopActivity.this);
            }
            if(paramFeuilleSoinAndroid.equalsIgnoreCase("o")) {
                btnStatu.setVisibility(View.INVISIBLE);
                dateFeuille = DateFunction.getDate(feuilleSoinList.get(indexFeuille).getDateFeuille());
                OtherFunction.hideView(webViewFeuilleSoin);
                OtherFunction.showView(scrollFeuille);
                new AsyncCaller().execute("secondCall");
            }else{
                webViewFeuilleSoin.loadDataWithBaseURL("", body, "text/html", "utf-8", "");
                OtherFunction.showView(webViewFeuilleSoin);
                OtherFunction.hideView(scrollFeuille);
            }
        } else {
            indexFeuille++;
        }

        if(feuilleSoinList.size() == 1){
            btnPlus.setVisibility(View.INVISIBLE);
            btnMoins.setVisibility(View.INVISIBLE);
        }else {

            if (indexFeuille == 0) {
                btnPlus.setVisibility(View.INVISIBLE);
                btnMoins.setVisibility(View.VISIBLE);
            } else {
                btnMoins.setVisibility(View.VISIBLE);
                btnPlus.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * HTML-mode loader. Online, it sets mode 1, refreshes the sheet list, rewrites the Historique
     * record, downloads each sheet's file and builds the current sheet's HTML. Offline, it sets
     * mode 0 and uses the cached list and offline HTML. onPostExecute shows the status and loads
     * body into the WebView.
     */
    public class BigAfficheListeFeuille extends AsyncTask<Void, Integer, Void> {

        ProgressDialog progressDialog = new ProgressDialog(FeuilleSoinPopActivity.this);

        @Override
        public Void doInBackground(Void... urls) {
            if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
                mode = 1;
                DossierSoinWSService.Connection(clinique.getUrlServer(user));
                feuilleSoinList = DossierSoinWSService.getListeFeuilleByNumDoss(numDoss, codCli);
                // The cached list for the dossier is deleted and rewritten with the server's list.
                feuilleSoinDAO.deleteFeuilleSoinsByNumDossAndCodeCli(numDoss, codCli);
                feuilleSoinDAO.addListFeuilleSoin(feuilleSoinList);


                // The single Historique record for this sheet type and dossier is replaced, so the
                // status line shows the time of this sync.
                historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli);
                Historique historique = new Historique();
                historique.setNom(NAMEHISTORIQUE);
                historique.setCodCli(codCli);
                historique.setNumDoss(numDoss);
                historique.setDate(DateFunction.getDateNow());
                historiqueDAO.addHistorique(historique);

                    urlFeuilleNew = DossierSoinWSService.getParamDMIByCode("FeuilleAndroid");
                Log.d("testUrlFeuille", urlFeuilleNew);

                    // With no "FeuilleAndroid" parameter, the clinic server URL is used; each
                    // sheet's file is downloaded by its own DownloadFileFromURL task, started from
                    // this background thread.
                    if (urlFeuilleNew.equalsIgnoreCase("")) {
                        urlFeuilleNew = clinique.getUrlServer(user);
                        if (feuilleSoinList.size() > 0){
                            for (int i = 0; i < feuilleSoinList.size(); i++) {
                                new DownloadFileFromURL().execute(feuilleSoinList.get(i).getUrlFeuilleSoinServer(urlFeuilleNew, versionWebCore));
                            }
                            body = feuilleSoinList.get(indexFeuille).getFeuilleSoinHtmlEnLigne(urlFeuilleNew, FeuilleSoinPopActivity.this, versionWebCore);
                        }
                    } else {
                        // With the parameter set, downloads and HTML use it only if
                        // OtherFunction.checkConnected reaches it. Otherwise body becomes the
                        // not-found page, and isConnectedToNewUrl tells later navigation to do the
                        // same.
                        if (OtherFunction.checkConnected(urlFeuilleNew)) {

                            if (feuilleSoinList.size() > 0) {
                                for (int i = 0; i < feuilleSoinList.size(); i++) {
                                    new DownloadFileFromURL().execute(feuilleSoinList.get(i).getUrlFeuilleSoinNew(urlFeuilleNew));
                                }
                            }

                            if (feuilleSoinList.size() > 0)
                                body = feuilleSoinList.get(indexFeuille).getFeuilleSoinHtmlEnLigneNew(urlFeuilleNew, FeuilleSoinPopActivity.this);

                            isConnectedToNewUrl = true;

                        }else {
                            body = FeuilleSoin.getFeuilleNotFound(FeuilleSoinPopActivity.this);
                            isConnectedToNewUrl = false;
                        }
                    }

                Log.d("testbody", String.valueOf(body));

            } else {
                // Offline, body is built only when the cached list has sheets; onPostExecute
                // clears it for an empty list.
                mode = 0;
                feuilleSoinList = feuilleSoinDAO.getFeuilleSoinsListByNumDossAndCodCli(numDoss, codCli);
                if (feuilleSoinList.size() > 0) {
                    body = feuilleSoinList.get(indexFeuille).getFeuilleSoinHtmlHorsLigne(FeuilleSoinPopActivity.this);
                }
            }

            return null;
        }


        @Override
        public void onPreExecute() {
            // The dialog cannot be dismissed by the user and stays up until onPostExecute.
            progressDialog.setCancelable(false);
            progressDialog.setMessage("Veuillez patienter quelques secondes ..");
            progressDialog.show();
            super.onPreExecute();

        }

        @Override
        public void onPostExecute(Void result) {
            progressDialog.dismiss();
            // Connectivity is checked again here for the status: green icon and online date when
            // reachable, offline icon and offline date otherwise. Both read the Historique record,
            // which must exist.
            if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

                btnStatu.setImageResource(R.drawable.circle_green);

                txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli).getDateEnLigneSpanned(getBaseContext()));

            } else {
                btnStatu.setImageResource(R.drawable.ic_cloud_offline_error);
                txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli).getDateHorsLigneSpanned(getBaseContext()));

            }
            // indexFeuille is 0 on this first load, so btnPlus is hidden, and btnMoins is shown
            // only when another sheet exists.
            if (feuilleSoinList.size() > 0) {

                if(feuilleSoinList.size() == 1){
                    btnPlus.setVisibility(View.INVISIBLE);
                    btnMoins.setVisibility(View.INVISIBLE);
                }else{
                    btnPlus.setVisibility(View.INVISIBLE);
                    btnMoins.setVisibility(View.VISIBLE);
                }

                txtDate.setText(feuilleSoinList.get(indexFeuille).getTextDate());
            } else{
                txtDate.setText("");
                body = "";

            }

            // The HTML goes to the WebView with an empty base URL; onPageStarted and
            // onPageFinished then hide the page and slide it in.
            webViewFeuilleSoin.loadDataWithBaseURL("", body, "text/html", "utf-8", "");
            OtherFunction.showView(webViewFeuilleSoin);
            OtherFunction.hideView(scrollFeuille);
        }

    }

    /**
     * Downloads one sheet file into Config.PATHFEUILLESOIN, named after the client code and the
     * URL's last segment.
     */
    public class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Only the first URL is downloaded. Any failure is logged through ErrorLogger and the task
         * returns null.
         */
        @Override
        public String doInBackground(String... f_url) {
            int count;
            try {
                URL url = new URL(f_url[0]);
                MessageLog.MessageInfo( new Exception().getStackTrace(), "URL "+url);
                // The file name is codCli plus the last path segment without ".png"; for example,
                // ".../feuille12.png" is stored as PATHFEUILLESOIN + codCli + "feuille12".
                String[] parts= url.toString().split("/");
                String last = parts[parts.length-1];
                // The old file is deleted first, so a new download is not mixed with a previous
                // one.
                FileFunction.deleteFile(Config.PATHFEUILLESOIN+codCli+last.replace(".png",""));
                URLConnection conection = url.openConnection();
                conection.connect();
                // getting file length
                int lenghtOfFile = conection.getContentLength();

                // input stream to read file - with 8k buffer
                try (InputStream input = new BufferedInputStream(conection.getInputStream(), 8192);

                // Output stream to write file
                OutputStream output = new FileOutputStream(Config.PATHFEUILLESOIN+codCli+last.replace(".png",""))) {

                // The stream is copied in 1 KB chunks, and each chunk's share of the announced
                // content length is published as a percentage.
                byte data[] = new byte[1024];

                long total = 0;

                // read returns -1 at end of stream; only the bytes actually read in each pass are
                // written.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    // After this onProgressUpdate will be called
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));

                    // writing data to file
                    output.write(data, 0, count);
                }

                // flushing output
                output.flush();

                // closing streams
                output.close();
                input.close();
                }

            } catch (Exception e) {
                ErrorLogger.log(e);
            }
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
        }
    }
}
