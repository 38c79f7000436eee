/*
 * Value object holding a window frame, a second rectangle and a list of bar fills, compared field
 * by field; none of the three may be null, since equals and hashCode dereference each.
 */
package unnamed;

import android.graphics.Rect;

import java.util.List;

public final class Eligible implements Outcome {
    public final Rect windowFrame;
    public final Rect flutterRect;
    public final Object barFills;

    public Eligible(Rect rect, Rect rect2, List list) {
        this.windowFrame = rect;
        this.flutterRect = rect2;
        this.barFills = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Eligible)) {
            return false;
        }
        Eligible eligible = (Eligible) obj;
        return this.windowFrame.equals(eligible.windowFrame) && this.flutterRect.equals(eligible.flutterRect) && this.barFills.equals(eligible.barFills);
    }

    /**
     * Standard 31-multiplier chain: (windowFrame hash * 31 + flutterRect hash) * 31 + barFills
     * hash, covering the same three fields that equals compares.
     */
    public final int hashCode() {
        return this.barFills.hashCode() + ((this.flutterRect.hashCode() + (this.windowFrame.hashCode() * 31)) * 31);
    }

    public final String toString() {
        return "Eligible(windowFrame=" + this.windowFrame + ", flutterRect=" + this.flutterRect + ", barFills=" + this.barFills + ")";
    }
}
