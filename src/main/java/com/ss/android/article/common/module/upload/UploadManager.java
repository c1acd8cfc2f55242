package com.ss.android.article.common.module.upload;

import android.app.Activity;
import android.content.Context;

import com.bytedance.app.module.ServiceManager;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.article.common.module.depend.ActionCallback;
import com.ss.android.article.common.module.depend.IMediaMakerDepend;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.bus.model.VideoUploadModel;

import java.util.List;

/**
 * The app's entry to video uploads: opens the video capture, lists, retries and removes the
 * user's uploads, deletes published videos. The work is done by the UGC module
 * (IMediaMakerDepend), which is started while a screen showing uploads is attached.
 */
public class UploadManager {

    private static UploadManager sInstance;

    private int attachCount;

    public static synchronized UploadManager getInstance() {
        if (sInstance == null) {
            sInstance = new UploadManager();
        }
        return sInstance;
    }

    private IMediaMakerDepend depend() {
        return ServiceManager.getService(IMediaMakerDepend.class);
    }

    /** A screen that shows uploads opens; the first one starts the module's upload tracking. */
    public synchronized void attach() {
        if (attachCount++ == 0) {
            depend().init();
        }
    }

    public synchronized void detach() {
        if (attachCount > 0 && --attachCount == 0) {
            depend().destroy();
        }
    }

    public void startUpload(Activity activity) {
        depend().startVideoCapture(activity);
    }

    /** Opens the video capture; position says where the login dialog came from if one is needed. */
    public void startUpload(Activity activity, AccountLoginDialog.Position position) {
        depend().startVideoCapture(activity, position);
    }

    /** Uploads not yet finished (drafts included). */
    public List<VideoUploadModel> getUploadModels() {
        return depend().getDraftModels();
    }

    public List<VideoUploadEvent> getUploadEvents() {
        return depend().getUploadEvents();
    }

    public void retryUpload(Context context, VideoUploadModel model) {
        if (model != null) {
            depend().retryUpload(model);
        }
    }

    public void cancelUpload(long taskId) {
        depend().cancelUpload(taskId);
    }

    /** Forgets the upload (its draft). */
    public void removeUpload(long taskId) {
        depend().deleteDraft(taskId);
    }

    /** Deletes a published video of the user (sessionKey identifies the signed-in session). */
    public void deleteVideo(long userId, String sessionKey, long itemId, long groupId, ActionCallback callback) {
        depend().deleteVideo(userId, 0L, itemId, groupId, callback);
    }
}
