/*
 * Immutable value holding a left and top position plus an orientation code; equality, hashing and
 * the printed form all use exactly those three ints.
 */
package unnamed;

public final class GestureWindow {
    public final int left;
    public final int orientation;
    public final int top;

    /**
     * Arguments are taken as left, top, orientation, which differs from the order the fields are
     * declared in.
     */
    public GestureWindow(int i, int i2, int i3) {
        this.left = i;
        this.top = i2;
        this.orientation = i3;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GestureWindow)) {
            return false;
        }
        GestureWindow gestureWindow = (GestureWindow) obj;
        if (this.left != gestureWindow.left || this.top != gestureWindow.top || this.orientation != gestureWindow.orientation) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Mixes left and top through FileUtils.mixInt, then adds orientation, so two windows that
        // are equal under equals always produce the same hash.
        return Integer.hashCode(this.orientation) + FileUtils.mixInt(this.top, Integer.hashCode(this.left) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("GestureWindow(left=");
        sb.append(this.left);
        sb.append(", top=");
        sb.append(this.top);
        sb.append(", orientation=");
        return StringFormatter.appendInt(sb, this.orientation, ')');
    }
}
