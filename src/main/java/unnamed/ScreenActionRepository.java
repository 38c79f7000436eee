package unnamed;

import com.uxcam.screenaction.log.Verbose;

import org.json.JSONObject;

/**
 * The session's screen action events: built by SessionTracker.getTimelineProvider from the
 * timeline assembler, the timestamp formatter, the config holder and the gesture listener. It
 * names the current screen, records a crash into the session's state handle, keeps the metadata
 * the recorder loads at start, and receives the errors of the session's video.
 */
public final class ScreenActionRepository implements ErrorHandler {
    public final TimelineAssembler assembler;
    public final LogcatHelper formatter;
    public final ScreenStateHolder holder;
    public final TouchGestureListener gestureListener;
    /** metadata.json of the recording, when the recorder found one. */
    public volatile JSONObject metadata;
    /** The session whose recording started last, the lifecycle epoch then and its anchor realtime (ms). */
    public volatile String startedSessionId;
    public volatile long startEpoch;
    public volatile long startAnchorRealtimeMs;

    public ScreenActionRepository(TimelineAssembler assembler, LogcatHelper formatter, ScreenStateHolder holder, TouchGestureListener gestureListener) {
        this.assembler = assembler;
        this.formatter = formatter;
        this.holder = holder;
        this.gestureListener = gestureListener;
    }

    /** The screen the session sink shows now, or null before any screen. */
    public final String getCurrentScreenName() {
        return AppHelper.getCoordinator().getVisualState().currentScreenName();
    }

    /**
     * Posts the crash (its JSON) for the session to the session's state handle, under the session
     * id, so a newer crash for the same session replaces one not yet handled.
     */
    public final boolean recordCrash(String screenName, String localSessionId, ParseDispatcher state, String crashJson, Object extras) {
        state.post(localSessionId, crashJson);
        return true;
    }

    @Override
    public void handle(Throwable error) {
        if (Verbose.verboseEnabled && Verbose.debugEnabled) {
            try {
                Verbose.logInternal("Session video error: " + error, Verbose.LogLevel.ERROR, Verbose.LogTag.SCREEN_RECORDING);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** Records the start of a session's recording: its id, the lifecycle epoch and the anchor realtime (ms). */
    public final void recordStart(String localSessionId, long epoch, long anchorRealtimeMs) {
        this.startedSessionId = localSessionId;
        this.startEpoch = epoch;
        this.startAnchorRealtimeMs = anchorRealtimeMs;
    }
}
