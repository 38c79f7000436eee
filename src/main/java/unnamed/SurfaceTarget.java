package unnamed;

import android.graphics.Rect;
import android.view.View;

import java.util.List;

/** A surface-backed view to copy into the frame, the root it sits in, and the screen rects to keep masked over it. */
public final class SurfaceTarget {
    public final View view;
    public final View rootView;
    public final List<Rect> maskRects;

    public SurfaceTarget(View view, View rootView, List<Rect> maskRects) {
        this.view = view;
        this.rootView = rootView;
        this.maskRects = maskRects;
    }
}
