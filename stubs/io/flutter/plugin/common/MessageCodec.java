// Stands in for the Flutter embedding, whose engine is this code's host and is not served here: a codec,
// named only; the stand-in messenger passes values as they are.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
