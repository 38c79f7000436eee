package unnamed;

/**
 * The video encoder backends, numbered 1 (default), 2 (alternate) and 3 (software fallback).
 */
public final class EncoderBackends {
    private EncoderBackends() {
    }

    /** The position of a backend number: 0, 1 or 2, or -1 for no backend. */
    public static int ordinal(int backend) {
        return backend - 1;
    }
}
