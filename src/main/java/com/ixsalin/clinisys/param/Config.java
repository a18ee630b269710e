/*
 * Gathers app-wide settings as static fields: fixed flags, REST path fragments, preference keys
 * and storage folders. One method works out the patient mobile URL for a user and a clinic. The
 * path strings are relative fragments that callers join to a server base, and the storage folders
 * are resolved once, when the class loads. getUrlPatientMobile opens the web-service connection
 * first. It then takes the clinic URL directly, reads a server parameter, or falls back to the
 * clinic host on port 7010 with a few per-clinic overrides.
 */
package com.ixsalin.clinisys.param;

import android.os.Environment;
import android.util.Log;

import com.ixsalin.clinisys.service.Clinique;
import com.ixsalin.clinisys.service.User;
import com.ixsalin.clinisys.webservice.DossierSoinWSService;

public class Config {

    public static final String userMock = "admin";
    public static final String passwordMock = "123";

    public static final Boolean IS_VERSION_CHAMBRE = false;
    public static final Boolean IS_DEBUGGING = true;
    /**
     * Follows IS_DEBUGGING, so flipping that flag also flips this one.
     */
    public static final Boolean REALSIE_MODE_ISACTIVE = IS_DEBUGGING;
    public static String DMI_CORE = "/dmi-core";
    public static String DMI_WEB = "/dmi-web";
    public static String ALERTE_EXTRAIT = "ALERTE_EXTRAIT";
    public static String MODE = "externe";
    public static String FEUILLE_ANDROID = "FEUILLE_ANDROID";
    public static String LAST_POSITION = "LAST_POSITION";
    public static String RIB_MEDECIN = "RIB_MEDECIN";
    public static String MENU_MESSAGERIE = "Menu_Messagerie";
    public static String MSG_BORDEREAUX = "MSG_BORDEREAUX";
    public static String APPAREIL_DIALYSE = "/dmi-core-rest/api/appareildialyseursByType";
    public static String FICHE_DIALYSE = "/dmi-core-rest/api/fichedialyses/";
    public static String ALL_FICHE_DIALYSES = "/dmi-core-rest/api/getAllFicheDialysesByNumDoss";
    public static String LIST_FICHE_DIALYSES = "/dmi-core-rest/api/fichedialysesWithFilter";

    public static String ACCORDS_TRAITEMENT_SURVEILLANCE_REGIME = "/dmi-core-rest/api/traitementsurveillanceregimes";
    public static String PUBLIC_KEY = "/accesControl/publicKey";
    public static String LOGIN_JWT = "/accesControl/authentification";
    public static String LOGIN_TOKEN = "/dmi-core-rest//login";
    public static String REFRESH_TOKEN = "/accesControl/refresh-token";

    public static String UPLOAD_FILE = "/dmi-core-rest/api//documents";
    public static  String PREFERENCES = "PREFERENCE";
    public static String Pref_DATE_FEUILLE = "DATE_FEUILLE";
    public static String Pref_DEBUT_FEUILLE = "HEURE_DEBUT";

    /**
     * These five folders are built from the external storage root when Config is first loaded, and
     * each ends with a slash so a file name can be appended directly.
     */
    public static String PATHCLINISYS = Environment.getExternalStorageDirectory() + "/Android/data/Clinisys/";
    public static String PATHIMAGE = Environment.getExternalStorageDirectory() + "/Android/data/Clinisys/LaboPdf/";
    public static String PATHAUDIO = Environment.getExternalStorageDirectory() + "/Android/data/Clinisys/Audio/";
    public static String PATHFEUILLESOIN = Environment.getExternalStorageDirectory() + "/Android/data/Clinisys/FeuilleSoin/";
    public static String PATHGALLERIEPDF = Environment.getExternalStorageDirectory() + "/Android/data/Clinisys/GalleriePdf/";

    public static final String packageNameAppDemo = "com.ixsalin.launcherdemo";
    public static final String codeCliMock = "MOCK01";

    /**
     * Evaluates to 300.
     */
    public static final Long TEMPS_BLOCAGE=(60L*5);
    public static boolean isAppDemoInstalled=false;


    public static String getUrlPatientMobile(User user, Clinique clinique){
        String UrlPatientMobile = "";
        // Runs before the branch, so a mock clinic also triggers the connection setup with the
        // server URL chosen for this user.
        DossierSoinWSService.Connection(clinique.getUrlServer(user));

        // A clinic URL containing "mock" skips the server lookup entirely: the demo clinic's own server.
        if(clinique.urlCli.contains("mock")){
            UrlPatientMobile = clinique.getUrlCli();
            Log.d("UUUUUUUUUUUU ", UrlPatientMobile);
        }else {
            // The parameter code depends on user.getLocal(): the _int variant when true, the _ext
            // variant otherwise.
            String paramUrlPatientMobile = DossierSoinWSService.getParamDMIByCode((user.getLocal()) ? "UrlPatientMobileWeb_int" : "UrlPatientMobileWeb_ext");
            Log.d("UrlPatientMobile2", "user.getLocal(): " + user.getLocal() + " paramUrlPatientMobile:" + paramUrlPatientMobile);
            UrlPatientMobile = paramUrlPatientMobile;
            Log.d("UrlPatientMobile2", "UrlPatientMobile: " + UrlPatientMobile.toString());
            // The values "false", "n" and the empty string, in any letter case, all count as no
            // usable parameter and send control to the port-7010 fallback.
            if (paramUrlPatientMobile.equalsIgnoreCase("false") || paramUrlPatientMobile.equalsIgnoreCase("") || paramUrlPatientMobile.equalsIgnoreCase("n")) {
                // no parameter set: use the clinic server's host on port 7010
                String[] ip = clinique.getUrlCli().split(":");
                UrlPatientMobile = "http:" + ip[1] + ":7010";

                // When getIsLocal() is true, the clinic's local URL replaces the value above and
                // is parsed the same way.
                if (user.getIsLocal()) {
                    ip = clinique.getUrlLocalCli().split(":");
                    UrlPatientMobile = "http:" + ip[1] + ":7010";
                }
                // Clinic codes are matched case-insensitively, and a match overrides both values
                // above.
                if (clinique.getCodCli().equalsIgnoreCase("Ta01")){
                    UrlPatientMobile = "http://203.0.113.177:7010" ;
                }else if (clinique.getCodCli().equalsIgnoreCase("Ha001")){
                    UrlPatientMobile = "http://192.168.21.204:7010" ;
                }else if (clinique.getCodCli().equalsIgnoreCase("So01")){
                    UrlPatientMobile = "http://10.0.10.4:7010" ;
                }
            }
        }
        return UrlPatientMobile;
    }

}
