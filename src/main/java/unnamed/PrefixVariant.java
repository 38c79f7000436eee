/*
 * Acts as a holder for named constant instances, a prefixer for log messages and a builder of a
 * JavaScript snippet for a WebView. Each instance keeps a kind number and a text. The static
 * constants pair a name with kinds 0 to 13, grouped by kind, and toString prints just the name for
 * those kinds. The logging methods put the instance text in front of a formatted message and write
 * it under a fixed tag, but only when that level is loggable. buildUxcamScript inserts the text as
 * the agent body and then appends a start call with a JSON options object.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import java.util.IllegalFormatException;
import java.util.Locale;

public final class PrefixVariant {
    public static final PrefixVariant TINK_0 = new PrefixVariant("TINK", 0, false);
    public static final PrefixVariant CRUNCHY_0 = new PrefixVariant("CRUNCHY", 0, false);
    public static final PrefixVariant LEGACY_0 = new PrefixVariant("LEGACY", 0, false);
    public static final PrefixVariant NO_PREFIX_0 = new PrefixVariant("NO_PREFIX", 0, false);
    public static final PrefixVariant SHA1_1 = new PrefixVariant("SHA1", 1, false);
    public static final PrefixVariant SHA224_1 = new PrefixVariant("SHA224", 1, false);
    public static final PrefixVariant SHA256_1 = new PrefixVariant("SHA256", 1, false);
    public static final PrefixVariant SHA384_1 = new PrefixVariant("SHA384", 1, false);
    public static final PrefixVariant SHA512_1 = new PrefixVariant("SHA512", 1, false);
    public static final PrefixVariant TINK_2 = new PrefixVariant("TINK", 2, false);
    public static final PrefixVariant CRUNCHY_2 = new PrefixVariant("CRUNCHY", 2, false);
    public static final PrefixVariant NO_PREFIX_2 = new PrefixVariant("NO_PREFIX", 2, false);
    public static final PrefixVariant TINK_3 = new PrefixVariant("TINK", 3, false);
    public static final PrefixVariant CRUNCHY_3 = new PrefixVariant("CRUNCHY", 3, false);
    public static final PrefixVariant NO_PREFIX_3 = new PrefixVariant("NO_PREFIX", 3, false);
    public static final PrefixVariant TINK_4 = new PrefixVariant("TINK", 4, false);
    public static final PrefixVariant CRUNCHY_4 = new PrefixVariant("CRUNCHY", 4, false);
    public static final PrefixVariant NO_PREFIX_4 = new PrefixVariant("NO_PREFIX", 4, false);
    public static final PrefixVariant TINK_5 = new PrefixVariant("TINK", 5, false);
    public static final PrefixVariant CRUNCHY_5 = new PrefixVariant("CRUNCHY", 5, false);
    public static final PrefixVariant NO_PREFIX_5 = new PrefixVariant("NO_PREFIX", 5, false);
    public static final PrefixVariant TINK_6 = new PrefixVariant("TINK", 6, false);
    public static final PrefixVariant CRUNCHY_6 = new PrefixVariant("CRUNCHY", 6, false);
    public static final PrefixVariant NO_PREFIX_6 = new PrefixVariant("NO_PREFIX", 6, false);
    public static final PrefixVariant NONE_7 = new PrefixVariant("NONE", 7, false);
    public static final PrefixVariant FULL_7 = new PrefixVariant("FULL", 7, false);
    public static final PrefixVariant FLAT_8 = new PrefixVariant("FLAT", 8, false);
    public static final PrefixVariant HALF_OPENED_8 = new PrefixVariant("HALF_OPENED", 8, false);
    public static final PrefixVariant FOLD_9 = new PrefixVariant("FOLD", 9, false);
    public static final PrefixVariant HINGE_9 = new PrefixVariant("HINGE", 9, false);
    public static final PrefixVariant SHA1_10 = new PrefixVariant("SHA1", 10, false);
    public static final PrefixVariant SHA224_10 = new PrefixVariant("SHA224", 10, false);
    public static final PrefixVariant SHA256_10 = new PrefixVariant("SHA256", 10, false);
    public static final PrefixVariant SHA384_10 = new PrefixVariant("SHA384", 10, false);
    public static final PrefixVariant SHA512_10 = new PrefixVariant("SHA512", 10, false);
    public static final PrefixVariant TINK_11 = new PrefixVariant("TINK", 11, false);
    public static final PrefixVariant CRUNCHY_11 = new PrefixVariant("CRUNCHY", 11, false);
    public static final PrefixVariant LEGACY_11 = new PrefixVariant("LEGACY", 11, false);
    public static final PrefixVariant NO_PREFIX_11 = new PrefixVariant("NO_PREFIX", 11, false);
    public static final PrefixVariant ENABLED_12 = new PrefixVariant("ENABLED", 12, false);
    public static final PrefixVariant DISABLED_12 = new PrefixVariant("DISABLED", 12, false);
    public static final PrefixVariant DESTROYED_12 = new PrefixVariant("DESTROYED", 12, false);
    public static final PrefixVariant TINK_13 = new PrefixVariant("TINK", 13, false);
    public static final PrefixVariant CRUNCHY_13 = new PrefixVariant("CRUNCHY", 13, false);
    public static final PrefixVariant NO_PREFIX_13 = new PrefixVariant("NO_PREFIX", 13, false);
    /**
     * Chooses behaviour in the constructor and in toString. It is 0 to 13 for the named constants,
     * 14 for the no-argument form, and whatever value the other constructors are given.
     */
    public final int kind;
    /**
     * Holds a constant's name, a log prefix or an agent script, depending on which constructor
     * built the instance. The no-argument form leaves it null.
     */
    public String text;

    public PrefixVariant() {
        // Kind 14 reaches the default branch of toString, so it prints the Object form.
        this.kind = 14;
    }

    /**
     * Stores the name as the text, along with the kind.
     */
    public PrefixVariant(String name, int kind, boolean flag) {
        this.kind = kind;
        this.text = name;
    }

    public PrefixVariant(String value, int kind) {
        this.kind = kind;
        switch (kind) {
            // For example, uid 10001, pid 42 and value "x" give "UID: [10001]  PID: [42] x", with
            // two spaces before PID.
            case 17:
                // Log prefix carrying the process identity.
                this.text = ("UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] ")
                        .concat(value);
                return;
            // Every other kind requires a non-null value and stores it unchanged, such as the
            // agent script that buildUxcamScript later inserts.
            default:
                Preconditions.checkNotNullParameter(value, "agentJs");
                this.text = value;
                return;
        }
    }

    /**
     * Runs the script with a wrapped callback for its result. If the call itself throws, the
     * callback is invoked directly with null, so the caller still gets an answer.
     */
    public static void evaluateJs(WebView webView, String script, Callback2 callback2) {
        try {
            webView.evaluateJavascript(script, new JsCallback(callback2));
        } catch (Throwable e) {
            callback2.invoke((Object) null);
        }
    }

    /**
     * Formats only when arguments are given, and uses Locale.US so that digits do not follow the
     * device locale. With no arguments the message is used unchanged, so ("P", "100%") gives "P :
     * 100%". On a bad format the error is logged and the raw arguments are appended: ("P", "n=%d",
     * "a") gives "P : n=%d [a]".
     */
    public static String formatMessage(String prefix, String message, Object... args) {
        if (args.length > 0) {
            try {
                message = String.format(Locale.US, message, args);
            } catch (IllegalFormatException e) {
                Log.e("PlayCore", "Unable to format ".concat(message), e);
                message = message + " [" + TextUtils.join(", ", args) + "]";
            }
        }
        return prefix + " : " + message;
    }

    /**
     * Returns a self-invoking script that returns 0 in these cases: in a nested frame, when no
     * bridge object with onWebViewStampFrame is on window, or on any error. It returns 1 once the
     * agent has been started. An existing agent whose protocol is below 6 is stopped and cleared,
     * so that the text below creates a fresh one.
     */
    public String buildUxcamScript(int webViewId, boolean occludeAll) {
        String token;
        StringBuilder occlusionDescription = new StringBuilder();
        occlusionDescription.append("(function(){try{if(window.top!==window){return 0;}");
        occlusionDescription.append("var uxcb=(function(){var b=window.UXCamNative;if(b&&b.onWebViewStampFrame){return b;}b=window.UXCam;if(b&&b.onWebViewStampFrame){return b;}return null;})();if(!uxcb){return 0;}");
        occlusionDescription.append("if(uxcb.onWebViewDocumentStart){try{uxcb.onWebViewDocumentStart();}catch(e){}}");
        occlusionDescription.append("if(window.UXCamWebViewAgent&&!(window.UXCamWebViewAgent.protocol>=6)){try{window.UXCamWebViewAgent.stop&&window.UXCamWebViewAgent.stop();}catch(e){}window.UXCamWebViewAgent=null;}");
        occlusionDescription.append("if(!window.UXCamWebViewAgent){");
        // The instance text runs here as the agent body. If it leaves no agent on window, the
        // check that follows returns 0.
        occlusionDescription.append(text);
        occlusionDescription.append("}if(!window.UXCamWebViewAgent){return 0;}");
        occlusionDescription.append("window.UXCamWebViewAgent.start(");
        // An id of 0 means there is no token, and that also leaves tok out of the options.
        if (webViewId == 0) {
            token = "";
        } else {
            token = WebViewIdRegistry.getTokenFor(webViewId);
        }
        StringBuilder req = new StringBuilder();
        req.append("{");
        req.append("\"occludeAll\":");
        // The boolean is appended unquoted as a JSON literal, so with token "t1" the options read
        // {"occludeAll":true,"tok":"t1"}.
        req.append(occludeAll);
        // The diag entry is added only while this feature flag is on.
        if (FeatureFlags.isEnabled("webview_occlusion_diagnostics")) {
            req.append(",\"diag\":true");
        }
        if (token.length() != 0) {
            req.append(",\"tok\":\"");
            req.append(token);
            req.append("\"");
        }
        req.append("}");
        occlusionDescription.append(req.toString());
        occlusionDescription.append(");");
        occlusionDescription.append("return 1;}catch(e){return 0;}})();");
        String script = occlusionDescription.toString();
        Preconditions.checkExpressionValue(script, "toString(...)");
        return script;
    }

    /**
     * Logs at debug level (3) with text as the prefix. When that level is off, the message is not
     * even formatted.
     */
    public void logDebug(String message, Object... args) {
        if (Log.isLoggable("PlayCore", 3)) {
            Log.d("PlayCore", formatMessage(this.text, message, args));
        }
    }

    /**
     * Logs at error level (6) and attaches the exception to the log entry.
     */
    public void logError(RemoteException remoteException, String message, Object... args) {
        if (Log.isLoggable("PlayCore", 6)) {
            Log.e("PlayCore", formatMessage(this.text, message, args), remoteException);
        }
    }

    /**
     * Logs at info level (4), with the same prefix and skipping as the other log methods.
     */
    public void logInfo(String message, Object... args) {
        if (Log.isLoggable("PlayCore", 4)) {
            Log.i("PlayCore", formatMessage(this.text, message, args));
        }
    }

    @Override
    public String toString() {
        // Kinds 0 to 13 print just the name, and kind 15 wraps the text in angle brackets, for
        // example <abc>. Every other kind, 14 and 17 among them, falls back to Object.toString.
        switch (kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return text;
            case 15:
                return StringFormatter.appendStringAndClose(new StringBuilder("<"), this.text, '>');
            default:
                return super.toString();
        }
    }
}
