package com.ixsalin.clinisys.webservice;

import ErrorLogger.ErrorLogger;
import ErrorLogger.RecyclerHelper;

import diagnostics.Diagnostics;

import json.JsonHelper;

import soap.SoapElement;
import soap.SoapMessage;
import soap.SoapProperty;

import soapbase.ServiceFault;

import soaptransport.SoapTransport;

import xmlparser.XmlParseException;

import android.util.Log;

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
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;
import java.util.List;

public class ReaWSService {
    public static final String NAMESPACE = "http://service.dmi.ixsalin.com/";
    /**
     * Every method in this class sends through this one shared transport. Until Connection runs,
     * it is built with an empty URL. Several methods set dotNetCompatible on it, and the flag
     * stays on for every later call from any method until Connection replaces the object.
     */
    public static SoapTransport androidHttpTransportRWS = new SoapTransport("");
    public static final int SOAP_VERSION = 110;

    /**
     * Builds the transport for the given address and installs a default Authenticator for the
     * whole JVM. Every HTTP connection in the process that asks for credentials receives the same
     * user, not only this service.
     */
    public static void Connection(String adressIP) {
        androidHttpTransportRWS = new SoapTransport(
                ErrorLogger.buildUrl(adressIP, "/dmi-core/ReaWSService?wsdl"), 10 * 9000);
        // setDefault replaces any Authenticator installed earlier, so the last call wins.
        Authenticator.setDefault(new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication("ws-user", "YOUR_WS_PASSWORD".toCharArray());
            }
        });
    }

    /**
     * Sends every DetailsTraitement plus MBR, and returns TRUE only when the reply's "return" text
     * equals "true", ignoring case. A fault, any other text, or a NumberFormatException,
     * IOException or XmlParseException gives FALSE. Any other exception, such as a failed cast of
     * the reply, leaves the method.
     */
    public static Boolean CreateDetailPlanification(List<DetailsTraitement> detailstraitement, String mbr) {
        String str;
        SoapElement request = new SoapElement(NAMESPACE, "CreateDetailPlanification");
        // Each item becomes its own property with the same name "detailsTr", so the server
        // receives repeated elements. With an empty list, no detailsTr is sent and only MBR goes
        // out.
        for (int i = 0; i < detailstraitement.size(); i++) {
            SoapProperty detailstraitementProperty = new SoapProperty();
            detailstraitementProperty.name = "detailsTr";
            detailstraitementProperty.value = detailstraitement.get(i);
            detailstraitementProperty.type = detailstraitement.getClass();
            request.addProperty(detailstraitementProperty);
        }
        request.addProperty("MBR", mbr);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        new DetailsTraitement();
        // Registers DetailsTraitement under NAMESPACE on this envelope so the list items can be
        // written as that type.
        envelope.addMapping(NAMESPACE, "DetailsTraitement", DetailsTraitement.class, null);
        try {
            // This method sends an empty SOAP action, while the sibling create methods pass
            // getSoapAction(name).
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getPropertyValue("return").toString();
                if (str.equalsIgnoreCase("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            RecyclerHelper.handleNumberFormatError(e);
        } catch (IOException e) {
            ErrorLogger.logIOError(e);
        } catch (XmlParseException e) {
            RecyclerHelper.handleParseError(e);
        }
        return Boolean.FALSE;
    }

    /**
     * Sends the surveillance record as "inout" followed by one "detailsTr" per item. The reply
     * handling and exception rules are the same as in CreateDetailPlanification.
     */
    public static Boolean CreatePlanificationTSR(TraitementSurveillanceRegime trSurveillance, List<DetailsTraitement> detailstraitement) {
        String str;
        SoapElement request = new SoapElement(NAMESPACE, "CreatePlanificationTSR");
        SoapProperty trRegimeProperty = new SoapProperty();
        trRegimeProperty.name = "inout";
        trRegimeProperty.value = trSurveillance;
        trRegimeProperty.type = trSurveillance.getClass();
        request.addProperty(trRegimeProperty);
        for (int i = 0; i < detailstraitement.size(); i++) {
            SoapProperty detailstraitementProperty = new SoapProperty();
            detailstraitementProperty.name = "detailsTr";
            detailstraitementProperty.value = detailstraitement.get(i);
            detailstraitementProperty.type = detailstraitement.getClass();
            request.addProperty(detailstraitementProperty);
        }

        MessageLog.MessageInfo(Diagnostics.stackTrace(), "req " + request.toString());
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        new TraitementSurveillanceRegime();
        // Both classes carried in the body are registered on the envelope before the call.
        envelope.addMapping(NAMESPACE, "TraitementSurveillanceRegime", TraitementSurveillanceRegime.class, null);
        new DetailsTraitement();
        envelope.addMapping(NAMESPACE, "DetailsTraitement", DetailsTraitement.class, null);
        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationTSR"), envelope, TokenManager.getHeaderToken());
            // dotNetCompatible is switched on only after the call returns, so this request is sent
            // with whatever value the shared transport already had. The flag then stays on for
            // every later call.
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof ServiceFault) {
                str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getPropertyValue("return").toString();
                if (str.equalsIgnoreCase("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            RecyclerHelper.handleNumberFormatError(e);
        } catch (IOException e) {
            ErrorLogger.logIOError(e);
        } catch (XmlParseException e) {
            RecyclerHelper.handleParseError(e);
        }
        return Boolean.FALSE;

    }

    /**
     * Returns the reply's "return" text unchanged. It returns "" on a fault or on one of the three
     * caught exceptions. No type mappings are registered on this envelope.
     */
    public static String CreatePlanificationRegime(TraitementSurveillanceRegime trSurveillance, DetailsTraitement observation, String typeRepas) {
        String retour = "";
        JsonHelper JsonHelper = new JsonHelper();
        SoapElement request = new SoapElement(NAMESPACE, "CreatePlanificationRegime");
        SoapProperty trSurveillanceRegimeProperty = new SoapProperty();
        trSurveillanceRegimeProperty.name = "inout";
        trSurveillanceRegimeProperty.value = trSurveillance;
        trSurveillanceRegimeProperty.type = trSurveillance.getClass();
        request.addProperty(trSurveillanceRegimeProperty);

        SoapProperty detailstraitementProperty = new SoapProperty();
        detailstraitementProperty.name = "detailsTr";
        detailstraitementProperty.value = observation;
        detailstraitementProperty.type = observation.getClass();
        request.addProperty(detailstraitementProperty);

        // typeRepas is sent as the plain "repas" property after the two object properties.
        request.addProperty("repas", typeRepas);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());

        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationRegime"), envelope, TokenManager.getHeaderToken());
            // As in CreatePlanificationTSR, the flag is set after the call and affects later calls
            // only.
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                retour = resultsRequestSOAP.getPropertyValue("return").toString();
            }
        } catch (NumberFormatException e) {
            RecyclerHelper.handleNumberFormatError(e);
        } catch (IOException e) {
            ErrorLogger.logIOError(e);
        } catch (XmlParseException e) {
            RecyclerHelper.handleParseError(e);
        }
        return retour;
    }

    /**
     * Sends the surveillance record, each detail as "detailsTr", then the transfusion as "tr_san".
     * Returns the raw "return" text, or "" on a fault or a caught exception.
     */
    public static String CreatePlanificationTrSanguine(TraitementSurveillanceRegime trSurveillance, List<DetailsTraitement> detailstraitement, TransfusionSanguine trSanguine) {
        String str = "";
        JsonHelper JsonHelper = new JsonHelper();
        SoapElement request = new SoapElement(NAMESPACE, "CreatePlanificationTrSanguine");
        SoapProperty trSurveillanceRegimeProperty = new SoapProperty();
        trSurveillanceRegimeProperty.name = "inout";
        trSurveillanceRegimeProperty.value = trSurveillance;
        trSurveillanceRegimeProperty.type = trSurveillance.getClass();
        request.addProperty(trSurveillanceRegimeProperty);
        for (int i = 0; i < detailstraitement.size(); i++) {
            SoapProperty detailstraitementProperty = new SoapProperty();
            detailstraitementProperty.name = "detailsTr";
            detailstraitementProperty.value = detailstraitement.get(i);
            detailstraitementProperty.type = detailstraitement.getClass();
            request.addProperty(detailstraitementProperty);
        }
        SoapProperty trsanguineProperty = new SoapProperty();
        trsanguineProperty.name = "tr_san";
        trsanguineProperty.value = trSanguine;
        trsanguineProperty.type = trSanguine.getClass();
        request.addProperty(trsanguineProperty);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationTrSanguine"), envelope, TokenManager.getHeaderToken());
            // This flag is set after the call and affects later calls only.
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof ServiceFault) {
                String faultString = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), faultString);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getPropertyValue("return").toString();
            }
        } catch (NumberFormatException e) {
            RecyclerHelper.handleNumberFormatError(e);
        } catch (IOException e) {
            ErrorLogger.logIOError(e);
        } catch (XmlParseException e) {
            RecyclerHelper.handleParseError(e);
        }
        return str;
    }

    /**
     * Boolean result with the same rules as CreateDetailPlanification. The four strings are sent
     * as plain properties after all list items.
     */
    public static Boolean CreatePlanificationVentillation(ArrayList<TraitementSurveillanceVentilation> DTPM, ArrayList<TraitementSurveillanceVentilation> ven_prescrit, ArrayList<TraitementSurveillanceVentilation> ven, String qnt_debit,
                                                          String qnt_type, String qnt_position, String qnt_mode, String heure_prise, String heure) {
        String str;
        SoapElement request = new SoapElement(NAMESPACE, "CreatePlanificationVentillation");
        for (int i = 0; i < DTPM.size(); i++) {
            SoapProperty dtpmProperty = new SoapProperty();
            dtpmProperty.name = "DTPM";
            dtpmProperty.value = DTPM.get(i);
            dtpmProperty.type = DTPM.getClass();
            request.addProperty(dtpmProperty);
        }
        // DTPM is sent a second time, item by item, under the name "DTPM1". Each DTPM item
        // therefore appears once as "DTPM" and once as "DTPM1".
        for (int i = 0; i < DTPM.size(); i++) {
            SoapProperty dtpmProperty = new SoapProperty();
            dtpmProperty.name = "DTPM1";
            dtpmProperty.value = DTPM.get(i);
            dtpmProperty.type = DTPM.getClass();
            request.addProperty(dtpmProperty);
        }
        for (int i = 0; i < ven_prescrit.size(); i++) {
            SoapProperty dtpmProperty = new SoapProperty();
            dtpmProperty.name = "ven_prescrit";
            dtpmProperty.value = ven_prescrit.get(i);
            dtpmProperty.type = ven_prescrit.getClass();
            request.addProperty(dtpmProperty);
        }
        for (int i = 0; i < ven.size(); i++) {
            SoapProperty dtpmProperty = new SoapProperty();
            dtpmProperty.name = "ven";
            dtpmProperty.value = ven.get(i);
            dtpmProperty.type = ven.getClass();
            request.addProperty(dtpmProperty);
        }
        request.addProperty("qnt_debit", qnt_debit);
        request.addProperty("qnt_type", qnt_type);
        request.addProperty("qnt_position", qnt_position);
        request.addProperty("qnt_mode", qnt_mode);
        request.addProperty("heure_prise", heure_prise);
        // The heure argument travels as "heureDebut_Feuille".
        request.addProperty("heureDebut_Feuille", heure);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        new TraitementSurveillanceRegime();
        envelope.addMapping(NAMESPACE, "TraitementSurveillanceRegime", TraitementSurveillanceRegime.class, null);
        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationVentillation"), envelope, TokenManager.getHeaderToken());
            // This flag is set after the call and affects later calls only.
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof ServiceFault) {
                str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getPropertyValue("return").toString();
                if (str.equalsIgnoreCase("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            RecyclerHelper.handleNumberFormatError(e);
        } catch (IOException e) {
            ErrorLogger.logIOError(e);
        } catch (XmlParseException e) {
            RecyclerHelper.handleParseError(e);
        }
        return Boolean.FALSE;
    }

    /**
     * Returns the raw "return" text. It returns "" on a fault or on any exception, because the
     * catch here takes every Exception.
     */
    public static String CreateObservationReaSurveillance(String numdoss, String observation, String date, String user, String heureArret) {
        String isOk = "";
        SoapElement request = new SoapElement(NAMESPACE, "CreateObservationReaSurveillance");
        // The observation goes inside a nested "inout" element under the name "lieux". numDossier
        // and users are added to that same nested element.
        SoapElement traitementSurveillance = Diagnostics.createRequest(NAMESPACE, "inout", "lieux", observation);
        traitementSurveillance.addProperty("numDossier", numdoss);
        traitementSurveillance.addProperty("users", user);
        request.addProperty("inout", traitementSurveillance);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "date", date, "heure", heureArret);
        // Whatever buildEnvelope puts in bodyOut, it is pinned to this request before sending. The
        // same pattern follows every buildEnvelope call in this class.
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getPropertyValue("return").toString();
                isOk = String.valueOf(res);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return isOk;
    }

    /**
     * Returns one VListTraitement per reply element. On a fault it returns an empty list. If a row
     * fails, the list holds only the rows parsed before it.
     */
    public static ArrayList<VListTraitement> getlisttrait(String date, String numdoss, String type, String Naturef) {
        VListTraitement listTraitement;
        ArrayList<VListTraitement> listTraitementArrayList = new ArrayList<VListTraitement>();
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "getlisttrait", "numdoss", numdoss);
        request.addProperty("date", date);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "type", type, "natureF", Naturef);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                // Every top-level property is cast to SoapElement. A property that is not an
                // element throws into the outer catch and stops the loop there.
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement traitement = (SoapElement) resultsRequestSOAP.getProperty(i);
                    listTraitement = new VListTraitement();
                    // An empty element prints as "anyType{}", and replace turns that into "".
                    // replace removes every occurrence, including one inside longer text.
                    listTraitement.setCodePosologie(traitement.getPropertyValue("codePosologie").toString().replace("anyType{}", ""));
                    listTraitement.setCodeType(traitement.getPropertyValue("codeType").toString().replace("anyType{}", ""));
                    listTraitement.setConsigne(traitement.getPropertyValue("consigne").toString().replace("anyType{}", ""));
                    listTraitement.setDate(traitement.getPropertyValue("date").toString().replace("anyType{}", ""));
                    listTraitement.setDesignation(traitement.getPropertyValue("designation").toString().replace("anyType{}", ""));
                    try {
                        // heureArret and dateArret share one try. If heureArret is missing,
                        // dateArret is skipped too, and both keep the object's defaults.
                        listTraitement.setHeureArret(traitement.getPropertyValue("heureArret").toString().replace("anyType{}", ""));
                        listTraitement.setDateArret(traitement.getPropertyValue("dateArret").toString().replace("anyType{}", ""));
                    } catch (Exception localException1) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), localException1);
                    }
                    listTraitement.setHeurePrise(traitement.getPropertyValue("heurePrise").toString().replace("anyType{}", ""));
                    listTraitement.setHeureRealisation(traitement.getPropertyValue("heureRealisation").toString().replace("anyType{}", ""));
                    try {
                        // mask may be absent. The row is still kept, without a mask.
                        listTraitement.setMask(traitement.getPropertyValue("mask").toString().replace("anyType{}", ""));
                    } catch (Exception localException2) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), localException2);
                    }
                    listTraitement.setnBjourTraitement(traitement.getPropertyValue("nBjourTraitement").toString().replace("anyType{}", ""));
                    listTraitement.setNumDoss(traitement.getPropertyValue("numDoss").toString().replace("anyType{}", ""));
                    listTraitement.setNumTraitement(traitement.getPropertyValue("numTraitement").toString().replace("anyType{}", ""));
                    listTraitement.setObservation(traitement.getPropertyValue("observation").toString().replace("anyType{}", ""));
                    listTraitement.setOrdre(traitement.getPropertyValue("ordre").toString().replace("anyType{}", ""));
                    listTraitement.setQuantite(traitement.getPropertyValue("quantite").toString().replace("anyType{}", ""));
                    listTraitement.setRetourn(traitement.getPropertyValue("retourn").toString().replace("anyType{}", ""));
                    listTraitement.setRow(traitement.getPropertyValue("row").toString().replace("anyType{}", ""));
                    listTraitement.setTitre(traitement.getPropertyValue("titre").toString().replace("anyType{}", ""));
                    listTraitement.setType(traitement.getPropertyValue("type").toString().replace("anyType{}", ""));
                    listTraitementArrayList.add(listTraitement);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        // The size is logged even after a failure. It is 0 when nothing was parsed.
        MessageLog.MessageInfo(Diagnostics.stackTrace(), "vListTraitement size " + listTraitementArrayList.size());
        return listTraitementArrayList;
    }

    /**
     * Returns only aerosols whose actif value is "O", ignoring case. An empty list means a fault,
     * an error or no active entry.
     */
    public static ArrayList<Aerosol> getListAerosol() {
        ArrayList<Aerosol> list = new ArrayList<Aerosol>();
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "ListAerosol", "search", "");
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            // This call passes a null header, so no token is sent, unlike the other calls here.
            androidHttpTransportRWS.call("", envelope, null);
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                Log.d("TAGcddss", "getListAerosol: " + envelope.bodyIn);
                Log.d("TAGcddss", "getListAerosol: " + envelope.bodyOut);
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement aerosol = (SoapElement) resultsRequestSOAP.getProperty(i);
                    Aerosol aReturn = new Aerosol();
                    aReturn.setActif(aerosol.getPropertyValue("actif").toString());
                    aReturn.setCode(aerosol.getPropertyValue("code").toString());
                    aReturn.setCodePerfusion(aerosol.getPropertyValue("codePerfusion").toString());
                    aReturn.setDesignation(aerosol.getPropertyValue("designation").toString());
                    aReturn.setMask(aerosol.getPropertyValue("mask").toString());
                    aReturn.setType(aerosol.getPropertyValue("type").toString());
                    aReturn.setUnite(aerosol.getPropertyValue("unite").toString());

                    if (aReturn.getActif().equalsIgnoreCase("O")) {
                        list.add(aReturn);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        Log.d("TAGcddss", "getListAerosol: " + list);
        return list;
    }

    public static ArrayList<com.ixsalin.clinisys.service.TraitementSureveillance> getListeTraitementSureveillanceRegimePancarte(String numdoss, String codeCli) {
        TraitementSureveillance obj;
        ArrayList<com.ixsalin.clinisys.service.TraitementSureveillance> list = new ArrayList<com.ixsalin.clinisys.service.TraitementSureveillance>();
        // This literal URL must stay equal to NAMESPACE. The same holds for the other methods that
        // spell it out.
        SoapElement request = Diagnostics.createRequest("http://service.dmi.ixsalin.com/", "getListeTraitementSureveillanceRegimePancarte", "numdoss", numdoss);
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement traitement = (SoapElement) resultsRequestSOAP.getProperty(i);
                    obj = new TraitementSureveillance();
                    obj.setCodePosologie(traitement.getPropertyValue("codePosologie").toString());
                    obj.setCodeType(traitement.getPropertyValue("codeType").toString());
                    obj.setDate(traitement.getPropertyValue("date").toString());
                    obj.setDesignation(traitement.getPropertyValue("designation").toString());
                    obj.setHeurePrise(traitement.getPropertyValue("heurePrise").toString());
                    obj.setHeureRealisation(traitement.getPropertyValue("heureRealisation").toString());
                    obj.setOrdre(traitement.getPropertyValue("ordre").toString());
                    obj.setQuantite(traitement.getPropertyValue("quantite").toString());
                    obj.setRetourn(traitement.getPropertyValue("retourn").toString());
                    obj.setRow(traitement.getPropertyValue("row").toString());
                    // numDoss and codCli are taken from the arguments, not from the reply.
                    obj.setNumDoss(numdoss);
                    obj.setCodCli(codeCli);
                    list.add(obj);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * Builds one Prescription per reply element. designation and posologie lose "anyType{}"; the
     * other fields are kept as printed.
     */
    public static ArrayList<Prescription> findPrescriptionByNumDossAndDate(String numdoss, String selectedDate) {
        ArrayList<Prescription> list = new ArrayList<Prescription>();
        SoapElement request = Diagnostics.createRequest("http://service.dmi.ixsalin.com/", "findPrescriptionByNumDossAndDate", "numdoss", numdoss);
        request.addProperty("datefeuille", selectedDate);
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String String = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), String);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement prescription = (SoapElement) resultsRequestSOAP.getProperty(i);
                    Prescription obj = new Prescription();
                    obj.setcodePosologie(prescription.getPropertyValue("codePosologie").toString());
                    obj.setdate(prescription.getPropertyValue("date").toString());
                    obj.setdateFinTrait(prescription.getPropertyValue("dateFinTrait").toString());
                    obj.setdesignation(prescription.getPropertyValue("designation").toString().replace("anyType{}", ""));
                    obj.setdureEnJour(prescription.getPropertyValue("dureEnJour").toString());
                    obj.setheure(prescription.getPropertyValue("heure").toString());
                    obj.setheureDebut(prescription.getPropertyValue("heureDebut").toString());
                    obj.setjour(prescription.getPropertyValue("jour").toString());
                    obj.setnbFois(prescription.getPropertyValue("nbFois").toString());
                    obj.setNumDoss(prescription.getPropertyValue("numDoss").toString());
                    obj.setnumTraitement(prescription.getPropertyValue("numTraitement").toString());
                    obj.setposologie(prescription.getPropertyValue("posologie").toString().replace("anyType{}", ""));
                    obj.setprescripteur(prescription.getPropertyValue("prescripteur").toString());
                    obj.setquantite(prescription.getPropertyValue("quantite").toString());
                    obj.setunite(prescription.getPropertyValue("unite").toString());
                    obj.setVitesse(prescription.getPropertyValue("vitesse").toString());
                    obj.setVoie(prescription.getPropertyValue("voie").toString());
                    obj.setVolume(prescription.getPropertyValue("volume").toString());
                    try {
                        // Boolean.valueOf gives true only for "true", ignoring case. A missing
                        // accordVerbal falls into the catch and becomes FALSE without dropping the
                        // row.
                        obj.setAccordVerbal(Boolean.valueOf(prescription.getPropertyValue("accordVerbal").toString()));
                    } catch (Exception e) {
                        obj.setAccordVerbal(Boolean.FALSE);
                    }
                    list.add(obj);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }


    /**
     * Same mapping as findPrescriptionByNumDossAndDate, plus userType and codeMedecin.
     */
    public static ArrayList<Prescription> findPrescriptionByNumDossAndDateAndNatureFeuille(String numdoss, String selectedDate) {
        ArrayList<Prescription> list = new ArrayList<Prescription>();
        SoapElement request = Diagnostics.createRequest("http://service.dmi.ixsalin.com/", "findPrescriptionByNumDossAndDateAndNatureFeuille", "numdoss", numdoss);
        request.addProperty("datefeuille", selectedDate);
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String String = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), String);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement prescription = (SoapElement) resultsRequestSOAP.getProperty(i);
                    Prescription obj = new Prescription();
                    obj.setcodePosologie(prescription.getPropertyValue("codePosologie").toString());
                    obj.setdate(prescription.getPropertyValue("date").toString());
                    obj.setdateFinTrait(prescription.getPropertyValue("dateFinTrait").toString());
                    obj.setdesignation(prescription.getPropertyValue("designation").toString().replace("anyType{}", ""));
                    obj.setdureEnJour(prescription.getPropertyValue("dureEnJour").toString());
                    obj.setheure(prescription.getPropertyValue("heure").toString());
                    obj.setheureDebut(prescription.getPropertyValue("heureDebut").toString());
                    obj.setjour(prescription.getPropertyValue("jour").toString());
                    obj.setnbFois(prescription.getPropertyValue("nbFois").toString());
                    obj.setNumDoss(prescription.getPropertyValue("numDoss").toString());
                    obj.setnumTraitement(prescription.getPropertyValue("numTraitement").toString());
                    obj.setposologie(prescription.getPropertyValue("posologie").toString().replace("anyType{}", ""));
                    obj.setprescripteur(prescription.getPropertyValue("prescripteur").toString());
                    obj.setquantite(prescription.getPropertyValue("quantite").toString());
                    obj.setunite(prescription.getPropertyValue("unite").toString());
                    obj.setVitesse(prescription.getPropertyValue("vitesse").toString());
                    obj.setVoie(prescription.getPropertyValue("voie").toString());
                    obj.setVolume(prescription.getPropertyValue("volume").toString());
                    // userType and codeMedecin are not guarded. If either is missing, parsing
                    // stops and only the earlier rows are returned.
                    obj.setUserType(prescription.getPropertyValue("userType").toString());
                    obj.setCodeMedecin(prescription.getPropertyValue("codeMedecin").toString());
                    try {
                        obj.setAccordVerbal(Boolean.valueOf(prescription.getPropertyValue("accordVerbal").toString()));
                    } catch (Exception e) {
                        obj.setAccordVerbal(Boolean.FALSE);
                    }
                    list.add(obj);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }


    /**
     * The three arguments go out as arg0, arg1 and arg2, so their order must follow the server's
     * parameter order.
     */
    public static ArrayList<VuFavorisPosologieMedecinpc> getFavorisPosologieMedecinByCodMedpc(String codMedpc, String mask, String search) {
        ArrayList<VuFavorisPosologieMedecinpc> list = new ArrayList<VuFavorisPosologieMedecinpc>();
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "GetFavorisPosologieMedecinByCodMedpc", "arg0", codMedpc);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "arg1", mask, "arg2", search);
        envelope.bodyOut = request;
        try {
            // Here the flag is set before the call, so this request is already sent with it on.
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement fm = (SoapElement) resultsRequestSOAP.getProperty(i);
                    VuFavorisPosologieMedecinpc fpm = new VuFavorisPosologieMedecinpc();
                    fpm.setCodePosologie(fm.getPropertyValue("codePosologie").toString());
                    fpm.setDesignation(fm.getPropertyAsString("designation").toString());
                    fpm.setDci(fm.getPropertyAsString("dci").toString());
                    fpm.setPosuseul(fm.getPropertyAsString("posuseul").toString());
                    fpm.setContreInd(fm.getPropertyAsString("contreInd").toString());
                    fpm.setPosologi(fm.getPropertyAsString("posologi").toString());
                    fpm.setDiscript_contre_ind(fm.getPropertyAsString("discript_contre_ind").toString());
                    fpm.setVoieAdministration(fm.getPropertyAsString("voieAdministration").toString());
                    fpm.setUnite(fm.getPropertyAsString("unite").toString());
                    // hopital is true only when the text is "true", ignoring case.
                    fpm.setHopital(Boolean.valueOf(fm.getPropertyValue("hopital").toString()));
                    // A favoris value that is not an integer throws NumberFormatException into the
                    // outer catch. That row and every later row are lost.
                    fpm.setFavoris(Integer.valueOf(fm.getPropertyAsString("favoris").toString()));

                    list.add(fpm);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return list;
    }


    /**
     * Same mapping as the prescription searches, except that vitesse and volume also lose
     * "anyType{}".
     */
    public static ArrayList<Prescription> GetDetailPrescriptionbyNumTraitment(String numTraitment) {
        ArrayList<Prescription> list = new ArrayList<Prescription>();
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "GetDetailPrescriptionbyNumTraitment", "numTraitment", numTraitment);

        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement prescription = (SoapElement) resultsRequestSOAP.getProperty(i);
                    Prescription obj = new Prescription();
                    obj.setcodePosologie(prescription.getPropertyValue("codePosologie").toString());
                    obj.setdate(prescription.getPropertyValue("date").toString());
                    obj.setdateFinTrait(prescription.getPropertyValue("dateFinTrait").toString());
                    obj.setdesignation(prescription.getPropertyValue("designation").toString().replace("anyType{}", ""));
                    obj.setdureEnJour(prescription.getPropertyValue("dureEnJour").toString());
                    obj.setheure(prescription.getPropertyValue("heure").toString());
                    obj.setheureDebut(prescription.getPropertyValue("heureDebut").toString());
                    obj.setjour(prescription.getPropertyValue("jour").toString());
                    obj.setnbFois(prescription.getPropertyValue("nbFois").toString());
                    obj.setNumDoss(prescription.getPropertyValue("numDoss").toString());
                    obj.setnumTraitement(prescription.getPropertyValue("numTraitement").toString());
                    obj.setposologie(prescription.getPropertyValue("posologie").toString().replace("anyType{}", ""));
                    obj.setprescripteur(prescription.getPropertyValue("prescripteur").toString());
                    obj.setquantite(prescription.getPropertyValue("quantite").toString());
                    obj.setunite(prescription.getPropertyValue("unite").toString());
                    obj.setVitesse(prescription.getPropertyValue("vitesse").toString().replace("anyType{}", ""));
                    obj.setVoie(prescription.getPropertyValue("voie").toString());
                    obj.setVolume(prescription.getPropertyValue("volume").toString().replace("anyType{}", ""));
                    list.add(obj);
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return list;
    }

    /**
     * Boolean result with the same rules as CreateDetailPlanification. listpos, qte and list_numTR
     * are always sent as empty strings.
     */
    public static Boolean CreatePlanificationTSRhydratation(TraitementSurveillanceRegime trSurveillance,
                                                            List<DetailsTraitement> detailstraitement) {
        String str;
        SoapElement request = new SoapElement(NAMESPACE, "CreatePlanificationTSRhydratation");

        SoapProperty trSurveillanceRegimeProperty = new SoapProperty();
        trSurveillanceRegimeProperty.name = "inout";
        trSurveillanceRegimeProperty.value = trSurveillance;
        trSurveillanceRegimeProperty.type = trSurveillance.getClass();
        request.addProperty(trSurveillanceRegimeProperty);

        for (int i = 0; i < detailstraitement.size(); i++) {
            SoapProperty detailstraitementProperty = new SoapProperty();
            detailstraitementProperty.name = "detailsTr";
            detailstraitementProperty.value = detailstraitement.get(i);
            detailstraitementProperty.type = detailstraitement.getClass();
            request.addProperty(detailstraitementProperty);
        }

        request.addProperty("listpos", "");
        request.addProperty("qte", "");
        request.addProperty("list_numTR", "");
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;

        new TraitementSurveillanceRegime();
        envelope.addMapping(NAMESPACE, "TraitementSurveillanceRegime", TraitementSurveillanceRegime.class, null);
        new DetailsTraitement();
        envelope.addMapping(NAMESPACE, "DetailsTraitement", DetailsTraitement.class, null);

        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationTSRhydratation"), envelope, TokenManager.getHeaderToken());
            // This flag is set after the call and affects later calls only.
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof ServiceFault) {
                str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;

                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getPropertyValue("return").toString();
                Log.d("TAGhydratation", "CreatePlanificationTSRhydratation: " + str);
                Log.d("TAGhydratation", "CreatePlanificationTSRhydratation: bodyIn: " + envelope.bodyIn + " bodyOut: " + envelope.bodyOut);

                if (str.equalsIgnoreCase("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            RecyclerHelper.handleNumberFormatError(e);
        } catch (IOException e) {
            ErrorLogger.logIOError(e);
        } catch (XmlParseException e) {
            RecyclerHelper.handleParseError(e);
        }
        return Boolean.FALSE;
    }


    /**
     * Returns the reply's "return" text, or "false" on a fault or any exception.
     */
    public static String SupprimerPlanification(String numTraitement, String infirmier, String dateJour) {
        String str = "false";
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "SupprimerPlanification", "numTr", numTraitement);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "user", infirmier, "date", dateJour);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str2 = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str2);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getPropertyValue("return").toString();
                str = String.valueOf(res);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return str;
    }

    /**
     * Sends the surveillance record as "trSur" followed by the scheduling fields, in this order.
     * Returns TRUE only when the reply text contains "true".
     */
    public static Boolean CreatePlanificationPrescription(TraitementSurveillanceRegime trSurveillance, String DateDebut, String DateFin, String nbfois,
                                                          String heure_debut, String freq_jour, String qte, String typeDetail, boolean bol,
                                                          String unite, String voie, String vitesse, String volume, boolean bolus, String nbFoisBolus,
                                                          String doseBolus, String mode_prescription, String ListePrescriptionAvancee) {
        String str;
        SoapElement request = new SoapElement(NAMESPACE, "CreatePlanificationPrescription");
        SoapProperty trRegimeProperty = new SoapProperty();
        trRegimeProperty.name = "trSur";
        trRegimeProperty.value = trSurveillance;
        trRegimeProperty.type = trSurveillance.getClass();
        request.addProperty(trRegimeProperty);
        request.addProperty("DateDebut", DateDebut);
        request.addProperty("DateFin", DateFin);
        request.addProperty("nbfois", nbfois);
        request.addProperty("heure_debut", heure_debut);
        // The server always receives "1" for freq_jour, whatever the caller passes.
        request.addProperty("freq_jour", "1");
        request.addProperty("qte", qte);
        request.addProperty("typeDetail", typeDetail);

        SoapProperty TRPRPProperty = new SoapProperty();
        // bol is sent under the name "arg8" as an explicitly typed boolean property. bolus below
        // goes through the plain name/value overload.
        TRPRPProperty.name = "arg8";
        TRPRPProperty.value = bol;
        TRPRPProperty.type = SoapProperty.BOOLEAN_TYPE;
        request.addProperty(TRPRPProperty);

        request.addProperty("unite", unite);
        request.addProperty("voie", voie);
        request.addProperty("vitesse", vitesse);
        request.addProperty("volume", volume);
        request.addProperty("bolus", bolus);
        request.addProperty("nbFoisBolus", nbFoisBolus);
        // "frequence" is always sent as the literal "fj".
        request.addProperty("frequence", "fj");
        request.addProperty("doseBolus", doseBolus);
        request.addProperty("mode_prescription", mode_prescription);
        request.addProperty("liste_prescription_avancee", ListePrescriptionAvancee);
        MessageLog.MessageInfo(new Exception().getStackTrace(), "req " + request.toString());
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        new TraitementSurveillanceRegime();
        envelope.addMapping(NAMESPACE, "TraitementSurveillanceRegime", TraitementSurveillanceRegime.class, null);
        try {
            androidHttpTransportRWS.call(getSoapAction("CreatePlanificationPrescription"), envelope, TokenManager.getHeaderToken());
            // This flag is set after the call and affects later calls only.
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof ServiceFault) {
                str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getPropertyValue("return").toString();
                Log.d("TAG545fr", "CreatePlanificationPrescription:envelope.bodyIn: " + envelope.bodyIn + "envelope.bodyout" + envelope.bodyOut);

                // This method uses a case-sensitive contains, while the other create methods use
                // an exact match that ignores case. Any reply text holding "true" anywhere, such
                // as "true;12", counts as success here. "TRUE" does not.
                if (str.contains("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            RecyclerHelper.handleNumberFormatError(e);
        } catch (IOException e) {
            ErrorLogger.logIOError(e);
        } catch (XmlParseException e) {
            RecyclerHelper.handleParseError(e);
        }
        return Boolean.FALSE;
    }

    /**
     * Returns the reply's "return" text, or "false" on a fault or any exception. date_debut
     * travels as "dateFeuille".
     */
    public static String SupprimerTraitement(String numTraitement, String date_debut, String utilisateur) {
        String str = "false";
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "SupprimerTraitement", "numTr", numTraitement);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "dateFeuille", date_debut, "user", utilisateur);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str2 = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str2);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getPropertyValue("return").toString();
                str = String.valueOf(res);
            }
        } catch (Exception e) {
            ErrorLogger.logError(e);
        }
        return str;
    }

    /**
     * Boolean result with the same rules as CreateDetailPlanification. numTr is the first property
     * and the rest follow in the order added.
     */
    public static Boolean modificationAjoutPrescription(String numTr, String numdoss, String posologie, String nbfois, String heure_debut, String qte,
                                                        String infirmier, String typeDetail, String DateFin, String unite, String voie, String vitesse,
                                                        String volume) {
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "ModificationAjoutPrescription", "numTr", numTr);
        String str;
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
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call(getSoapAction("ModificationAjoutPrescription"), envelope, TokenManager.getHeaderToken());
            // This flag is set after the call and affects later calls only.
            androidHttpTransportRWS.dotNetCompatible = true;
            if (envelope.bodyIn instanceof ServiceFault) {
                str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                str = resultsRequestSOAP.getPropertyValue("return").toString();
                if (str.equalsIgnoreCase("true")) {
                    return Boolean.TRUE;
                }
            }
        } catch (NumberFormatException e) {
            RecyclerHelper.handleNumberFormatError(e);
        } catch (IOException e) {
            ErrorLogger.logIOError(e);
        } catch (XmlParseException e) {
            RecyclerHelper.handleParseError(e);
        }
        return Boolean.FALSE;
    }

    /**
     * Opens a sheet and returns its planned tasks. The naturef argument is sent as "type", the
     * "naturef" key is always empty, and infirmier is sent as "user".
     */
    public static ArrayList<PlanificationNonRealise> ouvrirFeuilleRS(String numdoss, String dateFeuille, String naturef, String infirmier) {
        ArrayList<PlanificationNonRealise> list = new ArrayList<PlanificationNonRealise>();
        SoapElement traitementSurveillance = Diagnostics.createRequest(NAMESPACE, "OuvrirFeuilleRS", "numdoss", numdoss);
        traitementSurveillance.addProperty("datefeuille", dateFeuille);
        traitementSurveillance.addProperty("type", naturef);
        traitementSurveillance.addProperty("typemedicament", "");
        SoapMessage input = ErrorLogger.buildEnvelope(traitementSurveillance, "naturef", "", "user", infirmier);
        input.bodyOut = traitementSurveillance;
        try {
            androidHttpTransportRWS.call("", input, TokenManager.getHeaderToken());
            if (input.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) input.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) input.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement traitement = (SoapElement) resultsRequestSOAP.getProperty(i);
                    PlanificationNonRealise planified = new PlanificationNonRealise();
                    planified.setCodeType(traitement.getPropertyValue("codeType").toString().replace("anyType{}", ""));
                    planified.setDesignation(traitement.getPropertyValue("designation").toString().replace("anyType{}", ""));
                    planified.setPosologie(traitement.getPropertyValue("codePosologie").toString().replace("anyType{}", ""));
                    planified.setObservation(traitement.getPropertyValue("observation").toString().replace("anyType{}", ""));
                    // The key fields come straight from the row here: date, heurePrise, and
                    // numTraitement as num.
                    PlanifTacheInfirmierPK planifTacheCompagnie = new PlanifTacheInfirmierPK();
                    SoapElement localtraitement = traitement;
                    planifTacheCompagnie.setDate(localtraitement.getPropertyValue("date").toString().replace("anyType{}", ""));
                    planifTacheCompagnie.setHeurePrise(localtraitement.getPropertyValue("heurePrise").toString().replace("anyType{}", ""));
                    planifTacheCompagnie.setNum(localtraitement.getPropertyValue("numTraitement").toString().replace("anyType{}", ""));
                    planified.setPlanifTacheInfirmierPK(planifTacheCompagnie);
                    try {
                        // Empty thresholds become "0". If either key is missing, both thresholds
                        // are set to "", so a seuil_Max read successfully is overwritten when
                        // seuil_Min is missing.
                        planified.setSeuilMax(traitement.getPropertyValue("seuil_Max").toString().replace("anyType{}", "0"));
                        planified.setSeuilMin(traitement.getPropertyValue("seuil_Min").toString().replace("anyType{}", "0"));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        planified.setSeuilMax("");
                        planified.setSeuilMin("");
                    }
                    planified.setType(traitement.getPropertyValue("type").toString().replace("anyType{}", ""));
                    try {
                        // quantite, heureRealisation and mask each fall back to "" when missing,
                        // so one absent field does not drop the row.
                        planified.setQuantite(localtraitement.getPropertyValue("quantite").toString().replace("anyType{}", ""));
                    } catch (Exception ex) {
                        planified.setQuantite("");
                    }
                    try {
                        planified.setHeureRealisation(localtraitement.getPropertyValue("heureRealisation").toString().replace("anyType{}", ""));
                    } catch (Exception ex2) {
                        planified.setHeureRealisation("");
                    }
                    planified.setStatu(Boolean.FALSE);
                    Log.d("setStatuFalse", "setStatu(false6666666");
                    try {
                        planified.setMask(localtraitement.getPropertyValue("mask").toString().replace("anyType{}", ""));
                    } catch (Exception ex2) {
                        planified.setMask("");
                    }
                    // A row that already has a realisation time gets statu TRUE and realisation
                    // FALSE. A row without one gets realisation TRUE and its quantite cleared.
                    if (planified.getHeureRealisation().length() > 0) {
                        planified.setRealisation(Boolean.FALSE);
                        planified.setStatu(Boolean.TRUE);
                    } else {
                        // i is the index in the reply, so focus goes to a pending row only when it
                        // is row 0. If row 0 is already realised, no row gets focus.
                        if (i == 0) {
                            planified.setIsFocused(Boolean.TRUE);
                        }
                        // For pending rows, this clears the quantite read earlier in the loop.
                        planified.setQuantite("");
                        planified.setRealisation(Boolean.TRUE);
                    }
                    // retourn is not guarded. If it is missing, the loop stops and the rows
                    // already parsed are returned.
                    planified.setRetourn(localtraitement.getPropertyValue("retourn").toString().replace("anyType{}", ""));
                    list.add(planified);
                }
            }

        } catch (Exception ex3) {
            ErrorLogger.logError(ex3);
        }
        return list;
    }

    /**
     * This request goes to the same OuvrirFeuilleRS operation. mask is sent as "type", and CodeCli
     * is sent as "user".
     */
    public static ArrayList<FeuilleRS> ouvrirFeuilleRSAndroid(String numeDossier, String datefeuille, String CodeCli, String mask) {
        FeuilleRS feuille;
        ArrayList<FeuilleRS> list = new ArrayList<FeuilleRS>();
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "OuvrirFeuilleRS", "numdoss", numeDossier);
        request.addProperty("datefeuille", datefeuille);
        request.addProperty("type", mask);
        request.addProperty("typemedicament", "");
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "naturef", "", "user", CodeCli);
        envelope.bodyOut = request;
        try {
            // The flag is set before the call, so this request is sent with it on.
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                Log.d("ouvrirFeuillOut", "ouvrirFeuilleRSAndroid: " + envelope.bodyOut + " bodyOut: " + envelope.bodyOut);
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement traitement = (SoapElement) resultsRequestSOAP.getProperty(i);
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
                    // nBjourTraitement is kept as returned, without the "anyType{}" removal
                    // applied to the other fields.
                    feuille.setnBjourTraitement(traitement.getPropertyAsString("nBjourTraitement").toString());
                    try {
                        // dateArret and heureArret fall back to "" separately, so one can be set
                        // while the other is empty.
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
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * Both arguments go in through buildEnvelope. The request starts as a bare element.
     */
    public static ArrayList<Traitement> searchByTypePerfusion(String typePerfusion, String search) {
        ArrayList<Traitement> listTraitement = new ArrayList<Traitement>();
        SoapElement request = new SoapElement(NAMESPACE, "searchByTypePerfusion");
        Log.d("TAG", "searchByTypePerfusion: " + typePerfusion);
        Log.d("TAG", "searchByTypePerfusion: " + search);

        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "type", typePerfusion, "search", search);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement asObject = (SoapElement) resultsRequestSOAP.getProperty(i);
                    Traitement traitementPerfusion = new Traitement();
                    // abreviation is always "", because the reply does not carry it.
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
            ErrorLogger.logError(ex);
        }
        return listTraitement;
    }

    /**
     * Looks up regimes by designation, sent as "des". Rows keep the raw printed values.
     */
    public static ArrayList<Regime> searchTypeRegime(String designation) {
        Regime TraitementTypeRegim;
        ArrayList<Regime> listTraitement = new ArrayList<Regime>();
        Log.d("TAG", "searchTypeRegime:   " + designation);
        SoapElement request = new SoapElement(NAMESPACE, "searchTypeRegime");
        request.addProperty("des", designation);
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement asObject = (SoapElement) resultsRequestSOAP.getProperty(i);
                    TraitementTypeRegim = new Regime();
                    TraitementTypeRegim.setcode(asObject.getPropertyValue("code").toString());
                    TraitementTypeRegim.setcodeRegime(asObject.getPropertyValue("codeRegime").toString());
                    TraitementTypeRegim.setDesignation(asObject.getPropertyValue("designation").toString());

                    listTraitement.add(TraitementTypeRegim);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return listTraitement;
    }

    /**
     * Returns every ventilation mode with "anyType{}" stripped. The list is empty on a fault or an
     * error.
     */
    public static ArrayList<Ventilation> findAllModeVentilation() {
        ArrayList<Ventilation> list = new ArrayList<Ventilation>();
        SoapElement request = new SoapElement(NAMESPACE, "findAllModeVentilation");
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement asObject = (SoapElement) resultsRequestSOAP.getProperty(i);
                    Ventilation TraitementPerfusion = new Ventilation();
                    TraitementPerfusion.setCodeMode(asObject.getPropertyAsString("codeMode").replace("anyType{}", ""));
                    TraitementPerfusion.setDesignation(asObject.getPropertyAsString("designation").replace("anyType{}", ""));
                    list.add(TraitementPerfusion);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * Returns every ventilation parameter with its unit. The list is empty on a fault or an error.
     */
    public static ArrayList<Monitorage> findAllVentilation() {
        Monitorage monitoring;

        ArrayList<Monitorage> list = new ArrayList<Monitorage>();
        SoapElement asObject = new SoapElement(NAMESPACE, "findAllVentilation");
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = asObject;
        try {
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement result = (SoapElement) resultsRequestSOAP.getProperty(i);
                    monitoring = new Monitorage();
                    monitoring.setCodeVentilation(result.getPropertyAsString("codeVentilation").replace("anyType{}", ""));
                    monitoring.setDesignation(result.getPropertyAsString("designation").replace("anyType{}", ""));
                    monitoring.setUnite(result.getPropertyAsString("unite").replace("anyType{}", ""));
                    list.add(monitoring);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * Each reply row wraps a "medecin" element, which in turn holds a "spec" element.
     */
    public static ArrayList<Medecin> findMedIntervenatByNumDoss(String numDoss) {
        ArrayList<Medecin> list = new ArrayList<Medecin>();
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "findMedIntervenatByNumDoss", "numDoss", numDoss);
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement medIntervenantByNumDoss = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(medIntervenantByNumDoss));
                for (int i = 0; i < medIntervenantByNumDoss.properties.size(); i++) {
                    SoapElement result = (SoapElement) medIntervenantByNumDoss.getProperty(i);
                    // result is reused to step down one level at a time. A row missing medecin or
                    // spec throws, and the rows before it are kept.
                    result = (SoapElement) result.getPropertyValue("medecin");
                    Medecin medecin = new Medecin();
                    medecin.setCodMed(result.getPropertyValue("codMed").toString().replace("anyType{}", ""));
                    // designationSpecialite is always "". The specialty is carried by the
                    // Specialite object instead.
                    medecin.setDesignationSpecialite("");
                    medecin.setNomMed(result.getPropertyValue("nomMed").toString().replace("anyType{}", ""));
                    result = (SoapElement) result.getPropertyValue("spec");
                    Specialite specialite = new Specialite();
                    specialite.setCodSpec(result.getPropertyValue("codSpec").toString().replace("anyType{}", ""));
                    specialite.setLibSpec(result.getPropertyValue("libSpec").toString().replace("anyType{}", ""));
                    medecin.setSpec(specialite);
                    list.add(medecin);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * cat is sent as "user" and type as "etage". searchText is always empty and "arg3" is always
     * "fr".
     */
    public static ArrayList<Client> GetListClient(String cat, String type, String codCli) {
        ArrayList<Client> list = new ArrayList<Client>();
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "GetListClient", "user", cat);
        request.addProperty("searchText", "");
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "etage", type, "arg3", "fr");
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            Log.d("TAGfz4", "GetListClient: " + envelope.bodyIn);
            Log.d("TAGfz4", "GetListClient: " + envelope.bodyOut);


            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement clientMed = (SoapElement) resultsRequestSOAP.getProperty(i);
                    // Alerts are not read as child elements. The whole client element is printed
                    // to text and cut at every "listAlertTraitement". Chunk 0 is the text before
                    // the first alert. Each later chunk runs up to the next alert, or to the end
                    // of the client text, so it can also hold keys that belong to the client. With
                    // no alerts there is a single chunk and nothing is added.
                    String[] listAlertT = clientMed.toString().split("listAlertTraitement");
                    Client client = new Client();
                    // The room element also holds the floor element. A client missing numCha,
                    // etage or medTrait ends the parse at that client.
                    SoapElement chambre = (SoapElement) clientMed.getPropertyValue("numCha");
                    SoapElement etage = (SoapElement) chambre.getPropertyValue("etage");
                    SoapElement medecin = (SoapElement) clientMed.getPropertyValue("medTrait");
                    client.setNumDoss(clientMed.getPropertyValue("numDoss").toString());
                    client.setDateArr(clientMed.getPropertyValue("dateArr").toString());
                    client.setNumChambre(chambre.getPropertyValue("numCha").toString());
                    try{
                        // observ is optional; a missing value becomes "".
                        client.setObserv(chambre.getPropertyValue("observ").toString().replace("anyType{}",""));
                    }catch(Exception e){
                        client.setObserv("");
                    }
                    // prenom is trimmed and nomCli is not. NomP and PrenomB below keep the raw
                    // text, including any "anyType{}".
                    client.setNomClient(clientMed.getPropertyValue("prenom").toString().replace("anyType{}","").trim()+" "+clientMed.getPropertyValue("nomCli").toString().replace("anyType{}",""));
                    client.setMedecin(medecin.getPropertyValue("nomMed").toString().replace("anyType{}", ""));
                    client.setCodMed(medecin.getPropertyValue("codMed").toString().replace("anyType{}", ""));
                    client.setDatNai(clientMed.getPropertyValue("datNai").toString());
                    client.setPhotos("");
                    client.setIdentifiant(clientMed.getPropertyValue("identifiant").toString());
                    client.setNature(etage.getPropertyValue("nature").toString());
                    client.setSexe(clientMed.getPropertyValue("sex").toString());
                    client.setService(etage.getPropertyValue("libelle").toString());
                    client.setEtage(etage.getPropertyValue("etage").toString());
                    // audit is true only when the text is "true", ignoring case.
                    client.setAudit(Boolean.valueOf(clientMed.getPropertyValue("audit").toString()));
                    client.setNomP(clientMed.getPropertyValue("nomCli").toString());
                    client.setPrenomB(clientMed.getPropertyValue("prenom").toString());
                    Log.d("Debug2", "Nom : " + clientMed.getPropertyValue("nomCli").toString().replace("anyType{}", ""));
                    Log.d("Debug2", "Prénom : " + clientMed.getPropertyValue("prenom").toString().replace("anyType{}", "").trim());
                    try{
                        // hasTransfertBloc is optional; a missing value becomes "".
                        client.setHasTransfertBloc(clientMed.getPropertyValue("hasTransfertBloc").toString().replace("anyType{}",""));
                    }catch(Exception e){
                        client.setHasTransfertBloc("");
                    }

                    client.setCodCli(codCli);

                    // each chunk after the first one of the raw text describes one treatment alert
                    if (listAlertT.length > 1) {
                        int len = listAlertT.length - 1;
                        // This walks from the last chunk down to chunk 1. Alerts are therefore
                        // added to the client in the reverse of their order in the text, and chunk
                        // 0 is never parsed.
                        while (len > 0) {
                            try {
                                AlerteTraitementPK pk = new AlerteTraitementPK();
                                AlertTraitement alertTraitement = new AlertTraitement();
                                // Each value is the text between the first occurrence of the key
                                // and the next ";", with every "=" removed. Example: a chunk
                                // holding "heurePrise=08:00; traitement=123; typeTr=P;" gives
                                // heurePrise "08:00", traitement "123" and typeTr "P". The keys
                                // are matched case-sensitively, as regular expressions.
                                pk.setHeurePrise(listAlertT[len].trim().split("heurePrise")[1].split(";")[0].replace("=",""));
                                pk.setTraitement(listAlertT[len].trim().split("traitement")[1].split(";")[0].replace("=",""));
                                alertTraitement.setAlerteTraitementPK(pk);
                                alertTraitement.setTypeTr(listAlertT[len].trim().split("typeTr")[1].split(";")[0].replace("=",""));
                                client.getAlertTraitement().add(alertTraitement);
                            } catch (Exception e) {
                                // If a chunk lacks one of the three keys, the [1] index throws
                                // before the add. Only that alert is dropped and logged; the other
                                // alerts and the client are kept.
                                MessageLog.CatchMessage(new Exception().getStackTrace(), e);
                            }
                            len--;
                        }
                    }

                    list.add(client);

                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        Log.d("TAGfze5f", "GetListClient: " + list.toString());

        return list;
    }

    /**
     * searchText is always empty. etage is always reset to "" on each returned client.
     */
    public static ArrayList<Client> GetListClientForTablette(String user, String etage, String codCli) {
        ArrayList<Client> list = new ArrayList<Client>();
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "GetListClientForTablette", "user", user);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "searchText", "", "etage", etage);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            Log.d("TAGfz4", "GetListClientForTablette: " + envelope.bodyIn);
            Log.d("TAGfz4", "GetListClientForTablette: " + envelope.bodyOut);
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement clientMed = (SoapElement) resultsRequestSOAP.getProperty(i);
                    Client client = new Client();
                    // Fields are read by position, not by name: 0 dossier, 1 room, 2 prenom, 3
                    // nom, 4 birth date, 5 doctor, 7 photos, 8 identifiant, 9 nature, 10 sex.
                    // Position 6 is not read. If the server reorders its fields, every value
                    // shifts. Positions 0 and 1 have no null check, unlike positions 2 to 10.
                    client.setNumDoss(clientMed.getProperty(0).toString());
                    client.setNumChambre(clientMed.getProperty(1).toString());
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
                    // The display name here is nom then prenom. GetListClient builds it as prenom
                    // then nom.
                    client.setNomClient(nom + " " + prenom);
                    client.setMedecin(medecin);
                    client.setDatNai(datNai);
                    client.setPhotos(photos);
                    client.setIdentifiant(identifiant);
                    client.setNature(nature);
                    client.setSexe(sexe);
                    client.setCodCli(codCli);
                    client.setEtage("");
                    list.add(client);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * Returns planned tasks with the same realised/pending flags as ouvrirFeuilleRS, read from
     * different keys.
     */
    public static ArrayList<PlanificationNonRealise> getAllPlanification(String numdoss, String dateFeuille, String Naturef, String infirmier) {
        ArrayList<PlanificationNonRealise> list = new ArrayList<PlanificationNonRealise>();
        SoapElement traitementSurveillance = Diagnostics.createRequest(NAMESPACE, "getAllPlanification", "numdoss", numdoss);
        traitementSurveillance.addProperty("dateFeuille", dateFeuille);
        // The infirmier argument is sent under the key "heure".
        SoapMessage input = ErrorLogger.buildEnvelope(traitementSurveillance, "nature", Naturef, "heure", infirmier);
        input.bodyOut = traitementSurveillance;
        try {
            androidHttpTransportRWS.call("", input, TokenManager.getHeaderToken());
            if (input.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) input.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) input.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement traitement = (SoapElement) resultsRequestSOAP.getProperty(i);
                    PlanificationNonRealise planified = new PlanificationNonRealise();
                    planified.setCodeType(traitement.getPropertyValue("codeType").toString().replace("anyType{}", ""));
                    planified.setDesignation(traitement.getPropertyValue("designation").toString().replace("anyType{}", ""));
                    planified.setPosologie(traitement.getPropertyValue("posologie").toString().replace("anyType{}", ""));
                    // The date, heurePrise and num come from a nested planifTacheInfirmierPK
                    // element. ouvrirFeuilleRS reads the same values straight off the row.
                    SoapElement planifTacheCompagnie = (SoapElement) traitement.getPropertyValue("planifTacheInfirmierPK");
                    PlanifTacheInfirmierPK planifTache = new PlanifTacheInfirmierPK();
                    planifTache.setDate(planifTacheCompagnie.getPropertyValue("date").toString().replace("anyType{}", ""));
                    planifTache.setHeurePrise(planifTacheCompagnie.getPropertyValue("heurePrise").toString().replace("anyType{}", ""));
                    planifTache.setNum(planifTacheCompagnie.getPropertyValue("num").toString().replace("anyType{}", ""));
                    planified.setPlanifTacheInfirmierPK(planifTache);
                    // Here the keys are seuilMax and seuilMin, without underscores, and there is
                    // no try around them. A missing threshold ends the parse for this row and for
                    // every row after it.
                    planified.setSeuilMax(traitement.getPropertyValue("seuilMax").toString().replace("anyType{}", "0"));
                    planified.setSeuilMin(traitement.getPropertyValue("seuilMin").toString().replace("anyType{}", "0"));
                    planified.setType(traitement.getPropertyValue("type").toString().replace("anyType{}", ""));
                    planified.setQuantite(traitement.getPropertyValue("quantite").toString().replace("anyType{}", ""));
                    planified.setHeureRealisation(traitement.getPropertyValue("heureRealisation").toString().replace("anyType{}", ""));
                    planified.setStatu(Boolean.FALSE);
                    try {
                        planified.setMask(traitement.getPropertyValue("mask").toString().replace("anyType{}", ""));
                    } catch (Exception ex2) {
                        planified.setMask("");
                    }

                    if (planified.getHeureRealisation().length() > 0) {

                        planified.setRealisation(Boolean.FALSE);
                        planified.setStatu(Boolean.TRUE);
                    } else {
                        // As in ouvrirFeuilleRS, only row 0 can receive focus, and only when it is
                        // still pending.
                        if (i == 0) {
                            planified.setIsFocused(Boolean.TRUE);
                        }
                        planified.setQuantite("");
                        planified.setRealisation(Boolean.TRUE);
                    }
                    list.add(planified);

                }
            }
        } catch (Exception ex3) {
            ErrorLogger.logError(ex3);
        }
        return list;
    }

    //heure de debut de la feuille
    public static ArrayList<Courbe> getChartSurveillanceAndroid(String numdoss, String cat, String heureDebut) {
        // The timing prints are cumulative milliseconds from this start. For example, "Time WS2"
        // includes the time already reported as WS0, WS00 and WS1.
        long startTimeloadVlistTraitementAsyncTask = System.currentTimeMillis();

        Courbe vLT;
        ArrayList<Courbe> list = new ArrayList<Courbe>();
        SoapElement traitementSurveillance = Diagnostics.createRequest("http://service.dmi.ixsalin.com/", "getChartSurveillanceAndroid", "numdoss", numdoss);
        SoapMessage input = new SoapMessage();
        input.bodyOut = traitementSurveillance;
        MessageLog.MessageDebug(Diagnostics.stackTrace(), String.valueOf(traitementSurveillance));
        System.out.println("Time WS0: "+(System.currentTimeMillis() - startTimeloadVlistTraitementAsyncTask));
        try {
            androidHttpTransportRWS.call("", input, TokenManager.getHeaderToken());
            System.out.println("Time WS00: "+(System.currentTimeMillis() - startTimeloadVlistTraitementAsyncTask));
            if (input.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) input.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) input.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                System.out.println("Time WS1: "+(System.currentTimeMillis() - startTimeloadVlistTraitementAsyncTask));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement traitement = (SoapElement) resultsRequestSOAP.getProperty(i);
                    vLT = new Courbe();
                    // Chart rows are read by position 0 to 8: code posologie, designation, min,
                    // max, color, unit, quantity, hour, date and hour. The server's field order
                    // must stay the same.
                    vLT.setCodePosologie(traitement.getProperty(0).toString().replace("anyType{}", ""));
                    vLT.setDesignation(traitement.getProperty(1).toString().replace("anyType{}", ""));
                    // When the designation is "E.V.A" in any letter case, the code posologie read
                    // just above is replaced by "E.V.A".
                    if(vLT.getDesignation().equalsIgnoreCase("E.V.A")){vLT.setCodePosologie("E.V.A");}
                    vLT.setSeuilMin(traitement.getProperty(2).toString().replace("anyType{}", ""));
                    vLT.setSeuilMax(traitement.getProperty(3).toString().replace("anyType{}", ""));
                    vLT.setColor(traitement.getProperty(4).toString().replace("anyType{}", ""));
                    vLT.setUnite(traitement.getProperty(5).toString().replace("anyType{}", ""));
                    vLT.setQuantite(traitement.getProperty(6).toString().replace("anyType{}", ""));
                    vLT.setHeurePrise(traitement.getProperty(7).toString().replace("anyType{}", ""));
                    vLT.setDateHeurePrise(traitement.getProperty(8).toString().replace("anyType{}", ""));
                    vLT.setNumdoss(numdoss);
                    // heureDebut is never sent to the server. Like numdoss and cat, it is only
                    // copied onto each Courbe.
                    vLT.setHeureDebut(heureDebut);
                    vLT.setCodeCli(cat);
                    list.add(vLT);
                }
                System.out.println("Time WS2: "+(System.currentTimeMillis() - startTimeloadVlistTraitementAsyncTask));

            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    //heure de debut de la feuille
    public static ArrayList<Courbe> getChartSortieDiureseAndroid(String numdoss, String cat, String heureDebut) {
        long startTimeloadVlistTraitementAsyncTask = System.currentTimeMillis();
        Courbe vLT;
        ArrayList<Courbe> list = new ArrayList<Courbe>();
        SoapElement traitementSurveillance = Diagnostics.createRequest("http://service.dmi.ixsalin.com/", "getChartSortieDiureseAndroid", "numdoss", numdoss);
        SoapMessage input = new SoapMessage();
        input.bodyOut = traitementSurveillance;
        MessageLog.MessageDebug(Diagnostics.stackTrace(), String.valueOf(traitementSurveillance));
        System.out.println("Time WS0: "+(System.currentTimeMillis() - startTimeloadVlistTraitementAsyncTask));
        try {
            androidHttpTransportRWS.call("", input, TokenManager.getHeaderToken());
            System.out.println("Time WS00: "+(System.currentTimeMillis() - startTimeloadVlistTraitementAsyncTask));
            if (input.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) input.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) input.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                System.out.println("Time WS1: "+(System.currentTimeMillis() - startTimeloadVlistTraitementAsyncTask));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement traitement = (SoapElement) resultsRequestSOAP.getProperty(i);
                    vLT = new Courbe();
                    vLT.setCodePosologie(traitement.getProperty(0).toString().replace("anyType{}", ""));
                    vLT.setDesignation(traitement.getProperty(1).toString().replace("anyType{}", ""));
                    vLT.setSeuilMin(traitement.getProperty(2).toString().replace("anyType{}", ""));
                    vLT.setSeuilMax(traitement.getProperty(3).toString().replace("anyType{}", ""));
                    vLT.setColor(traitement.getProperty(4).toString().replace("anyType{}", ""));
                    vLT.setUnite(traitement.getProperty(5).toString().replace("anyType{}", ""));
                    vLT.setQuantite(traitement.getProperty(6).toString().replace("anyType{}", ""));
                    vLT.setHeurePrise(traitement.getProperty(7).toString().replace("anyType{}", ""));
                    vLT.setDateHeurePrise(traitement.getProperty(8).toString().replace("anyType{}", ""));
                    vLT.setNumdoss(numdoss);
                    vLT.setHeureDebut(heureDebut);
                    vLT.setCodeCli(cat);
                    list.add(vLT);
                }
                System.out.println("Time WS2: "+(System.currentTimeMillis() - startTimeloadVlistTraitementAsyncTask));

            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * Same mapping as getlisttrait, plus sommeSortie.
     */
    public static ArrayList<VListTraitement> getlistsurv(String date, String numero_dossier, String type, String Naturef) {
        VListTraitement vListTraitement;
        ArrayList<VListTraitement> list = new ArrayList<VListTraitement>();

        SoapElement traitementSurveillance = Diagnostics.createRequest("http://service.dmi.ixsalin.com/", "getlistsurv", "numdoss", numero_dossier);
        traitementSurveillance.addProperty("date", date);
        SoapMessage input = ErrorLogger.buildEnvelope(traitementSurveillance, "type", type, "natureF", Naturef);
        input.bodyOut = traitementSurveillance;
        try {
            androidHttpTransportRWS.call("", input, TokenManager.getHeaderToken());
            if (input.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) input.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) input.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement traitement = (SoapElement) resultsRequestSOAP.getProperty(i);
                    vListTraitement = new VListTraitement();
                    vListTraitement.setCodePosologie(traitement.getPropertyValue("codePosologie").toString().replace("anyType{}", ""));
                    vListTraitement.setCodeType(traitement.getPropertyValue("codeType").toString().replace("anyType{}", ""));
                    vListTraitement.setConsigne(traitement.getPropertyValue("consigne").toString().replace("anyType{}", ""));
                    vListTraitement.setDate(traitement.getPropertyValue("date").toString().replace("anyType{}", ""));
                    vListTraitement.setDesignation(traitement.getPropertyValue("designation").toString().replace("anyType{}", ""));
                    try {
                        vListTraitement.setHeureArret(traitement.getPropertyValue("heureArret").toString().replace("anyType{}", ""));
                        vListTraitement.setDateArret(traitement.getPropertyValue("dateArret").toString().replace("anyType{}", ""));
                    } catch (Exception ex2) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), ex2);
                    }
                    vListTraitement.setHeurePrise(traitement.getPropertyValue("heurePrise").toString().replace("anyType{}", ""));
                    vListTraitement.setHeureRealisation(traitement.getPropertyValue("heureRealisation").toString().replace("anyType{}", ""));
                    try {
                        vListTraitement.setMask(traitement.getPropertyValue("mask").toString().replace("anyType{}", ""));
                    } catch (Exception ex3) {
                        MessageLog.CatchMessage(new Exception().getStackTrace(), ex3);
                    }
                    vListTraitement.setnBjourTraitement(traitement.getPropertyValue("nBjourTraitement").toString().replace("anyType{}", ""));
                    vListTraitement.setNumDoss(traitement.getPropertyValue("numDoss").toString().replace("anyType{}", ""));
                    vListTraitement.setNumTraitement(traitement.getPropertyValue("numTraitement").toString().replace("anyType{}", ""));
                    vListTraitement.setObservation(traitement.getPropertyValue("observation").toString().replace("anyType{}", ""));
                    vListTraitement.setOrdre(traitement.getPropertyValue("ordre").toString().replace("anyType{}", ""));
                    vListTraitement.setQuantite(traitement.getPropertyValue("quantite").toString().replace("anyType{}", ""));
                    vListTraitement.setRetourn(traitement.getPropertyValue("retourn").toString().replace("anyType{}", ""));
                    vListTraitement.setRow(traitement.getPropertyValue("row").toString().replace("anyType{}", ""));
                    vListTraitement.setSommeSortie(traitement.getPropertyValue("sommeSortie").toString().replace("anyType{}", ""));
                    vListTraitement.setTitre(traitement.getPropertyValue("titre").toString().replace("anyType{}", ""));
                    vListTraitement.setType(traitement.getPropertyValue("type").toString().replace("anyType{}", ""));
                    list.add(vListTraitement);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * Returns meal types as printed by the reply. The list is empty on a fault or an error.
     */
    public static ArrayList<Repas> getAllTypeRepas() {
        Repas repas;
        ArrayList<Repas> list = new ArrayList<Repas>();
        SoapElement asObject = new SoapElement(NAMESPACE, "getAllTypeRepas");
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = asObject;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement result = (SoapElement) resultsRequestSOAP.getProperty(i);
                    repas = new Repas();
                    repas.setCode(result.getPropertyValue("code").toString());
                    repas.setDesignation(result.getPropertyValue("designation").toString());
                    list.add(repas);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * datefeuille, type and typemedicament are always sent empty. natureFeuille and nomInfirmiere
     * go in through buildEnvelope.
     */
    public static ArrayList<VListTraitement> ouvrirFeuille(String numdoss, String datefeuille, String natureFeuille, String nomInfirmiere) {
        VListTraitement result;
        ArrayList<VListTraitement> list = new ArrayList<VListTraitement>();
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "OuvrirFeuilleRS", "numdoss", numdoss);
        request.addProperty("datefeuille", "");
        request.addProperty("type", "");
        request.addProperty("typemedicament", "");
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "naturef", natureFeuille, "user", nomInfirmiere);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement soapObjectResult = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(soapObjectResult));
                for (int i = 0; i < soapObjectResult.properties.size(); i++) {
                    SoapElement resultsRequestSOAP = (SoapElement) soapObjectResult.getProperty(i);
                    result = new VListTraitement();
                    result.setCodePosologie(resultsRequestSOAP.getPropertyValue("codePosologie").toString().replace("anyType{}", ""));
                    result.setCodeType(resultsRequestSOAP.getPropertyValue("codeType").toString().replace("anyType{}", ""));
                    result.setConsigne(resultsRequestSOAP.getPropertyValue("consigne").toString().replace("anyType{}", ""));
                    result.setDate(resultsRequestSOAP.getPropertyValue("date").toString().replace("anyType{}", ""));
                    result.setDesignation(resultsRequestSOAP.getPropertyValue("designation").toString().replace("anyType{}", ""));
                    result.setHeurePrise(resultsRequestSOAP.getPropertyValue("heurePrise").toString().replace("anyType{}", ""));
                    result.setHeureRealisation(resultsRequestSOAP.getPropertyValue("heureRealisation").toString().replace("anyType{}", ""));
                    result.setNumTraitement(resultsRequestSOAP.getPropertyValue("numTraitement").toString().replace("anyType{}", ""));
                    try {
                        // heureArret, dateArret, mask and quantite each fall back to "" on their
                        // own. Every other field ends the parse when it is missing.
                        result.setHeureArret(resultsRequestSOAP.getPropertyValue("heureArret").toString().replace("anyType{}", ""));
                    } catch (Exception ex2) {
                        result.setHeureArret("");
                    }
                    try {
                        result.setDateArret(resultsRequestSOAP.getPropertyValue("dateArret").toString().replace("anyType{}", ""));
                    } catch (Exception ex3) {
                        result.setDateArret("");
                    }
                    try {
                        result.setMask(resultsRequestSOAP.getPropertyValue("mask").toString().replace("anyType{}", ""));
                    } catch (Exception ex4) {
                        result.setMask("");
                    }
                    result.setnBjourTraitement(resultsRequestSOAP.getPropertyValue("nBjourTraitement").toString().replace("anyType{}", ""));
                    result.setNumDoss(resultsRequestSOAP.getPropertyValue("numDoss").toString().replace("anyType{}", ""));
                    result.setObservation(resultsRequestSOAP.getPropertyValue("observation").toString().replace("anyType{}", ""));
                    result.setOrdre(resultsRequestSOAP.getPropertyValue("ordre").toString().replace("anyType{}", ""));
                    try {
                        result.setQuantite(resultsRequestSOAP.getPropertyValue("quantite").toString().replace("anyType{}", ""));
                    } catch (Exception ex5) {
                        result.setQuantite("");
                    }
                    result.setRetourn(resultsRequestSOAP.getPropertyValue("retourn").toString().replace("anyType{}", ""));
                    result.setRow(resultsRequestSOAP.getPropertyValue("row").toString().replace("anyType{}", ""));
                    result.setSommeSortie(resultsRequestSOAP.getPropertyValue("sommeSortie").toString().replace("anyType{}", ""));
                    result.setTitre(resultsRequestSOAP.getPropertyValue("titre").toString().replace("anyType{}", ""));
                    result.setType(resultsRequestSOAP.getPropertyValue("type").toString().replace("anyType{}", ""));
                    list.add(result);
                }
            }
        } catch (Exception ex6) {
            ErrorLogger.logError(ex6);
        }
        return list;
    }

    /**
     * Each reply row carries the ventilation data inside its "ventilation1" child.
     */
    public static ArrayList<Monitorage> getMonitorageByMode(String natureF) {
        Monitorage realise;
        ArrayList<Monitorage> list = new ArrayList<Monitorage>();
        SoapElement asObject = Diagnostics.createRequest(NAMESPACE, "getMonitorageByMode", "mode", natureF);
        SoapMessage result = new SoapMessage();
        result.bodyOut = asObject;
        try {
            // The flag is set before the call, so this request is sent with it on.
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", result, TokenManager.getHeaderToken());
            if (result.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) result.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) result.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement monitva = (SoapElement) resultsRequestSOAP.getProperty(i);
                    SoapElement vn = (SoapElement) monitva.getPropertyValue("ventilation1");
                    realise = new Monitorage();
                    realise.setCodeVentilation(vn.getPropertyAsString("codeVentilation").replace("anyType{}", ""));
                    realise.setDesignation(vn.getPropertyAsString("designation").replace("anyType{}", ""));
                    realise.setUnite(vn.getPropertyAsString("unite").replace("anyType{}", ""));
                    list.add(realise);

                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * TRUE only when the reply text is "true", ignoring case. A fault or any exception gives
     * FALSE.
     */
    public static Boolean annulerPlanification(String numeroTraitement, String datePrise, String heurePrise, String user) {
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "AnnulerPlanification", "numTr", numeroTraitement);
        request.addProperty("date_prise", datePrise);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "heure_prise", heurePrise, "user", user);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getPropertyValue("return").toString();
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return Boolean.FALSE;
    }

    /**
     * Same result rules as annulerPlanification. infirmier is sent as "user" and heurePrise as
     * "heure".
     */
    public static Boolean annulerRealisation(String numTraitement, String date, String heurePrise, String numDoss, String infirmier, String codePosologie) {
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "AnnulerRealisation", "numTr", numTraitement);
        request.addProperty("date", date);
        request.addProperty("heure", heurePrise);
        request.addProperty("user", infirmier);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "numDoss", numDoss, "codePosologie", codePosologie);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getPropertyValue("return").toString();
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return Boolean.FALSE;
    }

    /**
     * Records a realisation. Returns TRUE only when the reply text is "true", ignoring case, and
     * FALSE on a fault.
     */
    public static Boolean createRealisation(String numTraitement, String date, String heure, String qte, String infirmier) {
        String valuePrint = numTraitement + " " + date + " " + heure + " " + qte + " " + infirmier;
        Log.d("realisationLog", valuePrint + "");
        SoapElement request = new SoapElement(NAMESPACE, "CreateRealisation");
        request.addProperty("numTr", numTraitement);
        request.addProperty("date_prise", date);
        request.addProperty("heure_prise", heure);
        request.addProperty("qnt", qte);
        request.addProperty("user", infirmier);
        // The same heure value is sent as both heure_prise and heurerealisation, so those two
        // fields always match.
        request.addProperty("heurerealisation", heure);
        request.addProperty("obs", "");
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "numVidage", "", "qteCalcule", "");
        envelope.bodyOut = request;
        try {

            // Any exception from the call is dropped without logging. The reply below is then read
            // outside any try. A failure while reading it therefore reaches the caller instead of
            // becoming FALSE.
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
        } catch (Exception ex) {
        }
        if (envelope.bodyIn instanceof ServiceFault) {
            String str = ((ServiceFault) envelope.bodyIn).faultString;
            MessageLog.MessageError(new Exception().getStackTrace(), str);
        } else {
            SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
            MessageLog.MessageDebug(Diagnostics.stackTrace(), String.valueOf(resultsRequestSOAP));
            Log.d("TAG1fe", "createRealisation:envelope.bodyIn:" + envelope.bodyIn);
            Log.d("TAG1fe", "createRealisation:envelope.bodyOut:" + envelope.bodyOut);
            String res = resultsRequestSOAP.getPropertyValue("return").toString();

            return Boolean.valueOf(res);
        }

        return Boolean.FALSE;
    }

    /**
     * Returns the reply's "return" text, or "false" on a fault or any exception.
     */
    public static String annulerImageArret(String numeroDossier, String numeroTraitement, String utilisateur, String dateActuelle) {
        String isOk = "false";
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "annulerImageArret", "Numero_Dossier", numeroDossier);
        request.addProperty("NumTraitement", numeroTraitement);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "user", utilisateur, "date", dateActuelle);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getPropertyValue("return").toString();
                isOk = String.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return isOk;
    }

    /**
     * Returns the reply's "return" text, or "false" on any exception.
     */
    public static String ajoutimageArret(String numeroDossier, String dateArret, String heureArret, String typeSurveillance, String numeroTraitement, String utilisateur) {
        String isOk = "false";
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "ajoutimageArret", "Numero_Dossier", numeroDossier);
        request.addProperty("Date_Arret", dateArret);
        request.addProperty("Heure_Arret", heureArret);
        request.addProperty("Type_Sur", typeSurveillance);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "NumTraitement", numeroTraitement, "user", utilisateur);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            // There is no ServiceFault check. A fault body fails this cast, and the catch leaves
            // the result at "false".
            SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
            MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
            String res = resultsRequestSOAP.getPropertyValue("return").toString();
            isOk = String.valueOf(res);
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return isOk;
    }

    /**
     * The pieces given to concat are a double quote plus the namespace URL, the request name, and
     * a closing double quote. The URL part must match NAMESPACE.
     */
    public static String getSoapAction(String nameRequest) {
        return ErrorLogger.concat("\"http://service.dmi.ixsalin.com/", nameRequest, "\"");
    }

    /**
     * Casts the envelope's response to SoapElement. A response that is not an element throws
     * ClassCastException; a fault is declared as ServiceFault.
     */
    public static SoapElement getSoapObjectFromString(String response) throws ServiceFault {
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = response;
        return (SoapElement) envelope.getResponse();
    }

    /**
     * Returns the reply's "return" text, or null on any failure. A fault also yields null, because
     * its body fails the cast.
     */
    public static String GetTypeDetailTR(String codetype) {
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "GetTypeDetailTR", "codetype", codetype);
        SoapMessage resulat = new SoapMessage();
        resulat.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", resulat, TokenManager.getHeaderToken());
            SoapElement result = (SoapElement) resulat.bodyIn;
            String res = result.getPropertyValue("return").toString();
            return res;
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return null;
    }

    /**
     * Values are read with getPropertyAsString. A missing key ends the parse at that row.
     */
    public static ArrayList<QualiteTransfusion> GetQualiteTransfusionSanguine() {
        ArrayList<QualiteTransfusion> list = new ArrayList<QualiteTransfusion>();
        SoapElement request = new SoapElement(NAMESPACE, "GetQualiteTransfusionSanguine");
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            // The flag is set before the call, so this request is sent with it on.
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement result = (SoapElement) resultsRequestSOAP.getProperty(i);
                    QualiteTransfusion qualite = new QualiteTransfusion();
                    qualite.setCodequalite(result.getPropertyAsString("codequalite").toString());
                    qualite.setDesignation(result.getPropertyAsString("designation").toString());
                    list.add(qualite);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * Same reading rules as GetQualiteTransfusionSanguine.
     */
    public static ArrayList<TypeTransfusion> GetTypeTransfusionSanguine() {
        ArrayList<TypeTransfusion> list = new ArrayList<TypeTransfusion>();
        SoapElement request = new SoapElement(NAMESPACE, "GetTypeTransfusionSanguine");
        SoapMessage envelope = new SoapMessage();
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.dotNetCompatible = true;
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement result = (SoapElement) resultsRequestSOAP.getProperty(i);
                    TypeTransfusion typeTransfusion = new TypeTransfusion();
                    typeTransfusion.setCodeType(result.getPropertyAsString("codeType").toString());
                    typeTransfusion.setDesignation(result.getPropertyAsString("designation").toString());
                    list.add(typeTransfusion);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

    /**
     * TRUE only when the reply text is "true", ignoring case. A fault or any exception gives
     * FALSE.
     */
    public static Boolean RetourDuBloc(String numeroFeuille, String annee, String dateRetour, String heureRetour) {
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "RetourDuBloc", "NumeroFeuille", numeroFeuille);
        request.addProperty("year", annee);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "date", dateRetour, "heure", heureRetour);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getPropertyValue("return").toString();
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    /**
     * Same request shape and result rules as RetourDuBloc.
     */
    public static Boolean RetourDuRea(String numeroFeuille, String annee, String dateTransfert, String heureTransfert) {
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "RetourDuRea", "NumeroFeuille", numeroFeuille);
        request.addProperty("year", annee);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "date", dateTransfert, "heure", heureTransfert);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getPropertyValue("return").toString();
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    /**
     * Same request shape and result rules as RetourDuBloc.
     */
    public static Boolean TransfertAuBloc(String numeroFeuille, String annee, String dateTransfert, String heureTransfert) {
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "TransfertAuBloc", "NumeroFeuille", numeroFeuille);
        request.addProperty("year", annee);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "date", dateTransfert, "heure", heureTransfert);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getPropertyValue("return").toString();
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    /**
     * Same request shape and result rules as RetourDuBloc.
     */
    public static Boolean TransfertAuRea(String numeroFeuille, String annee, String dateTransfert, String heureTransfert) {
        SoapElement request = Diagnostics.createRequest(NAMESPACE, "TransfertAuRea", "NumeroFeuille", numeroFeuille);
        request.addProperty("year", annee);
        SoapMessage envelope = ErrorLogger.buildEnvelope(request, "date", dateTransfert, "heure", heureTransfert);
        envelope.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", envelope, TokenManager.getHeaderToken());
            if (envelope.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) envelope.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) envelope.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                String res = resultsRequestSOAP.getPropertyValue("return").toString();
                return Boolean.valueOf(res);
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
            return Boolean.FALSE;
        }
        return Boolean.FALSE;
    }

    /**
     * Fields are read by position: 0 code, 1 designation, 2 visible flag. The visible flag is true
     * only for "true", ignoring case.
     */
    public static ArrayList<VoieAdministration> GetAllVoieAdministration() {
        VoieAdministration voie;
        ArrayList<VoieAdministration> list = new ArrayList<VoieAdministration>();
        SoapElement request = new SoapElement(NAMESPACE, "GetAllVoieAdministration");

        SoapMessage result = new SoapMessage();
        result.bodyOut = request;
        try {
            androidHttpTransportRWS.call("", result, TokenManager.getHeaderToken());
            if (result.bodyIn instanceof ServiceFault) {
                String str = ((ServiceFault) result.bodyIn).faultString;
                MessageLog.MessageError(new Exception().getStackTrace(), str);
            } else {
                SoapElement resultsRequestSOAP = (SoapElement) result.bodyIn;
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(resultsRequestSOAP));
                for (int i = 0; i < resultsRequestSOAP.properties.size(); i++) {
                    SoapElement traitement = (SoapElement) resultsRequestSOAP.getProperty(i);
                    voie = new VoieAdministration();
                    voie.setCodeVoie(traitement.getProperty(0).toString());
                    voie.setDesignation(traitement.getProperty(1).toString());
                    voie.setVisible(Boolean.valueOf(traitement.getProperty(2).toString()));
                    list.add(voie);
                }
            }
        } catch (Exception ex) {
            ErrorLogger.logError(ex);
        }
        return list;
    }

}
