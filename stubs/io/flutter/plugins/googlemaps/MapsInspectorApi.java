// Stand-in for the google_maps_flutter plugin's Pigeon interface io.flutter.plugins.googlemaps.MapsInspectorApi. Its Companion's one- and two-letter
// statics are R8's names for the generated message handlers (api, message, reply). setUp registers one
// channel per host method, in declaration order, each with the app's merged handler
// (unnamed.MapsInspectorMessageHandler) for that operation number; the handler for operation n hands
// the api the method's name and the message's argument list and replies [value] or [class, message, details].
package io.flutter.plugins.googlemaps;

import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.PigeonResults;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.MapsInspectorMessageHandler;

public interface MapsInspectorApi {
    /** Runs the host method named by key with the decoded arguments; the callback gets a boxed kotlin.Result. */
    void call(String key, List<Object> args, Function1<Object, Unit> callback);

    final class Companion {
        /** The host methods, in the order of the Pigeon definition: operation n is METHODS[n]. */
        static final String[] METHODS = {"areBuildingsEnabled", "areRotateGesturesEnabled", "areZoomControlsEnabled",
            "areScrollGesturesEnabled", "areTiltGesturesEnabled", "areZoomGesturesEnabled", "isCompassEnabled",
            "isLiteModeEnabled", "isMapToolbarEnabled", "isMyLocationButtonEnabled", "isTrafficEnabled",
            "getTileOverlayInfo", "getGroundOverlayInfo", "getZoomRange", "getClusters", "getCameraPosition"};

        private Companion() {
        }

        /** Registers the handler of each host method on its channel; a null api unregisters them. */
        @SuppressWarnings("unchecked")
        public static void setUp(BinaryMessenger binaryMessenger, MapsInspectorApi api) {
            for (int i = 0; i < METHODS.length; i++) {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.google_maps_flutter_android.MapsInspectorApi." + METHODS[i]);
                channel.setMessageHandler(api == null ? null : new MapsInspectorMessageHandler(api, i));
            }
        }

        @SuppressWarnings("unchecked")
        private static void handle(MapsInspectorApi api, int operation, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = message instanceof List ? (List<Object>) message : Collections.emptyList();
            try {
                api.call(METHODS[operation], args, result -> {
                    reply.reply(PigeonResults.wrapResult(result));
                    return Unit.INSTANCE;
                });
            } catch (RuntimeException e) {
                reply.reply(PigeonResults.wrapResult(e));
            }
        }

        public static void o(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 0, message, reply);
        }

        public static void f(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 1, message, reply);
        }

        public static void j(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 2, message, reply);
        }

        public static void g(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 3, message, reply);
        }

        public static void h(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 4, message, reply);
        }

        public static void p(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 5, message, reply);
        }

        public static void k(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 6, message, reply);
        }

        public static void b(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 7, message, reply);
        }

        public static void d(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 8, message, reply);
        }

        public static void a(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 9, message, reply);
        }

        public static void l(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 10, message, reply);
        }

        public static void c(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 11, message, reply);
        }

        public static void e(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 12, message, reply);
        }

        public static void i(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 13, message, reply);
        }

        public static void m(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 14, message, reply);
        }

        public static void q(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 15, message, reply);
        }
    }
}
