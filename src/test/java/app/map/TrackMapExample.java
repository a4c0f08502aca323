/*
 * Builds one view through FlutterHost and runs it through each channel method, a tap on a point
 * and a tap on a route marker, then disposes it. After each step it prints the camera, the events
 * sent so far, the on-screen markers with their turn and any open info window, every point label,
 * and the circle and route when shown. It asserts nothing; the printout is the result.
 */
package app.map;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Text;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Does Flutter's part once, step by step, and prints what the map shows after each step:
 * mvn -B test -Dtest=TrackMapExample
 */
@RunWith(RobolectricTestRunner.class)
public class TrackMapExample {
    /**
     * Entries are points in the same form as TrackMapViewTest's POINTS: latitude and longitude
     * first, the label text seventh and the tapped value eighth. Boat 4 ends in false, so it stays
     * undrawn until selectPoint boat4 sets that field to true.
     */
    static final String[] BOATS = {
            "29.0,121.5,0,10,true,true,Boat 1,boat1,0,true",
            "29.4,122.0,0,20,false,true,Boat 2,boat2,1.2,true",
            "28.6,122.4,0,30,true,false,Boat 3,boat3,0,true",
            "29.8,121.2,0,40,true,true,Boat 4,boat4,0,false"};
    /**
     * Route entries in the same form as TrackMapViewTest's ROUTE: position first, the third field
     * turns the end arrows, and the middle entry gets a different marker from the two ends.
     */
    static final String[] TRACK = {
            "27.6,120.6,45,10,08:00,120.6E,27.6N",
            "28.0,121.0,50,11,08:30,121.0E,28.0N",
            "28.4,121.4,55,12,09:00,121.4E,28.4N"};

    FlutterHost host;

    @Test
    public void run() {
        host = new FlutterHost();
        show("view created");
        host.call("setPoints", BOATS);
        show("setPoints");
        // Tapping Boat 2's own position sends boat2 on the event channel and moves the camera so
        // Boat 2 sits a third of the view below centre.
        host.tap(new LatLng(29.4, 122.0));
        show("tap on Boat 2");
        host.call("showRoute", TRACK);
        show("showRoute");
        host.tap(new LatLng(28.0, 121.0));
        show("tap on the track's middle marker");
        // The third argument, matched against the points' eighth field, picks Boat 4; the first
        // two are sent empty.
        host.call("selectPoint", "", "", "boat4");
        show("selectPoint boat4");
        host.call("updateSelectedMarker", "90", "29.8001", "121.2001");
        show("updateSelectedMarker 90, 29.8001, 121.2001");
        host.call("showCircle", "29.3", "122.1", "500");
        show("showCircle 29.3, 122.1, 500 m");
        host.call("clear");
        show("clear");
        host.view.dispose();
        show("dispose");
    }

    void show(String step) {
        System.out.println("== " + step + ": camera " + host.map().getCameraPosition() + ", events " + host.events);
        // Lists only markers inside the visible bounds, so points the camera has moved away from
        // drop out of the printout.
        for (Marker marker : host.map().getMapScreenMarkers()) {
            System.out.println("  marker " + marker.getTitle() + " at " + marker.getPosition() + " turned "
                    + marker.getRotateAngle() + (marker.isInfoWindowShown() ? ", info window: " + marker.getSnippet() : ""));
        }
        // Every point label is listed, hidden ones too, each marked as shown or hidden.
        for (Text label : host.view.pointLabels) {
            System.out.println("  label " + label.getText() + (label.isVisible() ? " shown" : " hidden"));
        }
        // The circle and the route line stay null until first drawn, and later steps hide rather
        // than remove them, so both the null check and the visibility check are needed.
        if (host.view.circleOverlay != null && host.view.circleOverlay.isVisible()) {
            System.out.println("  circle at " + host.view.circleOverlay.getCenter() + ", " + host.view.circleOverlay.getRadius() + " m");
        }
        if (host.view.routeLine != null && host.view.routeLine.isVisible()) {
            System.out.println("  route through " + host.view.routeLine.getPoints());
        }
    }
}
