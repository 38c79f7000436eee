/*
 * Immutable value that pairs a set of captured rectangles and a set of uncertain rectangles with
 * the scroll offsets, a millisecond timestamp and an optional viewport cover rectangle; equals,
 * hashCode and toString cover all six fields.
 */
package unnamed;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public final class TimedRectSample {
    public final ArrayList rects;

    public final int scrollX;

    public final int scrollY;

    public final long timestampMs;

    /**
     * Declared as Object but set from a List in the constructor; equals and hashCode call it
     * directly, as they do rects, so both must be non-null.
     */
    public final Object uncertainRects;

    /**
     * May be null: equals compares it through Preconditions.areEqual and hashCode uses 0 for null.
     */
    public final RectF viewportCover;


    public boolean equals(Object other) {
        // The same instance returns true without comparing fields.
        if (this != other) {
            if (other instanceof TimedRectSample) {
                TimedRectSample sample = (TimedRectSample) other;
                if (this.rects.equals(sample.rects)
                        && this.scrollX == sample.scrollX
                        && this.scrollY == sample.scrollY
                        && this.timestampMs == sample.timestampMs
                        && this.uncertainRects.equals(sample.uncertainRects)
                        && Preconditions.areEqual(this.viewportCover, sample.viewportCover)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }


    public int hashCode() {
        // Folds rects times 31, then scrollX and scrollY, mixes in timestampMs, adds the
        // uncertain-rect hash, multiplies by 31 and adds the cover hash.
        return ((this.uncertainRects.hashCode()
                + Preconditions.mixLongHash(
                        HashCombiner.combine(this.scrollY, HashCombiner.combine(this.scrollX, this.rects.hashCode() * 31)),
                        this.timestampMs)) * 31)
                + (this.viewportCover == null
                ? 0 : this.viewportCover.hashCode());
    }


    public String toString() {
        return "TimedRectSample(rects="
                + this.rects + ", scrollX="
                + this.scrollX + ", scrollY="
                + this.scrollY + ", timestampMs="
                + this.timestampMs + ", uncertainRects="
                + this.uncertainRects + ", viewportCover="
                + this.viewportCover + ")";
    }

    /**
     * Stores the given references without copying them, so later changes to the passed lists show
     * through.
     */
    public TimedRectSample(ArrayList rects, int scrollX, int scrollY, long timestampMs,
                    List uncertainRects, RectF viewportCover) {
        this.rects = rects;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
        this.timestampMs = timestampMs;
        this.uncertainRects = uncertainRects;
        this.viewportCover = viewportCover;
    }
}
