package com.bytedance.common.utility.compat;

import android.content.SharedPreferences;

/**
 * Saves SharedPreferences edits in the background.
 */
public class EditorCompat {

    public static void apply(SharedPreferences.Editor editor) {
        if (editor != null) {
            editor.apply();
        }
    }
}
