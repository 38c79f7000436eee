package unnamed;

/** ANR reporting settings shared by the watchdog and its reporter. */
public final class AnrSettings {
    /** The ANR reporting level; 0 until a setting gives one. */
    public static int level;

    private AnrSettings() {
    }
}
