package com.ss.android.danmaku.edit;

import com.ss.android.article.base.feature.input.InputConfig;

/**
 * Config is read, changed and written back with setConfig, as the dialog does.
 */
public interface InputConfigHolder {
    void setConfig(InputConfig config);

    InputConfig getConfig();
}
