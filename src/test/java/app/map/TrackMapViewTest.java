/*
 * Drives one TrackMapView as Flutter would, through FlutterHost's channel calls and taps. It then
 * checks the map's on-screen markers and their icons, the point and route labels, the circle, the
 * route line, the camera and the sent events. Each test gets a fresh host, so every view starts
 * from the same camera, and POINTS and ROUTE lie around it. Helpers find markers by title or by
 * icon and read labels by visibility. zoomTo drains the main looper after moving the camera, so
 * the view's camera-stop handling has run before any check.
 */
package app.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.BitmapFactory;
import android.graphics.Point;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Text;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackMapViewTest {
    /** Near the start camera: six drawn points, one hidden, one on A's position, one far away. */
    static final String[] POINTS = {
            "29.20,121.90,0,10,true,true,A,a,0,true",
            "29.20,121.95,0,20,true,true,B,b,1,true",
            "29.20,122.00,0,30,false,true,C,c,0,true",
            "29.25,121.90,0,40,false,true,D,d,1,true",
            "29.25,121.95,0,50,true,false,E,e,0,true",
            "29.25,122.00,0,60,true,false,F,f,1,true",
            "29.15,121.95,0,70,true,true,G,g,0,false",
            "29.20,121.90,0,80,true,true,H,h,0,true",
            "10.00,100.00,0,90,true,true,I,i,0,true"};
    /**
     * Positions come first; the third field turns the end arrows, the third and fourth fill a
     * marker's title, and the fifth to seventh fill its snippet.
     */
    static final String[] ROUTE = {
            "29.00,121.70,90,12.5,08:00,121.70E,29.00N",
            "29.50,122.00,180,13,08:05,122.00E,29.50N",
            "30.00,122.30,270,14,08:10,122.30E,30.00N"};

    FlutterHost host;

    @Before
    public void attachPluginAndMakeView() {
        host = new FlutterHost();
    }

    @Test
    public void pluginRegistersFactoryWhoseViewIsTheMapAtTheStartCamera() {
        assertTrue(host.factories.containsKey("app.map/track_map"));
        assertTrue(host.view.getView() instanceof TextureMapView);
        CameraPosition camera = host.map().getCameraPosition();
        assertEquals(new LatLng(29.208636, 121.947821), camera.target);
        assertEquals(7.3f, camera.zoom, 0);
    }

    @Test
    public void setPointsDrawsOneMarkerPerShownPointInViewWithItsStateIcon() {
        // The first call also checks the answer; the second shows that a repeat replaces the
        // markers rather than adding to them, since six remain.
        assertEquals("success", host.call("setPoints", POINTS));
        host.call("setPoints", POINTS);

        // In list order the icons follow the fifth, sixth and ninth fields of A to F: true,true,0
        // gives online, a ninth field of 1 adds _spd, false in the fifth gives onlinealert, and
        // false in the sixth gives offline.
        int[] icons = {R.drawable.online, R.drawable.online_spd, R.drawable.onlinealert, R.drawable.onlinealert_spd,
                R.drawable.offline, R.drawable.offline_spd};
        List<Marker> markers = host.map().getMapScreenMarkers();
        assertEquals(icons.length, markers.size());
        for (int i = 0; i < icons.length; i++) {
            assertTrue(shows(markerTitled(String.valueOf(i)), icons[i]));
        }
    }

    @Test
    public void cameraStopLabelsAllPointsAboveZoom11_2AndOnlyTheSelectedOneBelow() {
        host.call("setPoints", POINTS);
        // At zoom 12 the view spans about 0.37° of longitude around 121.948 (1080 / (256·2^12) ·
        // 360), so A to F all lie in view and all six labels show.
        zoomTo(12);
        assertEquals(List.of("A", "B", "C", "D", "E", "F"), visibleLabels());

        // Tapping B selects it; at 11.1, just under 11.2, only the selected point keeps its label.
        host.tap(position(POINTS[1]));
        zoomTo(11.1f);
        assertEquals(List.of("B"), visibleLabels());
    }

    @Test
    public void tappingAPointSendsItsValueHighlightsItAndPutsItAThirdBelowCentre() {
        host.call("setPoints", POINTS);
        zoomTo(12);
        // The bounds are taken before the tap, at zoom 12, because the tap moves the camera; the
        // expected centre uses their latitude span.
        LatLngBounds bounds = host.map().getProjection().getVisibleRegion().latLngBounds;

        host.tap(position(POINTS[1]));

        assertEquals(List.of("b"), host.events);
        LatLng centre = host.map().getCameraPosition().target;
        // B's latitude plus a third of the span puts B a third of the visible height below centre.
        // The literals are floats because the view's positions match Float parsing, as position()
        // does; the double 29.2 would differ by about 7.6e-7, far beyond the 1e-9 tolerance.
        assertEquals(29.2f + (bounds.northeast.latitude - bounds.southwest.latitude) / 3, centre.latitude, 1e-9);
        assertEquals(121.95f, centre.longitude, 1e-9);
        assertEquals(position(POINTS[1]), highlight().getPosition());

        // New points redraw the highlight; a tap on its ring, outside the icon, selects nothing.
        host.call("setPoints", POINTS);
        Point at = host.map().getProjection().toScreenLocation(position(POINTS[1]));
        // fromScreenLocation turns the pixel 22 to the right of B back into a position, because
        // tap takes a LatLng.
        host.tap(host.map().getProjection().fromScreenLocation(new Point(at.x + 22, at.y)));
        assertEquals(List.of("b"), host.events);
    }

    @Test
    public void tappingTheMapClearsTheSelection() {
        host.call("setPoints", POINTS);
        // 11.1 leaves only the selected point's label once B is tapped, which the next assertion
        // relies on.
        zoomTo(11.1f);
        host.tap(position(POINTS[1]));
        assertEquals(List.of("B"), visibleLabels());

        // After B's tap the camera target sits a third of the view height above B, hundreds of
        // pixels from any marker at this zoom, so this tap reaches the map itself.
        host.tap(host.map().getCameraPosition().target);

        assertNull(highlight());
        assertTrue(visibleLabels().isEmpty());
        assertNull(host.view.selectedMarker);
        // -1 marks no selection; the events still hold only the b from the first tap, so clearing
        // sends nothing.
        assertEquals(-1, (int) host.view.selectedIndex);
        assertEquals(List.of("b"), host.events);
    }

    @Test
    public void selectPointShowsTheMatchingPointAtZoom18() {
        host.call("setPoints", POINTS);

        // Only the third argument carries a value, matched against the points' eighth field; the
        // first two are sent empty.
        host.call("selectPoint", "", "", "g");

        // Selecting hidden G rewrites its stored entry with the last field true, which is why
        // marker "6" now exists.
        assertEquals("29.15,121.95,0,70,true,true,G,g,0,true", host.view.points.get(6));
        assertEquals(position(POINTS[6]), host.map().getCameraPosition().target);
        assertEquals(18f, host.map().getCameraPosition().zoom, 0);
        // At zoom 18 the view spans only about 0.006° of longitude, so G is the only point left in
        // view and the only label shown, even though the zoom is far above 11.2.
        assertTrue(shows(markerTitled("6"), R.drawable.online));
        assertEquals(List.of("G"), visibleLabels());
    }

    @Test
    public void updateSelectedMarkerTurnsAndMovesTheSelectedMarker() {
        host.call("setPoints", POINTS);
        host.call("selectPoint", "", "", "g");

        // The arguments are the angle, then latitude and longitude; the marker turns by the
        // negated angle, as points turn by their negated fourth field.
        host.call("updateSelectedMarker", "45", "29.1501", "121.9501");

        Marker marker = markerTitled("6");
        assertEquals(-45f, marker.getRotateAngle(), 0);
        // Float literals again, to match the view's Float parsing.
        assertEquals(new LatLng(29.1501f, 121.9501f), marker.getPosition());
    }

    @Test
    public void showCircleLeavesOneCircleAndCentresOnIt() {
        // The arguments are latitude, longitude and a radius in metres.
        host.call("showCircle", "29.1", "121.9", "300");
        Circle first = host.view.circleOverlay;
        // A route is drawn between the two circles so the test can check that the second
        // showCircle hides it as well as the first circle.
        host.call("showRoute", ROUTE);

        host.call("showCircle", "29.3", "122.1", "500");

        LatLng centre = new LatLng(29.3f, 122.1f);
        assertFalse(first.isVisible());
        assertFalse(host.view.routeLine.isVisible());
        assertTrue(host.view.circleOverlay.isVisible());
        assertEquals(centre, host.view.circleOverlay.getCenter());
        assertEquals(500, host.view.circleOverlay.getRadius(), 0);
        assertEquals(centre, host.map().getCameraPosition().target);
    }

    @Test
    public void showRouteDrawsTheLineAndArrowsAtItsEnds() {
        host.call("showRoute", ROUTE);

        // The line runs through the entries' positions in their given order.
        assertEquals(List.of(position(ROUTE[0]), position(ROUTE[1]), position(ROUTE[2])), host.view.routeLine.getPoints());
        List<Marker> markers = host.map().getMapScreenMarkers();
        // The map keeps markers in the order they were added and all three lie in view at the
        // start camera, so indexes 0 to 2 are the route's markers from first to last: an arrow at
        // each end and the hole between them.
        assertTrue(shows(markers.get(0), R.drawable.arrow));
        assertTrue(shows(markers.get(1), R.drawable.hole));
        assertTrue(shows(markers.get(2), R.drawable.arrow));
        // The arrows turn by the negated third field: 90 gives -90 and 270 gives -270.
        assertEquals(-90f, markers.get(0).getRotateAngle(), 0);
        assertEquals(-270f, markers.get(2).getRotateAngle(), 0);
        // The title holds the third and fourth fields; the snippet holds the sixth and seventh,
        // then the fifth after a line break.
        assertEquals("航向：90 航速：12.5", markers.get(0).getTitle());
        assertEquals("经度：121.70E 纬度：29.00N\n采集时间：08:00", markers.get(0).getSnippet());
    }

    @Test
    public void tappingARouteMarkerShowsItsInfoWindowAndSendsNothing() {
        host.call("showRoute", ROUTE);

        host.tap(position(ROUTE[0]));

        // The map opens an info window only when the marker click listener is unset or returns
        // false, and only if the marker allows one, so the view declines route-marker clicks.
        assertTrue(host.map().getMapScreenMarkers().get(0).isInfoWindowShown());
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void clearRemovesTheRouteAndTheCircle() {
        host.call("showRoute", ROUTE);
        // Copies the labels drawn by showRoute so they can be checked after clear, whatever clear
        // does to the view's own list.
        List<Text> labels = new ArrayList<>(host.view.arrowLabels);
        host.call("clear");
        // getMapScreenMarkers lists hidden markers too, so an empty list means the route's markers
        // have left the map altogether.
        assertTrue(host.map().getMapScreenMarkers().isEmpty());
        assertFalse(host.view.routeLine.isVisible());
        for (Text label : labels) {
            assertFalse(label.isVisible());
        }

        host.call("showCircle", "29.3", "122.1", "500");
        host.call("clear");
        assertFalse(host.view.circleOverlay.isVisible());
    }

    @Test
    public void disposeReleasesTheMap() {
        host.call("setPoints", POINTS);

        host.view.dispose();
        // Moving the camera after dispose shows that nothing redraws: release dropped the camera
        // listener, so the posted camera-stop callback finds none.
        zoomTo(12);

        assertTrue(host.map().getMapScreenMarkers().isEmpty());
        assertTrue(host.view.pointLabels.isEmpty());
    }

    @Test
    public void crowdedViewsDrawCirclesAtTier0AndHideLabelsAtTier2() {
        // 51 points on a grid ten to a row: i / 10 picks the row, 0.02° apart, and i % 10 the
        // column, 0.01° apart. Point 23 sits near 29.19, 121.93, and point 50 sits alone in a
        // sixth row. All of them lie in view both at the start camera and at zoom 12.
        String[] points = new String[51];
        for (int i = 0; i < points.length; i++) {
            points[i] = (29.15 + i / 10 * 0.02) + "," + (121.90 + i % 10 * 0.01) + ",0,0,true,true,L" + i + ",v" + i + ",0,true";
        }
        host.call("setPoints", points);
        for (Marker marker : host.map().getMapScreenMarkers()) {
            // Every drawn marker shows the plain circle icon instead of a state icon.
            assertTrue(shows(marker, R.drawable.circle));
        }

        zoomTo(12);
        // All 51 labels exist after the zoom, yet none of them is visible.
        assertEquals(51, host.view.pointLabels.size());
        assertTrue(visibleLabels().isEmpty());
    }

    @Test
    public void routeLabelsInViewAreThinned() {
        String[] route = new String[20];
        for (int i = 0; i < route.length; i++) {
            // Twenty entries 0.05° apart in latitude from 29.0, all at 121.9 and labelled t0 to
            // t19 by their fifth field; all lie in view at the start camera, which spans about 15°
            // of latitude.
            route[i] = (29.0 + i * 0.05) + ",121.9,0,0,t" + i + ",E,N";
        }
        host.call("showRoute", route);

        // Only four labels survive the thinning, the two ends among them.
        assertEquals(List.of("t0", "t5", "t15", "t19"), visibleTexts(host.view.arrowLabels));
    }

    @Test
    public void harmlessMistakesChangeNothing() {
        host.call("setPoints", POINTS);
        CameraPosition camera = host.map().getCameraPosition();

        host.call("updateSelectedMarker", "45", "29.1", "121.9");
        // An empty spot about 45 px left of A and 39 px above it at zoom 7.3 makes a map tap with
        // no selection to clear.
        host.tap(new LatLng(29.5, 121.5));
        // A value that no point carries leaves the camera and the points as they were.
        host.call("selectPoint", "", "", "no such point");

        assertEquals(camera, host.map().getCameraPosition());
        assertEquals(List.of(POINTS), host.view.points);
        assertEquals(6, host.map().getMapScreenMarkers().size());
        // Marker 0 keeps A's negated fourth field, 10, so the updateSelectedMarker sent with
        // nothing selected turned nothing.
        assertEquals(-10f, markerTitled("0").getRotateAngle(), 0);
        assertTrue(host.events.isEmpty());
    }

    @Test
    public void unknownMethodIsNotImplemented() {
        // zoomIn is none of the six names the plugin routes.
        assertEquals("notImplemented", host.call("zoomIn"));
    }

    void zoomTo(float zoom) {
        host.map().moveCamera(CameraUpdateFactory.zoomTo(zoom));
        // Drains the looper so the camera-stop callback, which sets label visibility, has run
        // before the caller checks.
        FlutterHost.idle();
    }

    /**
     * Parses latitude and longitude through Float, the precision the view's positions match.
     */
    static LatLng position(String entry) {
        String[] fields = entry.split(",");
        return new LatLng(Float.valueOf(fields[0]), Float.valueOf(fields[1]));
    }

    /**
     * Searches only markers inside the visible bounds, and returns null if none has the title.
     */
    Marker markerTitled(String title) {
        for (Marker marker : host.map().getMapScreenMarkers()) {
            if (title.equals(marker.getTitle())) {
                return marker;
            }
        }
        return null;
    }

    /**
     * The marker drawn with the selected icon, or null when none is on screen.
     */
    Marker highlight() {
        for (Marker marker : host.map().getMapScreenMarkers()) {
            if (shows(marker, R.drawable.selected)) {
                return marker;
            }
        }
        return null;
    }

    /**
     * Compares the marker's icon bitmap with the resource decoded afresh; Bitmap.sameAs needs
     * equal size, config and pixels.
     */
    boolean shows(Marker marker, int icon) {
        return marker.getOptions().getIcon().getBitmap().sameAs(
                BitmapFactory.decodeResource(host.view.context.getResources(), icon));
    }

    List<String> visibleLabels() {
        return visibleTexts(host.view.pointLabels);
    }

    /**
     * Keeps the labels' order and drops the hidden ones.
     */
    static List<String> visibleTexts(List<Text> labels) {
        List<String> shown = new ArrayList<>();
        for (Text label : labels) {
            if (label.isVisible()) {
                shown.add(label.getText());
            }
        }
        return shown;
    }
}
