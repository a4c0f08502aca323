// Stands in for the AMap Android map SDK: north-up Web Mercator with 256-pixel tiles at zoom 0,
// centred on the camera target over the view's laid-out size.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.VisibleRegion;

public class Projection {
    private final double centerX, centerY, worldSize;
    private final int width, height;

    Projection(CameraPosition camera, int width, int height) {
        this.width = width;
        this.height = height;
        worldSize = 256 * Math.pow(2, camera.zoom);
        centerX = x(camera.target);
        centerY = y(camera.target);
    }

    /** The point's share of the world's width, from the west edge. */
    private static double x(LatLng latLng) {
        return (latLng.longitude + 180) / 360;
    }

    /** The point's share of the world's height, from the north edge. */
    private static double y(LatLng latLng) {
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round((x(latLng) - centerX) * worldSize + width / 2.0),
                (int) Math.round((y(latLng) - centerY) * worldSize + height / 2.0));
    }

    public LatLng fromScreenLocation(Point point) {
        double x = centerX + (point.x - width / 2.0) / worldSize;
        double y = centerY + (point.y - height / 2.0) / worldSize;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(new Point(0, height)),
                fromScreenLocation(new Point(width, 0))));
    }
}
