package unnamed;

import java.lang.ref.WeakReference;

/**
 * A DOM message queued for parsing: the WebView (held weakly), its track state, whether it is a full (main frame)
 * update, the view id, the track generation and message sequence it was accepted under, and the message itself.
 */
public final class ParseWork {
    public final WeakReference viewRef;
    public final TrackCache track;
    public final boolean fullUpdate;
    public final String viewId;
    public final long startNanos;
    public final long sequence;
    public final SessionPair pair;

    public ParseWork(WeakReference viewRef, TrackCache track, boolean fullUpdate, String viewId, long startNanos, long sequence, SessionPair pair) {
        this.viewRef = viewRef;
        this.track = track;
        this.fullUpdate = fullUpdate;
        this.viewId = viewId;
        this.startNanos = startNanos;
        this.sequence = sequence;
        this.pair = pair;
    }
}
