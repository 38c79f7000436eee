package unnamed;

import java.util.Arrays;

/** An immutable sequence of bytes, such as the output prefix of a key; equal when the bytes are. */
public final class ScopeBytes {
    private final byte[] data;

    public ScopeBytes(byte[] data) {
        this.data = data.clone();
    }

    @Override
    public final boolean equals(Object other) {
        return other instanceof ScopeBytes && Arrays.equals(((ScopeBytes) other).data, this.data);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.data);
    }
}
