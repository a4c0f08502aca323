// Stands in for the Flutter embedding, whose engine is this code's host and is not served here: a native
// view shown inside a Flutter app.
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
