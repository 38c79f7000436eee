package unnamed;

/**
 * Whether the app process is seen in the foreground or background.
 */
public enum ProcessVisibility {
    UNKNOWN,
    FOREGROUND,
    BACKGROUND
}
