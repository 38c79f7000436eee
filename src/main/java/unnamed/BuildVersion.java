package unnamed;

/** The Android SDK level the code runs on, or null when android.os.Build is not there. */
public final class BuildVersion {
    public static final Integer version;

    static {
        Integer sdk;
        try {
            sdk = (Integer) Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
        } catch (Throwable t) {
            sdk = null;
        }
        version = sdk;
    }

    private BuildVersion() {
    }
}
