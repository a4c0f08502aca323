// Stands in for the AMap Android map SDK: the options a map starts with. Gestures and controls
// don't exist in the stand-in, so only the camera is kept.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public class AMapOptions {
    private CameraPosition camera;

    public AMapOptions camera(CameraPosition camera) {
        this.camera = camera;
        return this;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    public AMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions tiltGesturesEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public AMapOptions scaleControlsEnabled(boolean enabled) {
        return this;
    }
}
