package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

/** An immutable sequence of bytes, as protocol messages hold them. */
public abstract class ByteString implements Iterable<Byte> {
    /** The empty byte string. */
    public static final ByteString d = new ArrayByteSequence(new byte[0]);

    /** Cached hash code; 0 until computed. */
    public int hash;

    public abstract byte byteAt(int index);

    public abstract int size();

    /** Copies the first numberToCopy bytes into target from index 0. */
    public abstract void copyTo(byte[] target, int numberToCopy);

    /** A byte string holding a copy of size bytes of bytes, from offset. */
    public static ByteString c(int offset, int size, byte[] bytes) {
        if (offset < 0 || size < 0 || offset + size > bytes.length) {
            throw new IndexOutOfBoundsException("Beginning index: " + offset + ", size: " + size + ", length: " + bytes.length);
        }
        byte[] copy = new byte[size];
        System.arraycopy(bytes, offset, copy, 0, size);
        return new ArrayByteSequence(copy);
    }

    public final byte[] toByteArray() {
        int size = size();
        byte[] result = new byte[size];
        copyTo(result, size);
        return result;
    }

    public final String toStringUtf8() {
        return new String(toByteArray(), StandardCharsets.UTF_8);
    }

    @Override
    public final int hashCode() {
        int h = hash;
        if (h == 0) {
            int size = size();
            h = size;
            for (int i = 0; i < size; i++) {
                h = h * 31 + byteAt(i);
            }
            if (h == 0) {
                h = 1;
            }
            hash = h;
        }
        return h;
    }

    @Override
    public final String toString() {
        return "<ByteString@" + Integer.toHexString(System.identityHashCode(this)) + " size=" + size() + ">";
    }
}
