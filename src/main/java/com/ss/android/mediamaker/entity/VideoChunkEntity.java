package com.ss.android.mediamaker.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to one uploaded chunk: how many bytes the server holds now.
 */
public class VideoChunkEntity {
    @SerializedName("err_no")
    private int errorCode;
    @SerializedName("received")
    private long received;

    public int getErrorCode() {
        return errorCode;
    }

    public long getReceived() {
        return received;
    }
}
