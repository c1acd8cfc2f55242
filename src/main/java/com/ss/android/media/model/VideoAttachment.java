/*
 * Holds one video chosen for a post and moves it between Android components as a Parcelable. The
 * two factory methods build it either from a gallery VideoInfo or from a VideoUploadModel. Each
 * copies only the fields that its source provides and leaves the rest at their defaults.
 * writeToParcel and the Parcel constructor must list the same fields in the same order, including
 * the inherited createType.
 */
package com.ss.android.media.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.bytedance.common.utility.StringUtils;
import com.ss.android.bus.model.VideoUploadModel;
import com.ss.android.media.image.AlbumHelper;

public class VideoAttachment extends MediaAttachment implements Parcelable {

    private static final long serialVersionUID = -6114580037336615720L;

    public static final String TYPE = "video";

    private int id;

    private String videoPath;

    private long duration;

    private int width;

    private int height;

    private String coverPath;

    private String uploadFid;

    private String byPass;

    private String compressedVideoPath;

    /**
     * -1 marks an attachment with no effect applied; isEdited relies on this sentinel.
     */
    private int effectID = -1;

    private String draftId;

    private int coverTimeStamp;

    public VideoAttachment() {
    }

    @Override
    public int getAttachmentType() {
        return 2;
    }

    public String getDraftId() {
        return draftId;
    }

    public void setDraftId(String draftId) {
        this.draftId = draftId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String path) {
        this.videoPath = path;
    }

    public String getCompressedVideoPath() {
        return compressedVideoPath;
    }

    public void setCompressedVideoPath(String compressedVideoPath) {
        this.compressedVideoPath = compressedVideoPath;
    }


    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String path) {
        this.coverPath = path;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }


    public String getByPass() {
        return byPass;
    }

    public void setByPass(String byPass) {
        this.byPass = byPass;
    }

    public String getUploadFid() {
        return uploadFid;
    }

    public void setUploadFid(String uploadFid) {
        this.uploadFid = uploadFid;
    }

    public int getEffectID() {
        return effectID;
    }

    public void setEffectID(int effectID) {
        this.effectID = effectID;
    }

    /**
     * True once any effect id other than -1 has been set, including 0.
     */
    public boolean isEdited() {
        return effectID != -1;
    }

    public int getCoverTimeStamp() {
        return coverTimeStamp;
    }

    public void setCoverTimeStamp(int coverTimeStamp) {
        this.coverTimeStamp = coverTimeStamp;
    }

    @Override
    public String getCreateType() {
        // Maps the inherited create type "other" to "localfile" and hands every other value to the
        // superclass.
        return "other".equals(createType) ? "localfile" : super
                .getCreateType();
    }

    @Override
    public void clearCache() {
    }

    @Override
    public String getAttachmentPath() {
        return getVideoPath();
    }

    private String mHashTags;

    public String getHashTags() {
        // Never returns null: both null and empty hash tags come back as "".
        return StringUtils.isEmpty(mHashTags) ? "" : mHashTags;
    }

    public void setHashTags(String hashTags) {
        mHashTags = hashTags;

    }

    /**
     * Used by the chooser's confirm step. It copies the id, path, duration and image dimensions,
     * while cover path, compressed path and upload fields stay null and effectID stays -1.
     */
    public static VideoAttachment createVideoAttachment(AlbumHelper.VideoInfo videoInfo) {
        VideoAttachment attachment = new VideoAttachment();
        attachment.setId(videoInfo.getId());
        attachment.setVideoPath(videoInfo.getVideoPath());
        attachment.setDuration(videoInfo.getDuration());
        attachment.setHeight(videoInfo.getImageHeight());
        attachment.setWidth(videoInfo.getImageWidth());
        return attachment;
    }

    /**
     * Copies the upload model's paths, duration and size. The id stays 0 and effectID stays -1, so
     * the result does not count as edited.
     */
    public static VideoAttachment createVideoAttachment(VideoUploadModel videoUploadModel) {
        VideoAttachment attachment = new VideoAttachment();
        attachment.setVideoPath(videoUploadModel.videoPath);
        attachment.setCoverPath(videoUploadModel.coverPath);
        attachment.setDuration(videoUploadModel.duration);
        attachment.setCompressedVideoPath(videoUploadModel.compressedVideoPath);
        attachment.setWidth(videoUploadModel.width);
        attachment.setHeight(videoUploadModel.height);
        return attachment;
    }

    public static final Parcelable.Creator<VideoAttachment> CREATOR = new VideoAttachmentCreator();

    /**
     * Reads fields in exactly the order writeToParcel writes them; a field added to one side but
     * not the other shifts every later read.
     */
    protected VideoAttachment(Parcel in) {
        this.createType = in.readString();
        this.draftId = in.readString();
        this.id = in.readInt();
        this.effectID = in.readInt();
        this.videoPath = in.readString();
        this.compressedVideoPath = in.readString();
        this.coverPath = in.readString();
        this.duration = in.readLong();
        this.width = in.readInt();
        this.height = in.readInt();
        this.byPass = in.readString();
        this.uploadFid = in.readString();
        this.mHashTags = in.readString();
        this.coverTimeStamp = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createType, an inherited field, is written first and must stay first to match the
        // constructor.
        dest.writeString(this.createType);
        dest.writeString(this.draftId);
        dest.writeInt(this.id);
        dest.writeInt(this.effectID);
        dest.writeString(this.videoPath);
        dest.writeString(this.compressedVideoPath);
        dest.writeString(this.coverPath);
        dest.writeLong(this.duration);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeString(this.byPass);
        dest.writeString(this.uploadFid);
        dest.writeString(this.mHashTags);
        dest.writeInt(this.coverTimeStamp);
    }
}
