package com.ss.android.article.base.feature.settings;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.concurrent.BackgroundTask;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.common.app.BaseApplication;
import com.ss.android.common.bus.EventBus;
import com.ss.android.newmedia.AppConstants;

import org.json.JSONObject;

/**
 * Loads the app settings from the server, once at start (StartupInitializer). On the main thread
 * it then keeps them, whole in SettingsManager and the values the app reads in AppData, and posts
 * EVENT_APP_SETTINGS_LOADED. A failed request keeps the settings of the last load.
 */
public class AppSettingsLoader extends BackgroundTask {

    public AppSettingsLoader() {
        super("AppSettingsLoader");
    }

    @Override
    public void run() {
        try {
            JSONObject answer = new JSONObject(NetworkUtils2.executeGet(-1, ApiUrls.APP_SETTINGS_URL));
            final JSONObject settings = answer.optJSONObject("data");
            if (!BaseJsonRequest.isSuccess(answer) || settings == null) {
                return;
            }
            BaseApplication.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    SettingsManager.getInstance().updateSettings(settings);
                    AppData.getInstance().updateSettings(settings);
                    EventBus.post(AppConstants.EVENT_APP_SETTINGS_LOADED);
                }
            });
        } catch (Exception e) {
            Logger.w("AppSettingsLoader", "app settings not loaded: " + e);
        }
    }
}
