package unnamed;

/** Sink of bits, most significant first. */
public interface BitOutput {
    void writeBit(int bit);

    /** Writes the lowest count bits of value, most significant first. */
    default void write(int value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            writeBit((value >>> i) & 1);
        }
    }
}
