package unnamed;

/**
 * A task posted or scheduled for later. The kind says what it does with its two arguments:
 * 1 runs the second argument as a Runnable (an overlay's delayed dismiss),
 * 7 tags the screen of the fragment a FragmentResumeTracker saw resumed (its FragmentManager),
 * 8 moves a SerializedExecutor from idle to starting and runs the start task,
 * 9 points a ProcessLifecycleObserver at a new monitor (SessionTracker.getEventDispatcher),
 * 10 prepares the recording of a ScreenVideoController,
 * 11 runs a CheckpointManager's periodic time check for a session id.
 */
public final class TimeThresholdTask implements Runnable {
    public final int kind;
    public final Object owner;
    public final Object arg;

    public TimeThresholdTask(int kind, Object owner, Object arg) {
        this.kind = kind;
        this.owner = owner;
        this.arg = arg;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 1:
                ((Runnable) this.arg).run();
                return;
            case 7: {
                FragmentResumeTracker tracker = (FragmentResumeTracker) this.owner;
                tracker.onFragmentPaused((FragmentTransitionManager) this.arg, tracker.fragment);
                return;
            }
            case 8: {
                SerializedExecutor executor = (SerializedExecutor) this.owner;
                boolean idle;
                synchronized (executor.stateLock) {
                    idle = executor.state == 1;
                    if (idle) {
                        executor.state = 2;
                    }
                }
                if (idle) {
                    ((Runnable) this.arg).run();
                }
                return;
            }
            case 9: {
                // On the main thread: points the process lifecycle observer at the monitor, and
                // replays the last lifecycle state to it when the monitor changed.
                ProcessLifecycleObserver observer = (ProcessLifecycleObserver) this.owner;
                Repository monitor = (Repository) this.arg;
                if (observer.visibilityListener.getAndSet(monitor) != monitor) {
                    StateSnapshot state = (StateSnapshot) observer.pendingVisibility.get();
                    if (state != null) {
                        ProcessLifecycleObserver.dispatchVisibility(monitor, state);
                    }
                }
                return;
            }
            case 10:
                ((ScreenVideoController) this.owner).initializeRecording2();
                return;
            case 11:
                ((CheckpointManager) this.owner).checkTimeThreshold((String) this.arg);
                return;
            default:
                throw new IllegalStateException("Unknown task kind " + this.kind);
        }
    }
}
