package unnamed;

/**
 * The collector of screen actions that a tracker's screen action module and all its handlers
 * share. It is kept on the tracker's ServiceLocator and made once (ScreenActionModuleProvider).
 */
public final class ScreenActionCollector {
    public ScreenActionCollector() {
    }
}
