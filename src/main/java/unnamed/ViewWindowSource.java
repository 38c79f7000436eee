package unnamed;

import android.view.View;

/**
 * A copy source that is the window of an attached view (PixelCopy.Request.Builder.ofWindow, API 34+). Equality and hash both delegate to that one field.
 */
public final class ViewWindowSource implements CopySource {
    public final View view;

    public ViewWindowSource(View view) {
        this.view = view;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ViewWindowSource)) {
            return false;
        }
        return Preconditions.areEqual(view, ((ViewWindowSource) o).view);
    }

    @Override
    public final int hashCode() {
        return view.hashCode();
    }

    @Override
    public final String toString() {
        return "ViewWindowSource(view=" + view + ")";
    }
}
