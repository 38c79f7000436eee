// Stand-in for the google_maps_flutter plugin's Pigeon interface io.flutter.plugins.googlemaps.MapsApi. Its Companion's one- and two-letter
// statics are R8's names for the generated message handlers (api, message, reply) and for the reply
// lambdas (reply, result); which channel method stands behind each letter is not in the callers, so
// the letter itself is the method key handed to the api. A handler decodes the message's argument list,
// runs the api and replies [value] or [class, message, details].
package io.flutter.plugins.googlemaps;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.BasicMessageChannel;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface MapsApi {
    /** Runs the host method named by key with the decoded arguments; the callback gets a boxed kotlin.Result. */
    void call(String key, List<Object> args, Function1<Object, Unit> callback);

    final class Companion {
        private Companion() {
        }

        @SuppressWarnings("unchecked")
        private static void handle(MapsApi api, String key, Object message, BasicMessageChannel.Reply reply) {
            List<Object> args = message instanceof List ? (List<Object>) message : Collections.emptyList();
            try {
                api.call(key, args, result -> {
                    reply.reply(wrapResult(result));
                    return Unit.INSTANCE;
                });
            } catch (RuntimeException e) {
                reply.reply(wrapResult(e));
            }
        }

        public static Object w(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(wrapResult(result));
            return Unit.INSTANCE;
        }

        public static Object y(BasicMessageChannel.Reply reply, Object result) {
            reply.reply(wrapResult(result));
            return Unit.INSTANCE;
        }

        /** A Pigeon reply: [value] on success, [class, message, details] on failure. */
        static List<Object> wrapResult(Object result) {
            Object value = result;
            if (result instanceof kotlin.Result) {
                try {
                    value = kotlin.Result.class.getMethod("unbox-impl").invoke(result);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
            if (value instanceof kotlin.Result.Failure) {
                value = ((kotlin.Result.Failure) value).exception;
            }
            List<Object> reply = new ArrayList<>();
            if (value instanceof Throwable) {
                Throwable error = (Throwable) value;
                reply.add(error.getClass().getSimpleName());
                reply.add(error.getMessage());
                reply.add(android.util.Log.getStackTraceString(error));
            } else {
                reply.add(value == Unit.INSTANCE ? null : value);
            }
            return reply;
        }

        /** The boxed kotlin.Result that a Pigeon callback takes. */
        static Object success(Object value) {
            try {
                return kotlin.Result.class.getMethod("box-impl", Object.class).invoke(null, value);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }

        static Object failure(Throwable error) {
            return success(kotlin.ResultKt.createFailure(error));
        }
    }
}
