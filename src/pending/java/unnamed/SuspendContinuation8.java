/*
 * Continuation for the owner's collect call: on resume it stores the result, sets the sign bit of
 * resultBits, and calls collect again with a null first argument and itself.
 */
package unnamed;

public final class SuspendContinuation8 extends AbstractContinuation {

	public Collector2 savedCollector;
	public Object savedValueA;
	public Object savedValueB;
	public final SessionController owner;
	public Object result;
	public SessionController pendingOwner;
	public int resultBits;

	public SuspendContinuation8(SessionController owner, AbstractContinuation completion) {
		super(completion);
		this.owner = owner;
	}


	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		this.resultBits |= 0x80000000;
		return this.owner.collect(null, this);
	}

}
