package unnamed;

/**
 * A stateless helper that the session tracker and the overlay capturer create with no arguments
 * and hand on (repository, timeline parser and JSON sink, class filter). None of its callers calls
 * a member of it yet, so it declares none.
 */
public final class EnvironmentResolver {
    public EnvironmentResolver() {
    }
}
