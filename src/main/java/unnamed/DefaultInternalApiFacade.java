package unnamed;

/**
 * The SDK's internal API state (SessionTracker.internalApi): the screen name that a cross-platform
 * host reported last, which replaces the native name of a Flutter screen.
 */
public final class DefaultInternalApiFacade {
    public volatile String crossPlatformScreenName;
}
