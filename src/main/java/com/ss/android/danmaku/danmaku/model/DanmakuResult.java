package com.ss.android.danmaku.danmaku.model;

import com.ss.android.danmaku.danmaku.model.android.AndroidDanmakuList;

/**
 * What a danmaku load returns: the danmaku, the video time range they cover, the server's extra
 * string and the id of the request that produced them.
 */
public class DanmakuResult {

    public AndroidDanmakuList danmakuList;
    public long minTime;
    public long maxTime;
    public String extra;
    public int requestId;
}
