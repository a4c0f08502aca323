// Stands in for the AMap Android map SDK: a marker on the map, with its info window.
package com.amap.api.maps.model;

import java.util.List;

/**
 * showInfoWindow and hideInfoWindow only set a flag that isInfoWindowShown reports, unlike AMap,
 * which opens or closes the window on the map.
 */
public class Marker extends Overlay {
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options, List<Object> map) {
        super(map);
        this.options = options;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    public LatLng getPosition() {
        return options.getPosition();
    }

    public void setPosition(LatLng latLng) {
        options.position(latLng);
    }

    public float getRotateAngle() {
        return options.getRotateAngle();
    }

    public void setRotateAngle(float rotate) {
        options.rotateAngle(rotate);
    }

    public String getTitle() {
        return options.getTitle();
    }

    public String getSnippet() {
        return options.getSnippet();
    }

    public float getAlpha() {
        return options.getAlpha();
    }

    public float getZIndex() {
        return options.getZIndex();
    }

    public boolean isVisible() {
        return options.isVisible() && isOnMap();
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }
}
