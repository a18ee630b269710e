/*
 * Root-detection runner: runChecks builds a RootCheckTask, gets a RunResult from a_2.c, records
 * its validity under CheckKind.ROOT, reports it, and sends follow-ups when the result is
 * compromised or valid. Three probe helpers used by the task run commands or test files over fixed
 * lists, and on the first hit each records an entry through addPendingEntry and returns true.
 * findApplicationInfo turns an uninstalled package into null.
 */
package app.integrity;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zallador.talsec_security.security.runner.a_2;
import com.zallador.talsec_security.security.runner.b_2;
import com.zallador.talsec_security.security.runner.c_2;
import com.zallador.talsec_security.security.runner.j_2;

import app.helpers.ErrorLogger;
import app.runtime.RuntimeHelpers;
import app.strings.SecureStrings;
import app.text.Diagnostics;

import java.io.File;

public final class RootDetector extends ServiceRunner {

    /**
     * Calling getClass on the two fields makes construction fail with NullPointerException when
     * either one is null.
     */
    public RootDetector(ReportContext reportContext, RunnerOptions runnerOptions, j_2 broadcaster) {
        super(reportContext, runnerOptions, broadcaster);
        broadcaster.b.getClass();
        ((c_2) reportContext.callbacks).b.getClass();
    }

    public static ApplicationInfo findApplicationInfo(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // API 33 and above use the flags supplied by FlagsCompat.defaultAppFlags(); older
            // versions use flag 0. Only NameNotFoundException is caught and mapped to null.
            return Build.VERSION.SDK_INT >= 33
                    ? pm.getApplicationInfo(packageName, FlagsCompat.defaultAppFlags())
                    : pm.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public final void a(Context context) {
        runChecks(context);
    }

    public final void runChecks(Context context) {
        PackageManager packageManager = context.getPackageManager();
        RootCheckTask task = new RootCheckTask(this, context, packageManager);
        RunResult result = a_2.c(task);
        j_2 broadcaster = (j_2) this.listener;
        a_2.d(broadcaster.c, 1);
        b_2.a_2 sink = broadcaster.b;
        sink.getClass();
        boolean valid = result.isValid();
        // Validity is stored in state before the result is reported or any follow-up is sent.
        state.record(CheckKind.ROOT, valid);
        String checkKindName = SecureStrings.decode(SecureStrings.fromHex("C4BDEC41BB2EFDA86B31C7C0C3B0AC62"));
        this.reportResult(checkKindName, result);
        // A compromised result triggers submitIfChanged under the same decoded kind name, with a
        // null detail.
        if (result.isCompromised()) {
            String compromisedCheckKindName = SecureStrings.decode(SecureStrings.fromHex("C4BDEC41BB2EFDA86B31C7C0C3B0AC62"));
            sink.getClass();
            this.submitIfChanged(compromisedCheckKindName, null);
        }
        if (result.isValid()) {
            sink.getClass();
            broadcaster.a(null, SecureStrings.decode(SecureStrings.fromHex("C6A0EA43")));
        }
    }

    public final boolean checkPropertyEquals(String property, String expected) {
        // The command is a decoded prefix followed by the property name; a thrown exception or
        // null output means no match.
        String command = SecureStrings.decode(SecureStrings.fromHex("D3AAF147A02DE8EF")).concat(property);
        String output = null;
        try {
            output = RuntimeHelpers.execForOutput(command);
        } catch (Exception e) {}
        // Exact, case-sensitive equality: output carrying extra whitespace or text does not match
        // expected.
        boolean match = output != null && output.equals(expected);
        if (match) {
            this.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("DDBCD64EA136FDA25E27E9D3C5A7AB682DE6E1BA505A04")),
                    Diagnostics.newBuilder(property).append(SecureStrings.decode(SecureStrings.fromHex("94F5A5"))).append(expected).toString());
        }
        return match;
    }

    public final boolean checkFileContents(String suffix) {
        for (String prefix : StringConstants.suPaths) {
            // Builds prefix, decoded separator, suffix for each suPaths entry; any non-null output
            // counts as a hit and stops the scan at that prefix.
            String command = Diagnostics.newBuilder(prefix).append(SecureStrings.decode(SecureStrings.fromHex("94"))).append(suffix).toString();
            String output = null;
            try {
                output = RuntimeHelpers.execForOutput(command);
            } catch (Exception e) {}
            if (output != null) {
                this.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("D7AEEB72AA27FBBA7A30C5CCCDB8BE7F0CC2E7B252693C700F7794")),
                        Diagnostics.newBuilder(prefix).append(SecureStrings.decode(SecureStrings.fromHex("94"))).append(suffix).toString());
                return true;
            }
        }
        return false;
    }

    public final boolean checkBinaryExists(String binaryName) {
        for (String dir : StringConstants.packageList) {
            // The existence check joins the path with ErrorLogger.concat, but the recorded detail
            // joins dir and name with plain string concatenation.
            if (new File(ErrorLogger.concat(dir, binaryName)).exists()) {
                this.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("D5BDE075BB2CF9BD6730F5F3D2B0AC7406E3")), dir + binaryName);
                return true;
            }
        }
        return false;
    }
}
