// Stand-in for the firebase_storage plugin's Pigeon interface io.flutter.plugins.firebase.storage.FirebaseStorageHostApi. Its Companion's one- and two-letter
// statics are R8's names for the generated message handlers (api, message, reply) and for the reply
// lambdas (reply, result); which channel method stands behind each letter is not in the callers, so
// the letter itself is the method key handed to the api. A handler decodes the message's argument list,
// runs the api and replies [value] or [class, message, details].
package io.flutter.plugins.firebase.storage;

import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugins.PigeonResults;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface FirebaseStorageHostApi {
    /** Runs the host method named by key with the decoded arguments; the callback gets a boxed kotlin.Result. */
    void call(String key, List<Object> args, Function1<Object, Unit> callback);

    final class Companion {
        private Companion() {
        }

        @SuppressWarnings("unchecked")
        private static void handle(FirebaseStorageHostApi api, String key, Object message, BasicMessageChannel.Reply reply) {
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

        public static void r(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "r", message, reply);
        }

        public static void E(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "E", message, reply);
        }

        public static void w(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "w", message, reply);
        }

        public static void F(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "F", message, reply);
        }

        public static void k(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "k", message, reply);
        }

        public static void c(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "c", message, reply);
        }

        public static void f(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "f", message, reply);
        }

        public static void u(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "u", message, reply);
        }

        public static void b(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "b", message, reply);
        }

        public static void n(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "n", message, reply);
        }

        public static void G(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "G", message, reply);
        }

        public static void K(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "K", message, reply);
        }

        public static void g(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "g", message, reply);
        }

        public static void j(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "j", message, reply);
        }

        public static void C(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "C", message, reply);
        }

        public static void h(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "h", message, reply);
        }

        public static void y(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "y", message, reply);
        }

        public static void i(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "i", message, reply);
        }

        public static void v(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, "v", message, reply);
        }

        public static Object t(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object d(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object z(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object B(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object m(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object A(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object D(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object M(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object e(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object H(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object x(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object J(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object p(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object I(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object l(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object q(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object L(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object o(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object a(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(PigeonResults.wrapResult(result));
            return Unit.INSTANCE;
        }
    }
}
