/*
 * An exception subtype that only forwards its message to its parent.
 */
package unnamed;

public final class NamedTextException extends TextException {
  public NamedTextException(String error) {
    super(error);
  }
}
