package unnamed;

/**
 * Shared instance, exposed as INSTANCE.
 */
public final class NoopScope implements BitmapResult {
    public static final NoopScope INSTANCE = new NoopScope();
}
