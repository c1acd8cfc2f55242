package com.ss.android.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.bytedance.common.utility.Logger;
import com.ss.android.model.Item;
import com.ss.android.model.ItemType;
import com.ss.android.model.NetRequest;

/**
 * Base of the app's SQLite helpers. The database is opened lazily (ensureDatabase) through the
 * subclass's openDatabase. Writes can be queued: enqueueOperation(values) runs
 * applyOperation(id, values) on the helper's own thread, where id is the values' "ss_op_key"
 * (removed before the call); enqueueMessage(id, info) runs dispatchMessage(id, info) there.
 * Subclasses also keep the queue of unsent user actions (NetRequests).
 */
public abstract class BaseDbHelper {
    public static final String OP_KEY = "ss_op_key";
    private static final String TAG = "DBHelper";
    private static final int MSG_OPERATION = 1;
    private static final int MSG_MESSAGE = 2;

    /** Where items of one type are stored and how a row becomes an item. */
    public abstract static class QuerySource<T> {
        public abstract String getTableName();

        public abstract String[] getColumns();

        public abstract T fromCursor(Cursor cursor);
    }

    protected final Context context;
    protected SQLiteDatabase db;
    private Handler worker;

    protected BaseDbHelper(Context context) {
        this.context = context;
    }

    protected abstract SQLiteDatabase openDatabase(Context context);

    /** Opens the database if needed; false when it cannot be opened. */
    protected synchronized boolean ensureDatabase() {
        if (db != null && db.isOpen()) {
            return true;
        }
        db = openDatabase(context);
        return db != null && db.isOpen();
    }

    public synchronized void closeDatabase() {
        if (db != null) {
            try {
                db.close();
            } catch (Exception e) {
                Logger.w(TAG, "close database: " + e);
            }
            db = null;
        }
    }

    /** The query source of an item type, or null when the helper does not store that type. */
    protected QuerySource<?> getQuerySource(ItemType type) {
        return null;
    }

    protected String getTableName(ItemType type) {
        QuerySource<?> source = getQuerySource(type);
        return source != null ? source.getTableName() : null;
    }

    /** Column values of an item for insert or update; null when the helper does not store it. */
    protected ContentValues buildItemValues(Item item, boolean isUpdate) {
        return null;
    }

    /** Queues a write; values must carry its operation id under OP_KEY. */
    protected void enqueueOperation(ContentValues values) {
        if (values == null || !values.containsKey(OP_KEY)) {
            return;
        }
        Handler handler = getWorker();
        handler.sendMessage(handler.obtainMessage(MSG_OPERATION, values));
    }

    /** Queues dispatchMessage(id, info) on the helper's thread. */
    protected void enqueueMessage(int id, Object info) {
        Handler handler = getWorker();
        handler.sendMessage(handler.obtainMessage(MSG_MESSAGE, id, 0, info));
    }

    /** Runs one queued write. Subclasses handle their ids and pass the rest here. */
    protected void applyOperation(int id, ContentValues values) {
        if (Logger.debug()) {
            Logger.d(TAG, "operation " + id + " done: " + values);
        }
    }

    /** Runs one queued message. Subclasses handle their ids and pass the rest here. */
    protected void dispatchMessage(int id, Object info) {
        Logger.w(TAG, "unhandled message " + id);
    }

    private synchronized Handler getWorker() {
        if (worker == null) {
            HandlerThread thread = new HandlerThread(getClass().getSimpleName() + "-db");
            thread.start();
            worker = new Handler(thread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    runQueued(msg);
                }
            };
        }
        return worker;
    }

    void runQueued(Message msg) {
        try {
            synchronized (this) {
                if (!ensureDatabase()) {
                    return;
                }
                if (msg.what == MSG_OPERATION) {
                    ContentValues values = (ContentValues) msg.obj;
                    Integer id = values.getAsInteger(OP_KEY);
                    values.remove(OP_KEY);
                    if (id != null) {
                        applyOperation(id, values);
                    }
                } else if (msg.what == MSG_MESSAGE) {
                    dispatchMessage(msg.arg1, msg.obj);
                }
            }
        } catch (Exception e) {
            Logger.w(TAG, "queued database work failed: " + e);
        }
    }

    public abstract NetRequest queryNextNetRequest(long time);

    public abstract void deleteNetRequest(NetRequest request);

    public abstract void saveNetRequest(NetRequest request);

    protected static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    protected static void closeCursor(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (Exception ignored) {
            }
        }
    }

    /** Closes the cursor and ends the open transaction, ignoring errors of either. */
    protected static void endTransaction(Cursor cursor, SQLiteDatabase database) {
        closeCursor(cursor);
        if (database != null) {
            try {
                if (database.inTransaction()) {
                    database.endTransaction();
                }
            } catch (Exception e) {
                Logger.w(TAG, "end transaction: " + e);
            }
        }
    }
}
