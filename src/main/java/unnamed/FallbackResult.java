package unnamed;

/** The data held after a flush: the value, its hash code, and the version it was read at. */
public final class FallbackResult {
    public final Object value;
    public final int hashCode;
    public final int version;

    public FallbackResult(Object value, int hashCode, int version) {
        this.value = value;
        this.hashCode = hashCode;
        this.version = version;
    }
}
