/*
 * Carries resume data for a suspended call into body: invokeSuspend records the result, sets the
 * sign bit of state and calls stopCompleted again with this continuation.
 */
package unnamed;

public final class SuspendContinuation2 extends Continuation3 {
   public final LifecycleManager body;
   public LifecycleManager flow;
   public Collector2 scope;
   public Object result;
   public int state;

   public SuspendContinuation2(LifecycleManager body, Continuation3 completion) {
      super(completion);
      this.body = body;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Only the sign bit changes; the lower bits of state keep their value.
      this.state |= Integer.MIN_VALUE;
      return this.body.stopCompleted(Coroutines.toKotlin(this));
   }
}
