package com.brarerio.go;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Plays the app's Dart side in tests: a call on one of the engine's channels, from its Dart end. */
public final class DartCalls {

    private DartCalls() {
    }

    /**
     * The reply as it stands once the call returns: the result, the error code or "notImplemented";
     * the second slot is set once any reply has come.
     */
    public static Object[] call(MainActivity activity, String channel, String method, Object arguments) {
        Object[] reply = new Object[2];
        new MethodChannel(activity.getFlutterEngine().getDartExecutor().getDartEnd(), channel)
                .invokeMethod(method, arguments, new MethodChannel.Result() {
                    @Override
                    public void success(Object result) {
                        reply[0] = result;
                        reply[1] = true;
                    }

                    @Override
                    public void error(String code, String message, Object details) {
                        reply[0] = "error " + code;
                        reply[1] = true;
                    }

                    @Override
                    public void notImplemented() {
                        reply[0] = "notImplemented";
                        reply[1] = true;
                    }
                });
        return reply;
    }

    /** The call's reply, once a plugin's pool thread has posted it to the main looper, which this runs meanwhile. */
    public static Object callAndWait(MainActivity activity, String channel, String method, Object arguments) {
        return await(call(activity, channel, method, arguments));
    }

    /** A Pigeon message from the Dart end, with its reply once it has come: [value] or [class, message, details]. */
    public static List<?> send(MainActivity activity, String channel, Object... args) {
        Object[] reply = new Object[2];
        new BasicMessageChannel<Object>(activity.getFlutterEngine().getDartExecutor().getDartEnd(), channel)
                .send(Arrays.asList(args), value -> {
                    reply[0] = value;
                    reply[1] = true;
                });
        return (List<?>) await(reply);
    }

    /** Listens on an event channel from the Dart end: the events as they come, an error as "error " and its code. */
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

    /** Runs the main looper, where plugins' pool threads post their replies and events, until done or five seconds pass. */
    public static void runMainLooperUntil(BooleanSupplier done) {
        try {
            for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Object await(Object[] reply) {
        runMainLooperUntil(() -> reply[1] != null);
        assertNotNull("no reply", reply[1]);
        return reply[0];
    }
}
