/*
 * Draws a line chart of recorded quantities for one patient file (numDoss) and clinic (codCli),
 * with one blue curve per distinct designation the DAO returns for the filter value "0". When the
 * clinic server is reachable, onCreate replaces the local TraitementSureveillance rows and the
 * "historiqueCourbeTraitement" history entry with fresh data from the web service; otherwise it
 * works from the stored rows and the date of the last refresh. The xData day labels are built once
 * from the stored date range, and getIndex maps every record date onto them, so both curves and
 * scrolling depend on that list. setDataSet styles each curve. The gesture callbacks hide the
 * arrow image on drag and clear highlights when a gesture other than a single tap ends.
 */
package com.ixsalin.clinisys.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.HistoriqueDAO;
import com.ixsalin.clinisys.dao.TraitementSureveillanceDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Historique;
import com.ixsalin.clinisys.service.TraitementSureveillance;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.StringFormatter;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;

public class CourbeTraitementActivity extends Activity implements OnChartGestureListener {

	private LineChart mCharts;

	TraitementSureveillanceDAO traitementSureveillanceDAO;
	HistoriqueDAO historiqueDAO;
	UserDAO userDAO;
	CliniqueDAO cliniqueDAO;
	/**
	 * Its size decides between drawing and closing; the points themselves are queried again from
	 * the DAO per designation.
	 */
	ArrayList<TraitementSureveillance> traitementSureveillanceList = new ArrayList<TraitementSureveillance>();

	ImageView btnStatu , imgArrowDown;
	TextView txtStatut;

	String numDoss, dateFeuille, minDate, maxDate, codCli;
	/**
	 * History name under which the time of the last successful refresh is stored and read.
	 */
	String NAMEHISTORIQUE = "historiqueCourbeTraitement";


	/**
	 * Labels of the X axis in day/month form; the index of a label is the X value given to every
	 * Entry.
	 */
	ArrayList<String> xData = new ArrayList<String>();
	/**
	 * Null until the first curve is created; the null test after the loop depends on this.
	 */
	LineData data;
	Clinique clinique = new Clinique();
	User user =new User();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_courbe_traitement);
		mCharts = (LineChart) findViewById(R.id.chart);
		btnStatu = (ImageView) findViewById(R.id.imgBtnStatut);
		txtStatut = (TextView) findViewById(R.id.txtStatut);
		imgArrowDown = (ImageView) findViewById(R.id.imgArrowDown);
		// Read outside the try, so a missing extra throws here rather than reaching the no-data
		// message.
		numDoss = getIntent().getExtras().get("numDoss").toString();
		codCli = getIntent().getExtras().get("codCli").toString();

		cliniqueDAO = new CliniqueDAO(getBaseContext());
		clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);

		userDAO = new UserDAO(getBaseContext());
		user = userDAO.getUserByCodeCli(clinique.getCodCli());

		traitementSureveillanceDAO = new TraitementSureveillanceDAO(getBaseContext());
		historiqueDAO = new HistoriqueDAO(getBaseContext());

		try {
			// The URL needs both the clinic and the user looked up above.
			if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {

				ReaWSService.Connection(clinique.getUrlServer(user));


                	traitementSureveillanceList = ReaWSService.getListeTraitementSureveillanceRegimePancarte(numDoss, codCli);
                	// Stored rows for this file and clinic are removed first, so the local table
                	// then holds exactly the list just fetched.
                	traitementSureveillanceDAO.deleteTraitementSureveillanceByNumDossAndCodCli(numDoss, codCli);
                	traitementSureveillanceDAO.addListTraitementSureveillance(traitementSureveillanceList);
                	// One history entry per name, file and clinic is kept by deleting before
                	// adding, and its date marks this refresh.
                	historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli);
                	Historique historique = new Historique();
                	historique.setNom(NAMEHISTORIQUE);
                	historique.setCodCli(codCli);
                	historique.setNumDoss(numDoss);
                	historique.setDate(DateFunction.getDateNow());
                	historiqueDAO.addHistorique(historique);
                	btnStatu.setImageResource(R.drawable.btn_ligne);
                	// The online status text comes from the entry just stored.
                	txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli).getDateEnLigneSpanned(getBaseContext()));

				} else {
                	// Without the server, the last saved rows are charted and the status shows the
                	// offline form of the last refresh date.
                	traitementSureveillanceList = traitementSureveillanceDAO
                			.getAllTraitementSureveillanceByNumDossAndCodCli(numDoss, codCli);
                	btnStatu.setImageResource(R.drawable.btn_hors_ligne);
                	txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, numDoss, codCli).getDateHorsLigneSpanned(getBaseContext()));

				}

				if (traitementSureveillanceList.size() > 0) {
                	ArrayList<String> Designations = traitementSureveillanceDAO
                			.getAllDistinctPosologieByNumDossAndCodCli(numDoss, codCli, "0");

                	// After an online refresh these bounds come from the rows just stored.
                	minDate = traitementSureveillanceDAO.getMinDateByNumDossAndCodCli(numDoss, codCli);
                	maxDate = traitementSureveillanceDAO.getMaxDateByNumDossAndCodCli(numDoss, codCli);

                	// One label is added for setDownDateFormat(minDate), then nbrJours + 3 labels
                	// from minDate onward. With nbrJours = 4 that makes 1 + 7 = 8 labels, leaving
                	// days after maxDate on the axis.
                	int nbrJours = DateFunction.getNbrJour(minDate, maxDate);
                	String newMinDate = minDate;
                	/** Remplit les dates de l'axe X a partir de la date minimale **/
                	xData.add(dateFormat(DateFunction.setDownDateFormat(newMinDate)).toString());

                	// Each label is taken before newMinDate advances, so the first label of this
                	// loop is minDate itself.
                	for (int i = 0; i < nbrJours + 3; i++) {
						xData.add(dateFormat(newMinDate).toString());
						newMinDate = DateFunction.setUpDateFormat(newMinDate);
                	}

                	if (Designations.size() > 0) {

						for (int k = 0; k < Designations.size(); k++) {

							// Latest date of this designation; its X index is passed to
							// StringFormatter with the name.
							String newdate = traitementSureveillanceDAO.getMaxDateByPosologieAndNumDossAndCodCli(Designations
									.get(k), numDoss, codCli);

							ArrayList<Entry> yEntrys = new ArrayList<Entry>();

							ArrayList<TraitementSureveillance> trs = new ArrayList<TraitementSureveillance>();
							trs = traitementSureveillanceDAO
									.getAllTraitementSureveillanceByDesignationAndNumDossAndCodCli(Designations.get(k)
											, numDoss, codCli);
							for (int i = 0; i < trs.size(); i++) {

								// Float.parseFloat runs outside the inner try; a quantity that
								// does not parse lands in the outer catch, which shows the message
								// without closing. The second Entry argument is the X index of the
								// record date.
								yEntrys.add(new Entry(Float.parseFloat(trs.get(i).getQuantite()),
										getIndex(trs.get(i).getDate())));

							}
							try {

								// LineData is created with the labels on the first curve only;
								// later curves are added to it.
								LineDataSet set1 = setDataSet(Designations.get(k), getIndex(newdate), yEntrys);
								if (k == 0) {
									data = new LineData(xData, set1);
								} else {
									data.addDataSet(set1);
								}

							} catch (Exception e) {
								MessageLog.CatchMessage(new Exception().getStackTrace(), e);
								
							}

						}
                	}
					// Reached with data null if no designation was found or the first curve
					// failed; the screen closes after the message.
					if (data == null) {
						Toast.makeText(this, "Pas de données disponibles pour la courbe !", Toast.LENGTH_SHORT).show();
						finish();
						return;
					}
					LineChart lineChartJour = new LineChart(getBaseContext());
					lineChartJour.setDescription(null);
					lineChartJour.setNoDataText("Pas de données disponibles pour la courbe");
					lineChartJour.invalidate();
					// Only mCharts receives the data; its X labels are placed under the plot in
					// black.
					XAxis xAxis = mCharts.getXAxis();
					xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
					xAxis.setTextColor(Color.BLACK);
					xAxis.setSpaceBetweenLabels(5);
					lineChartJour.setBackgroundColor(Color.BLACK);
					Legend l = lineChartJour.getLegend();
					l.setEnabled(true);
					mCharts.getLegend().setEnabled(false);

					// setData comes before the zoom and scroll calls that follow, which work on
					// the loaded data.
					mCharts.setData(data);
					mCharts.animateX(500);
					mCharts.setDescription("Traitement");
					// zoom initial selon les donnees
					if (data.getYMax() > 20) {
						// The vertical zoom floor depends on the largest value: 3 when above 20, 2
						// when above 10, else 1. A maximum of 25 gives 3.
						mCharts.setScaleMinima(1f, 3);
					} else if (data.getYMax() > 10) {

						mCharts.setScaleMinima(1f, 2);
					} else {
						// When everything fits at zoom 1, the arrow image is hidden at once.
						mCharts.setScaleMinima(1f, 1);
						imgArrowDown.setVisibility(View.INVISIBLE);
					}
					// Positions the view on the latest date's label; if the label is not found,
					// getIndex yields 0.
					mCharts.moveViewToX(getIndex(maxDate));
					// if disabled, highlighting with touch gesture is disabled
					mCharts.setTouchEnabled(true);

					// enable scaling and dragging
					mCharts.setDragEnabled(true);
					mCharts.setScaleEnabled(true);

					// Lets this activity receive the drag and gesture-end events handled below.
					mCharts.setOnChartGestureListener(this);
                } else {
					// An empty row list shows the message and closes the screen.
					Toast.makeText(this, "Pas de données disponibles pour la courbe !", Toast.LENGTH_SHORT).show();
					finish();
                }
		} catch (Exception e) {
			// Failures not handled above leave the screen open, showing only this message.
			Toast.makeText(this, "Pas de données disponibles pour la courbe !", Toast.LENGTH_SHORT).show();
			MessageLog.CatchMessage(new Exception().getStackTrace(), e);
			
		}

	}

	/**
	 * Scans all labels for the one equal to dateFormat(s). When several match, the last is kept;
	 * when none match, 0 is returned. If s cannot be formatted, the exception is printed and 0 is
	 * returned.
	 */
	public int getIndex(String s) {
		int index = 0;
		try {
			for (int i = 0; i < xData.size(); i++) {
				if (xData.get(i).equals(dateFormat(s))) {
					index = i;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return index;

	}

	@Override
	public void onChartLongPressed(MotionEvent me) {
	}

	@Override
	public void onChartDoubleTapped(MotionEvent me) {
	}

	@Override
	public void onChartSingleTapped(MotionEvent me) {
	}

	@Override
	public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {
	}

	@Override
	public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

	}

	@Override
	public void onChartTranslate(MotionEvent me, float dX, float dY) {
		// A drag hides the arrow image; no code here makes it visible again.
		imgArrowDown.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

	}

	@Override
	public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {
		// After drags, zooms and similar gestures the highlighted value is cleared and the chart
		// redrawn; a single tap keeps it.
		if (lastPerformedGesture != ChartTouchListener.ChartGesture.SINGLE_TAP) {
			// efface la selection du graphe
			mCharts.highlightValues(null);
			mCharts.invalidate();
		}
	}

	/**
	 * Creates one curve labelled "" (the legend is turned off) in light blue with blue circles and
	 * fill. StringFormatter receives the designation and the X index of its latest date to format
	 * the values shown at each point.
	 */
	public LineDataSet setDataSet(String titre, int index, ArrayList<Entry> entries) {
		LineDataSet set1;

		set1 = new LineDataSet(entries, "");

		set1.setValueFormatter(new StringFormatter(titre, index));
		set1.setColor(Color.rgb(133, 193, 233));
		set1.setCircleColorHole(Color.rgb(133, 193, 233));
		set1.setFillAlpha(10);
		set1.setDrawCircleHole(false);
		set1.setCircleColor(Color.BLUE);
		set1.setFillColor(Color.BLUE);

		set1.disableDashedLine();
		set1.setDrawValues(true);

		set1.setValueTextSize(9f);
		set1.setCircleRadius(4f);
		return set1;
	}

	/**
	 * The text before the first space is split on "-", and fields 3 and 2 are joined as
	 * "day/month", so "year-month-day time" becomes "day/month". With fewer than three fields it
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public String dateFormat(String date) {

		String[] dateSpl = date.split(" ")[0].split("-");
		return dateSpl[2] + "/" + dateSpl[1];

	}

}
