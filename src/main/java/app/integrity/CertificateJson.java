/*
 * Turns an X509Certificate into a flat JSONObject of issuer and subject fields, and provides the
 * boolean-array formatter used for the unique-ID fields. Subclasses implement JsonWritable and
 * call certificateToJson to place the result into a caller's object.
 */
package app.integrity;

import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.Diagnostics;
import strings.SecureStrings;

public abstract class CertificateJson implements JsonWritable {
    static {
        SecureStrings.decode(SecureStrings.fromHex("DDBCF642B730"));
        SecureStrings.decode(SecureStrings.fromHex("DDBCF642B730D9A37A30F4CDC1A1B6670DD9F5B6597D"));
        SecureStrings.decode(SecureStrings.fromHex("DDBCF642B730D1AB"));
        SecureStrings.decode(SecureStrings.fromHex("C7AAF75EB32E"));
        SecureStrings.decode(SecureStrings.fromHex("C7BAE75DB721EC"));
        Diagnostics.preload("C7BAE75DB721EC8E6221E3D1CEB4AB781EF2DABA516B18", "C73C209F75EBED1B42");
    }

    /**
     * Maps each element to one of two decoded strings and joins them in order; null input gives
     * null and an empty array gives an empty string.
     */
    public static String booleansToString(boolean[] zArr) {
        if (zArr == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (boolean z : zArr) {
            sb.append(z ? SecureStrings.decode(SecureStrings.fromHex("85")) : SecureStrings.decode(SecureStrings.fromHex("84")));
        }
        return sb.toString();
    }

    public static JSONObject certificateToJson(X509Certificate certificate) throws JSONException {
        JSONArray jSONArray;
        JSONArray jSONArray2;
        JSONObject jSONObject = new JSONObject();
        // Distinguished names are written as their getName() text, and the serial number as the
        // BigInteger itself.
        jSONObject.put(SecureStrings.decode(SecureStrings.fromHex("DDBCF642B730")), certificate.getIssuerDN().getName());
        String issuerAltNamesKey = SecureStrings.decode(SecureStrings.fromHex("DDBCF642B730D9A37A30F4CDC1A1B6670DD9F5B6597D"));
        // A certificate with no alternative-name extension, or one that cannot be parsed, still
        // gets this key with an empty array, so the key is present in every result.
        try {
            Collection<List<?>> issuerAlternativeNames = certificate.getIssuerAlternativeNames();
            jSONArray = new JSONArray();
            if (issuerAlternativeNames != null) {
                for (List<?> list : issuerAlternativeNames) {
                    // Each entry is a list pairing a name type with its value, stored as the
                    // list's toString text so both stay together.
                    jSONArray.put(list.toString());
                }
            }
        } catch (Exception unused) {
            jSONArray = new JSONArray();
        }
        jSONObject.put(issuerAltNamesKey, jSONArray);
        // getIssuerUniqueID returns null when the field is absent; the formatter then returns
        // null, and JSONObject.put with a null value removes the key, so the field is left out
        // rather than written as null.
        jSONObject.put(SecureStrings.decode(SecureStrings.fromHex("DDBCF642B730D1AB")), booleansToString(certificate.getIssuerUniqueID()));
        jSONObject.put(SecureStrings.decode(SecureStrings.fromHex("C7AAF75EB32E")), certificate.getSerialNumber());
        jSONObject.put(SecureStrings.decode(SecureStrings.fromHex("C7BAE75DB721EC")), certificate.getSubjectDN().getName());
        String subjectAltNamesKey = SecureStrings.decode(SecureStrings.fromHex("C7BAE75DB721EC8E6221E3D1CEB4AB781EF2DABA516B18"));
        try {
            Collection<List<?>> subjectAlternativeNames = certificate.getSubjectAlternativeNames();
            jSONArray2 = new JSONArray();
            if (subjectAlternativeNames != null) {
                for (List<?> list2 : subjectAlternativeNames) {
                    jSONArray2.put(list2.toString());
                }
            }
        } catch (Exception unused2) {
            jSONArray2 = new JSONArray();
        }
        jSONObject.put(subjectAltNamesKey, jSONArray2);
        jSONObject.put(SecureStrings.decode(SecureStrings.fromHex("C73C209F75EBED1B42")), booleansToString(certificate.getSubjectUniqueID()));
        return jSONObject;
    }
}
