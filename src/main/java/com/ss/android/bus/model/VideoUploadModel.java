/*
 * Data holder for one video upload task: source and compressed file paths, cover images, size,
 * duration, dimensions, progress and server identifiers. Fields are public and are set by one of
 * the two constructors or by direct assignment. extraJson is set only by direct assignment, and
 * getItemId and getGroupId parse it again on every call.
 */
package com.ss.android.bus.model;

import com.bytedance.common.utility.StringUtils;

import java.util.List;

import org.json.JSONObject;

public class VideoUploadModel {
    /**
     * 上传标示
     */
    public String uploadId;
    /**
     *  上传地址
     */
    public String uploadUrl;
    /**
     *  上传进度
     */
    public int progress;
    /**
     *  视频大小
     */
    public long bytes;
    /**
     *  视频标题
     */
    public String title;
    /**
     *  视频时长
     */
    public long duration;
    /**
     *  上传任务id
     */
    public long taskId;

    /**
     *  封面图片地址
     */
    public String coverPath;

    /**
     * 封面图片remote_path
     */
    public List<String> coverRemotePath;

    /**
     * 视频路径
     */
    public String videoPath;

    /**
     * 压缩后视频路径
     */
    public String compressedVideoPath;
    /**
     * 视频来源
     */
    public int videoSource;
    /**
     * 视频宽度
     */
    public int width = 0;
    /**
     * 视频高度
     */
    public int height = 0;
    /**
     * 额外json数据，包含 item_id 与 group_id
     */
    public String extraJson;

    /**
     * Only the task id is set; the strings and the list stay null and the numbers stay 0 until
     * assigned.
     */
    public VideoUploadModel(long taskId) {
        this.taskId = taskId;
    }

    /**
     * Copies every argument into its field, but extraJson stays null, so the id getters return -1
     * until it is assigned.
     */
    public VideoUploadModel(String uploadId, String uploadUrl, long bytes, String title, long duration,
                            long taskId, int progress, String coverPath, List<String> coverRemotePath,
                            String videoPath, String compressedVideoPath, int videoSource,
                            int width, int height) {
        this.uploadId = uploadId;
        this.uploadUrl = uploadUrl;
        this.bytes = bytes;
        this.title = title;
        this.duration = duration;
        this.taskId = taskId;
        this.progress = progress;
        this.coverPath = coverPath;
        this.coverRemotePath = coverRemotePath;
        this.videoPath = videoPath;
        this.compressedVideoPath = compressedVideoPath;
        this.videoSource = videoSource;
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        // extraJson is left out of this string.
        return "VideoUploadModel: uploadId = " + uploadId + ", uploadUrl = " + uploadUrl + ", bytes = " + bytes +
                ", title = " + title + ", duration = " + duration + ", taskId = " + taskId +
                ", progress = " + progress + ", coverPath = " + coverPath +
                ", coverRemotePath = " + coverRemotePath + ", videoPath = " + videoPath +
                ", compressedVideoPath = " + compressedVideoPath + ", videoSource = " + videoSource +
                ", width = " + width + ", height = " + height;
    }

    /**
     * Returns -1 when extraJson is null or empty, is not valid JSON, or has no item_id; for
     * example {"item_id":42} gives 42 and {"group_id":7} gives -1.
     */
    public long getItemId() {
        long ret = -1;
        if (!StringUtils.isEmpty(extraJson)) {
            try {
                ret = new JSONObject(extraJson).optLong("item_id", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    /**
     * Parses the same way as getItemId but reads group_id; every failure, including a parse
     * exception, is only printed and yields -1.
     */
    public long getGroupId() {
        long ret = -1;
        if (!StringUtils.isEmpty(extraJson)) {
            try {
                ret = new JSONObject(extraJson).optLong("group_id", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ret;
    }
}
