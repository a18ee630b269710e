/*
 * Extends a ReportItem's JSON with a nested block holding a token and up to two groups of
 * certificate entries. Each group is filled by letting every JsonWritable add its own keys to one
 * shared object, and the whole block goes under one key of the object returned by super.toJson().
 */
package app.integrity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.zallador.talsec_security.security.runner.d_2;

import strings.SecureStrings;

public final class ReportPayload extends ReportItem {
    public final String token;
    public final List<JsonWritable> certificates;
    public final List<JsonWritable> extraCertificates;

    static {
        SecureStrings.decode(SecureStrings.fromHex("DDA1E65EB627F6BB5C30F6CCD2A1"));
        SecureStrings.decode(SecureStrings.fromHex("C0B6F552"));
        SecureStrings.decode(SecureStrings.fromHex("DDA1E358"));
        SecureStrings.decode(SecureStrings.fromHex("D2AAE443A730FD9B6B26F2CACEB2967606F8E6BE58"));
    }

    public ReportPayload(ReportSink sink, d_2 config, String token,
                  ArrayList<JsonWritable> certificates,
                  ArrayList<JsonWritable> extraCertificates,
                  CheckRegistry registry, boolean includeChecks) {
        super(sink, config, registry, includeChecks);
        this.token = token;
        this.certificates = certificates;
        this.extraCertificates = extraCertificates;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jSONObjectJson = super.toJson();
        // A payload needs a token and at least one non-empty list; otherwise toJson throws
        // JSONException. For example, a token with two certificates and an empty extra list yields
        // one certificates group plus the token.
        if (this.token != null && ((this.certificates != null && !this.certificates.isEmpty()) || (this.extraCertificates != null && !this.extraCertificates.isEmpty()))) {
            JSONObject jSONObject = new JSONObject();
            if (this.certificates != null && !this.certificates.isEmpty()) {
                JSONObject jSONObject2 = new JSONObject();
                for (JsonWritable jsonWritable : this.certificates) {
                    // Null entries are skipped, and entries writing the same alias key overwrite
                    // each other, so the last one wins.
                    if (jsonWritable != null) {
                        jsonWritable.writeJson(jSONObject2);
                    }
                }
                jSONObject.put(SecureStrings.decode(SecureStrings.fromHex("DDA1E358")), jSONObject2);
            }
            // The extra group is built the same way, and its key is added only when that list is
            // non-empty.
            if (this.extraCertificates != null && !this.extraCertificates.isEmpty()) {
                JSONObject jSONObject3 = new JSONObject();
                for (JsonWritable jsonWritable2 : this.extraCertificates) {
                    if (jsonWritable2 != null) {
                        jsonWritable2.writeJson(jSONObject3);
                    }
                }
                jSONObject.put(SecureStrings.decode(SecureStrings.fromHex("D2AAE443A730FD9B6B26F2CACEB2967606F8E6BE58")), jSONObject3);
            }
            jSONObject.put(SecureStrings.decode(SecureStrings.fromHex("C0B6F552")), this.token);
            jSONObjectJson.put(SecureStrings.decode(SecureStrings.fromHex("DDA1E65EB627F6BB5C30F6CCD2A1")), jSONObject);
            return jSONObjectJson;
        }
        throw new JSONException(SecureStrings.decode(SecureStrings.fromHex("F6AEE117B330FFBA6330E8D780BCB13122E4FBB5")));
    }
}
