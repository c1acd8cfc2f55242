/*
 * Stands in for Lottie 2.x (com.airbnb.lottie), which is not served in a version that works with
 * support library 28 here. Only what the app uses: loading a composition from an asset JSON file
 * (the Bodymovin export format) and reading its size, frame range and duration. Layers and shapes
 * are kept as raw JSON; nothing is rendered from them.
 */
package com.airbnb.lottie;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A parsed Lottie animation: width and height in px (field "w"/"h"), frame rate ("fr") and the
 * in and out frames ("ip"/"op").
 */
public class LottieComposition {

    private final JSONObject json;
    private final int width;
    private final int height;
    private final float frameRate;
    private final float startFrame;
    private final float endFrame;

    LottieComposition(JSONObject json) {
        this.json = json;
        width = json.optInt("w", 0);
        height = json.optInt("h", 0);
        frameRate = (float) json.optDouble("fr", 30);
        startFrame = (float) json.optDouble("ip", 0);
        endFrame = (float) json.optDouble("op", 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getEndFrame() {
        return endFrame;
    }

    /**
     * Duration in ms: the frame range divided by the frame rate.
     */
    public long getDuration() {
        if (frameRate <= 0) {
            return 0;
        }
        return (long) ((endFrame - startFrame) / frameRate * 1000);
    }

    public JSONObject getJson() {
        return json;
    }

    /**
     * Loads compositions. Loading reads and parses off the main thread and calls the listener on
     * the main thread, with null when the asset is missing or is not valid JSON.
     */
    public static final class Factory {

        private Factory() {
        }

        public static Cancellable fromAssetFileName(final Context context, final String fileName,
                                                    final OnCompositionLoadedListener listener) {
            final Handler main = new Handler(Looper.getMainLooper());
            final boolean[] cancelled = new boolean[1];
            Thread loader = new Thread(new Runnable() {
                @Override
                public void run() {
                    final LottieComposition composition = fromAssetFileNameSync(context, fileName);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!cancelled[0] && listener != null) {
                                listener.onCompositionLoaded(composition);
                            }
                        }
                    });
                }
            }, "lottie-load");
            loader.start();
            return new Cancellable() {
                @Override
                public void cancel() {
                    cancelled[0] = true;
                }
            };
        }

        /**
         * Reads and parses the asset on the calling thread; null when it cannot.
         */
        public static LottieComposition fromAssetFileNameSync(Context context, String fileName) {
            InputStream in = null;
            try {
                in = context.getAssets().open(fileName);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new LottieComposition(new JSONObject(out.toString("UTF-8")));
            } catch (IOException | JSONException e) {
                Log.w("LottieComposition", "cannot load " + fileName, e);
                return null;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                        // closing a read asset stream has nothing left to lose
                    }
                }
            }
        }
    }
}
