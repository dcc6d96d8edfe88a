/*
 * Exercises the device checkers through the plugin under Robolectric. Each test changes the
 * simulated device through shadow Build fields, system properties, package info, secure settings
 * or cameras, then sends the call through an attached ExampleEngine. It asserts on the Boolean
 * that comes back. Answers are compared with assertEquals, so an exception, "no answer" or
 * NOT_IMPLEMENTED fails just as a wrong Boolean would.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

/** The checkers' rules, each call made through the plugin as the example attaches it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceCheckersTest {
    /**
     * The Robolectric application is also the context that the engine's binding hands to the
     * plugin. Shadowing its services and settings therefore changes what the plugin reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test, so each test gets its own engine and plugin.
     */
    private final ExampleEngine engine = new ExampleEngine();

    @Before
    public void attach() {
        engine.attach();
    }

    /**
     * Sends with no arguments and compares the boxed answer. The method name serves as the
     * assertion message, so a failure shows which call went wrong.
     */
    private void assertAnswer(boolean expected, String method) throws Exception {
        assertEquals(method, expected, engine.send(method, null));
    }

    @Test
    public void buildMarksRootAndEmulator() throws Exception {
        ShadowBuild.setTags("release-keys,test-keys");
        assertAnswer(true, "isRooted");
        // Each mark must trigger the emulator answer on its own. The reset before each run clears
        // the previous mark, so marks never add up.
        Runnable[] emulatorMarks = {
                () -> ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11"),
                () -> ShadowBuild.setModel("Android SDK built for x86"),
                () -> ShadowBuild.setManufacturer("Genymotion"),
                () -> ShadowBuild.setHardware("ranchu"),
                () -> ShadowBuild.setProduct("google_sdk"),
                () -> {
                    ShadowBuild.setBrand("generic");
                    ShadowBuild.setDevice("generic_x86");
                },
        };
        for (Runnable mark : emulatorMarks) {
            ShadowBuild.reset();
            mark.run();
            assertAnswer(true, "isEmulator");
        }
        // Brand "generic" alone, with the device left at its default, is not enough. Setting the
        // operator name to "Android" then turns the same state to true through the telephony path.
        ShadowBuild.reset();
        ShadowBuild.setBrand("generic");
        assertAnswer(false, "isEmulator");
        shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkOperatorName("Android");
        assertAnswer(true, "isEmulator");
    }

    @Test
    public void propertiesMarkUnlockedBootloaderAndCustomRom() throws Exception {
        // A verifiedbootstate of "green" and flash.locked "1" match none of the unlocked values.
        // Then vbmeta.device_state "unlocked" suffices alone. After it is set back to "locked",
        // flash.locked "0" suffices alone.
        ShadowSystemProperties.override("ro.boot.verifiedbootstate", "green");
        ShadowSystemProperties.override("ro.boot.flash.locked", "1");
        assertAnswer(false, "isBootloaderUnlocked");
        ShadowSystemProperties.override("ro.boot.vbmeta.device_state", "unlocked");
        assertAnswer(true, "isBootloaderUnlocked");
        ShadowSystemProperties.override("ro.boot.vbmeta.device_state", "locked");
        ShadowSystemProperties.override("ro.boot.flash.locked", "0");
        assertAnswer(true, "isBootloaderUnlocked");

        ShadowSystemProperties.override("ro.lineage.version", "21.0");
        assertAnswer(true, "isCustomRom");
        // An empty lineage.version no longer counts, which leaves DISPLAY as the only mark. That
        // mark is matched case-insensitively on a word inside "LineageOS 21".
        ShadowSystemProperties.override("ro.lineage.version", "");
        ReflectionHelpers.setStaticField(Build.class, "DISPLAY", "LineageOS 21");
        assertAnswer(true, "isCustomRom");
    }

    @Test
    public void packagesShowSignatureAndHookingFramework() throws Exception {
        // The app's own package info is edited in place, so the plugin's next lookup sees the
        // change.
        PackageInfo own = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        // A SigningInfo with no signers answers false until one signature is set on it.
        own.signingInfo = Shadow.newInstanceOf(SigningInfo.class);
        assertAnswer(false, "isSignatureValid");
        shadowOf(own.signingInfo).setSignatures(new Signature[] {new Signature("0102")});
        assertAnswer(true, "isSignatureValid");

        // Installing one package from the framework list is enough for the hooking check to answer
        // true.
        PackageInfo framework = new PackageInfo();
        framework.packageName = "org.lsposed.manager";
        shadowOf(context.getPackageManager()).installPackage(framework);
        assertAnswer(true, "isHookingFrameworkDetected");
    }

    @Test
    public void proxyAndMockLocationSettings() throws Exception {
        // The finally clears the property even when the assertion fails, so later tests in the
        // same JVM do not see a proxy. Once the property is cleared, the answer is false because
        // Robolectric's connectivity service reports no default proxy.
        System.setProperty("https.proxyHost", "localhost");
        try {
            assertAnswer(true, "isProxyConfigured");
        } finally {
            System.clearProperty("https.proxyHost");
        }
        assertAnswer(false, "isProxyConfigured");

        // "0" reads as off and "1" as on.
        Settings.Secure.putString(context.getContentResolver(), "mock_location", "0");
        assertAnswer(false, "isMockLocationEnabled");
        Settings.Secure.putString(context.getContentResolver(), "mock_location", "1");
        assertAnswer(true, "isMockLocationEnabled");
    }

    @Test
    public void onlyFrontAndBackCamerasAreAuthentic() throws Exception {
        CameraManager cameraManager = context.getSystemService(CameraManager.class);
        // Back and front cameras give true. Adding one external camera turns the whole answer
        // false.
        shadowOf(cameraManager).addCamera("0", camera(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(cameraManager).addCamera("1", camera(CameraCharacteristics.LENS_FACING_FRONT));
        assertAnswer(true, "isCameraAuthentic");
        shadowOf(cameraManager).addCamera("2", camera(CameraCharacteristics.LENS_FACING_EXTERNAL));
        assertAnswer(false, "isCameraAuthentic");
    }

    /**
     * Builds characteristics holding only the lens facing, which is the one key the camera check
     * reads.
     */
    private static CameraCharacteristics camera(int facing) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.LENS_FACING, facing);
        return characteristics;
    }
}
