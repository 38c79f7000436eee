/*
 * Holds the state that OverlayCapturer.captureOccludedRegions keeps across a suspension, and
 * resumes that call with itself as the continuation.
 */
package unnamed;

import java.util.List;

public final class CaptureOccludedRegionsContinuation extends AbstractContinuation {
    public OverlayCapturer capturer;
    public Object firstArgument;
    public Object secondArgument;
    public List regions;
    public long timestamp;
    public Object result;
    public int label;
    public final OverlayCapturer host;

    public CaptureOccludedRegionsContinuation(OverlayCapturer host, AbstractContinuation completion) {
        super(completion);
        this.host = host;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Stores the result and sets the sign bit of label, then re-enters with null arguments, so
        // only this object is passed along.
        this.label |= Integer.MIN_VALUE;
        return this.host.captureOccludedRegions(null, null, Coroutines.toKotlin(this));
    }
}
