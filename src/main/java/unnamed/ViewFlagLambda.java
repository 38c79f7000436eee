/*
 * One-argument callback whose behaviour is chosen by mode. Mode 0 switches a
 * ScreenVideoController's boost state, and any other mode tests a CachedFrame.
 */
package unnamed;

import kotlin.Unit;

public final class ViewFlagLambda extends LambdaBase implements Callback2 {
    public final int mode;
    public final boolean enabled;

    public ViewFlagLambda(boolean enabled, int mode) {
        super(1);
        this.mode = mode;
        this.enabled = enabled;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (mode) {
            case 0: {
                ScreenVideoController vc = (ScreenVideoController) p1;
                if (this.enabled) {
                    // compareAndSet makes each switch happen once. The scheduler's stopped flag is
                    // set only on boostEnabled's false-to-true change and cleared only on its
                    // true-to-false change, so repeated calls with the same flag do nothing.
                    if (vc != null && vc.boostEnabled.compareAndSet(false, true)) {
                        FrameScheduler loop = vc.frameProcessor;
                        if (loop != null) {
                            loop.stopped.set(true);
                        }
                    }
                } else if (vc != null && vc.boostEnabled.compareAndSet(true, false)) {
                    FrameScheduler loop = vc.frameProcessor;
                    if (loop != null) {
                        loop.stopped.set(false);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                CachedFrame entry = (CachedFrame) p1;
                Preconditions.checkNotNullParameter(entry, "it");
                // Returns a Boolean: every entry passes when enabled is false, and otherwise only
                // visible entries pass.
                return !this.enabled || entry.visible;
            }
        }
    }
}
