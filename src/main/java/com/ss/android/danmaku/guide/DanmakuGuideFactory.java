/*
 * Supplies the DanmakuManager implementation through the Provider interface: get ignores its
 * arguments and delegates to resolveGuide, which returns a new DanmakuGuideProvider unless the
 * AppSettings service reports danmaku disabled.
 */
package com.ss.android.danmaku.guide;

import com.bytedance.app.module.ServiceManager;
import com.bytedance.app.module.spi.Provider;
import com.ss.android.article.base.feedlist.DanmakuManager;
import com.ss.android.common.app.AppSettings;
import com.ss.android.common.util.InstanceFactory;

final class DanmakuGuideFactory implements Provider {

    @Override
    public Object get(Object... args) {
        return resolveGuide(args);
    }

    @Override
    public Class<DanmakuManager> getType() {
        return DanmakuManager.class;
    }

    public DanmakuManager resolveGuide(Object... args) {
        // A missing settings service counts as enabled, so the guide provider is returned.
        AppSettings settings = ServiceManager.getService(AppSettings.class);
        // With danmaku disabled, another implementation is looked up instead of the guide provider
        if (settings != null && settings.isDanmakuDisabled()) {
            return InstanceFactory.create(DanmakuManager.class);
        }
        return new DanmakuGuideProvider();
    }

}
