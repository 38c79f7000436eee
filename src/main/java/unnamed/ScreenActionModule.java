package unnamed;

/**
 * The screen action module of a session tracker: it holds the collector of screen actions that
 * all its handlers share. It is built once per tracker (ScreenActionModuleProvider, default case).
 */
public final class ScreenActionModule {
    public final ScreenActionCollector collector;

    public ScreenActionModule(ScreenActionCollector collector) {
        this.collector = collector;
    }
}
