/*
 * Collects a video attachment, a title and a cover-picked flag. build() copies them into a fresh
 * MediaVideoEntity wrapped in a VideoUploadTask, ready for UploadManager.addTask.
 */
package com.ss.android.mediamaker.request;

import com.ss.android.media.model.VideoAttachment;
import com.ss.android.mediamaker.entity.MediaVideoEntity;
import com.ss.android.mediamaker.upload.MediaUploadTask;
import com.ss.android.mediamaker.upload.VideoUploadTask;

/**
 * Turns an edited video attachment and its title into an upload task.
 */
public class UploadRequestBuilder {
    private final VideoAttachment attachment;
    private String title;
    private int coverPicked;

    public UploadRequestBuilder(VideoAttachment attachment) {
        this.attachment = attachment;
    }

    public UploadRequestBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 1 when the user picked the cover, 0 when it was taken automatically.
     */
    public UploadRequestBuilder setCoverPicked(int coverPicked) {
        this.coverPicked = coverPicked;
        return this;
    }

    public MediaUploadTask build() {
        MediaVideoEntity entity = new MediaVideoEntity();
        // The clock in milliseconds becomes the task id, so two builds in the same millisecond
        // share an id and UploadManager.addTask drops the second.
        entity.setTaskId(System.currentTimeMillis());
        entity.setVideoPath(attachment.getVideoPath());
        entity.setCompressedVideoPath(attachment.getCompressedVideoPath());
        entity.setCoverPath(attachment.getCoverPath());
        entity.setDuration(attachment.getDuration());
        entity.setWidth(attachment.getWidth());
        entity.setHeight(attachment.getHeight());
        entity.setHashTags(attachment.getHashTags());
        entity.setCoverTimeStamp(attachment.getCoverTimeStamp());
        // Create type "localfile" gives source 2; any other value, null included, gives 1.
        entity.setVideoSource("localfile".equals(attachment.getCreateType()) ? 2 : 1);
        // A title that was never set stays null here; publish then sends it as an empty string.
        entity.setTitle(title);
        entity.setCoverPicked(coverPicked);
        return new VideoUploadTask(entity);
    }
}
