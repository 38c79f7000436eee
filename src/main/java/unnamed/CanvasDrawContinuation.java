/*
 * Saved state of a suspended OcclusionRenderer.drawKeyboardRects call, so the call can resume; the
 * fields keep its locals between steps.
 */
package unnamed;

import android.graphics.Canvas;

public final class CanvasDrawContinuation
        extends AbstractContinuation
{
    public final OcclusionRenderer owner;
    public CaptureOptions scope;
    public CaptureResult3 resultSink;
    public OcclusionRenderer pendingState;
    public Canvas canvas;
    public Object result;
    public int label;
    
    public CanvasDrawContinuation(final OcclusionRenderer owner, final AbstractContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }
    
    @Override
    public final Object invokeSuspend(final Object o) {
        this.result = o;
        // Sets label's sign bit, then re-enters drawKeyboardRects with this object and null
        // arguments.
        this.label |= Integer.MIN_VALUE;
        return this.owner.drawKeyboardRects(null, null, null, Coroutines.toKotlin(this));
    }
}
