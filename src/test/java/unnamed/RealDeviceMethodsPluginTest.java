/*
 * Checks the plugin's call handling as a whole under Robolectric. It covers every named call's
 * answer on the default simulated device, the security report's size and its agreement with the
 * single calls, and skipping checks by argument. It also covers answers changed through settings
 * and shadow services, the not-implemented path, the attach and detach order, and an answer
 * delivered later on the main looper. Each test attaches a fresh engine before it runs.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.biometrics.BiometricManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.UninitializedPropertyAccessException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RealDeviceMethodsPluginTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ExampleEngine engine = new ExampleEngine();

    @Before
    public void attach() {
        engine.attach();
    }

    @Test
    public void eachCallAnswersForRobolectricsDevice() throws Exception {
        // Expected answers on Robolectric's default device, each paired with its call name.
        // Entries with null, such as the two token calls, expect null itself. The loop sends each
        // call without arguments, and the name serves as the assertion message.
        Object[][] answers = {
                {"isDeveloperOptionsEnabled", false}, {"isAdbEnabled", false}, {"isSeLinuxEnforcing", true},
                {"isDebuggerAttached", false}, {"isAppCloned", false}, {"isVpnActive", false},
                {"isBiometricHardwarePresent", true}, {"isBiometricEnrolled", true}, {"isDevicePasscodeSet", false},
                {"isSimPresent", true}, {"hasMultipleUserProfiles", false}, {"isNfcEnabled", false},
                {"isJailbroken", false}, {"isSimulator", false}, {"getDeviceCheckToken", null}, {"getAppAttestKeyId", null},
                {"isRooted", false}, {"isEmulator", false}, {"isBootloaderUnlocked", false}, {"isCustomRom", false},
                {"isSignatureValid", false}, {"isHookingFrameworkDetected", false}, {"isCodeInjectionDetected", false},
                {"isProxyConfigured", false}, {"isMockLocationEnabled", false}, {"hasExternalInputDevices", false},
                {"isCameraAuthentic", false},
        };
        for (Object[] answer : answers) {
            assertEquals((String) answer[0], answer[1], engine.send((String) answer[0], null));
        }
        // The answer is unboxed as a Long. It must match wall-clock time minus elapsed realtime
        // within one second either way, because the test reads both clocks again after the call.
        long offset = (Long) engine.send("timeManipulationOffsetMs", null);
        assertEquals(System.currentTimeMillis() - android.os.SystemClock.elapsedRealtime(), offset, 1000);
    }

    @Test
    public void securityReportHoldsEveryCheckUnlessSkipped() throws Exception {
        Map<?, ?> report = (Map<?, ?>) engine.send("getSecurityReport", null);
        // The report must hold 26 entries. Each one except timeManipulationOffsetMs must equal the
        // answer to the single call of the same name. That offset is left out because the two
        // readings are taken at different moments.
        assertEquals(26, report.size());
        for (Map.Entry<?, ?> entry : report.entrySet()) {
            if (!entry.getKey().equals("timeManipulationOffsetMs")) {
                assertEquals((String) entry.getKey(), engine.send((String) entry.getKey(), null), entry.getValue());
            }
        }
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("skipHardware", true);
        arguments.put("skipChecks", Arrays.asList("isRooted", "isAdbEnabled"));
        Map<?, ?> skipped = (Map<?, ?>) engine.send("getSecurityReport", arguments);
        // skipHardware drops three hardware keys and skipChecks names two more, so 26 minus 5
        // leaves 21. The loop then confirms that those five are the ones missing.
        assertEquals(21, skipped.size());
        for (String key : new String[] {"hasExternalInputDevices", "isNfcEnabled", "isCameraAuthentic", "isRooted", "isAdbEnabled"}) {
            assertFalse(key, skipped.containsKey(key));
        }
    }

    @Test
    public void settingsTurnAdbAndDeveloperOptionsOn() throws Exception {
        // Setting each global setting to 1 turns its call true. Before this, both answered false.
        Settings.Global.putInt(context.getContentResolver(), "adb_enabled", 1);
        Settings.Global.putInt(context.getContentResolver(), "development_settings_enabled", 1);
        assertEquals(true, engine.send("isAdbEnabled", null));
        assertEquals(true, engine.send("isDeveloperOptionsEnabled", null));
    }

    @Test
    public void deviceStatusesAreRead() throws Exception {
        ((ShadowBiometricManager) Shadow.extract(context.getSystemService(BiometricManager.class))).setCanAuthenticate(false);
        // When authentication is refused, both the hardware answer and the enrolment answer become
        // false.
        assertEquals(false, engine.send("isBiometricHardwarePresent", null));
        assertEquals(false, engine.send("isBiometricEnrolled", null));

        shadowOf(context.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        // With the SIM state set to absent, the SIM answer turns false.
        assertEquals(false, engine.send("isSimPresent", null));

        ConnectivityManager connectivityManager = context.getSystemService(ConnectivityManager.class);
        NetworkCapabilities vpn = ShadowNetworkCapabilities.newInstance();
        shadowOf(vpn).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        // Giving the active network capabilities with a VPN transport turns the VPN answer true.
        shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.getActiveNetwork(), vpn);
        assertEquals(true, engine.send("isVpnActive", null));
    }

    @Test
    public void unknownNameIsNotImplemented() throws Exception {
        // A name the plugin does not handle comes back as NOT_IMPLEMENTED, not as an exception.
        assertEquals(ExampleEngine.NOT_IMPLEMENTED, engine.send("isTampered", null));
    }

    @Test
    public void callBeforeAttachThrowsAndDetachRemovesTheHandler() throws Exception {
        // This plugin was never attached and has no context. Its first call therefore throws
        // Kotlin's UninitializedPropertyAccessException, which is why a null result is passed
        // without harm.
        RealDeviceMethodsPlugin plugin = new RealDeviceMethodsPlugin();
        try {
            plugin.onMethodCall(new MethodCall("isEmulator", null), null);
            throw new AssertionError("answered without a context");
        } catch (UninitializedPropertyAccessException expected) {
            // The context is set only by onAttachedToEngine.
        }
        // Detaching sets the channel's handler to null, and the engine's messenger treats null as
        // removal, so the map ends empty.
        engine.detach();
        assertTrue(engine.handlers.isEmpty());
    }

    @Test
    public void playIntegrityTokenAnswersNullFromTheFailureListener() throws Exception {
        boolean[] answered = new boolean[1];
        // Calls the handler directly with a result that only records being called. Because nothing
        // idles the main looper, the flag can be checked before any answer arrives.
        engine.handlers.values().iterator().next().onMethodCall(new MethodCall("getPlayIntegrityToken", null), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answered[0] = true;
            }

            @Override
            public void notImplemented() {
                answered[0] = true;
            }
        });
        // Without the Play Store the task fails, and the answer waits for the main looper.
        assertFalse(answered[0]);
        // send idles the main looper, and that lets the queued answer arrive as null.
        assertNull(engine.send("getPlayIntegrityToken", null));
    }
}
