// Part of the stand-ins for the Flutter plugins' Pigeon host APIs (firebase_performance, firebase_storage,
// google_maps_flutter): the reply list a Pigeon channel answers with, and the boxed kotlin.Result its
// callbacks take.
package io.flutter.plugins;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class PigeonResults {
    private PigeonResults() {
    }

    /** A Pigeon reply: [value] on success, [class, message, details] on failure. */
    public static List<Object> wrapResult(Object result) {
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
    public static Object success(Object value) {
        try {
            return kotlin.Result.class.getMethod("box-impl", Object.class).invoke(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object failure(Throwable error) {
        return success(kotlin.ResultKt.createFailure(error));
    }
}
