// Stands in for the AMap Android map SDK: a line on the map.
package com.amap.api.maps.model;

import java.util.List;

public class Polyline extends Overlay {
    private final PolylineOptions options;

    public Polyline(PolylineOptions options, List<Object> map) {
        super(map);
        this.options = options;
    }

    public List<LatLng> getPoints() {
        return options.getPoints();
    }

    public boolean isVisible() {
        return isOnMap();
    }
}
