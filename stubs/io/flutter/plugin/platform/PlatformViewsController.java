// Stand-in for the Flutter engine's io.flutter.plugin.platform.PlatformViewsController. a and c are
// R8's names for the focus listeners of its two kinds of platform view, b for the flush of views that
// were not drawn in the last frame. It records which view has focus and which are live; no channel.
package io.flutter.plugin.platform;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

import io.flutter.embedding.engine.systemchannels.PlatformViewCreationRequest;

public final class PlatformViewsController {
    private final Map<Integer, View> views = new HashMap<>();
    private Integer focusedViewId;

    public Integer getFocusedViewId() {
        return focusedViewId;
    }

    private void onFocusChange(PlatformViewCreationRequest request, View view, boolean hasFocus) {
        if (hasFocus) {
            views.put(request.viewId, view);
            focusedViewId = request.viewId;
        } else if (focusedViewId != null && focusedViewId == request.viewId) {
            focusedViewId = null;
        }
    }

    public static void a(PlatformViewsController controller, PlatformViewCreationRequest request, View view,
            boolean hasFocus) {
        controller.onFocusChange(request, view, hasFocus);
    }

    public static void c(PlatformViewsController controller, PlatformViewCreationRequest request, View view,
            boolean hasFocus) {
        controller.onFocusChange(request, view, hasFocus);
    }

    public static void b(PlatformViewsController controller) {
        controller.views.values().removeIf(view -> view.getParent() == null);
        if (controller.focusedViewId != null && !controller.views.containsKey(controller.focusedViewId)) {
            controller.focusedViewId = null;
        }
    }
}
