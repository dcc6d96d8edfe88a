package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Plays the Flutter engine's part, under Robolectric, which stands in for the device: attaches
 * RealDeviceMethodsPlugin with the application context and a messenger, sends each call named in
 * the calls property to the handler that the plugin registered, prints each answer, and detaches.
 * A word with '=' is an argument of the call before it: true and false give Booleans, anything
 * else a List of the strings between its commas.
 *
 * mvn test -Dtest=ExampleEngine -Dcalls="isRooted getSecurityReport skipHardware=true skipChecks=isRooted,isEmulator"
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleEngine {
    /** What a call answers when the plugin does not know its name. */
    public static final Object NOT_IMPLEMENTED = "notImplemented";

    /** The handlers that the plugin registered, by channel name. */
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    public final RealDeviceMethodsPlugin plugin = new RealDeviceMethodsPlugin();
    private final FlutterPluginBinding binding = new FlutterPluginBinding(RuntimeEnvironment.getApplication(),
            (channel, handler) -> {
                if (handler == null) {
                    handlers.remove(channel);
                } else {
                    handlers.put(channel, handler);
                }
            });

    public void attach() {
        plugin.onAttachedToEngine(binding);
    }

    public void detach() {
        plugin.onDetachedFromEngine(binding);
    }

    /**
     * Sends one call over the plugin's channel and answers its value, NOT_IMPLEMENTED, or the
     * exception thrown. An answer that comes later is awaited while the main looper runs, for a
     * few seconds at most.
     */
    public Object send(String method, Map<String, Object> arguments) throws InterruptedException {
        Object[] answer = new Object[1];
        boolean[] answered = new boolean[1];
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override
            public void success(Object value) {
                answer[0] = value;
                answered[0] = true;
            }

            @Override
            public void notImplemented() {
                success(NOT_IMPLEMENTED);
            }
        };
        try {
            // The plugin opens a single channel.
            handlers.values().iterator().next().onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            return e;
        }
        for (int i = 0; i < 500 && !answered[0]; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answered[0] ? answer[0] : "no answer";
    }

    @Test
    @SuppressWarnings("unchecked")
    public void run() throws InterruptedException {
        attach();
        String method = null;
        Map<String, Object> arguments = new LinkedHashMap<>();
        for (String word : (System.getProperty("calls", "") + " ").split("\\s+", -1)) {
            if (word.contains("=")) {
                String value = word.substring(word.indexOf('=') + 1);
                arguments.put(word.substring(0, word.indexOf('=')), value.equals("true") || value.equals("false")
                        ? (Object) Boolean.valueOf(value) : Arrays.asList(value.split(",")));
                continue;
            }
            if (method != null) {
                Object answer = send(method, arguments.isEmpty() ? null : arguments);
                System.out.println(method + (arguments.isEmpty() ? "" : " " + arguments) + " -> "
                        + (answer instanceof Map ? new TreeMap<>((Map<String, Object>) answer) : answer));
            }
            method = word.isEmpty() ? null : word;
            arguments = new LinkedHashMap<>();
        }
        detach();
    }
}
