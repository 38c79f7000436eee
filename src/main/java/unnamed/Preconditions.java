package unnamed;

import kotlin.jvm.internal.Intrinsics;

/**
 * Null, equality and small helper checks of the Kotlin runtime under another name. Each check hands on to
 * kotlin.jvm.internal.Intrinsics, so a failing check throws what compiled Kotlin would throw.
 */
public class Preconditions {
    // Some value classes extend this one and pass their kind; it is kept here.
    public final int kind;

    Preconditions() {
        this.kind = 0;
    }

    public Preconditions(int kind) {
        this.kind = kind;
    }

    public static boolean areEqual(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean checkEquals(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean equal(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static boolean equalsNullable(Object first, Object second) {
        return Intrinsics.areEqual(first, second);
    }

    public static void checkNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void checkNotNull(Object value, String message) {
        Intrinsics.checkNotNull(value, message);
    }

    // Checks on the value of an expression; the text names the expression.
    public static void checkNotNullExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkExpressionValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkNotNullValue(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void checkValueNotNull(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    public static void requireNotNullResult(Object value, String expression) {
        Intrinsics.checkNotNullExpressionValue(value, expression);
    }

    // Checks on a parameter; the text names the parameter.
    public static void checkNotNullParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkParameter(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void checkParameterNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void requireNonNullArg(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void requireParam(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void requireNotNull(Object value) {
        Intrinsics.checkNotNull(value);
    }

    public static void requireNotNull(Object value, String paramName) {
        Intrinsics.checkNotNullParameter(value, paramName);
    }

    public static void throwUninitialized(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedProperty(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    public static void throwUninitializedPropertyAccessException(String propertyName) {
        Intrinsics.throwUninitializedPropertyAccessException(propertyName);
    }

    // The success value of a Result is the value itself.
    public static Object checkResult(Object result) {
        return result;
    }

    // Job states are stored unboxed here, so the stored state is the state.
    public static Object unboxResult(Object state) {
        return state;
    }

    // The value is appended to the prefix: concat(7, "state: ") gives "state: 7".
    public static String concat(Object value, String prefix) {
        return Intrinsics.stringPlus(prefix, value);
    }

    public static String format(Object value, String prefix) {
        return Intrinsics.stringPlus(prefix, value);
    }

    public static String withPrefix(String value, String prefix) {
        return Intrinsics.stringPlus(prefix, value);
    }

    // One step of a data-class hash: adds the long field's hash and multiplies by 31 for the next field.
    public static int combineHash(int hash, long value) {
        return (hash + Long.hashCode(value)) * 31;
    }

    public static int combineLongHash(int hash, long value) {
        return (hash + Long.hashCode(value)) * 31;
    }

    public static int hashWithLong(int hash, long value) {
        return (hash + Long.hashCode(value)) * 31;
    }

    public static int mixLongHash(int hash, long value) {
        return (hash + Long.hashCode(value)) * 31;
    }

    // Closes the resource after a block; a close error is added to the block's error when there is one.
    public static void closeFinally(AutoCloseable closeable, Throwable cause) {
        if (closeable == null) {
            return;
        }
        if (cause == null) {
            try {
                closeable.close();
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeError) {
            cause.addSuppressed(closeError);
        }
    }

    public static void closeResource(AutoCloseable closeable, Throwable cause) {
        closeFinally(closeable, cause);
    }

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    // Trace section names are limited to 127 characters.
    public static String traceSectionLabel(String label) {
        return label.length() <= 127 ? label : label.substring(0, 127);
    }

    // Drops the stack frames up to and including the last one of the given class, so the trace starts
    // at the caller of that class.
    public static Throwable sanitizeStackTrace(Throwable throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int lastIndex = -1;
        for (int i = 0; i < stackTrace.length; i++) {
            if (classNameToDrop.equals(stackTrace[i].getClassName())) {
                lastIndex = i;
            }
        }
        StackTraceElement[] kept = new StackTraceElement[stackTrace.length - lastIndex - 1];
        System.arraycopy(stackTrace, lastIndex + 1, kept, 0, kept.length);
        throwable.setStackTrace(kept);
        return throwable;
    }

    public static CoroutineContext plus(CoroutineContext context, CoroutineContext other) {
        return context.plus(other);
    }
}
