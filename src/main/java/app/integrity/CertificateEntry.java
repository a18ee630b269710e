/*
 * Wraps one certificate under an alias and writes its JSON form, built by certificateToJson, into
 * a caller's JSONObject under that alias.
 */
package app.integrity;

import java.security.cert.X509Certificate;

import org.json.JSONException;
import org.json.JSONObject;

public final class CertificateEntry extends CertificateJson {
    public final String alias;
    public final X509Certificate certificate;

    public CertificateEntry(String str, X509Certificate x509Certificate) {
        this.alias = str;
        this.certificate = x509Certificate;
    }

    @Override
    // JsonWritable
    public final void writeJson(JSONObject jSONObject) throws JSONException {
        // A null certificate adds nothing, and an alias already present in the target object is
        // overwritten.
        if (this.certificate != null) {
            jSONObject.put(this.alias, certificateToJson(this.certificate));
        }
    }
}
