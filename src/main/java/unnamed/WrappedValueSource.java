package unnamed;

/**
 * Makes the value that a wrapper (WrappedValue) carries.
 */
public interface WrappedValueSource {
    Object createWrapper();
}
