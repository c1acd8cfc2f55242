/*
 * Runs on UploadManager's worker thread through run(), which calls execute(). execute saves the
 * entity as a draft, then chains uploadChunks, uploadCover and publish, each reading and updating
 * the shared MediaVideoEntity. Progress lives in the entity on one scale (0 to 90 for bytes sent,
 * 95 once the cover is stored, 100 once published), and a retry resumes from those stored values.
 * Any exception stops the chain, stores the draft again and reports an error.
 */
package com.ss.android.mediamaker.upload;

import com.bytedance.retrofit2.SsResponse;
import com.ss.android.config.NetConfig;
import com.ss.android.mediamaker.VideoUploadApi;
import com.ss.android.mediamaker.draft.MediaDraftManager;
import com.ss.android.mediamaker.entity.ImageUploadEntity;
import com.ss.android.mediamaker.entity.MediaEntity;
import com.ss.android.mediamaker.entity.MediaVideoEntity;
import com.ss.android.mediamaker.entity.VideoChunkEntity;
import com.ss.android.mediamaker.entity.VideoUploadEntity;
import com.ss.android.mediamaker.network.RetrofitFactory;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Uploads and publishes one video: asks for an upload url, sends the file in chunks (continuing
 * where an earlier try stopped), uploads the cover, then publishes the video with its title. The
 * video is kept as a draft until it is published.
 */
public class VideoUploadTask extends MediaUploadTask {
    /**
     * Chunk size in bytes (524288), used when the server gives none or when a stored upload url is
     * reused.
     */
    private static final int DEFAULT_CHUNK = 512 * 1024;

    private final MediaVideoEntity entity;
    /**
     * Volatile, so values written on the worker thread are seen by threads calling isUploading()
     * or cancel().
     */
    private volatile boolean uploading;
    private volatile boolean cancelled;

    public VideoUploadTask(MediaVideoEntity entity) {
        this.entity = entity;
    }

    @Override
    public long getTaskId() {
        return entity.getTaskId();
    }

    @Override
    public boolean isUploading() {
        return uploading;
    }

    @Override
    public int getProgress() {
        return entity.getProgress();
    }

    @Override
    public MediaEntity getMediaEntity() {
        return entity;
    }

    void cancel() {
        cancelled = true;
    }

    @Override
    public void run() {
        execute();
    }

    @Override
    public void execute() {
        uploading = true;
        // Stored as a draft before any network call; the catch block stores it again with the
        // progress reached.
        MediaDraftManager.getInstance().saveDraft(entity);
        if (listener != null) {
            listener.onStart(getTaskId(), entity);
        }
        try {
            VideoUploadApi api = RetrofitFactory.createService(NetConfig.getApiHost(), VideoUploadApi.class);
            File file = new File(entity.getUploadPath());
            if (!file.exists()) {
                throw new MediaSendException(MediaSendException.ERR_FILE_NOT_FOUND, "no file " + file);
            }
            entity.setBytes(file.length());
            int chunkSize = DEFAULT_CHUNK;
            // A stored upload url means an earlier try already got one, so it is reused and the
            // chunk size stays DEFAULT_CHUNK.
            if (entity.getVideoUploadUrl() == null) {
                SsResponse<VideoUploadEntity> answer = api.getVideoUploadUrl(getRequestParams()).execute();
                VideoUploadEntity upload = answer.body();
                if (upload == null || upload.getErrorCode() != 0 || upload.getUploadUrl() == null) {
                    throw new MediaSendException(MediaSendException.ERR_SERVICE, "no upload url");
                }
                entity.setVideoUploadId(upload.getUploadId());
                entity.setVideoUploadUrl(upload.getUploadUrl());
                if (upload.getChunkSize() > 0) {
                    chunkSize = upload.getChunkSize();
                }
            }
            uploadChunks(api, file, chunkSize);
            uploadCover(api);
            publish(api);
        } catch (Exception e) {
            // When cancel() was called, the error is reported as ERR_CANCEL whatever exception
            // surfaced, such as a network error of the chunk in flight.
            uploading = false;
            MediaDraftManager.getInstance().saveDraft(entity);
            if (listener != null) {
                listener.onSendError(getTaskId(), entity, cancelled
                        ? new MediaSendException(MediaSendException.ERR_CANCEL, "cancelled") : e);
            }
            // Sends message 1 to the result handler for failure; the success message (2) is sent
            // from publish.
            UploadManager.getInstance().notifyResult(false);
            return;
        }
        uploading = false;
    }

    private void uploadChunks(VideoUploadApi api, File file, int chunkSize) throws Exception {
        long total = file.length();
        // The resume offset comes from the stored percent, capped at 90: with 10,000,000 bytes and
        // progress 45, sending starts at 5,000,000; after the cover (95) it equals the total, so
        // no chunk is sent. Because percent is rounded down, the offset never passes the last byte
        // counted.
        long sent = total * Math.min(entity.getProgress(), 90) / 90;
        byte[] buffer = new byte[chunkSize];
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            while (sent < total) {
                // Checked only before each chunk, so a chunk already in flight finishes first.
                if (cancelled) {
                    throw new MediaSendException(MediaSendException.ERR_CANCEL, "cancelled");
                }
                in.seek(sent);
                int length = (int) Math.min(chunkSize, total - sent);
                in.readFully(buffer, 0, length);
                byte[] chunk = new byte[length];
                // Copied so the request body holds exactly length bytes, since the last chunk is
                // usually shorter than the buffer.
                System.arraycopy(buffer, 0, chunk, 0, length);
                // For 1,000,000 bytes in 524288-byte chunks this gives "bytes 0-524287/1000000",
                // then "bytes 524288-999999/1000000".
                String range = "bytes " + sent + "-" + (sent + length - 1) + "/" + total;
                SsResponse<VideoChunkEntity> answer = api.uploadVideoChunk(entity.getVideoUploadUrl(), range,
                        new com.bytedance.retrofit2.c.d("video/mp4", chunk, file.getName())).execute();
                VideoChunkEntity result = answer.body();
                if (!answer.isSuccessful() || result == null || result.getErrorCode() != 0) {
                    throw new MediaSendException(MediaSendException.ERR_NETWORK, "chunk refused at " + sent);
                }
                // The server's count wins when it is ahead of sent; otherwise the offset moves on
                // by the chunk just sent.
                sent = result.getReceived() > sent ? result.getReceived() : sent + length;
                // Bytes map onto 0..90, rounded down: 5,524,288 of 10,000,000 gives 49.
                int percent = (int) (sent * 90 / total);
                entity.setProgress(percent);
                if (listener != null) {
                    listener.onProgressUpdate(getTaskId(), entity, percent);
                }
            }
        }
    }

    private void uploadCover(VideoUploadApi api) throws Exception {
        String cover = entity.getCoverPath();
        // Skipped when there is no cover file, or when an earlier try already stored its urls.
        if (cover == null || !new File(cover).exists() || !entity.getImageUrlList().isEmpty()) {
            return;
        }
        byte[] bytes = Files.readAllBytes(new File(cover).toPath());
        SsResponse<ImageUploadEntity> answer = api.uploadImage(getRequestParams(),
                new com.bytedance.retrofit2.c.d("image/jpeg", bytes, "cover.jpg")).execute();
        ImageUploadEntity image = answer.body();
        if (image == null || image.getErrorCode() != 0) {
            throw new MediaSendException(MediaSendException.ERR_POST_FAIL, "cover refused");
        }
        ArrayList<String> urls = new ArrayList<>(image.getUrlList());
        // When there is no url list, the single web uri is kept instead.
        if (urls.isEmpty() && image.getWebUri() != null) {
            urls.add(image.getWebUri());
        }
        entity.setImageUrlList(urls);
        entity.setProgress(95);
        if (listener != null) {
            listener.onProgressUpdate(getTaskId(), entity, 95);
        }
    }

    private void publish(VideoUploadApi api) throws Exception {
        HashMap<String, String> params = getRequestParams();
        params.put("upload_id", String.valueOf(entity.getVideoUploadId()));
        params.put("title", entity.getTitle() == null ? "" : entity.getTitle());
        params.put("duration", String.valueOf(entity.getDuration()));
        params.put("width", String.valueOf(entity.getWidth()));
        params.put("height", String.valueOf(entity.getHeight()));
        params.put("video_source", String.valueOf(entity.getVideoSource()));
        params.put("cover_picked", String.valueOf(entity.getCoverPicked()));
        if (!entity.getImageUrlList().isEmpty()) {
            params.put("thumb_uri", entity.getImageUrlList().get(0));
        }
        if (entity.getHashTags() != null) {
            params.put("hashtag", entity.getHashTags());
        }
        SsResponse<String> answer = api.publishVideo(params).execute();
        // An empty body parses as {}, which has no err_no and no "success" message, so it fails
        // with ERR_SERVICE and empty tips.
        JSONObject json = new JSONObject(answer.body() == null ? "{}" : answer.body());
        // Either err_no 0 or the message "success" counts as published.
        boolean ok = json.optInt("err_no", -1) == 0 || "success".equals(json.optString("message"));
        if (!ok) {
            throw new MediaSendException(json.optInt("err_no", MediaSendException.ERR_SERVICE), json.optString("err_tips"));
        }
        entity.setProgress(100);
        JSONObject data = json.optJSONObject("data");
        if (listener != null) {
            // Listeners get the "data" object when the answer has one, else the whole answer.
            listener.onSendComplete(getTaskId(), entity, data != null ? data.toString() : json.toString());
        }
        UploadManager.getInstance().notifyResult(true);
    }
}
