/*
 * Sends the TransferAuBloc SOAP operation through a static HttpTransportSE shared by every caller.
 * Connection must run first, to point the transport at the server and set up authentication.
 * TransferAuBloc then builds the request, posts it with the header list from TokenManager and
 * reduces the reply to one String.
 */
package com.ixsalin.clinisys.webservice;

import org.xmlpull.v1.XmlPullParserException;

import org.ksoap2.SoapFault;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.SoapObject;

import org.ksoap2.transport.HttpTransportSE;

import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.TokenManager;

import java.io.IOException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;

public class BlocWS {

    public static HttpTransportSE androidHttpTransportBloc = new HttpTransportSE("");
    private static final String NAMESPACE = "http://service.dmi.example/";
    private static final int SOAP_VERSION = SoapSerializationEnvelope.VER11;

    /**
     * Replaces the shared transport for all later calls and installs a JVM-wide default
     * Authenticator that answers only this server's challenges. Until it runs, the
     * transport targets an empty URL.
     */
    public static void Connection(String ip) {
        // ip is expected to have no trailing slash, since a slash is added both here and in the
        // prefix check below.
        androidHttpTransportBloc = new HttpTransportSE(ip + "/dmi-core/BlocWS?wsdl");
        Authenticator.setDefault(new Authenticator() {
            @Override
            public PasswordAuthentication getPasswordAuthentication() {
                if (getRequestorType() != RequestorType.SERVER || getRequestingURL() == null
                        || !getRequestingURL().toString().startsWith(ip + "/")) {
                    return null;
                }
                return new PasswordAuthentication("WS_USERNAME", "WS_PASSWORD".toCharArray());
            }
        });
    }

    /**
     * The returned String may be the server's return value, a SOAP fault text, an exception
     * message, or empty when the reply lacks a return property, and nothing marks which it is.
     * Runtime errors, such as a failed cast of the reply, are not caught and reach the caller.
     */
    public static String TransferAuBloc(String numDoss, String idReservation, String userTransfer) {
        // Request
        SoapObject request = new SoapObject(NAMESPACE, "TransferAuBloc");
        request.addProperty("NumDos", numDoss);
        request.addProperty("id_Reserbloc", idReservation);
        request.addProperty("user_transfert", userTransfer);
        //notification to the Log
        MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(request));

        // envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;
        try {
            // The SOAP action is passed empty; the operation is named only by the request element
            // built above.
            androidHttpTransportBloc.call("", envelope, TokenManager.getHeaderToken());
            Object object = envelope.bodyIn;
            if (object instanceof SoapFault) {
                String error = ((SoapFault) object).faultstring;
                //notification to the Log
                MessageLog.MessageError(new Exception().getStackTrace(), error);
                return error;
            } else {
                SoapObject soapObject = (SoapObject) object;
                //notification to the Log
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(soapObject));
                return getProperty(soapObject, "return");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return e.getMessage();
        } catch (XmlPullParserException transportFailure) {
            return transportFailure.getMessage();
        }
    }

    public static String getProperty(SoapObject soapObject, String key) {
        // Starts empty, so a missing key or a null property, whose failure is caught and printed,
        // yields an empty string instead of an exception.
        String val = "";
        try {
            val = soapObject.getProperty(key).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return val;
    }

    public static String getSoapAction(String methodName) {
        // Wraps the namespace followed by the method name in literal double quotes; for
        // TransferAuBloc, the quotes surround the namespace with TransferAuBloc appended.
        String soapAction = "\"http://service.dmi.example/" + methodName + "\"";
        return soapAction;
    }
}
