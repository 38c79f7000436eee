package unnamed;

import android.media.MediaPlayer;
import android.os.Vibrator;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Every command goes through enqueue while holding lock, so sequence numbers are assigned in the
 * order the calls take the lock.
 */
public final class MediaPlaybackController {
    public final ActionHub playerHolder;
    public final RideAlarmPlayer vibratorHolder;
    public final BitmapScaler listener;
    public final Scheduler scheduler;
    public final EffectHandler executor;
    public volatile ActivityRouteSupplier state;
    public final Object lock = new Object();
    public final AtomicBoolean dispatched = new AtomicBoolean(false);
    public long sequence;
    public boolean prepared;
    public volatile boolean paused;
    public volatile boolean ended;
    public boolean hasPendingStop;
    public final Object queueLock = new Object();

    /**
     * The executor is stored as an EffectHandler. enqueue casts it back, which only works because
     * this constructor requires an EffectExecutor.
     */
    public MediaPlaybackController(
            ActionHub playerHolder,
            RideAlarmPlayer vibratorHolder,
            BitmapScaler listener,
            Scheduler scheduler,
            EffectExecutor executor) {
        this.playerHolder = playerHolder;
        this.vibratorHolder = vibratorHolder;
        this.listener = listener;
        this.scheduler = scheduler;
        this.executor = executor;
    }

    public final void stopAsync() {
        scheduler.flush();
        PlaybackCommand command = new PlaybackCommand(this, 0);
        synchronized (lock) {
            enqueue(false, command);
        }
    }

    /**
     * This is the only command enqueued with pausedNow true, so it leaves dispatched as it is.
     */
    public final void startAsync() {
        scheduler.flush();
        PlaybackCommand command = new PlaybackCommand(this, 1);
        synchronized (lock) {
            enqueue(true, command);
        }
    }

    public final void runAsync(ValueProducer work) {
        Scheduler s = scheduler;
        SchedulerCommand command = new SchedulerCommand(this, s, work, 1);
        synchronized (lock) {
            enqueue(false, command);
        }
    }

    public final void releaseAsync() {
        scheduler.flush();
        PlaybackCommand command = new PlaybackCommand(this, 3);
        synchronized (lock) {
            enqueue(false, command);
        }
    }

    /**
     * The player field is cleared before stop and release run, so the same player is not released
     * twice. Each step has its own try, so a failure in one does not skip the later ones.
     */
    public final void stopAndRelease(boolean isStop) {
        ActionHub h = playerHolder;
        MediaPlayer mp = (MediaPlayer) h.player;
        if (mp != null) {
            h.player = null;
            try {
                mp.stop();
            } catch (Throwable t) {
                SdkHelpers.wrapFailure(t);
            }
            try {
                mp.release();
            } catch (Throwable t) {
                SdkHelpers.wrapFailure(t);
            }
        }
        RideAlarmPlayer v = vibratorHolder;
        try {
            Vibrator vibrator = v.vibrator;
            if (vibrator != null) {
                vibrator.cancel();
            }
        } catch (Throwable t) {
            SdkHelpers.wrapFailure(t);
        }
        prepared = false;
        ended = false;
        // Resets the listener only on the stop path, and only once for each pending stop.
        if (isStop && hasPendingStop) {
            hasPendingStop = false;
            listener.reset();
        }
    }

    // Tags the work with a fresh sequence number and hands it to the effect executor.
    public final void enqueue(boolean pausedNow, Callback2 work) {
        // Callers must hold lock, because sequence is not volatile.
        long id = ++sequence;
        paused = pausedNow;
        if (!pausedNow) {
            dispatched.set(false);
        }
        EffectHandler e = executor;
        DispatchTask task = new DispatchTask(work, id);
        EffectExecutor effectExecutor = (EffectExecutor) e;
        effectExecutor.executor.execute(new ExecutorTask(effectExecutor, task));
    }
}
