package unnamed;

/**
 * The screen-tagging coordinator's session phase: idle, starting, bootstrapping or active.
 */
public interface SessionPhase {
}
