/*
 * Singleton that stores and reads DbTable rows in one SQLite file, either on the caller's thread
 * or on a dedicated worker thread. Each synchronous call lazily creates the helper, opens a
 * transaction, lets the table create itself, then asks the table's hooks for values and query
 * arguments. Each async call posts a task to the worker handler; the task runs the matching
 * synchronous call and then posts a notifier to mainHandler, so callbacks run on the main thread.
 * Every public method is synchronized on the instance, so helper setup and database work are
 * serialized; exceptions are printed and swallowed.
 */
package com.alvabex.storage.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.alvabex.storage.database.args.DeleteArgs;
import com.alvabex.storage.database.args.QueryArgs;
import com.alvabex.storage.database.args.UpdateArgs;

import java.util.ArrayList;
import java.util.List;

public class DbManager {

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * manager.
     */
    private static volatile DbManager instance;
    /**
     * Created on first use from the application context, so the helper does not keep a
     * shorter-lived context alive.
     */
    private DbHelper helper;
    /**
     * Bound to the looper of the thread started in the constructor; posted tasks run one at a time
     * in posting order.
     */
    private Handler workerHandler;
    /**
     * Package-visible so the task classes can post their notifiers back to the main thread.
     */
    Handler mainHandler;
    /**
     * Read only when the helper is first constructed.
     */
    private String dbName = "video.db";

    /**
     * Receives load's result on the main thread; the value is null when no row matched, the table
     * was null, or the query threw.
     */
    public interface SingleCallback<T> {
        void onResult(T single);
    }

    /**
     * Receives loadList's result on the main thread: an empty list when nothing matched, or null
     * on a null table or an exception.
     */
    public interface ListCallback<T> {
        void onResult(List<T> list);
    }

    /**
     * Fires after the operation finishes, even when it failed, because failures are only printed.
     */
    public interface DoneCallback {
        void onDone();
    }

    private DbManager() {
        HandlerThread thread = new HandlerThread("DataBaseManagerThread");
        thread.start();
        workerHandler = new Handler(thread.getLooper());
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The second null check inside the lock stops two racing threads from each creating a manager.
     */
    public static DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    /**
     * The schema is created per table by DbTable.createTable before each operation, so onCreate
     * and onUpgrade have nothing to do.
     */
    private class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, dbName, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }

    /**
     * Upsert: an update matched by the table's where hook runs first, and an insert runs only when
     * no row was updated. The transaction keeps both steps together; if either throws,
     * endTransaction runs without the success flag and the changes roll back.
     */
    public synchronized <T> void save(Context context, DbTable<T> dbTable, T data) {
        if (helper == null) {
            helper = new DbHelper(context.getApplicationContext());
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        try {
            db.beginTransaction();
            dbTable.createTable(db);
            ContentValues updateValues = new ContentValues();
            UpdateArgs updateArgs = new UpdateArgs();
            dbTable.writeValuesWhere(updateArgs, updateValues, data);
            // update returns the number of affected rows; for example, 0 means no existing row
            // matched, which triggers the insert below.
            long len = db.update(dbTable.tableName, updateValues, updateArgs.whereClause, updateArgs.whereArgs);
            if (len <= 0) {
                ContentValues values = new ContentValues();
                dbTable.writeValues(values, data);
                db.insert(dbTable.tableName, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The callback may be null; the done notifier checks for that.
     */
    public synchronized <T> void saveAsync(Context context, DbTable<T> dbTable, T data, DoneCallback callback) {
        workerHandler.post(new SaveTask(this, context, dbTable, data, callback));
    }

    /**
     * Returns only the first row of the table's query, or null when the table is null, the result
     * is empty or an error occurs.
     */
    public synchronized <T> T load(Context context, DbTable<T> dbTable) {
        if (dbTable == null) {
            return null;
        }
        if (helper == null) {
            helper = new DbHelper(context.getApplicationContext());
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            dbTable.createTable(db);
            QueryArgs args = new QueryArgs();
            dbTable.buildQuery(args);
            cursor = db.query(dbTable.tableName, args.columns, args.selection, args.selectionArgs, args.groupBy,
                    args.having, args.orderBy, args.limit);

            // On an empty result, moveToFirst leaves the cursor after the last row, so isAfterLast
            // decides whether a row exists.
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                // Returning here still runs the finally block, which closes the cursor and ends
                // the transaction.
                return dbTable.readRow(cursor);
            }
            db.setTransactionSuccessful();

        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        return null;
    }

    public synchronized <T> void loadAsync(Context context, DbTable<T> dbTable, SingleCallback<T> callback) {
        workerHandler.post(new LoadTask(this, context, dbTable, callback));
    }

    /**
     * Reads every row in cursor order; rows for which readRow returns null are left out, so the
     * list can be shorter than the cursor.
     */
    public synchronized <T> List<T> loadList(Context context, DbTable<T> dbTable) {
        if (dbTable == null) {
            return null;
        }
        if (helper == null) {
            helper = new DbHelper(context.getApplicationContext());
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        Cursor cursor = null;
        try {
            db.beginTransaction();
            dbTable.createTable(db);
            QueryArgs args = new QueryArgs();
            dbTable.buildQuery(args);
            cursor = db.query(dbTable.tableName, args.columns, args.selection, args.selectionArgs, args.groupBy,
                    args.having, args.orderBy, args.limit);
            List<T> datas = new ArrayList<>();
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                T data = dbTable.readRow(cursor);
                // readRow can yield null, for example through readDefault's base implementation
                // when the table has no JSON column.
                if (data != null) {
                    datas.add(data);
                }
                cursor.moveToNext();
            }
            db.setTransactionSuccessful();
            return datas;
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.endTransaction();
        }
        // Reached only when the body threw, so callers must treat null as a failure and an empty
        // list as no rows.
        return null;
    }

    public synchronized <T> void loadListAsync(Context context, DbTable<T> dbTable, ListCallback<T> callback) {
        workerHandler.post(new ListLoadTask(this, context, dbTable, callback));
    }

    /**
     * A null table is silently ignored; otherwise the delete's where clause comes from the table's
     * buildDelete hook.
     */
    public synchronized <T> void delete(Context context, DbTable<T> dbTable) {
        if (dbTable != null) {
            if (helper == null) {
                helper = new DbHelper(context.getApplicationContext());
            }
            SQLiteDatabase db = helper.getWritableDatabase();
            try {
                db.beginTransaction();
                dbTable.createTable(db);
                DeleteArgs args = new DeleteArgs();
                dbTable.buildDelete(args);
                db.delete(dbTable.tableName, args.whereClause, args.whereArgs);
                db.setTransactionSuccessful();

            } catch (Throwable e) {
                e.printStackTrace();
            } finally {

                db.endTransaction();
            }
        }
    }

    public synchronized <T> void deleteAsync(Context context, DbTable<T> dbTable, DoneCallback callback) {
        workerHandler.post(new DeleteTask(this, context, dbTable, callback));
    }

}
