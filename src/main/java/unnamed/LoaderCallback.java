package unnamed;

/**
 * The registry SessionTracker.getRegistry() creates once and hands out.
 */
public final class LoaderCallback {
}
