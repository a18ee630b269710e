/*
 * Opens a platform key store and wraps it in one of three AesKeyStoreKey types, chosen by SDK
 * level. Each wrapper gets the same entry spec from createEntry. If opening or loading the store
 * fails, the failure becomes a SecurityCheckException with code -7772 that carries the cause.
 */
package app.integrity;

import android.os.Build;

import strings.SecureStrings;
import diagnostics.Diagnostics;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

public final class KeyStoreFactory {

   static {
      Diagnostics.record("87FEE652E570FEFE6860E09297B0BB7250A7A6E2043F527D56729D7E7169A9AAD7ACB507E57AA0F66C6DB4C191E3E72059AEADEA0D360E7E5272CE297D6BA5AA", "F58AD6");
   }

   public static AesKeyStoreKey loadKeyStore() throws SecurityCheckException {
      KeyStore keyStore;
      try {
         keyStore = KeyStore.getInstance(SecureStrings.reveal(SecureStrings.pack("F5A1E145BD2BFC846B2CD5D7CFA7BA")));
         // load(null) initialises a provider-backed store that needs no input stream; without it,
         // later entry access throws KeyStoreException.
         keyStore.load(null);
      } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException e) {
         String message = SecureStrings.reveal(SecureStrings.pack("F1BDF758A062EFA76739E383CCBABE7501F9F3FB7D4538"));
         throw new SecurityCheckException(-7772, message, e);
      }

      int sdkInt = Build.VERSION.SDK_INT;
      // The tests run from newest to oldest: SDK 31 and above gets SecurityLevelKeyStoreCheck, 28
      // to 30 gets KeyStoreEntryCheck, and anything lower gets the plain AesKeyStoreKey. For
      // example, SDK 29 fails the first test and passes the second.
      if (sdkInt >= 31) {
         String entryName = SecureStrings.reveal(SecureStrings.pack("87FEE652E570FEFE6860E09297B0BB7250A7A6E2043F527D56729D7E7169A9AAD7ACB507E57AA0F66C6DB4C191E3E72059AEADEA0D360E7E5272CE297D6BA5AA"));
         AesKeyStoreKey.EntrySpec config = createEntry(entryName);
         return new SecurityLevelKeyStoreCheck(config, keyStore);
      } else if (sdkInt >= 28) {
         String entryName = SecureStrings.reveal(SecureStrings.pack("87FEE652E570FEFE6860E09297B0BB7250A7A6E2043F527D56729D7E7169A9AAD7ACB507E57AA0F66C6DB4C191E3E72059AEADEA0D360E7E5272CE297D6BA5AA"));
         AesKeyStoreKey.EntrySpec config = createEntry(entryName);
         return new KeyStoreEntryCheck(config, keyStore);
      } else {
         String entryName = SecureStrings.reveal(SecureStrings.pack("87FEE652E570FEFE6860E09297B0BB7250A7A6E2043F527D56729D7E7169A9AAD7ACB507E57AA0F66C6DB4C191E3E72059AEADEA0D360E7E5272CE297D6BA5AA"));
         AesKeyStoreKey.EntrySpec config = createEntry(entryName);
         return new AesKeyStoreKey(config, keyStore);
      }
   }

   /**
    * Builds an EntrySpec from the given name and three fixed strings. Every branch of loadKeyStore
    * passes the same name, so all three wrappers address one entry.
    */
   public static AesKeyStoreKey.EntrySpec createEntry(String name) {
      return new AesKeyStoreKey.EntrySpec(name, SecureStrings.reveal(SecureStrings.pack("F58AD6")),
            SecureStrings.reveal(SecureStrings.pack("F78DC6")),
            SecureStrings.reveal(SecureStrings.pack("FAA0D556B626F1A169")));
   }
}
