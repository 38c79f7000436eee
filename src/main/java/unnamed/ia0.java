package unnamed;

/**
 * Short leftover name: the null checks of {@link Preconditions}, the marker a job's completion returns
 * while it still waits for its children, and the unboxing of a completed state. Instances are the host
 * that an orientation helper (ViewUtils2) measures.
 */
public class ia0 {
    // Returned by a completing job that still waits for its children.
    public static final Object f = new Object() {
        @Override
        public String toString() {
            return "COMPLETING_WAITING_CHILDREN";
        }
    };

    public static void n(Object value, String paramName) {
        Preconditions.checkNotNullParameter(value, paramName);
    }

    public static void m(Object value, String expression) {
        Preconditions.checkNotNullExpressionValue(value, expression);
    }

    public static Object V(Object state) {
        return Preconditions.unboxResult(state);
    }
}
