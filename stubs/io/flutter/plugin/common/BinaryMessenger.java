// Stands in for the Flutter embedding, whose engine is this code's host and is not served here: the
// messenger that joins channels. No codec: the host hands a call on a channel name to the handler
// registered under that name.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers a channel's MethodCallHandler or StreamHandler; null unregisters it. */
    void setMessageHandler(String channel, Object handler);
}
