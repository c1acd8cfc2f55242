/*
 * Pairs getting and replacing a DanmakuInputConfig on one holder.
 */
package com.ss.android.danmaku.edit;

import com.ss.android.article.base.danmaku.input.DanmakuInputConfig;

public interface InputConfigHolder {
    void setConfig(DanmakuInputConfig config);

    DanmakuInputConfig getConfig();
}
