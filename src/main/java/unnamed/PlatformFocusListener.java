/*
 * Focus listener that forwards each change to a static PlatformViewsController handler chosen by
 * actionType: 0 calls a, any other value calls c. Each gets the controller, the creation request,
 * the view and the new focus state.
 */
package unnamed;

import android.view.View;

import io.flutter.embedding.engine.systemchannels.PlatformViewCreationRequest;
import io.flutter.plugin.platform.PlatformViewsController;

public final class PlatformFocusListener implements View.OnFocusChangeListener {

    public final int actionType;

    public final PlatformViewCreationRequest creationRequest;

    public final PlatformViewsController controller;

    /**
     * All three values are stored unchanged and read on every focus change, so the controller and
     * request stay referenced while the listener lives.
     */
    public PlatformFocusListener(PlatformViewsController platformViewsController, PlatformViewCreationRequest platformViewCreationRequest, int i) {
        this.actionType = i;
        this.controller = platformViewsController;
        this.creationRequest = platformViewCreationRequest;
    }

    @Override // android.view.View.OnFocusChangeListener
    public final void onFocusChange(View view, boolean z) {
        int i = this.actionType;
        PlatformViewCreationRequest platformViewCreationRequest = this.creationRequest;
        PlatformViewsController platformViewsController = this.controller;
        switch (i) {
            case 0:
                PlatformViewsController.a(platformViewsController, platformViewCreationRequest, view, z);
                break;
            default:
                PlatformViewsController.c(platformViewsController, platformViewCreationRequest, view, z);
                break;
        }
    }
}
