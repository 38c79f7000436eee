package unnamed;

/**
 * A source of the current time in milliseconds (wall clock or monotonic, as the holder names it).
 */
public interface TimeSource {
    long getCurrentTimeMillis();
}
