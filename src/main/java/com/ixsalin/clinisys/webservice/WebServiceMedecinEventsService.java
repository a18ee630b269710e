/*
 * Connection must run first. It points the shared transport at the service path under a base URL
 * and installs HTTP credentials for that host; until then the transport has an empty URL. Every
 * other method makes one round trip: it builds a SoapObject for a single operation, registers type
 * mappings when it sends model objects, calls through the shared transport, and then reads either
 * the "return" property or one child object per list item. Some mappers go through getProperty,
 * which turns a missing field into "" and strips the anyType{} text. Others call toString on the
 * raw property, so one missing field ends the whole loop. GetListeAllergie and GetListeAntecedent
 * fetch a full catalogue and filter it on the device.
 */
package com.ixsalin.clinisys.webservice;

import com.ixsalin.clinisys.utils.ErrorLogger;

import org.ksoap2.SoapFault;

import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

import org.ksoap2.transport.HttpTransportSE;

import org.xmlpull.v1.XmlPullParserException;

import com.google.gson.Gson;

import android.util.Log;

import com.ixsalin.clinisys.model.Intervenant;
import com.ixsalin.clinisys.service.Acte;
import com.ixsalin.clinisys.service.Antecedent;
import com.ixsalin.clinisys.service.BlocP;
import com.ixsalin.clinisys.service.Centre;
import com.ixsalin.clinisys.service.CentreExploration;
import com.ixsalin.clinisys.service.CommandePHweb;
import com.ixsalin.clinisys.service.Comparatif;
import com.ixsalin.clinisys.service.CompteRendu;
import com.ixsalin.clinisys.service.Consigne;
import com.ixsalin.clinisys.service.Date;
import com.ixsalin.clinisys.service.DemandeAccord;
import com.ixsalin.clinisys.service.DemandeRadio;
import com.ixsalin.clinisys.service.Diagnostique;
import com.ixsalin.clinisys.service.Evenement;
import com.ixsalin.clinisys.service.ExamLabo;
import com.ixsalin.clinisys.service.ExamRad;
import com.ixsalin.clinisys.service.ExamenExploration;
import com.ixsalin.clinisys.service.Exploration;
import com.ixsalin.clinisys.service.IAdmission;
import com.ixsalin.clinisys.service.Labo;
import com.ixsalin.clinisys.service.LaboSYSlab;
import com.ixsalin.clinisys.service.Listcodelibelleqte;
import com.ixsalin.clinisys.service.MotifHospitalisation;
import com.ixsalin.clinisys.service.NatureRadio;
import com.ixsalin.clinisys.service.ObservationInfirmierModel;
import com.ixsalin.clinisys.service.Pharmacie;
import com.ixsalin.clinisys.service.Radio;
import com.ixsalin.clinisys.service.RadioModel;
import com.ixsalin.clinisys.service.RealiseNonRealise;
import com.ixsalin.clinisys.service.ReservationBLOC;
import com.ixsalin.clinisys.service.Vtraitement;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.OtherFunction;
import com.ixsalin.clinisys.utils.TacheInfirmierFunction;
import com.ixsalin.clinisys.utils.TokenManager;

import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.List;

/**
 * Static entry points to the medical events SOAP service. Every method builds a request in
 * NAMESPACE and sends it through the shared androidHttpTransportMES with the header list from
 * TokenManager.getHeaderToken(). It then maps the reply into model objects. None of them signals
 * failure to the caller. A SOAP fault is logged and the method returns its starting value: an
 * empty list, "", "false", "echec", false, or an empty Pharmacie. So an empty result cannot be
 * told apart from a failed call. Only the accord updates (updateAccordRadio,
 * updateAccordLaboIAdmission) return false on a fault.
 */
public class WebServiceMedecinEventsService {

    /**
     * Every method in this class reads this field. It starts with an empty URL and only gets a
     * real endpoint from Connection, so a call made before Connection has no server to reach. The
     * field is public, static and reassigned by Connection, so a later Connection changes the
     * transport for every call that reads the field afterwards. A call already running keeps the
     * instance it read when it started.
     */
    public static HttpTransportSE androidHttpTransportMES = new HttpTransportSE("");
    /**
     * Namespace of every operation element and of every addMapping registration in this class.
     * getSoapAction writes the same text again as a literal, so a change here must be made there
     * too, or the SOAP actions sent by the three methods that use it would name a different
     * namespace.
     */
    public static final String NAMESPACE = "http://service.dmi.ixsalin.com/";
    /**
     * Holds SOAP 1.1. Every envelope in this class is built with SoapSerializationEnvelope.VER11
     * directly, which has the same value as this field.
     */
    public static final int SOAP_VERSION = SoapSerializationEnvelope.VER11;

    /**
     * ipServeur is the base that the fixed service path is appended to. With base B the endpoint
     * becomes B/dmi-core/WebServiceMedecinEventsService?wsdl. A base that ends with a slash gives
     * a doubled separator before dmi-core. The same base is captured by the authenticator below
     * and used there for the prefix check.
     */
    public static void Connection(String ipServeur)
    {
        // The second argument of HttpTransportSE is the timeout in milliseconds, so each call
        // through this transport waits up to 30 seconds. A new transport replaces the old one, and
        // later calls from every method use it.
        androidHttpTransportMES = new HttpTransportSE(ipServeur + "/dmi-core/WebServiceMedecinEventsService?wsdl", 30000);


        // Authenticator.setDefault replaces the JVM-wide default authenticator. Only challenges
        // from this server get these credentials; others get none. Each
        // call to Connection installs a new instance over the previous one.
        Authenticator.setDefault(new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                // Credentials are given only to a server challenge whose URL starts with the base
                // plus a slash. With base B, a challenge from B/dmi-core/... passes. A challenge
                // from B2/... fails because the character after B is not a slash. Proxy challenges
                // and challenges that carry no URL also fail this test.
                if (getRequestorType() != RequestorType.SERVER || getRequestingURL() == null
                        || !getRequestingURL().toString().startsWith(ipServeur + "/")) {
                    // Returning null gives this challenge no credentials, so the request that
                    // triggered it goes on without them.
                    return null;
                }
                return new PasswordAuthentication("adminWS", "PASSWORD_PLACEHOLDER".toCharArray());
            }
        });
    }

    /*Ajout dune demande de bloc */
    public static String CreateDemandeBloc (ReservationBLOC res) {

        // Sends res as one typed "bloc" element. Returns the text of the "return" property. It
        // returns "" when the server answers with a fault, when "return" is absent, or when the
        // call throws IOException or XmlPullParserException.
        String result = "";
        // res is written as JSON with Gson only for the debug log. res must not be null:
        // res.getClass() a few lines later would throw a NullPointerException before any request
        // is sent, and that exception is not among the ones caught below.
        Log.d(("jsonloog"),""+ new Gson().toJson(res));
        SoapObject request = new SoapObject(NAMESPACE, "CreateDemandeBloc");


        // res travels as a single element named bloc, typed with its runtime class. The addMapping
        // call on the envelope ties ReservationBLOC to that name in NAMESPACE, so the serializer
        // knows which type the element carries.
        PropertyInfo reservationBLOCPI = new PropertyInfo();
        reservationBLOCPI.name = "bloc";//input parameter name
        reservationBLOCPI.value = res;
        reservationBLOCPI.type = res.getClass();
        request.addProperty(reservationBLOCPI);

        // The stack trace of a freshly created Exception has the current method as its top frame.
        // That array is what MessageLog receives along with the request text, and the same pattern
        // recurs in every method of this class.
        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());


        // A new envelope is built for each call. bodyOut holds the request and bodyIn is filled by
        // the transport, so no envelope is shared between methods or between concurrent calls.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        // The mapping is registered on this envelope only. Since each method builds its own
        // envelope, every method that sends a model object registers its own mapping, as
        // AjoutExamenRadio, AjoutEvenement and the pharmacy orders do.
        envelope.addMapping(NAMESPACE, "ReservationBLOC",  ReservationBLOC.class, null);
        try {
            // The empty SOAP action and the TokenManager header list are what almost every call
            // here sends. Only AjoutEvenement, UpdateRapportMedical and createObservationInfirmier
            // pass a quoted action from getSoapAction. The call blocks until the reply arrives or
            // the 30-second timeout passes, so it must not run on the Android main thread.
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            // ksoap2 places a SoapFault in bodyIn when the server answers with a fault. Testing
            // for that first keeps the fault from reaching the SoapObject cast below as a
            // ClassCastException.
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault  = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),error);
            } else {

                response =  (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                // getProperty turns a missing return element into "", so the caller gets the same
                // "" as for a fault or an I/O error.
                result = getProperty(response, "return");

            }
        } catch (IOException e) {
            // Only IOException and XmlPullParserException are handled in this method. Any other exception,
            // such as a failed cast of bodyIn, reaches the caller, unlike the list getters below,
            // which catch Exception.
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
        return result;
    }



    //region Retourne info demande de bloc par num dossier
    public static ArrayList<RealiseNonRealise> getListDemandeBlocRealiseAndNonRealise2(String num) {

        ArrayList<RealiseNonRealise> realiseNonRealiseArrayList = new ArrayList<>();

        // SoapHelper.buildRequest receives the namespace, the operation name and one argument
        // pair, here numdoss with num. The methods below that need more arguments add them to the
        // returned object with addProperty, so the first pair always comes before the others.
        SoapObject demandeBlocrequest = SoapHelper.buildRequest(NAMESPACE, "getListDemandeBlocRealiseAndNonRealise2", "numdoss", num);

        MessageLog.MessageDebug(new Exception().getStackTrace(),demandeBlocrequest.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = demandeBlocrequest;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                Log.d("TAGvf5", "getListDemandeBlocRealiseAndNonRealise2: envelope.bodyOut:"+ envelope.bodyOut+" envelope.bodyIn: "+envelope.bodyIn);
                // Each property of the reply is one record. A reply with no properties leaves the
                // list empty, and the caller cannot tell that from a fault or a dropped
                // connection.
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    RealiseNonRealise realiseNonRealise = new RealiseNonRealise();
                    // The cast assumes every child is a complex element. A child that is a plain
                    // value throws ClassCastException. The catch below logs it, and the records
                    // added before that child are still returned.
                    SoapObject item = (SoapObject) response.getProperty(i);
                    realiseNonRealise.setAnesthesie(getProperty(item,"anesthesie"));
                    realiseNonRealise.setBloc(getProperty(item,"bloc"));
                    realiseNonRealise.setChirigien(getProperty(item,"chirigien"));
                    realiseNonRealise.setCodBloc(getProperty(item, "codBloc"));
                    realiseNonRealise.setEtat(getProperty(item, "etat"));
                    realiseNonRealise.setIntervention(getProperty(item, "intervention"));
                    realiseNonRealise.setKope(getProperty(item,"kope"));
                    realiseNonRealise.setNumdoss(getProperty(item,"numdoss"));
                    realiseNonRealise.setObserv(getProperty(item,"observ"));
                    // Valider is filled from the usefeuilleAnesth element rather than from an
                    // element of its own name. Renaming either side would leave Valider as "",
                    // with no error raised.
                    realiseNonRealise.setValider(getProperty(item,"usefeuilleAnesth"));
                    realiseNonRealise.setSalle(getProperty(item,"salle"));
                    realiseNonRealise.setDateInterv(getProperty(item,"dateInterv"));
                    realiseNonRealise.setReanimateur(getProperty(item,"reanimateur"));
                    realiseNonRealise.setCodeExamen(getProperty(item,"codeExamen"));

                    realiseNonRealiseArrayList.add(realiseNonRealise);
                }


            }


        } catch (Exception e) {
            // Catching Exception covers I/O errors, parse errors and failed casts alike. The list
            // may already hold some records at that point, and it is returned without any sign
            // that the reply was cut short.
            ErrorLogger.log(e);

        }
        return realiseNonRealiseArrayList;
    }
    //endregion


    //region Retourne info demande de bloc realisee par num dossier
    public static void getListDemandeBlocRealisee2(String num) {

        // The reply is only written to the debug log. The method returns nothing, and every
        // exception is swallowed by the catch below, so a caller learns neither the records nor
        // whether the call worked.
        SoapObject demandeBlocrequest = SoapHelper.buildRequest(NAMESPACE, "getListDemandeBlocRealisee2", "numdoss", num);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = demandeBlocrequest;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

            }


        } catch (Exception e) {
            ErrorLogger.log(e);

        }
    }
    //endregion

    //region GetAllNatureBio
    public static ArrayList<Centre> GetAllNatureBio(String code) {

        // Starts empty. It is the return value on a fault, on any exception, and when the reply
        // has no children.
        ArrayList<Centre> centreList = new ArrayList<>();


        // code is sent under the name arg0. Each child of the reply becomes a Centre. Its seven
        // fields are read through getProperty, so a missing field is stored as "", and percentages
        // and codes stay as text.
        SoapObject natureBioRequest = SoapHelper.buildRequest(NAMESPACE, "GetAllNatureBio", "arg0", code);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = natureBioRequest;
        MessageLog.MessageDebug(new Exception().getStackTrace(), natureBioRequest.toString());
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));
                // One Centre per reply child, in reply order. The loop stops early only when a
                // child cannot be cast to SoapObject.
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) response.getProperty(i);
                    Centre centre = new Centre();

                    centre.setCodMed(getProperty(item,"codMed"));
                    centre.setCode(getProperty(item,"code"));
                    centre.setDesignation(getProperty(item,"designation"));
                    centre.setPardefault(getProperty(item,"pardefault"));
                    centre.setPourcent(getProperty(item,"pourcent"));
                    centre.setPrestationCorr(getProperty(item,"prestationCorr"));
                    centre.setType(getProperty(item,"type"));

                    centreList.add(centre);
                }


            }


        } catch (Exception e) {
            ErrorLogger.log(e);

        }
        return centreList;
    }
    //endregion

    //region getAntecedentAllergieByIdentifiant
    public static ArrayList<Antecedent> GetAntecedentAllergieByIdentifiant (String id) {

        ArrayList<Antecedent> antList = new ArrayList<>();

        // Asks for the allergy antecedents of one identifiant. Each reply child holds its own id,
        // identifiant, dossier, observation and user, plus a nested antec object holding the code,
        // family and designation, so the mapping reads from two levels.
        SoapObject antecedentAllergieByIdentifiantrequest = SoapHelper.buildRequest(NAMESPACE, "getAntecedentAllergieByIdentifiant", "identifiant", id);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = antecedentAllergieByIdentifiantrequest;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) response.getProperty(i);
                    // antec is fetched with the raw getProperty, not the helper. A child without
                    // antec makes ksoap2 throw or yields null, and either way the loop ends. The
                    // outer catch then returns only the antecedents built before that child.
                    SoapObject antec = (SoapObject) item.getProperty("antec");
                    Antecedent antecedent = new Antecedent();
                    // replace removes the text anyType{} wherever it appears, so anyType{} alone
                    // becomes "". The lookups themselves still throw when an element is absent,
                    // unlike the getProperty helper, which returns "".
                    antecedent.setcodeAntecdent(antec.getProperty("codeAntecedent").toString().replace("anyType{}", ""));
                    antecedent.setcodeFamille(antec.getProperty("codeFamille").toString().replace("anyType{}", ""));
                    antecedent.setdesignation(antec.getProperty("designation").toString().replace("anyType{}", ""));
                    antecedent.setid(item.getProperty("id").toString().replace("anyType{}", ""));
                    antecedent.setidentifiant(item.getProperty("identifiant").toString().replace("anyType{}", ""));
                    antecedent.setnumeroDossier(item.getProperty("numeroDossier").toString().replace("anyType{}", ""));
                    antecedent.setobservation(item.getProperty("observation").toString().replace("anyType{}", ""));
                    antecedent.setUtilisateurAnt(item.getProperty("utilisateurAnt").toString().replace("anyType{}", ""));
                    antList.add(antecedent);
                }

            }


        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return antList;
    }
    //endregion

    //region GetExamenRadioByNumDoss
    public static ArrayList<Radio> getExamenRadioByNumDoss(String num, String CodCli) {

        Log.d("TAG254", "getExamenRadioByNumDoss: "+num);
        ArrayList<Radio> radioList = new ArrayList<>();


        // num is sent as numDoss. CodCli is not part of the request. It is copied into every Radio
        // built from the reply, so all radios from one call carry the same value.
        SoapObject getExamenRadioByNumDossrequest = SoapHelper.buildRequest(NAMESPACE, "GetExamenRadioByNumDoss", "numDoss", num);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = getExamenRadioByNumDossrequest;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                Log.d("envelope", "getExamenRadioByNumDoss: "+envelope.bodyIn);
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));
                // One Radio per reply child. The Log.d line after the loop prints both bodies
                // again for every successful call.
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) response.getProperty(i);
                    Radio radio = new Radio();

                    // The eight fields from codeExamen to compterendu are required. They use the
                    // raw getProperty and toString, with no anyType{} stripping, so anyType{} text
                    // stays in the value. A missing one throws out of the loop, and the method
                    // returns the radios added so far.
                    radio.setCodeExamen(item.getProperty("codeExamen").toString());
                    radio.setDateExamen(item.getProperty("dateExamen").toString());
                    radio.setDesignationExamen(item.getProperty("designationExamen").toString());
                    radio.setIdres(item.getProperty("idres").toString());
                    // Medecin is always set to "". The reply is not read for it, so no server
                    // value reaches this field.
                    radio.setMedecin("");
                    radio.setNumeroDossier(item.getProperty("numeroDossier").toString());
                    radio.setNumeroExamen(item.getProperty("numeroExamen").toString());
                    radio.setObserv(item.getProperty("observ").toString());
                    radio.setCompterendu(item.getProperty("compterendu").toString());
                    // optional fields fall back to a default value
                    try{radio.setCodeMedecin(item.getProperty("codeMedecin").toString());}catch (Exception ex){radio.setCodeMedecin("");}
                    try {radio.setUserName(item.getProperty("userName").toString()); }catch (Exception ex){radio.setUserName("");}
                    // Boolean.valueOf gives true only for the text true, ignoring case: TRUE gives
                    // true, while 1 or yes gives false. A missing element lands in the catch and
                    // also gives false.
                    try { radio.setAccordVerbal(Boolean.valueOf(item.getProperty("accordVerbal").toString()));} catch (Exception ex) {radio.setAccordVerbal(false);}
                    try { radio.setNature(item.getProperty("nature").toString()); } catch (Exception ex) {radio.setNature("");}
                    try { radio.setStudyinsta(item.getProperty("studyinsta").toString());} catch (Exception ex) {radio.setStudyinsta("");}
                    // WordHtml starts as "" for every radio. Nothing in the reply fills it.
                    radio.setWordHtml("");
                    radio.setCodCli(CodCli);
                    radioList.add(radio);
                }
                Log.d("TAfacfG", "radioooo pe.bodyOut: "+envelope.bodyOut+" envelope.bodyIn: "+envelope.bodyIn);


            }


        } catch (Exception e) {
          ErrorLogger.log(e);

        }
        return radioList;
    }
    //endregion

    //region GetExamenRadioByNumDossAccordVerbal
    public static ArrayList<Radio> getExamenRadioByNumDossAccordVerbal(String num, String codeCli) {
        ArrayList<Radio> mRadioList = new ArrayList<>();

        // Same mapping as getExamenRadioByNumDoss, but sent to the
        // getExamenRadioAcoordVerbalByNumDoss operation with num as numDoss. studyinsta is not
        // read here, so these radios keep whatever default Radio gives that field.
        SoapObject getExamenRadioByNumDossrequest = SoapHelper.buildRequest(NAMESPACE, "getExamenRadioAcoordVerbalByNumDoss", "numDoss", num);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = getExamenRadioByNumDossrequest;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) response.getProperty(i);
                    Radio radio = new Radio();
                    radio.setCodeExamen(item.getProperty("codeExamen").toString());
                    radio.setDateExamen(item.getProperty("dateExamen").toString());
                    radio.setDesignationExamen(item.getProperty("designationExamen").toString());
                    radio.setIdres(item.getProperty("idres").toString());
                    radio.setMedecin("");
                    radio.setNumeroDossier(item.getProperty("numeroDossier").toString());
                    radio.setNumeroExamen(item.getProperty("numeroExamen").toString());
                    radio.setObserv(item.getProperty("observ").toString());
                    radio.setCompterendu(item.getProperty("compterendu").toString());
                    // The four optional fields fall back to "" or false when absent, so one
                    // missing codeMedecin does not drop the record or end the loop.
                    try{radio.setCodeMedecin(item.getProperty("codeMedecin").toString());}catch (Exception ex){radio.setCodeMedecin("");}
                    try {radio.setUserName(item.getProperty("userName").toString()); }catch (Exception ex){radio.setUserName("");}
                    try { radio.setAccordVerbal(Boolean.valueOf(item.getProperty("accordVerbal").toString()));} catch (Exception ex) {radio.setAccordVerbal(false);}
                    try { radio.setNature(item.getProperty("nature").toString()); } catch (Exception ex) {radio.setNature("");}
                    radio.setWordHtml("");
                    // codeCli is not sent. It is copied into every radio, as in
                    // getExamenRadioByNumDoss.
                    radio.setCodCli(codeCli);
                    mRadioList.add(radio);
                }


            }


        } catch (Exception e) {
            ErrorLogger.log(e);

        }
        return mRadioList;
    }
    //endregion

    //region findAllLaboByNumDossier
    public static ArrayList<Labo> findAllLaboByNumDossier(String num , String CodeCLi) {

        ArrayList<Labo> mLaboList = new ArrayList<>();


        SoapObject allLaboByNumDossierrequest = SoapHelper.buildRequest(NAMESPACE, "findAllLaboByNumDossier", "numDoss", num);

        // The envelope comes from SoapHelper.buildEnvelope with "PrenomPatient" and "NomPatient"
        // paired with empty strings. bodyOut is assigned again on the next line, so the body sent
        // is allLaboByNumDossierrequest whatever the helper set.
        SoapSerializationEnvelope envelope =  SoapHelper.buildEnvelope(allLaboByNumDossierrequest, "PrenomPatient", "", "NomPatient", "");

        envelope.bodyOut = allLaboByNumDossierrequest;
        MessageLog.MessageDebug(new Exception().getStackTrace(),allLaboByNumDossierrequest.toString());

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),error);

            } else {
                SoapObject response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    Labo labo = new Labo();

                    // Apart from medecinTraitant, the eight required fields are copied without
                    // stripping anyType{}. If any one is missing, the loop ends, and the labs
                    // already added are returned.
                    labo.setNumAdmission(item.getProperty("numAdmission").toString());
                    labo.setNumeroDossier(item.getProperty("numDossier").toString());
                    labo.setDateDemande(item.getProperty("dateDemande").toString());
                    labo.setDateRealisation(item.getProperty("dateRealisation").toString());
                    labo.setMedecinTraitant(item.getProperty("medecinTraitant").toString().replace("anyType{}", ""));
                    labo.setCodeDemande(item.getProperty("codeDemande").toString());
                    labo.setContenuePDF(item.getProperty("contenuePDF").toString());
                    labo.setUserName(item.getProperty("userName").toString());
                    // nomLabo, codeMedecin and accordVerbal are optional. A missing one gives ""
                    // or false instead of ending the loop, and accordVerbal is true only for the
                    // text true in any case.
                    try { labo.setNomLabo(item.getProperty("nomLabo").toString()); } catch (Exception ex) { labo.setNomLabo(""); }
                    try { labo.setCodeMedecin(item.getProperty("codeMedecin").toString()); } catch (Exception ex) { labo.setCodeMedecin(""); }
                    try { labo.setAccordVerbal(Boolean.valueOf(item.getProperty("accordVerbal").toString())); } catch (Exception ex) { labo.setAccordVerbal(false); }
                    // CodeCLi is not part of the request. It is set on every Labo from this call.
                    labo.setCodCli(CodeCLi);
                    mLaboList.add(labo);
                }
                Log.d("TAfacfG", "envelope.bodyOut: "+envelope.bodyOut+" envelope.bodyIn: "+envelope.bodyIn);
            }


        } catch (Exception e) {
            ErrorLogger.log(e);

        }

        return mLaboList;
    }
    //endregion

    //region getEvenementByDossier
    public static ArrayList<Evenement> GetEvenementByDossier(String numdoss) {


        ArrayList<Evenement> listevenmentrendezvous = new ArrayList<>();


        // numdoss is sent under the same name. Each reply child is one event with a nested code
        // object.
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "GetEvenementByDossier", "numdoss", numdoss);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = request;

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),error);

            } else {
                SoapObject response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

                // One Evenement per reply child. Every field lookup is raw, so a missing element
                // throws out of the loop, and the events mapped so far are returned.
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    // The event type is a nested object named code that holds its own code and
                    // evenements fields. The Evenement's code and evenements come from that inner
                    // object, and the other fields come from the item itself.
                    SoapObject codeItem = (SoapObject) item.getProperty("code");

                    Evenement evenement = new Evenement();
                    evenement.setaccess(item.getProperty("access").toString().replace("anyType{}", ""));
                    evenement.setcode(codeItem.getProperty("code").toString().replace("anyType{}", ""));
                    evenement.setevenements(codeItem.getProperty("evenements").toString().replace("anyType{}", ""));
                    evenement.setdate(item.getProperty("date").toString().replace("anyType{}", ""));
                    // anyType{} is removed first, and the text is then passed to
                    // OtherFunction.html2text. The stored detail is that function's output, not
                    // the raw reply text.
                    evenement.setdetail(OtherFunction.html2text(item.getProperty("detail").toString().replace("anyType{}", "")));
                    // The id comes from the element IDEvenement, written in that case. The lookup
                    // is by exact name, so an element spelled with different capitals counts as
                    // missing and throws.
                    evenement.setidEvenement(item.getProperty("IDEvenement").toString().replace("anyType{}", ""));
                    evenement.setnumdoss(item.getProperty("numdoss").toString().replace("anyType{}", ""));
                    evenement.setUserCreat(item.getProperty("userCreat").toString().replace("anyType{}", ""));

                    listevenmentrendezvous.add(evenement);
                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);

        }

        return listevenmentrendezvous;
    }
    //endregion

    //region CreatePlanificationTacheInfirmiereForTablette
    public static String CreatePlanificationTacheInfirmiereForTablette(Consigne consigne) {
        // Starts as "" and is overwritten by each reply property in turn, so the result is the
        // text of the last property. A reply with properties a and b returns b, and a reply with
        // none returns "".
        String str = "";

        SoapObject CreatePlanificationTacheInfirmiereForTablette = new SoapObject(NAMESPACE, "CreatePlanificationTacheInfirmiereForTablette");
        // Seven Consigne values go out as plain properties in this order: type, heure (from
        // getHeurtache), details, userCreate, numdoss (from getNumeroDossier), codemed and etat.
        CreatePlanificationTacheInfirmiereForTablette.addProperty("type", consigne.getType());
        CreatePlanificationTacheInfirmiereForTablette.addProperty("heure", consigne.getHeurtache());
        CreatePlanificationTacheInfirmiereForTablette.addProperty("details", consigne.getDetails());
        CreatePlanificationTacheInfirmiereForTablette.addProperty("userCreate", consigne.getUserCreate());
        CreatePlanificationTacheInfirmiereForTablette.addProperty("numdoss", consigne.getNumeroDossier());
        CreatePlanificationTacheInfirmiereForTablette.addProperty("codemed", consigne.getCodeMedecin());
        CreatePlanificationTacheInfirmiereForTablette.addProperty("etat", consigne.getEtat());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = CreatePlanificationTacheInfirmiereForTablette;

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

                for (int i = 0; i < response.getPropertyCount(); i++) {
                    str =response.getProperty(i).toString();

                }



            }
        } catch (Exception e) {
            ErrorLogger.log(e);

        }
        return str;
    }
    //endregion

    //region AjoutExamenRadio
    public static String AjoutExamenRadio(DemandeRadio drd,List<RadioModel> exRadList,Boolean accordVerbal,Boolean hasAccordVerbal) {


        // Starts as "false" and is replaced by the server's return text. A fault or any exception
        // leaves "false", which is the same text a server refusal could send back.
        String str = "false";
        SoapObject AjoutExamenRadio = new SoapObject(NAMESPACE, "AjoutExamenRadio");
        // The DemandeRadio fields go out one by one. etage is sent under the name arg9, while the
        // others keep readable names.
        AjoutExamenRadio.addProperty("datePrevue", drd.getDatePrevue());
        AjoutExamenRadio.addProperty("heurePrevue", drd.getHeurePrevue());
        AjoutExamenRadio.addProperty("login", drd.getLogin());
        AjoutExamenRadio.addProperty("NumDoss", drd.getNumDoss());
        AjoutExamenRadio.addProperty("CodMed", drd.getCodMed());
        AjoutExamenRadio.addProperty("degre", drd.getDegre());
        AjoutExamenRadio.addProperty("Observation", drd.getObservation());
        AjoutExamenRadio.addProperty("famille", drd.getFamille());
        AjoutExamenRadio.addProperty("arg9", drd.getEtage() );
        AjoutExamenRadio.addProperty("centre", drd.getCentre());
        // hasAccordVerbal is unboxed here, so it must not be null. When it is true, the caller's
        // accordVerbal is sent. Otherwise false is sent whatever accordVerbal holds, so
        // accordVerbal=true with hasAccordVerbal=false sends false.
        if (hasAccordVerbal)
        {
            AjoutExamenRadio.addProperty("accordVerbal", accordVerbal);
        }else{
            AjoutExamenRadio.addProperty("accordVerbal", false);
        }
        // Every RadioModel becomes its own listExamenRadio element, in list order, so three models
        // give three sibling elements with the same name. An empty list sends none of them.
        for (int i = 0; i < exRadList.size() ; i++) {
            PropertyInfo examRadioPI = new PropertyInfo();

            examRadioPI.name = "listExamenRadio";//input parameter name
            examRadioPI.value = exRadList.get(i);//input parameter value
            // The declared type is the list's class, not RadioModel. The RadioModel mapping
            // registered on the envelope is what links the element values to that class.
            examRadioPI.type = exRadList.getClass();
            AjoutExamenRadio.addProperty(examRadioPI);

        }
        MessageLog.MessageDebug(new Exception().getStackTrace(),AjoutExamenRadio.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.addMapping(NAMESPACE, "RadioModel",  RadioModel.class, null);
        envelope.bodyOut = AjoutExamenRadio;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                Log.d("bodyInOut", "bodyIn: "+envelope.bodyIn+" out "+envelope.bodyOut);

                // A reply without a return element throws here. The catch logs it, and the method
                // still returns "false".
                str = response.getProperty("return").toString();
            }
        } catch (Exception e) {
           ErrorLogger.log(e);
        }
        return str;
    }
    //endregion

    //region CreateDemandeLaboSYSlab
    public static String CreateDemandeLaboSYSlab(LaboSYSlab da, List<ExamLabo> exList) {

        // Starts as "false". It only changes when the reply carries a return element.
        String str = "false";
        SoapObject request = new SoapObject(NAMESPACE, "CreateDemandeLaboSYSlab");

        // da goes out as the adm element and each ExamLabo as a repeated code_dem element, in list
        // order. Both classes are mapped on the envelope so the serializer knows their names in
        // NAMESPACE.
        PropertyInfo admissionPI = new PropertyInfo();

        admissionPI.name = "adm";//input parameter name
        admissionPI.value = da;//input parameter value
        admissionPI.type = da.getClass();
        request.addProperty(admissionPI);

        for (int i = 0; i < exList.size() ; i++) {
            PropertyInfo examLaboPI = new PropertyInfo();

            examLaboPI.name = "code_dem";//input parameter name
            examLaboPI.value = exList.get(i);//input parameter value
            examLaboPI.type = exList.getClass();
            request.addProperty(examLaboPI);

        }
        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.addMapping(NAMESPACE, "LaboSYSlab",  LaboSYSlab.class, null);
        envelope.addMapping(NAMESPACE, "ExamLabo",  ExamLabo.class, null);
        envelope.bodyOut = request;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                Log.d("bodyInOut", "bodyIn: "+envelope.bodyIn+" out "+envelope.bodyOut);

                // The return text is passed back unchanged. Only a fault or an exception leaves
                // the initial "false".
                str = response.getProperty("return").toString();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return str;
    }
    //endregion

    //region AjoutEvenement
    public static Boolean AjoutEvenement(Evenement d) {

        // The boxed result starts as false and is only ever set to true or false, so this method
        // never returns null.
        Boolean result = false;
        SoapObject AjoutEvenement = new SoapObject(NAMESPACE, "AjoutEvenement");



        // The whole Evenement goes out as one typed element named evenement. Its class is mapped
        // to Evenement in NAMESPACE on the envelope below.
        PropertyInfo evenementPI = new PropertyInfo();

        evenementPI.name = "evenement";//input parameter name
        evenementPI.value = d;//input parameter value
        evenementPI.type = d.getClass();
        AjoutEvenement.addProperty(evenementPI);
        Log.e("Evenement", AjoutEvenement.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = AjoutEvenement;
        envelope.addMapping(NAMESPACE, "Evenement",  Evenement.class, null);
        try {
            // This call sends a SOAP action built by getSoapAction, namely the namespace followed
            // by AjoutEvenement inside double quotes, while most calls in this class send "".
            androidHttpTransportMES.call(getSoapAction("AjoutEvenement"), envelope,TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));


                String prop = response.getProperty("return").toString();

                // equalsIgnoreCase makes TRUE or True count as success. Any other text, including
                // "", gives false.
                if (prop.equalsIgnoreCase("true"))
                {
                    result = true;
                }
                else
                {
                    result = false;
                }

            }
        } catch (NumberFormatException e) {

            // Only NumberFormatException, IOException and XmlPullParserException are handled. Any other
            // exception thrown while reading the reply, such as a missing "return" or a failed
            // cast, reaches the caller.
            ErrorLogger.log(e);
        } catch (IOException e) {

            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {

           ErrorLogger.log(e);
        }

        return result;
    }
    //endregion

    //region UpdateRapportMedical
    public static Boolean UpdateRapportMedical(Diagnostique diagnostiqueEntreeModel) {

        Boolean result = false;
        SoapObject UpdateRapportMedical = new SoapObject(NAMESPACE, "UpdateRapportMedical");


        PropertyInfo diagnostiquePI = new PropertyInfo();

        // The Diagnostique goes out as one typed element named diagnostiqueEntreeModel. The
        // mapping below names its class for the serializer.
        diagnostiquePI.name = "diagnostiqueEntreeModel";//input parameter name
        diagnostiquePI.value = diagnostiqueEntreeModel;//input parameter value
        diagnostiquePI.type = diagnostiqueEntreeModel.getClass();
        UpdateRapportMedical.addProperty(diagnostiquePI);
        Log.e("diagnostique", UpdateRapportMedical.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = UpdateRapportMedical;
        envelope.addMapping(NAMESPACE, "Diagnostique",  Diagnostique.class, null);
        try {
            // Sends the quoted action for UpdateRapportMedical, built the same way as in
            // AjoutEvenement.
            androidHttpTransportMES.call(getSoapAction("UpdateRapportMedical"), envelope,TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

                String prop = response.getProperty("return").toString();

                // Only the text true, in any case, gives true. Since result starts false and the
                // branches set only true or false, the method never returns null.
                if (prop.equalsIgnoreCase("true"))
                {
                    result = true;
                }
                else
                {
                    result = false;
                }

            }
        } catch (NumberFormatException e) {

            ErrorLogger.log(e);
        } catch (IOException e) {

            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {

           ErrorLogger.log(e);
        }

        return result;
    }
    //endregion

    //region getExamenExploration
    public static ArrayList<Exploration> GetExamenExploration(String numDoss) {

        ArrayList<Exploration> ExplorationArrayList = new ArrayList<>();


        // numDoss is sent as numdoss. Each reply child becomes an Exploration.
        SoapObject getExamenExploration = SoapHelper.buildRequest(NAMESPACE, "GetExamenExploration", "numdoss", numDoss);

        MessageLog.MessageDebug(new Exception().getStackTrace(),getExamenExploration.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = getExamenExploration;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {


                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                // All thirteen fields go through getProperty, so missing ones come back as "".
                // Only a child that is not a complex element can end the loop early.
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    Exploration exploration = new Exploration();
                    SoapObject item = (SoapObject) response.getProperty(i);

                    exploration.setCodeExamen(getProperty(item,"codeExamen"));
                    exploration.setDateExamen(getProperty(item, "dateExamen"));
                    exploration.setDatePrevu(getProperty(item, "datePrevu"));
                    exploration.setDate_RDV(getProperty(item, "date_RDV"));
                    exploration.setDesignationExamen(getProperty(item, "designationExamen"));
                    exploration.setHeurePrevu(getProperty(item,"heurePrevu"));
                    exploration.setIdres(getProperty(item,"idres"));
                    exploration.setMedecin(getProperty(item,"medecin"));
                    exploration.setNature(getProperty(item, "nature"));
                    exploration.setNumeroDossier(getProperty(item,"numeroDossier"));
                    exploration.setNumeroExamen(getProperty(item,"numeroExamen"));
                    exploration.setObserv(getProperty(item,"observ"));
                    exploration.setResultat(getProperty(item,"resultat"));

                    ExplorationArrayList.add(exploration);
                }


            }


        } catch (Exception e) {
            ErrorLogger.log(e);

        }
        return ExplorationArrayList;
    }
    //endregion

    //region getResultatLaboByDoss
    public static ArrayList<Comparatif> getResultatComparatif(String numDoss, String codeMed, String isConjoint) {

        // Filled row by row, so a failure partway leaves the rows before it in the returned list.
        ArrayList<Comparatif> mComparatifList = new ArrayList<>();


        SoapObject getResultatLaboByDoss = SoapHelper.buildRequest(NAMESPACE, "getResultatLaboByDoss", "numdoss", numDoss);
        // codeMed and isConjoint are sent as strings under "CodMed" and "isConjoint", after
        // whatever SoapHelper.buildRequest put in.
        getResultatLaboByDoss.addProperty("CodMed", codeMed);
        getResultatLaboByDoss.addProperty("isConjoint", isConjoint);

        MessageLog.MessageDebug(new Exception().getStackTrace(), getResultatLaboByDoss.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = getResultatLaboByDoss;


        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());

            // Both bodies are logged right after the call, before the fault check, so a fault
            // reply is written here as well.
            Log.d("TAGfe25", "getResultatComparatif000: "+ envelope.bodyOut);
            Log.d("TAGfe25", "getResultatComparatif111: "+envelope.bodyIn);
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                // Unlike most methods here, the reply is not sent to MessageLog; only the Log.d
                // lines above record it.
                response = (SoapObject) envelope.bodyIn;

                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject  item = (SoapObject) response.getProperty(i);

                    Comparatif comparatif = new Comparatif();

                    comparatif.setCode_Analyse(getProperty(item, "code_Analyse".replace("anyType{}", "")));
                    comparatif.setCode_Demande(getProperty(item, "code_Demande".replace("anyType{}", "")));
                    comparatif.setCode_Famille(getProperty(item, "code_Famille".replace("anyType{}", "")));
                    comparatif.setCode_Examen(getProperty(item, "code_Examen".replace("anyType{}", "")));
                    // The date text goes through Date.convertDate before it is stored. This Date
                    // is the project's class imported from the service package, not
                    // java.util.Date.
                    comparatif.setDate(Date.convertDate(getProperty(item, "date".replace("anyType{}", ""))));

                    comparatif.setDesignation_Analyse(getProperty(item, "designation_Analyse".replace("anyType{}", "")));
                    comparatif.setDesignation_demande_Analyse(getProperty(item, "designation_demande_Analyse".replace("anyType{}", "")));

                    comparatif.setDesignation_famille(getProperty(item, "designation_famille".replace("anyType{}", "")));
                    comparatif.setId(getProperty(item, "id".replace("anyType{}", "")));
                    // isConjoint becomes true only for the text true, ignoring case. A missing
                    // element is read as "" and gives false.
                    comparatif.setConjoint(getProperty(item, "isConjoint".replace("anyType{}", "")).equalsIgnoreCase("true"));
                    // The three order numbers use Integer.parseInt, which throws on "" and on text
                    // such as 1.0. A row without numOrdreAnalyse gives parseInt("") and a
                    // NumberFormatException. The outer catch handles it, the rows already added
                    // are returned, and every later row is lost.
                    comparatif.setNumOrdreAnalyse(Integer.parseInt(getProperty(item, "numOrdreAnalyse".replace("anyType{}", ""))));
                    comparatif.setNumOrdreExam(Integer.parseInt(getProperty(item, "numOrdreExam".replace("anyType{}", ""))));
                    comparatif.setNumOrdreFamille(Integer.parseInt(getProperty(item, "numOrdreFamille".replace("anyType{}", ""))));
                    comparatif.setNumdoss(getProperty(item, "numdoss".replace("anyType{}", "")));
                    comparatif.setUnite(getProperty(item, "unite".replace("anyType{}", "")));
                    comparatif.setValeur(getProperty(item, "valeur".replace("anyType{}", "")));


                    mComparatifList.add(comparatif);

                }

            }

        } catch (Exception e) {
            // This method logs through MessageLog.CatchMessage instead of
            // ErrorLogger.log, but it still returns the partial list.
            Log.d("TAGfe25", "erreur getResultatComparatif:"+e);
            MessageLog.CatchMessage(new Exception().getStackTrace(), e);

        }

        return mComparatifList;
    }
    //endregion

    //region getAllAutreActe
    public static ArrayList<Acte> getAllAutreActe( ) {

        ArrayList<Acte> ActeArrayList = new ArrayList<>();

        // The request carries no arguments.
        SoapObject getAllAutreActerequest = new SoapObject(NAMESPACE, "getAllAutreActe");

        MessageLog.MessageDebug(new Exception().getStackTrace(),getAllAutreActerequest.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = getAllAutreActerequest;


        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    Acte acte = new Acte();
                    SoapObject item = (SoapObject) response.getProperty(i);

                    // actif and usefeuilleAnesth become booleans through Boolean.valueOf. A
                    // missing element, read as "" by getProperty, gives false, and the other six
                    // fields stay as text.
                    acte.setActif(Boolean.valueOf(getProperty(item,"actif")));
                    acte.setBloc(getProperty(item,"bloc"));
                    acte.setCode(getProperty(item,"code"));
                    acte.setKc(getProperty(item,"kc"));
                    acte.setLiblele(getProperty(item,"liblele"));
                    acte.setNature(getProperty(item,"nature"));
                    acte.setType(getProperty(item,"type"));
                    acte.setUsefeuilleAnesth(Boolean.valueOf(getProperty(item, "usefeuilleAnesth")));


                    ActeArrayList.add(acte);
                }


            }


        } catch (Exception e) {
           ErrorLogger.log(e);

        }
        return ActeArrayList;
    }
    //endregion

    //region getAllOperation
    public static ArrayList<Acte> getAllOperation( String codbloc , String nature ) {

        ArrayList<Acte> ActeArrayList = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE, "getAllOperation");
        // Log.d throws on a null message, so codbloc and nature must not be null. This happens
        // before the request is built, outside the try.
        Log.d("blocOP", codbloc);
        Log.d("natureOP", nature);
        // codbloc goes out as bloc and nature as nature. The reply is mapped exactly as in
        // getAllAutreActe.
        request.addProperty("bloc", codbloc);
        request.addProperty("nature", nature);


        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = request;


        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    Acte acte = new Acte();
                    SoapObject item = (SoapObject) response.getProperty(i);

                    acte.setActif(Boolean.valueOf(getProperty(item,"actif")));
                    acte.setBloc(getProperty(item,"bloc"));
                    acte.setCode(getProperty(item,"code"));
                    acte.setKc(getProperty(item,"kc"));
                    acte.setLiblele(getProperty(item,"liblele"));
                    acte.setNature(getProperty(item,"nature"));
                    acte.setType(getProperty(item,"type"));
                    acte.setUsefeuilleAnesth(Boolean.valueOf(getProperty(item, "usefeuilleAnesth")));

                    ActeArrayList.add(acte);
                }


            }


        } catch (Exception e) {
            ErrorLogger.log(e);

        }
        return ActeArrayList;
    }
    //endregion

    //region GetStupifiant

    public static ArrayList<Vtraitement> getStupifiant(String AccordVerb , String numOper ) {

        ArrayList<Vtraitement> VtraitementArrayList = new ArrayList<>();

        // AccordVerb goes out as arg0 and numOper as arg1.
        SoapObject getStupifiantequest = SoapHelper.buildRequest(NAMESPACE, "GetStupifiant", "arg0", AccordVerb);
        getStupifiantequest.addProperty("arg1", numOper);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = getStupifiantequest;

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    Vtraitement vtraitement = new Vtraitement();

                    // Every field except quantite uses the raw getProperty, so a missing codart,
                    // coddep, memoArt or any other of them throws out of the loop. The method then
                    // returns only the treatments mapped before that row.
                    vtraitement.setCodart(item.getProperty("codart").toString().replace("anyType{}", ""));
                    vtraitement.setCoddep(item.getProperty("coddep").toString().replace("anyType{}", ""));
                    vtraitement.setDesart(item.getProperty("desart").toString().replace("anyType{}", ""));
                    // quantite becomes an int after removing anyType{} and the text .000. For
                    // example, 12.000 becomes 12, while 12.500 stays 12.500, fails parseInt and
                    // falls back to 0. A missing element also gives 0.
                    try{vtraitement.setQuantite( Integer.parseInt(item.getProperty("quantite").toString().replace("anyType{}", "").replace(".000","")));
                    }catch (Exception ex){
                        vtraitement.setQuantite(0);}
                    vtraitement.setPriuni(item.getProperty("priuni").toString().replace("anyType{}", ""));
                    vtraitement.setPrittc(item.getProperty("prittc").toString().replace("anyType{}", ""));
                    vtraitement.setNbrPce(item.getProperty("nbrPce").toString().replace("anyType{}", ""));
                    vtraitement.setCodtva(item.getProperty("codtva").toString().replace("anyType{}", ""));
                    vtraitement.setMarge(item.getProperty("marge").toString().replace("anyType{}", ""));
                    vtraitement.setTauRem(item.getProperty("tauRem").toString().replace("anyType{}", ""));
                    vtraitement.setMemoArt(item.getProperty("memoArt").toString().replace("anyType{}", ""));
                    vtraitement.setPvp(item.getProperty("pvp").toString().replace("anyType{}", ""));
                    // homologue and facturable use Boolean.parseBoolean, so only true in any case
                    // gives true, and "" gives false.
                    vtraitement.setHomologue((Boolean.parseBoolean(item.getProperty("homologue").toString().replace("anyType{}", ""))));
                    vtraitement.setFamArt(item.getProperty("famArt").toString().replace("anyType{}", ""));
                    vtraitement.setFacturable((Boolean.parseBoolean(item.getProperty("facturable").toString().replace("anyType{}", ""))));
                    vtraitement.setPosologie(item.getProperty("posologie").toString().replace("anyType{}", ""));
                    vtraitement.setCodepct(item.getProperty("codepct").toString().replace("anyType{}", ""));
                    VtraitementArrayList.add(vtraitement);
                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);

        }
        return VtraitementArrayList;
    }
    //endregion

    //region GetTraitementInterne

    public static ArrayList<Vtraitement> getTraitementInterne( String numDoss , String accordVerb, String numOper) {

        ArrayList<Vtraitement> VtraitementArrayList = new ArrayList<>();

        SoapObject getTraitementInterne = SoapHelper.buildRequest(NAMESPACE, "GetTraitementInterne", "arg0", numDoss);

        // accordVerb and numOper are handed to SoapHelper.buildEnvelope as "arg1" and "arg2".
        // bodyOut is then set again, so getTraitementInterne is the body sent.
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(getTraitementInterne, "arg1", accordVerb, "arg2", numOper);

        envelope.bodyOut = getTraitementInterne;

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;
            // Both bodies are logged before the fault check, so a fault is written here too.
            Log.d("TAG558", "getTraitementInterne: "+envelope.bodyIn);
            Log.d("TAG558", "getTraitementInterne: "+envelope.bodyOut);
            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    Vtraitement vtraitement = new Vtraitement();

                    // The required fields follow getStupifiant, but memoArt and posologie are
                    // optional here, and fodec is added.
                    vtraitement.setCodart(item.getProperty("codart").toString().replace("anyType{}", ""));
                    vtraitement.setCoddep(item.getProperty("coddep").toString().replace("anyType{}", ""));
                    vtraitement.setDesart(item.getProperty("desart").toString().replace("anyType{}", ""));
                    try{vtraitement.setQuantite( Integer.parseInt(item.getProperty("quantite").toString().replace("anyType{}", "").replace(".000","")));
                    }catch (Exception ex){
                        vtraitement.setQuantite(0);}
                    vtraitement.setPriuni(item.getProperty("priuni").toString().replace("anyType{}", ""));
                    vtraitement.setPrittc(item.getProperty("prittc").toString().replace("anyType{}", ""));
                    vtraitement.setNbrPce(item.getProperty("nbrPce").toString().replace("anyType{}", ""));
                    vtraitement.setCodtva(item.getProperty("codtva").toString().replace("anyType{}", ""));
                    vtraitement.setMarge(item.getProperty("marge").toString().replace("anyType{}", ""));
                    vtraitement.setTauRem(item.getProperty("tauRem").toString().replace("anyType{}", ""));
                    // memoArt is optional in this method. If it is missing, the empty catch leaves
                    // the Vtraitement's default memoArt and the row is still added.
                    try{ vtraitement.setMemoArt(item.getProperty("memoArt").toString().replace("anyType{}", "")); }catch (Exception ex){}
                    // Of the three treatment lists, only this method reads fodec, and it is
                    // required: a missing fodec ends the loop.
                    vtraitement.setFodec((Boolean.parseBoolean(item.getProperty("fodec").toString().replace("anyType{}", ""))));
                    vtraitement.setPvp(item.getProperty("pvp").toString().replace("anyType{}", ""));
                    vtraitement.setHomologue((Boolean.parseBoolean(item.getProperty("homologue").toString().replace("anyType{}", ""))));
                    vtraitement.setFamArt(item.getProperty("famArt").toString().replace("anyType{}", ""));
                    vtraitement.setFacturable((Boolean.parseBoolean(item.getProperty("facturable").toString().replace("anyType{}", ""))));
                    // posologie is optional as well. A failure is passed to
                    // MessageLog.CatchMessage, and the row still goes on to codepct.
                    try{vtraitement.setPosologie(item.getProperty("posologie").toString().replace("anyType{}", ""));}catch (Exception ex){
                        MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                    }
                    vtraitement.setCodepct(item.getProperty("codepct").toString().replace("anyType{}", ""));
                    VtraitementArrayList.add(vtraitement);
                }

            }
        } catch (Exception e) {
           ErrorLogger.log(e);

        }
        return VtraitementArrayList;
    }
    //endregion

    //region GetTraitementExterne
    public static ArrayList<Vtraitement> getTraitementExterne( String numDoss ) {

        ArrayList<Vtraitement> VtraitementArrayList = new ArrayList<>();

        // Only numDoss is sent, as arg0. The mapping reads nine fields and skips coddep, memoArt,
        // pvp and the boolean flags, so those stay at the Vtraitement defaults.
        SoapObject getTraitementExterne = SoapHelper.buildRequest(NAMESPACE, "GetTraitementExterne", "arg0", numDoss);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = getTraitementExterne;

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    Vtraitement vtraitement = new Vtraitement();

                    vtraitement.setCodart(item.getProperty("codart").toString().replace("anyType{}", ""));
                    vtraitement.setDesart(item.getProperty("desart").toString().replace("anyType{}", ""));
                    // Same quantite rule as in getStupifiant: .000 is removed, and any text that
                    // still is not an integer gives 0.
                    try{vtraitement.setQuantite( Integer.parseInt(item.getProperty("quantite").toString().replace("anyType{}", "").replace(".000","")));
                    }catch (Exception ex){
                        vtraitement.setQuantite(0);}
                    vtraitement.setPriuni(item.getProperty("priuni").toString().replace("anyType{}", ""));
                    vtraitement.setPrittc(item.getProperty("prittc").toString().replace("anyType{}", ""));
                    vtraitement.setNbrPce(item.getProperty("nbrPce").toString().replace("anyType{}", ""));
                    vtraitement.setCodtva(item.getProperty("codtva").toString().replace("anyType{}", ""));
                    vtraitement.setMarge(item.getProperty("marge").toString().replace("anyType{}", ""));
                    vtraitement.setTauRem(item.getProperty("tauRem").toString().replace("anyType{}", ""));
                    VtraitementArrayList.add(vtraitement);
                }

            }
        } catch (Exception e) {
          ErrorLogger.log(e);

        }
        return VtraitementArrayList;
    }
    //endregion

    //region CreateDemandeLabo
    public static String createDemandeLabo(IAdmission da, List<String> exList) {

        String str = "false";
        SoapObject request = new SoapObject(NAMESPACE, "createDemandeLabo");

        // da is sent as adm, and each code string as a repeated code_dem element in list order.
        // Only IAdmission gets a mapping, since the codes go out as plain strings.
        PropertyInfo admissionPI = new PropertyInfo();

        admissionPI.name = "adm";//input parameter name
        admissionPI.value = da;//input parameter value
        admissionPI.type = da.getClass();
        request.addProperty(admissionPI);

        for (int i = 0; i < exList.size() ; i++) {

            PropertyInfo examLaboPI = new PropertyInfo();
            examLaboPI.name = "code_dem";//input parameter name
            examLaboPI.value = exList.get(i);//input parameter value
            examLaboPI.type = exList.getClass();
            request.addProperty(examLaboPI);

        }

        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.addMapping(NAMESPACE, "IAdmission",  IAdmission.class, null);
        envelope.bodyOut = request;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),error);
                // On a fault this method also logs both bodies under TAGLabol before returning
                // "false".
                Log.d("TAGLabol", "createDemandeLabo: "+envelope.bodyIn);
                Log.d("TAGLabol", "createDemandeLabo: "+envelope.bodyOut);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

                // The return text is passed through unchanged. Only a fault or an exception leaves
                // "false".
                str = response.getProperty("return").toString();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return str;
    }
    //endregion

    //region GetFavorisMedRad
    public static ArrayList<ExamRad> GetFavorisMedRad(String codeMed, String favoris, String nature) {

        ArrayList<ExamRad> ExamRadList = new ArrayList<>();


        // The Java names and the wire names differ here: codeMed goes out as codeMed, favoris as
        // type, and nature as param.
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "GetFavorisMedRad", "codeMed", codeMed);
        request.addProperty("type", favoris);
        request.addProperty("param", nature);

        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {


                    SoapObject item = (SoapObject) response.getProperty(i);

                    ExamRad examRad = new ExamRad();
                    // actif and favoris become booleans through Boolean.valueOf. Everything else,
                    // including coeff, prixhon and total, stays as text with "" for a missing
                    // field.
                    examRad.setActif(Boolean.valueOf(getProperty(item, "actif")));
                    examRad.setCodexam(getProperty(item, "codexam"));
                    examRad.setCoeff(getProperty(item, "coeff"));
                    examRad.setDesexam(getProperty(item, "desexam"));
                    examRad.setFamexam(getProperty(item, "famexam"));
                    examRad.setFavoris(Boolean.valueOf(getProperty(item, "favoris")));
                    examRad.setNature(getProperty(item, "nature"));
                    examRad.setPrixhon(getProperty(item, "prixhon"));
                    examRad.setTotal(getProperty(item, "total"));


                    ExamRadList.add(examRad);
                }


            }


        } catch (Exception e) {
           ErrorLogger.log(e);

        }
        return ExamRadList;

    }
    //endregion

    //region getObservationInfirmierByNumDoss
    public static ArrayList<ObservationInfirmierModel> getObservationInfirmierByNumDoss(String numdoss) {

        ArrayList<ObservationInfirmierModel> mListObservationInfirmier = new ArrayList<>();


        // numdoss goes out as arg0.
        SoapObject getObservationInfirmierByNumDoss = SoapHelper.buildRequest(NAMESPACE, "getObservationInfirmierByNumDoss", "arg0", numdoss);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = getObservationInfirmierByNumDoss;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    ObservationInfirmierModel model = new ObservationInfirmierModel();
                    // The seven text fields are read raw, so one missing element stops the loop
                    // with the observations read so far.
                    model.setCodeInfirmier(item.getProperty("codeInfirmier").toString().replace("anyType{}", ""));
                    model.setDateObservation(item.getProperty("dateObservation").toString().replace("anyType{}", ""));
                    model.setEtat(item.getProperty("etat").toString().replace("anyType{}", ""));
                    model.setNumeroDossier(item.getProperty("numeroDossier").toString().replace("anyType{}", ""));
                    model.setObservation(item.getProperty("observation").toString().replace("anyType{}", ""));
                    // The calendar value is built by TacheInfirmierFunction.getDateCalender from
                    // the dateObservation and heureObservation texts of the same item, so both
                    // must be present, or the loop ends here.
                    model.setDateObservationCalendar(TacheInfirmierFunction.getDateCalender(item.getProperty("dateObservation").toString().replace("anyType{}", ""),item.getProperty("heureObservation").toString().replace("anyType{}", ""))    );
                    model.setHeureObservation(item.getProperty("heureObservation").toString().replace("anyType{}", ""));
                    model.setNumOpe(item.getProperty("numOpe").toString().replace("anyType{}", ""));
                    mListObservationInfirmier.add(model);
                }

            }


        } catch (Exception e) {
           ErrorLogger.log(e);

        }
        return mListObservationInfirmier;
    }
    //endregion

    //region getdocumentById
    public static ArrayList<CompteRendu> getdocumentById(String id) {

        ArrayList<CompteRendu> compteRenduArrayList = new ArrayList<>();


        // id goes out under the same name. Each reply child gives one CompteRendu holding the
        // compteRendu text.
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "getdocumentById", "id", id);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    CompteRendu compteRendu = new CompteRendu();
                    compteRendu.setcompteRendu(item.getProperty("compteRendu").toString());
                    // observ is set to the requested id, not to anything in the reply, so every
                    // CompteRendu from one call carries the same observ.
                    compteRendu.setobserv(id);
                    compteRenduArrayList.add(compteRendu);
                }

            }


        } catch (Exception e) {
            ErrorLogger.log(e);

        }
        return compteRenduArrayList;

    }
    //endregion

    //region getListLExamenUtilise
    public static ArrayList<ExamLabo> GetListLExamenUtilise(String numdoss, String param, String codeMed) {

        ArrayList<ExamLabo> ExamLaboList = new ArrayList<>();


        // The wire names differ from the Java names: numdoss is sent as p, param as nature, and
        // codeMed as param.
        SoapObject listLExamenUtilise = SoapHelper.buildRequest(NAMESPACE, "GetListLExamenUtilise", "p", numdoss);
        listLExamenUtilise.addProperty("nature", param);
        listLExamenUtilise.addProperty("param", codeMed);

        MessageLog.MessageDebug(new Exception().getStackTrace(),listLExamenUtilise.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = listLExamenUtilise;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    ExamLabo examLabo = new ExamLabo();

                    // Each ExamLabo takes codexam from codeExamen, desexam from examen, plus idres
                    // and nature, all through getProperty.
                    examLabo.setCodexam(getProperty(item, "codeExamen".replace("anyType{}", "")));
                    examLabo.setDesexam(getProperty(item, "examen".replace("anyType{}", "")));
                    examLabo.setIdres(getProperty(item, "idres".replace("anyType{}", "")));
                    examLabo.setNature(getProperty(item, "nature".replace("anyType{}", "")));
                    ExamLaboList.add(examLabo);
                }


            }


        } catch (Exception e) {
          ErrorLogger.log(e);

        }

        return ExamLaboList;

    }
    //endregion

    //region GetDetPlanLaboByCodPanAndParam
    public static ArrayList<ExamLabo> GetDetPlanLaboByCodPanAndParam(String code, String nature, String param) {

        ArrayList<ExamLabo> ExamLaboList = new ArrayList<>();


        // code, nature and param are sent under their own names. The mapping matches
        // GetListLExamenUtilise, reading codeExamen, examen, idres and nature.
        SoapObject detPlanLaboRequest = SoapHelper.buildRequest(NAMESPACE, "GetDetPlanLaboByCodPanAndParam", "code", code);
        detPlanLaboRequest.addProperty("nature", nature);
        detPlanLaboRequest.addProperty("param", param);

        MessageLog.MessageDebug(new Exception().getStackTrace(),detPlanLaboRequest.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = detPlanLaboRequest;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    ExamLabo examLabo = new ExamLabo();

                    examLabo.setCodexam(getProperty(item, "codeExamen".replace("anyType{}", "")));
                    examLabo.setDesexam(getProperty(item, "examen".replace("anyType{}", "")));
                    examLabo.setIdres(getProperty(item, "idres".replace("anyType{}", "")));
                    examLabo.setNature(getProperty(item, "nature"));
                    ExamLaboList.add(examLabo);
                }


            }


        } catch (Exception e) {
          ErrorLogger.log(e);

        }

        return ExamLaboList;

    }
    //endregion

    //region AutrePharmacieEtage
    public static ArrayList<Pharmacie> autrePharmacieEtage() {

        ArrayList<Pharmacie> pharmacieList = new ArrayList<>();


        // No arguments are sent. The reply lists pharmacies, each read by position.
        SoapObject autrePharmacieRequest = new SoapObject(NAMESPACE, "AutrePharmacieEtage");


        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = autrePharmacieRequest;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    Pharmacie pharmacie = new Pharmacie();

                    SoapObject item = (SoapObject) response.getProperty(i);

                    // Fields are read by position, not by name: the first child is taken as the
                    // department code, the second as the label and the third as the pharmacy code.
                    // A child with fewer than three properties throws, ending the loop.
                    pharmacie.setCodeDep(item.getProperty(0).toString().replace("anyType{}", ""));
                    pharmacie.setLibelle(item.getProperty(1).toString().replace("anyType{}", ""));
                    pharmacie.setCodePhar(item.getProperty(2).toString().replace("anyType{}", ""));
                    // Every pharmacy in this list is tagged APE, which tells these entries apart
                    // from the PC tag set by pharmacieDispo.
                    pharmacie.setTypePhar("APE");
                    pharmacieList.add(pharmacie);
                }


            }


        } catch (Exception e) {
          ErrorLogger.log(e);

        }
        // The finished list is logged through MessageError whether or not the call succeeded, so
        // every call writes an error-level line.
        MessageLog.MessageError(new Exception().getStackTrace(), pharmacieList.toString());

        return pharmacieList;

    }
    //endregion

    //region PharmacieDispo
    public static Pharmacie pharmacieDispo(String etage) {


        // Sends etage and reads one pharmacy straight from the top level of the reply, not from
        // child objects as the list methods do.
        SoapObject pharmacieDispo = new SoapObject(NAMESPACE, "PharmacieDispo");

        Log.d("etage ", "pharmacieDispo: "+etage);

        pharmacieDispo.addProperty("etage", etage);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = pharmacieDispo;

        // Created before the call, so a fault or an exception still returns a Pharmacie, with its
        // fields left at the class defaults.
        Pharmacie pharmacie = new Pharmacie();

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

                // Positions 0, 1 and 2 are taken as department code, label and pharmacy code,
                // without stripping anyType{}. A reply with two properties sets the first two
                // fields and then throws, so the returned object can be partly filled.
                pharmacie.setCodeDep(response.getProperty(0).toString());
                pharmacie.setLibelle(response.getProperty(1).toString());
                pharmacie.setCodePhar(response.getProperty(2).toString());
                pharmacie.setTypePhar("PC");

            }


        } catch (Exception e) {
          ErrorLogger.log(e);

        }
        return pharmacie;

    }
    //endregion

    //region CreateObservationInfirmier
    public static Boolean createObservationInfirmier(ObservationInfirmierModel d) {

        Boolean result = false;
        SoapObject request = new SoapObject(NAMESPACE, "createObservationInfirmier");



        PropertyInfo observationPI = new PropertyInfo();

        // The model goes out as arg0. The mapping below names its class as
        // ObservationInfirmierModel in NAMESPACE.
        observationPI.name = "arg0";//input parameter name
        observationPI.value = d;//input parameter value
        observationPI.type = d.getClass();
        request.addProperty(observationPI);

        // Logged at info level with a req prefix, as the pharmacy orders are.
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.addMapping(NAMESPACE, "ObservationInfirmierModel",  ObservationInfirmierModel.class, null);

        try {
            // Like AjoutEvenement, this sends a quoted SOAP action built by getSoapAction.
            androidHttpTransportMES.call(getSoapAction("createObservationInfirmier"), envelope, TokenManager.getHeaderToken());


            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));


                String prop = response.getProperty("return").toString();


                // Only true, in any case, counts as success. Any other return text gives false,
                // and a missing return escapes the catches below to the caller.
                if (prop.equalsIgnoreCase("true")) {
                    result = true;


                } else {
                    result = false;
                }

            }
        } catch (NumberFormatException e) {

            ErrorLogger.log(e);
        } catch (IOException e) {

            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {

           ErrorLogger.log(e);
        }

        return result;
    }
    //endregion

    //region getPlanificationTacheInfirmierByNumDossAndType
    public static ArrayList<Consigne> getPlanificationTacheInfirmierByNumDossAndType(String numdoss, String CodeCli) {

        ArrayList<Consigne> ConsigneListe = new ArrayList<>();


        // numdoss goes out as numDoss.
        SoapObject getPlanificationTacheInfirmierByNumDossAndType = SoapHelper.buildRequest(NAMESPACE, "getPlanificationTacheInfirmierByNumDossAndType", "numDoss", numdoss);

        // "type" and "etat" are both passed as "all" to SoapHelper.buildEnvelope. bodyOut is then
        // set again, so the request built on the line above is the body sent.
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(getPlanificationTacheInfirmierByNumDossAndType, "type", "all", "etat", "all");
        envelope.bodyOut = getPlanificationTacheInfirmierByNumDossAndType;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                for (int i = 0; i < response.getPropertyCount(); i++) {
                    // Each item is mapped inside its own try, so a bad item is skipped and the
                    // loop goes on. With items A, B and C where B lacks details, the list holds A
                    // and C.
                    try {
                        SoapObject item = (SoapObject) response.getProperty(i);
                        Consigne consigne = new Consigne();

                        consigne.setCodeExamen(item.getProperty("codeExamen").toString().replace("anyType{}", ""));
                        consigne.setCodeMedecin(item.getProperty("codeMedecin").toString().replace("anyType{}", ""));
                        consigne.setDate(item.getProperty("date").toString().replace("anyType{}", ""));
                        consigne.setDateDelete(item.getProperty("dateDelete").toString().replace("anyType{}", ""));
                        consigne.setDateRealisation(item.getProperty("dateRealisation").toString().replace("anyType{}", ""));
                        consigne.setDatetache(item.getProperty("datetache").toString().replace("anyType{}", ""));
                        consigne.setDetails(item.getProperty("details").toString().replace("anyType{}", ""));
                        // etat has a nested try: a missing etat leaves the Consigne's etat unset,
                        // but the item is still added.
                        try {
                            consigne.setEtat(item.getProperty("etat").toString().replace("anyType{}", ""));
                        }catch (Exception ex)
                        {
                                ex.printStackTrace();
                        }
                        consigne.setHeurtache(item.getProperty("heurtache").toString().replace("anyType{}", ""));
                        consigne.setId(item.getProperty("id").toString().replace("anyType{}", ""));
                        consigne.setListCode(item.getProperty("listCode").toString().replace("anyType{}", ""));
                        consigne.setNumeroDossier(item.getProperty("numeroDossier").toString().replace("anyType{}", ""));
                        consigne.setObservation(item.getProperty("observation").toString().replace("anyType{}", ""));
                        consigne.setType(item.getProperty("type").toString().replace("anyType{}", ""));
                        consigne.setUserCreate(item.getProperty("userCreate").toString().replace("anyType{}", ""));
                        consigne.setUserDelete(item.getProperty("userDelete").toString().replace("anyType{}", ""));
                        consigne.setUserRealise(item.getProperty("userRealise").toString().replace("anyType{}", ""));
                        // CodeCli is not sent. It is set on every Consigne from this call.
                        consigne.setCodCli(CodeCli);
                        ConsigneListe.add(consigne);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }

            }


        } catch (Exception e) {
           ErrorLogger.log(e);

        }
        return ConsigneListe;

    }
    //endregion

    //region UpdatePlanificationTacheInfirmier
    public static Boolean UpdatePlanificationTacheInfirmier( String id, String etat, String details,String user) {

        Boolean result = false;

        // id goes out as id, followed by etat, detail (from details) and user, in that order.
        SoapObject updateTacheRequest = SoapHelper.buildRequest(NAMESPACE, "UpdatePlanificationTacheInfirmier", "id", id);
        updateTacheRequest.addProperty("etat", etat);
        updateTacheRequest.addProperty("detail", details);
        updateTacheRequest.addProperty("user", user);

        MessageLog.MessageDebug(new Exception().getStackTrace(),updateTacheRequest.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = updateTacheRequest;
        try {
            androidHttpTransportMES.call("", envelope,TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

                // Boolean.valueOf accepts true in any case. Any other text gives false, and a
                // missing return throws into the catch, which also leaves false.
                result = Boolean.valueOf(response.getProperty("return").toString());

            }
        } catch (Exception e) {
            ErrorLogger.log(e);

        }
        return result;
    }
    //endregion

    //region ajoutCommandePharmacieCentrale
    public static String ajoutCommandePharmacieCentrale(String numdoss, List<Listcodelibelleqte> listcodelibelleqte,
                                                        String etage, String user, String dateFeuille, String codeMed) {

        // Starts as echec. After a normal reply it holds the server's return text as is, and a
        // fault or an I/O or parse error leaves echec.
        String result = "echec";

        SoapObject ajoutCommandePharmacieCentrale = SoapHelper.buildRequest(NAMESPACE, "ajoutCommandePharmacieCentrale", "numdoss", numdoss);
        ajoutCommandePharmacieCentrale.addProperty("etage", etage);
        ajoutCommandePharmacieCentrale.addProperty("user", user);
        ajoutCommandePharmacieCentrale.addProperty("dateFeuille", dateFeuille);
        ajoutCommandePharmacieCentrale.addProperty("codMed", codeMed);


        // Each line item becomes a repeated mvtst element, in list order, with Listcodelibelleqte
        // mapped on the envelope. An empty list sends only the header fields.
        for (int i = 0; i < listcodelibelleqte.size() ; i++) {
            PropertyInfo mvt = new PropertyInfo();

            mvt.name = "mvtst";//input parameter name
            mvt.value = listcodelibelleqte.get(i);//input parameter value
            mvt.type = listcodelibelleqte.getClass();
            ajoutCommandePharmacieCentrale.addProperty(mvt);

        }
        MessageLog.MessageInfo(new Exception().getStackTrace(),"req "+ ajoutCommandePharmacieCentrale.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = ajoutCommandePharmacieCentrale;
        envelope.addMapping(NAMESPACE, "Listcodelibelleqte",  Listcodelibelleqte.class, null);

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                // Only NumberFormatException, IOException and XmlPullParserException are caught,
                // so a missing return element or a failed cast reaches the caller as a runtime
                // exception.
                result= response.getProperty("return").toString();

            }
        } catch (NumberFormatException e) {

            ErrorLogger.log(e);
        } catch (IOException e) {

            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {

           ErrorLogger.log(e);
        }

        return result;
    }
    //endregion

    //region ajoutCommandePharmacieReserve
    public static String ajoutCommandePharmacieReserve(String numdoss, List<Listcodelibelleqte> listcodelibelleqte,
                                                       String etage, String user, String dateFeuille, String codeMed) {

        String result = "echec";

        // Same request shape as ajoutCommandePharmacieCentrale: numdoss, etage, user, dateFeuille,
        // codMed and the mvtst items. Only the operation name differs.
        SoapObject ajoutCommandePharmacieReserve = SoapHelper.buildRequest(NAMESPACE, "ajoutCommandePharmacieReserve", "numdoss", numdoss);
        ajoutCommandePharmacieReserve.addProperty("etage", etage);
        ajoutCommandePharmacieReserve.addProperty("user", user);
        ajoutCommandePharmacieReserve.addProperty("dateFeuille", dateFeuille);
        ajoutCommandePharmacieReserve.addProperty("codMed", codeMed);


        for (int i = 0; i < listcodelibelleqte.size() ; i++) {
            PropertyInfo mvt = new PropertyInfo();

            mvt.name = "mvtst";//input parameter name
            mvt.value = listcodelibelleqte.get(i);//input parameter value
            mvt.type = listcodelibelleqte.getClass();
            ajoutCommandePharmacieReserve.addProperty(mvt);

        }
        MessageLog.MessageInfo(new Exception().getStackTrace(),"req "+ ajoutCommandePharmacieReserve.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = ajoutCommandePharmacieReserve;
        envelope.addMapping(NAMESPACE, "Listcodelibelleqte",  Listcodelibelleqte.class, null);

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                // As with the central order, the raw return text is handed back, and only the
                // three checked exceptions are caught.
                result= response.getProperty("return").toString();

            }
        } catch (NumberFormatException e) {

            ErrorLogger.log(e);
        } catch (IOException e) {

            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {

           ErrorLogger.log(e);
        }

        return result;
    }
    //endregion

    //region ajoutCommandePharmacieNuit
    public static String ajoutCommandePharmacieNuit(String numdoss, List<Listcodelibelleqte> listcodelibelleqte,
                                                    String etage, String user, String dateFeuille, String codeMed) {

        String result = "echec";

        // Same request shape and result handling as the central and reserve orders, sent to
        // ajoutCommandePharmacieNuit.
        SoapObject ajoutCommandePharmacieNuit = SoapHelper.buildRequest(NAMESPACE, "ajoutCommandePharmacieNuit", "numdoss", numdoss);
        ajoutCommandePharmacieNuit.addProperty("etage", etage);
        ajoutCommandePharmacieNuit.addProperty("user", user);
        ajoutCommandePharmacieNuit.addProperty("dateFeuille", dateFeuille);
        ajoutCommandePharmacieNuit.addProperty("codMed", codeMed);


        for (int i = 0; i < listcodelibelleqte.size() ; i++) {
            PropertyInfo mvt = new PropertyInfo();

            mvt.name = "mvtst";//input parameter name
            mvt.value = listcodelibelleqte.get(i);//input parameter value
            mvt.type = listcodelibelleqte.getClass();
            ajoutCommandePharmacieNuit.addProperty(mvt);

        }
        MessageLog.MessageInfo(new Exception().getStackTrace(),"req "+ ajoutCommandePharmacieNuit.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = ajoutCommandePharmacieNuit;
        envelope.addMapping(NAMESPACE, "Listcodelibelleqte",  Listcodelibelleqte.class, null);

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                result= response.getProperty("return").toString();

            }
        } catch (NumberFormatException e) {

            ErrorLogger.log(e);
        } catch (IOException e) {

            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {

           ErrorLogger.log(e);
        }

        return result;
    }
    //endregion

    //region ajoutCommandePharmacieExterne
    public static String ajoutCommandePharmacieExterne(String codePharmacie, List<Listcodelibelleqte> listcodelibelleqte,
                                                       String etage, String user, String dateFeuille, String codeMed, Boolean feuille) {

        String result = "echec";

        // The first argument is a pharmacy code sent under c, not a dossier number, and a nuit
        // flag is added after codMed.
        SoapObject ajoutCommandePharmacieExterne = SoapHelper.buildRequest(NAMESPACE, "ajoutCommandePharmacieExterne", "c", codePharmacie);
        ajoutCommandePharmacieExterne.addProperty("etage", etage);
        ajoutCommandePharmacieExterne.addProperty("user", user);
        ajoutCommandePharmacieExterne.addProperty("dateFeuille", dateFeuille);
        ajoutCommandePharmacieExterne.addProperty("codMed", codeMed);
        // feuille becomes the text true or false through toString, so it must not be null. A null
        // feuille throws before the request is sent, outside any catch.
        ajoutCommandePharmacieExterne.addProperty("nuit", feuille.toString());

        for (int i = 0; i < listcodelibelleqte.size() ; i++) {
            PropertyInfo mvt = new PropertyInfo();

            mvt.name = "mvtst";//input parameter name
            mvt.value = listcodelibelleqte.get(i);//input parameter value
            mvt.type = listcodelibelleqte.getClass();
            ajoutCommandePharmacieExterne.addProperty(mvt);

        }
        MessageLog.MessageInfo(new Exception().getStackTrace(),"req "+ ajoutCommandePharmacieExterne.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = ajoutCommandePharmacieExterne;
        envelope.addMapping(NAMESPACE, "Listcodelibelleqte",  Listcodelibelleqte.class, null);

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                result= response.getProperty("return").toString();

            }
        } catch (NumberFormatException e) {

            ErrorLogger.log(e);
        } catch (IOException e) {

            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {

           ErrorLogger.log(e);
        }

        return result;
    }
    //endregion

    //region ajoutCommandePharmacieStupefiant
    public static String ajoutCommandePharmacieStupefiant(String codePharmacie, List<Listcodelibelleqte> listcodelibelleqte,
                                                          String etage, String user, String dateFeuille, String codeMed) {

        String result = "echec";

        // Sends the pharmacy code as c, like the external order, but without the nuit flag.
        SoapObject ajoutCommandePharmacieStupefiant = SoapHelper.buildRequest(NAMESPACE, "ajoutCommandePharmacieStupefiant", "c", codePharmacie);
        ajoutCommandePharmacieStupefiant.addProperty("etage", etage);
        ajoutCommandePharmacieStupefiant.addProperty("user", user);
        ajoutCommandePharmacieStupefiant.addProperty("dateFeuille", dateFeuille);
        ajoutCommandePharmacieStupefiant.addProperty("codMed", codeMed);

        for (int i = 0; i < listcodelibelleqte.size() ; i++) {
            PropertyInfo mvt = new PropertyInfo();

            mvt.name = "mvtst";//input parameter name
            mvt.value = listcodelibelleqte.get(i);//input parameter value
            mvt.type = listcodelibelleqte.getClass();
            ajoutCommandePharmacieStupefiant.addProperty(mvt);

        }
        MessageLog.MessageInfo(new Exception().getStackTrace(),"req "+ ajoutCommandePharmacieStupefiant.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = ajoutCommandePharmacieStupefiant;
        envelope.addMapping(NAMESPACE, "Listcodelibelleqte",  Listcodelibelleqte.class, null);

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));

                result= response.getProperty("return").toString();

            }
        } catch (NumberFormatException e) {

            ErrorLogger.log(e);
        } catch (IOException e) {

            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {

           ErrorLogger.log(e);
        }

        return result;
    }
    //endregion

    //region listeCommandePharmaciePrescrit
    public static ArrayList<CommandePHweb> listeCommandePharmaciePrescrit(String numdoss, String datedebut) {

        ArrayList<CommandePHweb> mListePharmacieList = new ArrayList<>();


        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "ListeCommandePharmaciePrescrit", "numdoss", numdoss);
        // datedebut is sent under the name datefeuille.
        request.addProperty("datefeuille", datedebut);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);
            } else {

                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    CommandePHweb commande = new CommandePHweb();
                    SoapObject item = (SoapObject) response.getProperty(i);

                    // All eleven fields are required: each is read with the raw getProperty, and
                    // one missing element ends the loop with the orders read so far.
                    commande.setId(item.getProperty("id").toString().replace("anyType{}", ""));
                    commande.setDesart(item.getProperty("desart").toString().replace("anyType{}", ""));
                    commande.setDateCommande(item.getProperty("dateCommande").toString().replace("anyType{}", ""));
                    commande.setNumbon(item.getProperty("numbon").toString().replace("anyType{}", ""));
                    commande.setNumPrescription(item.getProperty("numPrescription").toString().replace("anyType{}", ""));
                    commande.setCodeMedicament(item.getProperty("codeMedicament").toString().replace("anyType{}", ""));
                    commande.setQte(item.getProperty("qte").toString().replace("anyType{}", ""));
                    commande.setNomMed(item.getProperty("nomMed").toString().replace("anyType{}", ""));
                    commande.setUtilis(item.getProperty("utilis").toString().replace("anyType{}", ""));
                    commande.setDate(item.getProperty("date").toString().replace("anyType{}", ""));
                    commande.setNumdoss(item.getProperty("numdoss").toString().replace("anyType{}", ""));

                    mListePharmacieList.add(commande);
                }


            }


        } catch (Exception e) {

            ErrorLogger.log(e);
        }

        return mListePharmacieList;
    }
    //endregion

    //region ListeNatureRadio
    public static ArrayList<NatureRadio> ListeNatureRadio() {

        ArrayList<NatureRadio> NatureRadioList = new ArrayList<>();


        // No arguments are sent. Each reply child gives a code, designation and type, all through
        // getProperty.
        SoapObject AllNatureRadio = new SoapObject(NAMESPACE, "ListeNatureRadio");


        MessageLog.MessageDebug(new Exception().getStackTrace(), AllNatureRadio.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = AllNatureRadio;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    NatureRadio natureRadio = new NatureRadio();

                    natureRadio.setCode(getProperty(item, "code"));
                    natureRadio.setDesignation(getProperty(item, "designation"));
                    natureRadio.setType(getProperty(item, "type"));

                    NatureRadioList.add(natureRadio);
                }

            }


        } catch (Exception e) {
           ErrorLogger.log(e);

        }

        return NatureRadioList;

    }
    //endregion

    //region GetListNonAccorderByCodMedFromVue
    public static ArrayList<DemandeAccord> GetListNonAccorderByCodMedFromVue(String CodeMed) {

        ArrayList<DemandeAccord> DemandeAccordList = new ArrayList<>();


        // CodeMed goes out as CodMed.
        SoapObject ListeAccordDemande = SoapHelper.buildRequest(NAMESPACE, "GetListNonAccorderByCodMedFromVue", "CodMed", CodeMed);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = ListeAccordDemande;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);
            } else {

                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    DemandeAccord accord = new DemandeAccord();

                    // Only numdoss is stripped of anyType{}. The other six fields keep the raw
                    // text, and a missing one ends the loop.
                    accord.setCode(item.getProperty("code").toString());
                    accord.setCodeMedecin(item.getProperty("codeMedecin").toString());
                    accord.setDesignation(item.getProperty("designation").toString());
                    accord.setNumdoss(item.getProperty("numdoss").toString().replace("anyType{}", ""));
                    accord.setObservation(item.getProperty("observation").toString());
                    accord.setType(item.getProperty("type").toString());
                    accord.setUserCreate(item.getProperty("userCreate").toString());
                    // Every request returned here starts with accordVerbal false. The reply is not
                    // read for it.
                    accord.setAccordVerbal(false);

                    DemandeAccordList.add(accord);
                }


            }


        } catch (Exception e) {
           ErrorLogger.log(e);

        }

        return DemandeAccordList;

    }
    //endregion

    //region GetExamRadioByFamil
    public static ArrayList<ExamRad> GetExamRadioByFamil(String user, String param, String arg2) {

        ArrayList<ExamRad> ExamRadList = new ArrayList<>();


        // user, param and arg2 are sent as user, nature and param. The mapping is the same as in
        // GetFavorisMedRad.
        SoapObject GetExamRadioByFamil = SoapHelper.buildRequest(NAMESPACE, "GetExamRadioByFamil", "user", user);
        GetExamRadioByFamil.addProperty("nature", param);
        GetExamRadioByFamil.addProperty("param", arg2);

        MessageLog.MessageDebug(new Exception().getStackTrace(),GetExamRadioByFamil.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = GetExamRadioByFamil;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);
            } else {

                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    ExamRad examRad = new ExamRad();

                    examRad.setActif(Boolean.valueOf(getProperty(item,"actif")));
                    examRad.setCodexam(getProperty(item,"codexam"));
                    examRad.setCoeff(getProperty(item,"coeff"));
                    examRad.setDesexam(getProperty(item,"desexam"));
                    examRad.setFamexam(getProperty(item,"famexam"));
                    examRad.setFavoris(Boolean.valueOf(getProperty(item,"favoris")));
                    examRad.setNature(getProperty(item,"nature"));
                    examRad.setPrixhon(getProperty(item,"prixhon"));
                    examRad.setTotal(getProperty(item,"total"));

                    ExamRadList.add(examRad);
                }


            }


        } catch (Exception e) {
           ErrorLogger.log(e);

        }

        return ExamRadList;

    }
    //endregion

    //region getAllMotifHospitalisationByNumDoss
    public static ArrayList<MotifHospitalisation> getAllMotifHospitalisationByNumDoss(String numdoss) {

        ArrayList<MotifHospitalisation> motifHospitalisationArrayList = new ArrayList<>();


        // numdoss goes out as numDoss. Each record has sixteen required fields, so one missing
        // element stops the loop.
        SoapObject GetAllMotifHospitalisationByNumDoss = SoapHelper.buildRequest(NAMESPACE, "GetAllMotifHospitalisationByNumDoss", "numDoss", numdoss);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = GetAllMotifHospitalisationByNumDoss;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    MotifHospitalisation motif = new MotifHospitalisation();

                    motif.setConclusion(item.getProperty("conclusion").toString().replace("anyType{}", ""));
                    motif.setdateRdv(item.getProperty("dateRdv").toString().replace("anyType{}", ""));
                    motif.setdateSortie(item.getProperty("dateSortie").toString().replace("anyType{}", ""));
                    motif.setgroupeSang(item.getProperty("groupeSang").toString().replace("anyType{}", ""));
                    motif.setheureRdv(item.getProperty("heureRdv").toString().replace("anyType{}", ""));
                    motif.setheureSortie(item.getProperty("heureSortie").toString().replace("anyType{}", ""));
                    motif.sethistoiremaladie(item.getProperty("histoiremaladie").toString().replace("anyType{}", ""));
                    motif.setMotifhospitalisation(item.getProperty("motifhospitalisation").toString().replace("anyType{}", ""));
                    motif.setNumdoss(item.getProperty("numdoss").toString().replace("anyType{}", ""));
                    motif.setObservationSejour(item.getProperty("observationSejour").toString().replace("anyType{}", ""));
                    motif.setPoid(item.getProperty("poid").toString().replace("anyType{}", ""));
                    motif.setTaille(item.getProperty("taille").toString().replace("anyType{}", ""));
                    motif.setTraitementHabituelle(item.getProperty("traitementHabituelle").toString().replace("anyType{}", ""));
                    motif.setTraitementSejour(item.getProperty("traitementSejour").toString().replace("anyType{}", ""));
                    motif.setTraitementSortie(item.getProperty("traitementSortie").toString().replace("anyType{}", ""));
                    motif.setUtilisateurMotif(item.getProperty("utilisateurMotif").toString().replace("anyType{}", ""));

                    motifHospitalisationArrayList.add(motif);
                }


            }


        } catch (Exception e) {
           ErrorLogger.log(e);

        }

        return motifHospitalisationArrayList;

    }
    //endregion

    //region getListBlocOfUser
    public static ArrayList<BlocP> getListBlocOfUser() {

        ArrayList<BlocP> blocPArrayList = new ArrayList<>();


        // Calls the GetBloc operation with no arguments. No argument in the request names a user.
        SoapObject request = new SoapObject(NAMESPACE, "GetBloc");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = request;

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    BlocP bloc = new BlocP();

                    // Four flags go through Boolean.valueOf, so a missing flag, read as "" by
                    // getProperty, becomes false. The other five fields stay as text.
                    bloc.setBlocageAnesthesie(Boolean.valueOf(getProperty(item,"blocageAnesthesie".replace("anyType{}", ""))));
                    bloc.setBlocageSterilisation(Boolean.valueOf(getProperty(item,"blocageSterilisation".replace("anyType{}", ""))));
                    bloc.setCodBloc(getProperty(item,"codBloc".replace("anyType{}", "")));
                    bloc.setLibBloc(getProperty(item,"libBloc".replace("anyType{}", "")));
                    bloc.setNumIntv(getProperty(item,"numIntv".replace("anyType{}", "")));
                    bloc.setPa1(getProperty(item,"pa1".replace("anyType{}", "")));
                    bloc.setPa2(getProperty(item,"pa2".replace("anyType{}", "")));
                    bloc.setPrestationAuto(Boolean.valueOf(getProperty(item,"prestationAuto".replace("anyType{}", ""))));
                    bloc.setVisible(Boolean.valueOf(getProperty(item,"visible".replace("anyType{}", ""))));
                    blocPArrayList.add(bloc);
                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return blocPArrayList;
    }
    //endregion

    //region getListIntervenantbyType
    public static ArrayList<Intervenant> getListIntervenantbyType(String typeInterv) {

        ArrayList<Intervenant> intervenantArrayList = new ArrayList<>();


        // typeInterv goes out as arg0 to the IntervenantbyType operation.
        SoapObject IntervenantbyTyperequest = SoapHelper.buildRequest(NAMESPACE, "IntervenantbyType", "arg0", typeInterv);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = IntervenantbyTyperequest;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    Intervenant intervenant = new Intervenant();
                    // All eight fields are read raw, including actif, which stays text. A missing
                    // one ends the loop.
                    intervenant.setCodInterv(item.getProperty("codInterv").toString());
                    intervenant.setActif(item.getProperty("actif").toString());
                    intervenant.setCodIntervAffect(item.getProperty("codIntervAffect").toString());
                    intervenant.setDesInterv(item.getProperty("desInterv").toString());
                    intervenant.setMatricule(item.getProperty("matricule").toString());
                    intervenant.setPayementEquipe(item.getProperty("payementEquipe").toString());
                    intervenant.setTypInterv(item.getProperty("typInterv").toString());
                    intervenant.setUserName(item.getProperty("userName").toString());

                    intervenantArrayList.add(intervenant);
                }

            }


        } catch (Exception e) {
          ErrorLogger.log(e);

        }

        return intervenantArrayList;

    }
    //endregion

    //region getListaExamLaboByNatureLikeParam
    public static ArrayList<ExamLabo> getListaExamLaboByNatureLikeParam(String nature, String param) {

        ArrayList<ExamLabo> LaboArrayList = new ArrayList<>();


        // nature and param are sent under their own names. Each child is mapped like the other
        // ExamLabo lists.
        SoapObject ListaExamLaborequest = SoapHelper.buildRequest(NAMESPACE, "getListaExamLaboByNatureLikeParam", "nature", nature);
        ListaExamLaborequest.addProperty("param", param);

        MessageLog.MessageDebug(new Exception().getStackTrace(),ListaExamLaborequest.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = ListaExamLaborequest;


        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    ExamLabo examLabo = new ExamLabo();

                    examLabo.setCodexam(getProperty(item, "codeExamen".replace("anyType{}", "")));
                    examLabo.setDesexam(getProperty(item, "examen".replace("anyType{}", "")));
                    examLabo.setIdres(getProperty(item, "idres".replace("anyType{}", "")));
                    examLabo.setNature(getProperty(item, "nature".replace("anyType{}", "")));
                    LaboArrayList.add(examLabo);
                }


            }


        } catch (Exception e) {
           ErrorLogger.log(e);

        }

        return LaboArrayList;

    }
    //endregion

    //region GetListCentreExplo
    public static ArrayList<CentreExploration> GetListCentreExplo() {
        ArrayList<CentreExploration> centreList = new ArrayList<>();
        // No arguments are sent. All eight fields of each centre go through getProperty.
        SoapObject request = new SoapObject(NAMESPACE, "GetListCentreExplo");
        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = request;

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());


            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),error);
            } else {
                SoapObject data = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(data));
                for (int i = 0; i < data.getPropertyCount(); ++i) {
                    CentreExploration exploration = new CentreExploration();

                    SoapObject item = (SoapObject) data.getProperty(i);


                    exploration.setCentre(getProperty(item,"centre"));
                    exploration.setChampCodeExam(getProperty(item,"champCodeExam"));
                    exploration.setChampDesExam(getProperty(item,"champDesExam"));
                    exploration.setCod(getProperty(item,"cod"));
                    exploration.setCodeFamille(getProperty(item,"codeFamille"));
                    exploration.setCond(getProperty(item,"cond"));
                    exploration.setDes(getProperty(item,"des"));
                    exploration.settExam(getProperty(item,"tExam"));

                    centreList.add(exploration);

                }

            }
        } catch (Exception e) {
           ErrorLogger.log(e);
        }

        return centreList;
    }
    //endregion

    //region getlistExamExplo
    public static ArrayList<ExamenExploration> getlistExamExplo() {
        ArrayList<ExamenExploration> explorationList = new ArrayList<>();
        // All four arguments are fixed literals, not caller input: TExam is examexplo, CodExam is
        // codexam, DesEaxm is desexam, and param is empty. Every call therefore sends the same
        // request.
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "getlistExamExplo", "TExam", "examexplo");
        request.addProperty("CodExam", "codexam");
        request.addProperty("DesEaxm", "desexam");
        request.addProperty("param", "");

        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    ExamenExploration exploration = new ExamenExploration();
                    SoapObject item = (SoapObject) response.getProperty(i);

                    exploration.setCodexam(getProperty(item,"codexam"));
                    exploration.setDesexam(getProperty(item,"desexam"));
                    exploration.setFamexam(getProperty(item,"famexam"));
                    exploration.setNat(getProperty(item,"nat"));
                    exploration.setUserCreation(getProperty(item,"userCreation"));
                    exploration.setUserModif(getProperty(item,"userModif"));

                    explorationList.add(exploration);
                }

            }


        } catch (Exception e) {
          ErrorLogger.log(e);

        }
        return explorationList;
    }
    //endregion

    //region getlistirm
    public static ArrayList<ExamRad> getlistirm() {
        ArrayList<ExamRad> ExamRadioArrayList = new ArrayList<>();
        // No arguments are sent. Each child is mapped into an ExamRad the same way as in
        // GetFavorisMedRad.
        SoapObject request = new SoapObject(NAMESPACE, "getlistirm");

        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);

            } else {

                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));
                for (int i = 0; i < response.getPropertyCount(); i++) {

                    SoapObject item = (SoapObject) response.getProperty(i);
                    ExamRad examRad = new ExamRad();

                    examRad.setActif(Boolean.valueOf(getProperty(item,"actif")));
                    examRad.setCodexam(getProperty(item,"codexam"));
                    examRad.setCoeff(getProperty(item,"coeff"));
                    examRad.setDesexam(getProperty(item,"desexam"));
                    examRad.setFamexam(getProperty(item,"famexam"));
                    examRad.setFavoris(Boolean.valueOf(getProperty(item,"favoris")));
                    examRad.setNature(getProperty(item,"nature"));
                    examRad.setPrixhon(getProperty(item,"prixhon"));
                    examRad.setTotal(getProperty(item,"total"));

                    ExamRadioArrayList.add(examRad);
                }


            }


        } catch (Exception e) {
          ErrorLogger.log(e);

        }
        return ExamRadioArrayList;
    }
    //endregion

    //region GetMaquetteByNature
    public static ArrayList<ExamLabo> GetMaquetteByNature(String nature, String param) {
        ArrayList<ExamLabo> LaboItem = new ArrayList<>();

        // nature and param go out under their own names. Each child maps to an ExamLabo through
        // getProperty.
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "GetMaquetteByNature", "nature", nature);
        request.addProperty("param", param);


        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = request;

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());


            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(),error);
            } else {
                SoapObject data = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(data));
                for (int i = 0; i < data.getPropertyCount(); ++i) {

                    SoapObject item = (SoapObject) data.getProperty(i);
                    ExamLabo examLabo = new ExamLabo();

                    examLabo.setCodexam(getProperty(item, "codeExamen".replace("anyType{}", "")));
                    examLabo.setDesexam(getProperty(item, "examen".replace("anyType{}", "")));
                    examLabo.setIdres(getProperty(item, "idres".replace("anyType{}", "")));
                    examLabo.setNature(getProperty(item, "nature".replace("anyType{}", "")));
                    LaboItem.add(examLabo);


                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }

        return LaboItem;
    }
    //endregion

    //region updateAccordRadio
    public static Boolean updateAccordRadio(List<String> codes, String userName) {

        // Starts true and is set to false on a fault or any exception, so a failure shows in the
        // result. A normal reply gives true only when return is exactly true.
        Boolean success = true;

        SoapObject updateAccordRadioRequest = new SoapObject(NAMESPACE, "updateAccordRadio");

        // Each code becomes a repeated listAccordRadio element in list order. An empty list sends
        // only arg1.
        for (int i = 0; i < codes.size() ; i++) {
            PropertyInfo mvt = new PropertyInfo();

            mvt.name = "listAccordRadio";//input parameter name
            mvt.value = codes.get(i);//input parameter value
            mvt.type = codes.getClass();
            updateAccordRadioRequest.addProperty(mvt);

        }

        // userName is added after all the codes, so its element always follows the list in the
        // request.
        updateAccordRadioRequest.addProperty("arg1", userName);


        MessageLog.MessageDebug(new Exception().getStackTrace(),updateAccordRadioRequest.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = updateAccordRadioRequest;

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);
                success = false;

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

                // equals is case sensitive: TRUE gives false here, while AjoutEvenement would
                // accept it.
                success = response.getProperty("return").toString().equals("true");

            }
        } catch (Exception e) {
           ErrorLogger.log(e);
           success = false;
        }

        return success;
    }
    //endregion

    //region updateAccordLaboIAdmission
    public static Boolean updateAccordLaboIAdmission(ArrayList<String> codes, String userName) {

        // Same flow as updateAccordRadio, with the codes sent as listAccordLabo. This method takes
        // an ArrayList rather than any List.
        Boolean success = true;

        SoapObject request = new SoapObject(NAMESPACE, "updateAccordLaboIAdmission");

        for (int i = 0; i < codes.size() ; i++) {
            PropertyInfo mvt = new PropertyInfo();

            mvt.name = "listAccordLabo";//input parameter name
            mvt.value = codes.get(i);//input parameter value
            mvt.type = codes.getClass();
            request.addProperty(mvt);

        }

        request.addProperty("arg1", userName);


        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = request;

        try {
            androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());
            SoapObject response;

            if (envelope.bodyIn instanceof SoapFault) {
                SoapFault fault = (SoapFault) envelope.bodyIn;
                String error = fault.faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), error);
                success = false;

            } else {
                response = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(response));

                // Exact, case-sensitive match, as in updateAccordRadio. A missing return throws
                // into the catch, which sets false.
                success = response.getProperty("return").toString().equals("true");

            }
        } catch (Exception e) {
           ErrorLogger.log(e);
           success = false;
        }

        return success;
    }
    //endregion

    public static String getProperty(SoapObject soapObject, String name)
    {
        // Looks up the named child and returns its text with every anyType{} removed: anyType{}
        // alone gives "", and text without it comes back unchanged. A missing name makes ksoap2
        // throw, and a null value fails on toString. Both cases are caught, printed and turned
        // into "", so a caller cannot tell a missing field from an empty one.
        try {
            return soapObject.getProperty(name).toString().replace("anyType{}", "");

        }catch (Exception e)
        {
            e.printStackTrace();

            return "";
        }
    }

    // Quoted SOAP action of a method of the service namespace
    public static String getSoapAction(String method) {
        // For AjoutEvenement the result is the namespace text followed by AjoutEvenement, inside
        // double quotes. The namespace is written out here again instead of using NAMESPACE.
        return "\"http://service.dmi.ixsalin.com/" + method + "\"";
    }

    //region getListeAllergie
    public static ArrayList<Antecedent> GetListeAllergie(String code) {

        // allAntecedents receives the whole catalogue from the server. antList receives only the
        // matches when a filter is given.
        ArrayList<Antecedent> allAntecedents = new ArrayList<>();

        ArrayList<Antecedent> antList = new ArrayList<>();

        // The request has no arguments. code is never sent; it is only used after the reply to
        // filter on the device.
        SoapObject request = new SoapObject(NAMESPACE, "getListAllergie");

        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = request;

            try {
                androidHttpTransportMES.call("", envelope,  TokenManager.getHeaderToken());


                if (envelope.bodyIn instanceof SoapFault) {
                    SoapFault fault = (SoapFault) envelope.bodyIn;
                    String error = fault.faultstring;
                    MessageLog.MessageError(new Exception().getStackTrace(),error);
                } else {
                    SoapObject data = (SoapObject) envelope.bodyIn;
                    MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(data));
                    for (int i = 0; i < data.getPropertyCount(); ++i) {

                        SoapObject item = (SoapObject) data.getProperty(i);

                        Antecedent antecedent = new Antecedent();

                        // Only the code, family and designation are read. A missing one becomes ""
                        // through getProperty.
                        antecedent.setcodeAntecdent(getProperty(item, "codeAntecedent".replace("anyType{}", "")));
                        antecedent.setcodeFamille(getProperty(item, "codeFamille".replace("anyType{}", "")));
                        antecedent.setdesignation(getProperty(item, "designation".replace("anyType{}", "")));
                        allAntecedents.add(antecedent);
                    }

                }
            } catch (Exception e) {
                ErrorLogger.log(e);
            }




        // code must not be null, because equals is called on it. A non-empty code keeps the
        // designations that contain it, ignoring case: pen keeps Penicilline and drops Aspirine.
        // An empty code returns the full list. After a fault or an exception the full list is
        // empty, so both branches return an empty list.
        if (!code.equals("")) {
            for (Antecedent ant : allAntecedents) {
                // Both sides are upper-cased with the default locale before contains, so the match
                // ignores case. It is a substring test, not a prefix test.
                if (ant.getdesignation().toUpperCase().contains(code.toUpperCase())) {
                    antList.add(ant);
                }
            }
            return antList;
        } else {
            return allAntecedents;
        }
    }
    //endregion

    //region getListeAntecedent
    public static ArrayList<Antecedent> GetListeAntecedent(String code) {

        ArrayList<Antecedent> antList = new ArrayList<>();

        ArrayList<Antecedent> allAntecedents = new ArrayList<>();
        // Same flow as GetListeAllergie, against the getListAntecedant operation: the whole list
        // is fetched, then filtered on the device by designation.
        SoapObject request = new SoapObject(NAMESPACE, "getListAntecedant");

        MessageLog.MessageDebug(new Exception().getStackTrace(),request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);

        envelope.bodyOut = request;


           try {
               androidHttpTransportMES.call("", envelope, TokenManager.getHeaderToken());


                if (envelope.bodyIn instanceof SoapFault) {
                    SoapFault fault = (SoapFault) envelope.bodyIn;
                    String error = fault.faultstring;
                    MessageLog.MessageError(new Exception().getStackTrace(),error);
                } else {
                    SoapObject data = (SoapObject) envelope.bodyIn;
                    MessageLog.MessageDebug(new Exception().getStackTrace(),String.valueOf(data));
                    for (int i = 0; i < data.getPropertyCount(); ++i) {

                        SoapObject item = (SoapObject) data.getProperty(i);

                        Antecedent antecedent = new Antecedent();

                        // Each antecedent carries only a code, family and designation. Any of them
                        // missing becomes "".
                        antecedent.setcodeAntecdent(getProperty(item, "codeAntecedent".replace("anyType{}", "")));
                        antecedent.setcodeFamille(getProperty(item, "codeFamille".replace("anyType{}", "")));
                        antecedent.setdesignation(getProperty(item, "designation".replace("anyType{}", "")));
                        allAntecedents.add(antecedent);
                    }

                }
            } catch (Exception e) {
               ErrorLogger.log(e);
            }




        // An empty code returns everything fetched. Any other code keeps designations that contain
        // it in any case, so dia keeps Diabète. A null code throws a NullPointerException.
        if (!code.equals("")) {
            for (Antecedent ant : allAntecedents) {
                if (ant.getdesignation().toUpperCase().contains(code.toUpperCase())) {
                    antList.add(ant);
                }
            }
            return antList;
        } else {
            return allAntecedents;
        }
    }
    //endregion

}
