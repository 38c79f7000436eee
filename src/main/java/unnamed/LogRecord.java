package unnamed;

/** A named queue of timed tasks; its name prefixes each log line about its tasks. */
public final class LogRecord {
    public final String prefix;

    public LogRecord(String prefix) {
        this.prefix = prefix;
    }
}
