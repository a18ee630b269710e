/*
 * Shared-preferences storage that writes values under a Base64 digest of their key and reads the
 * digest key first, falling back to the plain key. The default constructor opens a fixed
 * preferences file with the knownNames list, deletes a companion file in the app data directory
 * and removes one hashed entry, so each such instance starts without them; the three-argument
 * constructor only opens the given file. The prefs field comes from SecurePrefsResolver and backs
 * every read and write here.
 */
package app.integrity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Base64;

import java.io.File;
import java.nio.file.Files;
import java.security.MessageDigest;

import encoding.Encodings;
import strings.SecureStrings;

public class HashedPrefs extends SecurePrefsResolver {
    static {
        SecureStrings.decode(SecureStrings.fromHex("F587C75FBB15C1837D1FC3F1E4B49D2918D0D6BC4A5E2F5B535CBD293F75E1CFCDBCFD62970DF0FE6D27BE9E"));
        SecureStrings.decode(SecureStrings.fromHex("E0AEE944B721C79C5E"));
    }

    public HashedPrefs(Context context) {
        super(context, SecureStrings.decode(SecureStrings.fromHex("F587C75FBB15C1837D1FC3F1E4B49D2918D0D6BC4A5E2F5B535CBD293F75E1CFCDBCFD62970DF0FE6D27BE9E")), knownNames);
        try {
            // The path joins the parent of the files directory with the base class's dirPath and
            // two decoded segments.
            File file = new File(context.getFilesDir().getParent() + SecurePrefsResolver.dirPath + SecureStrings.decode(SecureStrings.fromHex("E0AEE944B721C79C5E")) + SecureStrings.decode(SecureStrings.fromHex("9AB7E85B")));
            if (file.exists()) {
                // From API 26 Files.delete throws on failure, which lands in the catch below;
                // older releases use File.delete and check its boolean result instead.
                if (Build.VERSION.SDK_INT >= 26) {
                    Files.delete(file.toPath());
                } else if (!file.delete()) {
                    new IntegrityException(-7774, SecureStrings.decode(SecureStrings.fromHex("F7A0F05BB62CBFBB2E31E3CFC5A1BA3107FBF0FB4C7C0E7E036699722B3BB1FFDDA3E0")));
                }
            }
        } catch (Exception e2) {
            new IntegrityException(-7774, SecureStrings.decode(SecureStrings.fromHex("F1B7E652A236F1A06075E2D6D2BCB17648F8F8BF1C7E197D00718E79263DF4EA94BDE05ABD34F9A320")), e2);
        }
        // The entry is removed under its hashed key, so only a value written through putHashed is
        // cleared; a copy stored under the plain key stays.
        String hashKey = hashKey(SecureStrings.decode(SecureStrings.fromHex("FCAEF65FB726C7A26732F4C2D4B0BB")));
        SharedPreferences.Editor edit = this.prefs.edit();
        edit.remove(hashKey);
        edit.apply();
    }

    /**
     * Name list handed to SecurePrefsResolver by the default constructor; each entry is decoded
     * once when the class loads.
     */
    public static final String[] knownNames = {
            SecureStrings.decode(SecureStrings.fromHex("D7A0E806")), SecureStrings.decode(SecureStrings.fromHex("F7A0E806")),
            SecureStrings.decode(SecureStrings.fromHex("D780E806")), SecureStrings.decode(SecureStrings.fromHex("F780E806")),
            SecureStrings.decode(SecureStrings.fromHex("D7A0C806")), SecureStrings.decode(SecureStrings.fromHex("F7A0C806")),
            SecureStrings.decode(SecureStrings.fromHex("D780C806")), SecureStrings.decode(SecureStrings.fromHex("F780C806")),
            SecureStrings.decode(SecureStrings.fromHex("F780C806")),
            SecureStrings.decode(SecureStrings.fromHex("D7A0E805")), SecureStrings.decode(SecureStrings.fromHex("F7A0E805")),
            SecureStrings.decode(SecureStrings.fromHex("D780E805")), SecureStrings.decode(SecureStrings.fromHex("F780E805")),
            SecureStrings.decode(SecureStrings.fromHex("D7A0C805")), SecureStrings.decode(SecureStrings.fromHex("F7A0C805")),
            SecureStrings.decode(SecureStrings.fromHex("D780C805")), SecureStrings.decode(SecureStrings.fromHex("F780C805")),
            SecureStrings.decode(SecureStrings.fromHex("F780C805")),
            SecureStrings.decode(SecureStrings.fromHex("D7A0E804")), SecureStrings.decode(SecureStrings.fromHex("F7A0E804")),
            SecureStrings.decode(SecureStrings.fromHex("D780E804")), SecureStrings.decode(SecureStrings.fromHex("F780E804")),
            SecureStrings.decode(SecureStrings.fromHex("D7A0C804")), SecureStrings.decode(SecureStrings.fromHex("F7A0C804")),
            SecureStrings.decode(SecureStrings.fromHex("D780C804")), SecureStrings.decode(SecureStrings.fromHex("F780C804")),
            SecureStrings.decode(SecureStrings.fromHex("F780C804")),
            SecureStrings.decode(SecureStrings.fromHex("D7A0E803")), SecureStrings.decode(SecureStrings.fromHex("F7A0E803")),
            SecureStrings.decode(SecureStrings.fromHex("D780E803")), SecureStrings.decode(SecureStrings.fromHex("F780E803")),
            SecureStrings.decode(SecureStrings.fromHex("D7A0C803")), SecureStrings.decode(SecureStrings.fromHex("F7A0C803")),
            SecureStrings.decode(SecureStrings.fromHex("D780C803")), SecureStrings.decode(SecureStrings.fromHex("F780C803")),
            SecureStrings.decode(SecureStrings.fromHex("F780C803"))};

    public HashedPrefs(Context context, String fileName, String[] knownNames) {
        super(context, fileName, knownNames);
    }

    /**
     * Digests the key's bytes in Encodings.CHARSET and Base64-encodes them with flag 2, NO_WRAP,
     * so the same key yields the same single-line string. If the digest fails, the plain key is
     * returned, so entries land under the readable key and getValue still finds them.
     */
    public static String hashKey(String key) {
        try {
            return Base64.encodeToString(MessageDigest.getInstance(SecureStrings.decode(SecureStrings.fromHex("E787C41AE077AE"))).digest(key.getBytes(Encodings.CHARSET)), 2);
        } catch (Exception e) {
            return key;
        }
    }

    public final String getValue(String str) {
        String str2;
        String hashKey = hashKey(str);
        // The hashed entry wins when both forms exist; a value under the plain key is read only
        // when no hashed entry is present, and null comes back when neither exists.
        if (this.prefs.contains(hashKey)) {
            str2 = this.prefs.getString(hashKey, null);
        } else {
            str2 = this.prefs.getString(str, null);
        }
        return str2;
    }

    public final void putHashed(String str, String str2) {
        String hashKey = hashKey(str);
        SharedPreferences.Editor edit = this.prefs.edit();
        // apply() updates the in-memory preferences at once and writes to disk asynchronously, so
        // a following getValue already sees the new value.
        edit.putString(hashKey, str2);
        edit.apply();
    }

    public final boolean hasValue(String str) {
        return getValue(str) != null;
    }
}
