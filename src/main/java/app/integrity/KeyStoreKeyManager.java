/*
 * Manages one secret-key entry in a KeyStore whose provider name must match a fixed decoded
 * string, addressed by the alias in a KeyIdentity. createKey writes the entry using settings from
 * the AesKeyStoreKey subclass config. isKeyStored and isRooted report whether the alias holds a
 * secret key. loadSecretKey checks presence, reads the entry and has the subclass's initCipher try
 * the key before returning it. Failures become SecurityCheckException codes: -7778 when the entry
 * is absent, -7773 when cipher setup fails, -7779 when the key is permanently invalidated, and
 * -7772 for other keystore or key errors.
 */
package app.integrity;

import android.security.keystore.KeyPermanentlyInvalidatedException;
import android.security.keystore.KeyProperties;
import android.security.keystore.KeyProtection;
import android.security.keystore.UserNotAuthenticatedException;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.util.Date;

import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import strings.SecureStrings;

/**
 * Implements DetectionProbe, so the probe result is whether the managed key entry exists.
 */
public abstract class KeyStoreKeyManager implements DetectionProbe {

    public final KeyIdentity identity;
    public final KeyStore keyStore;

    static {
        SecureStrings.reveal(SecureStrings.fromHex("F5A1E145BD2BFC846B2CD5D7CFA7BA"));
    }

    /**
     * identity is assigned before the provider check, but keyStore is not, so a mismatched store
     * ends construction with IllegalArgumentException.
     */
    public KeyStoreKeyManager(KeyIdentity identity, KeyStore keyStore) {
        this.identity = identity;
        String requiredProvider = SecureStrings.reveal(SecureStrings.fromHex("F5A1E145BD2BFC846B2CD5D7CFA7BA"));
        // The comparison is against the provider's name string, so a store from any other provider
        // is rejected even if it offers the same API.
        if (!requiredProvider.equals(keyStore.getProvider().getName())) {
            throw new IllegalArgumentException(SecureStrings.reveal(SecureStrings.fromHex("E4AEF644B726B8BA6026F3D3D0BAAD650DF3B4B05977186C096699")));
        }
        this.keyStore = keyStore;
    }

    /**
     * Errors from the keystore lookup surface here as SecurityCheckException code -7772.
     */
    @Override
    public boolean isRooted() throws SecurityCheckException {
        return isKeyStored();
    }

    /**
     * Only works on an AesKeyStoreKey instance, because of the cast to reach its config. Any other
     * subclass fails with ClassCastException before anything is stored.
     */
    public final void createKey() throws SecurityCheckException {
        new Date();
{
    AesKeyStoreKey.Config2 cfg = ((AesKeyStoreKey) this).config;
    // The raw key is a fixed 16-byte array wrapped as a SecretKeySpec under cfg.algorithm.
    byte[] rawKey = new byte[16];
    SecretKeySpec secretKeySpec = new SecretKeySpec(rawKey, cfg.algorithm);
    KeyStore.SecretKeyEntry secretKeyEntry = new KeyStore.SecretKeyEntry(secretKeySpec);

    // The protection allows encryption only. The block modes come from cfg.alias2 and the paddings
    // from cfg.keyType, so initCipher must ask for a matching mode and padding.
    KeyProtection.Builder b = new KeyProtection
        .Builder(KeyProperties.PURPOSE_ENCRYPT);

    KeyProtection keyProtection = b
        .setBlockModes(cfg.alias2)
        .setEncryptionPaddings(cfg.keyType)
        .setUserAuthenticationRequired(false)
        .setUserAuthenticationValidityDurationSeconds(Integer.MAX_VALUE)
        .build();

    try {
        // KeyStore.setEntry replaces any entry already under the alias, so calling createKey again
        // overwrites the stored key. A KeyStoreException becomes code -7772.
        keyStore.setEntry(identity.alias, secretKeyEntry, keyProtection);
    } catch (KeyStoreException e) {
        String msg = SecureStrings.reveal(SecureStrings.fromHex("F1BDF758A062F7AC6D20F4D1C5B1FF6600FEF8BE1C7D1F77147D927B683AF0EDD5EFF158F229FDB67D21E9D1C5"));
        throw new SecurityCheckException(-7772, msg, e);
    }
}
    }

    /**
     * isKeyStored runs first, so a missing or non-secret entry fails with code -7778 before
     * getEntry is called.
     */
    public final SecretKey loadSecretKey() throws SecurityCheckException {
        if (!isKeyStored()) {
            String msg = SecureStrings.reveal(SecureStrings.fromHex("F1BDF758A062F7AC6D20F4D1C5B1FF6600FEF8BE1C7C0E6C147D996A2130F6B9D0AEF156F224EAA06375EDC6D9A6AB7E1AF2"));
            throw new SecurityCheckException(-7778, msg, null);
        }

        KeyStore.Entry entry;
        try {
            // A SecurityCheckException thrown by getKeyEntry for a null entry is not in this catch
            // list and passes through with its own code. The four listed exceptions become -7772.
            entry = getKeyEntry();
        } catch (NoSuchAlgorithmException | KeyStoreException 
                | UnrecoverableEntryException | UnsupportedOperationException e) {
            String msg = SecureStrings.reveal(SecureStrings.fromHex("F1BDF758A062F7AC6D20F4D1C5B1FF6600FEF8BE1C7C0E6C147D996A2130F6B9D0AEF156F224EAA06375EDC6D9A6AB7E1AF2"));
            throw new SecurityCheckException(-7772, msg, e);
        }

        // The earlier isKeyStored check established that the alias holds a SecretKeyEntry, which
        // this cast relies on.
        KeyStore.SecretKeyEntry secretKeyEntry = (KeyStore.SecretKeyEntry) entry;
        SecretKey secretKey = secretKeyEntry.getSecretKey();

        try {
            // initCipher is used to test the key. No cipher is returned, and only the key itself
            // leaves this method.
            initCipher(secretKey);
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            String msg = SecureStrings.reveal(SecureStrings.fromHex("F1BDF758A062F7AC6D20F4D1C5B1FF6600FEF8BE1C7C0E6C147D996A2130F6B9DFAAFC17BB2CFEA02E33F4CCCDF5B47411E4E0B44E6B"));
            throw new SecurityCheckException(-7773, msg, e);
        } catch (InvalidKeyException e) {
            // UserNotAuthenticatedException and KeyPermanentlyInvalidatedException are both
            // subclasses of InvalidKeyException. The first falls through, and the key is still
            // returned. The second throws -7779 without a message. Any other InvalidKeyException
            // throws -7772.
            if (e instanceof UserNotAuthenticatedException) {
                // Allowing to continue
            } else if (e instanceof KeyPermanentlyInvalidatedException) {
                throw new SecurityCheckException(-7779, null);
            } else {
                String msg = SecureStrings.reveal(SecureStrings.fromHex("F1BDF758A062F7AC6D20F4D1C5B1FF6600FEF8BE1C780A740F709D682130F6B9D0AEF156F224F7BD6375EDC6D9A6AB7E1AF2"));
                throw new SecurityCheckException(-7772, msg, e);
            }
        }

        return secretKey;
    }

    /**
     * Converts the checked KeyStoreException from the lookup into SecurityCheckException code
     * -7772, so callers deal with one exception type.
     */
    public final boolean isKeyStored() throws SecurityCheckException {
        try {
            return hasSecretKeyEntry();
        } catch (KeyStoreException e) {
            String msg = SecureStrings.reveal(SecureStrings.fromHex("F1BDF758A062F7AC6D20F4D1C5B1FF6600FEF8BE1C7C0E6C147D996A2130F6B9D0AEF156F224EAA06375EDC6D9A6AB7E1AF2"));
            throw new SecurityCheckException(-7772, msg, e);
        }
    }

    /**
     * Returns true only when the alias exists and its entry is a SecretKeyEntry. A private key or
     * a certificate under the same alias gives false. This method is not final, so subclasses may
     * change the test.
     */
    public boolean hasSecretKeyEntry() throws KeyStoreException {
        // Both lookups are always performed
        boolean containsAlias = keyStore.containsAlias(identity.alias);
        boolean isSecretKeyEntry = keyStore.entryInstanceOf(identity.alias, KeyStore.SecretKeyEntry.class);
        return containsAlias && isSecretKeyEntry;
    }

    /**
     * No protection parameter is passed, so this reads entries stored without a password. A null
     * result throws -7778, and other keystore errors propagate unwrapped to the caller.
     */
    public final KeyStore.Entry getKeyEntry() throws SecurityCheckException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableEntryException {
        KeyStore.Entry entry = keyStore.getEntry(identity.alias, null);
        if (entry == null) {
            String msg = SecureStrings.reveal(SecureStrings.fromHex("F1BDF758A062F7AC6D20F4D1C5B1FF6600FEF8BE1C7C0E6C147D996A2130F6B9D0AEF156F224EAA06375EDC6D9A6AB7E1AF2"));

            throw new SecurityCheckException(-7778, msg, null);
        }
        return entry;
    }

    /**
     * Implemented by subclasses to set up a cipher with the key. Its InvalidKeyException subtypes
     * decide how loadSecretKey reacts.
     */
    public abstract void initCipher(SecretKey secretKey)
            throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException;

    public static class KeyIdentity {
        /**
         * Alias under which every lookup, read and write of the managed entry is made.
         */
        public final String alias;
        public final String algorithm;

        public KeyIdentity(String alias, String algorithm) {
            this.alias = alias;
            this.algorithm = algorithm;
        }
    }

}
