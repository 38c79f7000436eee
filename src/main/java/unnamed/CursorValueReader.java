/*
 * Reads one value from a database Cursor at a given column and returns it untyped.
 */
package unnamed;

import android.database.Cursor;

public interface CursorValueReader {

    Object readValue(Cursor cursor, int columnIndex);
}
