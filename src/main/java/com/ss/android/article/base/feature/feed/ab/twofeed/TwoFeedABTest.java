/*
 * Reports the two-column feed experiment group for the user through a shared instance. Each getter
 * reads the group and exclusion flags. With no group set, they return an empty id, disabled, and a
 * refresh count of 8.
 */
package com.ss.android.article.base.feature.feed.ab.twofeed;

import com.bytedance.article.depend.util.Singleton;
import com.ss.android.common.util.IntentUtils;
import com.ss.android.newmedia.NewMediaApplication;

public class TwoFeedABTest {
    private TwoFeedABTestGroup group;
    private boolean excluded;
    /* 是否已加载过 */
    private boolean loaded;

    private static Singleton<TwoFeedABTest> sSingleton = new TwoFeedABTestFactory();

    TwoFeedABTest() {
        // 结果当前未使用
        if (IntentUtils.isMainProcess(NewMediaApplication.getInstance())) {
        }

    }

    public static TwoFeedABTest getInstance() {
        return sSingleton.get();
    }

    public String getGroupId() {
        // An empty id is returned when the user is excluded, when loaded is set, or when there is
        // no group.
        return (excluded || loaded || group == null) ? "" : group.mABGroupID;
    }

    public boolean isTwoFeedEnabled() {
        return (group != null && !excluded && group.mEnableTwoFeed);
    }

    public int getRefreshCount() {
        // Unlike isTwoFeedEnabled, this ignores the excluded flag and only checks for a null
        // group.
        return group == null ? 8 : group.mRefreshCount;
    }
}
