/*
 * Starts app-package downloads through the system DownloadManager and reads back their state.
 * addDownload enqueues a request and records the url-to-id mapping in the preferences from
 * DownloadConfigStore. queryDownloadInfo maps a url back to its id and asks queryById, which reads
 * one cursor row into a DownloadInfo; when the manager no longer knows the id, the stored mapping
 * is dropped. The static DownloadDepend and DownloadHandler are shared by every caller and may
 * stay null. With no depend, downloads skip the network and storage checks and go to the public
 * Downloads folder; with no handler, completions are only remembered.
 */
package com.ss.android.download;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/**
 * The app's downloads of advertised apps, run by the system download manager. Which url became
 * which download id is kept in the SharedPreferences named by DownloadConfigStore.
 */
public class DownloadManagerHelper {
    /**
     * Built by the first getInstance call; later calls return it and ignore their context.
     */
    private static DownloadManagerHelper instance;
    private static DownloadDepend downloadDepend;
    private static DownloadHandler downloadHandler;

    private final Context context;
    /**
     * Ids already handed to the handler, guarded by the set's own monitor so each id is passed on
     * at most once while the process lives.
     */
    private final Set<Long> completed = new HashSet<>();

    /**
     * A query of the system download manager by ids.
     */
    public static class Query {
        final DownloadManager.Query query = new DownloadManager.Query();

        public Query setIds(long[] ids) {
            query.setFilterById(ids);
            return this;
        }
    }

    private DownloadManagerHelper(Context context) {
        // Keeps the application context when there is one, so the long-lived singleton does not
        // hold on to an Activity.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so that two threads calling this first at the same time cannot create two
     * instances.
     */
    public static synchronized DownloadManagerHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManagerHelper(context);
        }
        return instance;
    }

    public static void setDownloadDepend(DownloadDepend depend) {
        downloadDepend = depend;
    }

    public static void setDownloadHandler(DownloadHandler handler) {
        downloadHandler = handler;
    }

    private DownloadManager manager() {
        return (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    public Cursor query(Query query) {
        return manager().query(query.query);
    }

    /**
     * Starts downloading url (an app package) and returns its id, or -1 when the app may not
     * download now.
     */
    public long addDownload(String url, String title) {
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        // With a depend set, no network or unwritable storage gives -1 before anything is
        // enqueued; with none, both checks are skipped.
        if (downloadDepend != null && (!downloadDepend.isNetworkAllowed(context) || !downloadDepend.isStorageWritable())) {
            return -1;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        String dir = downloadDepend != null ? downloadDepend.getDownloadPath() : null;
        // The last path segment leaves out the query, so ".../app.apk?x=1" is saved as "app.apk";
        // a url with no segment gets "download_<millis>.apk".
        String name = Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            name = "download_" + System.currentTimeMillis() + ".apk";
        }
        // The depend's own folder wins when it gives one; otherwise the file lands in the public
        // Downloads directory under the same name.
        if (!TextUtils.isEmpty(dir)) {
            request.setDestinationUri(Uri.fromFile(new File(dir, name)));
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, name);
        }
        long id = manager().enqueue(request);
        // Keyed by url so queryDownloadInfo(url) can find it later; a second addDownload of the
        // same url overwrites the earlier id.
        prefs().edit().putLong(url, id).apply();
        return id;
    }

    private SharedPreferences prefs() {
        return DownloadConfigStore.getPrefs(context);
    }

    /**
     * State of the download of url, or null when the app never downloaded it.
     */
    public DownloadInfo queryDownloadInfo(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // -1 is the default for a url that was never stored, which the next check turns into null.
        long id = prefs().getLong(url, -1);
        if (id < 0) {
            return null;
        }
        DownloadInfo info = queryById(id);
        if (info != null) {
            info.url = url;
        } else {
            // The manager has forgotten the id, so the stale mapping is removed and later lookups
            // return null without a query.
            prefs().edit().remove(url).apply();
        }
        return info;
    }

    /**
     * State of download id, or null when the download manager no longer has it.
     */
    public DownloadInfo queryById(long id) {
        Cursor cursor = null;
        try {
            cursor = query(new Query().setIds(new long[]{id}));
            // An empty cursor means the download manager no longer has this id.
            if (cursor == null || !cursor.moveToFirst()) {
                return null;
            }
            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
            long current = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            long total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            String uri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI));
            String fileName = localUri != null ? Uri.parse(localUri).getPath() : null;
            return new DownloadInfo(id, uri, status, fileName, current, total);
        } catch (Exception e) {
            // Any error while reading the row is reported the same way as an unknown id.
            return null;
        } finally {
            // Runs on every path, including the early return, so the cursor is always closed.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A download is invalid when it failed, or finished but its file is gone.
     */
    public boolean isDownloadInvalid(DownloadInfo info) {
        if (info == null || info.id < 0) {
            return true;
        }
        if (info.status == DownloadManager.STATUS_FAILED) {
            return true;
        }
        // Only a successful download is checked for its file; pending, running and paused
        // downloads count as valid.
        return info.status == DownloadManager.STATUS_SUCCESSFUL
                && (info.fileName == null || !new File(info.fileName).exists());
    }

    /**
     * True when some listener already follows this download.
     */
    public boolean isTracked(DownloadInfo info) {
        // Asks DownloadEventReporter whether any listener is registered for this download's id.
        return info != null && DownloadEventReporter.getInstance(context).hasListeners(info.id);
    }

    void notifyCompleted(DownloadInfo info) {
        synchronized (completed) {
            // add returns false for an id that was seen before, so the handler is called once per
            // id; only the set is locked, not the handler call.
            if (!completed.add(info.id)) {
                return;
            }
        }
        if (downloadHandler != null) {
            downloadHandler.onDownloadCompleted(context, info);
        }
    }
}
