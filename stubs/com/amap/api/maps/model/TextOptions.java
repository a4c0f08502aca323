// Stands in for the AMap Android map SDK: what a label shows and where; its look isn't drawn here.
package com.amap.api.maps.model;

import android.graphics.Typeface;

public class TextOptions {
    private LatLng position;
    private String text;
    private boolean visible = true;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    /**
     * Colours, size, alignment, z-index and typeface are dropped; the SDK keeps them for its
     * getters.
     */
    public TextOptions fontColor(int color) {
        return this;
    }

    public TextOptions backgroundColor(int color) {
        return this;
    }

    public TextOptions fontSize(int size) {
        return this;
    }

    public TextOptions align(int alignX, int alignY) {
        return this;
    }

    public TextOptions zIndex(float zIndex) {
        return this;
    }

    public TextOptions typeface(Typeface typeface) {
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getText() {
        return text;
    }

    public boolean isVisible() {
        return visible;
    }
}
