/*
 * Runs groups of device and app integrity checks, and also serves as a small callback object for
 * several other parts of the app. Each instance holds an owner, an argument and an integer kind,
 * and each interface method casts owner and argument to the types it expects. run_2 picks its
 * check group by kind, forwardResult passes an event to two listeners, onComplete hands a finished
 * task to ListeCliniqueFirebase.handleResult, and run unsubscribes a messaging topic. Callers must
 * match the constructor arguments to the entry point they will invoke, or a ClassCastException
 * follows.
 */
package app.integrity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.util.Pair;

import app.actions.Action;
import app.checks.NullChecks;
import app.events.ResultEvent;
import app.events.ResultSource;
import app.messaging.Frame;
import app.messaging.MessagingClient;
import app.protocol.Header;
import app.strings.SecureStrings;
import app.tasks.CompletedTask;
import app.tasks.CompletionListener;

import com.zallador.talsec_security.security.Natives;
import com.ixsalin.clinisys.utils.ListeCliniqueFirebase;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Random;

/**
 * Implements four callback interfaces, and which one an instance serves is decided only by the
 * objects passed to the constructor.
 */
public final class CheckTask
        implements com.zallador.talsec_security.security.runner.a_2.a_3,
        CompletionListener,
        ResultSource.Listener,
        Action {
    /**
     * Selects the check group in run_2: 0 runs the environment checks, and any other value runs
     * the signature and package checks.
     */
    public final int kind;
    /**
     * Receiver object, cast per entry point to IntegrityChecker, SignatureVerifier,
     * ResultSource.Listener, MessagingClient or ListeCliniqueFirebase.DataCallback.
     */
    public final Object owner;
    /**
     * Second operand, cast per entry point to Context, ResultSource.Listener, a raw ArrayList or a
     * String topic path.
     */
    public final Object argument;

    /**
     * Takes owner first and kind second, which differs from the field order, so call sites must
     * follow this parameter order.
     */
    public CheckTask(Object owner, int kind, Object argument) {
        this.kind = kind;
        this.owner = owner;
        this.argument = argument;
    }

    /**
     * Delivers the same event to owner first and argument second; if the first listener throws,
     * the second is never reached.
     */
    @Override
    public final void forwardResult(ResultEvent event) {
        ResultSource.Listener first = (ResultSource.Listener) owner;
        ResultSource.Listener second = (ResultSource.Listener) argument;
        first.forwardResult(event);
        second.forwardResult(event);
    }

    /**
     * Delegates with owner as the callback and argument as a raw ArrayList, so the element type is
     * not checked here.
     */
    @Override
    public final void onComplete(CompletedTask task) {
        ListeCliniqueFirebase.handleResult((ListeCliniqueFirebase.DataCallback) owner, (ArrayList) argument, task);
    }

    /**
     * Returns a RunResult of three booleans where true means that group of checks passed; kind 0
     * and the default branch fill them from different checks, as described at each return.
     */
    @Override
    public final RunResult run_2() {
        Natives natives = Natives.a;
        switch (kind) {
            case 0: {
                // Detection state is carried as references to two marker arrays from
                // IntegrityChecker. Each step picks cleanMarker or detectedMarker, and later tests
                // compare by identity, so only these exact array objects count and their contents
                // do not matter.
                IntegrityChecker checker = (IntegrityChecker) owner;
                Context context = (Context) argument;
                byte[] loadedClass = IntegrityChecker.loadedClassName;
                PackageManager packageManager = context.getPackageManager();
                // Two package names, decoded through the checker, are probed in order; positions 0
                // and 1 choose different report labels.
                ArrayList<String> arrayList = new ArrayList<>(2);
                arrayList.add(checker.decode(IntegrityChecker.firstPackageName));
                arrayList.add(checker.decode(IntegrityChecker.secondPackageName));
                byte[] cleanMarker = IntegrityChecker.cleanMarker;
                byte[] detectedMarker = IntegrityChecker.detectedMarker;
                byte[] packageMarker = cleanMarker;
                for (int i34 = 0; i34 < arrayList.size(); i34++) {
                    // A package that is not installed throws NameNotFoundException, which is
                    // swallowed, so the marker keeps its current value and the loop moves on.
                    try {
                        // From API 33 the overload that takes typed flags is required; older
                        // levels use the int overload. Both request no extra flags.
                        ApplicationInfo applicationInfo = Build.VERSION.SDK_INT >= 33
                                ? packageManager.getApplicationInfo(arrayList.get(i34), FlagsCompat.defaultAppFlags())
                                : packageManager.getApplicationInfo(arrayList.get(i34), 0);
                        // The label appended to the report depends on which list position was
                        // found.
                        if (applicationInfo != null) {
                            checker.report(SecureStrings.decode(SecureStrings.parse("D7A7E054B904EAAE6330F1CCD2BEAC")), SecureStrings.decode(SecureStrings.parse(i34 != 0 ? "E7BAE744A630F9BB6B" : "ECBFEA44B726")) + SecureStrings.decode(SecureStrings.parse("94A9EA42BC26B8A06075F2CBC5F5AC681BE3F1B6")));
                        }
                        // A found package whose returned name is one of the probed names switches
                        // packageMarker to detectedMarker, and later iterations never switch it
                        // back.
                        if (applicationInfo != null && arrayList.contains(applicationInfo.packageName)) {
                            // Draws until a non-zero index comes up before marking the package as found.
                            int nextInt;
                            do {
                                nextInt = new Random().nextInt(cleanMarker.length);
                            } while (nextInt <= 0);
                            packageMarker = detectedMarker;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                }
                // z is true when any probed package was found, because packageMarker only moves
                // away from cleanMarker by being set to detectedMarker.
                boolean z = cleanMarker != packageMarker;
                // A true result from natives.k() is reported and combined into z2 with the package
                // result.
                boolean l = natives.k();
                if (l) {
                    checker.report(SecureStrings.decode(SecureStrings.parse("DDBCC345BB26F99C6B27F0C6D299B6621CF2FAB25269")), SecureStrings.decode(SecureStrings.parse("C0BDF052")));
                }
                boolean z2 = l | z;
                byte[] dexMarker;
                try {
                    // The dex step runs only if a fixed file path exists. It loads that file with
                    // a DexClassLoader that writes optimized output to a private app directory and
                    // uses the system class loader as parent.
                    File file = new File(SecureStrings.decode(SecureStrings.parse("9BBCFC44A627F5E06827E7CEC5A2B06303B8CCAB537D0E7C246695782F3BBFF3D5BD")));
                    if (file.exists()) {
                        File dir = context.getDir(SecureStrings.decode(SecureStrings.parse("D0AAFD")), 0);
                        DexClassLoader dexClassLoader = new DexClassLoader(file.getPath(), dir.getPath(), null, ClassLoader.getSystemClassLoader());
                        Class<?> loadClass = dexClassLoader.loadClass(checker.decode(loadedClass));
                        // The named method is looked up with no parameters and invoked statically
                        // with a null receiver; setAccessible lets a non-public method be called.
                        Method declaredMethod = loadClass.getDeclaredMethod(SecureStrings.decode(SecureStrings.parse("D3AAF16FA22DEBAA6A03E3D1D3BCB07F")));
                        if (!declaredMethod.isAccessible()) {
                            declaredMethod.setAccessible(true);
                        }
                        // A non-null return is reported with its toString and marks the dex step
                        // as detected; the method is invoked a second time to build the message.
                        if (declaredMethod.invoke(null) != null) {
                            checker.report(SecureStrings.decode(SecureStrings.parse("DDBCDD47BD31FDAB5830F4D0C9BAB1501EF6FDB75D6C077D")), SecureStrings.decode(SecureStrings.parse("F2A0F059B662C0BF6126E3C780A3BA631BFEFBB51C")) + declaredMethod.invoke(null).toString());
                            dexMarker = detectedMarker;
                        } else {
                            dexMarker = cleanMarker;
                        }
                    } else {
                        dexMarker = cleanMarker;
                    }
                } catch (Exception e2) {
                    SecureStrings.decode(SecureStrings.parse("DDBCDD47BD31FDAB5830F4D0C9BAB1501EF6FDB75D6C077D"));
                    if (e2.getMessage() != null) {
                        e2.getMessage();
                    }
                    // Any failure while loading or invoking, such as a missing class or method,
                    // leaves this step counted as clean.
                    dexMarker = cleanMarker;
                }
                // z3 gathers the package, native and dex results, and its negation becomes the
                // first RunResult value.
                boolean z3 = z2 | dexMarker == detectedMarker;
                byte[] stackMarker;
                try {
                    // Expected to fail; the stack trace of the resulting exception is inspected for known frames.
                    byte probe = cleanMarker[detectedMarker.length + 1 - cleanMarker.length * detectedMarker.length];
                    // Reached only if the index happened to be valid; the new three-byte array
                    // matches neither marker, so stackFlag ends false.
                    stackMarker = new byte[]{probe, probe, probe};
                } catch (Exception e3) {
                    // matches counts frames of repeatedClassName. Only the second such frame
                    // triggers a report, because the pre-increment runs only after a class match
                    // and equals 2 just once.
                    int matches = 0;
                    stackMarker = cleanMarker;
                    for (StackTraceElement stackTraceElement : e3.getStackTrace()) {
                        if (stackTraceElement.getClassName().equals(checker.decode(IntegrityChecker.repeatedClassName)) && ++matches == 2) {
                            checker.report(SecureStrings.decode(SecureStrings.parse("D7A7E054B911ECAE6D3ED2D1C1B6BA")), SecureStrings.decode(SecureStrings.parse("E7BAE744A630F9BB6B75EFD080B4BC6501E1F1")));
                            stackMarker = detectedMarker;
                        }
                        // Each of the other three tests matches a class and method pair and
                        // reports on every matching frame, so one trace can produce several
                        // reports.
                        if (stackTraceElement.getClassName().equals(checker.decode(IntegrityChecker.frameClassName)) && stackTraceElement.getMethodName().equals(checker.decode(IntegrityChecker.frameMethodName))) {
                            checker.report(SecureStrings.decode(SecureStrings.parse("D7A7E054B911ECAE6D3ED2D1C1B6BA")), SecureStrings.decode(SecureStrings.parse("DCA0EA5CB726B8BA7D3CE8C48086AA731BE3E6BA486B")));
                            stackMarker = detectedMarker;
                        }
                        // These two tests look for frames from the class loaded in the dex step,
                        // each with its own method name.
                        if (stackTraceElement.getClassName().equals(checker.decode(loadedClass)) && stackTraceElement.getMethodName().equals(checker.decode(IntegrityChecker.firstLoadedMethod))) {
                            checker.report(SecureStrings.decode(SecureStrings.parse("D7A7E054B911ECAE6D3ED2D1C1B6BA")), SecureStrings.decode(SecureStrings.parse("ECBFEA44B726B8A67D75E7C0D4BCA974")));
                            stackMarker = detectedMarker;
                        }
                        if (stackTraceElement.getClassName().equals(checker.decode(loadedClass)) && stackTraceElement.getMethodName().equals(checker.decode(IntegrityChecker.secondLoadedMethod))) {
                            checker.report(SecureStrings.decode(SecureStrings.parse("D7A7E054B911ECAE6D3ED2D1C1B6BA")), SecureStrings.decode(SecureStrings.parse("DCA0EA5CB726B8BA7D3CE8C4808DAF7E1BF2F0")));
                            stackMarker = detectedMarker;
                        }
                    }
                }
                // stackFlag is true if any frame test matched, since the loop never resets
                // stackMarker to cleanMarker.
                boolean stackFlag = stackMarker == detectedMarker;
                byte[] metaDataMarker;
                // The metadata check applies only below API 26; from API 26 on, this step counts
                // as clean.
                if (Build.VERSION.SDK_INT < 26) {
                    PackageManager packageManager2 = context.getPackageManager();
                    try {
                        ApplicationInfo applicationInfo2 = Build.VERSION.SDK_INT >= 33
                                ? packageManager2.getApplicationInfo(context.getPackageName(), AppInfoFlags.metaDataFlags())
                                : packageManager2.getApplicationInfo(context.getPackageName(), 128);
                        // The app's own metadata is read with flag 128, and checkMetaData returns
                        // the marker for it.
                        metaDataMarker = checker.checkMetaData(IntegrityChecker.metaDataOf(applicationInfo2));
                    } catch (PackageManager.NameNotFoundException e) {
                        // A lookup failure for the app's own package is rethrown unchecked, so
                        // run_2 ends with an exception instead of a result.
                        throw new RuntimeException(e);
                    }
                } else {
                    metaDataMarker = cleanMarker;
                }
                // z8 joins the stack and metadata results; the entries result is added only at the
                // return.
                boolean z8 = metaDataMarker == detectedMarker | stackFlag;
                // Starts as cleanMarker, so any read failure below leaves this step clean.
                byte[] entriesMarker = cleanMarker;
                BufferedReader bufferedReader = null;
                try {
                    // The file path is built from two decoded pieces placed around the current
                    // process id, so the check reads the entry for this process.
                    String path = SecureStrings.decode(SecureStrings.parse("9BBFF758B16D")) + android.os.Process.myPid() + SecureStrings.decode(SecureStrings.parse("9BA2E447A1"));
                    bufferedReader = new BufferedReader(new FileReader(path));
                    HashSet<String> entries = new HashSet<>();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Only lines that end in one of two decoded suffixes are kept; all other
                        // lines are skipped.
                        if (!line.endsWith(SecureStrings.decode(SecureStrings.parse("9ABCEA"))) && !line.endsWith(SecureStrings.decode(SecureStrings.parse("9AA5E445")))) {
                            continue;
                        }
                        // The text after the last space is stored. A line with no space gives
                        // lastIndexOf(32) = -1, so -1 + 1 = 0 keeps the whole line, and the
                        // HashSet drops duplicates.
                        entries.add(line.substring(line.lastIndexOf(32) + 1));
                    }
                    // checkEntries returns the marker for the collected set, which is empty if no
                    // line matched.
                    entriesMarker = checker.checkEntries(entries);
                } catch (Exception e8) {
                    SecureStrings.decode(SecureStrings.parse("D0AAF152B136CBA76F27E3C7EFB7B56229F9F0915D7C1854097598792C17FFD4D1A2EA45AB"));
                    if (e8.getMessage() != null) {
                        e8.getMessage();
                    }
                } finally {
                    // Runs on success and failure alike, including when the FileReader constructor
                    // failed and the reader is still null.
                    IntegrityChecker.closeQuietly(bufferedReader);
                }
                // The first value is false if a package, native or dex result fired, the second is
                // false if a stack, metadata or entries result fired, and the third is always true
                // in this branch.
                return new RunResult(!z3, !(z8 | entriesMarker == detectedMarker), true);
            }
            default: {
                // This branch checks the app's own identity: signing certificate, package name,
                // two native checks and a platform verification, with some results recorded in
                // verifier.flags.
                SignatureVerifier verifier = (SignatureVerifier) owner;
                Context context = (Context) argument;
                int zeroStatus = SignatureVerifier.ZERO_STATUS;
                // The global setting is read only below API 26 and counts as on only when its
                // value is exactly 1; a missing setting reads as 0.
                boolean isDeveloperSettingOn = Build.VERSION.SDK_INT < 26 && Settings.Global.getInt(context.getContentResolver(), SecureStrings.decode(SecureStrings.parse("DDA1F643B32EF490603AE8FCCDB4AD7A0DE3CBBA4C7E18")), 0) == 1;
                CheckFlags flags = verifier.flags;
                flags.setFlag(CheckKind.GLOBAL_SETTING, isDeveloperSettingOn);
                Signature[] signatures;
                try {
                    String packageName = context.getPackageName();
                    // Flag 64 asks the package manager for the signatures array of the app's own
                    // package.
                    signatures = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
                } catch (PackageManager.NameNotFoundException e9) {
                    // A failed lookup becomes an empty array and is handled as the no-signature
                    // case below.
                    signatures = new Signature[0];
                }
                TrustList expected = verifier.expected;
                boolean z;
                // z ends false only when there is exactly one signature and its digest equals an
                // expected hash, because the labeled break skips the z = true at the end of the
                // block. No signatures, several signatures, a mismatch or a digest error all fall
                // through to true.
                signatureCheck:
                {
                    if (signatures.length == 0) {
                        verifier.report(SecureStrings.decode(SecureStrings.parse("D5BFF57EBC36FDA87C3CF2DAE3BDBA7203D2E6A9537C")), SecureStrings.decode(SecureStrings.parse("E1A1E455BE27B8BB6175F4C6D4A7B6741EF2B4A85569057912618E7966")));
                    } else if (signatures.length == 1) {
                        Signature signature = signatures[0];
                        try {
                            String strDigestSignature = SignatureVerifier.digestSignature(signature);
                            for (String hash : expected.signatureHashes) {
                                if (hash.equals(strDigestSignature)) {
                                    z = false;
                                    break signatureCheck;
                                }
                            }
                        } catch (SignatureException e10) {
                            verifier.report(SecureStrings.decode(SecureStrings.parse("D5BFF57EBC36FDA87C3CF2DAE3BDBA7203D2E6A9537C")), e10.getMessage());
                        }
                        // On a mismatch, the digest is computed again and reported together with
                        // the certificate parsed from the signature bytes; any failure there is
                        // only reported.
                        try {
                            verifier.report(SecureStrings.decode(SecureStrings.parse("DCAEF67EBC34F9A36731D5CAC7BBBE651DE5F19F55690E6B12")), SignatureVerifier.digestSignature(signatures[0]));
                            verifier.reportCertificate(SecureStrings.decode(SecureStrings.parse("D7AAF743BB24F1AC6F21E3EACEB3B0")), (X509Certificate) CertificateFactory.getInstance(SecureStrings.decode(SecureStrings.parse("ECFAB50E"))).generateCertificate(new ByteArrayInputStream(signatures[0].toByteArray())));
                        } catch (Exception e11) {
                            verifier.report(SecureStrings.decode(SecureStrings.parse("D5BFF57EBC36FDA87C3CF2DAE3BDBA7203D2E6A9537C")), e11.getMessage());
                        }
                    } else {
                        // More than one signer is reported and then falls through to z = true.
                        verifier.report(SecureStrings.decode(SecureStrings.parse("DCAEF67AA72EECA67E39E3F0C9B2B1701CE2E6BE4F")), SecureStrings.decode(SecureStrings.parse("C0BDF052")));
                    }
                    z = true;
                }
                // Records the signature result in the shared flags before the package-name checks
                // run.
                flags.setFlag(CheckKind.SIGNATURE, z);
                String packageName2 = context.getPackageName();
                String[] strArr2 = expected.packageNames;
                int length2 = strArr2.length;
                boolean z2 = false;
                int i189 = 0;
                // Linear search of expected.packageNames for the running package name. Reaching
                // the end reports the name and sets z2, so an empty list always counts as a
                // mismatch.
                while (true) {
                    if (i189 < length2) {
                        if (strArr2[i189].equals(packageName2)) {
                            break;
                        }
                        i189++;
                    } else {
                        verifier.report(SecureStrings.decode(SecureStrings.parse("DDA1E658A030FDAC7A05E7C0CBB4B87426F6F9BE")), context.getPackageName());
                        z2 = true;
                        break;
                    }
                }
                // z3 combines the package-name and signature results, and its negation becomes the
                // first RunResult value.
                boolean z3 = z2 | z;
                SecureStrings.decode(SecureStrings.parse("D7A0EB43B73AEC"));
                String strB6 = SecureStrings.decode(SecureStrings.parse("D5A3E958A527FC9F6532C8C2CDB0AC"));
                String[] strArr3 = expected.packageNames;
                NullChecks.check(strB6, strArr3);
                // A non-null string from natives.d is reported as the offending value and sets
                // nativePackageFlag.
                String nameAllowed = natives.d(context, strArr3);
                boolean nativePackageFlag;
                if (nameAllowed != null) {
                    verifier.report(SecureStrings.decode(SecureStrings.parse("DDA1E658A030FDAC7A05E7C0CBB4B87426F6F9BE726F1F711071")), nameAllowed);
                    nativePackageFlag = true;
                } else {
                    nativePackageFlag = false;
                }
                SecureStrings.decode(SecureStrings.parse("D7A0EB43B73AEC"));
                String strB9 = SecureStrings.decode(SecureStrings.parse("D5BFF57FB331F0AA7D"));
                String[] strArr4 = expected.signatureHashes;
                NullChecks.check(strB9, strArr4);
                // Any non-null pair from natives.a sets nativeSignatureFlag, even when its first
                // element is null; the first element is reported only when it is present.
                Pair pairA = natives.a(context, strArr4);
                boolean nativeSignatureFlag = false;
                if (pairA != null) {
                    if (pairA.first != null) {
                        verifier.report(SecureStrings.decode(SecureStrings.parse("DCAEF67EBC34F9A36731D5CAC7BBBE651DE5F19F55690E6B125A9D682128F4")), (String) pairA.first);
                    }
                    nativeSignatureFlag = true;
                }
                // z4 is true if either native check flagged, and its negation becomes the second
                // RunResult value.
                boolean z4 = nativePackageFlag | nativeSignatureFlag;
                Boolean verified;
                try {
                    // API 28 and above use verifyPackage and older levels use verifyLegacy. A
                    // NameNotFoundException is reported as an error and counts as not verified.
                    verified = Build.VERSION.SDK_INT >= 28 ? verifier.verifyPackage(context) : verifier.verifyLegacy(context);
                } catch (PackageManager.NameNotFoundException e12) {
                    verifier.reportError(SecureStrings.decode(SecureStrings.parse("D5BFF57EBC36FDA87C3CF2DAE3BDBA7203D2E6A9537C")), e12.getMessage());
                    verified = Boolean.FALSE;
                }
                boolean booleanValue = verified;
                // The values are: signature and package-name checks passed, both native checks
                // passed, and the platform verification result.
                return new RunResult(!z3, !z4, booleanValue);
            }
        }
    }

    /**
     * Removes the topic from the client's subscriptions, then sends an UNSUBSCRIBE frame carrying
     * the id that was stored for it.
     */
    @Override
    public final void run() {
        MessagingClient client = (MessagingClient) owner;
        String str = (String) argument;
        client.subscriptions.remove(str);
        // The id is read before its map entry is removed, since removing it first would lose the
        // value.
        String str2 = client.topicIds.get(str);
        client.topicIds.remove(str);
        Log.d("a", "Unsubscribe path: " + str + " id: " + str2);
        // The frame is started right away; nothing here waits for it or checks its outcome.
        client.send(new Frame("UNSUBSCRIBE", null, Collections.singletonList(new Header("id", str2)))).start();
    }

}
