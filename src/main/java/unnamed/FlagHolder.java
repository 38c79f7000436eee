/*
 * Mutable holder pairing a public on/off flag with an int level; it has no behavior of its own.
 */
package unnamed;

public final class FlagHolder {
   public boolean enabled;
   public int level;
}
