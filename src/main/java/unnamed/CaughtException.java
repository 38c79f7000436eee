package unnamed;

import java.util.ArrayList;

/**
 * One exception of a crash's cause chain: its stack trace lines, class name and message.
 */
public final class CaughtException {
    public final ArrayList<String> trace;
    public final String name;
    public final String message;

    public CaughtException(ArrayList<String> trace, String name, String message) {
        this.trace = trace;
        this.name = name;
        this.message = message;
    }
}
