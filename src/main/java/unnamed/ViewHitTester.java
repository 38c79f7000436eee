package unnamed;

import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hit tests a touch point against the window roots of the screen, with SdkHelpers.getView as the
 * engine (topmost window first). The views hit go into viewList; xmlViewList carries the view
 * properties recorded for the hit, which the native hit test has none of, so it stays empty.
 */
public final class ViewHitTester {
    private ViewHitTester() {
    }

    /** The strict test: touch delegates, pressed views, then the view under the point. */
    public static OcclusionLists hitTest(List<ViewRootData> views, int x, int y) {
        return toLists(SdkHelpers.getView(views, x, y, true));
    }

    /**
     * The strict test over the windows of the current screen only: system windows (toasts,
     * overlays of other apps) belong to no screen and are left out. The screen name is the one
     * the gesture is recorded under ("unknown" when none).
     */
    public static OcclusionLists hitTestOnScreen(List<ViewRootData> views, String screenName, int x, int y) {
        List<ViewRootData> screenRoots = new ArrayList<>(views.size());
        for (ViewRootData root : views) {
            if (root.layoutParams.type < WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) {
                screenRoots.add(root);
            }
        }
        return toLists(SdkHelpers.getView(screenRoots, x, y, true));
    }

    /** The plain test: the topmost views under the point in every window. */
    public static OcclusionLists hitTestAll(List<ViewRootData> views, int x, int y) {
        return toLists(SdkHelpers.getView(views, x, y, false));
    }

    private static OcclusionLists toLists(XmlTouchSnapshot snapshot) {
        return new OcclusionLists(snapshot.views, new ArrayList<ViewProperties>());
    }
}
