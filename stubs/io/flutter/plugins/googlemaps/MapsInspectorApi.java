// Stand-in for the google_maps_flutter plugin's Pigeon interface io.flutter.plugins.googlemaps.MapsInspectorApi. Its Companion's one- and two-letter
// statics are R8's names for the generated message handlers (api, message, reply) and for the reply
// lambdas (reply, result); which channel method stands behind each letter is not in the callers, so
// the letter itself is the method key handed to the api. A handler decodes the message's argument list,
// runs the api and replies [value] or [class, message, details].
package io.flutter.plugins.googlemaps;

import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.PigeonResults;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MapsInspectorApi {
    /** Runs the host method named by key with the decoded arguments; the callback gets a boxed kotlin.Result. */
    void call(String key, List<Object> args, Function1<Object, Unit> callback);

    final class Companion {
        private Companion() {
        }

        @SuppressWarnings("unchecked")
        private static void handle(MapsInspectorApi api, String key, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = message instanceof List ? (List<Object>) message : Collections.emptyList();
            try {
                api.call(key, args, result -> {
                    reply.reply(PigeonResults.wrapResult(result));
                    return Unit.INSTANCE;
                });
            } catch (RuntimeException e) {
                reply.reply(PigeonResults.wrapResult(e));
            }
        }

        public static void o(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "o", message, reply);
        }

        public static void f(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "f", message, reply);
        }

        public static void j(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "j", message, reply);
        }

        public static void g(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "g", message, reply);
        }

        public static void h(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "h", message, reply);
        }

        public static void p(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "p", message, reply);
        }

        public static void k(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "k", message, reply);
        }

        public static void b(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "b", message, reply);
        }

        public static void d(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "d", message, reply);
        }

        public static void a(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "a", message, reply);
        }

        public static void l(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "l", message, reply);
        }

        public static void c(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "c", message, reply);
        }

        public static void e(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "e", message, reply);
        }

        public static void i(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "i", message, reply);
        }

        public static void m(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "m", message, reply);
        }

        public static void q(MapsInspectorApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "q", message, reply);
        }
    }
}
