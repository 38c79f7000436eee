package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

/** Iterates the bytes of a byte string in order. */
public final class ByteSequenceIterator implements Iterator<Byte> {
    public final ByteString bytes;
    public final int limit;
    public int position;

    public ByteSequenceIterator(ByteString bytes) {
        this.bytes = bytes;
        this.limit = bytes.size();
    }

    @Override
    public final boolean hasNext() {
        return position < limit;
    }

    @Override
    public final Byte next() {
        if (position >= limit) {
            throw new NoSuchElementException();
        }
        return bytes.byteAt(position++);
    }
}
