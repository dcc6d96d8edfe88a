package unnamed;

import android.os.Build;

import java.util.Locale;

/** Bootloader and ROM signals, read from system properties. */
public final class RomChecker {
    public static boolean isBootloaderUnlocked() {
        return systemProperty("ro.boot.verifiedbootstate").equals("orange")
                || systemProperty("ro.boot.flash.locked").equals("0")
                || systemProperty("ro.boot.vbmeta.device_state").equals("unlocked");
    }

    public static boolean isCustomRom() {
        return !systemProperty("ro.modversion").isEmpty()
                || !systemProperty("ro.lineage.version").isEmpty()
                || !systemProperty("ro.cm.version").isEmpty()
                || (Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ROOT).contains("lineage"));
    }

    // SystemProperties is hidden from the public SDK, so it is reached by reflection. A property
    // that can't be read counts as empty.
    private static String systemProperty(String name) {
        try {
            Object value = Class.forName("android.os.SystemProperties").getMethod("get", String.class).invoke(null, name);
            return value != null ? value.toString() : "";
        } catch (Exception e) {
            return "";
        }
    }
}
