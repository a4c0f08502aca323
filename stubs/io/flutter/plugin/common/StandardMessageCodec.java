// Stands in for the Flutter embedding, whose engine is this code's host and is not served here: the
// standard codec, named only.
package io.flutter.plugin.common;

public class StandardMessageCodec implements MessageCodec<Object> {
    public static final StandardMessageCodec INSTANCE = new StandardMessageCodec();
}
