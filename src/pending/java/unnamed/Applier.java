package unnamed;

/**
 * Single-method contract producing an ApplyResult.
 */
public interface Applier {
    ApplyResult apply();
}
