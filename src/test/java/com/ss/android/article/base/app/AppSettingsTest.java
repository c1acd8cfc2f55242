package com.ss.android.article.base.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingsTest {

    @Test
    public void settingsPersistToAppSettingPrefsAndReadBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences("app_setting", Context.MODE_PRIVATE);
        prefs.edit().putInt("kid_time_restrict", 45).commit();

        AppSettings.init(context, false);
        AppSettings settings = AppSettings.getInstance();
        // stored values are loaded, defaults kept for absent keys
        assertEquals(45, (int) settings.timeRestrict.get());
        assertEquals(1, (int) settings.firstLaunch.get());

        assertTrue(settings.nickname.set("Mia"));
        assertFalse(settings.nickname.set("Mia"));
        assertTrue(settings.timeRestrictToggle.setBoolean(true));
        ShadowLooper.idleMainLooper();
        assertEquals("Mia", prefs.getString("kid_nick", null));
        assertEquals(1, prefs.getInt("kid_time_restrict_toggle", 0));
        assertTrue(settings.timeRestrictToggle.asBoolean());

        // importJson merges only settings built to sync with JSON: none of the kid settings are
        settings.importJson(new JSONObject().put("kid_nick", "Other"));
        assertEquals("Mia", settings.nickname.get());
    }
}
