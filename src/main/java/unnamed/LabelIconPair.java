package unnamed;

import android.graphics.drawable.Drawable;

import java.util.Objects;

/**
 * Value pair of a label and an icon. Either part may be null.
 */
public final class LabelIconPair {
    public final Object label;
    public final Object icon;

    public LabelIconPair(CharSequence charSequence, Drawable drawable) {
        this.label = charSequence;
        this.icon = drawable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof LabelIconPair)) {
            return false;
        }
        LabelIconPair pair = (LabelIconPair) obj;
        return Objects.equals(pair.label, label) && Objects.equals(pair.icon, icon);
    }

    @Override
    public final int hashCode() {
        // Null parts hash to 0, and the two hashes are XORed, which stays consistent with the
        // Objects.equals checks.
        int i = 0;
        int hashCode = label == null ? 0 : label.hashCode();
        Object obj = icon;
        if (obj != null) {
            i = obj.hashCode();
        }
        return hashCode ^ i;
    }

    @Override
    public final String toString() {
        // For example, this gives "Pair{Home null}" when the icon is null.
        return "Pair{" + label + " " + icon + "}";
    }
}
