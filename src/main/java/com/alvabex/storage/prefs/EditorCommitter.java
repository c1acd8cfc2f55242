/*
 * Change listener that persists a setting as soon as it changes: it opens an editor, lets the
 * setting write its own key, then applies the change asynchronously.
 */
package com.alvabex.storage.prefs;

import android.content.SharedPreferences;

import com.alvabex.storage.prefs.setting.Setting;

class EditorCommitter implements PrefsStore.ChangeListener {

    final PrefsStore store;

    EditorCommitter(PrefsStore store) {
        this.store = store;
    }

    @Override
    public void onSettingChanged(Setting setting) {
        SharedPreferences.Editor editor = store.prefs.edit();
        setting.writeTo(editor);
        editor.apply();
    }
}
