/*
 * Holds one captured spectrum: its band list, capture and store times in milliseconds, an owner id
 * and a canvas size. It has value equality, and a copy method that can replace the bands and
 * capture time.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class SpectrumEntry {
    public final List bands;
    public final long capturedAtMs;
    public final int canvasHeight;
    public final int canvasWidth;
    public final int ownerId;
    public final long storedAtMs;

    public SpectrumEntry(List bands, long capturedAtMs, long storedAtMs, int ownerId, int canvasWidth, int canvasHeight) {
        this.bands = bands;
        this.capturedAtMs = capturedAtMs;
        this.storedAtMs = storedAtMs;
        this.ownerId = ownerId;
        this.canvasWidth = canvasWidth;
        this.canvasHeight = canvasHeight;
    }

    // Set bits in mask keep the original entry's value instead of the given one.
    public static SpectrumEntry copy(SpectrumEntry entry, ArrayList bands, long capturedAtMs, int mask) {
        // Only bands and capturedAtMs can change; storedAtMs, ownerId and the canvas size always
        // come from entry. For example, mask 1 keeps entry's bands but takes the given
        // capturedAtMs, mask 3 keeps both original values, and mask 0 takes both given values.
        List newBands = (mask & 1) != 0 ? entry.bands : bands;
        long newCapturedAtMs = (mask & 2) != 0 ? entry.capturedAtMs : capturedAtMs;
        return new SpectrumEntry(newBands, newCapturedAtMs, entry.storedAtMs, entry.ownerId, entry.canvasWidth, entry.canvasHeight);
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof SpectrumEntry)) {
                return false;
            }
            SpectrumEntry spectrumEntry = (SpectrumEntry) obj;
            // Bands go through Checks.areEqual, and the other five fields are compared with ==.
            return Checks.areEqual(this.bands, spectrumEntry.bands) && this.capturedAtMs == spectrumEntry.capturedAtMs && this.storedAtMs == spectrumEntry.storedAtMs && this.ownerId == spectrumEntry.ownerId && this.canvasWidth == spectrumEntry.canvasWidth && this.canvasHeight == spectrumEntry.canvasHeight;
        }
        return true;
    }

    public final int hashCode() {
        // Folds bands, capturedAtMs and storedAtMs through FileUtils.mixLong, then ownerId and
        // canvasWidth through HashCombiner, and adds canvasHeight's hash, so every field that
        // equals compares feeds the hash.
        return Integer.hashCode(this.canvasHeight) + HashCombiner.combine(this.canvasWidth, HashCombiner.combine(this.ownerId, FileUtils.mixLong(FileUtils.mixLong(this.bands.hashCode() * 31, this.capturedAtMs), this.storedAtMs)));
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("Entry(bands=");
        sb.append(this.bands);
        sb.append(", capturedAtMs=");
        sb.append(this.capturedAtMs);
        sb.append(", storedAtMs=");
        sb.append(this.storedAtMs);
        sb.append(", ownerId=");
        sb.append(this.ownerId);
        sb.append(", canvasWidth=");
        sb.append(this.canvasWidth);
        sb.append(", canvasHeight=");
        return StringFormatter.finishInt(sb, this.canvasHeight, ')');
    }
}
