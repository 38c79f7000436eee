package unnamed;

/** Limits of the shared char-array pool: the "kotlinx.serialization.json.pool.size" property, else 1M chars. */
public final class BufferLimits {
    public static final int MAX_POOLED_SIZE;

    static {
        int size = 1024 * 1024;
        try {
            String property = System.getProperty("kotlinx.serialization.json.pool.size");
            if (property != null) {
                size = Integer.parseInt(property);
            }
        } catch (RuntimeException ignored) {
        }
        MAX_POOLED_SIZE = size;
    }

    private BufferLimits() {
    }
}
