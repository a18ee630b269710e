/*
 * Takes a snapshot of device state once, in the constructor, and keeps it in final fields. It
 * records biometric and keyguard managers, a global setting, a services status, whether one
 * package is installed, the security patch level, three values read through getSystemProperty, a
 * status from the first line of one file, and two booleans got by reflection. The package, file
 * and reflection lookups catch their own failures and store a fallback instead of throwing. The
 * two static helpers return text in every case, using fixed fallback strings on error.
 */
package app.integrity;

import android.app.KeyguardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import androidx.biometric.BiometricManager;

import app.runtime.RuntimeHelpers;
import services.ServicesAvailability;
import services.ServicesVersion;
import strings.SecureStrings;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public final class DeviceInfo {
   public final boolean globalSettingEnabled;
   public final boolean servicesAvailable;
   public final BiometricManager biometricManager;
   public final KeyguardHolder keyguard;
   public final String systemProperty;
   public final String thirdSystemProperty;
   public final String securityPatch;
   public final String fileStatus;
   public final boolean packageInstalled;
   public final PackageInfoHolder packageInfo;
   public final String otherReflectedFlag;
   public final String reflectedFlag;
   public final String otherSystemProperty;

   static {
      SecureStrings.reveal(SecureStrings.pack("D1BDF758A0"));
   }

   public DeviceInfo(Context context) {
      int sdkInt = Build.VERSION.SDK_INT;
      // && binds tighter than ||, so the first permission counts only on SDK 28 and above, while
      // the second permission alone is enough on any level. checkSelfPermission returns 0 when a
      // permission is granted.
      if (sdkInt >= 28 && context.checkSelfPermission(SecureStrings.reveal(SecureStrings.pack("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA8E6F4B345A2F5BB1591C0CD8DA"))) == 0 || context.checkSelfPermission(SecureStrings.reveal(SecureStrings.pack("D5A1E145BD2BFCE17E30F4CEC9A6AC7807F9BA8E6F4B345E2F5ABB591A0EC3D0FA9B"))) == 0) {
         this.biometricManager = new BiometricManager(new BiometricManager.DefaultInjector(context));
      } else {
         this.biometricManager = null;
      }

      // getSystemService can return null; keyguard then stays null, and readers must check for
      // that.
      KeyguardManager manager = context.getSystemService(KeyguardManager.class);
      if (manager != null) {
         this.keyguard = new KeyguardHolder(manager);
      } else {
         this.keyguard = null;
      }

      this.packageInfo = new PackageInfoHolder(context);
      ContentResolver contentResolver = context.getContentResolver();
      // The default is 0 and only the exact value 1 counts as enabled, so a value of 2 and a
      // missing setting both give false.
      this.globalSettingEnabled = Settings.Global.getInt(contentResolver, SecureStrings.reveal(SecureStrings.pack("D5ABE768B72CF9AD6230E2")), 0) == 1;
      // Only status code 0 counts as available; every other code gives false.
      this.servicesAvailable = ServicesAvailability.instance.getStatus(context, ServicesVersion.required) == 0;

      // installed starts false and stays false when getPackageInfo throws NameNotFoundException
      // for an absent package. Flag 128 is PackageManager.GET_META_DATA.
      boolean installed = false;
      try {
         if (context.getPackageManager().getPackageInfo(SecureStrings.reveal(SecureStrings.pack("D7A0E819BA37F9B86B3CA8CBD7BCBB")), 128) != null) {
            installed = true;
         }
      } catch (PackageManager.NameNotFoundException e) {
      }

      this.packageInstalled = installed;
      this.securityPatch = Build.VERSION.SECURITY_PATCH;
      // Each property goes through getSystemProperty, which never throws and returns a fallback
      // string when the read fails or gives empty output.
      this.systemProperty = getSystemProperty(SecureStrings.reveal(SecureStrings.pack("D3AAF147A02DE8EF7C3AA8C1D5BCB37546E4F1B755601E60")));
      this.otherSystemProperty = getSystemProperty(SecureStrings.reveal(SecureStrings.pack("D3AAF152BC24F7BD6D30")));
      this.thirdSystemProperty = getSystemProperty(SecureStrings.reveal(SecureStrings.pack("D3AAF147A02DE8EF7C3AA8C1CFBAAB3F1BF2F8B2527B13")));

      // Classify the file by the content of its first line.
      File file = new File(SecureStrings.reveal(SecureStrings.pack("9BBCFC44FD24EBE07D30EACACEA0A73E0DF9F2B44E6D0E")));
      String status;
      // try-with-resources closes the reader on every path. Only the first line is read: null from
      // an empty file maps to its own status. The two single-character tests run in order, so a
      // line that contains both gets the first test's status.
      try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
         String line = reader.readLine();
         status = line == null ? SecureStrings.reveal(SecureStrings.pack("DAA0EB52"))
               : line.contains(SecureStrings.reveal(SecureStrings.pack("84"))) ? SecureStrings.reveal(SecureStrings.pack("C4AAF75ABB31EBA67830"))
               : line.contains(SecureStrings.reveal(SecureStrings.pack("85"))) ? SecureStrings.reveal(SecureStrings.pack("D1A1E358A021F1A169"))
               : SecureStrings.reveal(SecureStrings.pack("C1A1EE59BD35F6"));
      } catch (IOException e) {
         // Any IOException, including a missing or unreadable file, stores the same error string
         // that both helpers below return on failure.
         status = SecureStrings.reveal(SecureStrings.pack("D1BDF758A0"));
      }

      this.fileStatus = status;
      // Both flags come from getBooleanProperty, so each holds "true", "false" or its error
      // string.
      this.reflectedFlag = getBooleanProperty(SecureStrings.reveal(SecureStrings.pack("DDBCD6729E2BF6BA7610E8C2C2B9BA75")));
      this.otherReflectedFlag = getBooleanProperty(SecureStrings.reveal(SecureStrings.pack("DDBCD6729E2BF6BA7610E8C5CFA7BC740C")));
   }

   /**
    * Passes key to RuntimeHelpers.execForOutput and returns the output. Null or empty output gives
    * one fallback string, and a thrown exception gives a different one, so callers can tell the
    * two cases apart.
    */
   public static String getSystemProperty(String key) {
      try {
         String value = RuntimeHelpers.execForOutput(key);
         if (value != null && !value.isEmpty()) {
            return value;
         }
      } catch (Exception e) {
         return SecureStrings.reveal(SecureStrings.pack("D1BDF758A0"));
      }

      return SecureStrings.reveal(SecureStrings.pack("DAA0EB52"));
   }

   // Invokes a static no-argument method by name and returns its boolean result as text.
   public static String getBooleanProperty(String key) {
      // The class name is fixed; only the method name varies. Catching Error as well as Exception
      // also maps a missing class or method, a linkage error, a null result or a non-Boolean
      // result to the one fallback string.
      try {
         return String.valueOf(((Boolean) Class.forName(SecureStrings.reveal(SecureStrings.pack("D5A1E145BD2BFCE16126A8F0E599B67F1DEF")))
               .getMethod(key).invoke(null)).booleanValue());
      } catch (Error | Exception e) {
         return SecureStrings.reveal(SecureStrings.pack("D1BDF758A0"));
      }
   }
}
