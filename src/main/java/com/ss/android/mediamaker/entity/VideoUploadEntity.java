package com.ss.android.mediamaker.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to "where do I upload a video": the upload id and the url to send the chunks to.
 */
public class VideoUploadEntity {
    @SerializedName("err_no")
    private int errorCode;
    @SerializedName("upload_id")
    private String uploadId;
    @SerializedName("upload_url")
    private String uploadUrl;
    @SerializedName("chunk_size")
    private int chunkSize;

    public int getErrorCode() {
        return errorCode;
    }

    public String getUploadId() {
        return uploadId;
    }

    public String getUploadUrl() {
        return uploadUrl;
    }

    /**
     * Bytes per chunk; 0 when the server leaves it to the app.
     */
    public int getChunkSize() {
        return chunkSize;
    }
}
