// Stand-in for the firebase_storage plugin's Pigeon interface io.flutter.plugins.firebase.storage.FirebaseStorageHostApi. Its Companion's one- and two-letter
// statics are R8's names for the generated message handlers (api, message, reply) and for the reply
// lambdas (reply, result). setUp registers one channel per host method, in declaration order, each
// with the app's merged handler (unnamed.FirebaseStorageMessageHandler) for that operation number; the
// handler for operation n hands the api the method's name, the message's argument list and the merged
// reply lambda (unnamed.PigeonHandler kind 6 + n), which replies [value] or [class, message, details].
package io.flutter.plugins.firebase.storage;

import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugins.PigeonResults;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import unnamed.FirebaseStorageMessageHandler;
import unnamed.PigeonHandler;

public interface FirebaseStorageHostApi {
    /** Runs the host method named by key with the decoded arguments; the callback gets a boxed kotlin.Result. */
    void call(String key, List<Object> args, Function1<Object, Unit> callback);

    final class Companion {
        /** The host methods, in the order of the Pigeon definition: operation n is METHODS[n]. */
        static final String[] METHODS = {"getReferencebyPath", "setMaxOperationRetryTime", "setMaxUploadRetryTime",
            "setMaxDownloadRetryTime", "useStorageEmulator", "referenceDelete", "referenceGetDownloadURL",
            "referenceGetMetaData", "referenceList", "referenceListAll", "referenceGetData", "referencePutData",
            "referencePutString", "referencePutFile", "referenceDownloadFile", "referenceUpdateMetadata",
            "taskPause", "taskResume", "taskCancel"};

        private Companion() {
        }

        /** Registers the handler of each host method on its channel; a null api unregisters them. */
        @SuppressWarnings("unchecked")
        public static void setUp(BinaryMessenger binaryMessenger, FirebaseStorageHostApi api) {
            for (int i = 0; i < METHODS.length; i++) {
                BasicMessageChannel<Object> channel = new BasicMessageChannel<>(binaryMessenger,
                    "dev.flutter.pigeon.firebase_storage_platform_interface.FirebaseStorageHostApi." + METHODS[i]);
                channel.setMessageHandler(api == null ? null : new FirebaseStorageMessageHandler(api, i));
            }
        }

        @SuppressWarnings("unchecked")
        private static void handle(FirebaseStorageHostApi api, int operation, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = message instanceof List ? (List<Object>) message : Collections.emptyList();
            try {
                api.call(METHODS[operation], args, new PigeonHandler(reply, 6 + operation));
            } catch (RuntimeException e) {
                reply.reply(PigeonResults.wrapResult(e));
            }
        }

        public static void r(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 0, message, reply);
        }

        public static void E(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 1, message, reply);
        }

        public static void w(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 2, message, reply);
        }

        public static void F(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 3, message, reply);
        }

        public static void k(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 4, message, reply);
        }

        public static void c(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 5, message, reply);
        }

        public static void f(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 6, message, reply);
        }

        public static void u(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 7, message, reply);
        }

        public static void b(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 8, message, reply);
        }

        public static void n(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 9, message, reply);
        }

        public static void G(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 10, message, reply);
        }

        public static void K(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 11, message, reply);
        }

        public static void g(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 12, message, reply);
        }

        public static void j(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 13, message, reply);
        }

        public static void C(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 14, message, reply);
        }

        public static void h(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 15, message, reply);
        }

        public static void y(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 16, message, reply);
        }

        public static void i(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 17, message, reply);
        }

        public static void v(FirebaseStorageHostApi api, Object message, BasicMessageChannel.Reply reply) {
            handle(api, 18, message, reply);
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
