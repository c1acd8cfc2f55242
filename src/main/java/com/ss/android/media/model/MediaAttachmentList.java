/*
 * Wraps attachments in a serializable list so they can travel in an intent; the factory holds one
 * video, or none when given null.
 */
package com.ss.android.media.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The attachments picked on one screen, passed back in an intent.
 */
public class MediaAttachmentList implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ArrayList<MediaAttachment> attachments = new ArrayList<>();

    public static MediaAttachmentList createFromVideoAttachment(VideoAttachment attachment) {
        MediaAttachmentList list = new MediaAttachmentList();
        if (attachment != null) {
            list.attachments.add(attachment);
        }
        return list;
    }

    /**
     * Returns the internal list itself, so adding or removing through it changes this object and
     * size().
     */
    public List<MediaAttachment> getMediaAttachments() {
        return attachments;
    }

    public int size() {
        return attachments.size();
    }
}
