package unnamed;

import android.graphics.Bitmap;

import java.util.Comparator;
import java.util.Map;

/**
 * Orders BitmapCache entries for eviction. Kind 0 (the only one built) puts the entries whose
 * bitmaps take the most memory first, so evicting the front of the list frees the most bytes.
 */
public final class EntryComparator implements Comparator<Map.Entry<String, Bitmap>> {
    public final int kind;

    public EntryComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Map.Entry<String, Bitmap> a, Map.Entry<String, Bitmap> b) {
        return Integer.compare(b.getValue().getAllocationByteCount(), a.getValue().getAllocationByteCount());
    }
}
