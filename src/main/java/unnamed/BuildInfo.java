package unnamed;

/** The platform's SDK level, read from android.os.Build.VERSION when that class is there; else null. */
public final class BuildInfo {
    public static final Integer sdkInt;

    static {
        Integer value;
        try {
            Object field = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
            value = field instanceof Integer ? (Integer) field : null;
        } catch (Throwable unused) {
            value = null;
        }
        sdkInt = value;
    }

    private BuildInfo() {
    }
}
