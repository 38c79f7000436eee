/*
 * Wraps a CipherProvider in a ProviderFallback whose mode is picked whenever an instance is built,
 * from the FIPS-only setting and the JVM vendor. Two shared instances are kept in static fields.
 */
package unnamed;

public final class PlatformExecutor {
    public static final PlatformExecutor primaryInstance = new PlatformExecutor(new CompatHelper(15));
    public static final PlatformExecutor secondaryInstance = new PlatformExecutor(new CaptureHelper(17));
    public final ProviderFallback impl;

    static {
        new PlatformExecutor(new CompatHelper(17));
        new PlatformExecutor(new Base64Codec(17));
        new PlatformExecutor(new CaptureHelper(16));
        new PlatformExecutor(new CompatHelper(16));
        new PlatformExecutor(new Base64Codec(16));
    }

    public PlatformExecutor(CipherProvider primary) {
        CipherProvider fallback = primary;
        // The FIPS-only check comes first, so it wins over the vendor test even on Android.
        if (FipsCheck.useOnlyFips()) {
            this.impl = new ProviderFallback(fallback, 2);
        } else if ("The Android Project".equals(System.getProperty("java.vendor"))) {
            this.impl = new ProviderFallback(fallback, 0);
        } else {
            this.impl = new ProviderFallback(fallback, 1);
        }
    }
}
