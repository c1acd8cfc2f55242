/*
 * Serves locally cached article images through a read-only ContentProvider and, on a cache miss,
 * queues background downloads whose completion is announced to registered listeners. openFile
 * delegates to resolveImageFile, which decodes a compressed JSON descriptor from the URI path and
 * looks for the origin and thumb images in the external and then the internal cache path. For
 * "getimage" URIs it hands a RequestInfo to a lazily created shared TaskExecutor driven by
 * ImageFetcher. The listener container, fetcher and downloader are static, so all callers share
 * one queue and one listener set. A miss returns no file, so callers learn of a finished download
 * only through ImageLoadListener.
 */
package com.ss.android.article.base;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.ByteEncoder;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.collection.ListenerContainer;
import com.ss.android.article.base.feature.app.image.ImagePathResolver;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.task.TaskExecutor;
import com.ss.android.image.model.ImageUrl;
import com.ss.android.newmedia.util.UrlOpener;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageProvider extends ContentProvider {

    /**
     * Callback fired from the executor's post-execute step; token receives the request's time
     * segment, type receives its count segment, and loadLargeImage tells whether the origin image
     * was asked for.
     */
    public interface ImageLoadListener {
        void onImageLoaded(long token, int type, boolean success, boolean loadLargeImage);
    }

    /**
     * Shared scratch buffer for inflating descriptors; resolveImageFile locks on it so concurrent
     * resolutions cannot overwrite each other's output.
     */
    static final byte[] inflateBuffer = new byte[4096];
    /**
     * Listeners notified by ImageFetcher.onPostExecute; emptying this container cancels pending
     * downloads.
     */
    static ListenerContainer<ImageProvider.ImageLoadListener> listeners
            = new ListenerContainer<ImageProvider.ImageLoadListener>();
    /**
     * Created together with fetcher, under the class lock, on the first remote cache miss; it
     * stays null until then.
     */
    static TaskExecutor<String, String, RequestInfo, Void, String> downloader;
    static ImageFetcher fetcher = null;

    public static void addListener(ImageProvider.ImageLoadListener listener) {
        listeners.add(listener);
    }

    /**
     * Removing the last listener cancels the shared download queue because nobody is left to
     * receive results; before any remote miss the downloader is null and nothing is cancelled.
     */
    public static void removeListener(ImageProvider.ImageLoadListener listener) {
        listeners.remove(listener);
        if (listeners.isEmpty() && downloader != null) {
            downloader.cancel();
            Logger.d("ImageProvider", "clear queue");
        }
    }

    @Override
    public boolean onCreate() {
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    /**
     * Returns a read-only descriptor for the resolved cached file, or null when the image is not
     * cached yet, including when a download was just queued for it.
     */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        File file = resolveImageFile(getContext(), uri);
        return file != null ? ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY) : null;
    }

    /**
     * Reports the failing URI under the "bad_image_uri" tag, and only when app logging has
     * reporting enabled.
     */
    private static void logBadUri(Throwable exception, Uri uri) {
        if (AppLog.isReportEnabled()) {
            AppLog.reportException(exception, uri.toString(), "bad_image_uri");
        }

    }

    // Paths are /image/{prefer}/{entry} or /getimage/{prefer}/{entry}/{time}/{count},
    // where entry is URL-safe Base64 of deflated JSON describing the origin and thumb images.
    public static File resolveImageFile(Context context, Uri uri) {
        if (Logger.debug()) {
            Logger.v("ImageProvider", "== request image " + uri);
        }

        // Nothing assigns file1, so every path that does not return earlier ends with null.
        File file1 = null;
        if (uri != null) {
            List<String> pathSegments = uri.getPathSegments();
            if (pathSegments != null) {
                int i = pathSegments.size();
                // Fewer than three segments, an unknown prefix or a wrong segment count (exactly
                // three for "image", exactly five for "getimage") all yield null without
                // reporting; e.g. /getimage/origin/abc has three segments and returns null.
                if (i >= 3) {

                    String prefix = pathSegments.get(0);
                    String prefer = pathSegments.get(1);
                    // Any preference other than "origin", including "none", favours the thumb
                    // image.
                    boolean preferOrigin = "origin".equals(prefer);
                    String entry = pathSegments.get(2);

                    boolean remoteMode = "getimage".equals(prefix);
                    if (!remoteMode) {
                        if (!"image".equals(prefix)) {
                            return null;
                        } else if (i != 3) {
                            return null;
                        }
                    } else if (i != 5) {
                        return null;
                    }
                    // A "none" preference disables fetching on a cache miss.
                    remoteMode = remoteMode && !"none".equals(prefer);

                    File file2 = null;
                    String originKey = null;
                    String thumbKey = null;
                    String recentUrl = null;
                    try {
                        ArrayList<ImageUrl> origins = new ArrayList<ImageUrl>();
                        ArrayList<ImageUrl> thumbs = new ArrayList<ImageUrl>();

                        // Bad Base64 or JSON, missing keys and non-numeric time or count segments
                        // all throw into the catch below, which logs, reports the URI and yields
                        // null.
                        byte[] imageInfo = Base64.decode(entry, Base64.URL_SAFE);
                        Inflater decompresser = new Inflater();
                        decompresser.setInput(imageInfo);
                        String json;
                        synchronized (inflateBuffer) {
                            int len;
                            try {
                                // Only one inflate call is made, so the whole descriptor must fit
                                // in the buffer.
                                len = decompresser.inflate(inflateBuffer);
                            } finally {
                                // Ending before the length check frees the inflater's native memory
                                // on every path.
                                decompresser.end();
                            }
                            // Output that fills the whole 4096-byte buffer may be truncated, so it
                            // is rejected along with empty output; only 1 to 4095 inflated bytes
                            // are accepted.
                            if (len > 0 && len < inflateBuffer.length) {
                                json = new String(inflateBuffer, 0, len, "UTF-8");
                            } else {
                                return null;
                            }
                        }

                        JSONObject json_obj = new JSONObject(json);

                        // Both "origin" and "thumb" objects with "uri" and "urls" are required;
                        // the get methods throw if one is absent.
                        JSONObject originObj = json_obj.getJSONObject("origin");
                        String originFile = originObj.getString("uri");
                        // The cache key is an encoding of the image's uri field, so the cached
                        // file does not depend on which download URL was used.
                        originKey = ByteEncoder.encode(originFile);
                        JSONArray originUrls = originObj.getJSONArray("urls");
                        for (int index = 0, count = originUrls.length(); index < count; index++) {
                            String recentUrl2 = originUrls.getString(index);
                            // Empty URL strings are dropped; the resulting list may still be empty
                            // when handed to the downloader.
                            if (!StringUtils.isEmpty(recentUrl2)) {
                                origins.add(new ImageUrl(recentUrl2));
                            }
                        }

                        JSONObject thumbObj = json_obj.getJSONObject("thumb");
                        String thumbFile = thumbObj.getString("uri");
                        thumbKey = ByteEncoder.encode(thumbFile);
                        JSONArray thumbUrls = thumbObj.getJSONArray("urls");
                        for (int index = 0, count = thumbUrls.length(); index < count; index++) {
                            String recentUrl2 = thumbUrls.getString(index);
                            if (!StringUtils.isEmpty(recentUrl2)) {
                                thumbs.add(new ImageUrl(recentUrl2));
                            }
                        }

                        ImagePathResolver pathResolver = new ImagePathResolver(context);

                        // The external image path is checked before the internal one; the thumb
                        // lookup and ImageFetcher use the same order.
                        if (originKey != null) {
                            File lfile = new File(pathResolver.getImagePath(originKey));
                            if (lfile.isFile()) {
                                file2 = lfile;
                            } else {
                                lfile = new File(pathResolver.getInternalImagePath(originKey));
                                if (lfile.isFile()) {
                                    file2 = lfile;
                                }
                            }
                        }

                        // With "origin" preferred a cached origin wins; otherwise a cached thumb
                        // wins, then a cached origin. With "origin" preferred and no origin
                        // cached, a cached thumb is never returned: the origin is queued for
                        // download instead.
                        if (preferOrigin && file2 != null) {
                            return file2;
                        }

                        File file3 = null;
                        if (thumbKey != null) {
                            File lfile = new File(pathResolver.getImagePath(thumbKey));
                            if (lfile.isFile()) {
                                file3 = lfile;
                            } else {
                                lfile = new File(pathResolver.getInternalImagePath(thumbKey));
                                if (lfile.isFile()) {
                                    file3 = lfile;
                                }
                            }
                        }
                        if (!preferOrigin && file3 != null) {
                            return file3;
                        }

                        // Reached only when the preferred file was not returned; a cached origin
                        // is returned below, otherwise a fetch is needed.
                        if (file2 == null) {
                            if (!remoteMode) {
                                return null;
                            } else {
                                long time;
                                int count;
                                List<ImageUrl> urls;
                                boolean largeRequested = preferOrigin;
                                // originKey, urls and recentUrl are repointed to the thumb so the
                                // queued task fetches the image that was asked for.
                                if (!preferOrigin) {
                                    originKey = thumbKey;
                                    urls = thumbs;
                                    recentUrl = thumbFile;
                                } else {
                                    recentUrl = originFile;
                                    urls = origins;
                                }
                                // Segments 3 and 4 are parsed only on the remote path; e.g.
                                // /getimage/thumb/{entry}/1500/2 queues with time 1500 and count
                                // 2, while a time of 0 or a count of -1 is rejected.
                                time = Long.parseLong(pathSegments.get(3));
                                count = Integer.parseInt(pathSegments.get(4));
                                if (originKey == null || time <= 0L || count < 0) {
                                    return null;
                                }
                                if (Logger.debug()) {
                                    Logger.v("ImageProvider", "image cache miss, inqueue: " + recentUrl);
                                }

                                // Lazy creation under the class lock yields one fetcher and
                                // executor even when misses race; the first caller's context and
                                // resolver serve all later downloads.
                                synchronized (ImageProvider.class) {
                                    if (fetcher == null) {
                                        fetcher = new ImageFetcher(context, pathResolver);
                                        downloader = new TaskExecutor<String, String, RequestInfo, Void, String>(80, 2, fetcher, true);
                                    }
                                }

                                RequestInfo requestInfo = new RequestInfo(time, count, urls, largeRequested);
                                // Returns before the download finishes; the outcome reaches
                                // listeners through onPostExecute.
                                downloader.execute(originKey, recentUrl, requestInfo, null);
                                return null;
                            }
                        } else {
                            file3 = file2;
                        }
                        return file3;
                    } catch (Exception exception) {
                        Logger.w("ImageProvider", "proivde image exception: " + exception);
                        logBadUri(exception, uri);
                    }
                }
            }
        }
        return file1;
    }

    /**
     * Task callback for the shared executor: doInBackground produces a cached file path or null,
     * and onPostExecute turns that into a success flag for the listeners.
     */
    static class ImageFetcher implements TaskExecutor.TaskCallback<String, String, RequestInfo, Void, String> {

        final Context context;
        final ImagePathResolver pathResolver;

        public ImageFetcher(Context context, ImagePathResolver pathResolver) {
            this.context = context;
            this.pathResolver = pathResolver;
        }

        @Override
        public String doInBackground(String fileKey, String recentUrl, RequestInfo request) {
            // Checking both cache paths first lets a task finish at once when an earlier task
            // already stored the same image.
            if (fileKey == null) {
                return null;
            }
            try {
                String file1 = pathResolver.getImagePath(fileKey);
                if (new File(file1).isFile()) {
                    return file1;
                }

                String file2 = pathResolver.getInternalImagePath(fileKey);
                if (new File(file2).isFile()) {
                    return file2;
                }

                // Without a network the task returns null, which onPostExecute treats as a
                // failure.
                if (!NetworkUtils2.isNetworkAvailable()) {
                    return null;
                }

                // Download target path, checksum and format parameter all come from the resolver
                // for the same key.
                String path = pathResolver.getPath(fileKey);
                String md5 = pathResolver.getMd5(fileKey);
                String formatParam = pathResolver.getFormatParam(fileKey);

                // A successful download is confirmed by re-checking both cache paths; if neither
                // holds a file the task still returns null.
                if (UrlOpener.downloadImage(context, -1, recentUrl, request.urls, path, md5, formatParam, null, null, null)) {
                    if (new File(file1).isFile()) {
                        return file1;
                    }
                    if (new File(file2).isFile()) {
                        return file2;
                    }
                } else {
                    if (Logger.debug()) {
                        Logger.v("ImageProvider", "fetch image fail: " + recentUrl);
                    }
                }

            } catch (Throwable exception) {
                // Every throwable from the lookup or download ends here and yields a null result,
                // logged only in debug mode.
                if (Logger.debug()) {
                    Logger.v("ImageProvider", "fetch image exception: " + exception);
                }
            }

            return null;
        }

        @Override
        public void onPostExecute(String fileKey, String recentUrl, RequestInfo request, Void v, String file) {
            // Success means only that a path was found; a null request skips notification
            // entirely.
            boolean success = file != null;

            for (ImageProvider.ImageLoadListener listener : listeners) {
                if (listener != null && request != null) {
                    listener.onImageLoaded(request.time, request.count, success, request.preferOrigin);
                }
            }
        }
    }

    /**
     * Per-request data carried through the executor: time and count echo back to listeners, urls
     * feeds the download, preferOrigin says which image was asked for.
     */
    static class RequestInfo {
        public final long time;
        public final int count;
        public final List<ImageUrl> urls;
        public final boolean preferOrigin;

        public RequestInfo(long time, int count, List<ImageUrl> urls, boolean preferOrigin) {
            this.time = time;
            this.count = count;
            this.urls = urls;
            this.preferOrigin = preferOrigin;
        }

        @Override
        public String toString() {
            return "RequestInfo(" + time + " " + count + ")";
        }

        @Override
        public boolean equals(Object other) {
            // Equality ignores urls, so requests with the same time, count and preference compare
            // equal even when their URL lists differ.
            return (other instanceof RequestInfo && time == ((RequestInfo) other).time && count == ((RequestInfo) other).count && preferOrigin == ((RequestInfo) other).preferOrigin);
        }

        @Override
        public int hashCode() {
            // Equal requests share time and count, so this stays consistent with equals; e.g. time
            // 1 and count 3 give 16 | 3 = 19, while counts of 16 or more overlap the time bits.
            return (int) (time << 4 | count);
        }
    }

}
