/*
 * Sends an alarm's playback commands to its effect executor and tears down the media player and
 * vibrator. stopAsync, startAsync and releaseAsync flush the scheduler first. Each of the four
 * async methods then builds a command and calls enqueue while holding lock. Only startAsync marks
 * the controller paused; the other commands clear paused and reset dispatched. stopAndRelease
 * clears active and available, and on a stop it also detaches the listener.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Vibrator;

import java.util.concurrent.atomic.AtomicBoolean;

public final class MediaPlaybackController {
    public final ActionHub playerHolder;
    public final RideAlarmPlayer vibratorHolder;
    public final ExistingUploadHandler listener;
    public final AlertFeedback scheduler;
    public final AlarmEffectWorker executor;
    public volatile ActivityRouteSupplier state;
    /**
     * All four async methods hold this around enqueue, so the sequence increment and the paused
     * and dispatched updates happen one command at a time.
     */
    public final Object lock = new Object();
    public final AtomicBoolean dispatched = new AtomicBoolean(false);
    /**
     * Id of the last enqueued command; each enqueue call raises it by one before the id goes into
     * the DispatchTask.
     */
    public long sequence;
    public boolean active;
    public volatile boolean paused;
    public volatile boolean available;
    public boolean attached;
    public final Object stateLock = new Object();

    /**
     * The executor is the alarm's effect thread; enqueue hands every command to it.
     */
    public MediaPlaybackController(
            ActionHub playerHolder,
            RideAlarmPlayer vibratorHolder,
            ExistingUploadHandler listener,
            AlertFeedback scheduler,
            AlarmEffectWorker executor) {
        this.playerHolder = playerHolder;
        this.vibratorHolder = vibratorHolder;
        this.listener = listener;
        this.scheduler = scheduler;
        this.executor = executor;
    }

    public final void stopAsync() {
        scheduler.flush();
        SessionCallback command = new SessionCallback(this, 0);
        synchronized (lock) {
            enqueue(false, command);
        }
    }

    public final void startAsync() {
        scheduler.flush();
        SessionCallback command = new SessionCallback(this, 1);
        synchronized (lock) {
            enqueue(true, command);
        }
    }

    /**
     * Unlike the other commands, this one skips scheduler.flush() and passes the scheduler into
     * the command itself.
     */
    public final void runAsync(ValueProducer work) {
        AlertFeedback s = scheduler;
        SchedulerCommand command = new SchedulerCommand(this, s, work, 1);
        synchronized (lock) {
            enqueue(false, command);
        }
    }

    public final void releaseAsync() {
        scheduler.flush();
        SessionCallback command = new SessionCallback(this, 3);
        synchronized (lock) {
            enqueue(false, command);
        }
    }

    public final void stopAndRelease(boolean isStop) {
        // The holder's player is set to null before stop and release, so a repeat call finds null
        // and skips the player.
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
        active = false;
        available = false;
        // Resets the listener only on the stop path, and only once for each volume boost.
        if (isStop && attached) {
            attached = false;
            listener.reset();
        }
    }

    // Tags the work with a fresh sequence number and hands it to the effect executor.
    public final void enqueue(boolean pausedNow, Callback2 work) {
        // Example: startAsync on a new controller gets id 1 and leaves dispatched as it is; a
        // later stopAsync gets id 2 and clears it.
        long id = ++sequence;
        paused = pausedNow;
        if (!pausedNow) {
            dispatched.set(false);
        }
        AlarmEffectWorker effectExecutor = executor;
        DispatchTask task = new DispatchTask(work, id);
        effectExecutor.executor.execute(new DispatchRunnable(effectExecutor, task));
    }
}
