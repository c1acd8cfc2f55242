/*
 * Record of one pending Weixin share. WeixinShareHelper stores it in pendingEntry, and
 * WeixinShareCallbackActivity uses it to label and attribute the result event.
 */
package com.ss.android.article.base.feature.action.weixin;

import com.ss.android.article.base.feature.action.VideoActionDialog;

import java.io.Serializable;

public class WeixinShareEntry implements Serializable {
    public VideoActionDialog.DisplayMode displayMode;
    /**
     * 0 selects the weixin labels; any other value selects the moments labels.
     */
    public int scene = 0;
    public long groupId;
    public long adId;
    /**
     * Set only for entry-item shares; when positive it is logged in place of groupId.
     */
    public long pgcId;

    public WeixinShareEntry(int scene) {
        this.scene = scene;
    }
}
