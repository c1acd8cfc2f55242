package com.ss.android.article.common.module.depend;

import android.app.Activity;
import android.content.Context;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.bus.model.VideoUploadModel;

import java.util.List;

/**
 * What the UGC (video making) module does for the app: capture and edit videos, run and list the
 * uploads and drafts, delete published videos. Served by the "ugc" module.
 */
@ServiceManager.Service(name = "ugc", implementation = com.ss.android.mediamaker.MediaMakerDependAdapter.class)
public interface IMediaMakerDepend {

    void init();

    void destroy();

    void startVideoCapture(Activity activity);

    void startVideoCapture(Activity activity, AccountLoginDialog.Position position);

    void openVideoEdit(Context context, VideoUploadModel model);

    List<VideoUploadEvent> getUploadEvents();

    List<VideoUploadModel> getDraftModels();

    void retryUpload(VideoUploadModel model);

    void cancelUpload(long taskId);

    void deleteDraft(long taskId);

    void deleteVideo(long userId, long mediaId, long itemId, long groupId, ActionCallback callback);
}
