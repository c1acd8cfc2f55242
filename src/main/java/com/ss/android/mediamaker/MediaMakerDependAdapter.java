/*
 * Serves the app's media-maker dependency by handing each request to this module's upload, draft
 * and network code. Upload progress comes from MediaUploadEventBridge and drafts come from
 * MediaDraftManager. Uploads are cancelled or retried through the UploadManager singleton, and
 * video deletion goes to the server through VideoUploadApi. Video capture begins with a permission
 * request that CameraPermissionCallback handles, while openVideoEdit reopens an upload model in
 * VideoEditActivity.
 */
package com.ss.android.mediamaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.common.utility.Logger;
import com.ss.android.config.NetConfig;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.base.utils.ObjectCache;
import com.ss.android.article.common.module.depend.ActionCallback;
import com.ss.android.article.common.module.depend.IMediaMakerDepend;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.bus.model.VideoUploadModel;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.media.config.MediaConfig;
import com.ss.android.media.model.VideoAttachment;
import com.ss.android.mediamaker.bus.MediaUploadEventBridge;
import com.ss.android.mediamaker.draft.MediaDraftEntity;
import com.ss.android.mediamaker.draft.MediaDraftManager;
import com.ss.android.mediamaker.entity.MediaVideoEntity;
import com.ss.android.mediamaker.network.RetrofitFactory;
import com.ss.android.mediamaker.upload.UploadManager;
import com.ss.android.mediamaker.upload.VideoUploadTask;
import com.ss.android.mediamaker.video.VideoEditActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public class MediaMakerDependAdapter implements IMediaMakerDepend {

    @Override
    public void deleteVideo(long userId, long mediaId, long itemId, long groupId, final ActionCallback callback) {
        // The service is built against NetConfig's API host; the form holds user_id and item_id,
        // plus group_id only when it is positive.
        VideoUploadApi api = RetrofitFactory.createService(NetConfig.getApiHost(), VideoUploadApi.class);
        HashMap<String, String> params = new HashMap<>(4);
        params.put("user_id", String.valueOf(userId));
        params.put("item_id", String.valueOf(itemId));
        if (groupId > 0L) {
            params.put("group_id", String.valueOf(groupId));
        }

        // The result arrives asynchronously in DeleteVideoCallback, which is handed the caller's
        // callback.
        api.deleteVideo(params).enqueue(new DeleteVideoCallback(this, callback));
    }

    @Override
    public List<VideoUploadEvent> getUploadEvents() {
        LinkedHashMap<Long, VideoUploadEvent> events = MediaUploadEventBridge.getVideoUploadEvents();
        // Returns null rather than an empty list when there are no events; otherwise the map's
        // values in its iteration order.
        List<VideoUploadEvent> list = null;
        if (events != null && !events.isEmpty()) {
            list = new ArrayList<>();
            list.addAll(events.values());
        }

        return list;
    }

    @Override
    public void init() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void cancelUpload(long taskId) {
        UploadManager.getInstance().cancelTask(taskId);
    }

    @Override
    public void openVideoEdit(Context context, VideoUploadModel model) {
        // Only models with progress from 0 to 100 inclusive are opened; anything else, or a null
        // context or model, is ignored without notice.
        if (context != null && model != null && model.progress <= 100 && model.progress >= 0) {
            VideoAttachment attachment = VideoAttachment.createVideoAttachment(model);
            String title = model.title;
            Intent intent = new Intent(context, VideoEditActivity.class);
            Bundle bundle = new Bundle();
            // The attachment is passed through ObjectCache under video_attachment rather than
            // inside the intent, while the title travels in the bundle as video_last_edit_title.
            ObjectCache.put("video_attachment", attachment);
            bundle.putString("video_last_edit_title", title);
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    @Override
    public void retryUpload(VideoUploadModel model) {
        if (model != null) {
            // The upload is rebuilt from the saved draft for this task id; without a draft or a
            // video entity in it, nothing is queued.
            MediaDraftEntity draft = MediaDraftManager.getInstance().findDraft(model.taskId);
            if (draft != null) {
                MediaVideoEntity videoEntity = draft.getVideoEntity();
                if (videoEntity != null) {
                    UploadManager.getInstance().addTask(new VideoUploadTask(videoEntity));
                }
            }
        }
    }

    @Override
    public List<VideoUploadModel> getDraftModels() {
        List<VideoUploadModel> models = null;
        // Returns null when loadDrafts gives null; otherwise a list, possibly empty, with one
        // model per non-null draft.
        List drafts = MediaDraftManager.getInstance().loadDrafts();
        if (drafts != null) {
            // The loop walks its own copy rather than the list that loadDrafts returned.
            List draftsCopy = new ArrayList(drafts);
            models = new ArrayList<>();
            Iterator iterator = draftsCopy.iterator();

            while (iterator.hasNext()) {
                MediaDraftEntity draft = (MediaDraftEntity) iterator.next();
                if (draft != null) {
                    VideoUploadModel model = MediaUploadEventBridge.toBusEntity(draft.getVideoEntity());
                    if (Logger.debug()) {
                        Logger.d("MediaMakerDependAdapter", "ERROR Model: " + model.toString());
                    }

                    models.add(model);
                }
            }
        }

        return models;
    }

    @Override
    public void deleteDraft(long taskId) {
        MediaDraftManager.getInstance().removeDraft(taskId);
    }

    @Override
    public void startVideoCapture(Activity activity) {
        // Delegates with a null position, so the capture intent gets no event_position extra.
        this.startVideoCapture(activity, (AccountLoginDialog.Position) null);
    }

    @Override
    public void startVideoCapture(Activity activity, AccountLoginDialog.Position position) {
        MediaConfig.init();
        // MediaConfig is initialised first, then camera, storage and audio permissions are
        // requested together, and the callback gets the activity and the optional position.
        PermissionManager.getInstance().requestPermissions(activity, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"}, new CameraPermissionCallback(this, activity, position));
    }

}
