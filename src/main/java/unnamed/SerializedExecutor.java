/*
 * Runs work one pass at a time under a run lock and drives a stop sequence for its owning
 * pipeline. requestStop records a stop in the shared state. The finishTransition that ends every
 * runExclusive pass then drains the owner and, if cancellation was requested, releases it. State,
 * the cancel and running flags, and the queue of deferred tasks live under stateLock, while
 * runLock only serializes passes. Tasks posted during a pass run after it, in posting order, on
 * the thread that ran the pass.
 */
package unnamed;

import java.util.ArrayList;

public final class SerializedExecutor {

    public final EncodingPipeline owner;

    /**
     * Guards state, pendingTimeUs, running, cancelRequested and pendingTasks. It is held only
     * briefly and never while owner code or a task runs.
     */
    public final Object stateLock = new Object();

    /**
     * Held for a whole pass. A thread that already holds it is treated as already inside
     * runExclusive.
     */
    public final Object runLock = new Object();

    public boolean running;

    /**
     * Once any requestStop passes true, this stays true, because it is only ever ORed in.
     */
    public boolean cancelRequested;

    public final ArrayList pendingTasks = new ArrayList();

    // 1-3: idle, 4: stop requested, 5: draining, 6: released
    public volatile int state = 1;

    /**
     * Time given to requestStop and later passed to drain. It stays -1 until a stop is requested.
     */
    public long pendingTimeUs = -1;

    public SerializedExecutor(EncodingPipeline encodingPipeline) {
        this.owner = encodingPipeline;
    }

    public final void finishTransition() {
        boolean z;
        long j;
        synchronized (this.stateLock) {
            // Only a stop request (4) leads to a drain. Moving to 5 under the lock lets a single
            // pass claim that drain.
            z = this.state == 4;
            j = this.pendingTimeUs;
            if (z) {
                this.state = 5;
            }
        }
        ThreadInterruptState threadInterruptState = new ThreadInterruptState();
        // Thread.interrupted() reads and clears the interrupt flag, so drain runs with it cleared.
        // The saved value goes into ThreadInterruptState, whose close() runs on both the normal
        // and the failing exit.
        threadInterruptState.interrupted = Thread.interrupted();
        try {
            if (z) {
                try {
                    this.owner.drain(j, threadInterruptState);
                } catch (Throwable th) {
                    boolean z2;
                    synchronized (this.stateLock) {
                        // Even when drain throws, a requested cancel still moves 5 to 6 and
                        // releases the owner before the error is rethrown.
                        z2 = this.cancelRequested && this.state == 5;
                        if (z2) {
                            this.state = 6;
                        }
                    }
                    if (z2) {
                        this.owner.release();
                    }
                    throw th;
                }
            }
            boolean z3;
            synchronized (this.stateLock) {
                // This check also runs in passes with no drain, so a cancel requested after an
                // earlier drain is handled here. Moving to 6 under the lock limits release to one
                // call.
                z3 = this.cancelRequested && this.state == 5;
                if (z3) {
                    this.state = 6;
                }
            }
            if (z3) {
                this.owner.release();
            }
        } catch (Throwable th2) {
            try {
                threadInterruptState.close();
            } catch (Throwable th3) {
                // A failure in close is attached to the original error instead of replacing it.
                th2.addSuppressed(th3);
            }
            throw th2;
        }
        threadInterruptState.close();
    }

    public final void requestStop(long j, boolean z) {
        synchronized (this.stateLock) {
            // A request made while a stop is already in progress only records cancellation and
            // leaves the time and state unchanged; for example, a second call in state 5 just sets
            // cancelRequested.
            this.cancelRequested |= z;
            int i = this.state;
            if (i == 1 || i == 2 || i == 3) {
                this.pendingTimeUs = j;
                this.state = 4;
            }
        }
        // Runs a pass so finishTransition sees the new state. If this thread is already inside a
        // pass, runExclusive returns at once and the enclosing pass's finishTransition handles the
        // stop.
        runExclusive(new StopSignal(5));
    }

    public final void postOrRun(Runnable runnable) {
        synchronized (this.stateLock) {
            // While a pass runs on any thread, the task is queued to run after it. Otherwise it
            // runs right away on the caller's thread.
            if (this.running) {
                this.pendingTasks.add(runnable);
                return;
            }
        }
        runnable.run();
    }

    public final void runExclusive(Runnable runnable) {
        // A nested call on a thread that already holds runLock is dropped, not run.
        if (Thread.holdsLock(this.runLock)) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        try {
            synchronized (this.runLock) {
                synchronized (this.stateLock) {
                    this.running = true;
                }
                try {
                    runnable.run();
                } finally {
                    try {
                        // finishTransition runs even when the runnable throws.
                        finishTransition();
                    } finally {
                        synchronized (this.stateLock) {
                            this.running = false;
                            // Queued tasks are moved out under stateLock and run after runLock is
                            // released, with running already false. They can therefore call
                            // runExclusive or postOrRun themselves.
                            arrayList.addAll(this.pendingTasks);
                            this.pendingTasks.clear();
                        }
                    }
                }
            }
        } finally {
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                ((Runnable) arrayList.get(i)).run();
            }
        }
    }
}
