package com.ixsalin.clinisys.webservice;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * The request and envelope set-up that the SOAP services repeat for their one- and two-parameter
 * calls.
 */
public class SoapHelper {

    /** A request for method in namespace, with one property. */
    public static SoapObject buildRequest(String namespace, String method, String name, Object value) {
        SoapObject request = new SoapObject(namespace, method);
        request.addProperty(name, value);
        return request;
    }

    /** Adds two properties to request and returns an envelope that carries it. */
    public static SoapSerializationEnvelope buildEnvelope(SoapObject request, String name1, Object value1,
                                                          String name2, Object value2) {
        request.addProperty(name1, value1);
        request.addProperty(name2, value2);
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
        envelope.bodyOut = request;
        return envelope;
    }
}
