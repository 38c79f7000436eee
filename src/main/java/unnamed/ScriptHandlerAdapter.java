package unnamed;

import org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface;

/**
 * The handle of a document-start script added to a WebView (the DOM recorder's script, see
 * WebViewDomRecorder.scriptHandles); boundary.remove() stops it.
 */
public final class ScriptHandlerAdapter {
    public final ScriptHandlerBoundaryInterface boundary;

    public ScriptHandlerAdapter(ScriptHandlerBoundaryInterface boundary) {
        this.boundary = boundary;
    }
}
