package unnamed;

import android.graphics.Rect;

import java.util.Objects;

/**
 * What a Flutter scene capture saw: the delegate's render epoch, the screen key, the current
 * activity, and the scene and content bounds. Two equal snapshots mean nothing changed on screen.
 */
public final class IdleSnapshot {
    public final long renderEpoch;
    public final String screenKey;
    public final Object activity;
    public final Rect sceneBounds;
    public final Rect contentBounds;

    public IdleSnapshot(long renderEpoch, String screenKey, Object activity, Rect sceneBounds, Rect contentBounds) {
        this.renderEpoch = renderEpoch;
        this.screenKey = screenKey;
        this.activity = activity;
        this.sceneBounds = sceneBounds;
        this.contentBounds = contentBounds;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IdleSnapshot)) {
            return false;
        }
        IdleSnapshot other = (IdleSnapshot) o;
        return renderEpoch == other.renderEpoch && Objects.equals(screenKey, other.screenKey)
                && activity == other.activity && Objects.equals(sceneBounds, other.sceneBounds)
                && Objects.equals(contentBounds, other.contentBounds);
    }

    @Override
    public int hashCode() {
        return Objects.hash(renderEpoch, screenKey, System.identityHashCode(activity), sceneBounds, contentBounds);
    }
}
