// Stand-in for the WebView support library boundary's org.chromium.support_lib_boundary.ScriptHandlerBoundaryInterface:
// the handle of a script added to a WebView to run at document start.
package org.chromium.support_lib_boundary;

public interface ScriptHandlerBoundaryInterface {
    /** Stops the script from running in documents loaded from now on. */
    void remove();
}
