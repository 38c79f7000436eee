package unnamed;

/**
 * A capture loop (SessionTracker.sessionSenderLazy): the scheduler it runs on, its interval and
 * the SDK state it reads.
 */
public final class CaptureLoop {
    public final BridgeHelper scheduler;
    public final IntervalConfig intervalConfig;
    public final ConfigState2 state;
    /** The screen recorder that a recording session start sets up (RecordingCoroutine). */
    public final ScreenRecorder recorder = new ScreenRecorder();

    public CaptureLoop(BridgeHelper scheduler, IntervalConfig intervalConfig, ConfigState2 state) {
        this.scheduler = scheduler;
        this.intervalConfig = intervalConfig;
        this.state = state;
    }
}
