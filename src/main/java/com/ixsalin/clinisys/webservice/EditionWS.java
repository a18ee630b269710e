/*
 * Fetches the planned and performed tasks between two bounds from the EditionWS SOAP port and maps
 * each reply item to a TacheRealisePlanifie. Connection only swaps the shared static transport and
 * installs no Authenticator. The static notFound flag reports whether the last answered call
 * returned a SOAP fault, and it is shared by all callers and threads.
 */
package com.ixsalin.clinisys.webservice;

import org.ksoap2.SoapFault;

import com.ixsalin.clinisys.utils.ErrorLogger;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.SoapObject;

import org.ksoap2.transport.HttpTransportSE;

import com.ixsalin.clinisys.service.TacheRealisePlanifie;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.TokenManager;

import java.util.ArrayList;

public class EditionWS {
    public static final String NAMESPACE = "http://service.dmi.example/";
    public static HttpTransportSE androidHttpTransportDS = new HttpTransportSE("");
    public static final int SOAP_VERSION = SoapSerializationEnvelope.VER11;
    /**
     * Set by listeDesTachesPlanifierRealiser: true after a fault, false after a normal reply, and
     * left unchanged when the call itself throws.
     */
    public static Boolean notFound = false;

    public static void Connection(String ip) {
        androidHttpTransportDS = new HttpTransportSE(ip + "/dmi-core/EditionWS?wsdl");
    }

    /**
     * from and to are sent as the du and au properties without formatting or checks. The list is
     * never null: a fault leaves it empty, and an exception keeps the items parsed before it.
     */
    public static ArrayList<TacheRealisePlanifie> listeDesTachesPlanifierRealiser(String from, String to) {
        ArrayList<TacheRealisePlanifie> tacheRealisePlanifies = new ArrayList<>();

        SoapObject request = new SoapObject(NAMESPACE, "listeDesTachesPlanifierRealiser");
        request.addProperty("du", from);
        request.addProperty("au", to);

        // envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDS.call("", envelope, TokenManager.getHeaderToken());
            Object object = envelope.bodyIn;
            if (object instanceof SoapFault) {
                String error = ((SoapFault) object).faultstring;
                //notification to the Log
                MessageLog.MessageError(new Exception().getStackTrace(), error);
                notFound = true;
            } else {
                // Cleared before parsing, so a reply whose items fail to parse still leaves
                // notFound false.
                notFound = false;
                SoapObject soapObject = (SoapObject) object;
                //notification to the Log
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(soapObject));

                for (int i = 0; i < soapObject.getPropertyCount(); i++) {

                    // Any item that is not a SoapObject fails this cast; the exception is caught
                    // below and ends the loop.
                    SoapObject so = (SoapObject) soapObject.getProperty(i);
                    TacheRealisePlanifie tachePlanifie = new TacheRealisePlanifie();
                    tachePlanifie.setChambre(so.getProperty("chambre").toString());
                    tachePlanifie.setDesignation(so.getProperty("designation").toString());

                    // The date, time and num come from this nested object, not from the item
                    // itself.
                    SoapObject detailsTraitementPK = (SoapObject) so.getProperty("detailsTraitementPK");

                    tachePlanifie.setDatePrise(detailsTraitementPK.getProperty("datePrise").toString());
                    tachePlanifie.setHeurePrise(detailsTraitementPK.getProperty("heurePrise").toString());
                    tachePlanifie.setNum(detailsTraitementPK.getProperty("num").toString());

                    tachePlanifie.setHeurePlanification(so.getProperty("heureRealisation").toString());
                    tachePlanifie.setNumDoss(so.getProperty("numDoss").toString());
                    tachePlanifie.setPatient(so.getProperty("patient").toString());
                    tachePlanifie.setType(so.getProperty("type").toString());
                    tachePlanifie.setUtilisateur(so.getProperty("utilisateur").toString());
                    tacheRealisePlanifies.add(tachePlanifie);
                }

            }
        } catch (Exception e) {
            ErrorLogger.log(e);

        }

        return tacheRealisePlanifies;
    }
}
