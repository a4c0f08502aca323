// Stands in for the Flutter embedding, whose engine is this code's host and is not served here: what
// makes a platform view when Flutter asks for one.
package io.flutter.plugin.platform;

import android.content.Context;

import io.flutter.plugin.common.MessageCodec;

public abstract class PlatformViewFactory {
    /**
     * Flutter keeps this codec; here it is dropped.
     */
    public PlatformViewFactory(MessageCodec<Object> createArgsCodec) {
    }

    public abstract PlatformView create(Context context, int viewId, Object args);
}
