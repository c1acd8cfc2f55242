package com.ss.android.danmaku.danmaku.loader;

import com.ss.android.danmaku.danmaku.loader.source.DataSource;
import com.ss.android.danmaku.danmaku.model.DanmakuResult;
import com.ss.android.danmaku.danmaku.model.DanmakuTimer;
import com.ss.android.danmaku.danmaku.model.android.DanmakuContext;

/**
 * Base of loaders that fetch the danmaku of a video range (vStart to vEnd, ms) from a data
 * source and build them with the context's factory and renderer.
 */
public abstract class BaseDanmakuLoader {

    /**
     * Hears each load start and finish; the request id pairs them.
     */
    public interface LoadListener {
        void onLoadStart(int requestId);

        void onLoadFinished(DanmakuResult result, boolean forceNetwork);
    }

    protected final long vStart;
    protected final long vEnd;
    protected LoadListener listener;
    protected DataSource dataSource;
    protected DanmakuContext config = new DanmakuContext();
    /** Video duration in ms; 0 when unknown. Danmaku times are kept within it. */
    protected long duration;
    protected DanmakuTimer timer;

    public BaseDanmakuLoader(long vStart, long vEnd) {
        this.vStart = vStart;
        this.vEnd = vEnd;
    }

    public abstract DanmakuResult load(boolean forceNetwork);

    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setConfig(DanmakuContext config) {
        this.config = config;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setTimer(DanmakuTimer timer) {
        this.timer = timer;
    }
}
