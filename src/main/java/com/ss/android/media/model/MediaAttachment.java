package com.ss.android.media.model;

import java.io.Serializable;

/**
 * Something the user attaches to a post (a video...): how it was made ("localfile" picked,
 * "shoot" recorded...) and its file.
 */
public abstract class MediaAttachment implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String createType;

    public abstract int getAttachmentType();

    public abstract String getAttachmentPath();

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    /**
     * Deletes temporary files made for the attachment.
     */
    public void clearCache() {
    }
}
