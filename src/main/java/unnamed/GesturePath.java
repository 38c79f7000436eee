package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of taps that follow each other closely: TouchGestureListener.trackPath adds a tap while
 * it is within maxDistance (px) and maxInterval (ms) of the last one, and flushes the run
 * otherwise.
 */
public final class GesturePath {
    public final List points = new ArrayList();
    public final float maxDistance;
    public final float maxInterval;

    public GesturePath(float maxDistance, float maxInterval) {
        this.maxDistance = maxDistance;
        this.maxInterval = maxInterval;
    }

    public final void add(GestureEvent gesture) {
        this.points.add(gesture);
    }

    /** Ends the current run. */
    public final void flush() {
        this.points.clear();
    }
}
