package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lets exactly one of two paths end a pending broadcast: the timeout task, or the normal end of
 * the work. finished is set by whichever comes first; timeout is the posted timeout task, which
 * the normal path cancels through scheduler.
 */
public final class TimeoutGuard {
    public final PendingFinisher finisher;
    public final HandlerScheduler scheduler;
    public final AtomicBoolean finished = new AtomicBoolean(false);
    public volatile Object timeout;

    public TimeoutGuard(PendingFinisher finisher, HandlerScheduler scheduler) {
        this.finisher = finisher;
        this.scheduler = scheduler;
    }
}
