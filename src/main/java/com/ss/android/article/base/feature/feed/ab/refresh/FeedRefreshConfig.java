/*
 * Holds the feed refresh settings for the tab and floating refresh prompts, read from three
 * sources: a private preferences file, an A/B setting built from an AppData value, and an optional
 * JSON string of display times. load runs in the constructor and can be called again to reread all
 * three. Callers reach the shared instance through getInstance, which is backed by a Singleton
 * factory. Time getters turn configured seconds into milliseconds and fall back to fixed defaults.
 * getFloatRefreshNum also consults TwoFeedABTest, whose refresh count takes precedence.
 */
package com.ss.android.article.base.feature.feed.ab.refresh;

import android.content.SharedPreferences;

import com.bytedance.article.depend.util.Singleton;
import com.bytedance.article.depend.impl.GsonDependWrapper;
import com.bytedance.common.utility.StringUtils;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.feed.ab.twofeed.TwoFeedABTest;
import com.ss.android.newmedia.NewMediaApplication;

public class FeedRefreshConfig {
    private FeedRefreshABSetting refreshSetting;

    private boolean newUserTabRefreshGuide;
    private boolean newUserFloatingRefresh;

    private FeedRefreshShowTimeParms showTimeParms;

    FeedRefreshConfig() {
        load();
    }

    public void load() {
        SharedPreferences sp =
                NewMediaApplication.getInstance()
                        .getSharedPreferences("refresh_ab_test", android.content.Context.MODE_PRIVATE);
        // Both flags default to true when the key is absent, so a fresh install starts with both
        // new-user prompts on.
        newUserTabRefreshGuide = sp.getBoolean("new_user_tab_refresh_guide", true);
        newUserFloatingRefresh = sp.getBoolean("new_user_floating_refresh", true);

        // Rebuilt on every load; the is*Enabled and refresh count getters all delegate to it, so
        // it is non-null once the constructor has run.
        refreshSetting = new FeedRefreshABSetting(AppData.getInstance().getVideoFeedFloatRefresh());

        String strConfigParams = AppData.getInstance().getVideoFeedFloatRefreshTimeParams();
        // Parsing first only checks that the string is JSON; on failure load returns early and
        // showTimeParms keeps its previous value, which is null on the first load.
        if (!StringUtils.isEmpty(strConfigParams)) {
            try {
                new JsonParser().parse(strConfigParams);
            } catch (JsonParseException e) {
                // not json
                return;
            }
            // Gson maps JSON keys onto the fields of the same name, such as tab_guide_disappear,
            // which are in seconds.
            showTimeParms = GsonDependWrapper.getInstance().fromJson(strConfigParams, FeedRefreshShowTimeParms.class);
        }
    }

    private static Singleton<FeedRefreshConfig> sSingleton = new FeedRefreshConfigFactory();

    public static FeedRefreshConfig getInstance() {
        return sSingleton.get();
    }

    public boolean isTwoFeedEnabled() {
        return refreshSetting.isTwoFeedEnabled();
    }

    public boolean hasRefreshCount() {
        // A count of zero means no refresh count was configured.
        return (refreshSetting.getRefreshCount() != 0);
    }

    public int getRefreshCount() {
        return refreshSetting.getRefreshCount();
    }

    public boolean isTabRefreshEnabled() {
        return refreshSetting.isTabRefreshEnabled();
    }

    public boolean isFloatingRefreshEnabled() {
        return refreshSetting.isFloatingRefreshEnabled();
    }


    public int getTabGuideDisappearMs() {
        // A missing or zero value falls back to the default, so 5 gives 5000 ms, while null params
        // or 0 give 8000 ms.
        return (showTimeParms != null && showTimeParms.tab_guide_disappear != 0) ? showTimeParms.tab_guide_disappear * 1000 : 8000;
    }

    public int getTabShowNewMs() {
        return (showTimeParms != null && showTimeParms.tab_show_new != 0) ? showTimeParms.tab_show_new * 1000 : 10000 ;
    }

    public int getTabShowPeriodMs() {
        // The default is 9 minutes, 540000 ms.
        return (showTimeParms != null && showTimeParms.tab_show_period != 0) ? showTimeParms.tab_show_period * 1000 : 9 * 60 * 1000;
    }

    public int getFloatGuideDisappearMs() {
        return (showTimeParms != null && showTimeParms.float_guide_disappear != 0) ? showTimeParms.float_guide_disappear * 1000 : 10000;
    }

    public int getFloatShowNewMs() {
        return (showTimeParms != null && showTimeParms.float_show_new != 0) ? showTimeParms.float_show_new * 1000 : 3 * 60 * 1000; // ms
    }

    public int getFloatShowPeriodMs() {
        // The default is 15 minutes, 900000 ms.
        return (showTimeParms != null && showTimeParms.float_show_period != 0) ? showTimeParms.float_show_period * 1000 : 15 * 60 * 1000; //ms
    }

    /**
     * The two-column experiment wins when it is enabled and its count is non-zero; otherwise the
     * JSON value is used, or 8. For example, an enabled group with 14 gives 14, and a disabled
     * test with float_refresh_num 0 gives 8.
     */
    public int getFloatRefreshNum() {
        int tmpNum = 0;
        TwoFeedABTest twoFeedABTest = TwoFeedABTest.getInstance();
        if (twoFeedABTest.isTwoFeedEnabled()) {
            tmpNum = twoFeedABTest.getRefreshCount();
        }
        int configNum = (showTimeParms != null && showTimeParms.float_refresh_num != 0) ? showTimeParms.float_refresh_num : 8;
        return (tmpNum == 0) ? configNum : tmpNum;
    }

    public boolean isNewUserFloatingRefresh() {
        return newUserFloatingRefresh;
    }

    public boolean isNewUserTabRefreshGuide() {
        return newUserTabRefreshGuide;
    }

    /**
     * The in-memory flag changes first, then commit writes the preference synchronously so it
     * survives the next load.
     */
    public void setNewUserFloatingRefresh(boolean value) {
        newUserFloatingRefresh = value;

        SharedPreferences sp =
                NewMediaApplication.getInstance()
                        .getSharedPreferences("refresh_ab_test", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("new_user_floating_refresh", value);
        editor.commit();
    }

    public void setNewUserTabRefreshGuide(boolean value) {
        newUserTabRefreshGuide = value;

        SharedPreferences sp =
                NewMediaApplication.getInstance()
                        .getSharedPreferences("refresh_ab_test", android.content.Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("new_user_tab_refresh_guide", value);
        editor.commit();
    }

    /**
     * True until a valid non-empty JSON string has been parsed, in which case every time getter
     * returns its default.
     */
    public boolean hasNoShowTimeParms() {
        return (showTimeParms == null);
    }
}
