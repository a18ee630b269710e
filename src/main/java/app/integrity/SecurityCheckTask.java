/*
 * Task object whose behaviour depends on the runtime types in payload and target, with mode
 * choosing a branch of run_2. get() ignores mode and applies a write batch to a document store.
 * Documents older than the write receive their matching mutation results and are saved back, and
 * then keys with non-empty results are passed on for recomputation. run_2 mode 0 checks a
 * RuntimeCheckRunner for debugging. Any other mode checks an RsaKeyStoreCheck for a changed
 * identifier and a usable keystore key. Both branches return a three-flag RunResult.
 */
package app.integrity;

import android.content.Context;
import android.os.Debug;

import com.zallador.talsec_security.security.runner.a_2;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.security.KeyStore;
import java.security.PublicKey;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class SecurityCheckTask implements a_2.a_3, J3.j_2 {
    public final Object payload;
    public final Object target;
    public final int mode;

    public SecurityCheckTask(Object payload, int mode, Object target) {
        this.mode = mode;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final Object get() {
        // Unchecked casts: get works only when payload is an E3.j_2 and target a G3.h_2. Any other
        // types throw ClassCastException.
        E3.j_2 store = (E3.j_2) this.payload;
        G3.h_2 write = (G3.h_2) this.target;
        G3.g_2 batch = write.a;
        // store.c.b receives the batch and write.d before any document is read.
        store.c.b(batch, write.d);
        List<G3.f_2> mutations = batch.d;
        List<G3.i_2> mutationResults = write.c;

        for (Iterator iterator = batch.a().iterator(); iterator.hasNext(); ) {
            F3.i_2 key = (F3.i_2) iterator.next();
            E3.B_2 cache = store.e;
            F3.n_2 document = cache.b(key);
            F3.r_2 version = write.e.d(key);
            // Every key in the batch is expected to have a version in write.e.
            // document.c.compareTo(version) below relies on that version being present.
            b2.a_2.o(version != null, "docVersions should contain every doc in the write.");
            // Only a document whose stored version (document.c) compares lower than the write's
            // version is updated. Equal or newer documents are skipped entirely.
            if (document.c.compareTo(version) < 0) {
                int size = mutations.size();
                // Mutations and results are paired by position, so both lists must have the same
                // length.
                b2.a_2.o(mutationResults.size() == size, "Mismatch between mutations length (%d) and results length (%d)", size, mutationResults.size());

                for (int index = 0; index < size; ++index) {
                    G3.f_2 mutation = mutations.get(index);
                    // Only mutations that target this document's key are applied, in batch order,
                    // each with the result at its own index.
                    if (mutation.a.equals(document.a)) {
                        mutation.b(document, mutationResults.get(index));
                    }
                }

                // A document left INVALID is not written back. Any other document is saved to the
                // cache together with write.b.
                if (!document.b.equals(F3.n_2.b_2.INVALID)) {
                    cache.d(document, write.b);
                }
            }
        }

        // These three store calls run after the loop whether or not any document was updated.
        store.c.f(batch);
        store.c.a();
        store.d.e(batch.a);
        E3.g_2 engine = store.f;
        HashSet changedKeys = new HashSet<>();

        // A mutation's key counts as changed when its result's b collection is non-empty. The
        // HashSet merges keys shared by several mutations on one document.
        for (int index = 0; index < mutationResults.size(); ++index) {
            if (!mutationResults.get(index).b.isEmpty()) {
                changedKeys.add(mutations.get(index).a);
            }
        }

        engine.g(engine.a.g(changedKeys));
        return store.f.b(batch.a());
    }

    @Override
    public final RunResult run_2() {
        int mode = this.mode;
        // Set only by the mode-0 file scan. The default branch never touches it.
        boolean fileFlagged = false;
        Object payload = this.payload;
        switch (mode) {
            case 0: {
                // Mode 0 needs a RuntimeCheckRunner payload and a Context target, or the casts
                // throw.
                a_2 runner = (RuntimeCheckRunner) payload;
                Context context = (Context) this.target;
                boolean debuggerConnected;
                if (Debug.isDebuggerConnected()) {
                    // Each positive finding is reported through runner.m with an encoded name and
                    // value before the flag is set.
                    runner.m(b2.a_2.b(b2.a_2.d("DDBCC152B037FFA86B27C5CCCEBBBA721CF2F0")), b2.a_2.b(b2.a_2.d("C0BDF052")));
                    debuggerConnected = true;
                } else {
                    debuggerConnected = false;
                }

                boolean debuggable;
                // 2 is ApplicationInfo.FLAG_DEBUGGABLE
                if ((context.getApplicationInfo().flags & 2) != 0) {
                    runner.m(b2.a_2.b(b2.a_2.d("DDBCC447A22EF1AC6F21EFCCCE93B3700FD2FABA5E620E7C")), b2.a_2.b(b2.a_2.d("C0BDF052")));
                    debuggable = true;
                } else {
                    debuggable = false;
                }

                // Non-short-circuit OR of two flags that were both already computed, so both
                // findings have been reported by this point.
                boolean debugDetected = debuggable | debuggerConnected;
                String prefix = b2.a_2.b(b2.a_2.d("E0BDE454B730C8A66A"));

                // Reads the file named by the decoded path with a 1000-character buffer.
                // try-with-resources closes the reader on every exit path.
                try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(b2.a_2.b(b2.a_2.d("9BBFF758B16DEBAA6233A9D0D4B4AB641B")))), 1000)) {
                    String line;
                    // only the first line starting with the prefix is evaluated
                    while ((line = reader.readLine()) != null) {
                        // The match is case-insensitive, and the line must be strictly longer than
                        // the prefix.
                        if (line.length() > prefix.length() && line.substring(0, prefix.length()).equalsIgnoreCase(prefix)) {
                            // Skips one character after the prefix and trims the rest, then parses
                            // it with Integer.decode, so 0x10 reads as 16 and 012 as 10. Any value
                            // above 0 flags the file.
                            if (Integer.decode(line.substring(prefix.length() + 1).trim()).intValue() > 0) {
                                runner.m(b2.a_2.b(b2.a_2.d("DCAEF663A023FBAA7C05EFC7")),
                                        b2.a_2.b(b2.a_2.d("C0BDF052")));
                                fileFlagged = true;
                            }
                            // The loop stops at the first prefixed line whether or not it flagged.
                            break;
                        }
                    }
                } catch (Exception ignored) {
                }
                // The third flag is always true in this branch.
                return new RunResult(!debugDetected, !fileFlagged, true);
            }
            default: {
                // Every mode other than 0 lands here. It requires an RsaKeyStoreCheck payload and
                // leaves target unused.
                RsaKeyStoreCheck check = (RsaKeyStoreCheck) payload;
                String identifier = ((IdentifierSource) check.identifierSource).getIdentifier();
                KeyStore.PrivateKeyEntry entry = null;
                KeyHelper keyHelper = check.keyHelper;
                boolean identifierChanged;
                // A null identifier is never stored or compared and counts as unchanged.
                if (identifier != null) {
                    boolean stored = keyHelper.storage.contains(b2.a_2.b(b2.a_2.d("D6A6EB53BB2CFF906F3BE2D1CFBCBB4E01F3")));
                    KeyValueStore storage = keyHelper.storage;
                    if (stored) {
                        String previous;
                        if (!storage.contains(b2.a_2.b(b2.a_2.d("D6A6EB53BB2CFF906F3BE2D1CFBCBB4E01F3")))) {
                            previous = null;
                        } else {
                            previous = storage.getString(b2.a_2.b(b2.a_2.d("D6A6EB53BB2CFF906F3BE2D1CFBCBB4E01F3")));
                        }
                        // A mismatch is logged with the old and new identifier. The stored value
                        // is not replaced, so later runs keep comparing against the first
                        // identifier saved.
                        if (!identifier.equals(previous)) {
                            check.m(b2.a_2.b(b2.a_2.d("D0A6E176BC26EAA06731CFC7E3BDBE7F0FF2")),
                                    b2.a_2.b(b2.a_2.d("FBA3E10DF2")) + previous + b2.a_2.b(b2.a_2.d("98EFEB52A578B8")) + identifier);
                            identifierChanged = true;
                        } else {
                            identifierChanged = false;
                        }
                    } else {
                        // On the first run the identifier is only saved, so a change can be
                        // detected from the second run onward.
                        storage.putString(b2.a_2.b(b2.a_2.d("D6A6EB53BB2CFF906F3BE2D1CFBCBB4E01F3")), identifier);
                        identifierChanged = false;
                    }
                } else {
                    identifierChanged = false;
                }
                boolean identifierValid = !identifierChanged;

                RsaKeyStoreCheck.Result result;
                try {
                    KeyStore keyStore = KeyStore.getInstance(b2.a_2.b(b2.a_2.d("F5A1E145BD2BFC846B2CD5D7CFA7BA")));
                    // Passing null loads the keystore without a protection parameter before any
                    // alias lookup.
                    keyStore.load(null);
                    PublicKey key = keyHelper.getPublicKey();
                    // KeyHelper has a public key but the keystore lacks the alias: the key is
                    // regenerated and the result is Result(false, true).
                    if (key != null && !keyStore.containsAlias(b2.a_2.b(b2.a_2.d("E0AEE944B721DAA66031EFCDC7")))) {
                        check.m(b2.a_2.b(b2.a_2.d("D0A6E17CB73BCBBB6127E3E0C8B4B1760D")),
                                b2.a_2.b(b2.a_2.d("D5A3EC56A162F6A07A75E0CCD5BBBB")));
                        check.regenerateKey(keyStore);
                        result = new RsaKeyStoreCheck.Result(false, true);
                    } else {
                        // The entry is only looked up when a public key exists. Lookup errors are
                        // swallowed, which leaves entry null.
                        if (key != null) {
                            try {
                                KeyStore.Entry storedEntry = keyStore.getEntry(b2.a_2.b(b2.a_2.d("E0AEE944B721DAA66031EFCDC7")), null);
                                if (storedEntry instanceof KeyStore.PrivateKeyEntry) {
                                    entry = (KeyStore.PrivateKeyEntry) storedEntry;
                                }
                            } catch (Exception ignored) {
                            }
                        }
                        if (entry != null) {
                            // A fresh random UUID string is the message given to verifySignature
                            // on every run.
                            if (!RsaKeyStoreCheck.verifySignature(key, entry, UUID.randomUUID().toString())) {
                                check.m(b2.a_2.b(b2.a_2.d("D0A6E17CB73BCBBB6127E3E0C8B4B1760D")),
                                        b2.a_2.b(b2.a_2.d("DFAAFC47B32BEAEF633CF5CEC1A1BC79")));
                                result = new RsaKeyStoreCheck.Result(true, false);
                            } else {
                                result = new RsaKeyStoreCheck.Result(false, false);
                            }
                        } else {
                            // Without a usable private-key entry, including when no public key
                            // exists, the key is regenerated and Result(false, false) is used.
                            check.regenerateKey(keyStore);
                            result = new RsaKeyStoreCheck.Result(false, false);
                        }
                    }
                } catch (Exception e) {
                    result = new RsaKeyStoreCheck.Result(false, false);
                }
                // The returned flags are, in order: identifier unchanged, verifyFailed negated,
                // keyMissing negated.
                boolean signatureValid = !result.verifyFailed;
                boolean keyPresent = !result.keyMissing;
                return new RunResult(identifierValid, signatureValid, keyPresent);
            }
        }
    }
}
