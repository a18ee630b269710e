/*
 * Runs a settings-based check through SettingsCheckTask with kind 0 and passes the resulting
 * CheckResult on to the reporting calls inherited from DetectorBase and to the j_2 reporter.
 */
package app.integrity;

import android.content.Context;

import com.zallador.talsec_security.security.runner.a_2;
import com.zallador.talsec_security.security.runner.c_2;
import com.zallador.talsec_security.security.runner.j_2;

import strings.SecureStrings;

public final class DeveloperModeCheck extends DetectorBase {

    @Override
    public final void a(Context context) {
        checkDeveloperMode(context);
    }

    @Override
    public final boolean b() {
        return false;
    }

    public DeveloperModeCheck(ReportContext reportContext, j_2 localBroadcaster) {
        super(reportContext, localBroadcaster);
    }

    /**
     * The same label goes to e, f and reporter.a; f runs only when the result is compromised and
     * reporter.a only when it is valid, each receiving 1 when the c_2.c_3 outer field e is true
     * and 0 otherwise.
     */
    public final void checkDeveloperMode(Context context) {
        CheckResult timed = a_2.c(new SettingsCheckTask(this, context, 0));
        j_2 reporter = (j_2) this.reporter;
        boolean z = ((c_2.c_3) reporter.b).this$0.e;
        e(SecureStrings.decode(SecureStrings.fromHex("D0AAF37ABD26FD")), timed);
        boolean isCompromised = timed.isCompromised();
        c_2.c_3 debugChecks = (c_2.c_3) reporter.b;
        if (isCompromised) {
            f(SecureStrings.decode(SecureStrings.fromHex("D0AAF37ABD26FD")), !debugChecks.this$0.e ? 0 : 1);
        }
        if (timed.isValid()) {
            reporter.a(!debugChecks.this$0.e ? 0 : 1, SecureStrings.decode(SecureStrings.fromHex("D0AAF37ABD26FD")));
        }
    }
}
