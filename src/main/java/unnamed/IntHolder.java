/*
 * Mutable, serializable int box whose toString prints just the value.
 */
package unnamed;

import java.io.Serializable;

public final class IntHolder implements Serializable {

  public int value;

  @Override
  public final java.lang.String toString() {
    return String.valueOf(value);
  }
}
