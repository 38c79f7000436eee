/*
 * Two-argument function that returns CaptureUtils.findOccludingRects(root, target) for a root view
 * and a target view. Both kinds make the same call; the only difference is the name in the
 * null-check message, surfaceView for kind 0 and backedView otherwise. The owner's
 * counter.getClass() call throws NullPointerException if that counter is null.
 */
package unnamed;

import android.view.View;

public final class SurfaceViewPairAction extends LambdaBase implements kotlin.jvm.functions.Function2 {
    public final int kind;

    public final OverlayCapturer owner;

    @Override
    public final Object invoke(Object rootObj, Object surfaceObj) {
        switch (kind) {
            case 0: {
                View root = (View) rootObj;
                View surfaceView = (View) surfaceObj;
                NullChecks.checkNotNullParam(root, "root");
                NullChecks.checkNotNullParam(surfaceView, "surfaceView");
                this.owner.counter.getClass();
                return CaptureUtils.findOccludingRects(root, surfaceView);
            }

            default: {
                View root = (View) rootObj;
                View backedView = (View) surfaceObj;
                NullChecks.checkNotNullParam(root, "root");
                NullChecks.checkNotNullParam(backedView, "backedView");
                this.owner.counter.getClass();
                return CaptureUtils.findOccludingRects(root, backedView);
            }
        }
    }

    public SurfaceViewPairAction(OverlayCapturer owner, int kind) {
        // The arity 2 given to LambdaBase matches the two-argument invoke.
        super(2);
        this.kind = kind;
        this.owner = owner;
    }
}
