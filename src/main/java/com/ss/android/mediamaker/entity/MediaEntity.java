package com.ss.android.mediamaker.entity;

/**
 * Something being uploaded: its task id (the time it was submitted) and its kind.
 */
public abstract class MediaEntity {
    public static final int TYPE_VIDEO = 2;

    protected long taskId;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public abstract int getMediaType();
}
