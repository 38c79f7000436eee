package unnamed;

/**
 * Common type of the objects that answer a plugin call (ResultReplyHandler wraps a channel
 * result).
 */
public interface ResultDelegate {
}
