/*
 * Displays tracked points, one selected point, and either a route or a circle in an AMap
 * TextureMapView that Flutter embeds as a platform view. Points arrive through setPoints as
 * comma-separated strings. At each camera stop the finish handler sweeps markers and labels by
 * zoom tier (0 at or below zoom 11.0, 1 up to 11.2, 2 above), and refreshMarkers then draws icons
 * only for points inside the visible region. A marker tap or a selectPoint call records the
 * point's list index in selectedIndex and keeps selectionMarker, selectedMarker and selectedLabel
 * in step; a tap also sends the point's field 7 to the event sink. Route markers and labels live
 * in their own lists, which clearRoute empties, and updateLabelVisibility thins the route labels
 * after every camera stop.
 */
package app.map;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.maps.model.Text;
import com.amap.api.maps.model.TextOptions;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.ArrayList;
import java.util.List;

public class TrackMapView implements PlatformView, MapActions, MapDataHandler {
    /**
     * Returned by getView; the constructor starts its lifecycle with onCreate and dispose ends it
     * with onDestroy.
     */
    public final TextureMapView mapView;
    public final Context context;

    /**
     * The marker-tap handler calls success on this without a null check, so it must be assigned
     * before the first point marker is tapped.
     */
    EventChannel.EventSink eventSink;
    /**
     * Raw point strings split on commas. Fields 0 and 1 give latitude and longitude, 3 the icon
     * rotation, 4, 5 and 8 the icon choice, 6 the label text and 7 the value sent on a tap; field
     * 9 equal to "false" keeps the point undrawn. Marker titles hold an index into this list.
     */
    List points = new ArrayList();
    /**
     * Highlight drawn at zIndex -1, beneath the point marker at zIndex 1000. refreshMarkers also
     * adds it to markers, so the sweeps remove it like any other marker.
     */
    Marker selectionMarker;
    /**
     * Point marker of the current selection. Every sweep skips it, so it survives camera stops
     * even when it is off screen.
     */
    Marker selectedMarker;
    /**
     * Label of the current selection; the label sweeps skip it in the same way.
     */
    Text selectedLabel;
    Circle circleOverlay;
    MultiPointOverlay multiPointOverlay;
    Polyline routeLine;
    /**
     * Index into points of the selected point, or -1 for none. refreshMarkers compares it with its
     * loop index to redraw the highlight and label after a sweep.
     */
    Integer selectedIndex = -1;
    /**
     * setPoints also sets -1. That value differs from every tier, so the next camera stop always
     * runs a tier-change sweep.
     */
    int zoomTier = 0; //0低，1中，2高

    /**
     * Point markers, sometimes joined by selectionMarker. Their positions are also used to avoid
     * drawing a second marker at a spot that already has one.
     */
    List<Marker> markers = new ArrayList<Marker>();
    List<Marker> arrowMarkers = new ArrayList<Marker>();
    /**
     * Labels of route points, kept apart from pointLabels so that clearRoute and
     * updateLabelVisibility touch only the route.
     */
    List<Text> arrowLabels = new ArrayList<>();
    /**
     * Labels of point markers. In tier 2, refreshMarkers adds one label for each marker it adds,
     * in the same loop.
     */
    List<Text> pointLabels = new ArrayList<>();

    boolean skipNextMapClick = false;//为true时忽略下一次地图点击

    TrackMapView(Context context, int id, Object creationParams) {
        this.context = context;

        AMapOptions aMapOptions = new AMapOptions();
        // With rotation and tilt off, the visible region stays a north-up box, and the latitude
        // arithmetic in the marker-tap handler works on such a box.
        aMapOptions.rotateGesturesEnabled(false);
        aMapOptions.tiltGesturesEnabled(false);
        aMapOptions.zoomControlsEnabled(false);
        aMapOptions.scaleControlsEnabled(true);

        CameraPosition cp = CameraPosition.builder().target(new LatLng(29.208636, 121.947821)).zoom(7.3f).build();
        aMapOptions.camera(cp);
        mapView = new TextureMapView(this.context, aMapOptions);
        // TextureMapView needs onCreate before its map is used; null passes no saved state.
        mapView.onCreate(null);

        mapView.getMap().setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                //用于地图界面移动时，不需更新标注覆盖物
                if(ignoreCameraChange){
                    return;
                }
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //更新轨迹标注文字的显隐
                updateLabelVisibility();

                //地图移动后更新标注覆盖物，取消之前创建的标注（避免过多的覆盖物）
                if(ignoreCameraChange){
                    ignoreCameraChange = false;
                    return;
                }

                // Covers tiers 1 and 2 and the -1 set by setPoints.
                if(zoomTier != 0){
                    if(multiPointOverlay != null){
                        multiPointOverlay.remove();
                        multiPointOverlay.destroy();
                    }
                    // Only above 100 markers does a higher tier sweep on every stop. At 100 or
                    // fewer, existing markers stay, and refreshMarkers just drops those off screen
                    // and adds the ones that are missing.
                    if(markers.size() > 100){
                        // Walks backwards so removing an entry does not shift the indexes still to
                        // be visited.
                        for (int i=markers.size() - 1; i >= 0; i--) {
                            if (markers.get(i).equals(selectedMarker)){
                                continue;
                            }
                            markers.get(i).remove();
                            markers.get(i).destroy();
                            markers.remove(markers.get(i));
                        }
                        for (int i=pointLabels.size() - 1; i >= 0; i--) {
                            if (pointLabels.get(i).equals(selectedLabel)){
                                continue;
                            }
                            pointLabels.get(i).remove();
                            pointLabels.get(i).destroy();
                            pointLabels.remove(pointLabels.get(i));
                        }
                    }
                }else{
                    // Tier 0 sweeps on every stop. refreshMarkers picks each icon from the
                    // visible-point count at draw time (circles above 30), so rebuilding gives
                    // every marker the icon that fits the current count.
                    for (int i=markers.size() - 1; i >= 0; i--) {
                        if (markers.get(i).equals(selectedMarker)){
                            continue;
                        }
                        markers.get(i).remove();
                        markers.get(i).destroy();
                        markers.remove(markers.get(i));
                    }
                    for (int i=pointLabels.size() - 1; i >= 0; i--) {
                        if (pointLabels.get(i).equals(selectedLabel)){
                            continue;
                        }
                        pointLabels.get(i).remove();
                        pointLabels.get(i).destroy();
                        pointLabels.remove(pointLabels.get(i));
                    }
                }

                // Examples: zoom 11.3 gives tier 2; zoom 11.1 and zoom 11.2 give tier 1; zoom 11.0
                // and below give tier 0.
                if(cameraPosition.zoom > 11.2 ){
                    // A tier change sweeps all but the selection, because tiers 1 and 2 attach
                    // labels differently and old labels would otherwise linger.
                    if(zoomTier != 2){
                        for (int i=markers.size() - 1; i >= 0; i--) {
                            if (markers.get(i).equals(selectedMarker)){
                                continue;
                            }
                            markers.get(i).remove();
                            markers.get(i).destroy();
                            markers.remove(markers.get(i));
                        }
                        for (int i=pointLabels.size() - 1; i >= 0; i--) {
                            if (pointLabels.get(i).equals(selectedLabel)){
                                continue;
                            }
                            pointLabels.get(i).remove();
                            pointLabels.get(i).destroy();
                            pointLabels.remove(pointLabels.get(i));
                        }
                        zoomTier = 2;
                    }
                    refreshMarkers();
                }else if(cameraPosition.zoom > 11.0){
                    if(zoomTier != 1){
                        for (int i=markers.size() - 1; i >= 0; i--) {
                            if (markers.get(i).equals(selectedMarker)){
                                continue;
                            }
                            markers.get(i).remove();
                            markers.get(i).destroy();
                            markers.remove(markers.get(i));
                        }
                        for (int i=pointLabels.size() - 1; i >= 0; i--) {
                            if (pointLabels.get(i).equals(selectedLabel)){
                                continue;
                            }
                            pointLabels.get(i).remove();
                            pointLabels.get(i).destroy();
                            pointLabels.remove(pointLabels.get(i));
                        }
                        zoomTier = 1;
                    }
                    refreshMarkers();
                }else{
                    // Dropping to tier 0 does no sweep of its own. Markers and labels from a
                    // higher tier stay unless the over-100 sweep above removed them; the full
                    // tier-0 sweep runs at the next camera stop.
                    if(zoomTier != 0){
                        zoomTier = 0;
                    }
                }

                // The tier-0 refresh happens here, after the tier has been settled.
                if(zoomTier == 0){
                    refreshMarkers();
                }
            }
        });

        mapView.getMap().setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //跳过下一次地图移动结束时的标注刷新
                ignoreCameraChange = true;

                // A marker with alpha exactly 0.9 gets the default handling.
                if(marker.getAlpha() == 0.9f){
                    return false;
                }

                // Only point markers are handled here. Route markers from showRoute live in
                // arrowMarkers, so they return false and keep their title and snippet info window.
                // The selection highlight returns false too, as it has no point index for a title.
                int selectedIndexNew = markers.indexOf(marker);
                if(selectedIndexNew == -1 || marker.equals(selectionMarker)){
                    return false;
                }

                // The old highlight is taken off the map and out of markers before a new one is
                // drawn.
                if(selectionMarker != null){
                    selectionMarker.remove();
                    selectionMarker.destroy();
                    markers.remove(selectionMarker);
                }
                if(selectedMarker != null){
                    selectedMarker = null;
                }
                // Only the reference to the previous label is dropped; the label itself stays in
                // pointLabels.
                if(selectedLabel != null){
                    // As on a map tap, outside tier 2, where every point has a label.
                    if(zoomTier != 2){
                        selectedLabel.setVisible(false);
                    }
                    selectedLabel = null;
                }

                // The title is the points index that refreshMarkers or selectPoint wrote when the
                // marker was built.
                selectedIndex = Integer.valueOf(marker.getTitle());
                String[] options = ((String)points.get(Integer.valueOf(marker.getTitle()))).split(",");
                // Field 7 of the tapped point goes to Flutter.
                eventSink.success(options[7]);

                MarkerOptions markerOptions = new MarkerOptions();
                LatLng latlng = marker.getPosition();

                markerOptions.position(latlng);
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.selected)));
                markerOptions.setFlat(true);
                markerOptions.anchor(0.5f,0.5f);
                // Placed below the point marker so the tapped icon stays on top.
                markerOptions.zIndex(-1);
                selectionMarker = mapView.getMap().addMarker(markerOptions);
                selectedMarker = marker;

                // Tier 1 only labels the selected point, so the label is created here, offset
                // 0.00002 degrees north and east of the point.
                if(zoomTier == 1){
                    latlng = new LatLng(Float.valueOf(options[0])+0.00002, Float.valueOf(options[1])+0.00002);

                    TextOptions textOptions = new TextOptions()
                            .position(latlng)
                            .text(options[6])
                            .fontColor(Color.WHITE)
                            .backgroundColor(Color.argb(100,0,0,0))
                            .fontSize(30)
                            .align(1,32)
                            .zIndex(1.f)
                            .typeface(Typeface.DEFAULT);
                    textOptions.visible(true);

                    Text text = mapView.getMap().addText(textOptions);
                    selectedLabel = text;

                    pointLabels.add(text);
                }else{
                    // Other tiers reuse the label at the marker's index in pointLabels. Any
                    // exception, such as tier 0 having no labels, is swallowed and leaves
                    // selectedLabel null.
                    try {
                        selectedLabel = pointLabels.get(markers.indexOf(marker));
                        selectedLabel.setVisible(true);
                    }catch (Exception e){
                    }
                }

                //地图中心移至标注上方三分之一可视高度处
                LatLngBounds bounds = mapView.getMap().getProjection().getVisibleRegion().latLngBounds;
                LatLng ne = bounds.northeast;
                LatLng sw = bounds.southwest;

                // Southern minus northern latitude, so negative. Example: with the north edge at
                // 30.15 and the south edge at 29.85 this is -0.3, and the new centre lies 0.1
                // degrees north of the marker.
                double lalen = sw.latitude - ne.latitude;
                latlng = new LatLng(marker.getPosition().latitude - lalen/3 , marker.getPosition().longitude);

                // This move fires a camera stop, which ignoreCameraChange turns into a label
                // update only.
                mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(latlng));

                // Returning true consumes the tap, so the map does not apply its own marker
                // handling.
                return true;
            }
        });
        mapView.getMap().setOnMultiPointClickListener(new AMap.OnMultiPointClickListener() {
            @Override
            public boolean onPointClick(MultiPointItem multiPointItem) {
                // Multi-point taps get the default handling.
                return false;
            }
        });
        mapView.getMap().setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // The flag is consumed, so only one map tap is ignored per setting.
                if (skipNextMapClick) {
                    skipNextMapClick = false;
                    return;
                }

                if(selectionMarker!=null){
                    selectionMarker.remove();
                    selectionMarker.destroy();
                }
                if(selectedMarker!=null){
                    // Only in tier 0 is the point marker itself taken off the map; in other tiers
                    // it stays as an ordinary point marker and only the reference is dropped.
                    if(zoomTier == 0){
                        selectedMarker.remove();
                        selectedMarker.destroy();
                    }
                    selectedMarker = null;
                }
                selectedIndex = -1;

                // In tier 2 the label stays as drawn and only the reference is dropped; in other
                // tiers the label is hidden.
                if (zoomTier == 2) {
                    if(selectedLabel == null){
                        return;
                    }
                    if(zoomTier == 0){
                        selectedLabel.remove();
                        selectedLabel.destroy();
                    }
                } else {
                    if(selectedLabel == null){
                        return;
                    }
                    selectedLabel.setVisible(false);
                }

                selectedLabel = null;
            }
        });
    }

    boolean ignoreCameraChange = false;

    /**
     * Syncs markers with the visible region and the current tier in three passes. The first counts
     * drawable points inside the bounds; the second drops off-screen markers and labels and sets
     * the visibility of on-screen labels from that count; the third adds markers, and labels by
     * tier, for on-screen points that lack one.
     */
    void refreshMarkers() {
        int pointsInScreenCount = 0;
        for (int i = 0; i < points.size(); i++) {
            String[] options = ((String)points.get(i)).split(",");
            LatLng latlng = new LatLng(Float.valueOf(options[0]), Float.valueOf(options[1]));

            // Points whose field 9 is "false" do not count toward the thresholds of 30 and 50.
            if (!options[9].equals("false")) {
                boolean isInScreen = mapView.getMap().getProjection().getVisibleRegion().latLngBounds.contains(latlng);
                if (isInScreen) {
                    ++pointsInScreenCount;
                }
            }
        }

        //移除屏幕外的点
        for (int i=markers.size() - 1; i >= 0; i--) {
            if (!mapView.getMap().getProjection().getVisibleRegion().latLngBounds.contains(markers.get(i).getPosition())){
                markers.get(i).remove();
                markers.get(i).destroy();
                markers.remove(markers.get(i));
            }
        }
        // Labels are removed by their own position, which sits 0.00002 degrees off the point, not
        // by their marker's position.
        for (int i=pointLabels.size() - 1; i >= 0; i--) {
            if (!mapView.getMap().getProjection().getVisibleRegion().latLngBounds.contains(pointLabels.get(i).getPosition())){
                pointLabels.get(i).remove();
                pointLabels.get(i).destroy();
                pointLabels.remove(pointLabels.get(i));
            } else {
                // Above 50 visible points, every label but the selected one is hidden. Example:
                // with 60 points on screen in tier 2, only the selected point's label shows.
                if (pointsInScreenCount > 50 && !pointLabels.get(i).equals(selectedLabel)) {
                    pointLabels.get(i).setVisible(false);
                } else {
                    pointLabels.get(i).setVisible(true);
                }
            }
        }

        for (int i = 0; i < points.size(); i++) {
            String[] options = ((String)points.get(i)).split(",");
            LatLng latlng = new LatLng(Float.valueOf(options[0]), Float.valueOf(options[1]));
            // Points outside the bounds are neither drawn nor checked.
            if (!mapView.getMap().getProjection().getVisibleRegion().latLngBounds.contains(latlng)){
                continue;
            }

            //如果该位置已有标注则跳过当前点
            boolean isAddedYet = false;
            // LatLng is built from the same Float conversion of the same strings every time, so
            // exact equality finds a marker drawn for the same point earlier. The highlight,
            // placed at the same spot, counts too.
            for (Marker m:markers) {
                if (m.getPosition().equals(latlng)){
                    isAddedYet = true;
                    break;
                }
            }
            if(isAddedYet || options[9].equals("false")){
                continue;
            }

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latlng);

            String state = options[5];
            String alert = options[4];
            int iconId;
            // Example: field 5 "true", field 4 "false" and field 8 0.8 go online, online_spd,
            // onlinealert, then onlinealert_spd. An alert icon needs field 4 equal to "false".
            if (state.equals("true")) {
                iconId = R.drawable.online;
                if (Float.valueOf(options[8]) > 0.5) {
                    iconId = R.drawable.online_spd;
                }

                if (alert.equals("false")) {
                    iconId = R.drawable.onlinealert;
                    if (Float.valueOf(options[8]) > 0.5) {
                        iconId = R.drawable.onlinealert_spd;
                    }
                }
            } else {
                iconId = R.drawable.offline;
                if (Float.valueOf(options[8]) > 0.5) {
                    iconId = R.drawable.offline_spd;
                }
            }

            // In tier 0 with more than 30 visible points, every new marker is drawn as
            // R.drawable.circle instead.
            if (zoomTier == 0 && pointsInScreenCount > 30) {
                iconId = R.drawable.circle;
            }

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), iconId)));
            markerOptions.setFlat(true);
            // The icon is turned clockwise by the degrees in field 3, hence the minus sign for
            // AMap's angle.
            markerOptions.rotateAngle(- Float.valueOf(options[3]));
            markerOptions.visible(true);
            markerOptions.infoWindowEnable(false);
            markerOptions.anchor(0.5f,0.5f);
            markerOptions.zIndex(1000);
            // The tap handler reads this title back as the points index.
            markerOptions.title(String.valueOf(i));

            Marker marker = mapView.getMap().addMarker(markerOptions);
            markers.add(marker);

            // In tier 1 only the selected point gets a label, and it replaces any earlier
            // selectedLabel.
            if(zoomTier == 1){
                if(selectedIndex == i){
                    LatLng labelLatLng = new LatLng(Float.valueOf(options[0])+0.00002, Float.valueOf(options[1])+0.00002);
                    TextOptions textOptions = new TextOptions()
                            .position(labelLatLng)
                            .text(options[6])
                            .fontColor(Color.WHITE)
                            .backgroundColor(Color.argb(100,0,0,0))
                            .fontSize(30)
                            .align(1,32)
                            .zIndex(1.f)
                            .typeface(Typeface.DEFAULT);
                    textOptions.visible(true);

                    Text text = mapView.getMap().addText(textOptions);
                    pointLabels.add(text);

                    if(selectedIndex == i){
                        if(selectedLabel!=null){
                            selectedLabel.remove();
                            selectedLabel.destroy();
                        }
                        selectedLabel = text;
                        selectedMarker = marker;
                    }
                }
            }

            // In tier 2 every newly added marker gets a label.
            if (zoomTier == 2) {
                LatLng labelLatLng = new LatLng(Float.valueOf(options[0])+0.00002, Float.valueOf(options[1])+0.00002);
                TextOptions textOptions = new TextOptions()
                        .position(labelLatLng)
                        .text(options[6])
                        .fontColor(Color.WHITE)
                        .backgroundColor(Color.argb(100,0,0,0))
                        .fontSize(30)
                        .align(1,32)
                        .zIndex(1.f)
                        .typeface(Typeface.DEFAULT);
                if (pointsInScreenCount > 50) {
                    textOptions.visible(false);
                } else {
                    textOptions.visible(true);
                }
                // The selected label shows even when the count would hide it.
                if (selectedIndex == i) {
                    textOptions.visible(true);
                }

                Text text = mapView.getMap().addText(textOptions);
                pointLabels.add(text);

                if(selectedIndex == i){
                    if (selectedLabel != null) {
                        selectedLabel.remove();
                        selectedLabel.destroy();
                    }
                    selectedLabel = text;
                    selectedMarker = marker;
                }
            }

            // The highlight is rebuilt under the selected point and added to markers, so the
            // position check sees it and the tap handler can tell it apart.
            if(selectedIndex == i){
                if(selectionMarker != null){
                    selectionMarker.remove();
                    selectionMarker.destroy();
                }

                MarkerOptions markerOptions2 = new MarkerOptions();
                markerOptions2.position(latlng);
                markerOptions2.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.selected)));
                markerOptions2.setFlat(true);
                markerOptions2.anchor(0.5f,0.5f);
                markerOptions2.zIndex(-1);
                selectionMarker = mapView.getMap().addMarker(markerOptions2);
                markers.add(selectionMarker);
            }

        }
    }

    /**
     * Replaces the point set and forces a full rebuild through the camera-stop handler rather than
     * drawing anything here.
     */
    public void setPoints(List list) {
        if(multiPointOverlay != null){
            multiPointOverlay.remove();
            multiPointOverlay.destroy();
        }
        // Tier 0 keeps the selected marker and label on the map and in the lists, as the camera-stop
        // sweep does, so updateSelectedMarker still moves a drawn marker.
        Marker keptMarker = zoomTier == 0 && markers.contains(selectedMarker) ? selectedMarker : null;
        Text keptLabel = zoomTier == 0 && pointLabels.contains(selectedLabel) ? selectedLabel : null;
        for (Marker m:markers) {
            if(m.equals(keptMarker)){
                continue;
            }
            m.remove();
            m.destroy();
        }
        for (Text t:pointLabels) {
            if(t.equals(keptLabel)){
                continue;
            }
            t.remove();
            t.destroy();
        }
        // Lists are cleared after both loops, because removing entries while iterating with
        // for-each would throw.
        markers.clear();
        pointLabels.clear();
        if(keptMarker != null){
            markers.add(keptMarker);
        }
        if(keptLabel != null){
            pointLabels.add(keptLabel);
        }

        // Stored by reference; selectPoint later rewrites entries of this same list with set.
        this.points = list;
        // Forces the next camera stop to treat the tier as changed, so it sweeps and then
        // refreshes.
        zoomTier = -1;

        // Nudges the zoom by 0.01 so that a camera stop occurs: down when above zoom 19, up
        // otherwise. If ignoreCameraChange is still set from a tap, that stop skips the rebuild.
        if(mapView.getMap().getCameraPosition().zoom > 19){
            mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(mapView.getMap().getCameraPosition().zoom - 0.01f));
        }else{
            mapView.getMap().moveCamera(CameraUpdateFactory.zoomTo(mapView.getMap().getCameraPosition().zoom + 0.01f));
        }
    }

    /**
     * Clears only the route and the circle; point markers stay.
     */
    public void clear() {
        this.clearRoute();
    }

    /**
     * Removes the circle, the route line, and every route marker and route label. The circle and
     * line references are kept, not nulled.
     */
    void clearRoute(){
        if (circleOverlay != null) circleOverlay.remove();
        if (routeLine != null) routeLine.remove();
        for (int i = 0; i < arrowMarkers.size(); i++) {
            Marker m = arrowMarkers.get(i);
            m.remove();
            m.destroy();
        }
        arrowMarkers.clear();
        for (int i = 0; i < arrowLabels.size(); i++) {
            Text t = arrowLabels.get(i);
            t.remove();
            t.destroy();
        }
        arrowLabels.clear();
    }

    /**
     * Expects latitude, longitude and radius at indexes 0 to 2, each turned into a number through
     * its string form. clearRoute runs first, so a circle and a route never show together.
     */
    public void showCircle(List list) {
        clearRoute();

        LatLng latlng = new LatLng(Float.valueOf(String.valueOf(list.get(0))), Float.valueOf(String.valueOf(list.get(1))));
        circleOverlay = mapView.getMap().addCircle(new CircleOptions()
                .center(latlng)
                .radius(Double.valueOf(String.valueOf(list.get(2))))
                .fillColor(Color.argb(200, 183, 166, 206))
                .strokeColor(Color.argb(200, 183, 166, 206)));

        mapView.getMap().moveCamera(CameraUpdateFactory.newLatLng(latlng));
    }

    /**
     * Draws one marker and one hidden label for each route string, joins the points with a
     * textured polyline, then sets label visibility for the current view.
     */
    public void showRoute(List list) {
        clearRoute();

        List<LatLng> polylinePoints = new ArrayList<LatLng>();

        for (int i = 0; i < list.size(); i++) {
            // Route strings use their own layout: 0 and 1 are the position, 2 the icon rotation, 3
            // a second value for the title, 4 the label and time text, and 5 and 6 the coordinates
            // shown in the snippet.
            String[] options = ((String)list.get(i)).split(",");

            LatLng latlng = new LatLng(Float.valueOf(options[0]), Float.valueOf(options[1]));
            polylinePoints.add(latlng);

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latlng);

            // Only the first and last route points get the arrow icon turned by field 2; the rest
            // use R.drawable.hole. A one-point route gets the arrow.
            if (i == 0 || i == list.size()-1) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow)));
                markerOptions.rotateAngle(- Float.valueOf(options[2]));
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.hole)));
            }

            String title = "";
            String snippet = "";

            // The title shows fields 2 and 3; the snippet puts fields 5 and 6 on its first line
            // and field 4 on its second.
            title = String.format("航向：%s 航速：%s", options[2], options[3]);
            snippet += String.format("经度：%s 纬度：%s", options[5], options[6]);
            snippet += '\n';
            snippet += String.format("采集时间：%s", options[4]);

            markerOptions.title(title).snippet(snippet);

            markerOptions.anchor(0.5f, 0.5f);
            markerOptions.setFlat(true);
            markerOptions.visible(true);
            // These markers are not in markers, so the tap handler returns false for them and the
            // info window opens.
            markerOptions.infoWindowEnable(true);
            markerOptions.autoOverturnInfoWindow(true);

            Marker marker = mapView.getMap().addMarker(markerOptions);
            arrowMarkers.add(marker);

            // Offset 0.00002 degrees north and east, matching the point labels.
            latlng = new LatLng(Float.valueOf(options[0])+0.00002, Float.valueOf(options[1])+0.00002);

            TextOptions textOptions = new TextOptions()
                    .position(latlng)
                    .text(options[4])
                    .fontColor(Color.WHITE)
                    .backgroundColor(Color.argb(100,0,0,0))
                    .fontSize(30)
                    .align(1,32)
                    .zIndex(1.f)
                    .typeface(Typeface.DEFAULT);
            textOptions.visible(false);//初始隐藏，显隐由updateLabelVisibility控制

            Text text = mapView.getMap().addText(textOptions);
            arrowLabels.add(text);
        }

        // construct polyline
        routeLine = mapView.getMap().addPolyline(new PolylineOptions()
                .setCustomTexture(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.arrowt)))
                .setUseTexture(true)
                .addAll(polylinePoints)
                .width(10.f)
                .color(Color.argb(255, 67, 77, 97)));

        // Without this call every route label would stay hidden until the first camera stop.
        updateLabelVisibility();
    }

    /**
     * Thins route labels inside the bounds by their count, in route order. Above 50 it shows the
     * first and last; above 25 it adds the middle one; above 10 it adds the quarter points;
     * otherwise it shows all. Labels outside the bounds keep their last visibility.
     */
    void updateLabelVisibility(){
        List<Text> arrowLabelsInScreen = new ArrayList<>();
        for (int i = 0; i < arrowLabels.size(); i++) {
            Text t = arrowLabels.get(i);
            if(mapView.getMap().getProjection().getVisibleRegion().latLngBounds.contains(t.getPosition())){
                arrowLabelsInScreen.add(t);
            }
        }
        if(arrowLabelsInScreen.size() > 50){
            for (int i = 0; i < arrowLabelsInScreen.size(); i++) {
                Text t = arrowLabelsInScreen.get(i);
                if(i == 0 || i == (arrowLabelsInScreen.size() - 1)){
                    t.setVisible(true);
                }else{
                    t.setVisible(false);
                }
            }
        }else if(arrowLabelsInScreen.size() > 25){
            // Example: 30 labels on screen show indexes 0, 29 and 15.
            for (int i = 0; i < arrowLabelsInScreen.size(); i++) {
                Text t = arrowLabelsInScreen.get(i);
                if(i == 0 || i == (arrowLabelsInScreen.size() - 1) || i == (arrowLabelsInScreen.size() / 2)){
                    t.setVisible(true);
                }else{
                    t.setVisible(false);
                }
            }
        }else if(arrowLabelsInScreen.size() > 10) {
            // Integer division rounds each quarter down. Example: 20 labels show indexes 0, 19, 5
            // and 15; 13 labels show 0, 12, 3 and 9 (13/4 = 3, times 3).
            for (int i = 0; i < arrowLabelsInScreen.size(); i++) {
                Text t = arrowLabelsInScreen.get(i);
                if (i == 0 || i == (arrowLabelsInScreen.size() - 1)
                        || i == (arrowLabelsInScreen.size() / 4)
                        || i == (arrowLabelsInScreen.size() / 4 * 3)) {
                    t.setVisible(true);
                } else {
                    t.setVisible(false);
                }
            }
        }else{
            for (Text t:arrowLabelsInScreen) {
                t.setVisible(true);
            }
        }
    }

    /**
     * Finds the first point whose field 7 equals list index 2 as text, forces its field 9 to
     * "true", selects it, and centres on it at zoom 18. It stops after the first match; with no
     * match nothing changes.
     */
    public void selectPoint(List list) {
        for (int i = 0; i < points.size(); i++) {
            String[] options = ((String)points.get(i)).split(",");

            if(!options[7].equals(String.valueOf(list.get(2)))){
                continue;
            }

            String optionsEx = "";
            // Field 9 is replaced by "true" so refreshMarkers will draw the point. The text "true"
            // gets no trailing comma, so for a ten-field string the result ends in ",true".
            for (int j = 0; j < options.length; j++) {
                if (j == 9) {
                    optionsEx += "true";
                } else {
                    optionsEx += options[j] + ",";
                }
            }
            points.set(i, optionsEx);

            if(selectionMarker != null){
                selectionMarker.remove();
                selectionMarker.destroy();
            }

            // Only the references are dropped; the old label and point marker stay on the map.
            if(selectedLabel != null){
                selectedLabel = null;
            }

            if(selectedMarker != null){
                selectedMarker = null;
            }

            selectedIndex = i;
            LatLng latlng = new LatLng(Float.valueOf(options[0]),Float.valueOf(options[1]));

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latlng);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.selected)));
            markerOptions.setFlat(true);
            markerOptions.anchor(0.5f,0.5f);
            markerOptions.zIndex(-1);
            selectionMarker = mapView.getMap().addMarker(markerOptions);
            // Briefly points at the highlight; it is replaced by the point marker below.
            selectedMarker = selectionMarker;

            // Zoom 18 is above 11.2, so the camera stop this causes settles on tier 2.
            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, 18));

            markerOptions = new MarkerOptions();
            markerOptions.position(latlng);

            String state = options[5];
            String alert = options[4];
            int iconId;
            if (state.equals("true")) {
                iconId = R.drawable.online;
                if (Float.valueOf(options[8]) > 0.5) {
                    iconId = R.drawable.online_spd;
                }

                if (alert.equals("false")) {
                    iconId = R.drawable.onlinealert;
                    if (Float.valueOf(options[8]) > 0.5) {
                        iconId = R.drawable.onlinealert_spd;
                    }
                }
            } else {
                iconId = R.drawable.offline;
                if (Float.valueOf(options[8]) > 0.5) {
                    iconId = R.drawable.offline_spd;
                }
            }

            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(context.getResources(), iconId)));
            markerOptions.setFlat(true);
            markerOptions.rotateAngle(- Float.valueOf(options[3]));
            markerOptions.visible(true);
            markerOptions.infoWindowEnable(false);
            markerOptions.anchor(0.5f,0.5f);
            markerOptions.zIndex(1000);
            markerOptions.title(String.valueOf(i));

            Marker marker = mapView.getMap().addMarker(markerOptions);
            markers.add(marker);
            // The point marker is drawn here at once, not left for the camera stop.
            selectedMarker = marker;

            // After setPoints, the pending rebuild at the next camera stop draws the label, so
            // none is added here.
            if(zoomTier == -1){
                break;
            }

            // The label is offset 0.00002 degrees like every other point label and always shows.
            latlng = new LatLng(Float.valueOf(options[0])+0.00002, Float.valueOf(options[1])+0.00002);
            TextOptions textOptions = new TextOptions()
                    .position(latlng)
                    .text(options[6])
                    .fontColor(Color.WHITE)
                    .backgroundColor(Color.argb(100,0,0,0))
                    .fontSize(30)
                    .align(1,32)
                    .zIndex(1.f)
                    .typeface(Typeface.DEFAULT);
            textOptions.visible(true);

            Text text = mapView.getMap().addText(textOptions);
            pointLabels.add(text);

            if(selectedIndex == i){
                selectedLabel = text;
                selectedMarker = marker;
            }

            break;
        }
    }

    /**
     * Expects three strings: rotation in degrees, latitude and longitude. Only selectedMarker is
     * turned and moved; the highlight and the label stay where they were drawn, and with no
     * selection the call does nothing.
     */
    public void updateSelectedMarker(List data) {
        if(selectedMarker != null){
            selectedMarker.setRotateAngle(- Float.valueOf((String) data.get(0)));
            selectedMarker.setPosition(new LatLng(Float.valueOf((String) data.get(1)),Float.valueOf((String) data.get(2))));
        }
    }

    @Override
    public View getView() {
        return mapView;
    }

    @Override
    public void dispose() {
        // Ends the map view's lifecycle when Flutter disposes the platform view; overlays are not
        // removed one by one.
        mapView.onDestroy();
    }
}
