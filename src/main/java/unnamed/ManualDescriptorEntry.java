/*
 * Pairs a view selector with occlusion settings and a weak map of views tracked for it. Equality,
 * hashing and toString use only the selector, the gesture flag and the style, never the tracked
 * views.
 */
package unnamed;

import android.view.View;

import com.uxcam.screenshot.model.ViewOcclusionStyle;

import java.util.WeakHashMap;

public final class ManualDescriptorEntry {

    public final ViewSelector descriptor;

    public boolean blockGestures;

    public ViewOcclusionStyle style;

    /**
     * Weak keys let views that are otherwise unreferenced be garbage collected without being
     * removed here explicitly. Each entry starts with its own empty map.
     */
    public final WeakHashMap<View, Object> trackedViews;

    @Override
    public final boolean equals(Object obj) {
        boolean z = true;
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ManualDescriptorEntry)) {
            return false;
        }
        ManualDescriptorEntry other = (ManualDescriptorEntry) obj;
        // blockGestures and style are mutable, so changing either after the entry is placed in a
        // hash set or map changes its equality and hash.
        if (!this.descriptor.equals(other.descriptor) || this.blockGestures != other.blockGestures || this.style != other.style) {
            z = false;
        }
        return z;
    }

    @Override
    public final int hashCode() {
        return BooleanHash.hashBoolean(this.descriptor.hashCode() * 31, this.blockGestures) + this.style.hashCode();
    }

    @Override
    public final String toString() {
        return "ManualDescriptorEntry(descriptor=" + this.descriptor + ", blockGestures=" + this.blockGestures + ", style=" + this.style + ')';
    }

    public ManualDescriptorEntry(ViewSelector descriptor, boolean blockGestures, ViewOcclusionStyle viewOcclusionStyle) {
        // Only the style is null-checked here. The descriptor is not checked, yet equals and
        // hashCode call methods on it.
        Preconditions.checkNotNullParameter(viewOcclusionStyle, "style");
        this.descriptor = descriptor;
        this.blockGestures = blockGestures;
        this.style = viewOcclusionStyle;
        this.trackedViews = new WeakHashMap<>();
    }
}
