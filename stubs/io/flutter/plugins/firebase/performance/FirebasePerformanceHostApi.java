// Stand-in for the firebase_performance plugin's Pigeon interface io.flutter.plugins.firebase.performance.FirebasePerformanceHostApi. Its Companion's one- and two-letter
// statics are R8's names for the generated message handlers (api, message, reply) and for the reply
// lambdas (reply, result). setUp registers one channel per host method, in declaration order, each
// with the app's merged handler (unnamed.MessageRouter) for that operation number; the handler for
// operation n hands the api the method's name, the message's argument list and the merged reply
// lambda (unnamed.PigeonHandler kind n), which replies [value] or [class, message, details].
package io.flutter.plugins.firebase.performance;

import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.PigeonResults;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.MessageRouter;
import unnamed.PigeonHandler;

public interface FirebasePerformanceHostApi {
    /** Runs the host method named by key with the decoded arguments; the callback gets a boxed kotlin.Result. */
    void call(String key, List<Object> args, Function1<Object, Unit> callback);

    final class Companion {
        /** The host methods, in the order of the Pigeon definition: operation n is METHODS[n]. */
        static final String[] METHODS = {"setPerformanceCollectionEnabled", "isPerformanceCollectionEnabled",
            "traceStart", "traceStop", "httpMetricStart", "httpMetricStop"};

        private Companion() {
        }

        /** Registers the handler of each host method on its channel; a null api unregisters them. */
        @SuppressWarnings("unchecked")
        public static void setUp(BinaryMessenger binaryMessenger, FirebasePerformanceHostApi api) {
            for (int i = 0; i < METHODS.length; i++) {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.firebase_performance_platform_interface.FirebasePerformanceHostApi." + METHODS[i]);
                channel.setMessageHandler(api == null ? null : new MessageRouter(api, i));
            }
        }

        @SuppressWarnings("unchecked")
        private static void handle(FirebasePerformanceHostApi api, int operation, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = message instanceof List ? (List<Object>) message : Collections.emptyList();
            try {
                api.call(METHODS[operation], args, new PigeonHandler(reply, operation));
            } catch (RuntimeException e) {
                reply.reply(PigeonResults.wrapResult(e));
            }
        }

        public static void h(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 0, message, reply);
        }

        public static void j(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 1, message, reply);
        }

        public static void g(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 2, message, reply);
        }

        public static void c(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 3, message, reply);
        }

        public static void k(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 4, message, reply);
        }

        public static void i(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 5, message, reply);
        }

        public static Object e(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object d(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object l(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object f(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object m(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object a(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }
    }
}
