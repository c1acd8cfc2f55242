package com.ss.android.article.base.app;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The settings a parent stored are read back when the app starts. The app-driven tests cannot see
 * this: each starts the app with no stored settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppSettingsTest {

    @Test
    public void storedSettingsAreLoadedAtStart() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putInt("kid_time_restrict", 45).commit();

        AppSettings.init(context, false);
        // stored values are loaded, defaults kept for absent keys
        assertEquals(45, (int) AppSettings.getInstance().timeRestrict.get());
        assertEquals(1, (int) AppSettings.getInstance().firstLaunch.get());
    }
}
