package com.ss.android.article.base.utils.skin;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bytedance.common.utility.Logger;
import com.ss.android.common.app.BaseApplication;

import java.io.File;

/**
 * Loads the app skin (themed tab icons, list header background and tab title colours) into
 * ThemeResources. A skin is a set of PNG files skin/&lt;index&gt;.png under the app's files
 * directory plus the colours and the on/off switch in the "skin" SharedPreferences file.
 */
public class SessionManager {

    private static final String TAG = "SessionManager";
    private static final String SP_NAME = "skin";
    /** Number of skin images: 0..4 tab icons, 5 the refreshing tab icon, 6 the list header. */
    private static final int IMAGE_COUNT = 7;

    /** True when a skin is switched on and loaded. */
    public static boolean enabled;
    /** True once load() has run in this process. */
    public static boolean initialized;

    private static SessionManager sInstance;

    public static synchronized SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    private Context context() {
        return BaseApplication.getInstance();
    }

    /** Reads the skin switch, its colours and images. */
    public synchronized void load() {
        Context context = context();
        if (context == null) {
            return;
        }
        initialized = true;
        SharedPreferences prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        ThemeResources.drawables.clear();
        ThemeResources.colors.clear();
        if (!prefs.getBoolean("enabled", false)) {
            enabled = false;
            return;
        }
        ThemeResources.colors.put(0, prefs.getInt("tab_title_color", 0xffffff));
        ThemeResources.colors.put(1, prefs.getInt("tab_title_pressed_color", 0xffffff));
        File dir = new File(context.getFilesDir(), "skin");
        for (int i = 0; i < IMAGE_COUNT; i++) {
            File file = new File(dir, i + ".png");
            if (file.isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (bitmap != null) {
                    ThemeResources.drawables.put(i, new BitmapDrawable(context.getResources(), bitmap));
                }
            }
        }
        enabled = true;
        Logger.d(TAG, "skin loaded: " + ThemeResources.drawables.size() + " images");
    }

    /** Loads the skin again, for a splash shown after the skin files changed. */
    public void refresh() {
        load();
    }
}
