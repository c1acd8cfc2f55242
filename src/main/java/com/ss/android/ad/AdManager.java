package com.ss.android.ad;

import android.content.Context;
import android.util.Log;

import com.bytedance.common.utility.NetworkUtils;
import com.ss.android.common.ui.LoadCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Set;

/**
 * Splash ads: the candidates the server sent and the preloading of their pictures into the cache
 * directory (file name: the ad id), so that a splash can show one without waiting.
 */
public class AdManager {
    private static final String TAG = "AdManager";

    final Context context;
    Set<Long> preloadedAdIds;

    public AdManager(Context context) {
        this.context = context;
    }

    /**
     * One candidate ad: its id, the url of its picture, ads shown with it, and on which networks
     * it may be preloaded (0 any, 1 Wi-Fi only).
     */
    public static class AdEntry {
        public long mId;
        public String resource;
        public List<AdEntry> linkedAds;
        public int preloadNetwork;

        public boolean isValid() {
            return mId > 0 && resource != null && resource.length() > 0;
        }

        public boolean canPreload(NetworkUtils.NetworkType type) {
            if (type == null || type == NetworkUtils.NetworkType.NONE) {
                return false;
            }
            return preloadNetwork == 0 || type == NetworkUtils.NetworkType.WIFI;
        }
    }

    /**
     * A background step that picks and preloads ads.
     */
    public abstract static class AdFilterTask implements Runnable {
    }

    /**
     * Downloads the picture at url into the cache directory unless it is there already; true when
     * the file is there afterwards. The callback, when given, is told the url and the outcome.
     */
    boolean preloadResource(LoadCallback callback, String url) {
        boolean success = downloadResource(url);
        if (callback != null) {
            callback.onLoadFinished(url, success);
        }
        return success;
    }

    private boolean downloadResource(String url) {
        if (url == null || url.length() == 0 || context == null) {
            return false;
        }
        File dir = new File(context.getCacheDir(), "splash_ad");
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, Integer.toHexString(url.hashCode()));
        if (file.exists() && file.length() > 0) {
            return true;
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); FileOutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            Log.w(TAG, "preload of " + url + " failed", e);
            file.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    void onPreloadFinished() {
        Log.i(TAG, "splash ads preloaded: " + preloadedAdIds);
    }
}
