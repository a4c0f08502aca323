// Stands in for the Flutter embedding, whose engine is this code's host and is not served here: where
// plugins register their view factories by view type.
package io.flutter.plugin.platform;

public interface PlatformViewRegistry {
    boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory);
}
