package com.brarerio.go;

import io.flutter.plugin.common.MethodChannel;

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
}
