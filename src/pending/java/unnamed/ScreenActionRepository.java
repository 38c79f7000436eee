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
}
