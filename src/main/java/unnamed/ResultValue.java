package unnamed;

/** A finished coroutine's value, boxed as a result for its caller. */
public final class ResultValue {
    public final Object value;

    public ResultValue(Object value) {
        this.value = value;
    }
}
