package unnamed;

/** Hex digit helpers for the URL percent-encoding in CaptureHelper. */
public final class HexUtils {
    private HexUtils() {
    }

    /** The value 0-15 of a hex digit (either case), or -1 when c is not one. */
    public static int hexValue(char c) {
        if (c >= '0' && c <= '9') return c - '0';
        if (c >= 'a' && c <= 'f') return c - 'a' + 10;
        if (c >= 'A' && c <= 'F') return c - 'A' + 10;
        return -1;
    }
}
