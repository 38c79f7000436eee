// Stand-in for the google_maps_flutter plugin's Pigeon interface io.flutter.plugins.googlemaps.MapsInitializerApi. Its Companion's one- and two-letter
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

public interface MapsInitializerApi {
    /** Runs the host method named by key with the decoded arguments; the callback gets a boxed kotlin.Result. */
    void call(String key, List<Object> args, Function1<Object, Unit> callback);

    final class Companion {
        private Companion() {
        }

        @SuppressWarnings("unchecked")
        private static void handle(MapsInitializerApi api, String key, Object message, BasicMessageChannel.Reply reply) {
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

        public static Object b(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }
    }
}
