/*
 * A ByteString view over a whole byte array, starting at offset 0 and spanning its full length.
 * Reads index the array directly and the iterator is built over this object. equals compares
 * against any ByteString, using the stored hash as a quick reject before a byte-by-byte loop.
 */
package unnamed;

import java.util.Iterator;

public class ArrayByteSequence extends ByteString {
  public final byte[] bytes;

  public ArrayByteSequence(byte[] bytes) {
    this.hash = 0;
    // Forces a NullPointerException for a null array before it is stored.
    bytes.getClass();
    // The array is kept as given, so later writes to it show through this sequence.
    this.bytes = bytes;
  }
  @Override
  public byte byteAt(int index) {
    return bytes[index];
  }
  @Override
  public int size() {
    return bytes.length;
  }
  @Override
  public void copyTo(byte[] target, int numberToCopy) {
    System.arraycopy(bytes, 0, target, 0, numberToCopy);
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (!(o instanceof ByteString) || size() != ((ByteString) o).size()) {
      return false;
    }
    if (size() == 0) {
      return true;
    }
    if ((o instanceof ArrayByteSequence)) {
      final ArrayByteSequence other = (ArrayByteSequence) o;
      int thisHash = hash;
      int thatHash = other.hash;
      // A hash of 0 on either side counts as not yet known and skips this shortcut; two known,
      // different hashes prove inequality.
      if (!(thisHash == 0 || thatHash == 0 || (thisHash == thatHash))) {
        return false;
      }
      int length = size();
      if (length > other.size()) {
        throw new IllegalArgumentException("Length too large: " + length + size());
      }
      if (length > other.size()) {
        throw new IllegalArgumentException(StringFormatter.buildWithInt(length, "Ran off end of other: 0, ", ", ")
            .append(other.size()).toString());
      }
      byte[] otherBytes = other.bytes;
      int limit = getOffset() + length;
      for (int thisIndex = getOffset(), otherIndex = other.getOffset(); thisIndex < limit; ++thisIndex, ++otherIndex) {
        if (bytes[thisIndex] != otherBytes[otherIndex]) {
          return false;
        }
      }
      return true;
    } else {
      // Other ByteString kinds decide equality themselves.
      return o.equals(this);
    }
  }

  public int getOffset() {
    return 0;
  }

  public byte internalByteAt(int index) {
    return bytes[index];
  }

  @Override
  public final Iterator<Byte> iterator() {
    return new ByteSequenceIterator(this);
  }

}
