package unnamed;

import android.content.Context;
import android.webkit.WebView;

import org.json.JSONObject;

/**
 * The DOM recorder's jobs (WebViewDomRecorder): kind 5 loads the capture scripts from the assets
 * on the recorder's background thread; kind 6 tells the recorder script in a WebView the state its
 * track last recorded, on the main thread.
 */
public final class DomRecorderTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DomRecorderTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 5: {
                Context context = (Context) this.first;
                ScriptSource source = (ScriptSource) this.second;
                ScriptBundle bundle = WebViewDomRecorder.loadScriptBundle(context);
                synchronized (WebViewDomRecorder.sourceLock) {
                    if (bundle != null) {
                        WebViewDomRecorder.scriptBundle = bundle;
                    }
                    // The load is over: a failed one leaves no bundle, so the next injection starts
                    // another.
                    if (WebViewDomRecorder.scriptSource == source) {
                        WebViewDomRecorder.scriptSource = null;
                    }
                }
                return;
            }
            default: {
                TrackCache track = (TrackCache) this.first;
                WebView view = (WebView) this.second;
                boolean enabled;
                String key;
                synchronized (track.lock) {
                    enabled = Boolean.TRUE.equals(track.stats.lastEnabled);
                    key = track.stats.lastKey;
                }
                view.evaluateJavascript("window.__uxcamDomRecorder&&__uxcamDomRecorder.setRecordingEnabled("
                        + enabled + "," + (key == null ? "null" : JSONObject.quote(key)) + ")", null);
                return;
            }
        }
    }
}
