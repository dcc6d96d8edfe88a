/*
 * Holds three tamper checks, and each answers false when anything throws. The first asks whether
 * the package manager reports any signing certificate for this app. The second asks whether a
 * listed hooking-framework package is installed or its bridge class loads. The third asks whether
 * the process's memory map names a listed library. The checks share no state and can run in any
 * order.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import java.io.File;

/** App tampering signals: the app's own signature, hooking frameworks and injected libraries. */
public final class IntegrityChecker {
    public static boolean isSignatureValid(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Signature[] signatures;
            // API 28 and later read signers through SigningInfo, whose absence gives null. Older
            // levels read the signatures array instead.
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
                signatures = signingInfo != null ? signingInfo.getApkContentsSigners() : null;
            } else {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatures = packageInfo.signatures;
            }
            // Only presence is checked: one or more signers gives true, and no certificate is
            // compared with anything.
            return signatures != null && signatures.length > 0;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isHookingFrameworkDetected(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            String[] frameworkPackages = {"de.robv.android.xposed.installer", "org.lsposed.manager", "com.saurik.substrate", "io.va.exposed"};
            for (String packageName : frameworkPackages) {
                // This inner catch lets a package that is not installed move on to the next name.
                // Only NameNotFoundException is swallowed here.
                try {
                    packageManager.getPackageInfo(packageName, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    // Not installed.
                }
            }
            // Reached only when none of the four packages is installed. If the bridge class cannot
            // be loaded, ClassNotFoundException falls to the outer catch and the answer is false.
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCodeInjectionDetected() {
        try {
            // The whole map is read as UTF-8 text. A file that cannot be read answers false.
            String maps = FilesKt.readText(new File("/proc/self/maps"), Charsets.UTF_8);
            for (String library : new String[] {"frida", "gadget", "XposedBridge", "substrate"}) {
                // This is a plain, case-sensitive substring match, so any mapping line containing
                // one of the four words counts.
                if (maps.contains(library)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
