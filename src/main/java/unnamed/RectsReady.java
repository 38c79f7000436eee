package unnamed;

import java.util.List;

/** The occlusion rects the cross-platform side reported. */
public final class RectsReady {
    public final List rects;

    public RectsReady(List rects) {
        this.rects = rects;
    }
}
