package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * An immutable sequence of bytes. The UTF-8 text is kept once decoded (or when the bytes were
 * made from text) so it is not decoded again.
 */
public class ByteString2 {
    public static final ByteString2 EMPTY = new ByteString2(new byte[0]);

    public final byte[] data;
    public String utf8;
    public int hashCode;

    public ByteString2(byte[] data) {
        this.data = data;
    }

    public String utf8() {
        String result = this.utf8;
        if (result == null) {
            result = new String(data, StandardCharsets.UTF_8);
            this.utf8 = result;
        }
        return result;
    }

    public int size() {
        return data.length;
    }

    public byte[] toByteArray() {
        return data.clone();
    }

    public String hex() {
        char[] digits = "0123456789abcdef".toCharArray();
        char[] out = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            out[i * 2] = digits[(data[i] >> 4) & 0xf];
            out[i * 2 + 1] = digits[data[i] & 0xf];
        }
        return new String(out);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ByteString2 && Arrays.equals(((ByteString2) other).data, data);
    }

    @Override
    public int hashCode() {
        int result = this.hashCode;
        if (result == 0) {
            result = Arrays.hashCode(data);
            this.hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        return "[size=" + data.length + " hex=" + hex() + "]";
    }
}
