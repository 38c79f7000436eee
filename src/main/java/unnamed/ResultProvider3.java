package unnamed;

/**
 * A container that allows providing a result value.
 */
public interface ResultProvider3 {

    /**
     * Returns the held result. The type is Object, so callers cast it.
     */
    public Object getValue();

}
