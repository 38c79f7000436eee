package unnamed;

/**
 * Gives the process-wide ServiceLocator, made on first use by ServiceLocator.getInstance.
 */
public final class ServiceLocatorHolder {
    private ServiceLocatorHolder() {
    }

    public static synchronized ServiceLocator getLocator() {
        return ServiceLocator.getInstance();
    }
}
