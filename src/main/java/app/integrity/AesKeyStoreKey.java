/*
 * Validates a keystore-held secret key against an expected configuration and reports whether it is
 * hardware-backed. getKeyInfo loads the key with the inherited loader and obtains its KeyInfo
 * through a provider-specific SecretKeyFactory. It rejects any key whose purpose, size or
 * algorithm differs from the configured one, and isHooked builds on it. Config2 extends the
 * inherited key identity with two more strings.
 */
package app.integrity;

import android.security.keystore.KeyInfo;
import android.security.keystore.KeyProperties;

import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.ProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;

import strings.SecureStrings;

public class AesKeyStoreKey extends KeyStoreKeyManager {
    /**
     * Supplies the expected algorithm name that getKeyInfo compares against the loaded key.
     */
    public final Config2 config;

    public AesKeyStoreKey(Config2 config, KeyStore keyStore) {
        super(config, keyStore);
        this.config = config;
    }

    @Override
    public boolean isHooked() throws IntegrityException {
        // Every failure of getKeyInfo propagates, so a missing or mismatched key raises
        // IntegrityException rather than returning false.
        return getKeyInfo().isInsideSecureHardware();
    }

    @Override
    public final void initCipher(SecretKey key) throws InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(SecureStrings.decode(SecureStrings.parseHex("F58AD6189100DBE0403AD6C2C4B1B67F0F")));
        // Initialising for encryption makes the provider reject a key unusable with this
        // transformation; the cipher itself is not kept.
        cipher.init(Cipher.ENCRYPT_MODE, key);
    }

    public final KeyInfo getKeyInfo() throws IntegrityException {
        SecretKey secretKey = loadSecretKey();
        KeyInfo keyInfo;
        try {
            SecretKeyFactory factory = SecretKeyFactory.getInstance(secretKey.getAlgorithm(), SecureStrings.decode(SecureStrings.parseHex("F50667218ECE942E1F92F056F7BE3A")));
            keyInfo = factory.getKeySpec(secretKey, KeyInfo.class);
        } catch (InvalidKeySpecException e) {
            throw new IntegrityException(-7778, SecureStrings.decode(SecureStrings.parseHex("F1BDF758A062F7AC6D20F4D1C5B1FF6600FEF8BE1C7C0E6C147D996A2130F6B9D0AEF156F224EAA06375EDC6D9A6AB7E1AF2")), e);
        } catch (NoSuchAlgorithmException | NoSuchProviderException | ProviderException e) {
            throw new IntegrityException(-7773, SecureStrings.decode(SecureStrings.parseHex("F1BDF758A062F7AC6D20F4D1C5B1FF6600FEF8BE1C7C0E6C147D996A2130F6B9DFAAFC17BB2CFEA02E33F4CCCDF5B47411E4E0B44E6B")), e);
        }

        // Purposes must equal encrypt alone: a key made for encrypt and decrypt has purposes 3 and
        // is rejected. A 256-bit key is rejected too, since 256 / 8 = 32 does not match 16.
        final int purpose = keyInfo.getPurposes();
        final int length = keyInfo.getKeySize() / 8;
        final String algorithm = secretKey.getAlgorithm();
        if ((purpose != KeyProperties.PURPOSE_ENCRYPT) || (length != 128 / 8) || !this.config.algorithm.equals(algorithm)) {
            throw new IntegrityException(-7779, null); // Key has unexpected parameters
        }
        return keyInfo;
    }

    public static final class Config2 extends KeyStoreKeyManager.KeyIdentity {
        public final String alias2;
        public final String keyType;

        public Config2(String alias, String algorithm, String alias2, String keyType) {
            super(alias, algorithm);
            this.alias2 = alias2;
            this.keyType = keyType;
        }
    }
}
