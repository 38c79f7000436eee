/*
 * Resumes a suspended markFailed call on its owning CancelGateway. The public fields hold values
 * that are kept across suspension. invokeSuspend stores the incoming result, sets the sign bit of
 * state, and calls markFailed again with placeholder arguments and this continuation.
 */
package unnamed;

public final class ResumeContinuation2 extends AbstractContinuation {
     public String label;

     public kotlinx.coroutines.sync.Mutex context;

     public String name;

     public String tag;

     public boolean started;

     public Object result;

     public CancelReason transitionInfo;

     public CancelGateway source;
     public final CancelGateway owner;
     public int state;

     public ResumeContinuation2(CancelGateway owner, AbstractContinuation completion) {
          super(completion);
          this.owner = owner;
     }

     @Override
     public final Object invokeSuspend(Object result) {
          this.result = result;
          // The sign bit set in state marks this call as a resumption, not a fresh call, when the
          // owner reads the continuation's state.
          state |= Integer.MIN_VALUE;
          return this.owner.markFailed(null, null, null, null, false, Coroutines.toKotlin(this));
     }
}
