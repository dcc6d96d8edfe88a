// Stand-in for Flutter's BinaryMessenger, which is not served: the engine's side of the channels, with no codec.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers the handler for calls on the named channel; null removes it. */
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);
}
