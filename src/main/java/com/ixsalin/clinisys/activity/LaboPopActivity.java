/*
 * Shows a full-screen page of lab result images for one lab request of a patient file, and lets
 * the user swipe between the requests of that file that have a PDF. onCreate reads the request,
 * file, clinic code and list position from the intent extras and loads the clinic, user and lab
 * list from local DAOs. It then starts BigAffiche: when the server is reachable, BigAffiche
 * records a history entry, fetches the PDF image names, stores them and renders them from server
 * URLs; otherwise it renders the cached local files with the offline status. DownloadFileFromURL
 * copies each image to Config.PATHIMAGE under a name prefixed by the clinic code, which is the
 * path pdfToImageHorsLigne points at. The fields position, avancement and recule are shared by the
 * swipe handlers and BigAffiche, so position must index labosList before any of them run.
 */
package com.ixsalin.clinisys.activity;

import com.ixsalin.clinisys.utils.ErrorLogger;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.ixsalin.clinisys.utils.RequestQueueProvider;
import com.android.volley.toolbox.StringRequest;

import com.google.gson.Gson;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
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
import com.ixsalin.clinisys.dao.LaboDAO;
import com.ixsalin.clinisys.dao.PdfDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Historique;
import com.ixsalin.clinisys.service.Labo;
import com.ixsalin.clinisys.service.Pdf;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class LaboPopActivity extends Activity {
	/**
	 * pos counts DownloadFileFromURL tasks that have finished; their onPostExecute reloads body
	 * when pos equals sizepdf.
	 */
	int sizepdf = 0, pos = 0;
	ImageView btnStatu;
	TextView txtStatut;
	/**
	 * Set by BigAffiche.doInBackground to 1 when the server is a mock or reachable and to 0
	 * otherwise; it picks the online or offline branch in onPostExecute.
	 */
	int statu = 0;
	String date = "";
	/**
	 * Holds Pdf records from the web service in the online branch, or the rows read back from
	 * PdfDAO in the offline branch.
	 */
	ArrayList<Pdf> pdfsList = new ArrayList<Pdf>();

	/**
	 * Image file names parsed from the JSON answer in getListeLabo.
	 */
	ArrayList<String> pdfsListimage = new ArrayList<String>();

	HistoriqueDAO historiqueDAO;
	WebView myWebView;
	File folder;
	String folderPath;
	String numDemande;
	String codCli, numDoss;
	LaboDAO laboDAO;
	/**
	 * Lab requests of the file for this clinic, loaded once in onCreate; position indexes into it
	 * and swipes move through it.
	 */
	ArrayList<Labo> labosList = new ArrayList<>();
	int sizelabosList = 0;
	PdfDAO pdfDAO;
	CliniqueDAO cliniqueDAO;
	Clinique clinique = new Clinique();
	UserDAO userDAO;
	User user = new User();
	/**
	 * History name for every entry this screen writes and reads, keyed together with the request
	 * number and the clinic code.
	 */
	String NAMEHISTORIQUE = "historiquePdf";

	public ProgressDialog progress;
	final Gson gson = new Gson();

	/**
	 * Scale captured right after the WebView is set up; isZoomed compares against it to turn
	 * swipes off while zoomed in.
	 */
	float defaultScale;
	/**
	 * Last HTML page built; the Volley callback, BigAffiche and finished downloads all load it
	 * into the WebView.
	 */
	public String body;
	/**
	 * action is set to 1 on a right swipe and 0 on a left swipe; position is the index of the
	 * shown request in labosList; recule and avancement are search offsets for showMoins and
	 * showPlus, reset to 0 after each search.
	 */
	int action = 0, position = -1, recule = 0, avancement = 0;

	/**
	 * Builds one full-width img tag per Pdf from the HTML-escaped URL of server base, versionDMI,
	 * /LaboPDF/ and file name. An empty list gives an empty string, so the page shows only its
	 * blank table.
	 */
	public String pdfToImageEnLigne(ArrayList<Pdf> pdfList, String versionDMI) {
		StringBuilder IMG = new StringBuilder();
		for (int i = 0; i < pdfList.size(); i++) {
			MessageLog.MessageInfo(new Exception().getStackTrace(), "pdfList.get(i).getPdf()" + pdfList.get(i).getPdf());
			IMG.append("<img src=\"").append(TextUtils.htmlEncode(clinique.getUrlServer(user) + versionDMI + "/LaboPDF/" + pdfList.get(i).getPdf())).append("\" width=\"100%\" /><br>");
		}
		return IMG.toString();
	}

	/**
	 * Takes the loop count from pdfList but reads the names from the field pdfsListimage;
	 * getListeLabo passes that same field, so both match there.
	 */
	public String pdfToImageEnLigneLinux(ArrayList<String> pdfList, String versionDMI) {
		StringBuilder IMG = new StringBuilder();
		for (int i = 0; i < pdfList.size(); i++) {
			MessageLog.MessageInfo(new Exception().getStackTrace(), "pdfList.get(i).getPdf()" + pdfsListimage.get(i));
			IMG.append("<img src=\"").append(TextUtils.htmlEncode(clinique.getUrlServer(user) + versionDMI + "/LaboPDF/" + pdfsListimage.get(i))).append("\" width=\"100%\" /><br>");
		}
		return IMG.toString();

	}

	public String pdfToImageHorsLigne(ArrayList<Pdf> pdfList) {
		StringBuilder IMG = new StringBuilder();
		MessageLog.MessageInfo(new Exception().getStackTrace(), "path " + Config.PATHIMAGE);
		for (int i = 0; i < pdfList.size(); i++) {
			IMG.append("<img src=\"file://").append(TextUtils.htmlEncode(Config.PATHIMAGE + codCli + pdfList.get(i).getPdf().replace(".png", ""))).append("\" width=\"100%\" /><br>");
		}
		return IMG.toString();
	}

	/**
	 * Creates and shows a new indeterminate spinner and stores it in progress, which
	 * onPageFinished, the Volley callback and onDestroy dismiss. The view argument is not used, so
	 * BigAffiche passes null from onPreExecute, on the UI thread.
	 */
	public void download(View view) {
		progress = new ProgressDialog(this);
		progress.setMessage("Chargement en cours ...");
		progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progress.setIndeterminate(true);
		progress.setProgress(0);
		progress.show();
	}

	/**
	 * Queues an authenticated GET for the image names of one lab request and handles the answer
	 * asynchronously. It always returns null; the result reaches the fields and the WebView. The
	 * path segment is Config.DMI_CORE for clinics on the new version, otherwise Config.DMI_WEB.
	 */
	public ArrayList<String> getListeLabo(final String numAdmission) {
		String versionDMI = clinique.getNewVersion() ? Config.DMI_CORE : Config.DMI_WEB;
		String URL = clinique.getUrlServer(user) + versionDMI + "/DemandeLabo?type=consult&function=getResultatLaboPDF&numDemande=" + numAdmission;
		Request<String> strReq = new StringRequest(Request.Method.GET, URL, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The answer is parsed as a JSON array of strings; each name is downloaded for
				// offline use and is also rendered from the server below.
				pdfsListimage = gson.fromJson(response, new TypeToken<ArrayList<String>>() {
				}.getType());
				for (int i = 0; i < pdfsListimage.size(); i++) {
					new DownloadFileFromURL().execute(clinique.getUrlServer(user) + versionDMI +
							"/LaboPDF/" + pdfsListimage.get(i));
				}

				String IMG = pdfToImageEnLigneLinux(pdfsListimage, versionDMI);
				System.out.println("IMG: " + IMG);
				body = "<html><head><meta name=\"viewport\" " +
						"content=\"width=device-width, minimum-scale=1.0\"/><style type=\"text/css\">" +
						"html, body {margin: 0;padding: 0;} img {border: none;}</style><head>" +
						"<body style=\"background: #FFFFFF;\"><table><tr><td align=\"center\">" + IMG
						+ "</td></tr></table></body></html>";
				// progress exists here while the activity is alive because BigAffiche.execute() in
				// onCreate runs onPreExecute on the UI thread before this response can be delivered.
				myWebView.loadDataWithBaseURL("", body, "text/html", "utf-8", "");
				if (progress != null) progress.dismiss();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only a toast is shown; the spinner is not dismissed here.
				Toast.makeText(LaboPopActivity.this, "Erreur", Toast.LENGTH_SHORT).show();
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				// Adds the REST token headers to every attempt of this request.
				return TokenManager.getHeaderTokenRest();
			}
		};
		strReq.setTag("");
		RequestQueueProvider.getInstance(LaboPopActivity.this).start();
		// Allows a 13 second timeout, one retry and the default backoff multiplier.
		strReq.setRetryPolicy(new DefaultRetryPolicy(13000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		RequestQueueProvider.getInstance(LaboPopActivity.this).add(strReq);
		return null;

	}


	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lobo_pop);
		// Every extra is required: a missing bundle or key throws NullPointerException, and a
		// non-numeric position throws NumberFormatException below.
		numDemande = Objects.requireNonNull(Objects.requireNonNull(getIntent().getExtras()).get("numDemande")).toString();
		numDoss = Objects.requireNonNull(getIntent().getExtras().get("numDoss")).toString();
		codCli = Objects.requireNonNull(getIntent().getExtras().get("codCli")).toString();
		position = Integer.parseInt(Objects.requireNonNull(getIntent().getExtras().get("position")).toString());
		btnStatu = (ImageView) findViewById(R.id.img_statut);
		txtStatut = (TextView) findViewById(R.id.text_view_date);
		myWebView = (WebView) findViewById(R.id.webview);
		myWebView.getSettings().setAllowFileAccess(true);
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.getSettings().setBuiltInZoomControls(true);
		myWebView.getSettings().setDisplayZoomControls(false);
		myWebView.getSettings().setSupportZoom(true);
		// Read before any content loads, as the baseline for isZoomed.
		defaultScale = myWebView.getScale();
		myWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // Guarded because progress can be null here; the MOCK01 page is loaded without
                    // any spinner having been shown.
                    progress.dismiss();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                }
            }

        });
        myWebView.setOnTouchListener(new View.OnTouchListener() {
            float x1 = 0;
            float x2 = 0;
            int MIN_DISTANCE = 150;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Touches from a second pointer, or made while zoomed, are left to the WebView so
                // pinch zoom and panning work.
                if (event.getPointerId(event.getActionIndex()) >= 1 || isZoomed())
                    return false;

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        x1 = event.getX();

                        break;
                    case MotionEvent.ACTION_UP:
                        x2 = event.getX();

                        float deltaX = x2 - x1;

                        // Horizontal travel over 150 pixels counts as a swipe: rightward goes to
                        // the previous result, leftward to the next. For example, down at 400 and
                        // up at 200 gives deltaX -200, so showPlus runs.
                        if (Math.abs(deltaX) > MIN_DISTANCE) {
                            if (x2 > x1) {
                                action = 1;
                                showMoins();
                            } else {
                                action = 0;
                                showPlus();
                            }
                        }
                }
                // Returning false lets the WebView handle every event as well, so scrolling still
                // works.
                return false;
            }
        });
        pdfDAO = new PdfDAO(getBaseContext());
        historiqueDAO = new HistoriqueDAO(getBaseContext());
		cliniqueDAO = new CliniqueDAO(getBaseContext());
		// The user is then looked up by the clinic record's own code.
		clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
		userDAO = new UserDAO(getBaseContext());
		user = userDAO.getUserByCodeCli(clinique.codCli);
		laboDAO = new LaboDAO(getBaseContext());
		labosList = laboDAO.getAllLaboByNumDossAndCodCli(numDoss, codCli);
		sizelabosList = labosList.size();


		String versionDMI, tokenDMI;
		// Clinics whose URL contains MOCK skip the web-service parameter lookups and act as if
		// both flags were O.
		if (clinique.urlCli.toUpperCase().contains("MOCK")) {
			versionDMI = "O";
			tokenDMI = "O";
		} else {
			versionDMI = DossierSoinWSService.getParamDMIByCode("Version_docker");
			tokenDMI = DossierSoinWSService.getParamDMIByCode("Token_Windows");
		}
		// Clinic MOCK01 shows a bundled drawable and returns before any network or background
		// work.
		if (clinique.codCli.equalsIgnoreCase("MOCK01")) {
			body = "<html><head><meta name=\"viewport\" " +
					"content=\"width=device-width, minimum-scale=1.0\"/><style type=\"text/css\">" +
					"html, body {margin: 0;padding: 0;} img {border: none;}</style><head>" +
					"<body style=\"background: #FFFFFF;\"><table><tr><td align=\"center\">" +
					"<img src='file:///android_res/drawable/pdf_labo_mock.png' width='100%' /><br></td></tr></table></body></html>";
			myWebView.loadDataWithBaseURL("", body, "text/html", "utf-8", "");
			return;
		}
		Log.d("paramLinux", versionDMI);
		Log.d("paramWindows", tokenDMI);
		// When either flag is O, the image list is fetched up front through getListeLabo, or a
		// fixed sample image is downloaded for mock URLs. BigAffiche still runs in every case.
		if (versionDMI.equalsIgnoreCase("O") || tokenDMI.equalsIgnoreCase("O")) {
			if (!clinique.urlCli.toUpperCase().contains("MOCK")) {
				getListeLabo(labosList.get(position).getNumAdmission());
			} else {
				new DownloadFileFromURL().execute("http://203.0.113.10:8000/dmi-core/LaboPDF/D190844500.png");
			}
		}
		// Loads the request at the intent's position; later swipes start new tasks.
		new BigAffiche().execute();
	}

	@Override
	public void onBackPressed() {
		// Finishes without setting a result.
		finish();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here avoids a leaked window, and clearing the field makes the Volley
		// callback's null check skip the dismiss.
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
		super.onDestroy();
	}

	/**
	 * True only when the current scale is above the one captured in onCreate.
	 */
	public boolean isZoomed() {
		float currentScale = myWebView.getScale();
		return defaultScale < currentScale;
	}

	// Steps back to the previous lab result that has a PDF
	public void showMoins() {
		// avancement is 0 here: showPlus clears it whether or not it finds a result.
		position -= avancement;
		// Checks index position - recule - 1 and grows recule past entries whose getContenuePDF is
		// not true. For example, position 3 with no PDF at index 2 and one at index 1 gives recule
		// 1, then position 3 - 1 - 1 = 1. Passing index 0 without a hit leaves position unchanged.
		if (position - recule > 0) {
			if (!labosList.get(position - recule - 1).getContenuePDF().equalsIgnoreCase("true")) {
				recule++;
				// Recursion depth grows with the number of entries skipped.
				showMoins();
			} else {
				position = position - recule - 1;
				// position is updated before the task starts, so doInBackground and onPostExecute
				// read the new index.
				new BigAffiche().execute();
				recule = 0;
			}
		} else {
			recule = 0;
		}
	}

	// Steps forward to the next lab result that has a PDF
	public void showPlus() {
		// recule is 0 here: showMoins clears it whether or not it finds a result.
		position += recule;
		// Keeps the checked index, position + avancement + 1, at most size - 1. For example, size 5
		// and position 2 check index 3 and then index 4.
		if (position + avancement < labosList.size() - 1) {
			// For example, size 5 and position 1, with no PDF at index 2 and one at index 3:
			// avancement goes from 0 to 1, and position becomes 1 + 1 + 1 = 3.
			if (labosList.get(position + avancement + 1).getContenuePDF().equalsIgnoreCase("true")) {
				position = position + avancement + 1;
				new BigAffiche().execute();
				// The offset is cleared after a hit and also when the search ends without one.
				avancement = 0;
			} else {
				avancement++;
				showPlus();
			}
		} else {
			avancement = 0;
		}
	}

	/**
	 * Refreshes the page for labosList.get(position). It shows the spinner on the UI thread,
	 * decides between online and offline on a background thread, then builds and loads the page on
	 * the UI thread.
	 */
	public class BigAffiche extends AsyncTask<Void, Integer, Void> {
		@Override
		public void onPreExecute() {
			download(null);
		}

		@Override
		public Void doInBackground(Void... voids) {
			// Mock servers count as online without a connection check and keep the previous
			// pdfsList, since no web-service call is made.
			if (clinique.getUrlServer(user).contains("MOCK")) {
				historie();
				statu = 1;
			} else {
				// When the server can't be reached, statu is 0 and pdfsList is left as it was,
				// which sends onPostExecute to the cached branch.
				if (OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
					historie();
					statu = 1;
					// Called on the background thread with the admission number of the current
					// request and the clinic code.
					pdfsList = DossierSoinWSService.creationPDF(labosList.get(position).getNumAdmission(), codCli);
					Log.d("CREATIONPDF ", pdfsList.toString());
				} else {
					statu = 0;
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(Void p) {
			String versionDMI = clinique.getNewVersion() ? Config.DMI_CORE : Config.DMI_WEB;
			if (statu == 1) {
				// A non-empty answer replaces the stored Pdf rows of this request and starts one
				// download per file, so the offline branch can later find both rows and files. An
				// empty answer keeps the old rows.
				if (pdfsList.size() > 0) {
					pdfDAO.deletePdfByNumDemandeAndCodCli(labosList.get(position).getNumAdmission(), codCli);
					for (int i = 0; i < pdfsList.size(); i++) {
						pdfDAO.addPdf(pdfsList.get(i));
						new DownloadFileFromURL().execute(clinique.getUrlServer(user) + versionDMI +
								"/LaboPDF/" + pdfsList.get(i).getPdf());
					}
				}
				String IMG = pdfToImageEnLigne(pdfsList, versionDMI);
				System.out.println("IMG: " + IMG);
				body = "<html><head><meta name=\"viewport\" " +
						"content=\"width=device-width, minimum-scale=1.0\"/><style type=\"text/css\">" +
						"html, body {margin: 0;padding: 0;} img {border: none;}</style><head>" +
						"<body style=\"background: #FFFFFF;\"><table><tr><td align=\"center\">" + IMG
						+ "</td></tr></table></body></html>";
				btnStatu.setImageResource(R.drawable.labo_en_ligne);
				// Shows the online date of the history entry written in doInBackground.
				txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDemandeAndCodeCli(NAMEHISTORIQUE, labosList.get(position).getNumAdmission(), codCli).getDateEnLigneSpanned(getBaseContext()));
				myWebView.loadDataWithBaseURL("", body, "text/html", "utf-8", "");
			} else {
				// Offline: shows the offline date of the stored history entry and renders the
				// cached files that PdfDAO lists for this request.
				btnStatu.setImageResource(R.drawable.labo_hors_ligne);
				txtStatut.setText(historiqueDAO.getHistoriqueByNomAndNumDemandeAndCodeCli(NAMEHISTORIQUE, labosList.get(position).getNumAdmission(), codCli).getDateHorsLigneSpanned(getBaseContext()));
				// Failures while building the offline page are logged, and the WebView keeps its
				// previous content.
				try {
					MessageLog.MessageInfo(new Exception().getStackTrace(), "numDemande: " + labosList.get(position).getNumAdmission());
					pdfsList = pdfDAO.getAllPdfByNumDemandeAndCodCli(labosList.get(position).getNumAdmission(), codCli);
					System.out.println("PdfList: " + pdfsList.size());
					String IMG = pdfToImageHorsLigne(pdfsList);
					System.out.println("IMG: " + IMG);
					body = "<html><head><meta name=\"viewport\" " +
							"content=\"width=device-width, minimum-scale=1.0\"/><style type=\"text/css\">" +
							"html, body {margin: 0;padding: 0;} img {border: none;}</style><head>" +
							"<body style=\"background: #FFFFFF;\"><table><tr><td align=\"center\">" + IMG +
							"</td></tr></table></body></html>";
					System.out.println("BODY: " + body);
					myWebView.loadDataWithBaseURL("", body, "text/html", "utf-8", "");
				} catch (Exception e) {
					ErrorLogger.log(e);
				}
			}
		}

		// Replaces the history entry of the current request with one dated now
		private void historie() {
			historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli(NAMEHISTORIQUE, labosList.get(position).getNumAdmission(), codCli);
			Historique historique = new Historique();
			historique.setNom(NAMEHISTORIQUE);
			historique.setCodCli(codCli);
			historique.setNumDoss(numDoss);
			historique.setNumDemande(labosList.get(position).getNumAdmission());
			// This timestamp is what onPostExecute later shows as the online date.
			historique.setDate(DateFunction.getDateNow());
			historiqueDAO.addHistorique(historique);
		}
	}

	/**
	 * Copies the resource at the first URL argument to Config.PATHIMAGE + codCli + the last path
	 * segment with .png removed, the path pdfToImageHorsLigne reads. It is started from onCreate,
	 * getListeLabo and BigAffiche.onPostExecute.
	 */
	public class DownloadFileFromURL extends AsyncTask<String, String, String> {

		@Override
		public String doInBackground(String... f_url) {
			try {
				URL url;
				url = new URL(f_url[0]);
				MessageLog.MessageInfo(new Exception().getStackTrace(), "URL " + url);
				// The name is the text after the last slash; for example, .../LaboPDF/r1.png gives
				// r1.png, which is saved as codCli + r1.
				String[] filename = url.toString().split("/");
				String fileNamePdf = filename[filename.length - 1];

				// This connection only supplies the content length; the bytes are read through a
				// separate stream from url.openStream().
				URLConnection connection = url.openConnection();
				connection.connect();
				// this will be useful so that you can show a typical 0-100% progress bar
				int fileLength = connection.getContentLength();

				// download the file
				try (InputStream input = new BufferedInputStream(url.openStream(),
						8192);
					 OutputStream output = new FileOutputStream(Config.PATHIMAGE + codCli + fileNamePdf.replace(".png", ""))) {

				byte data[] = new byte[1024];

				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {
					total += count;
					// Progress is the percentage of the reported length; for example, 512 of 2048
					// bytes gives 25.
					publishProgress("" + (int) ((total * 100) / fileLength));
					output.write(data, 0, count);
				}
				// flushing output
				output.flush();
				// closing streams
				output.close();
				input.close();
				}

			} catch (Exception e) {
				// Any failure is logged, whether a bad URL, an I/O error or a path that can't be
				// written. The task still returns null, so onPostExecute runs as it does for a
				// success.
				ErrorLogger.log(e);
			}

			return null;
		}

		@Override
		public void onPostExecute(String file_url) {
			// Counts finished downloads, successful or not, on the UI thread; the current body is
			// reloaded only when the count equals sizepdf.
			pos++;
			MessageLog.MessageInfo(new Exception().getStackTrace(), "sizepdf: " + sizepdf);
			if (pos == sizepdf) {
				myWebView.loadDataWithBaseURL("", body, "text/html", "utf-8", "");
			}
		}
	}
}
