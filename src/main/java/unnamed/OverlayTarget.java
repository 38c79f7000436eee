package unnamed;

import android.os.Build;
import android.view.Surface;
import android.view.View;

/**
 * What an overlay window is copied from: the copy source (null when the window can only be drawn
 * with View.draw), the window size in view pixels, and the occlusion regions of that window
 * measured when the copy is prepared (null when none were measured for it).
 */
public final class OverlayTarget {
    public final CopySource source;
    public final int width;
    public final int height;
    public final OcclusionRootSnapshot occlusionRoot;

    public OverlayTarget(CopySource source, int width, int height, OcclusionRootSnapshot occlusionRoot) {
        this.source = source;
        this.width = width;
        this.height = height;
        this.occlusionRoot = occlusionRoot;
    }

    /**
     * Runs on the main thread. From API 34 an attached root view is copied through its window;
     * otherwise the window's surface is copied when it is known and valid. The occlusion regions come from a
     * snapshot taken now, so they match the copied pixels.
     */
    public static OverlayTarget prepare(ViewRootData root, RequestItem entry, OverlayCapturer capturer, CaptureOptions slot) {
        View view = root.view;
        Surface surface = entry.surface;
        CopySource source = null;
        if (Build.VERSION.SDK_INT >= 34 && view.isAttachedToWindow()) {
            source = new ViewWindowSource(view);
        } else if (surface != null && surface.isValid()) {
            source = new SurfaceSource(surface);
        }
        OcclusionRootSnapshot occlusionRoot = null;
        OcclusionFrame frame = slot.occlusionSnapshot().frame;
        if (frame != null) {
            for (OcclusionRootSnapshot candidate : frame.getRoots()) {
                if (candidate.rootData.view == view) {
                    occlusionRoot = candidate;
                    break;
                }
            }
        }
        return new OverlayTarget(source, view.getWidth(), view.getHeight(), occlusionRoot);
    }
}
