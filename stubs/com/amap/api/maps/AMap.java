// Stands in for the AMap Android map SDK, whose native GL engine can't run here: the map's camera,
// its overlays and what a tap on it reaches.
package com.amap.api.maps;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    private final TextureMapView view;
    private final List<Object> overlays = new ArrayList<>();
    private CameraPosition camera;
    private OnCameraChangeListener cameraChangeListener;
    private OnMarkerClickListener markerClickListener;
    /**
     * Kept but never called: this stub has no multi-point overlays, while the real map calls it
     * when a multi-point item is tapped.
     */
    private OnMultiPointClickListener multiPointClickListener;
    private OnMapClickListener mapClickListener;

    AMap(TextureMapView view, CameraPosition camera) {
        this.view = view;
        this.camera = camera;
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        cameraChangeListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMultiPointClickListener(OnMultiPointClickListener listener) {
        multiPointClickListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(options, overlays));
    }

    public Text addText(TextOptions options) {
        return add(new Text(options, overlays));
    }

    public Circle addCircle(CircleOptions options) {
        return add(new Circle(options, overlays));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(options, overlays));
    }

    private <T> T add(T overlay) {
        overlays.add(overlay);
        return overlay;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight());
    }

    /** Reports the change at once and the camera stop once the main looper runs, as the map does. */
    public void moveCamera(CameraUpdate update) {
        // Takes any zoom as given, whereas the real map keeps zoom within its minimum and maximum
        // levels.
        CameraPosition position = new CameraPosition(update.target != null ? update.target : camera.target,
                update.zoom != null ? update.zoom : camera.zoom);
        camera = position;
        if (cameraChangeListener != null) {
            cameraChangeListener.onCameraChange(position);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (cameraChangeListener != null) {
                cameraChangeListener.onCameraChangeFinish(position);
            }
        });
    }

    public List<Marker> getMapScreenMarkers() {
        LatLngBounds bounds = getProjection().getVisibleRegion().latLngBounds;
        List<Marker> onScreen = new ArrayList<>();
        for (Object overlay : overlays) {
            if (overlay instanceof Marker && bounds.contains(((Marker) overlay).getPosition())) {
                onScreen.add((Marker) overlay);
            }
        }
        return onScreen;
    }

    /** A tap reaches the top-most visible marker whose icon holds it, else the map. */
    void tap(float x, float y) {
        Projection projection = getProjection();
        Marker tapped = null;
        for (Object overlay : overlays) {
            if (!(overlay instanceof Marker)) {
                continue;
            }
            Marker marker = (Marker) overlay;
            marker.hideInfoWindow();
            MarkerOptions options = marker.getOptions();
            BitmapDescriptor icon = options.getIcon();
            Point at = projection.toScreenLocation(marker.getPosition());
            float left = at.x - options.getAnchorU() * icon.getWidth();
            float top = at.y - options.getAnchorV() * icon.getHeight();
            if (marker.isVisible() && x >= left && x <= left + icon.getWidth() && y >= top && y <= top + icon.getHeight()
                    && (tapped == null || marker.getZIndex() >= tapped.getZIndex())) {
                tapped = marker;
            }
        }
        if (tapped == null) {
            if (mapClickListener != null) {
                mapClickListener.onMapClick(projection.fromScreenLocation(new Point((int) x, (int) y)));
            }
        } else if ((markerClickListener == null || !markerClickListener.onMarkerClick(tapped))
                && tapped.getOptions().isInfoWindowEnable()) {
            tapped.showInfoWindow();
        }
    }

    /** What TextureMapView.onDestroy frees: every overlay and listener. */
    void release() {
        overlays.clear();
        cameraChangeListener = null;
        markerClickListener = null;
        multiPointClickListener = null;
        mapClickListener = null;
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);

        void onCameraChangeFinish(CameraPosition cameraPosition);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMultiPointClickListener {
        boolean onPointClick(MultiPointItem multiPointItem);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }
}
