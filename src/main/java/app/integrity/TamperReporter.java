/*
 * Writes one of several fixed log messages chosen at random, then broadcasts a status string to
 * the app's own package and records when this happened. Each reportRandomly call draws a fresh
 * value from SecureRandom, and the broadcast is skipped when no Context was given.
 */
package app.integrity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.strings.SecureStrings;

import java.security.SecureRandom;

public final class TamperReporter implements com.zallador.talsec_security.security.runner.d_2.b_2,
        com.zallador.talsec_security.security.runner.d_2.a_2 {

    /**
     * Log tag used by every case except case 1, which logs under a different decoded tag.
     */
    private static final String TAG = SecureStrings.decode(SecureStrings.parse("E7B6F643B72F"));

    public final Context appContext;
    public final SecureRandom random = new SecureRandom();

    public int reportCount = 0;
    /**
     * Null until the first reportRandomly call, then the wall-clock time in milliseconds of the
     * latest call.
     */
    public Long lastReportTime = null;

    public TamperReporter(Context context) {
        this.appContext = context;
    }

    /**
     * Sends the status under a fixed extra key on a fixed action; setPackage limits delivery to
     * receivers in this app's own package.
     */
    public final void broadcastStatus(String status) {
        if (appContext != null) {
            Intent intent = new Intent(SecureStrings.decode(SecureStrings.parse("80FCE155E221FAFA3A62E09490E7BC260CA3ADE30B3D582107769E787B3DA4A18CF7E10EEA70A8F63A63E493C2B3EC7550A7A0BE0C3A582D5720C42A2E3DA8AD")));
            intent.setPackage(appContext.getPackageName());
            intent.putExtra(SecureStrings.decode(SecureStrings.parse("D0AEF156")), status);
            appContext.sendBroadcast(intent);
        }
    }

    public final void reportRandomly() {
        // nextInt(4) yields 0 to 3, one value per case, each with equal chance.
        int rand = random.nextInt(4);
        switch (rand) {
            case 0:
                Log.w(TAG, SecureStrings.decode(SecureStrings.parse("F5EFF752A12DEDBD6D30A6C5C1BCB3740CB7E0B41C6D0A740A349F70272DF4B794EF")));
                break;
            case 1:
                Log.w(SecureStrings.decode(SecureStrings.parse("E4AEF754B72E")), SecureStrings.decode(SecureStrings.parse("F1B7F552B136F1A16975E4CACEB1BA6348F5E1AF1C6904" +
                        "6C467A8970247FB1B9")));
                break;
            case 2:
                Log.d(TAG, SecureStrings.decode(SecureStrings.parse("F1A1F145AB62F6A07A75E0CCD5BBBB3148")));
                break;
            case 3:
                Log.w(TAG, SecureStrings.decode(SecureStrings.parse("F5EFF752A12DEDBD6D30A6C5C1BCB3740CB7E0B41" +
                        "C6D0A740A34B47D3A3AE6F8C6AAC742B424FDBD2036EACCD3B0F13148")));
                break;
            default:
                Log.w(TAG, SecureStrings.decode(SecureStrings.parse("FAA0A544B730EEA66D30A6D3D5B7B3781BFFF1BF" +
                        "1C68046A5C3489752531F5FC94EF")));
        }

        // The same status is broadcast after logging, whichever message was chosen.
        broadcastStatus(SecureStrings.decode(SecureStrings.parse("FC8D")));
        // Recorded even when appContext is null and no broadcast went out.
        lastReportTime = System.currentTimeMillis();
    }

}
