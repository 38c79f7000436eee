/*
 * Wraps a byte array as a map or set key with content-based equality, hashing and ordering, and
 * shows it as hex text.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayKey implements Comparable {

    public final byte[] bytes;

    public ByteArrayKey(byte[] bArr) {
        // Takes a copy, so later writes to the caller's array cannot change this key's hash or
        // order.
        this.bytes = Arrays.copyOf(bArr, bArr.length);
    }

    @Override
    public final int compareTo(Object o) {
        ByteArrayKey byteArrayKey = (ByteArrayKey) o;
        byte[] bArr = this.bytes;
        int length = bArr.length;
        byte[] bArr2 = byteArrayKey.bytes;
        // Length decides first, so any shorter array sorts before a longer one: {9} against {0, 0}
        // gives 1 - 2 = -1.
        if (length != bArr2.length) {
            return bArr.length - bArr2.length;
        }
        for (int i = 0; i < this.bytes.length; i++) {
            byte b = bArr[i];
            byte b2 = bArr2[i];
            if (b != b2) {
                // Bytes compare as signed values, so (byte) 0x80, which is -128, sorts before 0x01
                // and gives -129.
                return b - b2;
            }
        }
        return 0;
    }

    @Override
    public final boolean equals(Object o) {
        return (o instanceof ByteArrayKey) && Arrays.equals(this.bytes, ((ByteArrayKey) o).bytes);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public final String toString() {
        return ViewUtils2.bytesToHex(this.bytes);
    }
}
