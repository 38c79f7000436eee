/*
 * An InvalidProtocolBufferException that carries only a message string.
 */
package unnamed;

public final class StringByteString extends InvalidProtocolBufferException {
  public StringByteString(String string) {
    super(string);
  }
}
