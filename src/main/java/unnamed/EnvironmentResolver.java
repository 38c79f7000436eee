package unnamed;

/**
 * The session tracker's repository, timeline parser and JSON sink, and the overlay capturer's class
 * filter: EventUtils under the name these callers give it (ServiceProvider reads the tracker's
 * repository as an EventUtils).
 */
public final class EnvironmentResolver extends EventUtils {
    public EnvironmentResolver() {
    }
}
