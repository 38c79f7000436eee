package unnamed;

import android.view.ViewTreeObserver;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The pre-draw listener that AppHelper.onActivityResumed adds to each decor view. Kind 1: each
 * frame about to be drawn is counted on the coordinator's draw counter; the draw always goes on.
 */
public final class DrawCountListener implements ViewTreeObserver.OnPreDrawListener {
    public final AtomicInteger counter;
    public final int kind;

    public DrawCountListener(AtomicInteger counter, int kind) {
        this.counter = counter;
        this.kind = kind;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            case 1:
                this.counter.incrementAndGet();
                break;
            default:
                break;
        }
        return true;
    }
}
