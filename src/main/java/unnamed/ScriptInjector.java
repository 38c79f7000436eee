package unnamed;

import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Injects the WebView occlusion agent: holds the agent script loaded from the assets and runs
 * scripts in a WebView, handing the result string to a callback. The DOM recorder's shared state
 * lives in WebViewDomRecorder.
 */
public final class ScriptInjector {
    public final String agentScript;

    public ScriptInjector(String agentScript) {
        this.agentScript = agentScript;
    }

    /**
     * Runs script in view and passes its JSON result to callback. WebView calls must come from the
     * main thread, so a call from another thread is posted to the view.
     */
    public static void evaluate(final WebView view, final String script, final ValueCallback<String> callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            view.evaluateJavascript(script, callback);
        } else {
            view.post(new Runnable() {
                @Override
                public void run() {
                    view.evaluateJavascript(script, callback);
                }
            });
        }
    }
}
