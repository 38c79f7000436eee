package unnamed;

import java.util.List;

/**
 * What DrawLock renders and caches by: a DOM snapshot, the frames it may embed, and the pixel size
 * of the bitmap.
 */
public final class RenderRequest {
    public final CachedFrame snapshot;
    public final List frames;
    public final int width;
    public final int height;

    public RenderRequest(CachedFrame snapshot, List frames, int width, int height) {
        this.snapshot = snapshot;
        this.frames = frames;
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RenderRequest)) {
            return false;
        }
        RenderRequest request = (RenderRequest) other;
        return this.snapshot == request.snapshot && this.frames.equals(request.frames)
                && this.width == request.width && this.height == request.height;
    }

    @Override
    public final int hashCode() {
        int hash = System.identityHashCode(this.snapshot) * 31 + this.frames.hashCode();
        hash = hash * 31 + this.width;
        return hash * 31 + this.height;
    }
}
