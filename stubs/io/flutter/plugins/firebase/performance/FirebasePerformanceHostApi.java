// Stand-in for the firebase_performance plugin's Pigeon interface io.flutter.plugins.firebase.performance.FirebasePerformanceHostApi. Its Companion's one- and two-letter
// statics are R8's names for the generated message handlers (api, message, reply) and for the reply
// lambdas (reply, result); which channel method stands behind each letter is not in the callers, so
// the letter itself is the method key handed to the api. A handler decodes the message's argument list,
// runs the api and replies [value] or [class, message, details].
package io.flutter.plugins.firebase.performance;

import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.PigeonResults;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface FirebasePerformanceHostApi {
    /** Runs the host method named by key with the decoded arguments; the callback gets a boxed kotlin.Result. */
    void call(String key, List<Object> args, Function1<Object, Unit> callback);

    final class Companion {
        private Companion() {
        }

        @SuppressWarnings("unchecked")
        private static void handle(FirebasePerformanceHostApi api, String key, Object message, BasicMessageChannel.Reply reply) {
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

        public static void h(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "h", message, reply);
        }

        public static void j(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "j", message, reply);
        }

        public static void g(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "g", message, reply);
        }

        public static void c(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "c", message, reply);
        }

        public static void k(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "k", message, reply);
        }

        public static void i(FirebasePerformanceHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "i", message, reply);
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
