/*
 * Reports root on the first of three signals: "test-keys" in the build tags, an su file in any of
 * seven folders, or the Superuser APK under /system/app. Any exception answers false.
 */
package unnamed;

import android.os.Build;

import java.io.File;

/** Root signals: a build signed with test keys, an su binary, or the Superuser app. */
public final class RootChecker {
    public static boolean isRooted() {
        try {
            String tags = Build.TAGS;
            if (tags != null && tags.contains("test-keys")) {
                return true;
            }
            String[] binaryFolders = {"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/", "/data/local/xbin/", "/data/local/bin/", "/data/local/"};
            for (String folder : binaryFolders) {
                // Only the file's existence is checked, not whether it can run. For example,
                // "/sbin/" gives "/sbin/su".
                if (new File(folder + "su").exists()) {
                    return true;
                }
            }
            return new File("/system/app/Superuser.apk").exists();
        } catch (Exception e) {
            return false;
        }
    }
}
