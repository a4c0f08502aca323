// Stands in for the AMap Android map SDK, whose native GL engine can't run here: the map's view,
// which hands taps to its AMap.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final AMapOptions options;
    private AMap map;

    public TextureMapView(Context context, AMapOptions options) {
        super(context);
        this.options = options;
    }

    public void onCreate(Bundle savedInstanceState) {
        map = new AMap(this, options.getCamera());
    }

    public AMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each up event is a tap; unlike the real view, a drag never pans the camera.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            map.tap(event.getX(), event.getY());
        }
        return true;
    }
}
