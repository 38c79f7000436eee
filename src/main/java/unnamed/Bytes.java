package unnamed;

import java.util.Arrays;

/** An immutable copy of a byte sequence, compared by content (Tink's Bytes). */
public final class Bytes {
    private final byte[] data;

    private Bytes(byte[] data) {
        this.data = data;
    }

    public static Bytes copyFrom(byte[] data) {
        if (data == null) {
            throw new NullPointerException("data must be non-null");
        }
        return new Bytes(Arrays.copyOf(data, data.length));
    }

    public int size() {
        return this.data.length;
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(this.data, this.data.length);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Bytes && Arrays.equals(this.data, ((Bytes) other).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(this.data);
    }
}
