/*
 * Decides whether the app runs on an emulator. It first looks for fixed marks in the Build fields
 * and, only when none matches, asks the telephony service for its network operator name. Any
 * exception during the checks makes the answer false instead of reaching the caller.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/** Emulator signals: the marks that emulators leave in the Build fields and their network operator name. */
public final class EmulatorChecker {
    /**
     * Returns true at the first matching Build mark without using the context at all.
     */
    public static boolean isEmulator(Context context) {
        try {
            // Brand and device must both start with "generic". Either one alone does not count:
            // brand "generic" with device "robolectric" passes none of these tests.
            if (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.startsWith("unknown")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    || Build.MODEL.contains("Android SDK built for")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || Build.HARDWARE.equals("goldfish")
                    || Build.HARDWARE.equals("ranchu")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || Build.PRODUCT.equals("sdk")
                    || Build.PRODUCT.equals("google_sdk")) {
                return true;
            }
            Object systemService = context.getSystemService("phone");
            // A phone service that is missing or is not a TelephonyManager becomes null, and null
            // answers false instead of throwing.
            TelephonyManager telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
            // Emulators report "Android" as the network operator.
            return telephonyManager != null && "Android".equals(telephonyManager.getNetworkOperatorName());
        } catch (Exception e) {
            // A failure from the context or from a Build field counts as not an emulator.
            return false;
        }
    }
}
