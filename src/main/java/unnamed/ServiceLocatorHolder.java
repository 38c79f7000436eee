package unnamed;

/**
 * Gives the process-wide ServiceLocator, made on first use (the same lazy setup other callers do
 * inline).
 */
public final class ServiceLocatorHolder {
    private ServiceLocatorHolder() {
    }

    public static synchronized ServiceLocator getLocator() {
        if (ServiceLocator.instance == null) {
            ServiceLocator.instance = new ServiceLocator();
        }
        return ServiceLocator.instance;
    }
}
