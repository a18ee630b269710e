/*
 * Runs a fixed series of device-integrity probes in one call to run() and folds them into three
 * flags for a RunResult. Each probe that hits records evidence on the shared RootDetector, either
 * directly through addPendingEntry or updateStatus or inside detector helpers that record their
 * own entry, so the detector gathers details as a side effect while run() builds the flags. Build
 * tags, the first native check, file, process, command, package and usage probes feed compromised;
 * a second native check, prefixed command output and four property checks feed systemCompromised;
 * and two gated blocks feed extendedCompromised. The detector, context and package manager are set
 * once in the constructor and only read afterwards.
 */
package app.integrity;

import android.app.ActivityManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Build;

import com.zallador.talsec_security.security.Natives;
import com.zallador.talsec_security.security.runner.a_2;

import app.collect.ArrayChecks;
import app.helpers.RecyclerHelper;
import app.runtime.RuntimeHelpers;
import app.strings.SecureStrings;
import app.text.Diagnostics;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * Implements a_2.a_3 so that RootDetector.runChecks can pass a fresh instance to a_2.c for each
 * run.
 */
public final class RootCheckTask implements a_2.a_3 {

    public final RootDetector detector;
    public final Context context;
    public final PackageManager packageManager;

    public RootCheckTask(RootDetector detector, Context context, PackageManager packageManager) {
        this.detector = detector;
        this.context = context;
        this.packageManager = packageManager;
    }

    @Override
    public final RunResult run() {
        Context context = this.context;
        RootDetector detector = this.detector;
        PackageManager packageManager = this.packageManager;

        // Check build tags
        detector.getClass();
        // Starts false and is only ever OR-ed, so a single hit in any probe of the first group
        // marks the whole group.
        boolean compromised = false;
        String tags = Build.TAGS;
        // Build.TAGS can be null, and the null guard then leaves the flag false; otherwise a
        // substring match on the decoded text is enough.
        if ((tags != null) && tags.contains(SecureStrings.decode(SecureStrings.fromHex("C0AAF643FF29FDB67D")))) {
            compromised = true;
        }
        // The detail recorded is the full tags string, not just the matched part.
        if (compromised) {
            detector.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("D5BDE063B731EC846B2CF5E6CEB4BD7D0DF3")), tags);
        }

        // Native check over the source dirs of the packages listed by the native layer
        Natives natives = Natives.a;
        // A null list skips the native source-dir check entirely and leaves nativeMatch false.
        String[] packageNames = natives.g();
        boolean nativeMatch;
        if (packageNames == null) {
            nativeMatch = false;
        } else {
            ArrayList arrayList = new ArrayList();
            for (String pkg : packageNames) {
                // Names that are not installed come back null and are dropped, so sourceDirs can
                // be shorter than packageNames, or even empty.
                ApplicationInfo info = RootDetector.findApplicationInfo(context, pkg);
                if (info != null) {
                    arrayList.add(info.sourceDir);
                }
            }
            // Passing an array of exactly the list's size lets toArray fill it in place, giving a
            // String[] for the native call.
            String[] sourceDirs = (String[]) arrayList.toArray(new String[arrayList.size()]);
            ArrayChecks.check(SecureStrings.decode(SecureStrings.fromHex("D5BFEE44")), sourceDirs);
            // The native layer alone decides the match from the collected source paths; a match is
            // recorded with a fixed decoded detail.
            nativeMatch = natives.b(sourceDirs);
            if (nativeMatch) {
                detector.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("D5BDE076A229EB8E7834EFCFC1B7B374")), SecureStrings.decode(SecureStrings.fromHex("DAAEF15EA427")));
            }
        }
        // Non-short-circuit OR; nativeMatch is false whenever the native layer listed no packages.
        compromised |= nativeMatch;

        // Check a system property
        compromised |= detector.checkPropertyEquals(SecureStrings.decode(SecureStrings.fromHex("C6A0AB44B721EDBD6B")), SecureStrings.decode(SecureStrings.fromHex("84")));

        // Check listed paths for existence
        boolean rootApkFound = false;
        // Stops at the first path that exists, so at most one entry is recorded even if several
        // paths are present.
        for (String path : StringConstants.rootApps) {
            if (new File(path).exists()) {
                detector.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("D5BDE071BB2EFDBC5E27E3D0C5BBAB")), path);
                rootApkFound = true;
                break;
            }
        }
        compromised |= rootApkFound;

        // Check listed binaries
        boolean listedBinaryFound = false;
        // checkBinaryExists records its own entry on a hit, so nothing is added here; the loop
        // only stops at the first found name.
        for (String name : StringConstants.keyNames) {
            if (detector.checkBinaryExists(name)) {
                listedBinaryFound = true;
                break;
            }
        }
        compromised |= listedBinaryFound;

        // Check each directory of an environment variable's list for a file
        boolean pathBinFound = false;
        // The environment variable's value is split on a decoded separator and each directory is
        // tested for one decoded file name; the first directory holding it is recorded.
        for (String dir : System.getenv(SecureStrings.decode(SecureStrings.fromHex("E48ED17F"))).split(SecureStrings.decode(SecureStrings.fromHex("8E")))) {
            if (new File(dir, SecureStrings.decode(SecureStrings.fromHex("C7BA"))).exists()) {
                detector.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("DDBCD6429D2CC8AE7A3D")), dir);
                pathBinFound = true;
                break;
            }
        }
        compromised |= pathBinFound;

        // A file that is expected to exist
        boolean requiredFileMissing = !new File(SecureStrings.decode(SecureStrings.fromHex("9BAAF154FD31FDAC7B27EFD7D9FAB06509F4F1A9487D45620F64"))).exists();
        // Inverted sense: here the file being absent is what counts as a finding, and the recorded
        // detail is that same path.
        if (requiredFileMissing) {
            detector.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("DDBCCA43B301FDBD7A3CE0CAC3B4AB7425FEE7A855600C")),
                    SecureStrings.decode(SecureStrings.fromHex("9BAAF154FD31FDAC7B27EFD7D9FAB06509F4F1A9487D45620F64")));
        }
        compromised |= requiredFileMissing;

        // Check listed paths for write access
        boolean writablePathFound = false;
        // Tests write access rather than existence; File.canWrite is false for missing paths, so
        // only existing writable ones match, and the first one ends the loop.
        for (String path : StringConstants.buildTagPrefixes) {
            if (new File(path).canWrite()) {
                detector.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("D5BDE071BD2EFCAA7C26D1D1C9A1BE7304F2")), path);
                writablePathFound = true;
                break;
            }
        }
        compromised |= writablePathFound;

        // Check running processes for suspicious names
        boolean processFound = false;
        // Decoded once before the loop and reused as the entry key if any process matches.
        String procCheckId = SecureStrings.decode(SecureStrings.fromHex("DDBCD742BC2CF1A16906F3F3D2BABC741BE4F1A87D6D1F71107D8865053FFFF8D3AAF7"));
        // getSystemService can return null, and a null manager, like a null process list, simply
        // leaves processFound false.
        ActivityManager am = (ActivityManager) context.getSystemService(SecureStrings.decode(SecureStrings.fromHex("D5ACF15EA42BECB6")));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo proc : processes) {
                    String name = proc.processName;
                    // A process with a null name is skipped without ending the loop.
                    if (name != null) {
                        boolean suspicious = false;
                        // A name matches when it contains any suspiciousPaths entry or one extra
                        // decoded substring; the continue below skips names matching neither.
                        for (String indicator : StringConstants.suspiciousPaths) {
                            if (name.contains(indicator)) {
                                suspicious = true;
                                break;
                            }
                        }
                        if (!suspicious && !name.contains(SecureStrings.decode(SecureStrings.fromHex("D9AEE25EA129")))) {
                            continue;
                        }
                        // The recorded detail is a fixed decoded string, not the matching process
                        // name.
                        detector.addPendingEntry(procCheckId, SecureStrings.decode(SecureStrings.fromHex("C0BDF052")));
                        processFound = true;
                        break;
                    }
                }
            }
        }
        compromised |= processFound;

        // Check command outputs for suspicious names
        boolean commandMatchFound = false;
        // The same combined substring test is applied to the output of three decoded commands,
        // tried in order until one matches.
        String commandCheckId = SecureStrings.decode(SecureStrings.fromHex("DDBCD742BC2CF1A16906F3F3D2BABC741BE4F1A86C5D"));
        for (String cmd : new String[]{
            SecureStrings.decode(SecureStrings.fromHex("C4BC")),
            SecureStrings.decode(SecureStrings.fromHex("C4BCA51A93")),
            SecureStrings.decode(SecureStrings.fromHex("C4BCA51AB7"))}) {
            // A command that throws, or returns null output, is skipped and the next one is tried.
            String result = null;
            try {
                result = RuntimeHelpers.execForOutput(cmd);
            } catch (Exception e) {}
            if (result != null) {
                boolean suspicious = false;
                for (String indicator : StringConstants.suspiciousPaths) {
                    if (result.contains(indicator)) {
                        suspicious = true;
                        break;
                    }
                }
                if (!suspicious && !result.contains(SecureStrings.decode(SecureStrings.fromHex("D9AEE25EA129")))) {
                    continue;
                }
                // Unlike the process probe, the detail here is the command that produced matching
                // output.
                detector.addPendingEntry(commandCheckId, cmd);
                commandMatchFound = true;
                break;
            }
        }
        compromised |= commandMatchFound;

        // Check suspicious package installs
        boolean suspiciousPkgFound = false;
        // Reuses suspiciousPaths as package names: the first one that findApplicationInfo resolves
        // to an installed app ends the scan.
        String suspiciousPkgId = SecureStrings.decode(SecureStrings.fromHex("DCAEF665BD2DECA66032D6C2C3BEBE760DE4DDB54F7A0A740A7198"));
        String[] fingerprints = StringConstants.suspiciousPaths;
        int i = 0;
        int count = fingerprints.length;
        // Equivalent to an indexed for loop over fingerprints; it exits either when i reaches
        // count or at the first installed package.
        while (true) {
            if (i >= count) {
                break;
            }
            // findApplicationInfo returns null for packages that are not installed, so only
            // installed ones reach the entry.
            ApplicationInfo info = RootDetector.findApplicationInfo(context, fingerprints[i]);
            if (info != null) {
                detector.addPendingEntry(suspiciousPkgId, SecureStrings.decode(SecureStrings.fromHex("C0BDF052")));
                suspiciousPkgFound = true;
                break;
            }
            i++;
        }
        compromised |= suspiciousPkgFound;

        // Check usage stats for suspicious apps
        boolean foregroundSuspicious = false;
        String foregroundId = SecureStrings.decode(SecureStrings.fromHex("DDBCD742BC2CF1A16906F3F3D2BABC741BE4F1A86F7A0A6C15599D722939F4EB"));
        // A null usage stats service leaves foregroundSuspicious false.
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService(SecureStrings.decode(SecureStrings.fromHex("C1BCE450B731ECAE7A26")));
        if (usm != null) {
            long now = System.currentTimeMillis();
            // Interval 0 is UsageStatsManager.INTERVAL_DAILY; the window reaches 100,000,000 ms
            // (about 27.8 hours) back from now, and an empty or null result yields no match.
            List<UsageStats> stats = usm.queryUsageStats(0, now - 100000000L, now);
            if (stats != null) {
                for (UsageStats usageStat : stats) {
                    String pkg = usageStat.getPackageName();
                    if (pkg != null) {
                        boolean suspicious = false;
                        for (String indicator : StringConstants.suspiciousPaths) {
                            if (pkg.contains(indicator)) {
                                suspicious = true;
                                break;
                            }
                        }
                        // Same test as for processes: any suspiciousPaths substring or the extra
                        // decoded one, applied here to the package name.
                        if (!suspicious && !pkg.contains(SecureStrings.decode(SecureStrings.fromHex("D9AEE25EA129")))) {
                            continue;
                        }
                        detector.addPendingEntry(foregroundId, SecureStrings.decode(SecureStrings.fromHex("C0BDF052")));
                        foregroundSuspicious = true;
                        break;
                    }
                }
            }
        }
        compromised |= foregroundSuspicious;

        // Inspect non-system packages resolving an intent for a fixed component layout,
        // a required permission set and an APK size range
        if (RecyclerHelper.matches("D6AEF65EB1", SecureStrings.decode(SecureStrings.fromHex("D6AEF65EB1")))) {
            // Stays false if any call outside the per-package try throws before a match, because
            // the outer catch swallows it.
            boolean signatureMatch = false;
            try {
                String intentAction = SecureStrings.decode(SecureStrings.fromHex("D5A1E145BD2BFCE1673BF2C6CEA1F1700BE3FDB4522026592F5A"));
                // 131072 is PackageManager.MATCH_ALL, so the query is not limited to
                // default-category matches.
                List<ResolveInfo> resolveList = packageManager.queryIntentActivities(
                        new Intent(intentAction), 131072);
                if (resolveList != null) {
                    for (ResolveInfo ri : resolveList) {
                        try {
                            // 4111 is 4096 + 15: GET_PERMISSIONS plus GET_ACTIVITIES,
                            // GET_RECEIVERS, GET_SERVICES and GET_PROVIDERS, which fills every
                            // array tested below.
                            PackageInfo pkg = packageManager.getPackageInfo(ri.activityInfo.packageName, 4111);
                            // Flag bit 1 is ApplicationInfo.FLAG_SYSTEM, so system apps are
                            // skipped; a package qualifies only with exactly two activities, two
                            // services, one receiver and one provider, and a null array rejects
                            // it.
                            if (pkg == null || pkg.applicationInfo == null || (pkg.applicationInfo.flags & 1) != 0
                                    || pkg.activities == null || pkg.services == null
                                    || pkg.receivers == null || pkg.providers == null
                                    || pkg.activities.length != 2 || pkg.services.length != 2
                                    || pkg.receivers.length != 1 || pkg.providers.length != 1) {
                                continue;
                            }

                            // Nine decoded permission names that a candidate must all request.
                            String perm0 = SecureStrings.decode(SecureStrings.fromHex("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA92725A2E4A2851A8"));
                            String perm1 = SecureStrings.decode(SecureStrings.fromHex("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA9D735C2E5F345BA9520C01C2DCE699CC7497"));
                            String perm2 = SecureStrings.decode(SecureStrings.fromHex("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA8E6F4B345A2F5BB1591C0CD8DA"));
                            String perm3 = SecureStrings.decode(SecureStrings.fromHex("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA8A694B39413955B050170ED0DAFF8EC27281"));
                            String perm4 = SecureStrings.decode(SecureStrings.fromHex("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA9A7F4D2E4B354BB2591C09DECBFF90D6639316DD"));
                            String perm5 = SecureStrings.decode(SecureStrings.fromHex("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA93754A2E472942B94E041FC8C6E386CB739D15CB"));
                            String perm6 = SecureStrings.decode(SecureStrings.fromHex("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA8E6F4B345E2F5ABB591A0EC3D0FA9B"));
                            String perm7 = SecureStrings.decode(SecureStrings.fromHex("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA8E6C4A2A4C234BAC5D0B15D0DEF19CDA609B16D0805B01D9F6F3908D4E29D4C0927340"));
                            String perm8 = SecureStrings.decode(SecureStrings.fromHex("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA89795F3E5D3540A355060DC5D8F883DA679301D38E4910D5"));
                            List<String> expected = Arrays.asList(perm0, perm1, perm2, perm3, perm4, perm5, perm6, perm7, perm8);
                            // Building a set drops any duplicates, so expectedSet.size() is the
                            // true number of distinct required permissions.
                            HashSet<String> expectedSet = new HashSet<String>(expected);
                            // The length test is a quick reject before the containsAll check;
                            // extra requested permissions beyond the nine are allowed.
                            if ((pkg.requestedPermissions == null) || (pkg.requestedPermissions.length < expectedSet.size()) ||
                                (!new HashSet<String>(Arrays.asList(pkg.requestedPermissions)).containsAll(expectedSet))) {
                                continue;
                            }
                            File file = new File(pkg.applicationInfo.sourceDir);
                            // Integer division gives whole KiB, so 40,959 bytes counts as 39 KiB;
                            // a missing file has length 0 and is rejected.
                            long sizeKb = file.length() / 1024;
                            // Two accepted size bands: 20 to 40 KiB, or 9216 to 20480 KiB (9 to 20
                            // MiB). For example, 30 KiB passes and 100 KiB fails both bands.
                            if ((sizeKb < 20 || sizeKb > 40) && (sizeKb < 9216 || sizeKb > 20480)) {
                                continue;
                            }
                            // The first package meeting every condition is recorded and ends the
                            // loop; an exception while inspecting one package only skips that
                            // package.
                            detector.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("DCAEF67AB325F1BC6506F2D6C2")), SecureStrings.decode(SecureStrings.fromHex("C0BDF052")));
                            signatureMatch = true;
                            break;
                        } catch (Exception e) {
                        }
                    }
                }
            } catch (Exception e) {
            }
            // Only reached when the gate passed, so a closed gate leaves compromised unchanged.
            compromised |= signatureMatch;
        }

        // Native check
        boolean nativeCompromised = false;
        // This native result feeds systemCompromised, not the first group.
        if (Natives.a.i()) {
            detector.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("C6A0EA439C23ECA67830")), SecureStrings.decode(SecureStrings.fromHex("C0BDF052")));
            nativeCompromised = true;
        }

        // Command output check under the listed prefixes
        boolean fileContentsFound = false;
        // checkFileContents runs one command per listed prefix with this decoded suffix and
        // records its own entry on the first prefix that produces output.
        if (detector.checkFileContents(SecureStrings.decode(SecureStrings.fromHex("C7BA")))) {
            fileContentsFound = true;
        }

        // Check system properties
        boolean propertyMatchFound = false;
        // Four property checks chained with ||: evaluation stops at the first match, and only that
        // matching check records an entry.
        if (detector.checkPropertyEquals(SecureStrings.decode(SecureStrings.fromHex("DDA1EC43FC31EEAC2038E7C4C9A6B44E18F1E7")),
                SecureStrings.decode(SecureStrings.fromHex("C7BBEA47A227FC")))
                || detector.checkPropertyEquals(SecureStrings.decode(SecureStrings.fromHex("DDA1EC43FC31EEAC2038E7C4C9A6B44E18F1E7BF")),
                        SecureStrings.decode(SecureStrings.fromHex("C7BBEA47A227FC")))
                || detector.checkPropertyEquals(SecureStrings.decode(SecureStrings.fromHex("DDA1EC43FC31EEAC2038E7C4C9A6B44E1BF2E6AD556D0E")),
                        SecureStrings.decode(SecureStrings.fromHex("C7BBEA47A227FC")))
                || detector.checkPropertyEquals(SecureStrings.decode(SecureStrings.fromHex("C4AAF744BB31ECE16334E1CAD3BEF17901F3F1")),
                        SecureStrings.decode(SecureStrings.fromHex("85")))) {
            propertyMatchFound = true;
        }
        // Combines the native, command-output and property results into the second flag.
        boolean systemCompromised = nativeCompromised | fileContentsFound | propertyMatchFound;

        // Binary and property checks
        boolean extendedCompromised = false;
        // Same gate as the package scan; when it fails, this whole block is skipped and
        // extendedCompromised stays false.
        if (RecyclerHelper.matches("D6AEF65EB1", SecureStrings.decode(SecureStrings.fromHex("D6AEF65EB1")))) {
            // Looks for the name under the listed directories; on a hit checkBinaryExists records
            // its own entry.
            boolean binaryExists = detector.checkBinaryExists(SecureStrings.decode(SecureStrings.fromHex("D6BAF64EB02DE0")));
            String binaryName = SecureStrings.decode(SecureStrings.fromHex("D6BAF64EB02DE0"));
            InputStream stream = null;
            Process proc = null;
            try {
                // Tries to launch the binary by name; exec throws when it cannot start, which
                // leaves both stream and proc null.
                proc = Runtime.getRuntime().exec(binaryName);
                if (proc != null) {
                    stream = proc.getInputStream();
                }
            } catch (Exception e) {
            }
            // Any started process counts, whatever it prints, because only the presence of the
            // stream is tested.
            boolean streamPresent = (stream != null);
            if (stream != null) {
                try {
                    // Closing the stream and destroying the process keep the launched child from
                    // outliving this check.
                    stream.close();
                } catch (Exception e) {
                }
            }
            if (proc != null) {
                proc.destroy();
            }
            if (streamPresent) {
                detector.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("D7AEEB72AA27FBBA7A30C5CCCDB8BE7F0C")), binaryName);
            }
            boolean binaryFound = binaryExists | streamPresent;
            // Also tries the binary name under the listed command prefixes, so any of three
            // methods can set binaryFound.
            binaryFound |= detector.checkFileContents(SecureStrings.decode(SecureStrings.fromHex("D6BAF64EB02DE0")));
            // A property read as integer 1 counts as a finding and is recorded with a fixed
            // decoded detail.
            if (RuntimeHelpers.getSystemPropertyInt(SecureStrings.decode(SecureStrings.fromHex("C6A0AB53B720EDA86934E4CFC5"))).equals(1)) {
                detector.addPendingEntry(SecureStrings.decode(SecureStrings.fromHex("D7A7E054B912EAA07E30F4D7D991BA731DF0F3BA5E620E")), SecureStrings.decode(SecureStrings.fromHex("C0BDF052")));
                binaryFound = true;
            }
            extendedCompromised |= binaryFound;
        }

        // Integer property check
        if (RecyclerHelper.matches("D6AEF65EB1", SecureStrings.decode(SecureStrings.fromHex("D6AEF65EB1")))) {
            // Runs under the same gate; when the property reads 1, it is reported through
            // updateStatus as "name, separator, value" rather than through addPendingEntry.
            String propertyName = SecureStrings.decode(SecureStrings.fromHex("C7AAF741BB21FDE16F31E48DD2BAB065"));
            Integer propertyValue = RuntimeHelpers.getSystemPropertyInt(propertyName);
            if (propertyValue.equals(1)) {
                detector.updateStatus(SecureStrings.decode(SecureStrings.fromHex("DDBCD64EA136FDA25E27E9D3C5A7AB682DE6E1BA505A04")),
                        Diagnostics.newBuilder(propertyName).append(SecureStrings.decode(SecureStrings.fromHex("94F5A5"))).append(propertyValue).toString());
                extendedCompromised |= true;
            } else {
                // OR with false leaves the flag unchanged.
                extendedCompromised |= false;
            }
        }

        // Each flag is negated on the way out, so true in RunResult means its group found nothing.
        return new RunResult(!compromised, !systemCompromised, !extendedCompromised);
    }
}
