/*
 * A lazily created singleton owns one background thread. requestAuth queues a task that fetches
 * the auth path on the API host through get, checks the "message" field and passes the parsed data
 * to ResultDispatcher. The executor is single-threaded, so requests run one after another in the
 * order they were made.
 */
package com.ss.android.article.base.feature.upload;

import com.ss.android.common.util.ResultCallback;
import com.ss.android.common.util.ResultDispatcher;
import com.ss.android.config.NetConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks the API server whether the signed-in user may upload videos. The request runs off the main
 * thread; the callback gets SUCCESS with the UploadAuthInfo, or FAILURE with a null result when
 * the request or the response fails.
 */
public class UploadAuthManager {

    static final String UPLOAD_AUTH_PATH = "/ttdiscuss/v2/ugc_video/upload_auth/";
    private static final int TIMEOUT_MS = 15000;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UploadAuthManager instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static UploadAuthManager getInstance() {
        if (instance == null) {
            synchronized (UploadAuthManager.class) {
                if (instance == null) {
                    instance = new UploadAuthManager();
                }
            }
        }
        return instance;
    }

    private UploadAuthManager() {
    }

    public void requestAuth(final ResultCallback<UploadAuthInfo> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject response = new JSONObject(get(NetConfig.getApiHost() + UPLOAD_AUTH_PATH));
                    // Only the exact message "success" counts. A missing message reads as "", so
                    // it also becomes a failure, with that text.
                    if (!"success".equals(response.optString("message"))) {
                        ResultDispatcher.dispatchFailure(callback, response.optString("message"), null);
                        return;
                    }
                    // A missing "data" still succeeds, giving an UploadAuthInfo whose permission
                    // is null.
                    UploadAuthInfo info = UploadAuthInfo.fromJson(response.optJSONObject("data"));
                    ResultDispatcher.dispatchSuccess(callback, null, info);
                } catch (Exception e) {
                    // Network errors, non-200 statuses and malformed JSON all end here as a
                    // failure carrying the exception text.
                    ResultDispatcher.dispatchFailure(callback, e.toString(), null);
                }
            }
        });
    }

    private static String get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        try {
            // Any status other than 200 throws, and requestAuth's catch turns that into a failure.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The whole body is buffered first and then decoded as UTF-8.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on error status alike.
            connection.disconnect();
        }
    }
}
