package com.alvabex.storage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bytedance.common.utility.Logger;
import com.google.gson.Gson;
import com.alvabex.storage.database.args.DeleteArgs;
import com.alvabex.storage.database.args.QueryArgs;
import com.alvabex.storage.database.args.UpdateArgs;

import java.util.Locale;

/**
 * Maps one entity type to one table. Every table gets a json_content TEXT column, and rows may be
 * stored as Gson JSON.
 */
public abstract class DbTable<T> {
    String tableName;
    private Class<T> type;
    private StringBuilder columns;
    private String createSql;
    private boolean hasJsonColumn;
    private static final Gson gson = new Gson();

    public DbTable(String tableName, Class<T> type, boolean hasJsonColumn) {
        this.tableName = tableName;
        this.type = type;
        columns = new StringBuilder();
        this.hasJsonColumn = hasJsonColumn;
        // Added first, so json_content always leads the column list.
        addColumn("json_content", "TEXT");
        checkAnnotation();
    }

    private void checkAnnotation() {
        // Enforced only in debug builds; release builds accept unannotated types.
        if (Logger.debug()) {
            if (!type.isAnnotationPresent(DBData.class)) {
                throw new IllegalArgumentException(
                        "DataBaseManager: Data type " + type.getName() + " must be annotated by @DBData !");
            }
        }
    }

    protected void addColumn(String name, String columnDefinition) {
        // Every column ends with a comma, and createTable strips the last one. For example, the
        // column list "json_content TEXT," becomes "CREATE TABLE IF NOT EXISTS t (json_content
        // TEXT)".
        columns.append(name).append(" ").append(columnDefinition).append(",");
    }

    void createTable(SQLiteDatabase db) {
        // The SQL is built once. The guard keeps a second call from deleting another character.
        // Columns added after the first createTable are never included.
        if (createSql == null) {
            columns.deleteCharAt(columns.length() - 1);
            createSql = String.format(Locale.CHINA, "CREATE TABLE IF NOT EXISTS %s (%s)", tableName, columns.toString());
        }
        db.execSQL(createSql);
    }

    /**
     * Reads the row the cursor currently points at. Delegates to {@link #readJson(Cursor)} when
     * the table carries a JSON payload column, otherwise to {@link #readDefault(Cursor)}.
     */
    T readRow(Cursor cursor) {
        return hasJsonColumn ? readJson(cursor) : readDefault(cursor);
    }

    /**
     * Deserialize the {@code json_content} column of the current row into the entity type.
     *
     * @param cursor cursor positioned on a row.
     * @return the deserialized entity.
     */
    protected T readJson(Cursor cursor) {
        int jsonIndex = cursor.getColumnIndex("json_content");
        String jsonStr = cursor.getString(jsonIndex);
        // Gson builds the object by reflection from the JSON text in the row.
        return gson.fromJson(jsonStr, type);
    }

    /**
     * Read the current row without the JSON column. Default implementation returns {@code null}.
     */
    protected T readDefault(Cursor cursor) {
        // With this default, loadList drops every row and load returns null for tables without
        // JSON.
        return null;
    }

    protected void writeValues(ContentValues values, T data) {
        String json = gson.toJson(data);
        values.put("json_content", json);
    }

    /**
     * Leaves args as they are; a subclass sets the where clause that identifies the row to update.
     */
    protected void writeValuesWhere(UpdateArgs args, ContentValues values, T data) {
        String json = gson.toJson(data);
        values.put("json_content", json);
    }

    protected void buildQuery(QueryArgs args) {
    }

    protected void buildDelete(DeleteArgs args) {
    }


}
