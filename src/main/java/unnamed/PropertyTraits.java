/*
 * Extends the reflected function contract with const and lateinit flags.
 */
package unnamed;

public interface PropertyTraits extends ReflectFunction {
   boolean isConst();

   boolean isLateinit();
}
