package unnamed;

import android.graphics.Bitmap;

import java.util.Map;
import java.util.function.Predicate;

/** Matches BitmapCache entries whose bitmap has been recycled, so they can be pruned. */
public final class EntryPredicate implements Predicate<Map.Entry<String, Bitmap>> {
    @Override
    public boolean test(Map.Entry<String, Bitmap> entry) {
        return entry.getValue().isRecycled();
    }
}
