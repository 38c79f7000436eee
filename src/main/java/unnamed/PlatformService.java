package unnamed;

/** The platform's handler of uncaught coroutine exceptions, listed by ProviderRegistry. */
public final class PlatformService {
}
