package unnamed;

import java.io.Serializable;

/**
 * Kotlin's Result under another name. A result is the value itself, or a {@link FailureResult2} that
 * holds the exception; an instance boxes a result where an object is needed.
 */
public final class ResultUtils implements Serializable {
    public final Object value;

    public ResultUtils(Object value) {
        this.value = value;
    }

    public static Object failure(Throwable exception) {
        return new FailureResult2(exception);
    }

    public static Throwable exceptionOrNull(Object result) {
        return result instanceof FailureResult2 ? ((FailureResult2) result).exception : null;
    }

    public static Throwable exceptionOf(Object result) {
        return exceptionOrNull(result);
    }
}
