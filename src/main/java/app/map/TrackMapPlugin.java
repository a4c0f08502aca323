/*
 * Each view Flutter asks for is built from the context, id and creation arguments, and acts as
 * both its own data handler and its own action target. Its method channel routes calls by name to
 * one of six view methods, passing the call's argument list. A known name is answered with a
 * success that carries no value; any other name gets notImplemented. Its event channel lends the
 * view Flutter's sink on onListen and sets it back to null on onCancel.
 */
package app.map;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.List;

/**
 * Registers the track map view with Flutter and joins each view to its method and event channels.
 */
public class TrackMapPlugin implements FlutterPlugin {
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        BinaryMessenger messenger = binding.getBinaryMessenger();
        // One factory serves every view, and the id Flutter passes keeps each view's channel names
        // apart: view 3 uses app.map/track_map_3 and app.map/track_map_events_3.
        binding.getPlatformViewRegistry().registerViewFactory("app.map/track_map", new PlatformViewFactory(StandardMessageCodec.INSTANCE) {
            @Override
            public PlatformView create(Context context, int id, Object args) {
                TrackMapView view = new TrackMapView(context, id, args);
                MapDataHandler dataHandler = view;
                MapActions actions = view;

                new MethodChannel(messenger, "app.map/track_map_" + id).setMethodCallHandler(new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                        // Arguments must be a List or null; a call carrying any other type fails
                        // this cast before its method name is looked at.
                        List list = (List) call.arguments;
                        switch (call.method) {
                            case "setPoints": dataHandler.setPoints(list); break;
                            case "updateSelectedMarker": dataHandler.updateSelectedMarker(list); break;
                            case "clear": actions.clear(); break;
                            case "showCircle": actions.showCircle(list); break;
                            case "showRoute": actions.showRoute(list); break;
                            case "selectPoint": actions.selectPoint(list); break;
                            // A name that doesn't match exactly, case included, is answered
                            // notImplemented without touching the view.
                            default:
                                result.notImplemented();
                                return;
                        }
                        // Sent only after the view method has returned; if that method throws, no
                        // success goes back.
                        result.success(null);
                    }
                });

                new EventChannel(messenger, "app.map/track_map_events_" + id).setStreamHandler(new EventChannel.StreamHandler() {
                    @Override
                    public void onListen(Object arguments, EventChannel.EventSink events) {
                        view.eventSink = events;
                    }

                    @Override
                    public void onCancel(Object arguments) {
                        view.eventSink = null;
                    }
                });
                return view;
            }
        });
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }
}
