package com.ss.android.account.model;

import com.ss.android.account.R;

/**
 * A sign-in platform the account can be bound to (mobile, WeChat, QQ, Weibo): its key, name and
 * icon, and for the logged-in user whether it is bound and under which name. The shared
 * instances hold the current user's state; current.mobile is the bound mobile number.
 */
public class PlatformModel {
    public static final PlatformModel MOBILE = new PlatformModel("mobile", R.string.ss_pname_mobile, 0);
    public static final PlatformModel WEIXIN = new PlatformModel("weixin", R.string.ss_pname_weixin, R.drawable.login_small_wechat);
    /** QQ. */
    public static final PlatformModel PLATFORM_A = new PlatformModel("qzone_sns", R.string.ss_pname_qzone, R.drawable.login_small_q_q);
    /** Sina Weibo. */
    public static final PlatformModel PLATFORM_B = new PlatformModel("sina_weibo", R.string.ss_pname_weibo, R.drawable.login_small_sina);
    /** The logged-in user's own details (mobile number). */
    public static final PlatformModel current = new PlatformModel("current", 0, 0);

    public static final PlatformModel[] ALL = {MOBILE, WEIXIN, PLATFORM_A, PLATFORM_B};

    public final String key;
    public final int titleResId;
    public final int iconResId;
    public boolean bound;
    public String accountName;
    public String mobile;
    public long expireIn;

    public PlatformModel(String key, int titleResId, int iconResId) {
        this.key = key;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    /**
     * The platform of this key, or null.
     */
    public static PlatformModel findPlatform(String key) {
        for (PlatformModel platform : ALL) {
            if (platform.key.equals(key)) {
                return platform;
            }
        }
        return null;
    }

    void clear() {
        bound = false;
        accountName = null;
        expireIn = 0;
    }

    public static void clearAll() {
        for (PlatformModel platform : ALL) {
            platform.clear();
        }
        current.mobile = null;
    }
}
