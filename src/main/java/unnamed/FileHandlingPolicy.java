package unnamed;

/** Whether cleaned-up session files go to a FileHandler (enabled) or are deleted (the default). */
public final class FileHandlingPolicy {
    public static volatile boolean enabled;

    private FileHandlingPolicy() {
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
