package com.ss.android.danmaku.danmaku.model.android;

/**
 * What loaders and views share to make and draw danmaku: the factory and the renderer.
 */
public class DanmakuContext {

    public DanmakuFactory danmakuFactory = new DanmakuFactory();

    public DanmakuRenderer renderer = new DanmakuRenderer();
}
