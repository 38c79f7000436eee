package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted to the main thread by FrameLockManager.markExpired once it closed the open lock of
 * WebView wv (record is the closed copy of previous): if the record still stands, the table entry
 * of wv is marked dirty and the hosts redraw, so the next frame is taken without the lock.
 */
public final class LockRunnable implements Runnable {
    public final FrameLockManager manager;
    public final int wv;
    public final PixelHandover record;
    public final PageLayoutCache layouts;
    public final PixelHandover previous;

    public LockRunnable(FrameLockManager manager, int wv, PixelHandover record, PageLayoutCache layouts, PixelHandover previous) {
        this.manager = manager;
        this.wv = wv;
        this.record = record;
        this.layouts = layouts;
        this.previous = previous;
    }

    @Override
    public final void run() {
        // A newer lock for wv replaced the closed record meanwhile: it has its own update.
        if (this.manager.frameRecords.get(this.wv) != this.record) {
            return;
        }
        this.manager.bandTable.markDirty(this.wv);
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
