package unnamed;

/** A mutable holder of one value, c, that a lambda or a data store shares with its caller. */
public final class hz0 {
    public final int kind;
    public Object c;

    public hz0(int kind) {
        this.kind = kind;
    }

    @Override
    public String toString() {
        return String.valueOf(c);
    }
}
