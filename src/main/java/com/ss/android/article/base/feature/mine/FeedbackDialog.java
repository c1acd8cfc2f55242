/*
 * Builds the dialog on demand: open lays out a content field and a contact field, and its send
 * button checks the trimmed input before calling send. send checks the network on the calling
 * thread, then posts on a new thread and parses the JSON reply. It returns to the UI thread to
 * show the toast and notify the callback. The activity and the callback are fixed at construction
 * and shared by every dialog this object opens.
 */
package com.ss.android.article.base.feature.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.account.helper.ToastUtils;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.R;
import com.ss.android.article.base.feature.app.constant.ApiUrls;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The feedback dialog of the mine tab and the kids parent settings: the user types a message
 * (and, optionally, a contact) and it is posted to the feedback endpoint. A host fragment that
 * implements {@link Callback} is told when a message was sent.
 */
public class FeedbackDialog {
    /** POST content, contact, user_id: {message: "success"}. */
    static final String FEEDBACK_URL = ApiUrls.HOST + "/feedback/post_message/v1/";
    /**
     * 64 * 1024 = 65536, passed to executePost as its first argument in send.
     */
    private static final int MAX_RESPONSE = 64 * 1024;

    /**
     * Told after a feedback message was accepted by the server.
     */
    public interface Callback {
        void onRefresh();
    }

    private final Activity activity;
    private final Callback callback;

    public FeedbackDialog(Activity activity, Fragment host) {
        this.activity = activity;
        // instanceof is false for a null host or one that does not implement Callback, so callback
        // is null then and send skips the notification.
        this.callback = host instanceof Callback ? (Callback) host : null;
    }

    /**
     * Shows the dialog. With requireContact the contact field must be filled in too.
     */
    public void open(final boolean requireContact) {
        // A missing or finishing activity gets no dialog; the method returns without building any
        // views.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // 16 dp converted to pixels, e.g. 32 px at density 2. Bottom padding is 0 because the
        // dialog's buttons follow.
        int padding = (int) UIUtils.dip2Px(activity, 16f);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, 0);
        final EditText contentView = new EditText(activity);
        contentView.setHint(R.string.kid_parent_feedback);
        contentView.setMinLines(3);
        layout.addView(contentView);
        final EditText contactView = new EditText(activity);
        // Text input with the email-address variation, so the keyboard suits typing an address.
        contactView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        contactView.setHint(R.string.kid_parent_feedback_contact);
        layout.addView(contactView);

        AdDialog.AlertDialogBuilder builder = DialogFactory.createBuilder(activity);
        builder.setTitle(R.string.kid_parent_feedback);
        builder.setView(layout);
        builder.setPositiveButton(R.string.kid_feedback_send, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String content = contentView.getText().toString().trim();
                String contact = contactView.getText().toString().trim();
                // Both values are trimmed, so whitespace-only content counts as empty. The contact
                // is only checked when requireContact is set; otherwise an empty contact is sent
                // as "".
                if (TextUtils.isEmpty(content) || (requireContact && TextUtils.isEmpty(contact))) {
                    ToastUtils.showToast(activity, R.string.post_fail);
                    return;
                }
                send(content, contact);
            }
        });
        builder.setNegativeButton(AppResources.StringRes.cancel, null);
        builder.show();
    }

    /**
     * Posts the message on a background thread and reports the result with a toast.
     */
    void send(final String content, final String contact) {
        // Checked before any thread starts, so nothing is posted while offline and only the
        // no-network toast appears.
        if (!NetworkUtils2.isNetworkAvailable()) {
            ToastUtils.showToast(activity, AppResources.StringRes.error_no_network);
            return;
        }
        new Thread("feedback-post") {
            @Override
            public void run() {
                boolean ok = false;
                try {
                    Map<String, String> params = new HashMap<>();
                    params.put("content", content);
                    params.put("contact", contact);
                    // The current account's user id goes in as a decimal string.
                    params.put("user_id", String.valueOf(AccountManager.getInstance().getUserId()));
                    String body = NetworkUtils2.executePost(MAX_RESPONSE, FEEDBACK_URL, params);
                    // The post succeeds only for a non-null body whose JSON "message" equals
                    // "success". A body that is not JSON throws here and is caught below, leaving
                    // ok false.
                    ok = body != null && "success".equals(new JSONObject(body).optString("message"));
                } catch (Exception e) {
                    // Any failure, network or parsing, is logged and reported as a failure toast.
                    Logger.w("FeedbackDialog", "feedback failed: " + e);
                }
                // Copied into a final local so the anonymous Runnable can read it.
                final boolean sent = ok;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(activity, sent ? R.string.post_success : R.string.post_fail);
                        // onRefresh runs only after a successful post, on the UI thread, after the
                        // toast.
                        if (sent && callback != null) {
                            callback.onRefresh();
                        }
                    }
                });
            }
        }.start();
    }
}
