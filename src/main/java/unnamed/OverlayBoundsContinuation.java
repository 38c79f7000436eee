/*
 * Saved state of a suspended OverlayCapturer.measureOverlayBounds call; the four IntHolder fields
 * keep mutable ints across suspension points.
 */
package unnamed;

public final class OverlayBoundsContinuation
        extends AbstractContinuation
{
    public final OverlayCapturer owner;
    public IntHolder stateA;
    public IntHolder stateB;
    public IntHolder stateC;
    public IntHolder stateD;
    public Object result;
    public int label;
    
    public OverlayBoundsContinuation(final OverlayCapturer owner, final AbstractContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        // Sets label's sign bit, then re-enters measureOverlayBounds with this object and null
        // arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.measureOverlayBounds(null, null, Coroutines.toKotlin(this));
    }
}
