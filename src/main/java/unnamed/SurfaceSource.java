/*
 * Wraps a Surface as a CopySource with value semantics, so two wrappers of the same surface are
 * equal and hash alike.
 */
package unnamed;

import android.view.Surface;

public final class SurfaceSource implements CopySource {
    public final Surface surface;

    public SurfaceSource(Surface surface) {
        this.surface = surface;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SurfaceSource)) {
            return false;
        }
        SurfaceSource other = (SurfaceSource) o;
        if (!Preconditions.areEqual(surface, other.surface)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The surface must be non-null here, because it is dereferenced directly.
        return surface.hashCode();
    }

    @Override
    public final String toString() {
        // The surface part of the text comes from Surface's own toString.
        return "SurfaceSource(surface=" + surface + ")";
    }

}
