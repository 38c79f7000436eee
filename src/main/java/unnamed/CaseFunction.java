package unnamed;

import android.database.sqlite.SQLiteDatabase;

/**
 * A step run inside an event store transaction; invoke is given the database. Kind 5 runs the
 * given SQL statement.
 */
public final class CaseFunction implements Callback2 {
    public final int kind;
    public final Object store;
    public final String sql;

    public CaseFunction(int kind, Object store, String sql) {
        this.kind = kind;
        this.store = store;
        this.sql = sql;
    }

    @Override
    public final Object invoke(Object database) {
        switch (this.kind) {
            default:
                ((SQLiteDatabase) database).compileStatement(this.sql).execute();
                return null;
        }
    }
}
