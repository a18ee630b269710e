/*
 * Inspects the device the app runs on and reduces the result to three pass flags for one device
 * check, one SIM check and one property check. It looks for signature fragments in the Build
 * identity strings, checks for listed directories, reads telephony identifiers on older API
 * levels, runs property queries through a shell helper, and scores a fixed table of device
 * profiles against Build fields and a key/value file. Every hit is written to the runner as a
 * pending entry of a label and the matched value, so evidence builds up on the runner while run
 * proceeds. Each block runs in turn and none of them stops a later one, so one call can record
 * many entries.
 */
package app.integrity;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import app.collect.RuntimeChecks;
import app.collections.ArrayMatcher;
import app.diagnostics.Diagnostics;
import app.log.ErrorLogger;
import app.runtime.RuntimeHelpers;
import app.strings.SecureStrings;
import app.text.StringMatcher;

import com.zallador.talsec_security.security.runner.CheckRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One check task for a runner; all of its work happens in run, and the two fields are its only
 * inputs besides the platform's Build values.
 */
public final class DeviceThreatChecker implements CheckRunner.CheckTask {
    /**
     * The runner that collects pending entries; run assigns it to a CheckRunner local, so every
     * entry written below lands on this object.
     */
    public final LoggedRunnerTask task;
    /**
     * Used only for the permission check and the telephony service lookup, and only when the API
     * level is below 29.
     */
    public final Context context;

    /**
     * Stores both arguments as given; neither is checked for null, and a null context fails only
     * once run reaches the telephony branch on an older API level.
     */
    public DeviceThreatChecker(LoggedRunnerTask task, Context context) {
        this.task = task;
        this.context = context;
    }

    /**
     * Signature loops, path loop, telephony chain, property queries, then the profile table; the
     * returned RunResult carries the negation of each flag, so true there means nothing was found
     * for that check.
     */
    @Override
    public final RunResult run() {
        // Local alias for the runner; addPendingEntry and pendingEntries below both act on the
        // same object as the task field.
        CheckRunner runner = this.task;
        // Each signature block scans its array in order and stops at the first fragment that the
        // Build value contains (String.contains, case-sensitive), so at most one entry per block
        // is recorded; if PRODUCTS held "x" and "xy" and Build.PRODUCT contained both, only "x"
        // would be written.
        boolean productFound = false;
        int length = DetectionSignatures.PRODUCTS.length;
        int i = 0;
        while (true) {
            if (i >= length) {
                break;
            }
            String pattern = DetectionSignatures.PRODUCTS[i];
            if (!Build.PRODUCT.contains(pattern)) {
                i++;
            } else {
                // The recorded value is the matching fragment, not the full Build string; the
                // label is decrypted again on every hit.
                runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B907F5BA6234F2CCD285AD7E0CE2F7AF")), pattern);
                productFound = true;
                break;
            }
        }
        // Same first-hit scan as the product block, against Build.MANUFACTURER.
        boolean manufacturerFound = false;
        int length2 = DetectionSignatures.MANUFACTURERS.length;
        int i2 = 0;
        while (true) {
            if (i2 >= length2) {
                break;
            }
            String pattern2 = DetectionSignatures.MANUFACTURERS[i2];
            if (!Build.MANUFACTURER.contains(pattern2)) {
                i2++;
            } else {
                runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B907F5BA6234F2CCD298BE7F1DF1F5B8487B197D14")), pattern2);
                manufacturerFound = true;
                break;
            }
        }
        // Non-short-circuit OR; each block has already run by this point, so this only merges the
        // flags and never skips a scan.
        boolean isDeviceThreat = productFound | manufacturerFound;
        // Same first-hit scan, against Build.BRAND; its label is the same one that is reused later
        // for the profile-table serial entry.
        boolean brandFound = false;
        int length3 = DetectionSignatures.BRANDS.length;
        int i3 = 0;
        while (true) {
            if (i3 >= length3) {
                break;
            }
            String pattern3 = DetectionSignatures.BRANDS[i3];
            if (!Build.BRAND.contains(pattern3)) {
                i3++;
            } else {
                runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B907F5BA6234F2CCD297AD7006F3")), pattern3);
                brandFound = true;
                break;
            }
        }
        isDeviceThreat = isDeviceThreat | brandFound;
        // Same first-hit scan, against Build.DEVICE.
        boolean deviceFound = false;
        int length4 = DetectionSignatures.DEVICES.length;
        int i4 = 0;
        while (true) {
            if (i4 >= length4) {
                break;
            }
            String pattern4 = DetectionSignatures.DEVICES[i4];
            if (!Build.DEVICE.contains(pattern4)) {
                i4++;
            } else {
                runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B907F5BA6234F2CCD291BA6701F4F1")), pattern4);
                deviceFound = true;
                break;
            }
        }
        isDeviceThreat = isDeviceThreat | deviceFound;
        // Same first-hit scan, against Build.MODEL.
        boolean modelFound = false;
        int length5 = DetectionSignatures.MODELS.length;
        int i5 = 0;
        while (true) {
            if (i5 >= length5) {
                break;
            }
            String pattern5 = DetectionSignatures.MODELS[i5];
            if (!Build.MODEL.contains(pattern5)) {
                i5++;
            } else {
                runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B907F5BA6234F2CCD298B0750DFB")), pattern5);
                modelFound = true;
                break;
            }
        }
        isDeviceThreat = isDeviceThreat | modelFound;
        // Same first-hit scan, against Build.HARDWARE.
        boolean hardwareFound = false;
        int length6 = DetectionSignatures.HARDWARE.length;
        int i6 = 0;
        while (true) {
            if (i6 >= length6) {
                break;
            }
            String pattern6 = DetectionSignatures.HARDWARE[i6];
            if (!Build.HARDWARE.contains(pattern6)) {
                i6++;
            } else {
                runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B907F5BA6234F2CCD29DBE630CE0F5A959")), pattern6);
                hardwareFound = true;
                break;
            }
        }
        isDeviceThreat = isDeviceThreat | hardwareFound;
        // Same first-hit scan, against Build.FINGERPRINT.
        boolean fingerprintFound = false;
        int length7 = DetectionSignatures.FINGERPRINTS.length;
        int i7 = 0;
        while (true) {
            if (i7 >= length7) {
                break;
            }
            String pattern7 = DetectionSignatures.FINGERPRINTS[i7];
            if (!Build.FINGERPRINT.contains(pattern7)) {
                i7++;
            } else {
                runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B907F5BA6234F2CCD293B67F0FF2E6AB4E67056C")), pattern7);
                fingerprintFound = true;
                break;
            }
        }
        isDeviceThreat = isDeviceThreat | fingerprintFound;
        // A path counts only when it exists and is a directory; a regular file with the listed
        // name does not count. The loop stops at the first directory found.
        boolean pathFound = false;
        int length8 = DetectionSignatures.PATHS.length;
        int i8 = 0;
        while (true) {
            if (i8 >= length8) {
                break;
            }
            String path = DetectionSignatures.PATHS[i8];
            File f = new File(path);
            try {
                if (f.exists() && f.isDirectory()) {
                    // Writes the same label as the product hit, and the value is a fixed decrypted
                    // string rather than the path, so entries from this loop cannot tell which
                    // path matched.
                    runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B907F5BA6234F2CCD285AD7E0CE2F7AF")), SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")));
                    pathFound = true;
                    break;
                }
            } catch (SecurityException th) {
                // a path that may not be inspected counts as not present
            }
            // Sits after the try block so a SecurityException still moves the scan on to the next
            // path.
            i8++;
        }
        isDeviceThreat = isDeviceThreat | pathFound;
        // Stays null unless the API level is below 29 and the permission is granted; with a null
        // manager the whole SIM check is skipped and simDetected is false.
        TelephonyManager telManager = null;
        if (Build.VERSION.SDK_INT < 29) {
            String permission = SecureStrings.decrypt(SecureStrings.hexToBytes("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA89794F2F47365CB3520D01C2CDF59BC0"));
            Context context = this.context;
            // Zero is PackageManager.PERMISSION_GRANTED; any other result leaves the manager null.
            if (context.checkSelfPermission(permission) == 0) {
                telManager = (TelephonyManager) context.getSystemService(SecureStrings.decrypt(SecureStrings.hexToBytes("C4A7EA59B7")));
            }
        }
        boolean simDetected;
        // Tests line number, subscriber id, SIM serial and voicemail number in that order; the
        // first value that contains its fragment is recorded and the rest are not read. A null
        // from any getter counts as no match and moves on to the next one.
        if (telManager != null) {
            String it = telManager.getLine1Number();
            String str3 = SecureStrings.decrypt(SecureStrings.hexToBytes("85FAB002E770A9FA3B"));
            if (it == null || !it.contains(str3)) {
                String it2 = telManager.getSubscriberId();
                String str4 = SecureStrings.decrypt(SecureStrings.hexToBytes("87FEB505E472A8FF3E65B69390E5EF"));
                if (it2 == null || !it2.contains(str4)) {
                    String it3 = telManager.getSimSerialNumber();
                    String str5 = SecureStrings.decrypt(SecureStrings.hexToBytes("8CF6B506E673A8FC3C64B79291EDEA2058A0A6EB"));
                    if (it3 == null || !it3.contains(str5)) {
                        String it4 = telManager.getVoiceMailNumber();
                        String str6 = SecureStrings.decrypt(SecureStrings.hexToBytes("85FAB002E073AFFA3E61BF"));
                        if (it4 == null || !it4.contains(str6)) {
                            simDetected = false;
                        } else {
                            runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B914F7A66D30CBC2C9B9916405F5F1A9")), telManager.getVoiceMailNumber());
                            simDetected = true;
                        }
                    } else {
                        runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B911F1A25D30F4CAC1B9")), telManager.getSimSerialNumber());
                        simDetected = true;
                    }
                } else {
                    runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B911EDAD7D27EFC1C5A79675")), telManager.getSubscriberId());
                    simDetected = true;
                }
            } else {
                // The recorded value comes from a second call to the same getter, not from the
                // local tested above.
                runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B90EF1A16B64C8D6CDB7BA63")), telManager.getLine1Number());
                simDetected = true;
            }
        } else {
            simDetected = false;
        }
        // Every query key runs, with no early exit, and any single match sets the flag. A shell
        // failure leaves out null, and that key is skipped without an entry.
        boolean propertyDetected = false;
        for (QueryKey key : DetectionSignatures.QUERIES) {
            String common = SecureStrings.decrypt(SecureStrings.hexToBytes("D3AAF147A02DE8EF"));
            // The command is the decrypted prefix followed by the key name, joined with no
            // separator beyond what the prefix holds.
            String cmp = common + key.name;
            String out = null;
            try {
                out = RuntimeHelpers.execForOutput(cmp);
            } catch (Exception e) {
            }
            if (out != null) {
                String[] strArr = key.values;
                // A key with no expected values matches on any non-empty output; an empty string
                // counts as no match.
                if (strArr == null) {
                    boolean matched;
                    if (!out.isEmpty()) {
                        runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B912EAA07E30F4D7D982B7780BFFDDA873600761297AB9713D32F0EDDBBD")), key.name);
                        matched = true;
                    } else {
                        matched = false;
                    }
                    propertyDetected |= matched;
                } else {
                    boolean matched = false;
                    // Output must equal a listed value exactly, with no trimming here. The inner
                    // loop does not break, so a value listed twice records two identical entries
                    // for one key.
                    for (String value : strArr) {
                        if (out.equals(value)) {
                            // The entry value is the key name, then a decrypted separator, then
                            // the raw output.
                            runner.addPendingEntry(SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B907F5BA6234F2CCD285AD7E18F2E6AF45580A7413718F")), Diagnostics.startLabel(key.name).append(SecureStrings.decrypt(SecureStrings.hexToBytes("94F5A5"))).append(out).toString());
                            matched = true;
                        }
                    }
                    propertyDetected |= matched;
                }
            }
        }
        // A fixed table of device profiles, rebuilt on every call to run, so match counts from one
        // call never carry over into the next.
        Iterable deviceInfos = RuntimeHelpers.listOf(new DeviceInfo[]{new DeviceInfo(null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("D1A2F05BB336F7BD")), null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 239), new DeviceInfo(SecureStrings.decrypt(SecureStrings.hexToBytes("D3A0EA50BE27B89F672DE3CF80E7")), null, null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("83E1B419E0")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 190), new DeviceInfo(null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("C7BBE445E02EECAA")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("83E1B419E0")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 175), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A870EB74AD81")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 215), new DeviceInfo(SecureStrings.decrypt(SecureStrings.hexToBytes("F888C81A8471A8FF45")), null, null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("83E1B419E0")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 190), new DeviceInfo(SecureStrings.decrypt(SecureStrings.hexToBytes("E398DA7EE272A98B")), null, null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("83E1B419E0")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 190), new DeviceInfo(null, null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A870EB7AA9FF")), SecureStrings.decrypt(SecureStrings.hexToBytes("83E1B419E0")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 159), new DeviceInfo(null, null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A870EB75AB81")), SecureStrings.decrypt(SecureStrings.hexToBytes("83E1B419E0")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 159), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A870EB77AD81")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A870EB75AE81")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A870EB75AF81")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A870EB7AA081")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("FAA0FD17822EF9B66B27")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A876EA72AD81")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E780A807E308")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A870EB77AD89")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A870EB7BA08D")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E78CC207E0")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A870EB75AF8D")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E782A870EB75AB89")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("FF8DB707E273")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("FB81C0679E17CBEF4F60B69390")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("FB81C0679E17CBEF4F66B69290")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("F888A87FEB71A8")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("E486DD729E62AAEF5619")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("CCF7B3")), null, SecureStrings.decrypt(SecureStrings.hexToBytes("F59CD0648D18A8FE5F11")), null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F6A3F0528136F9AC6526")), 215), new DeviceInfo(null, SecureStrings.decrypt(SecureStrings.hexToBytes("C5ACEA5A")), null, null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F3AAEB42BB2CFD866021E3CF")), SecureStrings.decrypt(SecureStrings.hexToBytes("C1A1E152B42BF6AA6A")), 125), new DeviceInfo(null, SecureStrings.decrypt(SecureStrings.hexToBytes("C5ACEA5A")), null, null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F5BAF15FB72CECA66D14CBE7")), SecureStrings.decrypt(SecureStrings.hexToBytes("C1A1E152B42BF6AA6A")), 125), new DeviceInfo(null, SecureStrings.decrypt(SecureStrings.hexToBytes("D1B7FC59BD31")), null, null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F3AAEB42BB2CFD866021E3CF")), SecureStrings.decrypt(SecureStrings.hexToBytes("C1A1E152B42BF6AA6A")), 125), new DeviceInfo(null, SecureStrings.decrypt(SecureStrings.hexToBytes("D1B7FC59BD31")), null, null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F5BAF15FB72CECA66D14CBE7")), SecureStrings.decrypt(SecureStrings.hexToBytes("C1A1E152B42BF6AA6A")), 125), new DeviceInfo(null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("D1B7FC59BD31")), null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F3AAEB42BB2CFD866021E3CF")), SecureStrings.decrypt(SecureStrings.hexToBytes("C1A1E152B42BF6AA6A")), 123), new DeviceInfo(null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("D1B7FC59BD31")), null, null, null, null, SecureStrings.decrypt(SecureStrings.hexToBytes("F5BAF15FB72CECA66D14CBE7")), SecureStrings.decrypt(SecureStrings.hexToBytes("C1A1E152B42BF6AA6A")), 123)});
        // Holds the profiles whose every set field matched; only the first one, in table order, is
        // reported.
        ArrayList arrayList = new ArrayList<>();
        // Each non-null profile field is compared with one Build value or file entry, and each hit
        // adds one to loggedFields. Null fields are skipped and add nothing.
        for (Object item : deviceInfos) {
            DeviceInfo deviceInfo = (DeviceInfo) item;
            // The profile's brand field is compared with Build.PRODUCT, with the Build value
            // passed first to StringMatcher.matches.
            String str7 = deviceInfo.brand;
            if (str7 != null) {
                try {
                    String str8 = Build.PRODUCT;
                    if (str8 != null) {
                        if (StringMatcher.matches(str8, str7)) {
                            deviceInfo.loggedFields++;
                        }
                    }
                } catch (NoSuchFieldError th2) {
                    // When the Build field is absent on the running platform, a fixed diagnostic
                    // is reported and the field adds nothing to the count.
                    Diagnostics.report("FAA0D642B12ADEA66B39E2E6D2A7B063", "F1BD0E0334B3CB596D13010689FED367813DC86923B597A8D6AAEBC4267A16DCE7DBD985250E8A0F00");
                }
            }
            // The model field is compared with Build.HARDWARE, using the same argument order.
            String str9 = deviceInfo.model;
            if (str9 != null) {
                try {
                    String str10 = Build.HARDWARE;
                    if (str10 != null) {
                        if (StringMatcher.matches(str10, str9)) {
                            deviceInfo.loggedFields++;
                        }
                    }
                } catch (NoSuchFieldError th3) {
                    Diagnostics.report("FAA0D642B12ADEA66B39E2E6D2A7B063", "F1BDBF70966388A850897545382F0070A6472DA896FBD9932A0A8C81D794D48091B2692B2E7FCF0F7EB4");
                }
            }
            // The manufacturer field is compared with Build.BOARD.
            String str11 = deviceInfo.manufacturer;
            if (str11 != null) {
                try {
                    String str12 = Build.BOARD;
                    if (str12 != null) {
                        if (StringMatcher.matches(str12, str11)) {
                            deviceInfo.loggedFields++;
                        }
                    }
                } catch (NoSuchFieldError th4) {
                    Diagnostics.report("FAA0D642B12ADEA66B39E2E6D2A7B063", "F1B1AC9C913664297E936767A5EFD466C7835C2BE19F39699D32F284C697B8C1E00BE505856ED7");
                }
            }
            // The board field needs only to appear among the supported ABIs, via containsAny,
            // rather than to match a single string.
            String str13 = deviceInfo.board;
            if (str13 != null) {
                try {
                    String[] strArr2 = Build.SUPPORTED_ABIS;
                    if (strArr2 != null) {
                        if (ArrayMatcher.containsAny(str13, strArr2)) {
                            deviceInfo.loggedFields++;
                        }
                    }
                } catch (NoSuchFieldError th5) {
                    Diagnostics.report("FAA0D642B12ADEA66B39E2E6D2A7B063", "F1BDFE80100B14AF27E8422E86F2E2B6D83B202256984850C9793C53CFFB855ADAA02794EF3BE21307CBF58232ED9E28");
                }
            }
            String str14 = deviceInfo.product;
            if (str14 != null) {
                try {
                    // RuntimeChecks.matches takes the profile value first and the Build value
                    // second, which is the reverse of the StringMatcher calls; keep that order
                    // when editing.
                    if (RuntimeChecks.matches(str14, Build.DEVICE)) {
                        deviceInfo.loggedFields++;
                    }
                } catch (NoSuchFieldError th6) {
                    Diagnostics.report("FAA0D642B12ADEA66B39E2E6D2A7B063", "F1BD786C3A21FF994D1C53E4D462FDB94A0DEB7F6824655CA17C97E34CC0BB87FFC2FA75813E0A15");
                }
            }
            String str16 = deviceInfo.hardware;
            if (str16 != null) {
                try {
                    // The hardware field is compared with Build.MODEL, profile value first.
                    if (RuntimeChecks.matches(str16, Build.MODEL)) {
                        deviceInfo.loggedFields++;
                    }
                } catch (NoSuchFieldError th7) {
                    Diagnostics.report("FAA0D642B12ADEA66B39E2E6D2A7B063", "F1B03F15A21136768B069A272B822810BAD6306F25D79A329564D56D28FADAC9448EFE5159C0AA");
                }
            }
            String str18 = deviceInfo.fingerprint;
            if (str18 != null) {
                try {
                    // Here Build.VERSION.RELEASE comes first and the profile's fingerprint field
                    // second.
                    if (RuntimeChecks.matches(Build.VERSION.RELEASE, str18)) {
                        deviceInfo.loggedFields++;
                    }
                } catch (NoSuchFieldError th8) {
                    Diagnostics.report("FAA0D642B12ADEA66B39E2E6D2A7B063", "F1BD074052BEE822B52AC0893BFB3712B8404343E99C2A00D746791109E9166255CB19E0B9E9A1392171BFEAE4100C77F2");
                }
            }
            // The buildTags field is matched against values read from a file rather than from
            // Build; the file is parsed into a key-to-value map first.
            String str19 = deviceInfo.buildTags;
            if (str19 != null) {
                // Insertion-ordered map; when a key repeats in the file, the later line overwrites
                // the earlier value.
                LinkedHashMap tagMap = new LinkedHashMap<>();
                // try-with-resources closes the scanner; a missing file or a read error is caught
                // below, leaving the map with whatever lines were already parsed, possibly none.
                try (Scanner scanner = new Scanner(new File(SecureStrings.decrypt(SecureStrings.hexToBytes("9BBFF758B16DFBBF7B3CE8C5CF"))))) {
                    while (scanner.hasNextLine()) {
                        String str20 = scanner.nextLine();
                        RuntimeChecks.debug(SecureStrings.decrypt(SecureStrings.hexToBytes("C7E1EB52AA36D4A66030AE8A")), str20);
                        // Splits the line on a decrypted separator; only the first two parts are
                        // used.
                        List entry = StringMatcher.split(str20, new String[]{SecureStrings.decrypt(SecureStrings.hexToBytes("8EEF"))}, 0, 6);
                        // A line with no separator yields one part and is skipped.
                        if (entry.size() > 1) {
                            // trim the key
                            String str21 = (String) entry.get(0);
                            // Hand-written trim: it advances startIndex past leading characters
                            // that compare at or below 32, then walks endIndex back past trailing
                            // ones. For "  ab " startIndex stops at 2, endIndex goes from 4 to 3,
                            // and the result is "ab"; an all-blank key ends with startIndex past
                            // endIndex and yields "".
                            int startIndex = 0;
                            int endIndex = str21.length() - 1;
                            boolean startFound = false;
                            while (startIndex <= endIndex) {
                                boolean match = RuntimeChecks.compareChars(str21.charAt(startFound ? endIndex : startIndex), 32) <= 0;
                                if (!startFound) {
                                    if (!match) {
                                        startFound = true;
                                    } else {
                                        startIndex++;
                                    }
                                } else if (!match) {
                                    break;
                                } else {
                                    endIndex--;
                                }
                            }
                            String key3 = str21.subSequence(startIndex, endIndex + 1).toString();
                            // trim the value
                            String str23 = (String) entry.get(1);
                            // Same trim, applied to the value part.
                            int startIndex2 = 0;
                            int endIndex2 = str23.length() - 1;
                            boolean startFound2 = false;
                            while (startIndex2 <= endIndex2) {
                                boolean match2 = RuntimeChecks.compareChars(str23.charAt(startFound2 ? endIndex2 : startIndex2), 32) <= 0;
                                if (!startFound2) {
                                    if (!match2) {
                                        startFound2 = true;
                                    } else {
                                        startIndex2++;
                                    }
                                } else if (!match2) {
                                    break;
                                } else {
                                    endIndex2--;
                                }
                            }
                            String value2 = str23.subSequence(startIndex2, endIndex2 + 1).toString();
                            tagMap.put(key3, value2);
                        }
                    }
                } catch (Exception e2) {
                }
                // Tries three map keys in order; the first one whose value matches buildTags adds
                // exactly one to loggedFields, however many of the three would match. Missing keys
                // count as no match.
                String key4 = (String) tagMap.get(SecureStrings.decrypt(SecureStrings.hexToBytes("FCAEF753A523EAAA")));
                if (key4 == null || !StringMatcher.matches(key4, str19)) {
                    String key5 = (String) tagMap.get(SecureStrings.decrypt(SecureStrings.hexToBytes("D9A0E152BE62F6AE6330")));
                    if (key5 == null || !StringMatcher.matches(key5, str19)) {
                        String key6 = (String) tagMap.get(SecureStrings.decrypt(SecureStrings.hexToBytes("C2AAEB53BD30C7A66A")));
                        if (key6 != null && StringMatcher.matches(key6, str19)) {
                            deviceInfo.loggedFields++;
                        }
                    } else {
                        deviceInfo.loggedFields++;
                    }
                } else {
                    deviceInfo.loggedFields++;
                }
            }
            // A profile is kept only when its count equals fieldCount exactly; one field that
            // fails or cannot be read keeps the profile out.
            int loggedFields = deviceInfo.loggedFields;
            int allChecks = deviceInfo.fieldCount;
            if (loggedFields == allChecks) {
                arrayList.add(deviceInfo);
            }
        }
        // Nothing is recorded from the table unless at least one profile matched in full.
        if (!arrayList.isEmpty()) {
            String brandKey = SecureStrings.decrypt(SecureStrings.hexToBytes("D7A7E054B907F5BA6234F2CCD297AD7006F3"));
            // Reuses the brand label from the signature scan, with the first matched profile's
            // serial as the value.
            runner.addPendingEntry(brandKey, ((DeviceInfo) arrayList.get(0)).serial);
            String entryKey = SecureStrings.decrypt(SecureStrings.hexToBytes("D2AEEE529627EEA66D30D6D1CFB3B67D0D"));
            DeviceInfo matched = (DeviceInfo) arrayList.get(0);
            // Copies only the non-null fields of the first matched profile, each under its own
            // decrypted key.
            JSONObject object = new JSONObject();
            try {
                if (matched.brand != null) {
                    object.put(SecureStrings.decrypt(SecureStrings.hexToBytes("C4BDEA53A721EC")), matched.brand);
                }
                if (matched.model != null) {
                    object.put(SecureStrings.decrypt(SecureStrings.hexToBytes("DCAEF753A523EAAA")), matched.model);
                }
                if (matched.manufacturer != null) {
                    object.put(SecureStrings.decrypt(SecureStrings.hexToBytes("D6A0E445B6")), matched.manufacturer);
                }
                if (matched.board != null) {
                    object.put(SecureStrings.decrypt(SecureStrings.hexToBytes("D7BFF076B02B")), matched.board);
                }
                if (matched.product != null) {
                    object.put(SecureStrings.decrypt(SecureStrings.hexToBytes("D0AAF35EB127")), matched.product);
                }
                if (matched.hardware != null) {
                    object.put(SecureStrings.decrypt(SecureStrings.hexToBytes("D9A0E152BE")), matched.hardware);
                }
                if (matched.fingerprint != null) {
                    object.put(SecureStrings.decrypt(SecureStrings.hexToBytes("C6AAE952B331FD")), matched.fingerprint);
                }
                if (matched.buildTags != null) {
                    object.put(SecureStrings.decrypt(SecureStrings.hexToBytes("D7BFF061B72CFCA07C")), matched.buildTags);
                }
            } catch (JSONException e3) {
                // the remaining fields are left out
            }
            if (ErrorLogger.check("D0AAE742B5", SecureStrings.decrypt(SecureStrings.hexToBytes("C6AAE952B331FD")))) {
                SecureStrings.decrypt(SecureStrings.hexToBytes("FDA1E65EB627F6BB423AE1"));
                SecureStrings.decrypt(SecureStrings.hexToBytes("F7A7E054B90CF9A26B6FA6"));
                SecureStrings.decrypt(SecureStrings.hexToBytes("98EFEC59B42DA2EF"));
                object.toString();
            }
            // Appended straight to pendingEntries as a PendingEntry holding the JSON object,
            // instead of going through addPendingEntry.
            runner.pendingEntries.add(new PendingEntry(entryKey, object));
            // Decides which flag a profile match raises: the property flag when the check passes,
            // otherwise the device flag; exactly one of the two is set.
            if (ErrorLogger.check("D2BAE95B", SecureStrings.decrypt(SecureStrings.hexToBytes("D6AEF65EB1")))) {
                propertyDetected = true;
            } else {
                isDeviceThreat = true;
            }
        }
        // Each flag is negated, so a lone product hit gives RunResult(false, true, true), and a
        // run with no hits gives all three true.
        return new RunResult(!isDeviceThreat, !simDetected, !propertyDetected);
    }
}
