// Stand-in for the sqflite plugin's com.tekartik.sqflite.SqflitePlugin: the "com.tekartik.sqflite"
// channel opens databases on Android's SQLite and runs the Dart side's statements with their values
// bound as parameters; each answer goes back through the project's ResultAdapter (a query's columns
// and rows, or "sqlite_error" with the message).
package com.tekartik.sqflite;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ResultAdapter;
import unnamed.ResultCallback;

public class SqflitePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler {
    private final Map<Integer, SQLiteDatabase> databases = new HashMap<>();
    private int lastDatabaseId;
    private MethodChannel channel;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.tekartik.sqflite");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        channel.setMethodCallHandler(null);
        for (SQLiteDatabase database : databases.values()) {
            database.close();
        }
        databases.clear();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        ResultCallback callback = new ResultAdapter(result);
        try {
            switch (call.method) {
                case "openDatabase":
                    SQLiteDatabase opened = SQLiteDatabase.openOrCreateDatabase((String) call.argument("path"), null);
                    databases.put(++lastDatabaseId, opened);
                    callback.success(lastDatabaseId);
                    return;
                case "closeDatabase":
                    databases.remove((Integer) call.argument("id")).close();
                    callback.success(null);
                    return;
                default:
                    break;
            }
            SQLiteDatabase database = databases.get((Integer) call.argument("id"));
            String sql = call.argument("sql");
            List<Object> arguments = call.argument("arguments");
            Object[] values = arguments == null ? new Object[0] : arguments.toArray();
            switch (call.method) {
                case "execute":
                    database.execSQL(sql, values);
                    callback.success(null);
                    break;
                case "query":
                    String[] strings = new String[values.length];
                    for (int i = 0; i < values.length; i++) {
                        strings[i] = values[i] == null ? null : String.valueOf(values[i]);
                    }
                    try (Cursor cursor = database.rawQuery(sql, strings)) {
                        callback.success(rows(cursor));
                    }
                    break;
                default:
                    result.notImplemented();
            }
        } catch (SQLiteException e) {
            callback.onError(call.arguments, e.getMessage());
        }
    }

    /** A query's answer as sqflite gives it: the column names and one list of values per row. */
    private static Map<String, Object> rows(Cursor cursor) {
        List<List<Object>> rows = new ArrayList<>();
        while (cursor.moveToNext()) {
            List<Object> row = new ArrayList<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                switch (cursor.getType(i)) {
                    case Cursor.FIELD_TYPE_INTEGER:
                        row.add(cursor.getLong(i));
                        break;
                    case Cursor.FIELD_TYPE_FLOAT:
                        row.add(cursor.getDouble(i));
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        row.add(cursor.getBlob(i));
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        row.add(cursor.getString(i));
                        break;
                    default:
                        row.add(null);
                }
            }
            rows.add(row);
        }
        Map<String, Object> answer = new HashMap<>();
        answer.put("columns", Arrays.asList(cursor.getColumnNames()));
        answer.put("rows", rows);
        return answer;
    }
}
