/*
 * Abstract Box subclass whose constructor always passes null to Box.
 */
package unnamed;

public abstract class NullParentBase extends Box {
  protected NullParentBase() {
    super(null);
  }
}
