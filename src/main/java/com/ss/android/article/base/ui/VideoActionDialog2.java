/*
 * A bottom-sheet dialog offering share, delete and edit for one video feed item. onCreate inflates
 * the layout, dismisses on a drawer swipe, docks the window at the bottom and binds the buttons.
 * Which buttons show depends on the article's upload state: the VideoUploadEvent status for local
 * uploads, mUgcUploadStatus for server items. Share and edit notify VideoActionListener and
 * dismiss. Delete removes local upload tasks through UploadManager or asks the server to delete,
 * and VideoDeleteCallback handles the server's reply.
 */
package com.ss.android.article.base.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.account.AccountManager;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.feature.mine.MineVideoActivity;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.model.CellRef;
import com.ss.android.article.base.feature.user.ugc.UgcActivity;
import com.ss.android.article.common.module.depend.ActionCallback;
import com.ss.android.article.common.module.upload.UploadManager;
import com.ss.android.bus.event.VideoUploadEvent;
import com.ss.android.common.resource.DrawableUtils;
import com.ss.android.common.event.EventLogger;
import com.ss.android.common.ui.view.BaseDialog;
import com.ss.android.common.util.CallbackWrapper;
import com.ss.android.ripple.compat.RippleCompat;

import org.json.JSONObject;

public class VideoActionDialog2 extends BaseDialog implements View.OnClickListener, WeakHandler.CollectionListener {
    private TextView deleteButton;
    private TextView shareButton;
    private TextView editButton;
    Context context;
    CellRef feedItem;
    Article article;
    /**
     * Set only for upload status -1 or 6, and read by onDeleteClicked to choose between the
     * in-progress and the finished-upload branches.
     */
    private boolean uploadFinished = false;
    private ActionCallback deleteCallback;
    /**
     * Package-visible so VideoDeleteCallback can notify it after a server delete.
     */
    VideoActionListener listener;

    /**
     * item must be non-null, because its article is read here even though later handlers check
     * feedItem for null.
     */
    public VideoActionDialog2(Activity context, CellRef item, boolean isUgcHomepage) {
        super(context, AppResources.StyleRes.detail_more_dlg);
        this.context = context;
        feedItem = item;
        article = feedItem.article;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with no root, so the layout's own root params are dropped; the window.setLayout
        // call below gives the size instead.
        View contentView = inflater.inflate(getLayoutId(), null);
        setContentView(contentView);
        // Swiping the drawer closed dismisses the dialog only when the layout root is a
        // ResolverDrawerLayout.
        if (contentView instanceof ResolverDrawerLayout) {
            ((ResolverDrawerLayout) contentView).setOnDismissedListener(new ResolverDrawerLayout.OnDismissedListener() {
                @Override
                public void onDismissed() {
                    dismiss();
                }
            });
        }
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // The slide animation is applied only if the bottom gravity actually took effect in
            // the window attributes.
            if (lp.gravity == Gravity.BOTTOM) {
                window.setWindowAnimations(AppResources.StyleRes.bottom_dialog_animation);
            }
        }

        bindViews(contentView);
        // This must follow bindViews, since it changes those buttons' visibility.
        updateButtons();
    }

    private void bindViews(View contentView) {
        shareButton = (TextView) contentView.findViewById(AppResources.IdRes.ugc_dialog_share);
        shareButton.setOnClickListener(this);
        deleteButton = (TextView) contentView.findViewById(AppResources.IdRes.ugc_dialog_delete);
        deleteButton.setOnClickListener(this);
        editButton = (TextView) contentView.findViewById(AppResources.IdRes.ugc_dialog_edit);
        editButton.setOnClickListener(this);

        shareButton.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(context, AppResources.DrawableRes.material_ic_share_big), null, null, null);
        RippleCompat.setClickableBackground(shareButton);
        deleteButton.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(context, AppResources.DrawableRes.material_ic_delete), null, null, null);
        RippleCompat.setClickableBackground(deleteButton);
        editButton.setCompoundDrawablesWithIntrinsicBounds(
                DrawableUtils.getDrawable(context, AppResources.DrawableRes.material_ic_mode_edit_black), null, null, null);
        RippleCompat.setClickableBackground(editButton);
    }

    /**
     * For a server item, status 0 shows delete and share and logs a share-shown event for the two
     * host activities; any other status shows delete only. A local item with no upload event keeps
     * the layout's default visibility.
     */
    private void updateButtons() {
        if (article.mUgcFromLocal) {
            if (article.mVideoUploadEvent != null) {
                updateForUploadStatus(article.mVideoUploadEvent);
            }
        } else {
            if (article.mUgcUploadStatus == 0) {
                hideButtons(true);
                // Visibility 0 is View.VISIBLE.
                UIUtils.setViewVisibility(deleteButton, 0);
                UIUtils.setViewVisibility(shareButton, 0);
                if (context instanceof UgcActivity) {
                    EventLogger.onEvent(context, "share", "show_point_homepage", article.mGroupId, 0, null);
                }
                else if (context instanceof MineVideoActivity) {
                    EventLogger.onEvent(context, "share", "show_my_video", article.mGroupId, 0, null);
                }
            } else {
                hideButtons(true);
                UIUtils.setViewVisibility(deleteButton, 0);
            }
        }
    }

    private void updateForUploadStatus(VideoUploadEvent uploadEvent) {
        // Status 0, 1 and 2 show delete only. Status -1 and 6 show delete and edit and mark the
        // upload finished. Any other status leaves the buttons as they were.
        switch (uploadEvent.status) {
            case 0:
                hideButtons(true);
                UIUtils.setViewVisibility(deleteButton, 0);
                break;
            case 1:
            case 2:
                hideButtons(true);
                UIUtils.setViewVisibility(deleteButton, 0);
                break;
            case -1:
            case 6:
                hideButtons(true);
                UIUtils.setViewVisibility(deleteButton, 0);
                UIUtils.setViewVisibility(editButton, 0);
                uploadFinished = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == AppResources.IdRes.ugc_dialog_delete) {
            onDeleteClicked();
        } else if (v.getId() == AppResources.IdRes.ugc_dialog_share) {
            onShareClicked();
        } else if (v.getId() == AppResources.IdRes.ugc_dialog_edit) {
            onEditClicked();
        }
    }

    private void onDeleteClicked() {
        if (feedItem == null) {
            return;
        }
        // uploadEvent and uploadFinished together pick the path. An event that is still running is
        // cancelled locally or deleted remotely. A finished event is removed locally. With no
        // event, the video is deleted on the server by the article's ids.
        VideoUploadEvent uploadEvent = article.mVideoUploadEvent;
        // True only for status 0 with a model whose videoPath (local file) is non-empty.
        boolean hasLocalPath = (uploadEvent != null && uploadEvent.status == 0
                && uploadEvent.model != null && !StringUtils.isEmpty(uploadEvent.model.videoPath));
        if (uploadEvent != null && !uploadFinished) {
            if (uploadEvent.model == null) {
                // No task is attached, so there is nothing to cancel or delete.
            } else if (!hasLocalPath) {
                // The task is cancelled before it is removed, so the upload stops and is then
                // dropped from the manager.
                UploadManager.getInstance().cancelUpload(uploadEvent.model.taskId);
                UploadManager.getInstance().removeUpload(uploadEvent.model.taskId);

                ToastUtils.showToast(context, AppResources.StringRes.delete_success);
                JSONObject params = new JSONObject();
                try {
                    params.put("video_type", "uploading");
                    params.put("item_id", uploadEvent.model.getItemId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                long groupId = uploadEvent.model.getGroupId();
                EventLogger.onEvent(getContext(), "my_video", "delete", groupId, 0, params);
            } else {
                long itemId = uploadEvent.model.getItemId();
                long groupId = uploadEvent.model.getGroupId();
                if (itemId > 0 && groupId > 0) {
                    deleteRemoteVideo(itemId, groupId);
                } else {
                    dismiss(); // no valid ids to delete with
                }
            }
        } else if (uploadEvent != null && uploadEvent.model != null) {
            UploadManager.getInstance().removeUpload(uploadEvent.model.taskId);
            ToastUtils.showToast(context, AppResources.StringRes.delete_success);
            article.mDeleted = true; // mark as deleted locally
            JSONObject params = new JSONObject();
            try {
                params.put("video_type", "uploading_fail");
            } catch (Exception e) {
                e.printStackTrace();
            }
            long groupId = uploadEvent.model.getGroupId();
            EventLogger.onEvent(getContext(), "my_video", "delete", groupId, 0, params);
            if (listener != null) {
                listener.onDeleted();
            }
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(context, AppResources.StringRes.network_unavailable);
            dismiss();
            // Returns early because the dialog is already dismissed.
            return;
        } else {
            deleteRemoteVideo(feedItem.article.mItemId, feedItem.article.mGroupId);
        }
        dismiss();
    }

    /**
     * The result comes later through VideoDeleteCallback, often after this dialog has closed. The
     * callback reads only the dialog's fields, not its views.
     */
    private void deleteRemoteVideo(long itemId, long groupId) {
        UploadManager.getInstance().deleteVideo(AccountManager.getInstance().getUserId(),
                AccountManager.getInstance().getSessionKey(), itemId, groupId,
                CallbackWrapper.wrap(deleteCallback = new VideoDeleteCallback(this)));
    }

    /**
     * The dialog does no sharing itself; the listener does it, and the dialog then closes.
     */
    private void onShareClicked() {
        if (feedItem == null) {
            return;
        }
        if (listener != null) {
            listener.onShared();
        }
        dismiss();
    }

    private void onEditClicked() {
        if (feedItem == null) {
            return;
        }
        // Logs a my_video delete event with video_type upload_fail, only inside MineVideoActivity
        // and only for a group id above 0; the listener is notified either way.
        if (feedItem.article != null && feedItem.article.mGroupId > 0) {
            JSONObject params = new JSONObject();
            try {
                params.put("video_type", "upload_fail");
                if (context instanceof MineVideoActivity) {
                    EventLogger.onEvent(context, "my_video", "delete", feedItem.article.mGroupId, 0, params);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listener != null) {
            listener.onEdited();
        }
        dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * true hides all three buttons and false shows all three; updateButtons hides them all and
     * then reveals the ones it needs.
     */
    private void hideButtons(boolean hide) {
        UIUtils.setViewVisibility(shareButton, hide ? View.GONE : View.VISIBLE);
        UIUtils.setViewVisibility(deleteButton, hide ? View.GONE : View.VISIBLE);
        UIUtils.setViewVisibility(editButton, hide ? View.GONE : View.VISIBLE);
    }

    private int getLayoutId() {
        return AppResources.LayoutRes.material_ugc_edit_dialog;
    }

    public void setListener(VideoActionListener listener) {
        this.listener = listener;
    }

    public interface VideoActionListener {
        public void onDeleted();

        public void onShared();

        public void onEdited();
    }
}
