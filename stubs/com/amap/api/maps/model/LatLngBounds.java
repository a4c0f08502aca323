// Stands in for the AMap Android map SDK: a north-up rectangle, its edges included.
package com.amap.api.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * Unlike the SDK, bounds crossing longitude 180 aren't handled.
     */
    public boolean contains(LatLng latLng) {
        return latLng.latitude >= southwest.latitude && latLng.latitude <= northeast.latitude
                && latLng.longitude >= southwest.longitude && latLng.longitude <= northeast.longitude;
    }
}
