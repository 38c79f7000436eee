package unnamed;

/**
 * The provider of Compose roots of the screen action module. The module's builder
 * (ScreenActionModuleProvider, default case) creates it through reflection when Compose is on the
 * class path and keeps it on the ServiceLocator.
 */
public final class ComposeRootsProvider {

    public ComposeRootsProvider() {
    }
}
