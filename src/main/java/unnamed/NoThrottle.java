package unnamed;

/** No throttle is active. */
public final class NoThrottle extends SessionThrottle {
    public static final NoThrottle INSTANCE = new NoThrottle();

    private NoThrottle() {
    }

    @Override
    public String toString() {
        return "NoThrottle";
    }
}
