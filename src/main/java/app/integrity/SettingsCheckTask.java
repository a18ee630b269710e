/*
 * Task whose run_2 chooses its work by kind: kind 0 reads a secure system setting for a
 * DeveloperModeCheck, and any other kind reports a string for a ScheduledCheck.
 */
package app.integrity;

import android.content.Context;
import android.provider.Settings;

import com.zallador.talsec_security.security.runner.a_2;

import strings.SecureStrings;

public final class SettingsCheckTask implements a_2.a_3 {
    public final Object input;
    public final int kind;
    public final a_2 runner;

    /**
     * Callers must pair kind 0 with a DeveloperModeCheck runner and a Context input, and other
     * kinds with a ScheduledCheck and a String; a mismatch fails with ClassCastException in run_2.
     */
    public SettingsCheckTask(a_2 checkRunner, Object obj, int i) {
        this.kind = i;
        this.runner = checkRunner;
        this.input = obj;
    }

    @Override
    public final CheckResult run_2() {
        int i = this.kind;
        boolean z = false;
        Object obj = this.input;
        a_2 checkRunner = this.runner;
        switch (i) {
            case 0:
                DeveloperModeCheck devCheck = (DeveloperModeCheck) checkRunner;
                Context context = (Context) obj;
                // A missing setting reads as the default 0, so only a stored value of exactly 1
                // calls m and makes the first CheckResult argument false.
                if (Settings.Secure.getInt(context.getContentResolver(), SecureStrings.decode(SecureStrings.fromHex("D0AAF352BE2DE8A26B3BF2FCD3B0AB6501F9F3A8636B057904789978")), 0) == 1) {
                    devCheck.m(SecureStrings.decode(SecureStrings.fromHex("DDBCC152A427F4A07E30F4EECFB1BA5406F6F6B7596A")), SecureStrings.decode(SecureStrings.fromHex("C0BDF052")));
                    z = true;
                }
                return new CheckResult(!z, true, true);
            default:
                ScheduledCheck scheduledCheck = (ScheduledCheck) checkRunner;
                String str = (String) obj;
                int num = ScheduledCheck.DEFAULT_STATUS;
                scheduledCheck.m(SecureStrings.decode(SecureStrings.fromHex("D1B7E054A736F1A06006F2C2D4B0")), str);
                return new CheckResult(false, true, true);
        }
    }
}
