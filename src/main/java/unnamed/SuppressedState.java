/*
 * Holds one view visibility value as an immutable record. equals and hashCode are value-based, so
 * two instances with the same visibility compare equal, and toString renders
 * SuppressedState(visibility=N).
 */
package unnamed;

public final class SuppressedState {
    /**
     * Taken from WebView.getVisibility before suppression; 0 is View.VISIBLE.
     */
    public final int visibility;

    public SuppressedState(int visibility) {
        this.visibility = visibility;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SuppressedState)) {
            return false;
        }
        SuppressedState suppressedState = (SuppressedState) obj;
        return this.visibility == suppressedState.visibility;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.visibility);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("SuppressedState(visibility=");
        return StringFormatter.appendField(sb, this.visibility, ')');
    }
}
