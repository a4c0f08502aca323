/*
 * Serves as both the messenger and the view registry handed to the plugin, so the plugin's
 * registrations land in two maps. The constructor then reads those maps to build the view and to
 * listen on its event channel. After that, call and tap drive the view the way a channel call and
 * a finger would. Both end by draining the main looper, so camera-stop callbacks posted by the
 * view's map have run before the caller checks anything.
 */
package app.map;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewFactory;
import io.flutter.plugin.platform.PlatformViewRegistry;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Plays Flutter's part for the tests and the example: attaches the plugin, makes view 0 through the
 * registered factory, lays it out at 1080x1920, listens on its event channel and sends it calls.
 */
class FlutterHost implements BinaryMessenger, PlatformViewRegistry {
    /**
     * Maps each channel name to the handler object registered on it; call and the constructor cast
     * entries back to the method-call or stream handler they expect.
     */
    final Map<String, Object> handlers = new HashMap<>();
    final Map<String, PlatformViewFactory> factories = new HashMap<>();
    /**
     * Every value the view has sent on its event channel, in order, because the constructor
     * listens with events::add and never cancels.
     */
    final List<Object> events = new ArrayList<>();
    final TrackMapView view;

    FlutterHost() {
        Context context = RuntimeEnvironment.getApplication();
        new TrackMapPlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(context, this, this));
        // Builds view 0, with no creation arguments, through the factory the plugin just
        // registered, so its channels are app.map/track_map_0 and app.map/track_map_events_0, the
        // names call and the listener look up.
        view = (TrackMapView) factories.get("app.map/track_map").create(context, 0, null);
        View mapView = view.getView();
        // An exact 1080x1920 layout gives the view a real size; the map's projection and visible
        // bounds are computed from its width and height and would shrink to a single point at 0x0.
        mapView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        mapView.layout(0, 0, 1080, 1920);
        ((EventChannel.StreamHandler) handlers.get("app.map/track_map_events_0")).onListen(null, events::add);
        // Runs whatever creation and listening posted to the main looper before any caller looks
        // at the view.
        idle();
    }

    @Override
    public void setMessageHandler(String channel, Object handler) {
        handlers.put(channel, handler);
    }

    @Override
    public boolean registerViewFactory(String viewTypeId, PlatformViewFactory factory) {
        // True only on a view type's first registration; a repeat replaces the factory and returns
        // false.
        return factories.put(viewTypeId, factory) == null;
    }

    /** Sends a method call on the view's channel, lets the main looper run and returns the answer. */
    String call(String method, String... arguments) {
        // A one-element array lets the anonymous Result write the answer, which stays null if the
        // handler answers neither way. Arguments go as a mutable ArrayList, so a call with none
        // reaches the view as an empty list, not null.
        String[] answer = {null};
        ((MethodChannel.MethodCallHandler) handlers.get("app.map/track_map_0")).onMethodCall(
                new MethodCall(method, new ArrayList<>(Arrays.asList(arguments))), new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        answer[0] = "success";
                    }

                    @Override
                    public void notImplemented() {
                        answer[0] = "notImplemented";
                    }
                });
        // Drained after the handler returns, so camera-stop callbacks posted by the call have run
        // before the answer is handed back.
        idle();
        return answer[0];
    }

    /** Taps the view where the position shows, as a touch going down and up. */
    void tap(LatLng position) {
        // The pixel under the current camera, so the tap lands where the position is drawn now,
        // after any earlier camera move.
        Point at = map().getProjection().toScreenLocation(position);
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and spot; the map view acts only on the up event, so the pair
        // makes a single tap with no drag.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            view.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, at.x, at.y, 0));
        }
        idle();
    }

    AMap map() {
        return view.mapView.getMap();
    }

    static void idle() {
        // Runs every task queued on the main looper, including the map's posted camera-stop
        // callbacks, so their effects are in place when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
