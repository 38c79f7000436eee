package unnamed;

/** Holds the SDK's config coordinator; SdkHelpers.hasActiveSdk makes the one instance on first use. */
public final class SdkLifecycleHolder {
    public static volatile SdkLifecycleHolder instance;

    public final Object configCoordinator = new ConfigProvider();
}
