/*
 * Immutable pairing of a rectangle and a color, with equality, hashing and text form built from
 * both fields.
 */
package unnamed;

import android.graphics.Rect;

public final class BarFill {

    public final Rect bounds;

    public final int color;

    public BarFill(Rect rect, int i) {
        this.bounds = rect;
        this.color = i;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof BarFill)) {
            return false;
        }
        BarFill barFill = (BarFill) o;
        // Bounds go through Preconditions.equal and the color is compared as a plain int, so both
        // must match.
        return Preconditions.equal(this.bounds, barFill.bounds) && this.color == barFill.color;
    }

    @Override
    public final int hashCode() {
        // The bounds hash is multiplied by 31 and the color's hash is added, e.g. a bounds hash of
        // 2 and color 5 give 2*31+5 = 67; bounds must not be null here.
        return Integer.hashCode(this.color) + (this.bounds.hashCode() * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("BarFill(rect=");
        sb.append(this.bounds);
        sb.append(", color=");
        return StringFormatter.finish(sb, this.color, ')');
    }
}
