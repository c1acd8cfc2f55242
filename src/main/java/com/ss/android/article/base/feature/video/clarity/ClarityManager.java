/*
 * Picks which clarity level of a video to play and keeps that choice in static state shared by all
 * callers. Levels are keys 0 to 2 of a SparseArray. Auto mode tries the lowest key first, and key
 * 2 is the fallback in every path. setUserClarity switches to manual mode, where selectModel scans
 * upward from the user's level; in auto mode pickModel stores the key it found as the current
 * clarity. Devices below the CPU bar are held at level 2 by both getters, and the offline default
 * is cached in memory and persisted to shared preferences.
 */
package com.ss.android.article.base.feature.video.clarity;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.SparseArray;

import com.bytedance.article.common.network.NetworkUtils2;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.video.MediaItem;
import com.ss.android.common.util.DeviceInfo;
import com.ss.android.newmedia.NewMediaApplication;

public class ClarityManager {

    /**
     * 最终清晰度
     */
    private static int clarity = -1;
    /**
     * 离线默认清晰度
     */
    private static int defaultClarity = -1;

    /**
     * 在线播放是否自动选择清晰度
     */
    private static boolean autoClarity = true;


    private static MediaItem selectedModel;

    public static boolean isAutoClarity() {
        return autoClarity;
    }

    /**
     * A value of -1 is ignored; any other value fixes clarity and turns auto selection off, and
     * nothing here turns it back on.
     */
    public static void setUserClarity(int clarity) {
        if (clarity != -1) {
            ClarityManager.clarity = clarity;
            autoClarity = false;
        }
    }

    /**
     * Example: a stored level of 0 is returned only on a high-end device; on other devices, or
     * while clarity is still -1, the result is 2.
     */
    public static int getClarity() {
        return isHighEndDevice() && clarity != -1 ? clarity : 2;
    }

    public static MediaItem selectModel(SparseArray<MediaItem> models) {

        if (!autoClarity) {
            // Example: with clarity 1 and only key 2 present, key 1 is skipped and key 2 is
            // returned; a clarity above 2 skips the loop and falls to key 2.
            for (int i = clarity; i <= 2; i++) {
                MediaItem model = models.get(i);
                if (model != null) {
                    selectedModel = model;
                    return selectedModel;
                }
            }

            selectedModel = models.get(2);
            return selectedModel;
        } else {
            selectedModel = pickModel(models);
            return selectedModel;
        }
    }

    private static MediaItem pickModel(SparseArray<MediaItem> definition2VideoModel) {
        if (definition2VideoModel == null) {
            return null;
        }

        // Only with a network connection does it look for a key below 2; offline it goes straight
        // to key 2, which may be null.
        if (NetworkUtils2.isNetworkAvailable()) {
            for (int i = 0; i <= 2; i++) {
                MediaItem model = definition2VideoModel.get(i);
                if (model != null) {
                    //store best definition
                    clarity = i;
                    return model;
                }
            }
        }

        if (definition2VideoModel.get(2) != null) {
            return definition2VideoModel.get(2);
        }

        return null;
    }

    public static void saveDefaultClarity(int newDefaultClarity) {
        // Preferences are written only when the value changes, and commit writes synchronously.
        if (defaultClarity != newDefaultClarity) {
            defaultClarity = newDefaultClarity;
            Context context = NewMediaApplication.getInstance();
            SharedPreferences prefs = AppData.getInstance().getPreferences(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("default_offline_clarity", newDefaultClarity);
            editor.commit();
        }
    }

    public static int getDefaultClarity() {
        if (!isHighEndDevice()) {
            return 2;
        }

        // Loaded lazily once; -1 comes back when nothing was saved, and in that case preferences
        // are read again on the next call.
        if (defaultClarity == -1) {
            Context context = NewMediaApplication.getInstance();
            SharedPreferences prefs = AppData.getInstance().getPreferences(context);
            defaultClarity = prefs.getInt("default_offline_clarity", -1);
        }

        return defaultClarity;
    }

    public static boolean isHighEndDevice() {
        // High end means at least 4 cores and a max frequency of at least 1,000,000 kHz, which is
        // 1 GHz.
        if (DeviceInfo.getCpuCoreCount() < 4 || DeviceInfo.getCpuMaxFreqKHz() < 1000 * 1000) {
            return false;
        }
        return true;
    }
}
