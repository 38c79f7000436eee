package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted to the main thread by FrameLockManager. Kind 0, from lockFrame, tells the drawables of the
 * new lock on WebView wv by redrawing their hosts. Kind 1, from start(), carries the generation it
 * was posted for and does nothing once a later start or stop moved the generation on; otherwise it
 * redraws every host so the drawables capture with the new config.
 */
public final class LockUpdateTask implements Runnable {
    public final int kind;
    public final FrameLockManager manager;
    public final int generation;
    public final int wv;

    public LockUpdateTask(int generation, FrameLockManager manager) {
        this.kind = 1;
        this.manager = manager;
        this.generation = generation;
        this.wv = 0;
    }

    public LockUpdateTask(FrameLockManager manager, int wv, int kind) {
        this.kind = kind;
        this.manager = manager;
        this.generation = 0;
        this.wv = wv;
    }

    @Override
    public final void run() {
        if (this.kind == 1 && (this.manager.generation.get() != this.generation || !this.manager.armed)) {
            return;
        }
        List<OverlayDrawable> drawables;
        this.manager.lock.lock();
        try {
            drawables = new ArrayList<>(this.manager.managersByView.values());
        } finally {
            this.manager.lock.unlock();
        }
        for (OverlayDrawable drawable : drawables) {
            drawable.invalidateHost();
        }
    }
}
