package com.ss.android.mediamaker.upload;

import com.ss.android.mediamaker.draft.MediaDraftEntity;
import com.ss.android.mediamaker.entity.MediaEntity;

import java.util.List;

/**
 * Told how uploads go: added, started, progress, done (with the published item's JSON),
 * cancelled, failed; and when the saved drafts change.
 */
public interface MediaUploadListener {
    void onDraftsChanged(List<MediaDraftEntity> medias);

    void onAdd(long taskId, MediaEntity entity);

    void onStart(long taskId, MediaEntity entity);

    void onProgressUpdate(long taskId, MediaEntity entity, int percent);

    void onSendComplete(long taskId, MediaEntity entity, String videoItem);

    void onCancel(long taskId);

    void onSendError(long taskId, MediaEntity entity, Exception e);
}
