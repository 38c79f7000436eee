package unnamed;

/** The DOM capture scripts read from the app's assets: the collector, and the recorder script with the collector put in. */
public final class ScriptBundle {
    public final String collector;
    public final String script;

    public ScriptBundle(String collector, String script) {
        this.collector = collector;
        this.script = script;
    }
}
