/*
 * Decides when to save a checkpoint for a session. A counter of timeline facts triggers one at 50,
 * and a single-thread scheduler polls every 120000 ms for a time-based one while at least one fact
 * is pending. start sets the session, resets the counters and creates the scheduler; stop clears
 * the session and shuts the scheduler down, so checkEventThreshold does nothing before start or
 * after stop. The shared fields are read and written under one ReentrantLock, while logging and
 * the save call through ServiceLocator run outside it. writeCheckpoint compares the session id
 * before and after saving, so a session replaced in the meantime is not reset.
 */
package unnamed;

import com.uxcam.screenaction.log.Verbose;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Manages checkpoint snapshots for a session.
 *
 * Checkpoints are written when:
 * - Event threshold reached (50 timelineFacts)
 * - Time threshold reached (120 seconds since last checkpoint)
 */
public final class CheckpointManager {

    public final ReentrantLock lock = new ReentrantLock();

    /// Number of timelineFacts that triggers a checkpoint
    private static final int EVENT_THRESHOLD = 50;

    /// Time interval in milliseconds between time-based checkpoints (2 minutes)
    private static final long TIME_THRESHOLD_MS = 2 * 60 * 1000L; // 120000ms

    /// Number of timelineFacts appended since last checkpoint
    public int factCount;

    /// Timestamp (ms) of last checkpoint
    public long lastCheckpointTime;

    /// Scheduler for periodic time-based checkpoint checks
    public ScheduledExecutorService scheduler;

    /// Session ID this manager is tracking
    public String sessionId;


    /**
     * Holds the single instance; it is a raw reference, so getInstance casts what it reads.
     */
    public static final AtomicReference INSTANCE_REF = new AtomicReference<>();

    /** The process-wide manager, created on first use. */
    public static CheckpointManager getInstance() {
        CheckpointManager current = (CheckpointManager) INSTANCE_REF.get();
        if (current != null) {
            return current;
        }
        // If two threads race here, compareAndSet lets only the first stored instance win; the
        // other new object is dropped and both callers return the stored one.
        INSTANCE_REF.compareAndSet(null, new CheckpointManager());
        return (CheckpointManager) INSTANCE_REF.get();
    }

    /**
     * Starts the checkpoint manager for a session.
     * Must be called when a session starts.
     */
    public final void start(final String uuid) {
        lock.lock();
        try {

            // A second start while running is ignored, even for a different uuid: sessionId and
            // the counters keep the earlier session's values until stop runs.
            if (scheduler != null) {
                Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
                if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                    try {
                        Verbose.Companion.logInternal("Checkpoint manager already running",
                                Verbose.LogLevel.DEBUG, tag);
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                }
                return;
            }

            sessionId = uuid;
            lastCheckpointTime = System.currentTimeMillis();
            factCount = 0;

            ScheduledExecutorService newScheduler = Executors.newSingleThreadScheduledExecutor();
            // scheduleWithFixedDelay first runs the task 120000 ms after start, then 120000 ms
            // after each run ends, so the runs drift by however long each one takes.
            newScheduler.scheduleWithFixedDelay(
                    new TimeThresholdTask(11, this, uuid),
                    TIME_THRESHOLD_MS,
                    TIME_THRESHOLD_MS,
                    TimeUnit.MILLISECONDS
            );
            scheduler = newScheduler;

        } finally {
            lock.unlock();
        }

        Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(
                        "Checkpoint manager started (event threshold: 50, time threshold: 120000ms)",
                        Verbose.LogLevel.DEBUG, tag);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Stops the checkpoint manager and shuts down its scheduler.
     */
    public final void stop() {
        ScheduledExecutorService schedulerToShutdown = null;

        lock.lock();
        try {

            if (scheduler == null) return;

            ScheduledExecutorService current = scheduler;
            // Cleared under the lock so that, once it is released, checkEventThreshold sees no
            // scheduler and writeCheckpoint sees no matching session. factCount and
            // lastCheckpointTime stay as they are until the next start resets them.
            scheduler = null;
            sessionId = null;
            schedulerToShutdown = current;

        } finally {
            lock.unlock();
        }

        if (schedulerToShutdown != null) {
            // Called outside the lock; shutdownNow interrupts a running task and drops queued
            // ones, such as a checkpoint handed over by checkEventThreshold but not yet run.
            schedulerToShutdown.shutdownNow();
        }

        Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal("Checkpoint manager stopped",
                        Verbose.LogLevel.DEBUG, tag);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    /**
     * Event threshold check: counts a timeline fact and schedules a checkpoint
     * on the scheduler once the threshold is reached.
     */
    public final void checkEventThreshold(final String uuid) {
        lock.lock();
        try {

            // The scheduler doubles as the executor for the save, so the save runs on the
            // scheduler's single thread, one task at a time alongside the periodic check.
            Executor executor = scheduler;
            if (executor == null) return;

            String currentSessionId = sessionId;
            if (currentSessionId == null) return;

            // Counted for the tracked session; uuid is not compared here and is only passed on to
            // the task. Example: the 50th call since the last reset sees factCount 50, logs, sets
            // it back to 0 and queues one task; calls 1 to 49 only count.
            factCount++;
            if (factCount < EVENT_THRESHOLD) return;

            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                            "Timeline fact threshold reached: " + factCount + " facts",
                            Verbose.LogLevel.DEBUG, tag);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // Reset before the task runs, so facts that arrive while the save is queued start the
            // next count of 50.
            factCount = 0;

            // Write the checkpoint off the caller thread
            executor.execute(new TaskRunnable3(
                    this,
                    uuid,
                    currentSessionId,
                    25
            ));

        } finally {
            lock.unlock();
        }
    }

    /**
     * Time threshold check - called periodically by scheduler.
     */
    public final void checkTimeThreshold(String uuid) {
        long elapsed;
        lock.lock();
        try {

            // Skips runs for a session that is no longer tracked, and runs with no facts since the
            // last checkpoint, so an idle session gets no time-based checkpoints.
            if (!Preconditions.areEqual(sessionId, uuid)) return;
            if (factCount == 0) return;

            long now = System.currentTimeMillis();
            elapsed = now - lastCheckpointTime;

        } finally {
            lock.unlock();
        }

        // Checked after the lock is released. Example: a last checkpoint at 1000 ms and now at
        // 120500 ms give elapsed 119500, which is below 120000, so nothing is written.
        if (elapsed < TIME_THRESHOLD_MS) return;

        Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.Companion.logInternal(
                        "Time threshold reached: " + elapsed + "ms since last checkpoint",
                        Verbose.LogLevel.DEBUG, tag);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        writeCheckpoint("time_threshold", uuid);
    }

    /**
     * Writes a checkpoint if the given session is still the tracked one.
     */
    public final void writeCheckpoint(final String reason, final String uuid) {
        lock.lock();
        boolean result = false;
        try {

            // Only the comparison is done under the lock; the save itself runs without it, so
            // other calls are not held up by the save.
            result = Preconditions.areEqual(sessionId, uuid);

        } finally {
            lock.unlock();
        }
        if (!result) return;

        try {
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                            "Writing checkpoint (reason: " + reason + ")",
                            Verbose.LogLevel.INFO, tag);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

            // Any exception from here is caught below and logged. The counters are then left as
            // they were, so a later event or time check tries again.
            ServiceLocator.getInstance().getSessionTracker().saveCheckpoint(uuid);

            lock.lock();
            try {

                // Checked again because stop or start may have changed the session during the
                // save; the new session's counters are then left alone and the success log is
                // skipped.
                if (!Preconditions.areEqual(sessionId, uuid)) return;

                // Reset for next checkpoint cycle
                factCount = 0;
                lastCheckpointTime = System.currentTimeMillis();

            } finally {
                lock.unlock();
            }

            Verbose.LogTag tag2 = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                            "Checkpoint written successfully",
                            Verbose.LogLevel.DEBUG, tag2);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }

        } catch (Exception e) {
            Verbose.LogTag tag = Verbose.LogTag.DEFAULT;
            if (Verbose.verboseEnabled && Verbose.debugEnabled) {
                try {
                    Verbose.Companion.logInternal(
                            "Failed to write checkpoint: " + e.getMessage(),
                            Verbose.LogLevel.ERROR, tag);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }
}
