/*
 * Rebuilds a stored public key: the Base64 value kept under one HashedPrefs key is decoded without
 * line wrapping and parsed as an X.509-encoded key. The result is null when no value is stored or
 * parsing fails.
 */
package app.integrity;

import android.content.Context;
import android.util.Base64;

import app.strings.SecureStrings;
import app.text.StringLoader;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

public final class PublicKeyLoader {

    static {
        // Preloads two encoded strings when the class loads; the second is the preference key read
        // below.
        StringLoader.preload("D6A6EB53BB2CFF906F3BE2D1CFBCBB4E01F3", "D653B85E8B5222FD12FEE5EC08284E3EEBCA");
    }

    public final HashedPrefs preferences;

    public PublicKeyLoader(Context context) {
        this.preferences = new HashedPrefs(context);
    }

    public final PublicKey loadPublicKey() {
        if (!preferences.hasValue(SecureStrings.decode(SecureStrings.parse("D653B85E8B5222FD12FEE5EC08284E3EEBCA")))) return null;

        byte[] keyBytes = Base64.decode(
                preferences.getValue(SecureStrings.decode(SecureStrings.parse("D653B85E8B5222FD12FEE5EC08284E3EEBCA"))),
                Base64.NO_WRAP
        );

        // Any failure from the key factory, such as an unsupported algorithm or bytes that are not
        // a valid key, yields null instead of an exception.
        try {
            return KeyFactory.getInstance(SecureStrings.decode(SecureStrings.parse("E69CC4")))
                    .generatePublic(new X509EncodedKeySpec(keyBytes));
        } catch (Exception e) {
            return null;
        }
    }

}
