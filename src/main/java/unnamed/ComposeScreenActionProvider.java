package unnamed;

/**
 * The Compose screen action provider of the screen action module. The module's builder
 * (ScreenActionModuleProvider, default case) creates it through reflection when Compose is on the
 * class path and keeps it on the ServiceLocator.
 */
public final class ComposeScreenActionProvider {

    public ComposeScreenActionProvider() {
    }
}
