package unnamed;

/** Class that has a lifecycle.
 */
public interface LifecycleOwner {

  /** Returns the Lifecycle of the provider. */
  androidx.lifecycle.Lifecycle getLifecycle();
}
