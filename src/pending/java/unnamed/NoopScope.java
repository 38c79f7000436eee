package unnamed;

/**
 * Shared instance, exposed as INSTANCE.
 */
public final class NoopScope extends RideOfferUtil {
    public static final NoopScope INSTANCE = new NoopScope();
}
