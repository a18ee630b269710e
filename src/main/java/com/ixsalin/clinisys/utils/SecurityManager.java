package com.ixsalin.clinisys.utils;

import android.os.Build;
import android.os.Debug;

/**
 * The start-up guard of MainActivity: the app refuses to run on an Android emulator or with a
 * debugger attached.
 */
public class SecurityManager {

    /**
     * True when a debugger is attached or awaited, or when the build properties are those of an
     * emulator image (generic/sdk builds, goldfish or ranchu hardware, Genymotion, VirtualBox).
     */
    public static boolean isRunningOnEmulatorOrDebugger() {
        return Debug.isDebuggerConnected() || Debug.waitingForDebugger() || isEmulator();
    }

    private static boolean isEmulator() {
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        String hardware = String.valueOf(Build.HARDWARE);
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator") || fingerprint.contains("sdk_gphone")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || product.contains("sdk") || product.contains("emulator") || product.contains("simulator") || product.contains("vbox86")
                || hardware.equals("goldfish") || hardware.equals("ranchu") || hardware.contains("vbox86");
    }
}
