// Stands in for the AMap Android map SDK: what a marker shows and where. The anchor
// starts at the icon's bottom centre and the info window is enabled.
package com.amap.api.maps.model;

/**
 * autoOverturnInfoWindow ignores its argument, unlike AMap, which applies it to the info window.
 * There is no alpha setter, so getAlpha always gives 1, whereas AMap's MarkerOptions lets
 * alpha(float) change it.
 */
public class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private float zIndex;
    private float rotateAngle;
    private float alpha = 1f;
    private String title;
    private String snippet;
    private boolean visible = true;
    private boolean infoWindowEnable = true;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public MarkerOptions rotateAngle(float rotate) {
        rotateAngle = rotate;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public MarkerOptions infoWindowEnable(boolean enabled) {
        infoWindowEnable = enabled;
        return this;
    }

    /** Flat markers lie on the map; the stand-in draws nothing, so it changes nothing here. */
    public MarkerOptions setFlat(boolean flat) {
        return this;
    }

    public MarkerOptions autoOverturnInfoWindow(boolean autoOverturn) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getZIndex() {
        return zIndex;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public float getAlpha() {
        return alpha;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }
}
