/*
 * Holds one video's upload state as plain fields with getters and setters. Only getMediaType and
 * getUploadPath compute anything: the type is fixed to TYPE_VIDEO, and the upload path chooses
 * between the original file and the compressed one. Fields that are never set keep Java's
 * defaults, so strings are null and numbers are 0.
 */
package com.ss.android.mediamaker.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A video being uploaded and published: its files, title and size, the upload id and url the
 * server gave, the uploaded cover's urls, and the progress in percent. Stored as a draft (Gson)
 * until the upload is done.
 */
public class MediaVideoEntity extends MediaEntity {
    private String videoPath;
    private String compressedVideoPath;
    private String coverPath;
    private String title;
    private String hashTags;
    private long duration;
    private int width;
    private int height;
    private long bytes;
    private int videoSource;
    private int coverPicked;
    private int coverTimeStamp;
    private String videoUploadId;
    private String videoUploadUrl;
    /**
     * Starts empty, but setImageUrlList can replace it with null.
     */
    private List<String> imageUrlList = new ArrayList<>();
    private int progress;

    @Override
    public int getMediaType() {
        // Constant, so a MediaDraftEntity made from this entity always records TYPE_VIDEO.
        return TYPE_VIDEO;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getCompressedVideoPath() {
        return compressedVideoPath;
    }

    public void setCompressedVideoPath(String path) {
        this.compressedVideoPath = path;
    }

    /**
     * The file to upload: the compressed one when there is one.
     */
    public String getUploadPath() {
        // A null or empty compressed path falls back to videoPath: with compressedVideoPath "" the
        // original file is uploaded, and with any non-empty value the compressed one is.
        return compressedVideoPath != null && compressedVideoPath.length() > 0 ? compressedVideoPath : videoPath;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHashTags() {
        return hashTags;
    }

    public void setHashTags(String hashTags) {
        this.hashTags = hashTags;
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

    public long getBytes() {
        return bytes;
    }

    public void setBytes(long bytes) {
        this.bytes = bytes;
    }

    /**
     * 1 recorded, 2 picked from the gallery.
     */
    public int getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(int videoSource) {
        this.videoSource = videoSource;
    }

    public int getCoverPicked() {
        return coverPicked;
    }

    public void setCoverPicked(int coverPicked) {
        this.coverPicked = coverPicked;
    }

    public int getCoverTimeStamp() {
        return coverTimeStamp;
    }

    public void setCoverTimeStamp(int coverTimeStamp) {
        this.coverTimeStamp = coverTimeStamp;
    }

    public String getVideoUploadId() {
        return videoUploadId;
    }

    public void setVideoUploadId(String videoUploadId) {
        this.videoUploadId = videoUploadId;
    }

    public String getVideoUploadUrl() {
        return videoUploadUrl;
    }

    public void setVideoUploadUrl(String videoUploadUrl) {
        this.videoUploadUrl = videoUploadUrl;
    }

    public List<String> getImageUrlList() {
        return imageUrlList;
    }

    public void setImageUrlList(List<String> imageUrlList) {
        // Keeps the given list itself, so the caller's later changes to that list show through
        // here.
        this.imageUrlList = imageUrlList;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
