package unnamed;

/**
 * One load of the DOM capture scripts from the assets (WebViewDomRecorder.ensureScriptSource).
 * While it is WebViewDomRecorder.scriptSource, a load is running and no second one starts; the
 * load (DomRecorderTask kind 5) clears it when done.
 */
public final class ScriptSource {
}
