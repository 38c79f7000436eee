package unnamed;

import android.webkit.ValueCallback;

/** Hands the result of evaluateJavascript to the caller's callback. */
public final class JsCallback implements ValueCallback<String> {
    public final Callback2 callback;

    public JsCallback(Callback2 callback) {
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(String value) {
        callback.invoke(value);
    }
}
