package unnamed;

/**
 * Four shared instances, compared by identity.
 */
public final class DispatcherMode extends LoadState {
        public static final DispatcherMode primary = new DispatcherMode();
        public static final DispatcherMode secondary = new DispatcherMode();
        public static final DispatcherMode tertiary = new DispatcherMode();
        public static final DispatcherMode quaternary = new DispatcherMode();
}
