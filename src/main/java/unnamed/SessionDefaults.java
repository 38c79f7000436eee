package unnamed;

/**
 * The default settings record that LogEntry creation reads (ComponentBuilder.createEvent); DEFAULT
 * is its one shared instance.
 */
public final class SessionDefaults {
    public static final SessionDefaults DEFAULT = new SessionDefaults();

    private SessionDefaults() {
    }
}
