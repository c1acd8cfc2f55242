/*
 * A bottom-docked dialog with a text field and a send button, used for replying to an update or to
 * one of its comments. showReplyPanel records the ReplyItem target and opens the dialog. The send
 * button checks the text and posts it on a worker thread. The result comes back through the
 * main-thread handler to onReplyResult, which re-enables sending, stores the returned comment on
 * the item and tells the ActionCallback. The sending flag allows only one request at a time.
 */
package com.ss.android.article.base.feature.update.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.lanrorio.android.R;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.article.base.feature.update.model.CommentInfo;
import com.ss.android.article.base.feature.update.model.ReplyItem;
import com.ss.android.common.BaseJsonRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Bottom input panel for replying to an update or to one of its comments. Send posts the text to
 * {@link #REPLY_URL} (id, content, reply_comment_id, reply_user_id, forward); the answer's comment
 * is put into the ReplyItem, which goes to the ActionCallback.
 */
public class UpdateActionPanel extends Dialog implements View.OnClickListener {
    public static final String REPLY_URL = ApiUrls.HOST + "/dongtai/reply/v1/";
    private static final String TAG = "UpdateActionPanel";

    /** Told when a reply has been posted. */
    public interface ActionCallback {
        void onReplySubmitted(ReplyItem item);
    }

    /** The screen that owns the panel: the panel only opens while it is showing. */
    public interface PanelCallback {
        void toggleReplyPanel();

        boolean isShowing();
    }

    /**
     * Used for strings and toasts, and for the finishing check before opening.
     */
    private final Activity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final EditText input;
    private final Button sendButton;
    /**
     * May be null; in that case the owner-showing check in showReplyPanel is skipped.
     */
    private PanelCallback panelCallback;
    private ActionCallback actionCallback;
    /**
     * Set by each showReplyPanel call; a send click posts to this target.
     */
    private ReplyItem replyItem;
    /**
     * True from a send click until its result is handled on the main thread. The send button stays
     * disabled for the same span.
     */
    private boolean sending;

    public UpdateActionPanel(Activity activity, PanelCallback panelCallback) {
        super(activity);
        this.activity = activity;
        this.panelCallback = panelCallback;
        // Android requires window features to be requested before content is set, so this must
        // come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        int padding = (int) UIUtils.dip2Px(activity, 8);
        layout.setPadding(padding, padding, padding, padding);
        input = new EditText(activity);
        // A width of 0 with weight 1 makes the field take all the row width the button leaves.
        layout.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new Button(activity);
        sendButton.setText(AppResources.StringRes.comment_reply);
        sendButton.setOnClickListener(this);
        layout.addView(sendButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        Window window = getWindow();
        if (window != null) {
            // Docks the dialog at the bottom of the screen, full width and as tall as the row.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setPanelCallback(PanelCallback panelCallback) {
        this.panelCallback = panelCallback;
    }

    public void setActionCallback(ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Opens the panel for the given reply target; the hint names the user replied to. With
     * showKeyboard the soft keyboard comes up with it.
     */
    public void showReplyPanel(ReplyItem item, boolean showKeyboard) {
        // Nothing opens when the item is null, the activity is finishing, or the owning screen
        // reports it is not showing.
        if (item == null || activity.isFinishing()
                || (panelCallback != null && !panelCallback.isShowing())) {
            return;
        }
        replyItem = item;
        if (item.replyUser != null && !TextUtils.isEmpty(item.replyUser.name)) {
            // The hint is the reply prefix followed by the user's name. Without a named user, the
            // app's general comment hint is used.
            input.setHint(activity.getString(AppResources.StringRes.reply_comment) + item.replyUser.name);
        } else {
            input.setHint(AppData.getInstance().getWriteCommentHint());
        }
        // Clears any text left from the previous reply target.
        input.setText("");
        Window window = getWindow();
        if (window != null) {
            window.setSoftInputMode(showKeyboard ? WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    : WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        show();
        input.requestFocus();
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so text of only whitespace counts as empty.
        final String text = input.getText().toString().trim();
        if (sending || replyItem == null) {
            return;
        }
        if (TextUtils.isEmpty(text)) {
            // The hint is reused as the toast prompt; with no hint the toast is empty.
            UIUtils.displayToast(activity, input.getHint() != null ? input.getHint().toString() : "");
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable()) {
            UIUtils.displayToast(activity, R.string.ss_send_fail_no_connection);
            return;
        }
        // Set before the thread starts, so further clicks stop at the guard above.
        sending = true;
        sendButton.setEnabled(false);
        // The item is copied to a local, so a later showReplyPanel for another target does not
        // change which item this result is applied to.
        final ReplyItem item = replyItem;
        new Thread("UpdateReply") {
            @Override
            public void run() {
                final CommentInfo comment = postReply(item, text);
                // Posted to the main handler because the result updates views and shows toasts.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onReplyResult(item, comment);
                    }
                });
            }
        }.start();
    }

    /** Runs on a worker thread; null on any failure. */
    CommentInfo postReply(ReplyItem item, String text) {
        Map<String, String> params = new HashMap<>();
        params.put("id", String.valueOf(item.id));
        params.put("content", text);
        // forward is always sent. reply_comment_id and reply_user_id are added only when the item
        // names a comment or a user.
        params.put("forward", String.valueOf(item.forwardType));
        if (item.comment != null) {
            params.put("reply_comment_id", String.valueOf(item.comment.id));
        }
        if (item.replyUser != null) {
            params.put("reply_user_id", String.valueOf(item.replyUser.mUserId));
        }
        try {
            String body = NetworkUtils2.executePost(-1, REPLY_URL, params);
            JSONObject json = new JSONObject(body);
            JSONObject data = json.optJSONObject("data");
            if (BaseJsonRequest.isSuccess(json) && data != null) {
                JSONObject comment = data.optJSONObject("comment");
                // The comment is parsed from data.comment when present; otherwise data itself is
                // parsed as the comment.
                return CommentInfo.parse(comment != null ? comment : data);
            }
        } catch (Exception e) {
            Logger.w(TAG, "reply failed: " + e);
        }
        // Null is returned for a non-success answer, a missing data object, or any exception.
        return null;
    }

    void onReplyResult(ReplyItem item, CommentInfo comment) {
        // Reset first, so sending works again after a failure too.
        sending = false;
        sendButton.setEnabled(true);
        if (comment == null) {
            UIUtils.displayToast(activity, R.string.ss_send_fail_unknown);
            return;
        }
        UIUtils.displayToast(activity, R.string.ss_send_success);
        // The item's comment is replaced with the server's new comment before the item goes to the
        // callback.
        item.comment = comment;
        // Dismissed only if still showing, since the user may have closed the panel while the
        // request ran.
        if (isShowing()) {
            dismiss();
        }
        if (actionCallback != null) {
            actionCallback.onReplySubmitted(item);
        }
    }
}
