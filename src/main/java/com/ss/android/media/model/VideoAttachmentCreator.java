/*
 * Parcel creator for VideoAttachment: rebuilding goes through the attachment's parcel constructor,
 * and new arrays hold only nulls.
 */
package com.ss.android.media.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds VideoAttachments from parcels.
 */
class VideoAttachmentCreator implements Parcelable.Creator<VideoAttachment> {
    @Override
    public VideoAttachment createFromParcel(Parcel source) {
        return new VideoAttachment(source);
    }

    @Override
    public VideoAttachment[] newArray(int size) {
        return new VideoAttachment[size];
    }
}
