package com.ss.android.danmaku.danmaku.loader.source;

/**
 * Where a danmaku loader takes its danmaku from.
 */
public interface DataSource {

    /**
     * A readable description of the source, for logs.
     */
    String describe();
}
