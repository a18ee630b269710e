/*
 * Fetches the Android settings for one clinic code from the DossierSoinWSService SOAP port and
 * turns them into ParamAndroid objects. Connection sets the shared static transport and the
 * JVM-wide Authenticator, so it must run before getParamAndroidByCodeCli. Whichever service
 * class's Connection ran last owns that Authenticator, and it answers only for its own ip.
 */
package com.ixsalin.clinisys.webservice;

import org.ksoap2.SoapFault;

import com.ixsalin.clinisys.utils.ErrorLogger;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.serialization.SoapObject;

import org.ksoap2.transport.HttpTransportSE;

import com.ixsalin.clinisys.service.ParamAndroid;
import com.ixsalin.clinisys.utils.MessageLog;
import com.ixsalin.clinisys.utils.TokenManager;

import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.ArrayList;

public class DossierSoinWSServiceAndroid {

    public static HttpTransportSE androidHttpTransportDSS = new HttpTransportSE("");
    private static final String NAMESPACE = "http://service.dmi.example/";
    private static final int SOAP_VERSION = SoapSerializationEnvelope.VER11;

    public static void Connection(String ip) {
        androidHttpTransportDSS = new HttpTransportSE(ip + "/dmi-core/DossierSoinWSService?wsdl");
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
     * Always returns a list, never null. A SOAP fault leaves it empty. Any exception while calling
     * or parsing is logged and ends the loop, keeping the entries already added; for example, a
     * bad fourth item returns the first three.
     */
    public static ArrayList<ParamAndroid> getParamAndroidByCodeCli(String codeCli) {
        ArrayList<ParamAndroid> paramAndroidList = new ArrayList<>();
        SoapObject request = new SoapObject(NAMESPACE, "getParamAndroidByCodeCli");
        request.addProperty("codecli", codeCli);

        // envelope
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SOAP_VERSION);
        envelope.bodyOut = request;

        try {
            androidHttpTransportDSS.call("", envelope, TokenManager.getHeaderToken());
            Object object = envelope.bodyIn;
            if (object instanceof SoapFault) {
                String error = ((SoapFault) object).faultstring;
                //notification to the Log
                MessageLog.MessageError(new Exception().getStackTrace(), error);
            } else {
                SoapObject soapObject = (SoapObject) object;
                //notification to the Log
                MessageLog.MessageDebug(new Exception().getStackTrace(), String.valueOf(soapObject));

                for (int i = 0; i < soapObject.getPropertyCount(); i++) {

                    // Each top-level property is one setting. Its code and clinic code sit in the
                    // nested paramAndroidPK object, while valeur and description sit on the
                    // setting itself.
                    SoapObject so = (SoapObject) soapObject.getProperty(i);
                    SoapObject pk = (SoapObject) so.getProperty("paramAndroidPK");
                    ParamAndroid p = new ParamAndroid();
                    p.setCode(pk.getProperty("code").toString());
                    p.setCodeclinique(pk.getProperty("codeclinique").toString());
                    // Boolean.valueOf yields true only for "true" in any letter case; any other
                    // text, such as "1", becomes false.
                    p.setValeur(Boolean.valueOf(so.getProperty("valeur").toString()));
                    p.setDescription(so.getProperty("description").toString());
                    paramAndroidList.add(p);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        // Runs after the catch too, so the logged count reflects partial or empty results.
        MessageLog.MessageInfo(new Exception().getStackTrace(), "paramAndroidList" + paramAndroidList.size());

        return paramAndroidList;
    }

    public static String getProperty(SoapObject soapObject, String key) {
        // Any failure looking up or converting the property is printed, and an empty string is
        // returned.
        String val = "";
        try {
            val = soapObject.getProperty(key).toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return val;
    }

}
