package unnamed;

import java.util.ArrayList;

/**
 * Turns a stack trace into its lines, one per frame, as StackTraceElement prints them.
 */
public final class StackTraceUtils {
    private StackTraceUtils() {
    }

    public static ArrayList<String> toLines(StackTraceElement[] stackTrace) {
        ArrayList<String> lines = new ArrayList<>(stackTrace.length);
        for (StackTraceElement element : stackTrace) {
            lines.add(element.toString());
        }
        return lines;
    }
}
