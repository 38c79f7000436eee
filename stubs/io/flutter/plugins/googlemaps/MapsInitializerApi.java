// Stand-in for the google_maps_flutter plugin's Pigeon interface io.flutter.plugins.googlemaps.MapsInitializerApi. Its Companion's one- and two-letter
// statics are R8's names for the generated message handlers (api, message, reply) and for the reply
// lambdas (reply, result). setUp registers the channels of the async host methods whose reply lambdas
// the app has (merged into unnamed.PigeonHandler kinds other than 0-26); each channel's handler hands the api the
// method's name, the message's argument list and that reply lambda, which replies [value] or
// [class, message, details].
package io.flutter.plugins.googlemaps;

import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.PigeonResults;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.PigeonHandler;

public interface MapsInitializerApi {
    /** Runs the host method named by key with the decoded arguments; the callback gets a boxed kotlin.Result. */
    void call(String key, List<Object> args, Function1<Object, Unit> callback);

    final class Companion {
        /** The host methods set up here, and the PigeonHandler kind of each one's reply. */
        static final String[] METHODS = {"initializeWithPreferredRenderer"};
        static final int[] REPLY_KINDS = {27};

        private Companion() {
        }

        /** Registers the handler of each host method on its channel; a null api unregisters them. */
        public static void setUp(BinaryMessenger binaryMessenger, MapsInitializerApi api) {
            for (int i = 0; i < METHODS.length; i++) {
                int operation = i;
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.google_maps_flutter_android.MapsInitializerApi." + METHODS[i]);
                channel.setMessageHandler(api == null ? null : (message, reply) -> handle(api, operation, message, reply));
            }
        }

        @SuppressWarnings("unchecked")
        private static void handle(MapsInitializerApi api, int operation, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = message instanceof List ? (List<Object>) message : Collections.emptyList();
            try {
                api.call(METHODS[operation], args, new PigeonHandler(reply, REPLY_KINDS[operation]));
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
