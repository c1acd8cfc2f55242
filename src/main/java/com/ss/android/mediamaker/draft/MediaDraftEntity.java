/*
 * A draft holding a MediaVideoEntity, with the entity's task id and media type copied out so they
 * can be read directly.
 */
package com.ss.android.mediamaker.draft;

import com.ss.android.mediamaker.entity.MediaVideoEntity;

/**
 * A saved upload that has not finished yet, so it can be retried.
 */
public class MediaDraftEntity {
    private long taskId;
    private int type;
    private MediaVideoEntity videoEntity;

    public MediaDraftEntity() {
    }

    public MediaDraftEntity(MediaVideoEntity videoEntity) {
        setVideoEntity(videoEntity);
    }

    public long getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }

    public MediaVideoEntity getVideoEntity() {
        return videoEntity;
    }

    /**
     * The id and type are copied when the entity is set, so later changes to the entity don't
     * reach them; a null entity leaves the previous values.
     */
    public void setVideoEntity(MediaVideoEntity videoEntity) {
        this.videoEntity = videoEntity;
        if (videoEntity != null) {
            this.taskId = videoEntity.getTaskId();
            this.type = videoEntity.getMediaType();
        }
    }
}
