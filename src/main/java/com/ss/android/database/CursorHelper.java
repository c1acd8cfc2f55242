/*
 * Reads an int column by name, returning the default when the cursor is null or has no column of
 * that name.
 */
package com.ss.android.database;

import android.database.Cursor;

public class CursorHelper {

    public static int getIntColumn(Cursor cursor, String columnName, int defValue) {
        if (cursor != null) {
            int idx = cursor.getColumnIndex(columnName);
            if (idx >= 0) defValue = cursor.getInt(idx);
        }
        return defValue;
    }

}
