// Stand-in for awesome_notifications' me.carda.awesome_notifications.core.databases.SQLitePrimitivesDB.
// f(values, value) is R8's name for the binder that stores a boolean primitive in its value column.
package me.carda.awesome_notifications.core.databases;

import android.content.ContentValues;

public final class SQLitePrimitivesDB {
    private SQLitePrimitivesDB() {
    }

    public static void f(ContentValues values, Boolean value) {
        values.put("value", value);
    }
}
