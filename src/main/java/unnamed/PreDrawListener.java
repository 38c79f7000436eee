package unnamed;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

/**
 * A pre-draw listener on a host view; kind picks what it does. Kind 0 belongs to an
 * OverlayDrawable on a decor view: before each frame of its host, the armed drawable is fitted to
 * the host and redrawn when it has marks to stamp (a forced redraw, or web views to sample). The
 * draw always goes on.
 */
public final class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final Object owner;
    public final int kind;

    public PreDrawListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final boolean onPreDraw() {
        switch (this.kind) {
            case 0: {
                OverlayDrawable drawable = (OverlayDrawable) this.owner;
                ViewGroup host = drawable.hostRef != null ? (ViewGroup) drawable.hostRef.get() : null;
                if (host != null && drawable.armed && (drawable.forceRedraw || drawable.hasPendingSamples())) {
                    drawable.setBounds(0, 0, host.getWidth(), host.getHeight());
                    drawable.invalidateSelf();
                }
                break;
            }
            default:
                break;
        }
        return true;
    }
}
