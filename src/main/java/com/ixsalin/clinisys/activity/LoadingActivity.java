/*
 * Shows a loading screen that fetches each stored patient file of one clinic from the server's web
 * services and rebuilds the local records from it. onCreate reads the clinic code from the intent,
 * builds the DAOs, looks up the clinic and its user, then starts GetAllWS. GetAllWS.doInBackground
 * walks the clinic's clients one by one. For each dossier it fetches motifs, antecedents, events,
 * prescriptions, clinical signs, regimes, labs, radiology, instructions, bloc, chart and patient
 * data, turns them into Dossier and Info rows, and replaces the stored rows and Historique
 * entries. It also starts GetCompRenduTask, DownloadPDF and DownloadFileFromURL tasks for reports
 * and files. The fields progress, countCli, countPdf and countDown drive the progress display, and
 * stautGetAllWs lets a double back press stop the loop.
 */
package com.ixsalin.clinisys.activity;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.dao.BlocDAO;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.ConsigneDAO;
import com.ixsalin.clinisys.dao.CourbeDAO;
import com.ixsalin.clinisys.dao.DossierDAO;
import com.ixsalin.clinisys.dao.FeuilleSoinDAO;
import com.ixsalin.clinisys.dao.HistoriqueDAO;
import com.ixsalin.clinisys.dao.InfoDAO;
import com.ixsalin.clinisys.dao.LaboDAO;
import com.ixsalin.clinisys.dao.PdfDAO;
import com.ixsalin.clinisys.dao.RadioDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.param.Config;
import com.ixsalin.clinisys.service.AlerteSigneClinique;
import com.ixsalin.clinisys.service.Antecedent;
import com.ixsalin.clinisys.service.Bloc;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.CompteRendu;
import com.ixsalin.clinisys.service.Consigne;
import com.ixsalin.clinisys.service.Courbe;
import com.ixsalin.clinisys.service.Dossier;
import com.ixsalin.clinisys.service.Evenement;
import com.ixsalin.clinisys.service.FeuilleSoin;
import com.ixsalin.clinisys.service.Historique;
import com.ixsalin.clinisys.service.Info;
import com.ixsalin.clinisys.service.InfoPatient;
import com.ixsalin.clinisys.service.Labo;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.MotifHospitalisation;
import com.ixsalin.clinisys.service.Passage;
import com.ixsalin.clinisys.service.Pdf;
import com.ixsalin.clinisys.service.Prescription;
import com.ixsalin.clinisys.service.Radio;
import com.ixsalin.clinisys.service.Regime;
import com.ixsalin.clinisys.service.SigneClinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.FileFunction;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TokenManager;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LoadingActivity extends Activity {
	
	/**
	 * Result text line; setPourcentage writes the time left or the completion message here.
	 */
	TextView tempRest;
	/**
	 * Shows the rounded percentage written by setPourcentage.
	 */
	TextView pourcentage;
	/**
	 * Assigned in onCreate and moved by setPourcentage together with the percentage text.
	 */
	public static  ProgressBar pb;
	/**
	 * Window in milliseconds within which a second back press quits the screen.
	 */
	private static final int PERIOD=3000; 
	/**
	 * Event time of the last back press that only showed the toast; it starts at 0, so the first
	 * press always shows the toast.
	 */
	private  long lastPressedTime;
	/**
	 * Clinic code from the intent extras. It is the key for every DAO delete and insert and the
	 * prefix of every downloaded file name.
	 */
	String codCli; 
	String urlCli; 
	String Observ;
	ClientDAO clientDAO;
	DossierDAO dossierDAO;
	HistoriqueDAO historiqueDAO;
	LaboDAO laboDAO;
	RadioDAO radioDAO;
	BlocDAO blocDAO;
	ConsigneDAO consigneDAO;
	CourbeDAO courbeDAO;
	PdfDAO pdfDAO;
	InfoDAO infoDAO;
	CliniqueDAO cliniqueDAO;
	UserDAO userDAO;
	/**
	 * Replaced in onCreate by the stored clinic for codCli; its server URL is the base of every
	 * web-service call and download.
	 */
	Clinique clinique = new Clinique();
	/**
	 * Filled in GetAllWS.onPreExecute; doInBackground iterates over it.
	 */
	ArrayList<Client> clientList =new ArrayList<Client>();
	
	
	/**
	 * These per-dossier lists are fields, not locals, and are reassigned with each client's
	 * fetched data on every loop pass.
	 */
	ArrayList<MotifHospitalisation> motifHospitalisationList = new ArrayList<MotifHospitalisation>();
	ArrayList<Antecedent> antecedentList = new ArrayList<Antecedent>();
	ArrayList<Evenement> evenementList = new ArrayList<Evenement>();
	ArrayList<Prescription> prescriptionList = new ArrayList<Prescription>();
	ArrayList<SigneClinique> signeCliniqueList = new ArrayList<SigneClinique>();
	ArrayList<AlerteSigneClinique> alerteSigneCliniqueList = new ArrayList<AlerteSigneClinique>();
	ArrayList<Regime> regimeList = new ArrayList<Regime>();
	ArrayList<Labo> labosList = new ArrayList<Labo>();
	ArrayList<Radio> radioList = new ArrayList<Radio>();
	ArrayList<Consigne> consigneList = new ArrayList<Consigne>();
	ArrayList<Courbe> chartList = new ArrayList<Courbe>();
	ArrayList<Bloc> blocList=new ArrayList<Bloc>();
	ArrayList<Pdf> pdfsList =new ArrayList<Pdf>();
	ArrayList<CompteRendu> compteRenduList =new ArrayList<CompteRendu>();
	ArrayList<Info> infoList = new ArrayList<Info>();
	ArrayList<Medecin> medIntervenatList = new ArrayList<Medecin>();
	ArrayList<Passage> passageList = new ArrayList<Passage>();
	/**
	 * Reset at the start of each client, so each dossier's section rows are stored apart from the
	 * previous client's.
	 */
	ArrayList<Dossier> dossierList = new ArrayList<Dossier>();
	InfoPatient infoPatient = new InfoPatient();
	
	
	/**
	 * Sheet date fetched once before the loop and passed to the prescription, alert, clinical-sign
	 * and regime queries of every dossier.
	 */
	String dateFeuille;
	/**
	 * Start hour fetched once and passed to every chart query.
	 */
	String heureDebut;
	
	FeuilleSoinDAO feuilleSoinDAO ;
	ArrayList<FeuilleSoin> feuilleSoinList = new ArrayList<FeuilleSoin>();
	
	
	String reponse;
	/**
	 * Running float total. It is rounded only when published, so fractional steps such as 5.5
	 * accumulate without loss.
	 */
	float progress = 0;
	/**
	 * countPdf is the number of DownloadPDF tasks to wait for, and countDown is how many have
	 * finished. Both are compared to decide when to show 100%.
	 */
	int countPdf = 0, countDown = 0;
	 
	
	 
	User user = new User();
	/**
	 * Created with the activity and executed once in onCreate; an AsyncTask instance can run only
	 * once.
	 */
	GetAllWS getAllWS = new GetAllWS();
	 
	
	/**
	 * Start time in milliseconds, used for the elapsed-time print in GetAllWS.onPostExecute.
	 */
	long debut; 
	
	/**
	 * Builds the screen, the DAOs and the clinic and user lookups before starting the loader. The
	 * order matters: the user lookup reads clinique.codCli, and GetAllWS.onPreExecute uses
	 * clientDAO at once.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.loadtask);
		pourcentage=(TextView)findViewById(R.id.pourcentage);
		tempRest=(TextView)findViewById(R.id.temp_rest);
		pb = (ProgressBar)findViewById(R.id.progressBar);
	    pb.setProgress(1);
	    Resources res = getResources();
	    Drawable drawable = res.getDrawable(R.drawable.shape_progress_bar);
	    pb.setProgressDrawable(drawable);  
	    debut = System.currentTimeMillis();
	    // Both extras must be present: get(...).toString() throws a NullPointerException when the
	    // key is missing.
	    codCli = getIntent().getExtras().get("codCli").toString();
	    urlCli = getIntent().getExtras().get("urlCli").toString();
	    clientDAO = new ClientDAO(getBaseContext());
	    dossierDAO = new DossierDAO (getBaseContext());
	    historiqueDAO = new HistoriqueDAO(getBaseContext());
	    laboDAO = new LaboDAO(getBaseContext());
	    radioDAO = new RadioDAO(getBaseContext());
	    blocDAO = new BlocDAO(getBaseContext());
	    consigneDAO = new ConsigneDAO(getBaseContext());
	    courbeDAO = new CourbeDAO(getBaseContext());
	    pdfDAO = new PdfDAO(getBaseContext());
	    infoDAO= new InfoDAO(getBaseContext());
	    cliniqueDAO = new CliniqueDAO(getBaseContext());
	    clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
	    userDAO = new UserDAO(getBaseContext());
	    // Depends on the clinic found just above; getUrlServer(user) later takes this user.
	    user = userDAO.getUserByCodeCli(clinique.codCli);
	    feuilleSoinDAO = new FeuilleSoinDAO(getBaseContext());
		// Creates the folder that DownloadPDF writes its files into.
		FileFunction.createFolder(Config.PATHIMAGE);
		pourcentage.setText("0%");
		// Started last, once every DAO field is assigned, because onPreExecute runs immediately on
		// this thread.
		getAllWS.execute();
	}
	 /**
	  * Quits on a second back press within PERIOD. Example: a first press at uptime 10000 ms
	  * records 10000 and shows the toast. A second press at 12500 gives 2500 < 3000 and finishes,
	  * while one at 13500 shows the toast again. Keys other than back return false, so the default
	  * handling applies.
	  */
	 @Override public boolean onKeyDown(int keyCode, KeyEvent event)
	    {    
	        if(event.getKeyCode()==KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	             if (event.getDownTime() - lastPressedTime < PERIOD) {  
	            	 // The loader reads this flag at the start of each client. The client in
	            	 // progress is completed, and tasks already queued keep running.
	            	 stautGetAllWs = 1;
	                 finish();  
	             } else {  
	                 Toast.makeText(getApplicationContext(), "Appuyez à nouveau pour quitter.", Toast.LENGTH_SHORT).show();  
	                 lastPressedTime = event.getEventTime();  
	             }    
	             return true;  
	         }  
	         return false;   
	    }  
	
	/**
	 * Background loader that turns each client's server data into local Dossier, Info, Historique
	 * and related rows. It publishes progress to the UI as it goes.
	 */
	public class  GetAllWS extends AsyncTask<Void,Integer,Void>
	{
		/**
		 * Counts DownloadPDF tasks started during doInBackground; it is copied into countPdf in
		 * onPostExecute.
		 */
		int pdfQueued = 0;
		
		/**
		 * Runs on the UI thread before the background loop. countCli is set to twice the client
		 * count because doInBackground decrements it twice per client.
		 */
		@Override
		public void onPreExecute() {
			super.onPreExecute();
			//initialisation des donnée clients
			clientList= clientDAO.getAllClientByCodCli(codCli);
			 
			// Example: 3 clients give countCli = 6, which setPourcentage shows as 6 × 7 = 42
			// seconds left.
			countCli  = clientList.size()*2;
			 
		      
		}

		/**
		 * Runs on the UI thread with the value from publishProgress and the current countCli
		 * field, which the background loop keeps lowering.
		 */
		@Override
		public void onProgressUpdate(Integer... values) {
			setPourcentage(values[0], countCli);
		}

		/**
		 * Each client passes five progress steps and two countCli decrements. Each dossier's rows
		 * are replaced by deleting the old ones before inserting, and a Historique row dated now
		 * is written for each data kind.
		 */
		@Override
		public Void doInBackground(Void... arg0) {
			MessageLog.MessageInfo(new Exception().getStackTrace(), "clientList: " + clientList.size());
			// Integer division runs first, then the float division. For 3 clients this is 100/3 =
			// 33, then 33/6 = 5.5. Each client publishes 5 steps (27.5 in total), so 3 clients
			// reach about 83 here. The 100% display comes from DownloadPDF.onPostExecute. An empty
			// client list gives a step of 0.
			float progresStep = clientList.size() > 0 ? ((float) (100/clientList.size())/6) : 0;

			//Connection des services
			WebServiceMedecinEventsService.Connection(clinique.getUrlServer(user));
			// All three services point at the same server URL and must be connected before the
			// sheet date and any dossier query below.
			ReaWSService.Connection(clinique.getUrlServer(user));
			DossierSoinWSService.Connection(clinique.getUrlServer(user));
			//Debut de requete
			dateFeuille = DossierSoinWSService.GetDateFeuille();
			heureDebut = DossierSoinWSService.findByCode("HeureDebutFeuille");

			
			for (int i =0 ; i < clientList.size(); i++) {
				// Once the flag is 1, the remaining iterations do nothing and the loop just runs
				// out.
				if (stautGetAllWs == 0) {
					dossierList = new ArrayList<Dossier>();
					String numDoss = clientList.get(i).getNumDoss();
					String identifiant = clientList.get(i).getIdentifiant();
					String natureType = clientList.get(i).getNatureType();
					motifHospitalisationList = WebServiceMedecinEventsService.getAllMotifHospitalisationByNumDoss(numDoss);
					antecedentList = WebServiceMedecinEventsService.GetAntecedentAllergieByIdentifiant(identifiant);
					evenementList = WebServiceMedecinEventsService.GetEvenementByDossier(numDoss);
					String strType;
					// Nature type "sur" queries sign types 1, 3 and 4; any other type queries the
					// longer list that includes the letters the "rea" branch below sorts on.
					if (natureType.equals("sur")) {
						strType = "'1','3','4'";
					} else {
						strType = "'1','G','L','E','7','I','9','A','3'";
					}
					// First of five equal steps per client; the others follow the vital-sign,
					// section, lab/radio and info stages.
					progress = (progress + progresStep);
					publishProgress(Math.round(progress));
					//Prescription
					prescriptionList = ReaWSService.findPrescriptionByNumDossAndDate(numDoss, dateFeuille);

					alerteSigneCliniqueList  = DossierSoinWSService.getAlerteSigneClinique(numDoss,dateFeuille, natureType);

					//Signe clinique
					progress = (progress + progresStep);
					publishProgress(Math.round(progress));
					signeCliniqueList = DossierSoinWSService.findSigneClinique(numDoss, dateFeuille, natureType,strType);
					//Regime
					regimeList = DossierSoinWSService.GetListRegime(numDoss,dateFeuille,natureType);

					Log.e("lenora",regimeList.toString());
					//motifHospitalisationList
					if (motifHospitalisationList.size() > 0) {
						String motif= motifHospitalisationList.get(0).getMotifhospitalisation();
						String motifhospi = " " +motif ;
						Dossier dossier = new Dossier();
						dossier.setTitre("Motifs d'hospitalisation");
						dossier.setDescription(motifhospi.replace("null", " ")+" ");
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}

					//AutreAntecedentActivity

					String antAllergie = "";
					// Antecedents are split into two comma-separated texts, each entry followed by
					// ", ".
					String antAutres = "";
					Boolean AntAutreB = false;
					Boolean AntAllergieB = false;
					// Codes A000 and A255 are skipped. Family FA02 goes to the allergy text and
					// every other family to the other-antecedents text. Code ALER in FA02 and
					// family AUTR elsewhere contribute their observation instead of their
					// designation.
					if (antecedentList.size() > 0) {
						for (int b = 0; b < antecedentList.size(); b++) {
							if (!antecedentList.get(b).getcodeAntecdent().equals("A000") && !antecedentList.get(b).getcodeAntecdent().equals("A255")) {
								if (antecedentList.get(b).getcodeFamille().equals("FA02")) {
									if (antecedentList.get(b).getcodeAntecdent().toUpperCase().equals("ALER")) {
										antAllergie = antAllergie + antecedentList.get(b).getobservation() + ", ";
									} else {
										antAllergie = antAllergie + antecedentList.get(b).getdesignation() + ", ";
									}
									AntAllergieB = true;

								} else {
									if (antecedentList.get(b).getcodeFamille().toUpperCase().equals("AUTR")) {
										antAutres = antAutres + antecedentList.get(b).getobservation() + ", ";

									} else {
										antAutres = antAutres + antecedentList.get(b).getdesignation() + ", ";
									}
									AntAutreB = true;
								}
							}
						}
						// Autre
						if (AntAutreB) {
							// The other-antecedents dossier is added before the allergy dossier,
							// and each is added only if at least one entry fell into it.
							Dossier dossier = new Dossier();
							dossier.setTitre("Ant\ufffdc\ufffddents");
							dossier.setDescription(antAutres+" ");
							dossier.setNumDoss(numDoss);
							dossier.setCodCli(codCli);
							dossierList.add(dossier);
						}
						// allergie
						if (AntAllergieB) {
							Dossier dossier = new Dossier();
							dossier.setTitre("Allergies");
							dossier.setDescription(antAllergie+" ");
							dossier.setNumDoss(numDoss);
							dossier.setCodCli(codCli);
							dossierList.add(dossier);

						}
					}

					String description_Di = "";
					String traitementhibituel_Di = "";
					String examenclinique_Di = "";
					String avisspecial_Di = "";
					String evolution_Di = "";
					String conclusion_Di = "";

					// evenement 
					if (evenementList.size() > 0) {
						// Event descriptions are appended to six buffers by exact code, each
						// followed by " <br>": "11" examination, "09" history, "10" usual
						// treatment, "06" specialist advice, "05" evolution, "08" conclusion.
						// Other codes are dropped.
						for (int j = 0; j < evenementList.size(); j++) {
							if (evenementList.get(j).getcode().toString().equals("11")) {
								examenclinique_Di = examenclinique_Di + evenementList.get(j).getDescription().toString() + " <br>";
							} else {
								if (evenementList.get(j).getcode().toString().equals("09")) {
									description_Di = description_Di + evenementList.get(j).getDescription().toString() + " <br>";
								} else {
									if (evenementList.get(j).getcode().toString().equals("10")) {
										traitementhibituel_Di = traitementhibituel_Di + evenementList.get(j).getDescription().toString() + " <br>";

									} else {
										if (evenementList.get(j).getcode().toString().equals("06")) {
											avisspecial_Di = avisspecial_Di + evenementList.get(j).getDescription().toString() + " <br>";
										} else {
											if (evenementList.get(j).getcode().toString().equals("05")) {
												evolution_Di = evolution_Di  + evenementList.get(j).getDescription().toString() + " <br>";

											} else {
												if (evenementList.get(j).getcode().toString().equals("08")) {
													conclusion_Di = conclusion_Di  + evenementList.get(j).getDescription().toString() + " <br>";
												}
											}
										}
									}
								}
							}

						}

					}
					// Wrapped in Strings below so indexOf can test the sign type. For "rea", type
					// "1" is a vital sign, a type found in "GLE" is an entry and one found in
					// "7I9A3" is an output.
					char[] rea_type = {'G','L','E'};
					char[] sur_type = {'7','I','9','A','3'};

					String signe_vital = "";
					String entreBrist = "";
					String sortiBrist = "";
					// Each kept sign becomes "designation :<b> quantity</b>
					// <small>date</small><br>". indexOf matches substrings, so an empty type code
					// counts as an entry for "rea".
					for (int c = 0; c < signeCliniqueList.size(); c++) {
						if (natureType.equals("rea")) {
							if (signeCliniqueList.get(c).getcodeType().equals("1")) {
								//signe vitaux
								signe_vital = signe_vital + signeCliniqueList.get(c).getdesignation().toString() + " :<b> " + signeCliniqueList.get(c).getQuantite().toString() + "</b> <small>" + signeCliniqueList.get(c).getdate().toString() + "</small><br>";
							} else {
								if (new String(rea_type).indexOf(signeCliniqueList.get(c).getcodeType())> -1) {
									//Entré
									entreBrist = entreBrist + signeCliniqueList.get(c).getdesignation().toString() + " :<b> " + signeCliniqueList.get(c).getQuantite().toString() + "</b> <small>" + signeCliniqueList.get(c).getdate().toString() + "</small><br>";
								} else {
									if (new String(sur_type).indexOf(signeCliniqueList.get(c).getcodeType())> -1) {
										// Sortie
										sortiBrist = sortiBrist + signeCliniqueList.get(c).getdesignation().toString() + " :<b> " + signeCliniqueList.get(c).getQuantite().toString() + "</b> <small>" + signeCliniqueList.get(c).getdate().toString() + "</small><br>";
									}
								}
							}
						} else {
							// For "sur", type "1" is a vital sign, "4" an entry and "3" an output;
							// any other nature type adds nothing from the signs.
							if (natureType.equals("sur")) {
								if (signeCliniqueList.get(c).getcodeType().equals("1")) {
									//signe vitaux
									signe_vital = signe_vital + signeCliniqueList.get(c).getdesignation().toString() + " :<b> " + signeCliniqueList.get(c).getQuantite().toString() + "</b> <small>" + signeCliniqueList.get(c).getdate().toString() + "</small><br>";
								} else {
									if (signeCliniqueList.get(c).getcodeType().equals("4")) {

										//Entré
										entreBrist = entreBrist + signeCliniqueList.get(c).getdesignation().toString() + " :<b> " + signeCliniqueList.get(c).getQuantite().toString() + "</b> <small>" + signeCliniqueList.get(c).getdate().toString() + "</small><br>";
									} else {
										if (signeCliniqueList.get(c).getcodeType().equals("3")) {
											// Sortie
											sortiBrist = sortiBrist + signeCliniqueList.get(c).getdesignation().toString() + " :<b> " + signeCliniqueList.get(c).getQuantite().toString() + "</b> <small>" + signeCliniqueList.get(c).getdate().toString() + "</small><br>";
										}
									}
								}
							}
						}
					}

					// Each section dossier is added only when its text is not empty. Only the
					// vital-signs section gets an icon.
					if (signe_vital.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Signes Vitaux");
						dossier.setDescription(signe_vital.concat(" "));
						dossier.setIcon(R.drawable.cardiograme_icon);
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}

					if (entreBrist.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Entr\ufffdes");
						dossier.setDescription(entreBrist.concat(" "));
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);

					}

					// Each prescription becomes a bold name followed by dosage and duration in
					// days, for example "<b>X</b> <small>1g (5) jours.  </small><br>".
					String Traitement = "";
					if (prescriptionList.size() > 0) {
						for (int u = 0; u < prescriptionList.size(); u++) {
							Traitement = Traitement + "<b>" + prescriptionList.get(u).getdesignation() + "</b> <small>" + prescriptionList.get(u).getposologie() + " (" + prescriptionList.get(u).getdureEnJour() + ") jours.  </small><br>";
						}
					}
					if (Traitement.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Traitements en cours");
						dossier.setDescription(Traitement.concat(" "));
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}

					if (sortiBrist.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Sorties");
						dossier.setDescription(sortiBrist.concat(" "));
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}

					//signe Alert cliniqueActivity
					String AlerteInfoCli = "";
					if (alerteSigneCliniqueList.size() > 0) {
						for (int c = 0; c < alerteSigneCliniqueList.size(); c++) {
							AlerteInfoCli = AlerteInfoCli + alerteSigneCliniqueList.get(c).getdesignation().toString() + " <b> " + alerteSigneCliniqueList.get(c).getQuantite().toString() + "</b> <small>" + alerteSigneCliniqueList.get(c).getdate().toString() + "</small> <br>";
						}
					}
					if (AlerteInfoCli.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Alertes");
						dossier.setDescription(AlerteInfoCli.concat(" "));
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);

					}

					// The event and regime sections go through OtherFunction.html2text, while the
					// sign, treatment and alert sections keep their HTML markup.
					if (description_Di.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Histoire de la Maladie");
						dossier.setDescription(OtherFunction.html2text(description_Di)+" ");
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}

					if (traitementhibituel_Di.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Traitement Habituel");
						dossier.setDescription(OtherFunction.html2text(traitementhibituel_Di)+" ");
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}
					if (examenclinique_Di.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Examen Clinique");
						dossier.setDescription(OtherFunction.html2text(examenclinique_Di)+" ");
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);

					}

					if (avisspecial_Di.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Avis Sp\ufffdcialis\ufffd");
						dossier.setDescription(OtherFunction.html2text(avisspecial_Di)+" ");
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}

					if (evolution_Di.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Evolution");
						dossier.setDescription(OtherFunction.html2text(evolution_Di)+" ");
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}


					//regime
					String Regime = "";
					// Regime names are joined with "</br>" before conversion to text.
					if (regimeList.size() > 0) {
						for (int u = 0; u < regimeList.size(); u++) {
							Regime = Regime + regimeList.get(u).getDesignation().toString() + "</br>";
						}
					}
					if (Regime.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("R\ufffdgime");
						dossier.setDescription(OtherFunction.html2text(Regime)+" ");
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);
					}

					if (conclusion_Di.length() > 0) {
						Dossier dossier = new Dossier();
						dossier.setTitre("Conclusion");
						dossier.setDescription(OtherFunction.html2text(conclusion_Di)+" ");
						dossier.setNumDoss(numDoss);
						dossier.setCodCli(codCli);
						dossierList.add(dossier);

					}
					// First of the two countCli decrements for this client, so the time-left
					// estimate drops by 7 seconds at the next update.
					countCli--;
					progress = (progress + progresStep);
					publishProgress(Math.round(progress));


					//ListLabo activity
					labosList = WebServiceMedecinEventsService.findAllLaboByNumDossier(numDoss, codCli);

					//ListRadio activity
					radioList = WebServiceMedecinEventsService.getExamenRadioByNumDoss(numDoss, codCli);

					// Fourth step, taken after the lab and radiology lists are fetched.
					progress = (progress + progresStep);
					publishProgress(Math.round(progress));



					//consigneActivity
					consigneList  = WebServiceMedecinEventsService.getPlanificationTacheInfirmierByNumDossAndType(numDoss, codCli);

					//ListBloc Activity
					blocList = DossierSoinWSService.findListPreanesthesieByNumeroDossier(numDoss, codCli);

					// One Historique object serves every history row of this client: only its name
					// changes between inserts. The numDemande and observ values set in the loops
					// below stay set on it for later inserts.
					Historique historique = new Historique();
					historique.setCodCli(codCli);
					historique.setNumDoss(numDoss);
					historique.setDate(DateFunction.getDateNow());
					// Delete before insert, so a rerun replaces this dossier's sections rather
					// than adding a second copy.
					dossierDAO.deleteDossiersByNumDossAndCodeCli(numDoss, codCli);
					dossierDAO.addListDossier(dossierList);
					// Each history kind is deleted by name, dossier and clinic before being added,
					// which leaves one row per kind.
					historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueDossier",numDoss, codCli);
					historique.setNom("historiqueDossier");
					historiqueDAO.addHistorique(historique);

					laboDAO.addListLabo(labosList);
					historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueLabo",numDoss, codCli);
					historique.setNom("historiqueLabo");
					historiqueDAO.addHistorique(historique);



					radioDAO.addListRadio(radioList);
					historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueRadio",numDoss, codCli);
					historique.setNom("historiqueRadio");
					historiqueDAO.addHistorique(historique);


					blocDAO.addListBloc(blocList);
					historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueBloc",numDoss, codCli);
					historique.setNom("historiqueBloc");
					historiqueDAO.addHistorique(historique);


					consigneDAO.addListConsigne(consigneList);
					historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueConsigne",numDoss, codCli);
					historique.setNom("historiqueConsigne");
					historiqueDAO.addHistorique(historique);






					// chart Activity
					chartList = ReaWSService.getChartSurveillanceAndroid(numDoss, codCli, heureDebut);
					// Chart rows are replaced the same way as the dossier sections.
					courbeDAO.deleteCourbeByNumDossAndCodCli(numDoss, codCli);
					courbeDAO.addListCourbe(chartList);
					historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiqueCourbe",numDoss, codCli);
					historique.setNom("historiqueCourbe");
					historiqueDAO.addHistorique(historique);

					// Path segment inserted after the server URL for the PDF, radiology-report and
					// care-sheet downloads; which one depends on the clinic's version flag.
					String dmi ="";
					if(clinique.getNewVersion())
					{
						dmi = Config.DMI_CORE;
					}else
					{
						dmi = Config.DMI_WEB;
					}
					//Pdf Labo lab activity
					for (int l = 0; l < labosList.size(); l++) {
						// For each lab admission the PDF list is fetched. Old PDF rows are deleted
						// only when the new list is not empty.
						pdfsList = DossierSoinWSService.creationPDF(labosList.get(l).getNumAdmission(),codCli);

						if(pdfsList.size()>0){
							pdfDAO.deletePdfByNumDemandeAndCodCli(labosList.get(l).getNumAdmission(), codCli);
							for (int n = 0; n < pdfsList.size(); n++) {
								pdfDAO.addPdf(pdfsList.get(n));
								DownloadPDF download = new DownloadPDF();
								pdfQueued++;
								// pdfQueued is raised before execute, so it counts every download
								// started, whether or not it later succeeds.
								download.execute(clinique.getUrlServer(user)+dmi+"/LaboPDF/"+pdfsList.get(n).getPdf());

							}
						}
						// The PDF history row is written for every lab admission, even one with no
						// PDFs.
						historiqueDAO.deleteHistoriqueByNomAndNumDossAndCodeCli("historiquePdf",labosList.get(l).getNumAdmission(), codCli);
						historique.setNumDemande(labosList.get(l).getNumAdmission());
						historique.setNom("historiquePdf");
						historiqueDAO.addHistorique(historique);
					}
					// CompteRendu RadioActivity
					for (int r = 0; r < radioList.size(); r++) {					
						// For each radiology exam, its observation id keys both the history row
						// and the report request, whose reply GetCompRenduTask stores back on the
						// matching Radio row.
						historiqueDAO.deleteHistoriqueByNomAndObservAndCodeCli("historiquePopRadio",radioList.get(r).getObserv(), codCli);
						historique.setNom("historiquePopRadio");
						historique.setObserv(radioList.get(r).getObserv()); 
						historique.setDate(DateFunction.getDateNow());
						historiqueDAO.addHistorique(historique);
						GetCompRenduTask getCompRenduTask =new GetCompRenduTask();
						getCompRenduTask.execute(clinique.getUrlServer(user)+dmi+"/DemandeRadio?type=consult&function=getdocumentById&idDoc="+radioList.get(r).getObserv());
					}

				// FeuilleDeSoin

					feuilleSoinList =  DossierSoinWSService.getListeFeuilleByNumDoss(numDoss, codCli);

					// Version feuille

					String urlFeuille = DossierSoinWSService.getParamDMIByCode("FeuilleAndroid");	
					// An empty FeuilleAndroid parameter builds each sheet URL from the clinic
					// server and the path segment; otherwise the parameter value is the base.
					if(urlFeuille.equalsIgnoreCase("")) {
						String ipfeuille = clinique.getUrlServer(user);
						if (feuilleSoinList.size() > 0) {
							for (int vm = 0; vm < feuilleSoinList.size(); vm++) {
								new DownloadFileFromURL().execute(feuilleSoinList.get(vm).getUrlFeuilleSoinServer(ipfeuille,dmi));
							}
						}

					}else{

						if (feuilleSoinList.size() > 0) {
							for (int vm = 0; vm < feuilleSoinList.size(); vm++) {
								new DownloadFileFromURL().execute(feuilleSoinList.get(vm).getUrlFeuilleSoinNew(urlFeuille));
							}
						}
					}

					// Fin le feuille


					infoList = new ArrayList();
					// The stored client is reloaded, given the server's nationality, phone and
					// address, then deleted and re-added to replace it.
					Client client = clientDAO.getClientByNumDossAndCodCli(numDoss, codCli);			
					infoPatient = DossierSoinWSService.GetClientByNumDoss(numDoss);
					medIntervenatList = ReaWSService.findMedIntervenatByNumDoss(numDoss);
					passageList = DossierSoinWSService.ListPassageByIdentifiant(identifiant);
					// setMotif changes the element inside passageList, so the passage summary
					// below sees the motif.
					for (int xu = 0; xu < passageList.size(); xu++) {
						// A motif lookup is made for each earlier passage; a passage with no motif
						// keeps its motif field as it was.
						motifHospitalisationList = WebServiceMedecinEventsService.getAllMotifHospitalisationByNumDoss(passageList.get(xu).getnumDoss());
						Passage passage = passageList.get(xu);
						if (motifHospitalisationList.size() > 0) {	
							passage.setMotif(motifHospitalisationList.get(0).getMotifhospitalisation());
						} 	 
					}


					String datnaiss = "";
					String LibNat = "";
					String adrCli = "";
					String numTel = "";
					String dateArr = "";
					String groupeSang = "";
					String poid = "";
					String taille = "";
					String nomMed = "";
					String etage = "";

					// Every patient field defaults to an empty string when the server value is
					// null; birth and arrival dates pass through DateFunction.getDate.
					if (infoPatient.getDatNai() != null) {
						datnaiss = DateFunction.getDate(infoPatient.getDatNai().toString());
					}
					if (infoPatient.getLibNat() != null) {
						LibNat = infoPatient.getLibNat().toString();
					}
					if (infoPatient.getAdrCli() != null) {
						adrCli = infoPatient.getAdrCli().toString();
					}
					if (infoPatient.getNumTel() != null) {
						numTel = infoPatient.getNumTel().toString();
					}
					if (infoPatient.getDateArr() != null) {
						dateArr = DateFunction.getDate(infoPatient.getDateArr().toString());

					}
					if (infoPatient.getGroupeSang() != null) {
						groupeSang = infoPatient.getGroupeSang().toString();
					}
					if (infoPatient.getPoid() != null) {
						poid = infoPatient.getPoid().toString();
					}
					if (infoPatient.getTaille() != null) {
						taille = infoPatient.getTaille().toString();
					}
					if (infoPatient.getNomMed() != null) {
						nomMed = infoPatient.getNomMed().toString();
					}
					if (infoPatient.getEtage() != null) {
						etage = infoPatient.getEtage().toString();
					}

				

					client.setLibNat(LibNat);
					client.setNumTel(numTel);
					client.setAdrCli(adrCli);
					clientDAO.deleteClientByNumDossAndCodCli(numDoss, codCli);
					clientDAO.addClient(client);


					// Room, floor, admission date, dossier number and identifier rows are always
					// added, even with empty text, followed by a blank spacer row.
					Info chambre = new Info();
					chambre.setTitre("Chambre :");
					chambre.setDescription(Html.fromHtml(client.getNumChambre()));
					chambre.setIcon(R.drawable.chambre_icon);
					chambre.setNumDoss(numDoss);
					chambre.setCodCli(codCli);
					infoList.add(chambre);

					Info localisation = new Info();
					localisation.setTitre("Etage :");
					localisation.setDescription(Html.fromHtml(etage));
					localisation.setIcon(R.drawable.localisationicon);
					localisation.setNumDoss(numDoss);
					localisation.setCodCli(codCli);
					infoList.add(localisation);

					Info admission = new Info();
					admission.setTitre("Date Admission :");
					admission.setDescription(Html.fromHtml(dateArr));
					admission.setIcon(R.drawable.date_day);
					admission.setNumDoss(numDoss);
					admission.setCodCli(codCli);
					infoList.add(admission);

					Info numDossier = new Info();

					numDossier.setTitre("Num\ufffdro Dossier : ");
					numDossier.setDescription(Html.fromHtml(numDoss));
					numDossier.setIcon(R.drawable.numero_dossier_shape);
					numDossier.setNumDoss(numDoss);
					numDossier.setCodCli(codCli);
					infoList.add(numDossier);


					Info identifiantS = new Info();

					identifiantS.setTitre("Identifiant : ");
					identifiantS.setDescription(Html.fromHtml(identifiant));
					identifiantS.setIcon(R.drawable.identifiant_shape);
					identifiantS.setNumDoss(numDoss);
					identifiantS.setCodCli(codCli);
					infoList.add(identifiantS);


					//Info Description + info
					Info bloc1 = new Info();

					bloc1.setTitre(" ");
					bloc1.setDescription(Html.fromHtml(" "));
					bloc1.setNumDoss(numDoss);
					bloc1.setCodCli(codCli);
					infoList.add(bloc1);
					// Counts how many of blood group, weight and height rows were added; a second
					// blank spacer follows them only when the count is above zero.
					int boolgroupeSang = 0;
					// groupe sanguin
					if (groupeSang.length() > 0) {

						Info groupeSanguin = new Info();

						groupeSanguin.setTitre("Group Sanguin: ");
						groupeSanguin.setDescription(Html.fromHtml(groupeSang));
						groupeSanguin.setIcon(R.drawable.groupe_sanguin_shape);
						groupeSanguin.setNumDoss(numDoss);
						groupeSanguin.setCodCli(codCli);
						infoList.add(groupeSanguin);
						boolgroupeSang = 1;
					}
					// Poid
					if (poid.length() > 0) {
						// Only a positive number is shown. A decimal value such as "72.5" is
						// accepted.
						if ((Float.parseFloat(poid)) > 0) {
							boolgroupeSang = boolgroupeSang + 1;
							Info poidss = new Info();

							poidss.setTitre("Poids: ");
							poidss.setDescription(Html.fromHtml(poid.concat(" Kg")));
							poidss.setIcon(R.drawable.poid_shape);
							poidss.setNumDoss(numDoss);
							poidss.setCodCli(codCli);
							infoList.add(poidss);

						}

					}
					// Taille
					if (taille.length() > 0) {
						// Height must parse as a whole number, and only a positive value is shown.
						if ((Integer.parseInt(taille)) > 0) {
							boolgroupeSang = boolgroupeSang + 1;
							Info taillss = new Info();

							taillss.setTitre("Taille: ");
							taillss.setDescription(Html.fromHtml(taille.concat(" Cm")));
							taillss.setIcon(R.drawable.taillebracciii);
							taillss.setNumDoss(numDoss);
							taillss.setCodCli(codCli);
							infoList.add(taillss);

						}

					}

					if (boolgroupeSang > 0) {
						Info bloc2 = new Info();
						bloc2.setTitre(" ");
						bloc2.setDescription(Html.fromHtml(" "));
						bloc2.setNumDoss(numDoss);
						bloc2.setCodCli(codCli);
						infoList.add(bloc2);
					}

					// The attending doctor row needs a name. Each intervening doctor then gets a
					// row with the specialty in small text.
					if (nomMed.length() > 0) {

						Info medecin = new Info();
						medecin.setTitre("Medecin : ");
						medecin.setDescription(Html.fromHtml(nomMed));
						medecin.setIcon(R.drawable.medecin_icon);
						medecin.setNumDoss(numDoss);
						medecin.setCodCli(codCli);
						infoList.add(medecin);

					}

					if (medIntervenatList.size() > 0) {
						for (int u = 0; u < medIntervenatList.size(); u++) {
							Info medecinI = new Info();
							medecinI.setTitre("");
							medecinI.setDescription(Html.fromHtml(medIntervenatList.get(u).getNomMed() + " <small>" + medIntervenatList.get(u).getSpec().getLibSpec() + "</small>"));
							medecinI.setIcon(R.drawable.medecin_icon);
							medecinI.setNumDoss(numDoss);
							medecinI.setCodCli(codCli);
							infoList.add(medecinI);
						}
					}
					// All passages go into a single row, each block listing motif (empty when
					// null), dossier number, formatted arrival and exit dates and service.
					if (passageList.size() > 0) {

						Info passage = new Info();
						passage.setTitre("Liste des passages : ");
						String passageinfo = "";
						for (int u = 0; u < passageList.size(); u++) {

							passageinfo = passageinfo + "<br><b> Motifs d'hospitalisation  : </b>" + ((passageList.get(u).getMotif() != null) ? passageList.get(u).getMotif() : "") + "<br><b> Num\ufffdro Dossier : </b>" +
									passageList.get(u).getnumDoss() + "<br><b> Date arriv\ufffd : </b>" + DateFunction.getDate(passageList.get(u).getdateArriv()) + "<br><b> Date sortie : </b>" + DateFunction.getDate(passageList.get(u).getdateSortie()) + "<br><b> Service : </b>" +
									passageList.get(u).getservice() + "<br><br>";
						}

						passage.setDescription(Html.fromHtml(passageinfo));
						passage.setIcon(R.drawable.passage_icon);
						passage.setNumDoss(numDoss);
						passage.setCodCli(codCli);
						infoList.add(passage);

					}
					// Info rows are replaced like the other per-dossier data; then the second
					// countCli decrement and the fifth progress step close this client.
					infoDAO.deleteInfosByNumDossAndCodeCli(numDoss,codCli);
					infoDAO.addListInfo(infoList);
					countCli--;
					progress = (progress + progresStep);
					publishProgress(Math.round(progress));

				} 
			}
			return null;
		}
		/**
		 * Runs on the UI thread after the loop. If every queued download has already finished, or
		 * none was queued (0 >= 0), 100% is shown here. Otherwise the last
		 * DownloadPDF.onPostExecute shows it. All onPostExecute calls run on the UI thread, so
		 * countDown and this check never run at the same time.
		 */
		@Override
		public void onPostExecute(Void result) {
			{
				// This counts the PDF downloads queued by this run.
				// It is the target that DownloadPDF compares its finished count against.
				countPdf = pdfQueued;
				if (countDown >= countPdf) {
					setPourcentage(100, countCli);
				}
				// Prints the loading time in milliseconds since onCreate.
				System.out.println("Time Loading: " + (System.currentTimeMillis()- debut));
			}						
		}		

		/**
		 * Builds an explicit intent for ClientActivity with the outer activity as context and
		 * starts it.
		 */
		public void onBackPressed(){
			Intent intent = new Intent(LoadingActivity.this, ClientActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Downloads one radiology report over HTTP GET and, on the UI thread, stores its HTML on the
	 * Radio row with the same observation id.
	 */
	public class GetCompRenduTask extends AsyncTask<String, Void, Boolean>{
		/**
		 * Last "=" segment of the request URL, which is the observation id used to build that URL;
		 * it selects the Radio row to update.
		 */
		String observation;
		String compteRendu;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Returns true only for an HTTP 200 reply, whose body becomes compteRendu. Any other
		 * status, or a ParseException or IOException, returns false.
		 */
		@Override
		public Boolean doInBackground(String... uri) {

			Boolean succes =false;

			try {
				//Cut url ,exemple: localhost:8080/DemandeRadio?type=consult&function=getdocumentById&idDoc=59
				URL url = new URL(uri[0]);
				String[] urlParts = url.toString().split("=");
				observation = urlParts[urlParts.length-1];
				HttpGet get = new HttpGet(uri[0]);
				HttpClient client = new DefaultHttpClient();
				try {
					// Token headers from TokenManager are added to every request before it is
					// sent.
					Map<String, String> headers = TokenManager.getHeaderTokenRest();
					for (String key : headers.keySet()) {
						get.addHeader(key, headers.get(key));
					}
					HttpResponse getResponse = client.execute(get);
					int statusCode = getResponse.getStatusLine().getStatusCode();
					if (statusCode == HttpStatus.SC_OK ) {
						compteRendu = EntityUtils.toString(getResponse.getEntity());

						succes = true;
					}
					else
						succes = false;
				} finally {
					// The client's connection manager is shut down in the finally block, whatever
					// the outcome.
					client.getConnectionManager().shutdown();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return succes;
		}
		@Override
		public void onPostExecute(Boolean result) {
			// Each failed report shows its own toast, so several failures show several toasts.
			if(!result)
			{
				Toast.makeText(getApplicationContext(),"Impossible de se connecter au serveur !", Toast.LENGTH_LONG).show();
			}
			else
			{
				try {
					// Any exception while finding or updating the row, such as no matching Radio,
					// is logged and the report is not stored.
					Radio radio = radioDAO.getRadioByObservAndCodCli(observation, codCli);
					radio.setWordHtml(compteRendu);
					radioDAO.updateRadioByCodeExamenAndCodCli(radio);
				} catch(Exception e){
					ErrorLogger.log(e);
				}

			}
		
		}

	}
	

	/**
	 * Saves one lab PDF under Config.PATHIMAGE. The file name is codCli followed by the last URL
	 * segment with every ".png" removed, for example "r12.pdf" becomes PATHIMAGE + codCli +
	 * "r12.pdf".
	 */
	public class DownloadPDF extends AsyncTask<String, String, String> {

		@Override
		public String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				String[] segments = url.toString().split("/");
				String name = segments[segments.length-1];
				// The bytes themselves are read through url.openStream below, which opens its own
				// connection.
				URLConnection connection = url.openConnection();
				connection.connect();
				InputStream input = null;
				OutputStream output = null;
				try {
					// input stream to read file - with 8k buffer
					input = new BufferedInputStream(url.openStream(), 8192);
					// Output stream to write file
					output = new FileOutputStream(Config.PATHIMAGE+codCli+name.replace(".png", ""));
					// Copies in 1 KB chunks until read returns -1.
					byte data[] = new byte[1024];
					while ((count = input.read(data)) != -1) {
						// writing data to file
						output.write(data, 0, count);
					}
					// flushing output
					output.flush();
				} finally {
					// closing streams
					try {
						// The nested finally closes the input even if closing the output throws.
						if (output != null) output.close();
					} finally {
						if (input != null) input.close();
					}
				}
			}
			catch (Exception e) {
				// Any failure is logged and null is still returned, so onPostExecute counts a
				// failed download as finished.
				ErrorLogger.log(e);
			}
			return null;
		}
		@Override
		public void onPostExecute(String file_url) {
			// Counts every finished download, successful or not. Once countDown reaches countPdf,
			// the display jumps to 100%.
			countDown++;
			if (countDown >= countPdf) {
				setPourcentage(100, countCli);
			}
		}
	}

	/**
	 * Downloads one care sheet into Config.PATHFEUILLESOIN, using the same file naming as
	 * DownloadPDF, and publishes its percent read while copying.
	 */
	public class DownloadFileFromURL extends AsyncTask<String, String, String> {

		/**
		 * Downloading file in background thread
		 * */
		@Override
		public String doInBackground(String... f_url) {
			int count;
			try {
				URL url = new URL(f_url[0]);
				MessageLog.MessageInfo(new Exception().getStackTrace(), "URL " + url);
				String[] segments = url.toString().split("/");
				String name = segments[segments.length-1];
				URLConnection connection = url.openConnection();
				connection.connect();
				// getting file length
				int lenghtOfFile = connection.getContentLength();
				// Percent is total × 100 / content length; for example, 5120 of 10240 bytes gives
				// 50.
				InputStream input = null;
				OutputStream output = null;
				try {
					// input stream to read file - with 8k buffer
					input = new BufferedInputStream(url.openStream(), 8192);
					// Output stream to write file
					output = new FileOutputStream(Config.PATHFEUILLESOIN+codCli+name.replace(".png", ""));
					byte data[] = new byte[1024];
					// A long total keeps total × 100 from overflowing int on large files.
					long total = 0;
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
				} finally {
					// closing streams
					try {
						if (output != null) output.close();
					} finally {
						if (input != null) input.close();
					}
				}
			}
			catch (Exception e) {
				ErrorLogger.log(e);
			}
			return null;
		}

		/**
		 * After completing background task
		 * **/
		@Override
		public void onPostExecute(String file_url) {
		}

	}

	/**
	 * Remaining half-steps of work: set to twice the client count and decremented twice per
	 * client. setPourcentage multiplies it by 7 for the seconds-left estimate.
	 */
	int countCli=0;


	/**
	 * 0 lets the loader continue; onKeyDown sets 1 to stop it at the next client.
	 */
	int stautGetAllWs = 0;
	/**
	 * Updates the text and bar with the rounded value. Example: 42.6 with countCli 4 shows "43 %",
	 * moves the bar to 43 and shows convertSeconde(28) seconds left. The countCli parameter hides
	 * the field, and every caller passes the field.
	 */
	public void setPourcentage(float valeurAPourcentage , int countCli){

		pourcentage.setText(Math.round(valeurAPourcentage)+" "+"%");
		pb.setProgress(Math.round(valeurAPourcentage));
		// When countCli is 0, the time-left text keeps its last value.
		if(countCli >0){
			tempRest.setText("Veuillez patientez, Temps restants : "+ DateFunction.convertSeconde(countCli*7) + " s");
		}
		// Exact comparison works because the callers pass either the whole number 100 or a rounded
		// integer; the completion text then replaces the time-left text.
		if(valeurAPourcentage == 100){
			tempRest.setText("Chargement Termin\ufffd ...");
		}

	}

}
