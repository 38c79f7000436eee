package unnamed;

import android.database.Cursor;

/**
 * Reads one value from the current row of a cursor.
 */
public interface CursorReader {
    Object read(Cursor cursor);
}
