/*
 * Holds saved locals and resume state for a suspended FrameGrabber.requestFrame call. On
 * resumption, invokeSuspend stores the incoming result, sets label's sign bit and calls
 * requestFrame again with this continuation.
 */
package unnamed;

import com.uxcam.screenshot.screenshotTaker.SceneFrameRequestListener;

public final class SceneFrameContinuation extends AbstractContinuation {
    public Object result;
    public int label;
    public SceneFrameRequestListener frameListener;
    public Object sceneFrame;
    public int stateIndex;
    public long timestamp;
    public int secondaryIndex;
    public Object sceneRequest;
    public final FrameGrabber owner;

    public SceneFrameContinuation(FrameGrabber frameGrabber, AbstractContinuation continuation) {
        super(continuation);
        this.owner = frameGrabber;
    }

    @Override // unnamed.AbstractContinuation
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit, so label is negative while the resumed call reads it.
        this.label |= Integer.MIN_VALUE;
        return this.owner.requestFrame(0, 0, Coroutines.toKotlin(this));
    }
}
