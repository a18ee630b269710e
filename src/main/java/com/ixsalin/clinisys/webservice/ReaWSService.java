/*
 * Calls the operations of one SOAP web service through ksoap2 and turns each reply into a Boolean,
 * a String or a list of model objects. Every public static method builds a request element in
 * NAMESPACE, sends it through the one shared HttpTransportSE, mostly with the headers from
 * TokenManager, then reads envelope.bodyIn. Connection must run before any call, because it
 * replaces the transport, which starts with an empty address, and installs the process-wide
 * Authenticator. List readers cast each top-level reply property to SoapObject and copy named or
 * positional children into a new model object, usually removing the anyType{} text. Faults and
 * caught failures are logged and become an empty list, "", "false", FALSE or null instead of an
 * exception, except where a method's comment says that some exceptions reach the caller.
 */
package com.ixsalin.clinisys.webservice;

import com.ixsalin.clinisys.utils.ErrorLogger;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.PropertyInfo;

import org.ksoap2.SoapFault;

import org.ksoap2.transport.HttpTransportSE;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Log;
import android.util.Xml;

import com.ixsalin.clinisys.service.Aerosol;
import com.ixsalin.clinisys.service.AlertTraitement;
import com.ixsalin.clinisys.service.AlerteTraitementPK;
import com.ixsalin.clinisys.service.Client;
import com.ixsalin.clinisys.service.Courbe;
import com.ixsalin.clinisys.service.DetailsTraitement;
import com.ixsalin.clinisys.service.FeuilleRS;
import com.ixsalin.clinisys.service.Medecin;
import com.ixsalin.clinisys.service.Monitorage;
import com.ixsalin.clinisys.service.PlanifTacheInfirmierPK;
import com.ixsalin.clinisys.service.PlanificationNonRealise;
import com.ixsalin.clinisys.service.Prescription;
import com.ixsalin.clinisys.service.QualiteTransfusion;
import com.ixsalin.clinisys.service.Regime;
import com.ixsalin.clinisys.service.Repas;
import com.ixsalin.clinisys.service.Specialite;
import com.ixsalin.clinisys.service.Traitement;
import com.ixsalin.clinisys.service.TraitementSureveillance;
import com.ixsalin.clinisys.service.TraitementSurveillanceRegime;
import com.ixsalin.clinisys.service.TraitementSurveillanceVentilation;
import com.ixsalin.clinisys.service.TransfusionSanguine;
import com.ixsalin.clinisys.service.TypeTransfusion;
import com.ixsalin.clinisys.service.VListTraitement;
import com.ixsalin.clinisys.service.Ventilation;
import com.ixsalin.clinisys.service.VoieAdministration;
import com.ixsalin.clinisys.service.VuFavorisPosologieMedecinpc;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.TokenManager;

import java.io.IOException;
import java.io.StringReader;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.List;

public class ReaWSService {
    /**
     * Namespace of every request element and of each addMapping call. getSoapAction writes the
     * same text literally, so a change here has to be made there too, or the quoted SOAPAction
     * values would no longer match the request namespace.
     */
    public static final String NAMESPACE = "http://service.dmi.ixsalin.com/";
    /**
     * Every method shares this one transport, and Connection replaces it. Until Connection runs it
     * holds an empty address, so no request can reach the server. The dotNetCompatible flag that
     * several methods set stays on this object and applies to every later request until Connection
     * builds a new transport.
     */
    public static HttpTransportSE androidHttpTransportRWS = new HttpTransportSE("");
    public static final int SOAP_VERSION = SoapSerializationEnvelope.VER11;

    /**
     * Builds the transport for the given address and installs a default Authenticator for the
     * whole JVM. Credentials are given only to this server's challenges.
     */
    public static void Connection(String adressIP) {
        // The endpoint is adressIP followed by the service path and "?wsdl", so adressIP is
        // expected to hold scheme, host and port with no trailing slash. The second argument is
        // the ksoap2 timeout in milliseconds: 10 * 9000 = 90000, so 90 seconds per call.
        androidHttpTransportRWS = new HttpTransportSE(
                adressIP + "/dmi-core/ReaWSService?wsdl", 10 * 9000);
        // setDefault is process-wide. It replaces whatever Authenticator was installed before, so
        // the latest Connection call decides which adressIP the credentials are tied to, for this
        // client and for any other java.net connection in the process.
        Authenticator.setDefault(new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                // Returning null declines the challenge, so proxy challenges, challenges with no
                // URL and URLs outside the configured server get no credentials. The "/" appended
                // to adressIP stops a longer host or port from passing the prefix test: with
                // adressIP written A, a URL beginning "A/" matches but one beginning "A0/" does
                // not.
                if (getRequestorType() != RequestorType.SERVER || getRequestingURL() == null
                        || !getRequestingURL().toString().startsWith(adressIP + "/")) {
                    return null;
                }
                return new PasswordAuthentication("ws-user", "YOUR_WS_PASSWORD".toCharArray());
            }
        });
    }

    /**
     * Sends every DetailsTraitement plus MBR, and returns TRUE only when the reply's "return" text
     * equals "true", ignoring case. A fault, any other text, or a NumberFormatException,
     * IOException or XmlPullParserException gives FALSE. Any other exception, such as a failed cast of
     * the reply, leaves the method.
     */
    public static Boolean CreateDetailPlanification(List<DetailsTraitement> detailstraitement, String mbr) {
        String str;
        // The request element carries the operation name in NAMESPACE, and ksoap2 writes it as the
        // body's child.
        SoapObject request = new SoapObject(NAMESPACE, "CreateDetailPlanification");
        // Each DetailsTraitement becomes its own "detailsTr" property in list order, so the server
        // sees a repeated element. An empty list sends only MBR. A null list throws
        // NullPointerException here, before the try, straight to the caller.
        for (int i = 0; i < detailstraitement.size(); i++) {
            PropertyInfo detailstraitementProperty = new PropertyInfo();
            detailstraitementProperty.name = "detailsTr";
            detailstraitementProperty.value = detailstraitement.get(i);
            detailstraitementProperty.type = detailstraitement.getClass();
            request.addProperty(detailstraitementProperty);
        }
        // MBR is added after all the details. ksoap2 writes properties in the order they were
        // added, so MBR is the request's last child.
        request.addProperty("MBR", mbr);
        // The request text, including each detail, is logged before anything is sent, so the log
        // holds the payload even when the call later fails.
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        // The mapping gives the serializer the element name and namespace to use for the
        // DetailsTraitement objects placed in the request.
        envelope.addMapping(NAMESPACE, "DetailsTraitement", DetailsTraitement.class, null);
        try {
            // An empty SOAPAction is sent here. CreatePlanificationTSR and the other create
            // methods pass the quoted value from getSoapAction instead.
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            // On a fault only the fault string is logged. str never becomes "true" on this branch,
            // so the method falls through to FALSE.
            if (envelope.bodyIn instanceof SoapFault) {
                str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                // A reply with no "return" child makes ksoap2's getProperty throw a
                // RuntimeException. None of the three catches handles it, so it reaches the
                // caller.
                str = resultsRequestSOAP.getProperty("return").toString();
                // equalsIgnoreCase accepts "true", "TRUE" or "True". Text with spaces around it,
                // or any other word, gives FALSE.
                if (str.equalsIgnoreCase("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return Boolean.FALSE;
    }

    /**
     * Sends trSurveillance as "inout", then one "detailsTr" per DetailsTraitement, with the quoted
     * SOAPAction from getSoapAction. Returns TRUE only when the reply's "return" text equals
     * "true", ignoring case. A fault, any other text, or a NumberFormatException, IOException or
     * XmlPullParserException gives FALSE. Other exceptions, such as a reply body that is not a
     * SoapObject or a missing "return" child, reach the caller. A null trSurveillance or a null
     * list throws NullPointerException before anything is sent.
     */
    public static Boolean CreatePlanificationTSR(TraitementSurveillanceRegime trSurveillance, List<DetailsTraitement> detailstraitement) {
        String str;
        SoapObject request = new SoapObject(NAMESPACE, "CreatePlanificationTSR");
        PropertyInfo trRegimeProperty = new PropertyInfo();
        trRegimeProperty.name = "inout";
        trRegimeProperty.value = trSurveillance;
        // getClass runs outside the try, so trSurveillance must not be null. Its runtime class is
        // also the type handed to the serializer for this property.
        trRegimeProperty.type = trSurveillance.getClass();
        request.addProperty(trRegimeProperty);
        // The details follow the inout object in list order. With an empty list only inout is
        // sent.
        for (int i = 0; i < detailstraitement.size(); i++) {
            PropertyInfo detailstraitementProperty = new PropertyInfo();
            detailstraitementProperty.name = "detailsTr";
            detailstraitementProperty.value = detailstraitement.get(i);
            detailstraitementProperty.type = detailstraitement.getClass();
            request.addProperty(detailstraitementProperty);
        }

        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        // Both classes are mapped so the serializer can name the inout object and each detail in
        // NAMESPACE.
        envelope.addMapping(NAMESPACE, "TraitementSurveillanceRegime", TraitementSurveillanceRegime.class, null);
        envelope.addMapping(NAMESPACE, "DetailsTraitement", DetailsTraitement.class, null);
        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationTSR"), envelope, TokenManager.getHeaderToken());
            // This flag is set only after the request has been sent, and it stays on the shared
            // transport for the requests that follow.
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof SoapFault) {
                str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getProperty("return").toString();
                if (str.equalsIgnoreCase("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return Boolean.FALSE;

    }

    /**
     * Sends trSurveillance as "inout", observation as one "detailsTr" and typeRepas as "repas",
     * with a quoted SOAPAction, and returns the reply's "return" text unchanged. A fault, or a
     * NumberFormatException, IOException or XmlPullParserException, leaves the result at "". Other
     * exceptions reach the caller. No class mapping is added to this envelope. A null
     * trSurveillance or observation throws NullPointerException from getClass before the request
     * is sent.
     */
    public static String CreatePlanificationRegime(TraitementSurveillanceRegime trSurveillance, DetailsTraitement observation, String typeRepas) {
        // "" is returned both for a fault and for a caught failure, so callers cannot tell these
        // apart from a server that answered with empty text.
        String retour = "";
        SoapObject request = new SoapObject(NAMESPACE, "CreatePlanificationRegime");
        PropertyInfo trSurveillanceRegimeProperty = new PropertyInfo();
        trSurveillanceRegimeProperty.name = "inout";
        trSurveillanceRegimeProperty.value = trSurveillance;
        trSurveillanceRegimeProperty.type = trSurveillance.getClass();
        request.addProperty(trSurveillanceRegimeProperty);

        PropertyInfo detailstraitementProperty = new PropertyInfo();
        detailstraitementProperty.name = "detailsTr";
        detailstraitementProperty.value = observation;
        detailstraitementProperty.type = observation.getClass();
        request.addProperty(detailstraitementProperty);

        // repas is the last child, after the two objects.
        request.addProperty("repas", typeRepas);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationRegime"), envelope, TokenManager.getHeaderToken());
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                // The text is handed back with no anyType{} removal and no comparison, so the
                // caller decides what it means.
                retour = resultsRequestSOAP.getProperty("return").toString();
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return retour;
    }

    /**
     * Sends trSurveillance as "inout", each DetailsTraitement as "detailsTr" and trSanguine as
     * "tr_san", in that order, with a quoted SOAPAction, and returns the reply's "return" text.
     * The result stays "" on a fault or on a NumberFormatException, IOException or
     * XmlPullParserException. Other exceptions reach the caller. A null trSurveillance, list or
     * trSanguine throws NullPointerException before sending, since each is used outside the try.
     */
    public static String CreatePlanificationTrSanguine(TraitementSurveillanceRegime trSurveillance, List<DetailsTraitement> detailstraitement, TransfusionSanguine trSanguine) {
        String str = "";
        SoapObject request = new SoapObject(NAMESPACE, "CreatePlanificationTrSanguine");
        PropertyInfo trSurveillanceRegimeProperty = new PropertyInfo();
        trSurveillanceRegimeProperty.name = "inout";
        trSurveillanceRegimeProperty.value = trSurveillance;
        trSurveillanceRegimeProperty.type = trSurveillance.getClass();
        request.addProperty(trSurveillanceRegimeProperty);
        for (int i = 0; i < detailstraitement.size(); i++) {
            PropertyInfo detailstraitementProperty = new PropertyInfo();
            detailstraitementProperty.name = "detailsTr";
            detailstraitementProperty.value = detailstraitement.get(i);
            detailstraitementProperty.type = detailstraitement.getClass();
            request.addProperty(detailstraitementProperty);
        }
        // The transfusion object goes after all the details. With two details the children are
        // inout, detailsTr, detailsTr, tr_san.
        PropertyInfo trsanguineProperty = new PropertyInfo();
        trsanguineProperty.name = "tr_san";
        trsanguineProperty.value = trSanguine;
        trsanguineProperty.type = trSanguine.getClass();
        request.addProperty(trsanguineProperty);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationTrSanguine"), envelope, TokenManager.getHeaderToken());
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof SoapFault) {
                // The fault text is logged under its own local name, so str keeps "" as the value
                // returned.
                String faultString = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), faultString);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getProperty("return").toString();
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return str;
    }

    /**
     * Sends three ventilation lists as repeated elements, followed by six strings, with a quoted
     * SOAPAction. Returns TRUE only when the reply's "return" text equals "true", ignoring case. A
     * fault, any other text, or a NumberFormatException, IOException or XmlPullParserException
     * gives FALSE. Other exceptions reach the caller. None of the lists may be null, because
     * size() is called on each before the try.
     */
    public static Boolean CreatePlanificationVentillation(ArrayList<TraitementSurveillanceVentilation> DTPM, ArrayList<TraitementSurveillanceVentilation> ven_prescrit, ArrayList<TraitementSurveillanceVentilation> ven, String qnt_debit,
                                                          String qnt_type, String qnt_position, String qnt_mode, String heure_prise, String heure) {
        String str;
        SoapObject request = new SoapObject(NAMESPACE, "CreatePlanificationVentillation");
        // Each DTPM entry is sent twice: once here as "DTPM" and again in the next loop as
        // "DTPM1", both times in list order. With three entries the request starts with three DTPM
        // elements, then three DTPM1 elements.
        for (int i = 0; i < DTPM.size(); i++) {
            PropertyInfo dtpmProperty = new PropertyInfo();
            dtpmProperty.name = "DTPM";
            dtpmProperty.value = DTPM.get(i);
            dtpmProperty.type = DTPM.getClass();
            request.addProperty(dtpmProperty);
        }
        for (int i = 0; i < DTPM.size(); i++) {
            PropertyInfo dtpmProperty = new PropertyInfo();
            dtpmProperty.name = "DTPM1";
            dtpmProperty.value = DTPM.get(i);
            dtpmProperty.type = DTPM.getClass();
            request.addProperty(dtpmProperty);
        }
        // ven_prescrit and then ven follow in list order. An empty list adds no element and leaves
        // nothing else in the request to show it.
        for (int i = 0; i < ven_prescrit.size(); i++) {
            PropertyInfo dtpmProperty = new PropertyInfo();
            dtpmProperty.name = "ven_prescrit";
            dtpmProperty.value = ven_prescrit.get(i);
            dtpmProperty.type = ven_prescrit.getClass();
            request.addProperty(dtpmProperty);
        }
        for (int i = 0; i < ven.size(); i++) {
            PropertyInfo dtpmProperty = new PropertyInfo();
            dtpmProperty.name = "ven";
            dtpmProperty.value = ven.get(i);
            dtpmProperty.type = ven.getClass();
            request.addProperty(dtpmProperty);
        }
        // The six strings are the last children, in this order, and heure is sent under the name
        // heureDebut_Feuille.
        request.addProperty("qnt_debit", qnt_debit);
        request.addProperty("qnt_type", qnt_type);
        request.addProperty("qnt_position", qnt_position);
        request.addProperty("qnt_mode", qnt_mode);
        request.addProperty("heure_prise", heure_prise);
        request.addProperty("heureDebut_Feuille", heure);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.addMapping(NAMESPACE, "TraitementSurveillanceRegime", TraitementSurveillanceRegime.class, null);
        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationVentillation"), envelope, TokenManager.getHeaderToken());
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof SoapFault) {
                str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getProperty("return").toString();
                if (str.equalsIgnoreCase("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return Boolean.FALSE;
    }

    /**
     * Builds an "inout" object from observation, numdoss and user, nests it in the request, hands
     * date and heureArret to SoapHelper.buildEnvelope, and returns the reply's "return" text. A
     * fault, or any exception (all are caught here), leaves "" as the result, so no failure
     * reaches the caller.
     */
    public static String CreateObservationReaSurveillance(String numdoss, String observation, String date, String user, String heureArret) {
        String isOk = "";
        SoapObject request = new SoapObject(NAMESPACE, "CreateObservationReaSurveillance");
        // The nested object comes from the same helper used for top-level requests, given the name
        // "inout" and the pair "lieux" and observation. numDossier and users are added to it
        // afterwards, in that order.
        SoapObject traitementSurveillance = SoapHelper.buildRequest(NAMESPACE, "inout", "lieux", observation);
        traitementSurveillance.addProperty("numDossier", numdoss);
        traitementSurveillance.addProperty("users", user);
        // Adding a SoapObject as a property nests it, so the server receives inout as a child
        // element with its own children.
        request.addProperty("inout", traitementSurveillance);
        // date and heureArret are handed only to buildEnvelope. bodyOut is then assigned here
        // anyway, so the envelope sends this request whatever the helper left in it.
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "date", date, "heure", heureArret);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                // String.valueOf of a String gives the same text. The fault branch leaves isOk at
                // "".
                String res = resultsRequestSOAP.getProperty("return").toString();
                isOk = String.valueOf(res);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return isOk;
    }

    /**
     * Asks for the rows of one file and date, filtered by type and natureF, and turns each reply
     * element into a VListTraitement with anyType{} removed from every field. A fault gives an
     * empty list. Any failure while reading is caught and logged, and the items built before it
     * are still returned: if the third element has no "designation", the list holds two items.
     */
    public static ArrayList<VListTraitement> getlisttrait(String date, String numdoss, String type, String Naturef) {
        VListTraitement listTraitement;
        ArrayList<VListTraitement> listTraitementArrayList = new ArrayList<VListTraitement>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "getlisttrait", "numdoss", numdoss);
        request.addProperty("date", date);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "type", type, "natureF", Naturef);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                // Every top-level property is cast to SoapObject. A property that is not an
                // element throws into the outer catch and stops the loop there.
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject traitement = (SoapObject) resultsRequestSOAP.getProperty(i);
                    listTraitement = new VListTraitement();
                    // These fields are required. getProperty(name) throws when the element is
                    // missing, which leaves the loop through the outer catch and drops this
                    // element and every later one.
                    listTraitement.setCodePosologie(traitement.getProperty("codePosologie").toString().replace("anyType{}", ""));
                    listTraitement.setCodeType(traitement.getProperty("codeType").toString().replace("anyType{}", ""));
                    listTraitement.setConsigne(traitement.getProperty("consigne").toString().replace("anyType{}", ""));
                    listTraitement.setDate(traitement.getProperty("date").toString().replace("anyType{}", ""));
                    listTraitement.setDesignation(traitement.getProperty("designation").toString().replace("anyType{}", ""));
                    // heureArret and dateArret are optional and share one try. If heureArret is
                    // missing, dateArret is not read either and both keep their defaults; the
                    // exception is only logged.
                    try {
                        listTraitement.setHeureArret(traitement.getProperty("heureArret").toString().replace("anyType{}", ""));
                        listTraitement.setDateArret(traitement.getProperty("dateArret").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                    }
                    listTraitement.setHeurePrise(traitement.getProperty("heurePrise").toString().replace("anyType{}", ""));
                    listTraitement.setHeureRealisation(traitement.getProperty("heureRealisation").toString().replace("anyType{}", ""));
                    // mask is optional in the same way. A missing mask is logged and the item is
                    // still added.
                    try {
                        listTraitement.setMask(traitement.getProperty("mask").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                    }
                    listTraitement.setnBjourTraitement(traitement.getProperty("nBjourTraitement").toString().replace("anyType{}", ""));
                    listTraitement.setNumDoss(traitement.getProperty("numDoss").toString().replace("anyType{}", ""));
                    listTraitement.setNumTraitement(traitement.getProperty("numTraitement").toString().replace("anyType{}", ""));
                    listTraitement.setObservation(traitement.getProperty("observation").toString().replace("anyType{}", ""));
                    listTraitement.setOrdre(traitement.getProperty("ordre").toString().replace("anyType{}", ""));
                    listTraitement.setQuantite(traitement.getProperty("quantite").toString().replace("anyType{}", ""));
                    listTraitement.setRetourn(traitement.getProperty("retourn").toString().replace("anyType{}", ""));
                    listTraitement.setRow(traitement.getProperty("row").toString().replace("anyType{}", ""));
                    listTraitement.setTitre(traitement.getProperty("titre").toString().replace("anyType{}", ""));
                    listTraitement.setType(traitement.getProperty("type").toString().replace("anyType{}", ""));
                    // Items are added in reply order, so list index i matches reply element i, up
                    // to the first element with a missing required field.
                    listTraitementArrayList.add(listTraitement);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // The logged size counts whatever was built, including a partial list after a failure.
        MessageLog.MessageInfo(new Exception().getStackTrace(), "vListTraitement size " + listTraitementArrayList.size());
        return listTraitementArrayList;
    }

    /**
     * Calls ListAerosol with an empty search and keeps only the entries whose actif text is "O",
     * ignoring case. A fault gives an empty list. Any exception is caught and logged, and the
     * entries accepted before it are kept.
     */
    public static ArrayList<Aerosol> getListAerosol() {
        ArrayList<Aerosol> list = new ArrayList<Aerosol>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "ListAerosol", "search", "");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            // null is passed instead of the TokenManager header list, so this request carries no
            // extra headers.
            androidHttpTransportRWS.call("", envelope, null);
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                Log.d("TAGcddss", "getListAerosol: " + envelope.bodyIn);
                Log.d("TAGcddss", "getListAerosol: " + envelope.bodyOut);
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) resultsRequestSOAP.getProperty(i);
                    Aerosol aerosol = new Aerosol();
                    // Values are copied with toString and no anyType{} removal, unlike most
                    // readers here. Every field is required, and a missing one ends the loop.
                    aerosol.setActif(item.getProperty("actif").toString());
                    aerosol.setCode(item.getProperty("code").toString());
                    aerosol.setCodePerfusion(item.getProperty("codePerfusion").toString());
                    aerosol.setDesignation(item.getProperty("designation").toString());
                    aerosol.setMask(item.getProperty("mask").toString());
                    aerosol.setType(item.getProperty("type").toString());
                    aerosol.setUnite(item.getProperty("unite").toString());

                    // "O" and "o" are kept. "N", "" or any other text drops the entry, even though
                    // it was fully built.
                    if (aerosol.getActif().equalsIgnoreCase("O")) {
                        list.add(aerosol);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        Log.d("TAGcddss", "getListAerosol: " + list);
        return list;
    }

    /**
     * Sends numdoss and builds one TraitementSureveillance per reply element, copying ten fields
     * as raw text. A fault gives an empty list. A missing field ends the loop, and earlier items
     * are kept.
     */
    public static ArrayList<com.ixsalin.clinisys.service.TraitementSureveillance> getListeTraitementSureveillanceRegimePancarte(String numdoss, String codeCli) {
        TraitementSureveillance obj;
        ArrayList<com.ixsalin.clinisys.service.TraitementSureveillance> list = new ArrayList<com.ixsalin.clinisys.service.TraitementSureveillance>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "getListeTraitementSureveillanceRegimePancarte", "numdoss", numdoss);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject traitement = (SoapObject) resultsRequestSOAP.getProperty(i);
                    obj = new TraitementSureveillance();
                    obj.setCodePosologie(traitement.getProperty("codePosologie").toString());
                    obj.setCodeType(traitement.getProperty("codeType").toString());
                    obj.setDate(traitement.getProperty("date").toString());
                    obj.setDesignation(traitement.getProperty("designation").toString());
                    obj.setHeurePrise(traitement.getProperty("heurePrise").toString());
                    obj.setHeureRealisation(traitement.getProperty("heureRealisation").toString());
                    obj.setOrdre(traitement.getProperty("ordre").toString());
                    obj.setQuantite(traitement.getProperty("quantite").toString());
                    obj.setRetourn(traitement.getProperty("retourn").toString());
                    obj.setRow(traitement.getProperty("row").toString());
                    // numDoss and codCli are set from the arguments, not read from the reply, so
                    // every item carries the caller's values.
                    obj.setNumDoss(numdoss);
                    obj.setCodCli(codeCli);
                    list.add(obj);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Sends numdoss, and selectedDate as "datefeuille", and builds one Prescription per reply
     * element. accordVerbal is optional and defaults to FALSE; every other field is required. A
     * fault gives an empty list. Any other failure is logged, and earlier items are kept.
     */
    public static ArrayList<Prescription> findPrescriptionByNumDossAndDate(String numdoss, String selectedDate) {
        ArrayList<Prescription> list = new ArrayList<Prescription>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "findPrescriptionByNumDossAndDate", "numdoss", numdoss);
        request.addProperty("datefeuille", selectedDate);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String faultString = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), faultString);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject prescription = (SoapObject) resultsRequestSOAP.getProperty(i);
                    Prescription obj = new Prescription();
                    obj.setcodePosologie(prescription.getProperty("codePosologie").toString());
                    obj.setdate(prescription.getProperty("date").toString());
                    obj.setdateFinTrait(prescription.getProperty("dateFinTrait").toString());
                    // Only designation and posologie have anyType{} removed. The remaining fields
                    // are copied exactly as toString gives them.
                    obj.setdesignation(prescription.getProperty("designation").toString().replace("anyType{}", ""));
                    obj.setdureEnJour(prescription.getProperty("dureEnJour").toString());
                    obj.setheure(prescription.getProperty("heure").toString());
                    obj.setheureDebut(prescription.getProperty("heureDebut").toString());
                    obj.setjour(prescription.getProperty("jour").toString());
                    obj.setnbFois(prescription.getProperty("nbFois").toString());
                    obj.setNumDoss(prescription.getProperty("numDoss").toString());
                    obj.setnumTraitement(prescription.getProperty("numTraitement").toString());
                    obj.setposologie(prescription.getProperty("posologie").toString().replace("anyType{}", ""));
                    obj.setprescripteur(prescription.getProperty("prescripteur").toString());
                    obj.setquantite(prescription.getProperty("quantite").toString());
                    obj.setunite(prescription.getProperty("unite").toString());
                    obj.setVitesse(prescription.getProperty("vitesse").toString());
                    obj.setVoie(prescription.getProperty("voie").toString());
                    obj.setVolume(prescription.getProperty("volume").toString());
                    try {
                        // Boolean.valueOf gives TRUE only for "true" in any case. A missing
                        // element throws inside this try and becomes FALSE, so the item is still
                        // added.
                        obj.setAccordVerbal(Boolean.valueOf(prescription.getProperty("accordVerbal").toString()));
                    } catch (Exception e) {
                        obj.setAccordVerbal(Boolean.FALSE);
                    }
                    list.add(obj);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }


    /**
     * Same request and field mapping as findPrescriptionByNumDossAndDate, sent to a different
     * operation, with userType and codeMedecin also read. A fault gives an empty list. Any failure
     * is logged, and the items before it are returned.
     */
    public static ArrayList<Prescription> findPrescriptionByNumDossAndDateAndNatureFeuille(String numdoss, String selectedDate) {
        ArrayList<Prescription> list = new ArrayList<Prescription>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "findPrescriptionByNumDossAndDateAndNatureFeuille", "numdoss", numdoss);
        request.addProperty("datefeuille", selectedDate);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String faultString = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), faultString);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject prescription = (SoapObject) resultsRequestSOAP.getProperty(i);
                    Prescription obj = new Prescription();
                    obj.setcodePosologie(prescription.getProperty("codePosologie").toString());
                    obj.setdate(prescription.getProperty("date").toString());
                    obj.setdateFinTrait(prescription.getProperty("dateFinTrait").toString());
                    obj.setdesignation(prescription.getProperty("designation").toString().replace("anyType{}", ""));
                    obj.setdureEnJour(prescription.getProperty("dureEnJour").toString());
                    obj.setheure(prescription.getProperty("heure").toString());
                    obj.setheureDebut(prescription.getProperty("heureDebut").toString());
                    obj.setjour(prescription.getProperty("jour").toString());
                    obj.setnbFois(prescription.getProperty("nbFois").toString());
                    obj.setNumDoss(prescription.getProperty("numDoss").toString());
                    obj.setnumTraitement(prescription.getProperty("numTraitement").toString());
                    obj.setposologie(prescription.getProperty("posologie").toString().replace("anyType{}", ""));
                    obj.setprescripteur(prescription.getProperty("prescripteur").toString());
                    obj.setquantite(prescription.getProperty("quantite").toString());
                    obj.setunite(prescription.getProperty("unite").toString());
                    obj.setVitesse(prescription.getProperty("vitesse").toString());
                    obj.setVoie(prescription.getProperty("voie").toString());
                    obj.setVolume(prescription.getProperty("volume").toString());
                    // These two are required, unlike accordVerbal below. If the server leaves
                    // either out, this element and every later one are lost.
                    obj.setUserType(prescription.getProperty("userType").toString());
                    obj.setCodeMedecin(prescription.getProperty("codeMedecin").toString());
                    try {
                        obj.setAccordVerbal(Boolean.valueOf(prescription.getProperty("accordVerbal").toString()));
                    } catch (Exception e) {
                        obj.setAccordVerbal(Boolean.FALSE);
                    }
                    list.add(obj);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }


    /**
     * Sends codMedpc as "arg0" and hands mask and search to buildEnvelope as "arg1" and "arg2",
     * then builds one VuFavorisPosologieMedecinpc per reply element. hopital is parsed with
     * Boolean.valueOf and favoris with Integer.valueOf. A fault gives an empty list. Any exception
     * is logged, and the items built so far are returned.
     */
    public static ArrayList<VuFavorisPosologieMedecinpc> getFavorisPosologieMedecinByCodMedpc(String codMedpc, String mask, String search) {
        ArrayList<VuFavorisPosologieMedecinpc> list = new ArrayList<VuFavorisPosologieMedecinpc>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "GetFavorisPosologieMedecinByCodMedpc", "arg0", codMedpc);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "arg1", mask, "arg2", search);
        envelope.bodyOut = request;
        try {
            // The flag is set before the call here, so it applies to this request and to every
            // later one on the shared transport.
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject fm = (SoapObject) resultsRequestSOAP.getProperty(i);
                    VuFavorisPosologieMedecinpc fpm = new VuFavorisPosologieMedecinpc();
                    fpm.setCodePosologie(fm.getProperty("codePosologie").toString());
                    // getPropertyAsString already returns a String, so the extra toString does not
                    // change the value.
                    fpm.setDesignation(fm.getPropertyAsString("designation").toString());
                    fpm.setDci(fm.getPropertyAsString("dci").toString());
                    fpm.setPosuseul(fm.getPropertyAsString("posuseul").toString());
                    fpm.setContreInd(fm.getPropertyAsString("contreInd").toString());
                    fpm.setPosologi(fm.getPropertyAsString("posologi").toString());
                    fpm.setDiscript_contre_ind(fm.getPropertyAsString("discript_contre_ind").toString());
                    fpm.setVoieAdministration(fm.getPropertyAsString("voieAdministration").toString());
                    fpm.setUnite(fm.getPropertyAsString("unite").toString());
                    fpm.setHopital(Boolean.valueOf(fm.getProperty("hopital").toString()));
                    // Integer.valueOf throws NumberFormatException for text such as "" or "1.5",
                    // which ends the loop through the outer catch. "007" gives 7.
                    fpm.setFavoris(Integer.valueOf(fm.getPropertyAsString("favoris").toString()));

                    list.add(fpm);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return list;
    }


    /**
     * Sends numTraitment and builds one Prescription per reply element. Unlike the date-based
     * prescription readers, it also cleans vitesse and volume and does not read accordVerbal,
     * userType or codeMedecin. A fault gives an empty list. Any failure is logged, and earlier
     * items are kept.
     */
    public static ArrayList<Prescription> GetDetailPrescriptionbyNumTraitment(String numTraitment) {
        ArrayList<Prescription> list = new ArrayList<Prescription>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "GetDetailPrescriptionbyNumTraitment", "numTraitment", numTraitment);

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject prescription = (SoapObject) resultsRequestSOAP.getProperty(i);
                    Prescription obj = new Prescription();
                    obj.setcodePosologie(prescription.getProperty("codePosologie").toString());
                    obj.setdate(prescription.getProperty("date").toString());
                    obj.setdateFinTrait(prescription.getProperty("dateFinTrait").toString());
                    obj.setdesignation(prescription.getProperty("designation").toString().replace("anyType{}", ""));
                    obj.setdureEnJour(prescription.getProperty("dureEnJour").toString());
                    obj.setheure(prescription.getProperty("heure").toString());
                    obj.setheureDebut(prescription.getProperty("heureDebut").toString());
                    obj.setjour(prescription.getProperty("jour").toString());
                    obj.setnbFois(prescription.getProperty("nbFois").toString());
                    obj.setNumDoss(prescription.getProperty("numDoss").toString());
                    obj.setnumTraitement(prescription.getProperty("numTraitement").toString());
                    obj.setposologie(prescription.getProperty("posologie").toString().replace("anyType{}", ""));
                    obj.setprescripteur(prescription.getProperty("prescripteur").toString());
                    obj.setquantite(prescription.getProperty("quantite").toString());
                    obj.setunite(prescription.getProperty("unite").toString());
                    // vitesse and volume have anyType{} removed here, while the date-based readers
                    // copy them raw.
                    obj.setVitesse(prescription.getProperty("vitesse").toString().replace("anyType{}", ""));
                    obj.setVoie(prescription.getProperty("voie").toString());
                    obj.setVolume(prescription.getProperty("volume").toString().replace("anyType{}", ""));
                    list.add(obj);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return list;
    }

    /**
     * Sends trSurveillance as "inout", one "detailsTr" per DetailsTraitement and three empty
     * strings, with a quoted SOAPAction. Returns TRUE only when the reply's "return" text equals
     * "true", ignoring case. A fault, other text, or a NumberFormatException, IOException or
     * XmlPullParserException gives FALSE. Other exceptions reach the caller. A null trSurveillance
     * or list throws before sending.
     */
    public static Boolean CreatePlanificationTSRhydratation(TraitementSurveillanceRegime trSurveillance,
                                                            List<DetailsTraitement> detailstraitement) {
        String str;
        SoapObject request = new SoapObject(NAMESPACE, "CreatePlanificationTSRhydratation");

        PropertyInfo trSurveillanceRegimeProperty = new PropertyInfo();
        trSurveillanceRegimeProperty.name = "inout";
        trSurveillanceRegimeProperty.value = trSurveillance;
        trSurveillanceRegimeProperty.type = trSurveillance.getClass();
        request.addProperty(trSurveillanceRegimeProperty);

        for (int i = 0; i < detailstraitement.size(); i++) {
            PropertyInfo detailstraitementProperty = new PropertyInfo();
            detailstraitementProperty.name = "detailsTr";
            detailstraitementProperty.value = detailstraitement.get(i);
            detailstraitementProperty.type = detailstraitement.getClass();
            request.addProperty(detailstraitementProperty);
        }

        // listpos, qte and list_numTR are always sent, always empty, after the details.
        request.addProperty("listpos", "");
        request.addProperty("qte", "");
        request.addProperty("list_numTR", "");
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;

        // Both classes are mapped, as in CreatePlanificationTSR, so the objects are written under
        // NAMESPACE names.
        envelope.addMapping(NAMESPACE, "TraitementSurveillanceRegime", TraitementSurveillanceRegime.class, null);
        envelope.addMapping(NAMESPACE, "DetailsTraitement", DetailsTraitement.class, null);

        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationTSRhydratation"), envelope, TokenManager.getHeaderToken());
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof SoapFault) {
                str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getProperty("return").toString();
                Log.d("TAGhydratation", "CreatePlanificationTSRhydratation: " + str);
                Log.d("TAGhydratation", "CreatePlanificationTSRhydratation: bodyIn: " + envelope.bodyIn + " bodyOut: " + envelope.bodyOut);

                // The comparison ignores case, so "True" also gives TRUE.
                if (str.equalsIgnoreCase("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return Boolean.FALSE;
    }


    /**
     * Sends numTraitement as "numTr", hands infirmier and dateJour to buildEnvelope as "user" and
     * "date", and returns the reply's "return" text. The result starts as "false", so a fault or
     * any caught exception returns the same text as a server that answered "false".
     */
    public static String SupprimerPlanification(String numTraitement, String infirmier, String dateJour) {
        String str = "false";
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "SupprimerPlanification", "numTr", numTraitement);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "user", infirmier, "date", dateJour);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String faultString = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), faultString);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getProperty("return").toString();
                str = String.valueOf(res);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return str;
    }

    /**
     * Sends trSurveillance as "trSur", followed by the schedule, dose and bolus values, with a
     * quoted SOAPAction. Returns TRUE when the reply's "return" text contains "true". A fault,
     * other text, or a NumberFormatException, IOException or XmlPullParserException gives FALSE.
     * Other exceptions reach the caller. A null trSurveillance throws NullPointerException from
     * getClass before sending.
     */
    public static Boolean CreatePlanificationPrescription(TraitementSurveillanceRegime trSurveillance, String DateDebut, String DateFin, String nbfois,
                                                          String heure_debut, String freq_jour, String qte, String typeDetail, boolean bol,
                                                          String unite, String voie, String vitesse, String volume, boolean bolus, String nbFoisBolus,
                                                          String doseBolus, String mode_prescription, String ListePrescriptionAvancee) {
        String str;
        SoapObject request = new SoapObject(NAMESPACE, "CreatePlanificationPrescription");
        PropertyInfo trRegimeProperty = new PropertyInfo();
        trRegimeProperty.name = "trSur";
        trRegimeProperty.value = trSurveillance;
        trRegimeProperty.type = trSurveillance.getClass();
        request.addProperty(trRegimeProperty);
        // The dates, count, start time, quantity and detail type follow the trSur object in this
        // order. Each string is passed as given, with no checks.
        request.addProperty("DateDebut", DateDebut);
        request.addProperty("DateFin", DateFin);
        request.addProperty("nbfois", nbfois);
        request.addProperty("heure_debut", heure_debut);
        request.addProperty("freq_jour", "1");
        request.addProperty("qte", qte);
        request.addProperty("typeDetail", typeDetail);

        // bol is added through a PropertyInfo with the explicit BOOLEAN_CLASS type and the name
        // "arg8", so the serializer writes it as a boolean at this position.
        PropertyInfo bolProperty = new PropertyInfo();
        bolProperty.name = "arg8";
        bolProperty.value = bol;
        bolProperty.type = PropertyInfo.BOOLEAN_CLASS;
        request.addProperty(bolProperty);

        request.addProperty("unite", unite);
        request.addProperty("voie", voie);
        request.addProperty("vitesse", vitesse);
        request.addProperty("volume", volume);
        // bolus uses the plain name/value form. The primitive is boxed, and ksoap2 takes its type
        // from the value.
        request.addProperty("bolus", bolus);
        request.addProperty("nbFoisBolus", nbFoisBolus);
        // frequence is always "fj". The order of these calls is the order the serializer writes
        // the children.
        request.addProperty("frequence", "fj");
        request.addProperty("doseBolus", doseBolus);
        request.addProperty("mode_prescription", mode_prescription);
        request.addProperty("liste_prescription_avancee", ListePrescriptionAvancee);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        envelope.addMapping(NAMESPACE, "TraitementSurveillanceRegime", TraitementSurveillanceRegime.class, null);
        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationPrescription"), envelope, TokenManager.getHeaderToken());
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof SoapFault) {
                str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getProperty("return").toString();
                Log.d("TAG545fr", "CreatePlanificationPrescription:envelope.bodyIn: " + envelope.bodyIn + "envelope.bodyout" + envelope.bodyOut);

                // contains is case-sensitive and matches anywhere in the text. "true" and
                // "ok;true" both give TRUE, while "TRUE" gives FALSE, unlike the equalsIgnoreCase
                // test of the other create methods.
                if (str.contains("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return Boolean.FALSE;
    }

    /**
     * Sends numTraitement as "numTr", hands date_debut and utilisateur to buildEnvelope as
     * "dateFeuille" and "user", and returns the reply's "return" text. A fault, or any exception
     * (all are caught), leaves "false", which looks the same as a server answer of "false".
     */
    public static String SupprimerTraitement(String numTraitement, String date_debut, String utilisateur) {
        String str = "false";
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "SupprimerTraitement", "numTr", numTraitement);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "dateFeuille", date_debut, "user", utilisateur);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String faultString = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), faultString);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getProperty("return").toString();
                str = String.valueOf(res);
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return str;
    }

    /**
     * Sends the edited prescription fields as plain strings, with a quoted SOAPAction, and returns
     * TRUE only when the reply's "return" text equals "true", ignoring case. There is no object
     * argument, so no getClass call can throw before sending. A fault, other text, or a
     * NumberFormatException, IOException or XmlPullParserException gives FALSE. Other exceptions
     * reach the caller.
     */
    public static Boolean modificationAjoutPrescription(String numTr, String numdoss, String posologie, String nbfois, String heure_debut, String qte,
                                                        String infirmier, String typeDetail, String DateFin, String unite, String voie, String vitesse,
                                                        String volume) {
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "ModificationAjoutPrescription", "numTr", numTr);
        String str;
        // The children follow this order, not the parameter order: infirmier and DateFin come
        // before nbfois.
        request.addProperty("numDoss", numdoss);
        request.addProperty("posologie", posologie);
        request.addProperty("infirmier", infirmier);
        request.addProperty("DateFin", DateFin);
        request.addProperty("nbfois", nbfois);
        request.addProperty("heure_debut", heure_debut);
        request.addProperty("qte", qte);
        request.addProperty("typeDetail", typeDetail);
        request.addProperty("unite", unite);
        request.addProperty("voie", voie);
        request.addProperty("vitesse", vitesse);
        request.addProperty("volume", volume);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call(getSoapAction("ModificationAjoutPrescription"), envelope, TokenManager.getHeaderToken());
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof SoapFault) {
                str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getProperty("return").toString();
                if (str.equalsIgnoreCase("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        } catch (IOException e) {
            ErrorLogger.log(e);
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
        }
        return Boolean.FALSE;
    }

    /**
     * Opens a sheet through the OuvrirFeuilleRS operation and builds one PlanificationNonRealise
     * per reply element, marking each row done or pending from heureRealisation. A fault gives an
     * empty list. A failure on a required field is logged, and the items before it are returned.
     */
    public static ArrayList<PlanificationNonRealise> ouvrirFeuilleRS(String numdoss, String dateFeuille, String naturef, String infirmier) {
        ArrayList<PlanificationNonRealise> list = new ArrayList<PlanificationNonRealise>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "OuvrirFeuilleRS", "numdoss", numdoss);
        request.addProperty("datefeuille", dateFeuille);
        request.addProperty("type", naturef);
        request.addProperty("typemedicament", "");
        // The "naturef" element is sent empty, while the naturef argument travels as "type" and
        // infirmier goes as "user". typemedicament is always empty.
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "naturef", "", "user", infirmier);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject traitement = (SoapObject) resultsRequestSOAP.getProperty(i);
                    PlanificationNonRealise planified = new PlanificationNonRealise();
                    planified.setCodeType(traitement.getProperty("codeType").toString().replace("anyType{}", ""));
                    planified.setDesignation(traitement.getProperty("designation").toString().replace("anyType{}", ""));
                    // The posologie field is filled from the reply's codePosologie element.
                    planified.setPosologie(traitement.getProperty("codePosologie").toString().replace("anyType{}", ""));
                    planified.setObservation(traitement.getProperty("observation").toString().replace("anyType{}", ""));
                    // The key is built from three flat elements (date, heurePrise, numTraitement),
                    // whereas getAllPlanification reads a nested planifTacheInfirmierPK object.
                    PlanifTacheInfirmierPK planifTacheInfirmierPK = new PlanifTacheInfirmierPK();
                    planifTacheInfirmierPK.setDate(traitement.getProperty("date").toString().replace("anyType{}", ""));
                    planifTacheInfirmierPK.setHeurePrise(traitement.getProperty("heurePrise").toString().replace("anyType{}", ""));
                    planifTacheInfirmierPK.setNum(traitement.getProperty("numTraitement").toString().replace("anyType{}", ""));
                    planified.setPlanifTacheInfirmierPK(planifTacheInfirmierPK);
                    try {
                        // An empty threshold becomes "0", because anyType{} is replaced by "0"
                        // here. If either element is missing, both become "": a present seuil_Max
                        // of "120" with no seuil_Min is overwritten with "" by the catch.
                        planified.setSeuilMax(traitement.getProperty("seuil_Max").toString().replace("anyType{}", "0"));
                        planified.setSeuilMin(traitement.getProperty("seuil_Min").toString().replace("anyType{}", "0"));
                    } catch (Exception ex) {
                        // This failure is printed with printStackTrace rather than passed to
                        // ErrorLogger, and the item is still built.
                        ex.printStackTrace();
                        planified.setSeuilMax("");
                        planified.setSeuilMin("");
                    }
                    planified.setType(traitement.getProperty("type").toString().replace("anyType{}", ""));
                    // quantite, heureRealisation and mask are each optional, in separate tries,
                    // with "" as the default.
                    try {
                        planified.setQuantite(traitement.getProperty("quantite").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        planified.setQuantite("");
                    }
                    try {
                        planified.setHeureRealisation(traitement.getProperty("heureRealisation").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        planified.setHeureRealisation("");
                    }
                    // statu starts FALSE for every item and becomes TRUE below only for rows that
                    // have a realisation time.
                    planified.setStatu(Boolean.FALSE);
                    Log.d("setStatuFalse", "setStatu(false6666666");
                    try {
                        planified.setMask(traitement.getProperty("mask").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        planified.setMask("");
                    }
                    // A non-empty heureRealisation marks the row done: realisation FALSE, statu
                    // TRUE, quantity kept. Otherwise the row is pending: the quantity is cleared,
                    // realisation becomes TRUE, and it gets focus only if it is the reply's first
                    // element. For rows pending, done, pending, only the first is focused. If the
                    // first row is done, no row is focused.
                    if (planified.getHeureRealisation().length() > 0) {
                        planified.setRealisation(Boolean.FALSE);
                        planified.setStatu(Boolean.TRUE);
                    } else {
                        if (i == 0) {
                            planified.setIsFocused(Boolean.TRUE);
                        }
                        planified.setQuantite("");
                        planified.setRealisation(Boolean.TRUE);
                    }
                    // retourn is required and read last, so an element without it is dropped after
                    // being fully built, and the loop stops there.
                    planified.setRetourn(traitement.getProperty("retourn").toString().replace("anyType{}", ""));
                    list.add(planified);
                }
            }

        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Calls the same OuvrirFeuilleRS operation as ouvrirFeuilleRS, with mask sent as "type" and
     * CodeCli as "user", and maps every reply element to a FeuilleRS using getPropertyAsString.
     * dateArret and heureArret default to ""; the other fields are required. A fault gives an
     * empty list. A missing required field ends the loop, and earlier items are kept.
     */
    public static ArrayList<FeuilleRS> ouvrirFeuilleRSAndroid(String numeDossier, String datefeuille, String CodeCli, String mask) {
        FeuilleRS feuille;
        ArrayList<FeuilleRS> list = new ArrayList<FeuilleRS>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "OuvrirFeuilleRS", "numdoss", numeDossier);
        request.addProperty("datefeuille", datefeuille);
        request.addProperty("type", mask);
        request.addProperty("typemedicament", "");
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "naturef", "", "user", CodeCli);
        envelope.bodyOut = request;
        try {
            // The flag is set before the call here, so it applies to this request and stays set
            // for later ones.
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                Log.d("ouvrirFeuillOut", "ouvrirFeuilleRSAndroid: " + envelope.bodyOut + " bodyOut: " + envelope.bodyOut);
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject traitement = (SoapObject) resultsRequestSOAP.getProperty(i);
                    feuille = new FeuilleRS();
                    feuille.setCodePosologie(traitement.getPropertyAsString("codePosologie").replace("anyType{}", ""));
                    feuille.setCodeType(traitement.getPropertyAsString("codeType").replace("anyType{}", ""));
                    feuille.setColor(traitement.getPropertyAsString("color").replace("anyType{}", ""));
                    feuille.setConsigne(traitement.getPropertyAsString("consigne").replace("anyType{}", ""));
                    feuille.setDate(traitement.getPropertyAsString("date").replace("anyType{}", ""));
                    feuille.setDesignation(traitement.getPropertyAsString("designation").replace("anyType{}", ""));
                    feuille.setDispositionPSE(traitement.getPropertyAsString("dispositionPSE").replace("anyType{}", ""));
                    feuille.setHeurePrise(traitement.getPropertyAsString("heurePrise").replace("anyType{}", ""));
                    feuille.setHeureRealisation(traitement.getPropertyAsString("heureRealisation").replace("anyType{}", ""));
                    feuille.setMask(traitement.getPropertyAsString("mask").replace("anyType{}", ""));
                    feuille.setNature(traitement.getPropertyAsString("nature").replace("anyType{}", ""));
                    feuille.setNumDoss(traitement.getPropertyAsString("numDoss").replace("anyType{}", ""));
                    feuille.setNumTraitement(traitement.getPropertyAsString("numTraitement").replace("anyType{}", ""));
                    feuille.setObservation(traitement.getPropertyAsString("observation").replace("anyType{}", ""));
                    feuille.setOrdre(traitement.getPropertyAsString("ordre").replace("anyType{}", ""));
                    feuille.setQuantite(traitement.getPropertyAsString("quantite").replace("anyType{}", ""));
                    feuille.setRetourn(traitement.getPropertyAsString("retourn").replace("anyType{}", ""));
                    feuille.setRow(traitement.getPropertyAsString("row").replace("anyType{}", ""));
                    feuille.setSeuil_Max(traitement.getPropertyAsString("seuil_Max").replace("anyType{}", ""));
                    feuille.setSeuil_Min(traitement.getPropertyAsString("seuil_Min").replace("anyType{}", ""));
                    feuille.setSommeSortie(traitement.getPropertyAsString("sommeSortie").replace("anyType{}", ""));
                    feuille.setTitre(traitement.getPropertyAsString("titre").replace("anyType{}", ""));
                    feuille.setType(traitement.getPropertyAsString("type").replace("anyType{}", ""));
                    feuille.setVoie(traitement.getPropertyAsString("voie").replace("anyType{}", ""));
                    // This is the one field here copied without anyType{} removal.
                    feuille.setnBjourTraitement(traitement.getPropertyAsString("nBjourTraitement").toString());
                    // dateArret and heureArret are read in separate tries, so one can be missing
                    // while the other is kept.
                    try {
                        feuille.setDateArret(traitement.getPropertyAsString("dateArret").replace("anyType{}", ""));
                    } catch (Exception e) {
                        feuille.setDateArret("");

                    }
                    try {
                        feuille.setHeureArret(traitement.getPropertyAsString("heureArret").replace("anyType{}", ""));
                    } catch (Exception e) {
                        feuille.setHeureArret("");

                    }
                    list.add(feuille);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Hands typePerfusion and search to buildEnvelope as "type" and "search", and maps every reply
     * element to a Traitement with seven fields copied through getPropertyAsString. A fault gives
     * an empty list. Any failure is logged, and earlier items are kept.
     */
    public static ArrayList<Traitement> searchByTypePerfusion(String typePerfusion, String search) {
        ArrayList<Traitement> listTraitement = new ArrayList<Traitement>();
        SoapObject request = new SoapObject(NAMESPACE, "searchByTypePerfusion");
        Log.d("TAG", "searchByTypePerfusion: " + typePerfusion);
        Log.d("TAG", "searchByTypePerfusion: " + search);

        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "type", typePerfusion, "search", search);
        envelope.bodyOut = request;
        try {
            // The flag is set before the call, so it applies to this request and stays on the
            // shared transport.
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject asObject = (SoapObject) resultsRequestSOAP.getProperty(i);
                    Traitement traitementPerfusion = new Traitement();
                    // No abbreviation is read from the reply, so every item gets "".
                    traitementPerfusion.setAbreviation("");
                    traitementPerfusion.setActif(asObject.getPropertyAsString("actif").toString());
                    traitementPerfusion.setCode(asObject.getPropertyAsString("code").toString());
                    traitementPerfusion.setCodePerfusion(asObject.getPropertyAsString("codePerfusion").toString());
                    traitementPerfusion.setDesignation(asObject.getPropertyAsString("designation").toString());
                    traitementPerfusion.setMask(asObject.getPropertyAsString("mask").toString());
                    traitementPerfusion.setType(asObject.getPropertyAsString("type").toString());
                    traitementPerfusion.setUnite(asObject.getPropertyAsString("unite").toString());
                    listTraitement.add(traitementPerfusion);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return listTraitement;
    }

    /**
     * Sends designation as "des" and maps each reply element to a Regime, with code, codeRegime
     * and designation copied as raw text. A fault gives an empty list. A missing field ends the
     * loop, and earlier items are kept.
     */
    public static ArrayList<Regime> searchTypeRegime(String designation) {
        Regime regime;
        ArrayList<Regime> listTraitement = new ArrayList<Regime>();
        Log.d("TAG", "searchTypeRegime:   " + designation);
        SoapObject request = new SoapObject(NAMESPACE, "searchTypeRegime");
        request.addProperty("des", designation);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject asObject = (SoapObject) resultsRequestSOAP.getProperty(i);
                    regime = new Regime();
                    regime.setcode(asObject.getProperty("code").toString());
                    regime.setcodeRegime(asObject.getProperty("codeRegime").toString());
                    regime.setDesignation(asObject.getProperty("designation").toString());

                    listTraitement.add(regime);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return listTraitement;
    }

    /**
     * Sends a request with no parameters and maps each reply element to a Ventilation, with
     * codeMode and designation cleaned of anyType{}. A fault gives an empty list. Any failure is
     * logged, and earlier items are kept.
     */
    public static ArrayList<Ventilation> findAllModeVentilation() {
        ArrayList<Ventilation> list = new ArrayList<Ventilation>();
        SoapObject request = new SoapObject(NAMESPACE, "findAllModeVentilation");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject asObject = (SoapObject) resultsRequestSOAP.getProperty(i);
                    Ventilation ventilation = new Ventilation();
                    ventilation.setCodeMode(asObject.getPropertyAsString("codeMode").replace("anyType{}", ""));
                    ventilation.setDesignation(asObject.getPropertyAsString("designation").replace("anyType{}", ""));
                    list.add(ventilation);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Sends a request with no parameters and maps each reply element to a Monitorage, with
     * codeVentilation, designation and unite cleaned of anyType{}. A fault gives an empty list.
     * Any failure is logged, and earlier items are kept.
     */
    public static ArrayList<Monitorage> findAllVentilation() {
        Monitorage monitoring;

        ArrayList<Monitorage> list = new ArrayList<Monitorage>();
        SoapObject request = new SoapObject(NAMESPACE, "findAllVentilation");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) resultsRequestSOAP.getProperty(i);
                    monitoring = new Monitorage();
                    monitoring.setCodeVentilation(result.getPropertyAsString("codeVentilation").replace("anyType{}", ""));
                    monitoring.setDesignation(result.getPropertyAsString("designation").replace("anyType{}", ""));
                    monitoring.setUnite(result.getPropertyAsString("unite").replace("anyType{}", ""));
                    list.add(monitoring);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Sends numDoss and builds one Medecin per reply element, from the element's nested medecin
     * object and that object's nested spec. A fault gives an empty list. A missing level or field
     * ends the loop, and earlier doctors are kept.
     */
    public static ArrayList<Medecin> findMedIntervenatByNumDoss(String numDoss) {
        ArrayList<Medecin> list = new ArrayList<Medecin>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "findMedIntervenatByNumDoss", "numDoss", numDoss);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject medIntervenantByNumDoss = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(medIntervenantByNumDoss));
                for (int i = 0; i < medIntervenantByNumDoss.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) medIntervenantByNumDoss.getProperty(i);
                    // result is reused to step down one level each time: reply element, then its
                    // medecin, then the medecin's spec. After this line the element itself is no
                    // longer reachable through result.
                    result = (SoapObject) result.getProperty("medecin");
                    Medecin medecin = new Medecin();
                    medecin.setCodMed(result.getProperty("codMed").toString().replace("anyType{}", ""));
                    // designationSpecialite is always "". The speciality data goes into a separate
                    // Specialite attached below.
                    medecin.setDesignationSpecialite("");
                    medecin.setNomMed(result.getProperty("nomMed").toString().replace("anyType{}", ""));
                    result = (SoapObject) result.getProperty("spec");
                    Specialite specialite = new Specialite();
                    specialite.setCodSpec(result.getProperty("codSpec").toString().replace("anyType{}", ""));
                    specialite.setLibSpec(result.getProperty("libSpec").toString().replace("anyType{}", ""));
                    medecin.setSpec(specialite);
                    list.add(medecin);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * userName is sent as "user" and type as "etage". searchText is always empty and "arg3" is
     * always "fr".
     */
    public static ArrayList<Client> GetListClient(String userName, String type, String codCli) {
        ArrayList<Client> list = new ArrayList<Client>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "GetListClient", "user", userName);
        request.addProperty("searchText", "");
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "etage", type, "arg3", "fr");
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            Log.d("TAGfz4", "GetListClient: " + envelope.bodyIn);
            Log.d("TAGfz4", "GetListClient: " + envelope.bodyOut);


            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject clientMed = (SoapObject) resultsRequestSOAP.getProperty(i);
                    // Alerts are read from the element's whole toString text, not from its
                    // properties. Splitting on the word listAlertTraitement gives, for an element
                    // with two alerts, three chunks: the text before the first occurrence, then
                    // one chunk per alert. Text of any field written after the last alert ends up
                    // inside the last chunk.
                    String[] listAlertT = clientMed.toString().split("listAlertTraitement");
                    Client client = new Client();
                    // numCha is a nested room object holding its own numCha, an optional observ
                    // and an etage object, which holds nature, libelle and etage. A missing level
                    // throws and ends the loop.
                    SoapObject chambre = (SoapObject) clientMed.getProperty("numCha");
                    SoapObject etage = (SoapObject) chambre.getProperty("etage");
                    SoapObject medecin = (SoapObject) clientMed.getProperty("medTrait");
                    client.setNumDoss(clientMed.getProperty("numDoss").toString());
                    client.setDateArr(clientMed.getProperty("dateArr").toString());
                    client.setNumChambre(chambre.getProperty("numCha").toString());
                    // observ is optional and defaults to "".
                    try{
                        client.setObserv(chambre.getProperty("observ").toString().replace("anyType{}",""));
                    }catch(Exception e){
                        client.setObserv("");
                    }
                    // The display name is prenom, trimmed, then a space, then nomCli, both without
                    // anyType{}. An empty prenom gives a leading space: prenom anyType{} and
                    // nomCli "X" give " X".
                    client.setNomClient(clientMed.getProperty("prenom").toString().replace("anyType{}","").trim()+" "+clientMed.getProperty("nomCli").toString().replace("anyType{}",""));
                    client.setMedecin(medecin.getProperty("nomMed").toString().replace("anyType{}", ""));
                    client.setCodMed(medecin.getProperty("codMed").toString().replace("anyType{}", ""));
                    client.setDatNai(clientMed.getProperty("datNai").toString());
                    client.setPhotos("");
                    client.setIdentifiant(clientMed.getProperty("identifiant").toString());
                    client.setNature(etage.getProperty("nature").toString());
                    client.setSexe(clientMed.getProperty("sex").toString());
                    client.setService(etage.getProperty("libelle").toString());
                    client.setEtage(etage.getProperty("etage").toString());
                    // Boolean.valueOf gives TRUE only for "true" in any case.
                    client.setAudit(Boolean.valueOf(clientMed.getProperty("audit").toString()));
                    // nomP and prenomB keep the raw text, anyType{} included.
                    client.setNomP(clientMed.getProperty("nomCli").toString());
                    client.setPrenomB(clientMed.getProperty("prenom").toString());
                    Log.d("Debug2", "Nom : " + clientMed.getProperty("nomCli").toString().replace("anyType{}", ""));
                    Log.d("Debug2", "Prénom : " + clientMed.getProperty("prenom").toString().replace("anyType{}", "").trim());
                    // hasTransfertBloc is optional and defaults to "".
                    try{
                        client.setHasTransfertBloc(clientMed.getProperty("hasTransfertBloc").toString().replace("anyType{}",""));
                    }catch(Exception e){
                        client.setHasTransfertBloc("");
                    }

                    // codCli comes from the argument, not from the reply.
                    client.setCodCli(codCli);

                    // each chunk after the first one of the raw text describes one treatment alert
                    if (listAlertT.length > 1) {
                        // len counts down from the last chunk to 1, so alerts are appended in
                        // reverse text order: chunks 1, 2, 3 are added as 3, 2, 1. Chunk 0 is
                        // never parsed.
                        int len = listAlertT.length - 1;
                        while (len > 0) {
                            try {
                                AlerteTraitementPK pk = new AlerteTraitementPK();
                                AlertTraitement alertTraitement = new AlertTraitement();
                                // Each value is the text after the first occurrence of its key, up
                                // to the next ";", with every "=" removed. A chunk holding
                                // "heurePrise=08:00; traitement=T1; typeTr=A;" gives 08:00, T1 and
                                // A. A chunk without one of the keys throws on index 1; that is
                                // logged and only that alert is skipped.
                                pk.setHeurePrise(listAlertT[len].trim().split("heurePrise")[1].split(";")[0].replace("=",""));
                                pk.setTraitement(listAlertT[len].trim().split("traitement")[1].split(";")[0].replace("=",""));
                                alertTraitement.setAlerteTraitementPK(pk);
                                alertTraitement.setTypeTr(listAlertT[len].trim().split("typeTr")[1].split(";")[0].replace("=",""));
                                client.getAlertTraitement().add(alertTraitement);
                            } catch (Exception e) {
                                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                            }
                            len--;
                        }
                    }

                    list.add(client);

                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        Log.d("TAGfze5f", "GetListClient: " + list.toString());

        return list;
    }

    /**
     * Sends user, hands an empty "searchText" and etage to buildEnvelope, then reads each reply
     * element by position rather than by name: 0 numDoss, 1 room, 2 prenom, 3 nom, 4 datNai, 5
     * medecin, 7 photos, 8 identifiant, 9 nature, 10 sexe. A fault gives an empty list. Any
     * failure is logged, and earlier clients are kept.
     */
    public static ArrayList<Client> GetListClientForTablette(String user, String etage, String codCli) {
        ArrayList<Client> list = new ArrayList<Client>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "GetListClientForTablette", "user", user);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "searchText", "", "etage", etage);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            Log.d("TAGfz4", "GetListClientForTablette: " + envelope.bodyIn);
            Log.d("TAGfz4", "GetListClientForTablette: " + envelope.bodyOut);
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject clientMed = (SoapObject) resultsRequestSOAP.getProperty(i);
                    Client client = new Client();
                    // Positions 0 and 1 are copied without a null check, so a null value there
                    // throws and ends the loop.
                    client.setNumDoss(clientMed.getProperty(0).toString());
                    client.setNumChambre(clientMed.getProperty(1).toString());
                    // These null checks cover a null value, not a short element. An element with
                    // fewer than eleven children makes getProperty(index) throw, which ends the
                    // loop.
                    String nom = clientMed.getProperty(3) != null ? clientMed.getProperty(3).toString().trim() : "";
                    String prenom = clientMed.getProperty(2) != null ? clientMed.getProperty(2).toString().trim() : "";
                    String medecin = clientMed.getProperty(5) != null ? clientMed.getProperty(5).toString().trim() : "";
                    String datNai = clientMed.getProperty(4) != null ? clientMed.getProperty(4).toString().trim() : "";
                    String photos = clientMed.getProperty(7) != null ? clientMed.getProperty(7).toString().trim() : "";
                    String identifiant = clientMed.getProperty(8) != null ? clientMed.getProperty(8).toString().trim() : "";
                    String nature = clientMed.getProperty(9) != null ? clientMed.getProperty(9).toString().trim() : "";
                    String sexe = clientMed.getProperty(10) != null ? clientMed.getProperty(10).toString().trim() : "";
                    Log.d("Debug", "Nom : " + nom);
                    Log.d("Debug", "Prénom : " + prenom);
                    // The name is nom then prenom here, the reverse of GetListClient: nom "X" and
                    // prenom "Y" give "X Y".
                    client.setNomClient(nom + " " + prenom);
                    client.setMedecin(medecin);
                    client.setDatNai(datNai);
                    client.setPhotos(photos);
                    client.setIdentifiant(identifiant);
                    client.setNature(nature);
                    client.setSexe(sexe);
                    client.setCodCli(codCli);
                    // etage is "" for every client, and codCli comes from the argument.
                    client.setEtage("");
                    list.add(client);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Sends numdoss and dateFeuille, hands the other two arguments to buildEnvelope, and builds
     * one PlanificationNonRealise per reply element, marking each row done or pending. A fault
     * gives an empty list. A failure on a required field is logged, and earlier items are kept.
     */
    public static ArrayList<PlanificationNonRealise> getAllPlanification(String numdoss, String dateFeuille, String Naturef, String infirmier) {
        ArrayList<PlanificationNonRealise> list = new ArrayList<PlanificationNonRealise>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "getAllPlanification", "numdoss", numdoss);
        request.addProperty("dateFeuille", dateFeuille);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "nature", Naturef, "heure", infirmier);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject traitement = (SoapObject) resultsRequestSOAP.getProperty(i);
                    PlanificationNonRealise planified = new PlanificationNonRealise();
                    planified.setCodeType(traitement.getProperty("codeType").toString().replace("anyType{}", ""));
                    planified.setDesignation(traitement.getProperty("designation").toString().replace("anyType{}", ""));
                    planified.setPosologie(traitement.getProperty("posologie").toString().replace("anyType{}", ""));
                    // The key comes from a nested planifTacheInfirmierPK object holding date,
                    // heurePrise and num. An element without it throws and ends the loop.
                    SoapObject planifTachePKObject = (SoapObject) traitement.getProperty("planifTacheInfirmierPK");
                    PlanifTacheInfirmierPK planifTache = new PlanifTacheInfirmierPK();
                    planifTache.setDate(planifTachePKObject.getProperty("date").toString().replace("anyType{}", ""));
                    planifTache.setHeurePrise(planifTachePKObject.getProperty("heurePrise").toString().replace("anyType{}", ""));
                    planifTache.setNum(planifTachePKObject.getProperty("num").toString().replace("anyType{}", ""));
                    planified.setPlanifTacheInfirmierPK(planifTache);
                    // Thresholds are required here, with no try, and an empty one becomes "0".
                    planified.setSeuilMax(traitement.getProperty("seuilMax").toString().replace("anyType{}", "0"));
                    planified.setSeuilMin(traitement.getProperty("seuilMin").toString().replace("anyType{}", "0"));
                    planified.setType(traitement.getProperty("type").toString().replace("anyType{}", ""));
                    // quantite and heureRealisation are required here, unlike in ouvrirFeuilleRS,
                    // where each has its own fallback.
                    planified.setQuantite(traitement.getProperty("quantite").toString().replace("anyType{}", ""));
                    planified.setHeureRealisation(traitement.getProperty("heureRealisation").toString().replace("anyType{}", ""));
                    planified.setStatu(Boolean.FALSE);
                    try {
                        planified.setMask(traitement.getProperty("mask").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        planified.setMask("");
                    }

                    // Same rule as in ouvrirFeuilleRS. A realisation time marks the row done and
                    // keeps its quantity. Otherwise the quantity is cleared, realisation is TRUE,
                    // and the row is focused only when it is the reply's first element.
                    if (planified.getHeureRealisation().length() > 0) {

                        planified.setRealisation(Boolean.FALSE);
                        planified.setStatu(Boolean.TRUE);
                    } else {
                        if (i == 0) {
                            planified.setIsFocused(Boolean.TRUE);
                        }
                        planified.setQuantite("");
                        planified.setRealisation(Boolean.TRUE);
                    }
                    list.add(planified);

                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    //heure de debut de la feuille
    public static ArrayList<Courbe> getChartSurveillanceAndroid(String numdoss, String codCli, String heureDebut) {
        // Sends numdoss and maps each reply element by position to a Courbe: 0 codePosologie, 1
        // designation, 2 seuilMin, 3 seuilMax, 4 color, 5 unite, 6 quantite, 7 heurePrise, 8
        // dateHeurePrise, all cleaned of anyType{}. Elapsed milliseconds since this start are
        // printed before the call, after it, after the cast and after the loop. A fault gives an
        // empty list. Any failure is logged, and earlier points are kept.
        long startTime = System.currentTimeMillis();

        Courbe courbe;
        ArrayList<Courbe> list = new ArrayList<Courbe>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "getChartSurveillanceAndroid", "numdoss", numdoss);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        System.out.println("Time WS0: "+(System.currentTimeMillis() - startTime));
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            System.out.println("Time WS00: "+(System.currentTimeMillis() - startTime));
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                System.out.println("Time WS1: "+(System.currentTimeMillis() - startTime));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject traitement = (SoapObject) resultsRequestSOAP.getProperty(i);
                    courbe = new Courbe();
                    // The positions depend on the order in which the server writes the children,
                    // not on their names, so a reordered reply fills the wrong fields without any
                    // error.
                    courbe.setCodePosologie(traitement.getProperty(0).toString().replace("anyType{}", ""));
                    courbe.setDesignation(traitement.getProperty(1).toString().replace("anyType{}", ""));
                    // A designation equal to "E.V.A", in any case, replaces the code posologie
                    // with "E.V.A". A reply code "P12" with designation "e.v.a" becomes "E.V.A".
                    if(courbe.getDesignation().equalsIgnoreCase("E.V.A")){courbe.setCodePosologie("E.V.A");}
                    courbe.setSeuilMin(traitement.getProperty(2).toString().replace("anyType{}", ""));
                    courbe.setSeuilMax(traitement.getProperty(3).toString().replace("anyType{}", ""));
                    courbe.setColor(traitement.getProperty(4).toString().replace("anyType{}", ""));
                    courbe.setUnite(traitement.getProperty(5).toString().replace("anyType{}", ""));
                    courbe.setQuantite(traitement.getProperty(6).toString().replace("anyType{}", ""));
                    courbe.setHeurePrise(traitement.getProperty(7).toString().replace("anyType{}", ""));
                    courbe.setDateHeurePrise(traitement.getProperty(8).toString().replace("anyType{}", ""));
                    courbe.setNumdoss(numdoss);
                    // heureDebut is never sent to the server. Like numdoss and codCli, it is only
                    // copied onto each Courbe.
                    courbe.setHeureDebut(heureDebut);
                    courbe.setCodeCli(codCli);
                    list.add(courbe);
                }
                System.out.println("Time WS2: "+(System.currentTimeMillis() - startTime));

            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    //heure de debut de la feuille
    public static ArrayList<Courbe> getChartSortieDiureseAndroid(String numdoss, String codCli, String heureDebut) {
        // Same request shape, positional layout and timing output as getChartSurveillanceAndroid,
        // sent to getChartSortieDiureseAndroid, without the E.V.A substitution. numdoss, codCli
        // and heureDebut are only copied onto each Courbe. A fault gives an empty list. Any
        // failure is logged, and earlier points are kept.
        long startTime = System.currentTimeMillis();
        Courbe courbe;
        ArrayList<Courbe> list = new ArrayList<Courbe>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "getChartSortieDiureseAndroid", "numdoss", numdoss);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));
        System.out.println("Time WS0: "+(System.currentTimeMillis() - startTime));
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            System.out.println("Time WS00: "+(System.currentTimeMillis() - startTime));
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                System.out.println("Time WS1: "+(System.currentTimeMillis() - startTime));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject traitement = (SoapObject) resultsRequestSOAP.getProperty(i);
                    courbe = new Courbe();
                    courbe.setCodePosologie(traitement.getProperty(0).toString().replace("anyType{}", ""));
                    courbe.setDesignation(traitement.getProperty(1).toString().replace("anyType{}", ""));
                    courbe.setSeuilMin(traitement.getProperty(2).toString().replace("anyType{}", ""));
                    courbe.setSeuilMax(traitement.getProperty(3).toString().replace("anyType{}", ""));
                    courbe.setColor(traitement.getProperty(4).toString().replace("anyType{}", ""));
                    courbe.setUnite(traitement.getProperty(5).toString().replace("anyType{}", ""));
                    courbe.setQuantite(traitement.getProperty(6).toString().replace("anyType{}", ""));
                    courbe.setHeurePrise(traitement.getProperty(7).toString().replace("anyType{}", ""));
                    courbe.setDateHeurePrise(traitement.getProperty(8).toString().replace("anyType{}", ""));
                    courbe.setNumdoss(numdoss);
                    courbe.setHeureDebut(heureDebut);
                    courbe.setCodeCli(codCli);
                    list.add(courbe);
                }
                System.out.println("Time WS2: "+(System.currentTimeMillis() - startTime));

            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Same request and mapping as getlisttrait, sent to getlistsurv, with sommeSortie also read. A
     * fault gives an empty list. A failure on a required field is logged, and the items built
     * before it are returned.
     */
    public static ArrayList<VListTraitement> getlistsurv(String date, String numero_dossier, String type, String Naturef) {
        VListTraitement vListTraitement;
        ArrayList<VListTraitement> list = new ArrayList<VListTraitement>();

        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "getlistsurv", "numdoss", numero_dossier);
        request.addProperty("date", date);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "type", type, "natureF", Naturef);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject traitement = (SoapObject) resultsRequestSOAP.getProperty(i);
                    vListTraitement = new VListTraitement();
                    vListTraitement.setCodePosologie(traitement.getProperty("codePosologie").toString().replace("anyType{}", ""));
                    vListTraitement.setCodeType(traitement.getProperty("codeType").toString().replace("anyType{}", ""));
                    vListTraitement.setConsigne(traitement.getProperty("consigne").toString().replace("anyType{}", ""));
                    vListTraitement.setDate(traitement.getProperty("date").toString().replace("anyType{}", ""));
                    vListTraitement.setDesignation(traitement.getProperty("designation").toString().replace("anyType{}", ""));
                    // heureArret and dateArret share one try, so a missing heureArret also skips
                    // dateArret.
                    try {
                        vListTraitement.setHeureArret(traitement.getProperty("heureArret").toString().replace("anyType{}", ""));
                        vListTraitement.setDateArret(traitement.getProperty("dateArret").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                    }
                    vListTraitement.setHeurePrise(traitement.getProperty("heurePrise").toString().replace("anyType{}", ""));
                    vListTraitement.setHeureRealisation(traitement.getProperty("heureRealisation").toString().replace("anyType{}", ""));
                    try {
                        vListTraitement.setMask(traitement.getProperty("mask").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), ex);
                    }
                    vListTraitement.setnBjourTraitement(traitement.getProperty("nBjourTraitement").toString().replace("anyType{}", ""));
                    vListTraitement.setNumDoss(traitement.getProperty("numDoss").toString().replace("anyType{}", ""));
                    vListTraitement.setNumTraitement(traitement.getProperty("numTraitement").toString().replace("anyType{}", ""));
                    vListTraitement.setObservation(traitement.getProperty("observation").toString().replace("anyType{}", ""));
                    vListTraitement.setOrdre(traitement.getProperty("ordre").toString().replace("anyType{}", ""));
                    vListTraitement.setQuantite(traitement.getProperty("quantite").toString().replace("anyType{}", ""));
                    vListTraitement.setRetourn(traitement.getProperty("retourn").toString().replace("anyType{}", ""));
                    vListTraitement.setRow(traitement.getProperty("row").toString().replace("anyType{}", ""));
                    // sommeSortie is required: an element without it ends the loop.
                    vListTraitement.setSommeSortie(traitement.getProperty("sommeSortie").toString().replace("anyType{}", ""));
                    vListTraitement.setTitre(traitement.getProperty("titre").toString().replace("anyType{}", ""));
                    vListTraitement.setType(traitement.getProperty("type").toString().replace("anyType{}", ""));
                    list.add(vListTraitement);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Sends a request with no parameters and maps each reply element to a Repas, with code and
     * designation copied raw. A fault gives an empty list. Any failure is logged, and earlier
     * items are kept.
     */
    public static ArrayList<Repas> getAllTypeRepas() {
        Repas repas;
        ArrayList<Repas> list = new ArrayList<Repas>();
        SoapObject request = new SoapObject(NAMESPACE, "getAllTypeRepas");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) resultsRequestSOAP.getProperty(i);
                    repas = new Repas();
                    repas.setCode(result.getProperty("code").toString());
                    repas.setDesignation(result.getProperty("designation").toString());
                    list.add(repas);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Calls OuvrirFeuilleRS with empty datefeuille, type and typemedicament, passing natureFeuille
     * as "naturef" and nomInfirmiere as "user". Maps every reply element to a VListTraitement
     * cleaned of anyType{}. heureArret, dateArret, mask and quantite default to "" when missing;
     * the other fields are required. A fault gives an empty list. A failure is logged, and earlier
     * items are kept.
     */
    public static ArrayList<VListTraitement> ouvrirFeuille(String numdoss, String datefeuille, String natureFeuille, String nomInfirmiere) {
        VListTraitement result;
        ArrayList<VListTraitement> list = new ArrayList<VListTraitement>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "OuvrirFeuilleRS", "numdoss", numdoss);
        request.addProperty("datefeuille", "");
        request.addProperty("type", "");
        request.addProperty("typemedicament", "");
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "naturef", natureFeuille, "user", nomInfirmiere);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject soapObjectResult = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(soapObjectResult));
                for (int i = 0; i < soapObjectResult.getPropertyCount(); i++) {
                    // Here resultsRequestSOAP holds a single reply element, while the whole body
                    // is soapObjectResult.
                    SoapObject resultsRequestSOAP = (SoapObject) soapObjectResult.getProperty(i);
                    result = new VListTraitement();
                    result.setCodePosologie(resultsRequestSOAP.getProperty("codePosologie").toString().replace("anyType{}", ""));
                    result.setCodeType(resultsRequestSOAP.getProperty("codeType").toString().replace("anyType{}", ""));
                    result.setConsigne(resultsRequestSOAP.getProperty("consigne").toString().replace("anyType{}", ""));
                    result.setDate(resultsRequestSOAP.getProperty("date").toString().replace("anyType{}", ""));
                    result.setDesignation(resultsRequestSOAP.getProperty("designation").toString().replace("anyType{}", ""));
                    result.setHeurePrise(resultsRequestSOAP.getProperty("heurePrise").toString().replace("anyType{}", ""));
                    result.setHeureRealisation(resultsRequestSOAP.getProperty("heureRealisation").toString().replace("anyType{}", ""));
                    result.setNumTraitement(resultsRequestSOAP.getProperty("numTraitement").toString().replace("anyType{}", ""));
                    // Each optional field has its own try, so one missing field does not blank
                    // another.
                    try {
                        result.setHeureArret(resultsRequestSOAP.getProperty("heureArret").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        result.setHeureArret("");
                    }
                    try {
                        result.setDateArret(resultsRequestSOAP.getProperty("dateArret").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        result.setDateArret("");
                    }
                    try {
                        result.setMask(resultsRequestSOAP.getProperty("mask").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        result.setMask("");
                    }
                    result.setnBjourTraitement(resultsRequestSOAP.getProperty("nBjourTraitement").toString().replace("anyType{}", ""));
                    result.setNumDoss(resultsRequestSOAP.getProperty("numDoss").toString().replace("anyType{}", ""));
                    result.setObservation(resultsRequestSOAP.getProperty("observation").toString().replace("anyType{}", ""));
                    result.setOrdre(resultsRequestSOAP.getProperty("ordre").toString().replace("anyType{}", ""));
                    try {
                        result.setQuantite(resultsRequestSOAP.getProperty("quantite").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        result.setQuantite("");
                    }
                    result.setRetourn(resultsRequestSOAP.getProperty("retourn").toString().replace("anyType{}", ""));
                    result.setRow(resultsRequestSOAP.getProperty("row").toString().replace("anyType{}", ""));
                    result.setSommeSortie(resultsRequestSOAP.getProperty("sommeSortie").toString().replace("anyType{}", ""));
                    result.setTitre(resultsRequestSOAP.getProperty("titre").toString().replace("anyType{}", ""));
                    result.setType(resultsRequestSOAP.getProperty("type").toString().replace("anyType{}", ""));
                    list.add(result);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Sends natureF as "mode" and maps each reply element's nested ventilation1 object to a
     * Monitorage. A fault gives an empty list. An element without ventilation1 ends the loop, and
     * earlier items are kept.
     */
    public static ArrayList<Monitorage> getMonitorageByMode(String natureF) {
        Monitorage monitorage;
        ArrayList<Monitorage> list = new ArrayList<Monitorage>();
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "getMonitorageByMode", "mode", natureF);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject item = (SoapObject) resultsRequestSOAP.getProperty(i);
                    // The data sits one level down, in ventilation1, not in the element itself.
                    SoapObject ventilation = (SoapObject) item.getProperty("ventilation1");
                    monitorage = new Monitorage();
                    monitorage.setCodeVentilation(ventilation.getPropertyAsString("codeVentilation").replace("anyType{}", ""));
                    monitorage.setDesignation(ventilation.getPropertyAsString("designation").replace("anyType{}", ""));
                    monitorage.setUnite(ventilation.getPropertyAsString("unite").replace("anyType{}", ""));
                    list.add(monitorage);

                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Sends numeroTraitement as "numTr" and datePrise as "date_prise", hands heurePrise and user
     * to buildEnvelope, and returns the reply parsed with Boolean.valueOf. A fault, or any
     * exception (all are caught), gives FALSE.
     */
    public static Boolean annulerPlanification(String numeroTraitement, String datePrise, String heurePrise, String user) {
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "AnnulerPlanification", "numTr", numeroTraitement);
        request.addProperty("date_prise", datePrise);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "heure_prise", heurePrise, "user", user);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getProperty("return").toString();
                // Boolean.valueOf gives TRUE only for "true" in any case; "1", "yes" or "" give
                // FALSE.
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return Boolean.FALSE;
    }

    /**
     * Sends numTr, date, heure and user, then hands numDoss and codePosologie to buildEnvelope,
     * and returns the reply parsed with Boolean.valueOf. A fault, or any exception (all are
     * caught), gives FALSE, as does any text other than "true".
     */
    public static Boolean annulerRealisation(String numTraitement, String date, String heurePrise, String numDoss, String infirmier, String codePosologie) {
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "AnnulerRealisation", "numTr", numTraitement);
        request.addProperty("date", date);
        request.addProperty("heure", heurePrise);
        request.addProperty("user", infirmier);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "numDoss", numDoss, "codePosologie", codePosologie);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getProperty("return").toString();
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return Boolean.FALSE;
    }

    /**
     * Records a realisation. Returns TRUE only when the reply text is "true", ignoring case, and
     * FALSE on a fault or a failed call.
     */
    public static Boolean createRealisation(String numTraitement, String date, String heure, String qte, String infirmier) {
        // The five arguments are joined with spaces and logged before anything is sent.
        String valuePrint = numTraitement + " " + date + " " + heure + " " + qte + " " + infirmier;
        Log.d("realisationLog", valuePrint + "");
        SoapObject request = new SoapObject(NAMESPACE, "CreateRealisation");
        request.addProperty("numTr", numTraitement);
        request.addProperty("date_prise", date);
        request.addProperty("heure_prise", heure);
        request.addProperty("qnt", qte);
        request.addProperty("user", infirmier);
        // heure is sent twice, as heure_prise and as heurerealisation, and obs is always empty.
        request.addProperty("heurerealisation", heure);
        request.addProperty("obs", "");
        // numVidage and qteCalcule are always handed to buildEnvelope empty.
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "numVidage", "", "qteCalcule", "");
        envelope.bodyOut = request;
        try {

            // Any exception from the call is logged and gives FALSE. The reply below is then read
            // outside any try. A failure while reading it therefore reaches the caller instead of
            // becoming FALSE.
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return Boolean.FALSE;
        }
        if (envelope.bodyIn instanceof SoapFault) {
            String str = ((SoapFault) envelope.bodyIn).faultstring;
            MessageLog.MessageError(new Exception().getStackTrace(), str);
        } else {
            SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
            MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
            Log.d("TAG1fe", "createRealisation:envelope.bodyIn:" + envelope.bodyIn);
            Log.d("TAG1fe", "createRealisation:envelope.bodyOut:" + envelope.bodyOut);
            String res = resultsRequestSOAP.getProperty("return").toString();

            return Boolean.valueOf(res);
        }

        // Reached only after a fault, since the other branch always returns.
        return Boolean.FALSE;
    }

    /**
     * Sends numeroDossier and numeroTraitement, hands utilisateur and dateActuelle to
     * buildEnvelope, and returns the reply's "return" text. A fault, or any exception (all are
     * caught), leaves "false", the same text as a literal "false" answer.
     */
    public static String annulerImageArret(String numeroDossier, String numeroTraitement, String utilisateur, String dateActuelle) {
        String isOk = "false";
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "annulerImageArret", "Numero_Dossier", numeroDossier);
        request.addProperty("NumTraitement", numeroTraitement);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "user", utilisateur, "date", dateActuelle);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getProperty("return").toString();
                isOk = String.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return isOk;
    }

    /**
     * Sends numeroDossier, the stop date and time and typeSurveillance, hands numeroTraitement and
     * utilisateur to buildEnvelope, and returns the reply's "return" text, or "false" after any
     * caught exception.
     */
    public static String ajoutimageArret(String numeroDossier, String dateArret, String heureArret, String typeSurveillance, String numeroTraitement, String utilisateur) {
        String isOk = "false";
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "ajoutimageArret", "Numero_Dossier", numeroDossier);
        request.addProperty("Date_Arret", dateArret);
        request.addProperty("Heure_Arret", heureArret);
        request.addProperty("Type_Sur", typeSurveillance);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "NumTraitement", numeroTraitement, "user", utilisateur);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            // There is no SoapFault check. A fault body fails this cast, and the catch leaves
            // the result at "false".
            SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
            MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
            String res = resultsRequestSOAP.getProperty("return").toString();
            isOk = String.valueOf(res);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return isOk;
    }

    /**
     * Wraps the namespace text and the operation name in double quotes, and the quotes are part of
     * the value. For "CreatePlanificationTSR" the result is a quote, the namespace text, the name,
     * then a closing quote. The create and modification methods pass this as SOAPAction; the
     * others pass "".
     */
    public static String getSoapAction(String nameRequest) {
        return "\"http://service.dmi.ixsalin.com/" + nameRequest + "\"";
    }

    /**
     * Casts the envelope's response to SoapObject. A response that is not an element throws
     * ClassCastException; a fault is declared as SoapFault.
     */
    public static SoapObject getSoapObjectFromString(String response) throws SoapFault {
        // A fresh SOAP 1.1 envelope is used here only to parse the given text; nothing is sent.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = response;
        try {
            XmlPullParser parser = Xml.newPullParser();
            // Namespace processing is turned on so the envelope parser can match elements by their
            // SOAP namespace.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            parser.setInput(new StringReader(response));
            // parse reads the envelope text and fills bodyIn, from which getResponse takes the
            // result.
            envelope.parse(parser);
        } catch (IOException e) {
            ErrorLogger.log(e);
            // A read or parse error returns null, so callers must handle null as well as the
            // declared SoapFault.
            return null;
        } catch (XmlPullParserException e) {
            ErrorLogger.log(e);
            return null;
        }
        return (SoapObject) envelope.getResponse();
    }

    /**
     * Sends codetype and returns the reply's "return" text, or null after any exception. There is
     * no fault check: a fault body fails the cast, is logged, and also gives null.
     */
    public static String GetTypeDetailTR(String codetype) {
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "GetTypeDetailTR", "codetype", codetype);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            SoapObject result = (SoapObject) envelope.bodyIn;
            return result.getProperty("return").toString();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return null;
    }

    /**
     * Sends a request with no parameters and maps each reply element to a QualiteTransfusion, with
     * codequalite and designation copied without anyType{} removal. A fault gives an empty list.
     * Any failure is logged, and earlier items are kept.
     */
    public static ArrayList<QualiteTransfusion> GetQualiteTransfusionSanguine() {
        ArrayList<QualiteTransfusion> list = new ArrayList<QualiteTransfusion>();
        SoapObject request = new SoapObject(NAMESPACE, "GetQualiteTransfusionSanguine");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) resultsRequestSOAP.getProperty(i);
                    QualiteTransfusion qualite = new QualiteTransfusion();
                    qualite.setCodequalite(result.getPropertyAsString("codequalite").toString());
                    qualite.setDesignation(result.getPropertyAsString("designation").toString());
                    list.add(qualite);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Sends a request with no parameters and maps each reply element to a TypeTransfusion, with
     * codeType and designation copied without anyType{} removal. A fault gives an empty list. Any
     * failure is logged, and earlier items are kept.
     */
    public static ArrayList<TypeTransfusion> GetTypeTransfusionSanguine() {
        ArrayList<TypeTransfusion> list = new ArrayList<TypeTransfusion>();
        SoapObject request = new SoapObject(NAMESPACE, "GetTypeTransfusionSanguine");
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject result = (SoapObject) resultsRequestSOAP.getProperty(i);
                    TypeTransfusion typeTransfusion = new TypeTransfusion();
                    typeTransfusion.setCodeType(result.getPropertyAsString("codeType").toString());
                    typeTransfusion.setDesignation(result.getPropertyAsString("designation").toString());
                    list.add(typeTransfusion);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

    /**
     * Sends numeroFeuille, and annee as "year", hands dateRetour and heureRetour to buildEnvelope
     * as "date" and "heure", and returns the reply parsed with Boolean.valueOf. A fault, any
     * exception, or any text other than "true" in any case gives FALSE.
     */
    public static Boolean RetourDuBloc(String numeroFeuille, String annee, String dateRetour, String heureRetour) {
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "RetourDuBloc", "NumeroFeuille", numeroFeuille);
        request.addProperty("year", annee);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "date", dateRetour, "heure", heureRetour);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getProperty("return").toString();
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    /**
     * Same request layout as RetourDuBloc, sent to the RetourDuRea operation with the transfer
     * date and time. FALSE on a fault, on any exception, or for text other than "true" in any
     * case.
     */
    public static Boolean RetourDuRea(String numeroFeuille, String annee, String dateTransfert, String heureTransfert) {
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "RetourDuRea", "NumeroFeuille", numeroFeuille);
        request.addProperty("year", annee);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "date", dateTransfert, "heure", heureTransfert);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getProperty("return").toString();
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    /**
     * Same request layout as RetourDuBloc, sent to the TransfertAuBloc operation. The reply is
     * parsed with Boolean.valueOf, and a fault or any exception gives FALSE.
     */
    public static Boolean TransfertAuBloc(String numeroFeuille, String annee, String dateTransfert, String heureTransfert) {
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "TransfertAuBloc", "NumeroFeuille", numeroFeuille);
        request.addProperty("year", annee);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "date", dateTransfert, "heure", heureTransfert);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getProperty("return").toString();
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    /**
     * Same request layout as RetourDuBloc, sent to the TransfertAuRea operation. The reply is
     * parsed with Boolean.valueOf, and a fault or any exception gives FALSE.
     */
    public static Boolean TransfertAuRea(String numeroFeuille, String annee, String dateTransfert, String heureTransfert) {
        SoapObject request = SoapHelper.buildRequest(NAMESPACE, "TransfertAuRea", "NumeroFeuille", numeroFeuille);
        request.addProperty("year", annee);
        SoapSerializationEnvelope envelope = SoapHelper.buildEnvelope(request, "date", dateTransfert, "heure", heureTransfert);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getProperty("return").toString();
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    /**
     * Sends a request with no parameters and maps each reply element by position: 0 codeVoie, 1
     * designation, 2 visible. A fault gives an empty list. An element with fewer than three
     * children throws and ends the loop, and earlier items are kept.
     */
    public static ArrayList<VoieAdministration> GetAllVoieAdministration() {
        VoieAdministration voie;
        ArrayList<VoieAdministration> list = new ArrayList<VoieAdministration>();
        SoapObject request = new SoapObject(NAMESPACE, "GetAllVoieAdministration");

        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof SoapFault) {
                String str = ((SoapFault) envelope.bodyIn).faultstring;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapObject resultsRequestSOAP = (SoapObject) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.getPropertyCount(); i++) {
                    SoapObject traitement = (SoapObject) resultsRequestSOAP.getProperty(i);
                    voie = new VoieAdministration();
                    voie.setCodeVoie(traitement.getProperty(0).toString());
                    voie.setDesignation(traitement.getProperty(1).toString());
                    // visible is TRUE only when the third child's text is "true" in any case.
                    voie.setVisible(Boolean.valueOf(traitement.getProperty(2).toString()));
                    list.add(voie);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
        return list;
    }

}
