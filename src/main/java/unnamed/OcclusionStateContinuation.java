package unnamed;

public final class OcclusionStateContinuation extends AbstractContinuation {
    public CaptureOptions savedInput;
    public Object result;
    public int label;
    public final OcclusionRenderer owner;

    public OcclusionStateContinuation(OcclusionRenderer renderer, AbstractContinuation continuation) {
        super(continuation);
        this.owner = renderer;
    }

    @Override
    public final Object invokeSuspend(Object continuationState) {
        // Stores the resumed value and sets the sign bit of label, keeping its lower bits. It then
        // re-enters collectOcclusionStateAsync with this object.
        result = continuationState;
        label = label | Integer.MIN_VALUE;
        return owner.collectOcclusionStateAsync(null, Coroutines.toKotlin(this));
    }
}
