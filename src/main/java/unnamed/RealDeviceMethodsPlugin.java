/*
 * Exposes Android device and app security checks to Flutter Dart code over a method channel.
 * onAttachedToEngine registers this object as the channel handler and stores the application
 * context, then onMethodCall maps each method name to one check and replies through the Result.
 * Most checks read system settings, system services or files inline and turn any exception into a
 * fixed fallback value, while others delegate to checker classes. getSecurityReport runs the same
 * checks in five groups and returns one map keyed by check name, leaving out any group or name the
 * caller asks to skip. Every branch that needs a context reads the shared context field, so those
 * calls only work after attachment.
 */
package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.nfc.NfcAdapter;
import android.os.Debug;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.biometric.BiometricManager;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.integrity.IntegrityManager;
import com.google.android.play.core.integrity.IntegrityManagerFactory;
import com.google.android.play.core.integrity.IntegrityTokenRequest;
import com.google.android.play.core.integrity.IntegrityTokenResponse;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

/**
 * One object is both the plugin and the call handler, so the same instance gets the engine
 * lifecycle callbacks and every channel call, and both share the two fields below.
 */
public final class RealDeviceMethodsPlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    /**
     * Application context taken from the binding. It is assigned only in onAttachedToEngine, and
     * every branch that reads it throws instead of replying while it is still null.
     */
    public Context context;
    /**
     * Channel created on attach. onDetachedFromEngine needs it to unregister this handler.
     */
    public MethodChannel channel;

    @Override
    public final void onAttachedToEngine(FlutterPluginBinding flutterPluginBinding) {
        // Flutter routes messages by channel name, so this string must match the name the Dart
        // side opens; a mismatch means calls never arrive here.
        MethodChannel methodChannel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "com.flutterplaza.real_device_methods");
        this.channel = methodChannel;
        methodChannel.setMethodCallHandler(this);
        // The application context is kept rather than an activity context, so it stays valid for
        // the whole process and not just one screen.
        Context context = flutterPluginBinding.getApplicationContext();
        this.context = context;
    }

    @Override
    public final void onDetachedFromEngine(FlutterPluginBinding flutterPluginBinding) {
        // Unregistering the handler stops the channel from delivering more calls to this instance.
        // If detach comes without a prior attach, channel is still null and this throws.
        MethodChannel methodChannel = this.channel;
        if (methodChannel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("channel");
            throw null;
        }
        methodChannel.setMethodCallHandler(null);
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        switch (method) {
            case "getPlayIntegrityToken": {
                // This null check repeats in every branch that needs a context. The field is null
                // only before onAttachedToEngine has run, and then the call throws instead of
                // replying.
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Any exception while creating the manager, building the request or starting it is
                // caught below, and the caller gets null.
                try {
                    IntegrityManager integrityManager = IntegrityManagerFactory.create(context);
                    // The nonce is the current wall-clock time in milliseconds, written as a
                    // decimal string. Two requests made in the same millisecond send the same
                    // nonce.
                    String nonce = String.valueOf(System.currentTimeMillis());
                    if (nonce == null) {
                        throw new NullPointerException("Null nonce");
                    }
                    // Nothing is sent back yet. The reply comes later from whichever listener the
                    // task calls.
                    Task<IntegrityTokenResponse> tokenTask = integrityManager.requestIntegrityToken(IntegrityTokenRequest.builder().setNonce(nonce).build());
                    // On success the Dart side gets the token string. The failure listener and the
                    // catch block both send null, so the caller cannot tell a failed request from
                    // an exception.
                    OnSuccessListener<IntegrityTokenResponse> successListener = response -> result.success(response.token());
                    // Both listeners run on the main thread, which is where Flutter expects Result
                    // replies to be made.
                    Executor executor = TaskExecutors.MAIN_THREAD;
                    tokenTask.addOnSuccessListener(executor, successListener);
                    tokenTask.addOnFailureListener(executor, e -> result.success(null));
                } catch (Exception e) {
                    result.success(null);
                }
                break;
            }
            // This name and getAppAttestKeyId have no Android implementation in this handler and
            // always reply null.
            case "getDeviceCheckToken":
                result.success(null);
                break;
            case "getAppAttestKeyId":
                result.success(null);
                break;
            case "isRooted":
                // The RootChecker result is boxed as a Boolean. Any exception from it is not
                // caught here.
                result.success(Boolean.valueOf(RootChecker.isRooted()));
                break;
            case "isJailbroken":
                // Always false on this platform. isSimulator below does the same.
                result.success(Boolean.FALSE);
                break;
            case "isEmulator": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                result.success(Boolean.valueOf(EmulatorChecker.isEmulator(context)));
                break;
            }
            case "isSimulator":
                result.success(Boolean.FALSE);
                break;
            case "isDeveloperOptionsEnabled": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                boolean enabled;
                try {
                    // A missing setting yields the default 0 and so false. Any non-zero value,
                    // such as 1, means enabled. A failed read, for example a SecurityException,
                    // also reports false.
                    enabled = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0;
                } catch (Exception e) {
                    enabled = false;
                }
                result.success(Boolean.valueOf(enabled));
                break;
            }
            case "isAdbEnabled": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                boolean enabled;
                try {
                    // Read the same way as developer options: a non-zero adb_enabled means true,
                    // and a missing setting or a failed read means false.
                    enabled = Settings.Global.getInt(context.getContentResolver(), "adb_enabled", 0) != 0;
                } catch (Exception e) {
                    enabled = false;
                }
                result.success(Boolean.valueOf(enabled));
                break;
            }
            case "isBootloaderUnlocked":
                // Both ROM checks are delegated and are not wrapped in a try block.
                result.success(Boolean.valueOf(RomChecker.isBootloaderUnlocked()));
                break;
            case "isCustomRom":
                result.success(Boolean.valueOf(RomChecker.isCustomRom()));
                break;
            case "isSeLinuxEnforcing": {
                boolean enforcing;
                try {
                    File file = new File("/sys/fs/selinux/enforce");
                    if (file.exists()) {
                        // Reads the whole file, trims whitespace and compares the text with "1". A
                        // file holding "1\n" gives true, and one holding "0\n" gives false.
                        enforcing = Intrinsics.areEqual(StringsKt.trim(FilesKt.readText(file, Charsets.UTF_8)).toString(), "1");
                    } else {
                        // Without the enforce flag file the device counts as enforcing.
                        enforcing = true;
                    }
                } catch (Exception e) {
                    // A read failure, such as a permission error, also counts as enforcing, the
                    // same as a missing file.
                    enforcing = true;
                }
                result.success(Boolean.valueOf(enforcing));
                break;
            }
            case "isSignatureValid": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Signature and hooking checks are delegated with the stored context, so they
                // depend on it being set.
                result.success(Boolean.valueOf(IntegrityChecker.isSignatureValid(context)));
                break;
            }
            case "isHookingFrameworkDetected": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                result.success(Boolean.valueOf(IntegrityChecker.isHookingFrameworkDetected(context)));
                break;
            }
            case "isDebuggerAttached":
                // True when a debugger is already connected or the app is paused waiting for one
                // to attach.
                result.success(Boolean.valueOf(Debug.isDebuggerConnected() || Debug.waitingForDebugger()));
                break;
            case "isAppCloned": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                boolean cloned;
                try {
                    // Checks are case-sensitive substring matches on the files directory. For
                    // example "/data/user/999/app/files" contains "/user/999/" and gives true,
                    // while "/data/user/0/app/files" matches none of the four segments and gives
                    // false.
                    String absolutePath = context.getFilesDir().getAbsolutePath();
                    // Path segments used by cloned or parallel app spaces.
                    cloned = StringsKt.contains(absolutePath, "/user/999/", false)
                            || StringsKt.contains(absolutePath, "/parallel/", false)
                            || StringsKt.contains(absolutePath, "/dual/", false)
                            || StringsKt.contains(absolutePath, "/clone/", false);
                } catch (Exception e) {
                    // If the files directory or its path cannot be obtained, the app is reported
                    // as not cloned.
                    cloned = false;
                }
                result.success(Boolean.valueOf(cloned));
                break;
            }
            case "isCodeInjectionDetected":
                result.success(Boolean.valueOf(IntegrityChecker.isCodeInjectionDetected()));
                break;
            case "isVpnActive": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                boolean vpnActive;
                try {
                    // Each missing piece gives false: no connectivity service, no active network,
                    // or no capabilities for it. Any exception also gives false, so only a present
                    // VPN transport reports true.
                    Object systemService = context.getSystemService("connectivity");
                    ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
                    if (connectivityManager != null) {
                        Network activeNetwork = connectivityManager.getActiveNetwork();
                        if (activeNetwork != null) {
                            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                            // Transport 4 is the VPN transport.
                            vpnActive = networkCapabilities != null ? networkCapabilities.hasTransport(4) : false;
                        } else {
                            vpnActive = false;
                        }
                    } else {
                        vpnActive = false;
                    }
                } catch (Exception e) {
                    vpnActive = false;
                }
                result.success(Boolean.valueOf(vpnActive));
                break;
            }
            case "isProxyConfigured": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // The proxy and mock-location checks are delegated with the stored context.
                // Exceptions from them are not caught here.
                result.success(Boolean.valueOf(NetworkChecker.isProxyConfigured(context)));
                break;
            }
            case "isMockLocationEnabled": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                result.success(Boolean.valueOf(NetworkChecker.isMockLocationEnabled(context)));
                break;
            }
            case "timeManipulationOffsetMs":
                // This is wall-clock time minus time since boot, which is the wall-clock moment of
                // boot. With currentTimeMillis 5,000,000 and elapsedRealtime 1,200,000 it returns
                // 3,800,000. Both clocks advance together, so the value stays roughly constant
                // between calls and moves by the amount the wall clock is set forward or back.
                result.success(Long.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
                break;
            case "isBiometricHardwarePresent": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                boolean present;
                try {
                    // Presence is judged by exclusion. Every status other than the two in the
                    // comment below counts as present, so a device that has hardware but nothing
                    // enrolled still reports true here.
                    int status = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
                    // 12 means no hardware, 1 means hardware unavailable.
                    present = status != 12 && status != 1;
                } catch (Exception e) {
                    present = false;
                }
                result.success(Boolean.valueOf(present));
                break;
            }
            case "isBiometricEnrolled": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                boolean enrolled;
                try {
                    // Stricter than the presence check: only BIOMETRIC_SUCCESS counts, so hardware
                    // with no enrolled biometrics reports false.
                    enrolled = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
                } catch (Exception e) {
                    enrolled = false;
                }
                result.success(Boolean.valueOf(enrolled));
                break;
            }
            case "isDevicePasscodeSet": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                boolean deviceSecure;
                try {
                    Object systemService = context.getSystemService("keyguard");
                    KeyguardManager keyguardManager = systemService instanceof KeyguardManager ? (KeyguardManager) systemService : null;
                    // isDeviceSecure is true when a PIN, pattern or password protects the lock
                    // screen. A missing keyguard service or an exception reports false.
                    deviceSecure = keyguardManager != null ? keyguardManager.isDeviceSecure() : false;
                } catch (Exception e) {
                    deviceSecure = false;
                }
                result.success(Boolean.valueOf(deviceSecure));
                break;
            }
            case "isSimPresent": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                boolean simPresent;
                try {
                    // A missing telephony service gives false. Every SIM state other than the
                    // absent one, including unknown or locked states, counts as present.
                    Object systemService = context.getSystemService("phone");
                    TelephonyManager telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
                    // SIM state 1 means absent.
                    simPresent = telephonyManager != null && telephonyManager.getSimState() != 1;
                } catch (Exception e) {
                    simPresent = false;
                }
                result.success(Boolean.valueOf(simPresent));
                break;
            }
            case "hasMultipleUserProfiles": {
                boolean multipleProfiles;
                try {
                    // Counts the entries under /data/user/. Two entries give true and one gives
                    // false. listFiles returns null when the directory cannot be read, and that
                    // also gives false.
                    File file = new File("/data/user/");
                    if (file.exists()) {
                        File[] files = file.listFiles();
                        multipleProfiles = files != null && files.length > 1;
                    } else {
                        multipleProfiles = false;
                    }
                } catch (Exception e) {
                    multipleProfiles = false;
                }
                result.success(Boolean.valueOf(multipleProfiles));
                break;
            }
            case "hasExternalInputDevices": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                result.success(Boolean.valueOf(InputDeviceChecker.hasExternalInputDevices(context)));
                break;
            }
            case "isNfcEnabled": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                boolean nfcEnabled;
                try {
                    // getDefaultAdapter returns null on devices without NFC hardware, which
                    // reports false. An adapter that is present but switched off also reports
                    // false.
                    NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
                    nfcEnabled = defaultAdapter != null && defaultAdapter.isEnabled();
                } catch (Exception e) {
                    nfcEnabled = false;
                }
                result.success(Boolean.valueOf(nfcEnabled));
                break;
            }
            case "isCameraAuthentic": {
                Context context = this.context;
                if (context == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("context");
                    throw null;
                }
                // Camera and input-device checks are delegated. Only the context null check
                // happens here.
                result.success(Boolean.valueOf(InputDeviceChecker.isCameraAuthentic(context)));
                break;
            }
            case "getSecurityReport": {
                // Names listed in skipChecks are left out of the report. A missing argument
                // becomes an empty list, and a value that is not a List makes the cast throw.
                Object skipChecksArgument = call.argument("skipChecks");
                List list = (List) skipChecksArgument;
                if (list == null) {
                    list = CollectionsKt.emptyList();
                }
                // Each group flag defaults to false when the argument is absent, so the group
                // runs. A non-Boolean value makes the cast throw.
                Boolean skipDeviceIntegrityArgument = (Boolean) call.argument("skipDeviceIntegrity");
                boolean skipDeviceIntegrity = skipDeviceIntegrityArgument != null ? skipDeviceIntegrityArgument.booleanValue() : false;
                Boolean skipAppTamperingArgument = (Boolean) call.argument("skipAppTampering");
                boolean skipAppTampering = skipAppTamperingArgument != null ? skipAppTamperingArgument.booleanValue() : false;
                Boolean skipNetworkEnvironmentArgument = (Boolean) call.argument("skipNetworkEnvironment");
                boolean skipNetworkEnvironment = skipNetworkEnvironmentArgument != null ? skipNetworkEnvironmentArgument.booleanValue() : false;
                Boolean skipBiometricIdentityArgument = (Boolean) call.argument("skipBiometricIdentity");
                boolean skipBiometricIdentity = skipBiometricIdentityArgument != null ? skipBiometricIdentityArgument.booleanValue() : false;
                Boolean skipHardwareArgument = (Boolean) call.argument("skipHardware");
                boolean skipHardware = skipHardwareArgument != null ? skipHardwareArgument.booleanValue() : false;
                // Turning the list into a set collapses duplicate names. Entries that match no
                // check name, or are not strings, have no effect.
                Set skippedChecks = CollectionsKt.toSet(list);
                // Maps each check name to its result. Every value is a Boolean except
                // timeManipulationOffsetMs, which is a Long. A skipped check has no entry at all
                // rather than a false value.
                HashMap map = new HashMap();
                // Device integrity group, nine keys from isRooted to isSeLinuxEnforcing. The group
                // is skipped as a whole when skipDeviceIntegrity is true.
                if (!skipDeviceIntegrity) {
                    if (!skippedChecks.contains("isRooted")) {
                        map.put("isRooted", Boolean.valueOf(RootChecker.isRooted()));
                    }
                    if (!skippedChecks.contains("isJailbroken")) {
                        map.put("isJailbroken", Boolean.FALSE);
                    }
                    if (!skippedChecks.contains("isEmulator")) {
                        // The context is checked per check, not once per report. So a report with
                        // every context-needing check skipped can be built even before attachment.
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        map.put("isEmulator", Boolean.valueOf(EmulatorChecker.isEmulator(context)));
                    }
                    if (!skippedChecks.contains("isSimulator")) {
                        map.put("isSimulator", Boolean.FALSE);
                    }
                    if (!skippedChecks.contains("isDeveloperOptionsEnabled")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        boolean enabled;
                        try {
                            // Same rule as the standalone branch: a non-zero setting means true,
                            // and a missing setting or a failed read means false.
                            enabled = Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0;
                        } catch (Exception e) {
                            enabled = false;
                        }
                        map.put("isDeveloperOptionsEnabled", Boolean.valueOf(enabled));
                    }
                    if (!skippedChecks.contains("isAdbEnabled")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        boolean enabled;
                        try {
                            enabled = Settings.Global.getInt(context.getContentResolver(), "adb_enabled", 0) != 0;
                        } catch (Exception e) {
                            enabled = false;
                        }
                        map.put("isAdbEnabled", Boolean.valueOf(enabled));
                    }
                    if (!skippedChecks.contains("isBootloaderUnlocked")) {
                        map.put("isBootloaderUnlocked", Boolean.valueOf(RomChecker.isBootloaderUnlocked()));
                    }
                    if (!skippedChecks.contains("isCustomRom")) {
                        map.put("isCustomRom", Boolean.valueOf(RomChecker.isCustomRom()));
                    }
                    if (!skippedChecks.contains("isSeLinuxEnforcing")) {
                        boolean enforcing;
                        try {
                            File file = new File("/sys/fs/selinux/enforce");
                            if (file.exists()) {
                                // Same SELinux rules as the standalone branch: a trimmed "1" gives
                                // true, other content gives false, and a missing file or a failed
                                // read counts as enforcing.
                                enforcing = Intrinsics.areEqual(StringsKt.trim(FilesKt.readText(file, Charsets.UTF_8)).toString(), "1");
                            } else {
                                enforcing = true;
                            }
                        } catch (Exception e) {
                            enforcing = true;
                        }
                        map.put("isSeLinuxEnforcing", Boolean.valueOf(enforcing));
                    }
                }
                // App tampering group, five keys from isSignatureValid to isCodeInjectionDetected,
                // controlled by skipAppTampering.
                if (!skipAppTampering) {
                    if (!skippedChecks.contains("isSignatureValid")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        map.put("isSignatureValid", Boolean.valueOf(IntegrityChecker.isSignatureValid(context)));
                    }
                    if (!skippedChecks.contains("isHookingFrameworkDetected")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        map.put("isHookingFrameworkDetected", Boolean.valueOf(IntegrityChecker.isHookingFrameworkDetected(context)));
                    }
                    if (!skippedChecks.contains("isDebuggerAttached")) {
                        map.put("isDebuggerAttached", Boolean.valueOf(Debug.isDebuggerConnected() || Debug.waitingForDebugger()));
                    }
                    if (!skippedChecks.contains("isAppCloned")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        boolean cloned;
                        try {
                            String absolutePath = context.getFilesDir().getAbsolutePath();
                            // Same case-sensitive path-segment test as the standalone isAppCloned
                            // branch.
                            cloned = StringsKt.contains(absolutePath, "/user/999/", false)
                                    || StringsKt.contains(absolutePath, "/parallel/", false)
                                    || StringsKt.contains(absolutePath, "/dual/", false)
                                    || StringsKt.contains(absolutePath, "/clone/", false);
                        } catch (Exception e) {
                            cloned = false;
                        }
                        map.put("isAppCloned", Boolean.valueOf(cloned));
                    }
                    if (!skippedChecks.contains("isCodeInjectionDetected")) {
                        map.put("isCodeInjectionDetected", Boolean.valueOf(IntegrityChecker.isCodeInjectionDetected()));
                    }
                }
                // Network environment group, four keys from isVpnActive to
                // timeManipulationOffsetMs, controlled by skipNetworkEnvironment.
                if (!skipNetworkEnvironment) {
                    if (!skippedChecks.contains("isVpnActive")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        boolean vpnActive;
                        try {
                            Object systemService = context.getSystemService("connectivity");
                            ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
                            if (connectivityManager != null) {
                                Network activeNetwork = connectivityManager.getActiveNetwork();
                                if (activeNetwork != null) {
                                    NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                                    // As in the standalone branch, only an active network whose
                                    // capabilities include the VPN transport reports true.
                                    vpnActive = networkCapabilities != null ? networkCapabilities.hasTransport(4) : false;
                                } else {
                                    vpnActive = false;
                                }
                            } else {
                                vpnActive = false;
                            }
                        } catch (Exception e) {
                            vpnActive = false;
                        }
                        map.put("isVpnActive", Boolean.valueOf(vpnActive));
                    }
                    if (!skippedChecks.contains("isProxyConfigured")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        map.put("isProxyConfigured", Boolean.valueOf(NetworkChecker.isProxyConfigured(context)));
                    }
                    if (!skippedChecks.contains("isMockLocationEnabled")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        map.put("isMockLocationEnabled", Boolean.valueOf(NetworkChecker.isMockLocationEnabled(context)));
                    }
                    if (!skippedChecks.contains("timeManipulationOffsetMs")) {
                        // Same boot-moment value as the standalone branch. It is the only Long in
                        // the map.
                        map.put("timeManipulationOffsetMs", Long.valueOf(System.currentTimeMillis() - SystemClock.elapsedRealtime()));
                    }
                }
                // Biometric and identity group, five keys from isBiometricHardwarePresent to
                // hasMultipleUserProfiles, controlled by skipBiometricIdentity.
                if (!skipBiometricIdentity) {
                    if (!skippedChecks.contains("isBiometricHardwarePresent")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        boolean present;
                        try {
                            int status = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK);
                            // Presence is judged by the same exclusion as the standalone branch.
                            // Enrollment below still needs BIOMETRIC_SUCCESS.
                            present = status != 12 && status != 1;
                        } catch (Exception e) {
                            present = false;
                        }
                        map.put("isBiometricHardwarePresent", Boolean.valueOf(present));
                    }
                    if (!skippedChecks.contains("isBiometricEnrolled")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        boolean enrolled;
                        try {
                            enrolled = BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS;
                        } catch (Exception e) {
                            enrolled = false;
                        }
                        map.put("isBiometricEnrolled", Boolean.valueOf(enrolled));
                    }
                    if (!skippedChecks.contains("isDevicePasscodeSet")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        boolean deviceSecure;
                        try {
                            Object systemService = context.getSystemService("keyguard");
                            KeyguardManager keyguardManager = systemService instanceof KeyguardManager ? (KeyguardManager) systemService : null;
                            deviceSecure = keyguardManager != null ? keyguardManager.isDeviceSecure() : false;
                        } catch (Exception e) {
                            deviceSecure = false;
                        }
                        map.put("isDevicePasscodeSet", Boolean.valueOf(deviceSecure));
                    }
                    if (!skippedChecks.contains("isSimPresent")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        boolean simPresent;
                        try {
                            Object systemService = context.getSystemService("phone");
                            TelephonyManager telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
                            simPresent = telephonyManager != null && telephonyManager.getSimState() != 1;
                        } catch (Exception e) {
                            simPresent = false;
                        }
                        map.put("isSimPresent", Boolean.valueOf(simPresent));
                    }
                    if (!skippedChecks.contains("hasMultipleUserProfiles")) {
                        boolean multipleProfiles;
                        try {
                            File file = new File("/data/user/");
                            if (file.exists()) {
                                File[] files = file.listFiles();
                                // Two or more entries under /data/user/ give true. An unreadable
                                // or missing directory gives false.
                                multipleProfiles = files != null && files.length > 1;
                            } else {
                                multipleProfiles = false;
                            }
                        } catch (Exception e) {
                            multipleProfiles = false;
                        }
                        map.put("hasMultipleUserProfiles", Boolean.valueOf(multipleProfiles));
                    }
                }
                // Hardware group, three keys from hasExternalInputDevices to isCameraAuthentic,
                // controlled by skipHardware.
                if (!skipHardware) {
                    if (!skippedChecks.contains("hasExternalInputDevices")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        map.put("hasExternalInputDevices", Boolean.valueOf(InputDeviceChecker.hasExternalInputDevices(context)));
                    }
                    if (!skippedChecks.contains("isNfcEnabled")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        boolean nfcEnabled;
                        try {
                            NfcAdapter defaultAdapter = NfcAdapter.getDefaultAdapter(context);
                            nfcEnabled = defaultAdapter != null && defaultAdapter.isEnabled();
                        } catch (Exception e) {
                            nfcEnabled = false;
                        }
                        map.put("isNfcEnabled", Boolean.valueOf(nfcEnabled));
                    }
                    if (!skippedChecks.contains("isCameraAuthentic")) {
                        Context context = this.context;
                        if (context == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("context");
                            throw null;
                        }
                        map.put("isCameraAuthentic", Boolean.valueOf(InputDeviceChecker.isCameraAuthentic(context)));
                    }
                }
                // With no arguments the map holds all 26 keys. For example, skipNetworkEnvironment
                // true plus skipChecks ["isRooted"] gives 26 − 4 − 1 = 21 entries.
                result.success(map);
                break;
            }
            default:
                // Any name not matched above is reported back to Dart as not implemented, not as
                // an error.
                result.notImplemented();
                break;
        }
    }
}
