// Stands in for the Flutter embedding, whose engine is this code's host and is not served here: a call
// from Flutter, its method name and arguments.
package io.flutter.plugin.common;

public final class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }
}
