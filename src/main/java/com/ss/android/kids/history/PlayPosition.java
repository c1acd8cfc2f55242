/*
 * Row model for one video's saved playback position in the play_position table.
 */
package com.ss.android.kids.history;

import com.alvabex.storage.database.DBData;

@DBData
public class PlayPosition {
    String videoId;
    /**
     * Set to -1 in placeholders built for trimming.
     */
    long position;
    long watchTime;//最后一次播放该视频的时间戳 ms

    PlayPosition(String videoId, long position, long watchTime) {
        this.videoId = videoId;
        this.position = position;
        this.watchTime = watchTime;
    }
}
