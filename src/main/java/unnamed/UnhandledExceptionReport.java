/*
 * Wraps either a Throwable, which toJson turns into a report, or a ComponentBuilder, whose context
 * createWrapper returns. The report holds the exception class name, its message or an empty
 * string, and at most 100 stack lines, with a marker line appended where it stops.
 */
package unnamed;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Report of an unhandled exception
 */
public final class UnhandledExceptionReport implements WrappedValueSource {

    /**
     * Holds a Throwable or a ComponentBuilder, depending on the constructor. toJson needs the
     * first and createWrapper the second. A mismatch throws ClassCastException.
     */
    public final Object throwable;

    public UnhandledExceptionReport(ComponentBuilder value) {
        this.throwable = value;
    }

    /**
     * Report based on a not handled exception throwable.
     */
    public UnhandledExceptionReport(final Throwable throwable) {
        Preconditions.checkNotNullParameter(throwable, "throwable");
        this.throwable = throwable;
    }

    public JSONObject toJson() {
        try {
            final Throwable throwable = (Throwable) this.throwable;
            Preconditions.checkNotNullParameter(throwable, "throwable");
            // getName gives the binary name, for example java.lang.IllegalStateException, or
            // Outer$Inner for a nested class.
            final String name = throwable.getClass().getName();
            String reason = throwable.getMessage();
            if (reason == null) reason = "";
            final StackTraceElement[] stackTraceElement = throwable.getStackTrace();

            Preconditions.checkNotNullExpressionValue(stackTraceElement, "getStackTrace(...)");
            final ArrayList<String> callStack = StackTraceUtils.toLines(stackTraceElement);
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("UnhandledExceptionName", name);
            jsonObject.put("UnhandledExceptionReason", reason);
            final JSONArray callStackArray = new JSONArray();
            // stop at 100 entries
            int i = 0;
            for (String callStackLine : callStack) {
                if (i < 0) ListUtilsKt.throwIndexOverflow();
                callStackArray.put(callStackLine);
                if (i >= 99) {
                    callStackArray.put("---BACKTRACE STOPPED AT 100 ENTRIES---");
                    break;
                }
                i++;
            }
            jsonObject.put("UnhandledExceptionCallStack", callStackArray);
            return jsonObject;
        } catch (Throwable t) {
            // Any failure, including the checked JSONException from put, is rethrown as is without
            // a throws clause.
            throw sneakyThrow(t);
        }
    }

    @Override
    public Object createWrapper() {
        // Returns the builder's context field directly.
        return ((ComponentBuilder) this.throwable).context;
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
