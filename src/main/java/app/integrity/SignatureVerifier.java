/*
 * Checks the app's signing certificates against an expected list of digest strings.
 * digestSignature hashes each certificate with MessageDigest and Base64-encodes the result, and
 * the strings are compared with TrustList.hashes. With several signers, verifyPackage requires
 * every signer to match; with one signer, it accepts if any entry of the signing history matches.
 * verifyLegacy applies the all-match rule to the older signatures array. On every path that
 * returns false, an entry is first recorded, either the mismatching digests and certificates or an
 * error message.
 */
package app.integrity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.util.Base64;

import strings.SecureStrings;
import util.RandomHolder;
import com.zallador.talsec_security.security.runner.CheckRunner;
import com.zallador.talsec_security.security.runner.LocalBroadcaster;
import com.zallador.talsec_security.security.runner.SecurityFeature;
import com.zallador.talsec_security.security.runner.SecurityRunner;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Random;

public final class SignatureVerifier extends SecureRunnerBase {
   public static final int ZERO_STATUS;
   public final TrustList expected;
   public final SecurityFeature callbacks;

   static {
      ZERO_STATUS = 0;
   }

   public SignatureVerifier(ReportContext ctx, BitFlagStore data, LocalBroadcaster config, TrustList request, SecurityRunner callbacks) {
      super(ctx, data, config);
      this.expected = request;
      this.callbacks = callbacks;
   }

   /**
    * The algorithm name is revealed at run time. If the platform lacks that algorithm, the
    * NoSuchAlgorithmException becomes a SignatureException with code -8884.
    */
   public static String digestSignature(Signature signature) throws SignatureException {
      byte[] signatureBytes = signature.toByteArray();
      byte[] digest;
      try {
         MessageDigest messageDigest = MessageDigest.getInstance(SecureStrings.reveal(SecureStrings.pack("E787C41AE077AE")));
         digest = messageDigest.digest(signatureBytes);
      } catch (NoSuchAlgorithmException e) {
         String message = SecureStrings.reveal(SecureStrings.pack("F1BDF758A062EFA76739E383C8B4AC7901F9F3FB586F1F7948"));
         throw new SignatureException(-8884, message, e);
      }

      // Flag 2 is Base64.NO_WRAP, so the string has no line breaks and can equal a stored hash
      // exactly.
      String encoded = Base64.encodeToString(digest, 2);
      // Overwrite the raw digest once it has been encoded.
      if (digest != null) {
         RandomHolder.random.nextBytes(digest);
      } else {
         Random random = RandomHolder.random;
      }

      return encoded;
   }

   /**
    * Digests keep the signer order. The first signature that fails aborts the whole list by
    * throwing, so callers get either one digest per signature or an exception.
    */
   public static ArrayList<String> digestAll(Signature[] signatures) throws SignatureException {
      ArrayList<String> result = new ArrayList<>();
      for (Signature signature : signatures) {
         result.add(digestSignature(signature));
      }

      return result;
   }

   @Override
   public final void check(Context context) {
      // The CheckResult used below comes from running a CheckTask built with this verifier,
      // argument 1 and the context through CheckRunner.runTimed.
      CheckTask checkTask = new CheckTask(this, 1, context);
      CheckResult result = CheckRunner.runTimed(checkTask);
      // Casting checker to LocalBroadcaster and its sink to DebugChecks assumes how this runner
      // was built; any other types throw ClassCastException here.
      LocalBroadcaster broadcaster = (LocalBroadcaster) this.checker;
      CheckRunner.addFlags(broadcaster.settings, 16);
      SecurityRunner.DebugChecks probe = (SecurityRunner.DebugChecks) broadcaster.sink;
      probe.probeThird();
      super.updateStatus(SecureStrings.reveal(SecureStrings.pack("D5BFF57EBC36FDA87C3CF2DA")), result);
      // Compromised and valid can both hold for one result. For example, (false, true, true) is
      // compromised because isTrusted is false, and it is also valid under either isValid branch,
      // so it is both submitted and dispatched.
      if (result.isCompromised()) {
         String recordKey = SecureStrings.reveal(SecureStrings.pack("D5BFF57EBC36FDA87C3CF2DA"));
         super.submit(recordKey, probe.probeThird());
      }

      if (result.isValid()) {
         broadcaster.dispatch(probe.probeThird(), SecureStrings.reveal(SecureStrings.pack("C0AEE847B730")));
      }
   }

   public final void reportMismatch(Signature[] signatures, ArrayList<String> digests) {
      try {
         // The digests are recorded first, so they survive if certificate parsing fails below. Any
         // exception then records its message under an error key instead of the certificate list.
         super.addDeferredList(digests, SecureStrings.reveal(SecureStrings.pack("DDA1F356BE2BFC9C6732E8C2D4A0AD742CFEF3BE4F7A27711560")));
         ArrayList<X509Certificate> certs = new ArrayList<>();
         for (Signature sig : signatures) {
            CertificateFactory factory = CertificateFactory.getInstance(SecureStrings.reveal(SecureStrings.pack("ECFAB50E")));
            // Each signature's raw bytes are parsed as one certificate, in the same order as the
            // digests.
            X509Certificate x509Cert = (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(sig.toByteArray()));
            certs.add(x509Cert);
         }

         super.addDeferredListEntry(certs, SecureStrings.reveal(SecureStrings.pack("DDA1F356BE2BFC8C6B27F2CAC6BCBC701CF2DDB55A6127711560")));
      } catch (Exception e) {
         String key = SecureStrings.reveal(SecureStrings.pack("D5BFF57EBC36FDA87C3CF2DAE3BDBA7203D2E6A9537C"));
         super.addDeferredEntry(key, e.getMessage());
      }
   }

   // True only when every digest appears in the expected list.
   public final boolean allTrusted(ArrayList<String> digested) {
      // An empty list returns true because the outer loop never runs; the callers here pass only
      // lists built from non-empty signature arrays. The check makes at most digests times hashes
      // comparisons.
      outer:
      for (String digest : digested) {
         for (String trusted : this.expected.hashes) {
            if (digest.equals(trusted)) {
               continue outer;
            }
         }
         return false;
      }
      return true;
   }

   public final boolean verifyPackage(Context context) throws PackageManager.NameNotFoundException {
      String packageName = context.getPackageName();
      // Flag 134217728 is PackageManager.GET_SIGNING_CERTIFICATES, which fills signingInfo; that
      // field exists from API 28.
      SigningInfo signingInfo = context.getPackageManager().getPackageInfo(packageName, 134217728).signingInfo;
      // With a single signer, the rotation history is searched and one match is enough. For
      // example, a history of an old key then a new key passes when only the old key's digest is
      // expected.
      if (signingInfo.hasMultipleSigners()) {
         Signature[] signatures = signingInfo.getApkContentsSigners();
         if (signatures != null && signatures.length != 0) {
            try {
               ArrayList<String> digestedSignatures = digestAll(signatures);
               if (!this.allTrusted(digestedSignatures)) {
                  this.reportMismatch(signatures, digestedSignatures);
                  return false;
               }
               return true;
            } catch (SignatureException e) {
               super.addDeferredEntry(SecureStrings.reveal(SecureStrings.pack("D5BFF57EBC36FDA87C3CF2DAE3BDBA7203D2E6A9537C")), e.getMessage());
               return false;
            }
         }

         // Several signers but a null or empty signer array records a fixed message and fails.
         super.addDeferredEntry(SecureStrings.reveal(SecureStrings.pack("D5BFF57EBC36FDA87C3CF2DAE3BDBA7203D2E6A9537C")),
               SecureStrings.reveal(SecureStrings.pack("E1A1E455BE27B8BB6175F4C6D4A7B6741EF2B4B649621F711678993C3B37F6F7D1BDF619")));
         return false;
      }

      Signature[] certHistory = signingInfo.getSigningCertificateHistory();
      if (certHistory != null && certHistory.length != 0) {
         try {
            ArrayList<String> certHistoryDigested = digestAll(certHistory);
            // Any entry of the signing history that is expected is enough.
            for (String digest : certHistoryDigested) {
               for (String trusted : this.expected.hashes) {
                  if (digest.equals(trusted)) {
                     return true;
                  }
               }
            }

            // This is reached only when no history digest matched, and then every history entry is
            // reported.
            this.reportMismatch(certHistory, certHistoryDigested);
            return false;
         } catch (SignatureException e) {
            super.addDeferredEntry(SecureStrings.reveal(SecureStrings.pack("D5BFF57EBC36FDA87C3CF2DAE3BDBA7203D2E6A9537C")), e.getMessage());
            return false;
         }
      }

      super.addDeferredEntry(SecureStrings.reveal(SecureStrings.pack("D5BFF57EBC36FDA87C3CF2DAE3BDBA7203D2E6A9537C")),
            SecureStrings.reveal(SecureStrings.pack("E1A1E455BE27B8BB6175F4C6D4A7B6741EF2B4B8597C1F71007D9F7D3C3BB1F1DDBCF158A03BB6")));
      return false;
   }

   public final boolean verifyLegacy(Context context) throws PackageManager.NameNotFoundException {
      String packageName = context.getPackageName();
      // Flag 64 is PackageManager.GET_SIGNATURES, which fills the older signatures array instead
      // of signingInfo.
      Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
      if (signatures != null && signatures.length != 0) {
         try {
            ArrayList<String> digestedSignatures = digestAll(signatures);
            if (!this.allTrusted(digestedSignatures)) {
               this.reportMismatch(signatures, digestedSignatures);
               return false;
            }
            return true;
         } catch (SignatureException e) {
            super.addDeferredEntry(SecureStrings.reveal(SecureStrings.pack("D5BFF57EBC36FDA87C3CF2DAE3BDBA7203D2E6A9537C")), e.getMessage());
            return false;
         }
      }

      // A null or empty signatures array records a fixed message and fails without attempting any
      // digest.
      super.addDeferredEntry(SecureStrings.reveal(SecureStrings.pack("D5BFF57EBC36FDA87C3CF2DAE3BDBA7203D2E6A9537C")),
            SecureStrings.reveal(SecureStrings.pack("E1A1E455BE27B8BB6175F4C6D4A7B6741EF2B4A85569057912618E7966")));
      return false;
   }
}
