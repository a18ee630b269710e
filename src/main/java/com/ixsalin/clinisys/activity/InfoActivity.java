/*
 * Shows one patient's file. It reads the file number, name, age, identifier, room, icon and clinic
 * code from the launching intent, then fills a header of three text views and a list of Info rows.
 * When the clinic server is reachable, it fetches patient details, involved doctors and past stays
 * from the web services. It merges them into the locally stored client, turns them into Info rows,
 * and saves those rows in place of the cached rows for that file and clinic. Otherwise the header
 * and rows come from that local cache, and both paths end by giving infoList to an InfoAdapter on
 * the list view.
 */
package com.ixsalin.clinisys.activity;

import com.ixsalin.clinisys.utils.ErrorLogger;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsalin.clinisys.R;
import com.ixsalin.clinisys.adapter.InfoAdapter;
import com.ixsalin.clinisys.dao.ClientDAO;
import com.ixsalin.clinisys.dao.CliniqueDAO;
import com.ixsalin.clinisys.dao.InfoDAO;
import com.ixsalin.clinisys.dao.UserDAO;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.Info;
import com.ixsalin.clinisys.service.InfoPatient;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.MotifHospitalisation;
import com.ixsalin.clinisys.service.Passage;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.utils.DateFunction;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;
import com.ixsalin.clinisys.webservice.ReaWSService;
import com.ixsalin.clinisys.webservice.WebServiceMedecinEventsService;

import java.util.ArrayList;

public class InfoActivity extends Activity{

    TextView txtNom, txtDateNaissNation, txtAdrTel;
    ListView listview;
    InfoAdapter adapter;
    InfoDAO infoDAO;
    ClientDAO clientDAO;
    CliniqueDAO cliniqueDAO;
    UserDAO userDAO;
    ImageView iconProf;
    /**
     * Rows shown in the list. They are rebuilt from web data when online, or replaced by the
     * cached rows when offline, and stay empty if the offline read fails before reaching the
     * cache.
     */
    ArrayList<Info> infoList = new ArrayList<>();
    ArrayList<Medecin> medIntervenatList = new ArrayList<>();
    ArrayList<Passage> passageList = new ArrayList<>();
    ArrayList<MotifHospitalisation> motifHospitalisationList = new ArrayList<>();
    InfoPatient infoPatient = new InfoPatient();
    Client client = new Client();
    Clinique clinique = new Clinique();
    User user = new User();
    /**
     * Each text field starts empty, so a value the server leaves null is concatenated into the
     * HTML as an empty string instead of being skipped.
     */
    String numDoss = "";
    String nomCli = "";
    String age = "";
    String idenCli = "";
    String nature = "";
    String chambre = "";
    String codCli = "";
    String datNai = "";
    String libNat = "";
    String adrCli = "";
    String numTel = "";
    String dateArr = "";
    String groupeSang = "";
    String poid = "";
    String taille = "";
    String nomMed = "";
    String passage = "";
    String etage = "";
    /**
     * Counts the optional blood group, weight and height rows actually added; the second separator
     * is only added when this is above zero.
     */
    int lign=0;
    /**
     * Image resource id taken from the intent extra "icon" and shown in iconProf on both the
     * online and offline paths.
     */
    int Icon = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(2131558447);
        txtNom=(TextView)findViewById(R.id.txtNom);
        txtDateNaissNation=(TextView)findViewById(R.id.txtDateNaissNation);
        txtAdrTel=(TextView)findViewById(R.id.txtAdrTel);
        iconProf = (ImageView)findViewById(R.id.iconProf);
        listview=(ListView)findViewById(R.id.listView);
        // All these extras are read unconditionally, so the launching intent must supply every
        // key, and "icon" must hold an Integer for the cast to succeed.
        numDoss = getIntent().getExtras().get("numDoss").toString();
        nomCli = getIntent().getExtras().get("nomCli").toString();
        age = getIntent().getExtras().get("age").toString();
        idenCli = getIntent().getExtras().get("idenCli").toString();
        nature = getIntent().getExtras().get("nature").toString();
        chambre = getIntent().getExtras().get("chambre").toString();
        Icon = (Integer) getIntent().getExtras().get("icon");
        codCli = getIntent().getExtras().get("codCli").toString();
        infoDAO = new InfoDAO(getBaseContext());
        clientDAO = new ClientDAO(getBaseContext());
        cliniqueDAO = new CliniqueDAO(getBaseContext());
        // The clinic and its user are loaded from local storage before the connectivity check,
        // because together they give the server URL that the check and both service connections
        // use.
        clinique = cliniqueDAO.getCliniqueByCodeCli(codCli);
        client=clientDAO.getClientByNumDossAndCodCli(numDoss,codCli);
        userDAO = new UserDAO(getBaseContext());
        user = userDAO.getUserByCodeCli(clinique.codCli);
        if(OtherFunction.isConnectedToServer(clinique.getUrlServer(user))) {
        ReaWSService.Connection(clinique.getUrlServer(user));
            DossierSoinWSService.Connection(clinique.getUrlServer(user));
            // The detailed patient fields come from the file number. The stays are fetched by
            // patient identifier, so they can span several files of the same patient, each with
            // its own file number.
            infoPatient = DossierSoinWSService.GetClientByNumDoss(numDoss);
        medIntervenatList = ReaWSService.findMedIntervenatByNumDoss(numDoss);
            Log.d("testMedInterv", medIntervenatList.toString());
        passageList = DossierSoinWSService.ListPassageByIdentifiant(idenCli);
        // Each stay is enriched in place: the motifs for that stay's own file number are fetched,
        // and only the first one, if any, becomes its motif. The list is overwritten on every
        // pass.
        for(int i =0; i<passageList.size(); i++) {
            motifHospitalisationList = WebServiceMedecinEventsService.getAllMotifHospitalisationByNumDoss(passageList.get(i).getnumDoss());
            Passage passageItem=passageList.get(i);
            if(motifHospitalisationList.size()>0) {
                passageItem.setMotif(motifHospitalisationList.get(0).getMotifhospitalisation());
            }
        }
        // Each server value is copied only when non-null, and the two dates are reformatted
        // through DateFunction.getDate before display.
        if (infoPatient.getDatNai() != null) {
            datNai = DateFunction.getDate(infoPatient.getDatNai().toString());
        }
        if (infoPatient.getLibNat() != null) {
            libNat = infoPatient.getLibNat().toString();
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
        // Only nationality, phone and address from the server are merged into the cached client.
        // Deleting before adding replaces the stored row for this file and clinic instead of
        // leaving two.
        client.setLibNat(libNat);
        client.setNumTel(numTel);
        client.setAdrCli(adrCli);
        clientDAO.deleteClientByNumDossAndCodCli(numDoss,codCli);
        clientDAO.addClient(client);
        iconProf.setImageResource(Icon);

        // Arabic puts the age first, computed from the cached client's birth date rather than the
        // intent's age. Every other language shows the name followed by the age passed in the
        // intent.
        String locale = getBaseContext().getResources().getConfiguration().locale.getLanguage(); //get phone language
        switch (locale) {
            case "ar":
                String ageArabe = DateFunction.getAgeArabe(client.getDatNai().toString());
                txtNom.setText(Html.fromHtml(" <small> (" + ageArabe + ")</small>" + nomCli));
                txtDateNaissNation.setText(Html.fromHtml("<b>تاريخ الولادة  </b> " + datNai + "  <b>الجنسية </b> " + libNat));
                txtAdrTel.setText(Html.fromHtml("<b>العنوان  </b> " + adrCli + "<b>  الهاتف  </b>" + numTel));
                break;
            default:
                txtNom.setText(Html.fromHtml(nomCli+ " <small> (" + age + ")</small>"));
                txtDateNaissNation.setText(Html.fromHtml("<b>Date Naissance :</b> " + datNai + "  <b>Nationalité :</b> " + libNat));
                txtAdrTel.setText(Html.fromHtml("<b>Adresse :</b> " + adrCli + "<b>  Tel : </b>" + numTel));
                break;
        }

        // room
        Info chambreField=new Info();
        // Every row carries numDoss and codCli, the keys the DAO uses below to delete and later
        // reload this file's rows.
        chambreField.setTitre(getString(2131951671));
        chambreField.setDescription(Html.fromHtml(chambre));
        chambreField.setIcon(2131230916);
        chambreField.setNumDoss(numDoss);
        chambreField.setCodCli(codCli);
        infoList.add(chambreField);

            // floor
            Info etageField=new Info();
            etageField.setTitre(getString(2131951726));
            etageField.setDescription(Html.fromHtml(etage));
            etageField.setIcon(2131230984);
            etageField.setNumDoss(numDoss);
            etageField.setCodCli(codCli);
            infoList.add(etageField);

        // arrival date
        Info dateArriveeField=new Info();
        dateArriveeField.setTitre(getString(2131951705));
        dateArriveeField.setDescription(Html.fromHtml(dateArr));
        dateArriveeField.setIcon(2131230912);
        dateArriveeField.setNumDoss(numDoss);
        dateArriveeField.setCodCli(codCli);
        infoList.add(dateArriveeField);

        // file number
        Info numDossField=new Info();
        numDossField.setTitre(getString(2131951980));
        numDossField.setDescription(Html.fromHtml(numDoss));
        numDossField.setIcon(2131231217);
        numDossField.setNumDoss(numDoss);
        numDossField.setCodCli(codCli);
        infoList.add(numDossField);

        // patient identifier
        Info identifiantField=new Info();
        identifiantField.setTitre(getString(2131951761));
        identifiantField.setDescription(Html.fromHtml(idenCli));
        identifiantField.setIcon(2131231063);
        identifiantField.setNumDoss(numDoss);
        identifiantField.setCodCli(codCli);
        infoList.add(identifiantField);

        // A row with a blank title and description and no icon separates the fixed rows from the
        // optional vitals.
        Info separatorField=new Info();
        separatorField.setTitre(" ");
        separatorField.setDescription(Html.fromHtml(" "));
        separatorField.setNumDoss(numDoss);
        separatorField.setCodCli(codCli);
        infoList.add(separatorField);

            // Blood group is shown whenever the server sent a non-empty value.
            if(groupeSang.length()>0) {
                lign++;
                Info groupeSangField = new Info();
                groupeSangField.setTitre(getString(2131951754));
                groupeSangField.setDescription(Html.fromHtml(groupeSang));
                groupeSangField.setIcon(2131231260);
                groupeSangField.setNumDoss(numDoss);
                groupeSangField.setCodCli(codCli);
                infoList.add(groupeSangField);
            }

            // The length test runs first, so an empty weight never reaches parseInt, and a weight
            // of zero is hidden. For example "72" adds a row reading "72 Kg" and raises lign to 1,
            // while "0" adds nothing.
            if(poid.length()>0&&Integer.parseInt(poid)>0) {
                lign++;
                Info poidsField = new Info();
                poidsField.setTitre(getString(2131951991));
                poidsField.setDescription(Html.fromHtml(poid + " Kg"));
                poidsField.setIcon(2131231235);
                poidsField.setNumDoss(numDoss);
                poidsField.setCodCli(codCli);
                infoList.add(poidsField);
            }

            // Same rule as weight: "170" adds a row reading "170 Cm", while an empty value or "0"
            // adds nothing and leaves lign unchanged.
            if(taille.length()>0&&Integer.parseInt(taille)>0) {
                lign++;
                Info tailleField = new Info();
                tailleField.setTitre(getString(2131952011));
                tailleField.setDescription(Html.fromHtml(taille + " Cm"));
                tailleField.setIcon(2131231287);
                tailleField.setNumDoss(numDoss);
                tailleField.setCodCli(codCli);
                infoList.add(tailleField);
            }
        if(lign>0) {
            Info separatorField2 = new Info();
            separatorField2.setTitre(" ");
            separatorField2.setDescription(Html.fromHtml(" "));
            separatorField2.setNumDoss(numDoss);
            separatorField2.setCodCli(codCli);
            infoList.add(separatorField2);
        }
        // The treating doctor row has a title. The involved doctors that follow reuse its icon
        // with an empty title, so they read as a continuation of it.
        if(nomMed.length()>0) {
            Info medecinField = new Info();
            medecinField.setTitre(getString(2131951912));
            medecinField.setDescription(Html.fromHtml(nomMed));
            medecinField.setIcon(2131230966);
            medecinField.setNumDoss(numDoss);
            medecinField.setCodCli(codCli);
            infoList.add(medecinField);
        }

            if(medIntervenatList.size()>0) {
            for(int i =0; i<medIntervenatList.size(); i++){
                Info medecinIntervenantField = new Info();
                medecinIntervenantField.setTitre("");
                // Each involved doctor is shown as the name followed by the specialty label in
                // small text, and getSpec() is used directly, so each returned doctor is expected
                // to carry a specialty.
                medecinIntervenantField.setDescription(Html.fromHtml(medIntervenatList.get(i).getNomMed()+" <small>"+ medIntervenatList.get(i).getSpec().getLibSpec()+"</small>"));
                medecinIntervenantField.setIcon(2131230966);
                medecinIntervenantField.setNumDoss(numDoss);
                medecinIntervenantField.setCodCli(codCli);
                infoList.add(medecinIntervenantField);
            }

            }
            // All stays are joined into one HTML description on a single row, and a stay without a
            // motif shows an empty motif. Each stay adds a block that starts with one line break
            // and ends with two, listing motif, file number, arrival, discharge and service.
            if(passageList.size()>0){
                Info passagesField = new Info();
                passagesField.setTitre(getString(2131951820));
                for(int i =0; i<passageList.size(); i++){
                    String motif = "";
                    if(passageList.get(i).getMotif()!=null){
                       motif = passageList.get(i).getMotif();
                    }
                    passage+="<br><b> "+getString(2131951915)+" : </b>"+motif+"<br><b> Numéro Dossier : </b>"+passageList.get(i).getnumDoss()+"<br><b> Date arrivé : </b>"+DateFunction.getDate(passageList.get(i).getdateArriv())+"<br><b> Date sortie : </b>"+DateFunction.getDate(passageList.get(i).getdateSortie())+"<br><b> Service : </b>"+passageList.get(i).getservice()+"<br><br>";
                }
                passagesField.setDescription(Html.fromHtml(passage));
                passagesField.setIcon(2131231014);
                passagesField.setNumDoss(numDoss);
                passagesField.setCodCli(codCli);
                infoList.add(passagesField);
            }
        // Cached rows for this file and clinic are deleted before the fresh list is added, so a
        // later offline visit sees only this latest set.
        infoDAO.deleteInfosByNumDossAndCodeCli(numDoss,codCli);
        infoDAO.addListInfo(infoList);
        }
        else {
            iconProf.setImageResource(Icon);
            // Offline, the header is rebuilt from the cached client alone. Room, vitals, doctors
            // and stays are available only through the rows cached by the last online visit.
            client=clientDAO.getClientByNumDossAndCodCli(numDoss,codCli);
            // Any exception while reading or formatting the cached client is logged and swallowed.
            // If it happens before the cache read below, infoList stays empty and the list shows
            // nothing.
            try {
                if (client.getDatNai() != null) {
                    datNai = DateFunction.getDate(client.getDatNai().toString());
                }
                if (client.getLibNat() != null) {
                    libNat = client.getLibNat().toString();
                }
                if (client.getAdrCli() != null) {
                    adrCli = client.getAdrCli().toString();
                }
                if (client.getNumTel() != null) {
                    numTel = client.getNumTel().toString();
                }
                String locale = getBaseContext().getResources().getConfiguration().locale.getLanguage(); //get phone language
                switch (locale) {
                    case "ar":
                        String ageAr = DateFunction.getAgeArabe(client.getDatNai().toString());
                        txtNom.setText(Html.fromHtml(" <small> (" + ageAr + ")</small>" + nomCli));
                        txtDateNaissNation.setText(Html.fromHtml("<b>تاريخ الولادة  </b> " + datNai + "  <b>الجنسية </b> " + libNat));
                        txtAdrTel.setText(Html.fromHtml("<b>العنوان  </b> " + adrCli + "<b>  الهاتف  </b>" + numTel));
                        break;
                    default:
                        txtNom.setText(Html.fromHtml(nomCli+" <small> (" + age + ")</small>"));
                        txtDateNaissNation.setText(Html.fromHtml("<b>Date Naissance :</b> " + datNai + "  <b>Nationalité :</b> " + libNat));
                        txtAdrTel.setText(Html.fromHtml("<b>Adresse :</b> " + adrCli + "<b>  Tel : </b>" + numTel));
                        break;
                }
                // The rows saved on the last online visit are shown as they were stored, including
                // their separators and HTML descriptions.
                infoList=infoDAO.getInfosListByNumDossAndCodCli(numDoss,codCli);
            }
            catch (Exception ex){
                ErrorLogger.log(ex);
            }
        }
        // Both branches reach this point, and the adapter gets whichever infoList its branch left
        // behind.
        adapter= new InfoAdapter(getApplicationContext(),2131558576,infoList);
        listview.setAdapter(adapter);
    }
}
