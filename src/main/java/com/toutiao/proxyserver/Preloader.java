package com.toutiao.proxyserver;

import com.toutiao.proxyserver.cache.CacheConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the beginning of videos that are likely to be played next into the proxy cache, so
 * playback starts from local bytes. Each video is fetched with a Range request from its first
 * working URL; a video already cached or in progress is skipped.
 */
public class Preloader {

    /** Bytes fetched per video. */
    static final int PRELOAD_BYTES = 512 * 1024;

    private static final Preloader INSTANCE = new Preloader();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    private volatile int preloadCount = 2;

    public static Preloader getInstance() {
        return INSTANCE;
    }

    /** How many videos may be fetching at once; further requests wait their turn. */
    public void setPreloadCount(int count) {
        if (count > 0) {
            preloadCount = count;
        }
    }

    /** Fetches the start of the video {@code key} from the first of {@code urls} that works. */
    public void preload(final String key, final String... urls) {
        final CacheConfig cache = ProxyRegistry.getCache();
        if (cache == null || key == null || urls == null) {
            return;
        }
        File target = cache.fileFor(key);
        if (target.length() > 0 || running.size() >= preloadCount || !running.add(key)) {
            return;
        }
        executor.execute(() -> {
            try {
                for (String url : urls) {
                    if (url == null || url.isEmpty()) {
                        continue;
                    }
                    try {
                        long bytes = fetch(url, cache.fileFor(key));
                        cache.trim();
                        log(key, url, "preload_done", bytes);
                        return;
                    } catch (IOException e) {
                        log(key, url, "preload_fail", -1);
                    }
                }
            } finally {
                running.remove(key);
            }
        });
    }

    private static long fetch(String url, File target) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        connection.setRequestProperty("Range", "bytes=0-" + (PRELOAD_BYTES - 1));
        File tmp = new File(target.getPath() + ".part");
        try {
            int status = connection.getResponseCode();
            if (status != 200 && status != 206) {
                throw new IOException("status " + status);
            }
            long total = 0;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while (total < PRELOAD_BYTES && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                }
            }
            if (!tmp.renameTo(target)) {
                throw new IOException("cannot store " + target);
            }
            return total;
        } finally {
            connection.disconnect();
            tmp.delete();
        }
    }

    private static void log(String key, String url, String event, long bytes) {
        JSONObject record = new JSONObject();
        try {
            record.put("event", event);
            record.put("key", key);
            record.put("url", url);
            record.put("bytes", bytes);
        } catch (JSONException ignored) {
            // keys are fixed strings
        }
        PlayerCallback.log(record);
    }
}
