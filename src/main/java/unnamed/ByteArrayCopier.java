/*
 * Declares one method that takes a source array, an offset and a size, and returns a byte array.
 */
package unnamed;

public interface ByteArrayCopier {
  byte[] copyFrom(byte[] source, int offset, int size);
}
