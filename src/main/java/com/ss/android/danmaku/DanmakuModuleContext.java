package com.ss.android.danmaku;

import android.support.annotation.Keep;

import com.bytedance.app.module.ModuleApplication;
import com.bytedance.app.module.spi.Provider;
import com.bytedance.app.module.spi.ValueProvider;
import com.ss.android.article.base.danmaku.api.DanmakuService;
import com.ss.android.danmaku.guide.DanmakuGuideProvider;

import java.util.Arrays;
import java.util.List;

/**
 * The danmaku module, registered by the manifest's module_info#danmaku: it offers the
 * DanmakuManager service ("danmaku") that the feed's video cards ask for the danmaku guide and
 * switch state, and the DanmakuService that the feed's article rows ask before showing a danmaku
 * count.
 */
@Keep
public class DanmakuModuleContext extends ModuleApplication {
    @Override
    public List<Provider<?>> getModuleServices() {
        return Arrays.<Provider<?>>asList(DanmakuGuideProvider.createFactory(),
                new ValueProvider<DanmakuService>(new DanmakuSwitch(), DanmakuService.class));
    }
}
