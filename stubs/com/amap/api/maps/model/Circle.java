// Stands in for the AMap Android map SDK: a circle on the map.
package com.amap.api.maps.model;

import java.util.List;

public class Circle extends Overlay {
    private final CircleOptions options;

    public Circle(CircleOptions options, List<Object> map) {
        super(map);
        this.options = options;
    }

    public LatLng getCenter() {
        return options.getCenter();
    }

    public double getRadius() {
        return options.getRadius();
    }

    public boolean isVisible() {
        return isOnMap();
    }
}
