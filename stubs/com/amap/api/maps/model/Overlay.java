// Stands in for the AMap Android map SDK: what every overlay shares; it stays on its map until removed.
package com.amap.api.maps.model;

import java.util.List;

abstract class Overlay {
    private final List<Object> map;

    Overlay(List<Object> map) {
        this.map = map;
    }

    public void remove() {
        map.remove(this);
    }

    public void destroy() {
        remove();
    }

    boolean isOnMap() {
        return map.contains(this);
    }
}
