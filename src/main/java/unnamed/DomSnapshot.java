package unnamed;

import java.util.List;

/**
 * The occlusion bands (FrameBand) collected from a WebView's DOM for one frame; null when the
 * collection gave none.
 */
public final class DomSnapshot {
    public final List bands;
    /** When the bands were collected, in uptime ms; 0 until set. */
    public long capturedAtMs;

    public DomSnapshot(List bands) {
        this.bands = bands;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DomSnapshot)) {
            return false;
        }
        return Preconditions.areEqual(this.bands, ((DomSnapshot) obj).bands);
    }

    @Override
    public final int hashCode() {
        return this.bands == null ? 0 : this.bands.hashCode();
    }

    @Override
    public final String toString() {
        return "DomSnapshot(bands=" + this.bands + ")";
    }
}
