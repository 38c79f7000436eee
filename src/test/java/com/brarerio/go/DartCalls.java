package com.brarerio.go;

import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.List;

/** Plays the app's Dart side in tests: a call on one of the engine's channels, from its Dart end. */
public final class DartCalls {

    private DartCalls() {
    }

    /** The reply as it stands once the call returns: the result, the error code or "notImplemented". */
    public static Object[] call(MainActivity activity, String channel, String method, Object arguments) {
        Object[] reply = new Object[1];
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartEnd(), channel)
                .invokeMethod(method, arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = result;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply[0] = "error " + code;
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = "notImplemented";
                    }
                });
        return reply;
    }

    /** Listens on an event channel from the Dart end: the list gets each event, "error CODE" or "end". */
    public static List<Object> listen(MainActivity activity, String channel, Object arguments) {
        List<Object> events = new ArrayList<>();
        new EventChannel(activity.getFlutterEngine().getDartExecutor().getDartEnd(), channel)
                .receiveBroadcastStream(arguments, new EventChannel.EventSink() {
                    @Override
                    public void success(Object event) {
                        events.add(event);
                    }

                    @Override
                    public void error(String errorCode, String errorMessage, Object errorDetails) {
                        events.add("error " + errorCode);
                    }

                    @Override
                    public void endOfStream() {
                        events.add("end");
                    }
                });
        return events;
    }
}
