/*
 * Callback contract that writes one value's fields into a ContentValues.
 */
package unnamed;

import android.content.ContentValues;

public interface ContentValuesBinder2<T> {

    void bind(ContentValues values, T value);

}
