/*
 * Checks a key store by generating a key pair under a fixed alias and by testing that text
 * encrypted with the public key decrypts back with the private key. generateKeyPair saves the new
 * public key, Base64-encoded, through PublicKeyLoader's HashedPrefs, and a(Context) runs the check
 * through SecurityCheckTask kind 1 and feeds the CheckResult into the inherited reporting calls
 * and the j_2 broadcaster.
 */
package app.integrity;

import android.content.Context;
import android.security.keystore.KeyGenParameterSpec;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PublicKey;

import javax.crypto.Cipher;

import com.zallador.talsec_security.security.runner.a_2;
import com.zallador.talsec_security.security.runner.j_2;

import strings.SecureStrings;

public final class RsaKeyStoreCheck extends BaseSecurityCheck {
    public final PendingResult callback;
    public final PublicKeyLoader keyStoreHelper;

    public static final class KeyCheckFlags {
        public final boolean valid;
        public final boolean stored;

        public KeyCheckFlags(boolean z, boolean z2) {
            this.valid = z;
            this.stored = z2;
        }
    }

    static {
        SecureStrings.decode(SecureStrings.fromHex("E0AEE944B721DAA66031EFCDC7"));
        SecureStrings.decode(SecureStrings.fromHex("F5A1E145BD2BFC846B2CD5D7CFA7BA"));
        SecureStrings.decode(SecureStrings.fromHex("E69CC4189701DAE05E1EC5F09185BE750CFEFABC"));
    }

    public RsaKeyStoreCheck(ReportContext reportContext, j_2 localBroadcaster, Context context, PendingResult pendingResult) {
        super(reportContext, localBroadcaster);
        this.keyStoreHelper = new PublicKeyLoader(context);
        this.callback = pendingResult;
    }

    // Encrypts with the public key and decrypts with the private key; any failure counts as a match.
    public static boolean verifyRoundTrip(PublicKey publicKey, KeyStore.PrivateKeyEntry privateKeyEntry, String str) {
        try {
            // Both ciphers use the same decoded transformation; the first is opened in mode 1,
            // ENCRYPT_MODE, with the public key and the second in mode 2, DECRYPT_MODE, with the
            // private key.
            Cipher cipher = Cipher.getInstance(SecureStrings.decode(SecureStrings.fromHex("E69CC4189701DAE05E1EC5F09185BE750CFEFABC")));
            cipher.init(1, publicKey);
            byte[] bArrDoFinal = cipher.doFinal(str.getBytes(StandardCharsets.UTF_8));
            Cipher cipher2 = Cipher.getInstance(SecureStrings.decode(SecureStrings.fromHex("E69CC4189701DAE05E1EC5F09185BE750CFEFABC")));
            cipher2.init(2, privateKeyEntry.getPrivateKey());
            // False is returned only when both operations succeed and the decrypted text differs
            // from str.
            return str.equals(new String(cipher2.doFinal(bArrDoFinal), StandardCharsets.UTF_8));
        } catch (Exception unused) {
            return true;
        }
    }

    @Override
    public final boolean b() {
        return false;
    }

    @Override
    public final void a(Context context) {
        CheckResult check = a_2.c(new SecurityCheckTask(this, 1, context));
        j_2 broadcaster = (j_2) this.broadcaster;
        a_2.d(broadcaster.c, 128);
        // The label is reported for every result; compromised results also go to j with a null
        // argument, and valid ones to the broadcaster.
        e(SecureStrings.decode(SecureStrings.fromHex("D0AAF35EB127DAA66031EFCDC7")), check);
        if (check.isCompromised()) {
            j(SecureStrings.decode(SecureStrings.fromHex("D0AAF35EB127DAA66031EFCDC7")), null);
        }
        if (check.isValid()) {
            broadcaster.a((Object) null, SecureStrings.decode(SecureStrings.fromHex("D0AAF35EB127DAA66031EFCDC7")));
        }
    }

    public final void generateKeyPair(KeyStore keyStore) {
        try {
            // Any previous entry under the alias is deleted so generation starts from an empty
            // slot rather than keeping an older pair.
            if (keyStore.containsAlias(SecureStrings.decode(SecureStrings.fromHex("E0AEE944B721DAA66031EFCDC7")))) {
                keyStore.deleteEntry(SecureStrings.decode(SecureStrings.fromHex("E0AEE944B721DAA66031EFCDC7")));
            }
            KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance(SecureStrings.decode(SecureStrings.fromHex("E69CC4")), SecureStrings.decode(SecureStrings.fromHex("F5A1E145BD2BFC846B2CD5D7CFA7BA")));
            // Purpose 3 combines PURPOSE_ENCRYPT and PURPOSE_DECRYPT; the key is 2048 bits with
            // one decoded padding mode, and using it needs no user authentication.
            keyPairGenerator.initialize(new KeyGenParameterSpec.Builder(SecureStrings.decode(SecureStrings.fromHex("E0AEE944B721DAA66031EFCDC7")), 3).setKeySize(2048).setEncryptionPaddings(new String[]{SecureStrings.decode(SecureStrings.fromHex("E484C664E312F9AB6A3CE8C4"))}).setUserAuthenticationRequired(false).build());
            Key publicKey = keyPairGenerator.generateKeyPair().getPublic();
            // The public key is saved only if the alias is now present in the given key store, as
            // its getEncoded bytes in Base64 with flag 2, NO_WRAP, through putHashed. Any
            // exception along the way ends the method without saving anything.
            if (keyStore.containsAlias(SecureStrings.decode(SecureStrings.fromHex("E0AEE944B721DAA66031EFCDC7")))) {
                PublicKeyLoader loader = this.keyStoreHelper;
                String encoded = Base64.encodeToString(publicKey.getEncoded(), 2);
                loader.prefs.putHashed(SecureStrings.decode(SecureStrings.fromHex("D6A6EB53BB2CFF907E20E4CFC9B6807A0DEE")), encoded);
            }
        } catch (Exception e) {
        }
    }
}
