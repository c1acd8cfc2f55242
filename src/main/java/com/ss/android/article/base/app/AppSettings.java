/*
 * Holds the app's persisted settings in a preference store named "app_setting", exposed as one
 * lazily created singleton. init must run before getInstance, which otherwise throws
 * IllegalStateException; BaseApplication calls init during onCreate. The setting fields stay null
 * until defineSettings assigns them.
 */
package com.ss.android.article.base.app;

import android.content.Context;

import com.alvabex.storage.prefs.PrefsStore;
import com.alvabex.storage.prefs.setting.IntSetting;
import com.alvabex.storage.prefs.setting.LongSetting;
import com.alvabex.storage.prefs.setting.StringSetting;

public class AppSettings extends PrefsStore {
    public StringSetting avatarFile;
    public IntSetting hasRequestedLocation;
    public IntSetting eyeModeToggle;
    public IntSetting firstLaunchApp;
    public IntSetting gender;
    public LongSetting birthDate;
    public LongSetting saveDate;
    public IntSetting firstLaunch;
    public StringSetting nickname;

    public IntSetting timeRestrict;
    public IntSetting timeRestrictToggle;
    public IntSetting useTime;
    public IntSetting mobileDownloadToggle;

    /**
     * volatile makes the double-checked init publish a fully constructed store to threads that
     * skip the lock.
     */
    private static volatile AppSettings instance;

    /**
     * Only the first call creates the store; later calls are ignored along with their context and
     * debug arguments.
     */
    public static void init(Context context, boolean debug) {
        if (instance == null) {
            synchronized (AppSettings.class) {
                if (instance == null) {
                    instance = new AppSettings(context, debug);
                }
            }
        }
    }

    public static AppSettings getInstance() {
        if (instance == null) {
            throw new IllegalStateException("AppSettings is not init!");
        }
        return instance;
    }

    private AppSettings(Context context, boolean debug) {
        super(context, "app_setting", debug);
    }

    @Override
    protected void defineSettings() {
        // Defaults are empty strings or zero except timeRestrict, which starts at 60, and
        // firstLaunch, which starts at 1.
        avatarFile = register(new StringSetting("kid_avatar_file", "", false, 13));
        timeRestrictToggle = register(new IntSetting("kid_time_restrict_toggle", 0, false, 13));
        useTime = register(new IntSetting("kid_use_time", 0, false, 13));
        saveDate = register(new LongSetting("kid_save_date", 0L, false, 13));
        timeRestrict = register(new IntSetting("kid_time_restrict", 60, false, 13));
        eyeModeToggle = register(new IntSetting("kid_eye_mode_toggle", 0, false, 13));
        nickname = register(new StringSetting("kid_nick", "", false, 13));
        gender = register(new IntSetting("kid_gender", 0, false, 13));
        mobileDownloadToggle = register(new IntSetting("kid_mobile_download_toggle", 0, false, 13));
        birthDate = register(new LongSetting("kid_birth_date", 0L, false, 13));
        firstLaunchApp = register(new IntSetting("kid_first_launch_app", 0, false, 13));
        hasRequestedLocation = register(new IntSetting("kid_has_request_location", 0, false, 13));
        firstLaunch = register(new IntSetting("kid_first_launch", 1, false, 13));
    }

    /**
     * No further settings are created here; all of them come from defineSettings.
     */
    @Override
    protected void createSettings() {

    }
}
