/*
 * Holds the inputs and the result of one suspended call to LifecycleManager.acquireLease, keeping
 * them in public fields across suspension.
 */
package unnamed;

public final class AcquireLeaseContinuation extends AbstractContinuation {
  public LifecycleManager state;
  public String flow;
  public Collector2 sessionKey;
  public int suspendFlags;
  public Object result;
  public final LifecycleManager owner;
  public int label;

  public AcquireLeaseContinuation(LifecycleManager lifecycleManager, AbstractContinuation continuation) {
    super(continuation);
    this.owner = lifecycleManager;
  }

  @Override
  public final Object invokeSuspend(Object obj) {
    this.result = obj;
    // Sets the sign bit of label and keeps its lower bits, then re-enters acquireLease with this
    // object.
    this.label |= Integer.MIN_VALUE;
      return owner.acquireLease(null, 0, Coroutines.toKotlin(this));
  }
}
