/*
 * Shows a patient file's vital-sign readings as line charts, one measure at a time, with a
 * clickable label for each measure. onCreate loads the readings from the server web services when
 * the server is reachable, replacing the local copy and a timestamp record. Otherwise it reads
 * them from the local database, then builds the shared hour-label list heures and draws the pulse
 * curve. getChart and getChartTA turn the matching readings into chart entries, placing each at
 * the label index that getIndexHeure finds for its day and hour. heures and lengthchartList must
 * be filled before any chart method runs, and maxValue, maxX and the descriptions carry over from
 * one chart call to the next.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.CourbeDAO;
import com.ixsalin.clinisys.dao.HistoriqueDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Courbe;
import com.ixsalin.clinisys.service.Historique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.EntryComparator;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.MyCustomXAxisValueFormatter;
import com.ixsalin.clinisys.utils.MyValueFormatter;
import com.ixsalin.clinisys.utils.MyValueFormatterTemp;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.jobs.MoveViewJob;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import com.ixsalin.clinisys.utils.ErrorLogger;

public class CourbeActivity extends Activity {

    static String label;
    /**
     * Y-axis maximum for the charts: 300 until a reading's seuilMax parses, after which each
     * successful parse replaces it and the value carries over to the next chart drawn.
     */
    int maxValue = 300;
    /**
     * Reading count set in onCreate; getIndexHeure and the descriptions read index lengthchartList
     * - 1, whose date is the first day of the label list, so it must be set before any chart is
     * drawn.
     */
    int lengthchartList = 0;
    /**
     * Number of calendar days from the last reading's date to the first reading's date, both days
     * included.
     */
    int nbrjour = 0;
    int Xspace = 0;
    /**
     * Number of lead-in labels, the hours before the start hour on the first day; onCreate uses it
     * to offset the initial scroll.
     */
    int margeX;
    int count = 0;
    /**
     * Start hour of the sheet when online, 0 offline; onCreate advances it while building labels,
     * so after setup it no longer holds the start hour.
     */
    int heure = 0;
    int statu = 0;
    /**
     * Highest label index reached by any reading drawn through getChart; it only grows and feeds
     * the initial scroll position.
     */
    int maxX;
    float dx = 0, dy = 0;
    String numDoss;
    String descriptionMax;
    String descriptionMin;
    String description;
    String codCli;
    String code;
    String nature;
    String dateFeuille;
    String date = "";
    String heureDebut = "8";
    public static ProgressDialog progress;
    ArrayList<Courbe> chartList = new ArrayList<>();
    /**
     * X-axis labels, one per hour, each made of the day text from DateFunction.getJourMois, a dash
     * and an hour from 0 to 23; getIndexHeure reads the hour back as the second dash-separated
     * part.
     */
    ArrayList<String> heures = new ArrayList<>();
    LineData data;
    TextView txtPouls, txtTA, txtTemperature, txtSaturation, txtFrequence, txtEVA, txtStatut;
    ImageView btnStatu;
    LineChart lineChart;
    CourbeDAO courbeDAO;
    HistoriqueDAO historiqueDAO;
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    Clinique clinique = new Clinique();
    User user = new User();
    Timer timer;
    TimerTask timerTask;
    String maj = "";
    final Handler handler = new Handler();
    // Définir le nom de l'historique
    String NAMEHISTORIQUE = "historiqueCourbe";

    // Permet d'afficher les courbes (Pouls, Frequence, Temperature,
    // Saturation)
    public void getChart(LineChart lineChart, ArrayList<Courbe> chartList,
                         String code) {

        // One entry per matching reading, with the label index as its x position.
        ArrayList<Entry> entries = new ArrayList<>();
        int position=0;
        // With an empty list no entries are made and the dataset reuses the previous description.
        if (chartList.size() > 0) {

            // SUR001 readings carry two values and are drawn by getChartTA, so here they give an
            // empty dataset.
            if (!code.equals("SUR001")) {
                for (int i = 0; i < chartList.size(); i++) {

                    // Only the stored code is upper-cased, so code must be passed in upper case,
                    // as each caller in onCreate does.
                    if (chartList.get(i).getCodePosologie().toUpperCase()
                            .equals(code)) {

                        try {
                            // getIndexHeure returns 0 when no label matches the reading's day and
                            // hour, so such readings stack on the first label.
                            int num = getIndexHeure(
                                    chartList.get(i).getHeurePrise(), chartList
                                            .get(i).getDateHeurePrise());

                            // A value such as "120/80" keeps only its first part, 120; a quantity
                            // that does not parse throws, and the reading is logged and skipped.
                            if (chartList.get(i).getQuantite().contains("/"))
                                entries.add(new Entry(Float.parseFloat(chartList
                                        .get(i).getQuantite().split("/")[0]), num));
                            else
                                entries.add(new Entry(Float.parseFloat(chartList
                                        .get(i).getQuantite()), num));


                            if (num > maxX) {
                                maxX = num;
                            }

                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                        // position is set even when parsing failed, so it ends on the last
                        // matching reading, or stays 0 when none matched.
                        position=i;
                    }
                }
                try    {
                    // The cap comes from the last matching reading's seuilMax; a value that does
                    // not parse leaves the previous maxValue in place.
                    maxValue = (int) Float.parseFloat(chartList.get(position).getSeuilMax());

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                try {
                    // Reads as designation and unit, then the last reading's date followed by the
                    // first reading's date; any failure keeps the previous description.
                    description = chartList.get(position).getDesignation() + " (" + chartList.get(position).getUnite() + ") du " + DateFunction.getDate(chartList.get(lengthchartList - 1).getDateHeurePrise()) + " à " + DateFunction.getDate(chartList.get(0).getDateHeurePrise().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        count = entries.size();

        // One color per measure code, the same as the label colors set in onCreate; any other code
        // draws red.
        int color = Color.RED;
        if (code.toUpperCase().equals("SUR001")) {
            color = Color.BLUE;
        } else if (code.toUpperCase().equals("SUR002")) {
            color = Color.RED;
        } else if (code.toUpperCase().equals("SUR003")) {
            color = Color.BLACK;
        } else if (code.toUpperCase().equals("SUR006")) {
            color = Color.GREEN;
        } else if (code.toUpperCase().equals("SUR008")) {
            color = Color.MAGENTA;
        } else if (code.toUpperCase().equals("E.V.A")) {
            color = Color.CYAN;
        }

        // Readings come in list order, not label order, so the entries are sorted with
        // EntryComparator before the dataset is built.
        Collections.sort(entries, new EntryComparator());

        LineDataSet dataset = new LineDataSet(entries, description);
        dataset.setColor(color);
        dataset.setCircleColorHole(color);
        dataset.setFillAlpha(10);
        dataset.setDrawCircleHole(false);
        dataset.setCircleColor(color);
        dataset.setFillColor(color);
        dataset.disableDashedLine();
        dataset.setValueTextSize(16f);
        // Temperature (SUR003) gets its own value formatter; every other measure uses
        // MyValueFormatter.
        if (code.equals("SUR003")) {
            dataset.setValueFormatter(new MyValueFormatterTemp());
        } else {
            dataset.setValueFormatter(new MyValueFormatter());

        }

        LineChart temp = new LineChart(getBaseContext());
        temp.setDescription(null);
        temp.setNoDataText("");
        temp.invalidate();

        // The axes belong to lineChart and keep these settings for later calls, including
        // getChartTA, which sets neither the right axis maximum nor the x-axis formatter.
        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setSpaceBetweenLabels(Xspace);
        xAxis.setValueFormatter(new MyCustomXAxisValueFormatter());
        // The x range ends at the last label, so every label index returned by getIndexHeure lies
        // inside it.
        xAxis.setAxisMaxValue(heures.size() - 1);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setAxisMaxValue(maxValue);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(color);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setAxisMaxValue(maxValue);
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridColor(color);
        rightAxis.setDrawGridLines(false);
        temp.setBackgroundColor(Color.WHITE);

        temp.getLegend().setEnabled(true);

        MessageLog.MessageDebug(new Exception().getStackTrace(), "heures.size() " + heures.size());
        MessageLog.MessageDebug(new Exception().getStackTrace(), "dataset.getEntryCount()" + dataset.getEntryCount());
        Log.d("heureee", heures.toString());
        Log.d("datasettt", String.valueOf(dataset));
        // The data is replaced only when there are at least as many labels as entries; otherwise
        // the chart keeps showing its previous curve.
        if (heures.size() >= dataset.getEntryCount()) {

            data = new LineData(heures, dataset);

            lineChart.setData(data);

            lineChart.animateX(200);
            lineChart.setDescription("");
            // Zoom floor of label count / 30: with 72 labels the chart cannot zoom out past 2.4,
            // so about 30 hourly labels fill the width.
            lineChart.setScaleMinima(data.getXVals().size() / 30f, 1f);
        }
    }

    // Permet d'afficher les courbes Tension Arterielle
    public void getChartTA(LineChart lineChart, ArrayList<Courbe> chartList,
                           String code) {

        ArrayList<Entry> entries = new ArrayList<>();
        ArrayList<Entry> entriesMin = new ArrayList<>();

        if (chartList.size() > 0) {

            // Only SUR001 is handled; with any other code or an empty list both datasets are empty
            // and the previous descriptions are reused.
            if (code.equals("SUR001")) {
                int position = 0;
                for (int i = 0; i < chartList.size(); i++) {

                    // Readings whose quantity has no "/" are skipped completely.
                    if (chartList.get(i).getCodePosologie().toUpperCase().equals(code) && chartList.get(i).getQuantite().contains("/")) {
                        String str = chartList.get(i).getQuantite().toString();
                        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf("chartList.get(i).getCodePosologie(): " + chartList.get(i).getQuantite()));
                        String[] values = str.split("/");
                        // These parses sit outside the try, so a non-integer part such as "12.5"
                        // aborts the whole chart. The txtTA click handler in onCreate reports the
                        // exception.
                        int firstVal = Math.round(Integer.parseInt(values[0]));
                        int secondVal = Math.round(Integer.parseInt(values[1]));

                        // A first value under 45 scales both values by ten, so "12/8" becomes 120
                        // and 80, while "120/80" stays as is.
                        if (firstVal < 45) {
                            firstVal *= 10;
                            secondVal *= 10;
                        }

                        try {
                            // Both values share one x index, so the Max and Min series line up
                            // reading by reading.
                            int num = getIndexHeure(chartList.get(i).getHeurePrise(), chartList.get(i).getDateHeurePrise());
                            entries.add(new Entry(firstVal, num));
                            entriesMin.add(new Entry(secondVal, num));

                        } catch (Exception e) {
                            ErrorLogger.log(e);
                        }
                        // Ends on the last matching reading, or stays 0 when none matched, in
                        // which case the first reading supplies the cap and labels.
                        position = i;
                    }
                }

                // Unlike in getChart, this parse is outside any try, so a bad seuilMax throws
                // before setData and the chart keeps its previous curve.
                maxValue = (int) Float.parseFloat(chartList.get(position).getSeuilMax());
                // Only the Min label carries the date range, from the last reading's date to the
                // first's.
                descriptionMin = chartList.get(position).getDesignation() + " Min" + " (" + chartList.get(position).getUnite() + ")       du " + DateFunction.getDate(chartList.get(lengthchartList - 1).getDateHeurePrise()) + " à " + DateFunction.getDate(chartList.get(0).getDateHeurePrise().toString());
                descriptionMax = chartList.get(position).getDesignation() + " Max" + "  (" + chartList.get(position).getUnite() + ")";
            }
        }

        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        Collections.sort(entries, new EntryComparator());
        // The first value of each pair forms the Max series and the second the Min series; both
        // are blue and filled.
        LineDataSet dataset = new LineDataSet(entries, descriptionMax);

        dataset.setColor(Color.BLUE);
        dataset.setCircleColorHole(Color.BLUE);
        dataset.setFillAlpha(10);
        dataset.setDrawCircleHole(false);
        dataset.setDrawFilled(true);
        dataset.setCircleColor(Color.BLUE);
        dataset.setFillColor(Color.BLUE);

        dataset.disableDashedLine();

        dataset.setValueFormatter(new MyValueFormatter());

        LineDataSet dataset2;

        Collections.sort(entriesMin, new EntryComparator());

        dataset2 = new LineDataSet(entriesMin, descriptionMin);

        dataset2.setColor(Color.BLUE);
        dataset2.setCircleColorHole(Color.BLUE);
        dataset2.setFillAlpha(10);
        dataset2.setDrawCircleHole(false);
        dataset2.setDrawFilled(true);
        dataset2.setCircleColor(Color.BLUE);
        dataset2.setFillColor(Color.BLUE);

        dataset2.disableDashedLine();
        dataset2.setValueFormatter(new MyValueFormatter());


        dataSets.add(dataset);
        dataSets.add(dataset2);

        LineChart temp = new LineChart(getBaseContext());

        XAxis xAxis = lineChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(true);
        xAxis.setTextColor(Color.BLACK);
        xAxis.setSpaceBetweenLabels(Xspace);

        // The right axis maximum is not set here, so it keeps the value from the last getChart
        // call.
        YAxis leftAxis = lineChart.getAxisLeft();

        leftAxis.setAxisMaxValue(maxValue);
        leftAxis.setDrawGridLines(true);
        leftAxis.setGridColor(Color.BLUE);
        YAxis rightAxis = lineChart.getAxisRight();
        rightAxis.setDrawAxisLine(true);
        rightAxis.setGridColor(Color.BLUE);
        rightAxis.setDrawGridLines(false);
        temp.setBackgroundColor(Color.WHITE);
        temp.setDrawGridBackground(true);

        temp.getLegend().setEnabled(false);

        temp.setDescription(null);
        temp.setNoDataText("");
        temp.invalidate();

        // Unlike getChart, there is no check of the label count against the entries before the
        // data is replaced.
        data = new LineData(heures, dataset);
        data.addDataSet(dataset2);

        lineChart.setData(data);
        lineChart.animateX(1000);
        lineChart.setDescription("");
        // Zoom floor of label count / 35: 70 labels give 2, so about 35 labels fill the width.
        lineChart.setScaleMinima(data.getXVals().size() / 35f, 1f);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        long time=System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.courbe);

        OtherFunction.freeMemory();

        // The launching intent must carry numDoss, codCli and nature; a missing extra makes
        // toString throw here.
        numDoss = getIntent().getExtras().get("numDoss").toString();
        codCli = getIntent().getExtras().get("codCli").toString();
        nature = getIntent().getExtras().get("nature").toString();

        txtPouls = findViewById(R.id.txtPouls);
        txtTA = findViewById(R.id.txtTA);
        txtTemperature = findViewById(R.id.txtTemperature);
        txtSaturation = findViewById(R.id.txtSaturation);
        txtFrequence = findViewById(R.id.txtFrequence);
        txtEVA = findViewById(R.id.txtEVA);
        btnStatu = findViewById(R.id.btnStatu);
        txtStatut = findViewById(R.id.txtStatut);

        // Each label takes the color its curve is drawn in by getChart or getChartTA.
        txtPouls.setTextColor(Color.RED);
        txtTA.setTextColor(Color.BLUE);
        txtTemperature.setTextColor(Color.BLACK);
        txtSaturation.setTextColor(Color.GREEN);
        txtFrequence.setTextColor(Color.MAGENTA);
        txtEVA.setTextColor(Color.CYAN);

        lineChart = findViewById(R.id.chart);

        courbeDAO = new CourbeDAO(getBaseContext());
        historiqueDAO = new HistoriqueDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
        userDAO = new UserDAO(getBaseContext());
        // The user found by clinic code supplies, through the clinic, the server URL checked next.
        user = userDAO.getUserByCodeCli(clinique.codCli);
        // Verifier si il y a connexion il va remplir la chartList avec les
        // données dans la base de données du serveur, sinon il va les recuperer
        // de la base de données local
        if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
            MessageLog.MessageInfo(new Exception().getStackTrace(), "net ON");
            statu = 1;
            // A server URL containing "mock" uses a fixed start hour of 8 and skips the web
            // service lookup. Any other start hour must parse as an integer (Integer.parseInt
            // just below).
            if (clinique.getUrlServer(user).toLowerCase().contains("mock"))
                heureDebut = "8";
            else heureDebut = DossierSoinWSService.findByCode("HeureDebutFeuille");

            MessageLog.MessageDebug(new Exception().getStackTrace(), "heure debut: " + heureDebut);
            heure = Integer.parseInt(heureDebut);
            // The fetched readings replace the local rows for this file and clinic, so an offline
            // opening later shows this fetch.
            chartList = ReaWSService.getChartSurveillanceAndroid(numDoss,
                    codCli, heureDebut);
            // populating database
            courbeDAO.deleteCourbeByNumDossAndCodCli(numDoss, codCli);
            courbeDAO.addListCourbe(chartList);

            // One history record is kept per name, file and clinic: the old one is deleted and a
            // new one stamped with the current date, whose text then fills the status label.
            historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss,
                    codCli);
            Historique historique = new Historique();
            historique.setNom(NAMEHISTORIQUE);
            historique.setCodCli(codCli);
            historique.setNumDoss(numDoss);
            historique.setDate(DateFunction.getDateNow());
            historiqueDAO.addHistorique(historique);
            btnStatu.setImageResource(R.mipmap.bg_flat_green_on);
            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(
                    NAMEHISTORIQUE, numDoss, codCli).getDateEnLigneSpanned(getBaseContext
                    ()));

        } else {
            MessageLog.MessageInfo(new Exception().getStackTrace(), "net OFF");
            statu = 0;
            chartList.clear();
            // Offline, heure stays 0, so the labels start at hour 0 of the first day with no
            // lead-in.
            chartList = courbeDAO.getAllCourbeByNumDossAndCodCli(numDoss,
                    codCli);
            btnStatu.setImageResource(R.mipmap.bg_flat_red_off);
            txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(
                    NAMEHISTORIQUE, numDoss, codCli).getDateHorsLigneSpanned(getBaseContext
                    ()));
        }

        if (chartList.size() > 0) {
            lengthchartList = chartList.size();
            heureDebut = chartList.get(0).getHeureDebut();
            // the labels run from the first day's start hour to the end of the last day's sheet
            nbrjour = DateFunction.getDiffDate(
                    chartList.get(lengthchartList - 1).getDateHeurePrise(),
                    chartList.get(0).getDateHeurePrise()) + 1;
            Xspace = 0;
            // d starts at the last reading's date, which getIndexHeure counts as day 1.
            String d = chartList.get(lengthchartList - 1).getDateHeurePrise();
            // heure is set only on the online path, so offline it stays 0 and this lead-in loop
            // adds nothing. heureDebut, reassigned from the first item above, does not feed the
            // labels.
            for (int i = 0; i < heure; i++) {
                heures.add(DateFunction.getJourMois(d) + "-" + i);
            }
            // margeX equals the lead-in length, e.g. 8 when the sheet starts at hour 8.
            margeX = heures.size();

            // For rea files of the clinic coded ALY01, 240 labels are built per day in the span,
            // still moving to the next calendar day every 24 labels.
            if (nature.equalsIgnoreCase("rea") && clinique.codCli.equalsIgnoreCase("ALY01"))
                for (int nb = 0; nb < nbrjour * 240; nb++) {
                    // Labels continue from the start hour and wrap to 0 at 24, advancing d. With
                    // start 8 and 2 days: lead-in d-0 to d-7, then d-8 to d-23, the next day 0 to
                    // 23, and the day after 0 to 7.
                    if (heure == 24) {
                        heure = 0;
                        d = DateFunction.setUpDate(d);
                        Log.e("DATEE", d);
                        heures.add(DateFunction.getJourMois(d) + "-" + 0);
                    } else {
                        heures.add(DateFunction.getJourMois(d) + "-" + heure);
                    }
                    heure++;


                }
            else {
                for (int nb = 0; nb < nbrjour * 24; nb++) {
                    if (heure == 24) {
                        heure = 0;
                        d = DateFunction.setUpDate(d);
                        Log.e("DATEE", d);
                        heures.add(DateFunction.getJourMois(d) + "-" + 0);
                    } else {
                        heures.add(DateFunction.getJourMois(d) + "-" + heure);
                    }
                    heure++;


                }
            }

            // les courbes recupérées, il appelle la fct getChart pour les
            // afficher
            code = "SUR002";
            // Pulse is shown first; the maxX this call leaves sets the initial scroll.
            getChart(lineChart, chartList, "SUR002");
            // E.g. maxX 50 with 8 lead-in labels gives 50 - 16, so the view moves to x 34.
            final float localMarginX = maxX - margeX * 2;
            final float localMarginY = 0;

            MoveViewJob job = new MoveViewJob(lineChart.getViewPortHandler(), localMarginX, localMarginY,
                    lineChart.getTransformer(YAxis.AxisDependency.LEFT), lineChart);
            ViewPortHandler viewPortHandler = lineChart.getViewPortHandler();
            // run the move now if the chart already has its size, else queue it for later
            if (viewPortHandler.getChartHeight() > 0.0F && viewPortHandler.getChartWidth() > 0.0F) {
                lineChart.post(job);
            } else {
                lineChart.addViewportJob(job);
            }
            // Refreshes the chart so the pulse data drawn above appears at once.
            lineChart.notifyDataSetChanged();
            lineChart.invalidate();


            // methode pour recuperer les courbes Pouls
            txtPouls.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChart(lineChart, chartList, "SUR002");
                }
            });
            // methode pour recuperer les courbes Tension Arterielle
            txtTA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // On an unparsable pressure value or seuilMax the exception is logged and the
                    // chart keeps its previous curve.
                    try {
                        getChartTA(lineChart, chartList, "SUR001");
                    } catch (Exception e) {
                        ErrorLogger.log(e);
                    }
                }
            });
            // methode pour recuperer les courbes Temperature
            txtTemperature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChart(lineChart, chartList, "SUR003");
                }
            });
            // methode pour recuperer les courbes Saturation
            txtSaturation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChart(lineChart, chartList, "SUR006");
                }
            });
            // methode pour recuperer les courbes Frequence
            txtFrequence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChart(lineChart, chartList, "SUR008");
                }
            });
            // methode pour recuperer les courbes E.V.A
            txtEVA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getChart(lineChart, chartList, "E.V.A");
                }
            });

        } else {
            // With no readings from either source, the screen closes right after the toast.
            Toast.makeText(CourbeActivity.this,
                    "Pas de données disponibles pour la courbe !",
                    Toast.LENGTH_SHORT).show();
            finish();
        }
        System.out.println("Time on create: " + (System.currentTimeMillis() - time));
    }

    // cela revient a recuperer l'indice de l'heure
    public int getIndexHeure(String heure, String date) {
        // Returned when no label matches, which places the reading at the first label.
        int num = 0;
        // retIdx is the reading's day number counted from the last reading's date, which is day 1;
        // a reading one day later gets 2.
        int retIdx = DateFunction.getDiffDate(
                chartList.get(lengthchartList - 1).getDateHeurePrise(), date) + 1;
        // The parameter heure shadows the field, which stays untouched here. A time such as
        // "08:30" is cut to "08", which parses to 8.
        if (heure.equalsIgnoreCase("00")) {
            heure = "0";
        }
        if (heure.length() > 2) {
            String[] splitHeure = heure.split(":");
            heure = splitHeure[0];
        }

        // idx counts the labels whose hour is 0, starting from 0. The very first label, built from
        // the day's hour 0, raises it to 1. For example, with 8 lead-in labels, indexes 0 to 23
        // carry idx 1 (the first day), index 24 (the next day's hour 0) raises it to 2, and so on.
        int idx = 0;
        for (int i = 0; i < heures.size(); i++) {
            String[] splittedHeure = heures.get(i).split("-");

            if (Integer.parseInt(splittedHeure[1]) == 0) {
                idx += 1;
            }

            // The first label with the reading's hour on its day wins; an hour that does not parse
            // throws NumberFormatException to the caller, which logs it.
            if (Integer.parseInt(splittedHeure[1]) == Integer.parseInt(heure) && idx == retIdx) {
                if (i < heures.size()) {
                    return i;
                }
            }
        }
        return num;
    }
}
