/*
 * Copies one bundled asset into the app's files directory while hashing it, and exposes the copy's
 * absolute path through the path field only when the digest matches a fixed expected value. The
 * constructor runs the copy once and keeps null for any failure, so callers test path for null
 * instead of catching exceptions.
 */
package app.integrity;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import strings.SecureStrings;

public final class AssetVerifier {
    public final String path;

    static {
        SecureStrings.decode(SecureStrings.fromHex("C0AEE944B721"));
        SecureStrings.decode(SecureStrings.fromHex("C0ACE7"));
        SecureStrings.decode(SecureStrings.fromHex("D1B9DD639C00EDF96402C4C6CBA4BC4209A5D2B673662E7D2C64BE5D2C39E8FFC4A3F3009F71B7975822F59E"));
    }

    /**
     * Any Exception from extractAsset is swallowed here, so construction still succeeds and a null
     * path stands for every such failure.
     */
    public AssetVerifier(Context ctx) {
        String r;
        try {
            r = extractAsset(ctx);
        } catch (Exception ignored) {
            r = null;
        }
        this.path = r;
    }

    // Copies the bundled asset into the files directory; returns its path only when its digest matches the expected value.
    public static String extractAsset(Context ctx) {
        File filesDir = ctx.getFilesDir();

        final String obfAssetName = SecureStrings.decode(SecureStrings.fromHex("C0ACE7"));
        final String obfContentPath = SecureStrings.decode(SecureStrings.fromHex("C0AEE944B721"));

        File outFile = new File(filesDir, obfAssetName);

        // An old copy is removed first so the file is rebuilt from the asset; if the delete fails
        // the method returns null instead of reusing stale content.
        if (outFile.exists()) {
            boolean deleted = outFile.delete();
            if (!deleted) return null;
        }

        try (InputStream is = ctx.getAssets().open(obfContentPath);
             FileOutputStream fos = new FileOutputStream(outFile)) {

            MessageDigest md = MessageDigest.getInstance(SecureStrings.decode(SecureStrings.fromHex("E787C41AE077AE")));
            byte[] buffer = new byte[8192];
            int read;

            // Each chunk is written and hashed from the same buffer range, so the digest covers
            // exactly the bytes on disk; a 20000-byte asset passes through as chunks of 8192, 8192
            // and 3616.
            while ((read = is.read(buffer)) > 0) {
                fos.write(buffer, 0, read);
                md.update(buffer, 0, read);
            }

            byte[] digestBytes = md.digest();
            // Flag NO_WRAP keeps the Base64 text on one line, so it can be compared directly with
            // the expected string.
            String actualHash = Base64.encodeToString(digestBytes, Base64.NO_WRAP);

            if (!SecureStrings.decode(SecureStrings.fromHex("D1B9DD639C00EDF96402C4C6CBA4BC4209A5D2B673662E7D2C64BE5D2C39E8FFC4A3F3009F71B7975822F59E")).equals(actualHash)) {
                return null;
            }

            fos.flush();
            return outFile.getAbsolutePath();

        } catch (Exception e) {
            return null;
        }
    }
}
