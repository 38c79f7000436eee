package unnamed;

/**
 * Posted by TouchGestureListener.scheduleLongTapCheck when the touch hit nothing on the current
 * screen: after the tap timeout it resolves the hit target again at the given level, and when it
 * now finds one, the pending tap context takes it (keeping the down time and window).
 * TouchGestureListener.reset cancels it.
 */
public final class SendTouchTask implements Runnable {
    public final TouchGestureListener listener;
    public final TapContext context;
    public final int x;
    public final int y;
    public final int level;

    public SendTouchTask(TouchGestureListener listener, TapContext context, int x, int y, int level) {
        this.listener = listener;
        this.context = context;
        this.x = x;
        this.y = y;
        this.level = level;
    }

    @Override
    public void run() {
        OcclusionLists hitTarget = this.listener.resolveHitTarget(this.x, this.y, this.level);
        if (!hitTarget.isEmpty()) {
            this.listener.pendingTapContext = new TapContext(this.context.time, hitTarget, this.context.windowInfo);
        }
    }
}
