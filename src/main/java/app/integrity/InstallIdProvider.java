/*
 * Gives each install a stable random ID kept in HashedPrefs. The first construction generates a
 * random UUID and stores it under a fixed key, and later constructions read that stored value
 * back, so installId stays the same across runs.
 */
package app.integrity;

import android.content.Context;

import java.util.UUID;

import diagnostics.Diagnostics;
import strings.SecureStrings;

public final class InstallIdProvider extends HashedPrefs {
    static {
        Diagnostics.register("DDA1F643B32CFBAA4731","D2A3E450A1");
    }

    public final String installId;
    public final AssetVerifier idStorage;

    public InstallIdProvider(Context context) {
        super(context);
        // A missing key means the ID has never been stored; both branches assign installId, which
        // a final field requires.
        if (!this.hasValue(SecureStrings.decrypt(SecureStrings.decode("DDA1F643B32CFBAA4731")))) {
            this.installId = UUID.randomUUID().toString();
            this.putHashed(SecureStrings.decrypt(SecureStrings.decode("DDA1F643B32CFBAA4731")), this.installId);
        } else {
            this.installId = this.getValue(SecureStrings.decrypt(SecureStrings.decode("DDA1F643B32CFBAA4731")));
        }

        this.idStorage = new AssetVerifier(context);
    }
}
