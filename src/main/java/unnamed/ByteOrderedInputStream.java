/*
 * Reads primitive values from a wrapped stream in a chosen byte order and counts consumed bytes in
 * position. Every read goes through one DataInputStream. The integer readers assemble bytes
 * themselves so that byteOrder applies, and readFloat and readDouble reuse readInt and readLong to
 * get the same ordering. Each read method advances the counter by the width it asks for, and
 * skipFully adds the bytes it skipped. Mark, reset and skipBytes throw
 * UnsupportedOperationException.
 */
package unnamed;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteOrder;

public class ByteOrderedInputStream extends InputStream implements DataInput {
  /**
   * Single source for all reads. DataInputStream's own multi-byte methods are always big-endian,
   * so readChar and readUTF ignore byteOrder.
   */
  public final DataInputStream stream;
  /**
   * Bytes consumed so far, advanced by each read method.
   */
  public int position;
  public ByteOrder byteOrder;
  /**
   * Scratch array for skipFully, allocated the first time it is needed and then reused.
   */
  public byte[] buffer;
  /**
   * Total input size: the array length for the byte[] constructor, copied from a wrapped
   * ByteOrderedInputStream, otherwise -1.
   */
  public int length;

  public ByteOrderedInputStream(byte[] bytes) {
    // The delegated constructor sets length to -1 because a ByteArrayInputStream is not a
    // ByteOrderedInputStream; it is then overwritten with the array length.
    this(new ByteArrayInputStream(bytes), ByteOrder.BIG_ENDIAN);
    this.length = bytes.length;
  }

  public ByteOrderedInputStream(InputStream in, ByteOrder byteOrder) {
    this.stream = new DataInputStream(in);
    this.stream.mark(0);
    this.position = 0;
    this.byteOrder = byteOrder;
    if (in instanceof ByteOrderedInputStream) {
      this.length = ((ByteOrderedInputStream) in).length;
    } else {
      this.length = -1;
    }
  }

  public ByteOrderedInputStream(InputStream in) {
    this(in, ByteOrder.BIG_ENDIAN);
  }

  @Override
  public final int read() throws IOException {
    position += 1;
    return stream.read();
  }

  @Override
  public final int read(byte b[], int off, int len) throws IOException {
    int readLen;
    readLen = stream.read(b, off, len);
    position += readLen;
    return readLen;
  }

  @Override
  public final void readFully(byte buffer[], int offset, int length) throws IOException {
    position += length;
    stream.readFully(buffer, offset, length);
  }

  @Override
  public final void readFully(byte buffer[]) throws IOException {
    position += buffer.length;
    stream.readFully(buffer);
  }

  @Override
  public final int skipBytes(int n) {
    throw new UnsupportedOperationException("skipBytes is currently unsupported");
  }

  /**
   * Skips exactly n bytes or throws EOFException. When skip() makes no progress, bytes are read
   * and discarded instead: n = 20000 with skip always returning 0 reads 8192, 8192 and 3616 bytes.
   * position is updated only after the loop, so a throw leaves it unchanged. An n of zero or less
   * skips nothing.
   */
  public final void skipFully(int n) throws IOException {
    int totalSkipped = 0;
    while (totalSkipped < n) {
      int skipped;
      int count = n - totalSkipped;
      skipped = (int) stream.skip(count);
      if (skipped <= 0) {
        if (buffer == null) {
          // skip() made no progress, so read into a scratch buffer instead
          buffer = new byte[8192];
        }
        int bytesToSkip = Math.min(8192, count);
        if ((skipped = stream.read(buffer, 0, bytesToSkip)) == -1) {
          throw new EOFException(StringFormats.surround(n, "Reached EOF while skipping ", " bytes."));
        }
      }
      totalSkipped += skipped;
    }

    position += totalSkipped;
  }

  @Override
  public final boolean readBoolean() throws IOException {
    position += 1;
    return stream.readBoolean();
  }

  @Override
  public final byte readByte() throws IOException {
    position += 1;
    // Uses read() so that -1 can be turned into EOFException. The cast returns 0xFF as -1.
    int val = stream.read();
    if (val < 0) {
      throw new EOFException();
    } else {
      return (byte) val;
    }
  }

  @Override
  public final char readChar() throws IOException {
    position += 2;
    return stream.readChar();
  }

  @Override
  public final String readLine() {
    Log.d("ExifInterface", "Currently unsupported");
    return null;
  }

  @Override
  public final double readDouble() throws IOException {
    return Double.longBitsToDouble(readLong());
  }

  @Override
  public final float readFloat() throws IOException {
    return Float.intBitsToFloat(readInt());
  }

  @Override
  public final int readInt() throws IOException {
    position += 4;
    int ch1 = stream.read();
    int ch2 = stream.read();
    int ch3 = stream.read();
    int ch4 = stream.read();
    // read() returns -1 at end of input, so OR-ing the four values is negative exactly when any
    // read hit EOF.
    if ((ch1 | ch2 | ch3 | ch4) < 0) {
      throw new EOFException();
    }
    if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
      // For bytes 01 02 03 04, little-endian gives 0x04030201 and big-endian gives 0x01020304.
      return ((ch4 << 24) + (ch3 << 16) + (ch2 << 8) + (ch1));
    } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
      return ((ch1 << 24) + (ch2 << 16) + (ch3 << 8) + (ch4));
    }
    // Reached when byteOrder, a public mutable field, is null or is neither constant.
    throw new IOException("Invalid byte order: " + byteOrder);
  }

  @Override
  public final long readLong() throws IOException {
    position += 8;
    int ch1 = stream.read();
    int ch2 = stream.read();
    int ch3 = stream.read();
    int ch4 = stream.read();
    int ch5 = stream.read();
    int ch6 = stream.read();
    int ch7 = stream.read();
    int ch8 = stream.read();
    if ((ch1 | ch2 | ch3 | ch4 | ch5 | ch6 | ch7 | ch8) < 0) {
      throw new EOFException();
    }
    if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
      // Each byte is widened to long before shifting, so shifts of 32 and more keep their bits
      // instead of wrapping within an int.
      return (((long) ch8 << 56) + ((long) ch7 << 48) + ((long) ch6 << 40) +
          ((long) ch5 << 32) + ((long) ch4 << 24) + ((long) ch3 << 16) + ((long) ch2 << 8) + (long) ch1);
    } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
      return (((long) ch1 << 56) + ((long) ch2 << 48) + ((long) ch3 << 40) +
          ((long) ch4 << 32) + ((long) ch5 << 24) + ((long) ch6 << 16) + ((long) ch7 << 8) + (long) ch8);
    }
    throw new IOException("Invalid byte order: " + byteOrder);
  }

  @Override
  public final short readShort() throws IOException {
    position += 2;
    int ch1 = stream.read();
    int ch2 = stream.read();
    if ((ch1 | ch2) < 0) {
      throw new EOFException();
    }
    if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
      // The cast keeps the low 16 bits as signed. Big-endian bytes FF FE give 0xFFFE, read as -2,
      // while readUnsignedShort returns 65534 for the same input.
      return (short) ((ch2 << 8) + (ch1));
    } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
      return (short) ((ch1 << 8) + (ch2));
    }
    throw new IOException("Invalid byte order: " + byteOrder);
  }

  @Override
  public final String readUTF() throws IOException {
    position += 2;
    return stream.readUTF();
  }

  @Override
  public final int readUnsignedByte() throws IOException {
    position += 1;
    return stream.readUnsignedByte();
  }

  @Override
  public final int readUnsignedShort() throws IOException {
    position += 2;
    int ch1 = stream.read();
    int ch2 = stream.read();
    if ((ch1 | ch2) < 0) {
      throw new EOFException();
    }
    if (byteOrder == ByteOrder.LITTLE_ENDIAN) {
      return ((ch2 << 8) + (ch1));
    } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
      return ((ch1 << 8) + (ch2));
    }
    throw new IOException("Invalid byte order: " + byteOrder);
  }

  @Override
  public final int available() throws IOException {
    return stream.available();
  }

  @Override
  public final void mark(int readlimit) {
    throw new UnsupportedOperationException("Mark is currently unsupported");
  }

  @Override
  public final void reset() {
    throw new UnsupportedOperationException("Reset is currently unsupported");
  }
}
