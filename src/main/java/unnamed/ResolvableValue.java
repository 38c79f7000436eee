package unnamed;

/** A value that may still be pending; once resolved, resolve gives its final form. */
public interface ResolvableValue {
    boolean isResolved();

    Object resolve();

    boolean isPending();
}
