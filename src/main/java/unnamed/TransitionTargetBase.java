/*
 * Abstract TargetBase subtype that only forwards the fragment and identifier.
 */
package unnamed;

public abstract class TransitionTargetBase extends TargetBase {
   public TransitionTargetBase(Fragment fragment, String identifier) {
      super(fragment, identifier);
   }
}
