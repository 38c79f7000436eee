package unnamed;

import java.nio.ByteBuffer;

/** Reads bits, most significant first, from the remaining bytes of a buffer; past the end it reads zeros. */
public final class BitReader {
    private final ByteBuffer buffer;
    private int current;
    private int bitsLeft;

    public BitReader(ByteBuffer buffer) {
        this.buffer = buffer.duplicate();
    }

    public int readBit() {
        if (bitsLeft == 0) {
            current = buffer.hasRemaining() ? buffer.get() & 0xff : 0;
            bitsLeft = 8;
        }
        bitsLeft--;
        return (current >> bitsLeft) & 1;
    }

    // Reads n bits (at most 32) as an unsigned number; 32 bits come back as the int with those bits.
    public int readBits(int n) {
        int value = 0;
        for (int i = 0; i < n; i++) {
            value = (value << 1) | readBit();
        }
        return value;
    }
}
