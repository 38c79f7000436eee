package unnamed;

/**
 * Single-method contract producing a ResultRegistry.
 */
public interface Applier {
    ResultRegistry apply();
}
