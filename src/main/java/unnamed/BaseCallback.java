package unnamed;

/**
 * The base class of DefaultCallback, which adds nothing to it; which library class it stood for can't
 * be told from that one use.
 */
public class BaseCallback {
}
