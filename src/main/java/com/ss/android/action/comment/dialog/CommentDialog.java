/*
 * Lets the user write a comment for an item, posts it with PostCommentThread, and keeps unsent
 * text as a draft. The show listener focuses the text and opens the keyboard. The dismiss listener
 * calls saveDraft, which stores the text in one of two static slots chosen by pendingAction: 1 is
 * keyed by group id and 2 by dongtaiId. resolveDraft reads the draft back on the next
 * prepareAndShow. Sending while logged out opens the login dialog and sets pendingLogin, so a
 * later login refresh submits the text. The post result returns through the base handler to
 * onSendSuccess or onSendFailed.
 */
package com.ss.android.action.comment.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.ByteEncoder;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.customview.dialog.AccountLoginDialog;
import com.ss.android.action.ActionManager;
import com.ss.android.action.R;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.action.comment.post.PostCommentThread;
import com.ss.android.common.event.EventLogger;
import com.ss.android.model.Item;

import com.ss.android.newmedia.browser.DialogListenerWrapper;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CommentDialog extends BaseCommentDialog {

    protected EditText editText;
    protected Item groupItem;

    /**
     * setInitialText applies this cap in every case; it becomes an input filter only when
     * unlimited is false.
     */
    protected int maxLength = 400;
    protected boolean unlimited = true;
    
    /**
     * Set by initContext during the superclass constructor; it must keep having no initializer, or
     * that value is lost.
     */
    InputMethodManager inputMethodManager;
    private com.ss.android.newmedia.browser.DialogStateListener dialogListener = new DialogStateListener(this);

    protected long forumId = 0;
    long dongtaiId = 0;
    long adId = 0;
    boolean selectStart = false;
    public int readPct = -1;
    public long staytimeMs = -1;
    
    CommentItemListener itemListener;
    OnSubmitListener submitListener;
    
    /**
     * Holds the text for a prepareAndShow made before onCreate found editText; onCreate applies it
     * and then clears it.
     */
    String pendingText = null;
    /**
     * 0 means no draft is kept; 1 and 2 select the group or the dongtai draft slot, for saving,
     * loading and clearing alike.
     */
    private int pendingAction = 0;
    private boolean pendingLogin;
    private boolean recommendToFans;
    private CommentItem repostItem;

    public static interface CommentItemListener {
        void onCommentPosted(CommentItem item);
    }

    public static interface OnSubmitListener {
        void onSubmit(String action, ArrayList<String> platforms, long groupId, long id);
    }

    public CommentDialog(Activity activity, boolean showImageButton) {
        super(activity, R.style.ss_comment_panel);
        this.activity2 = activity;
        DialogListenerWrapper dialogListener1 = new DialogListenerWrapper(dialogListener);
        setOnShowListener(dialogListener1);
        setOnDismissListener(dialogListener1);
    }

    /**
     * Always hides the keyboard, then stores non-empty text. Example: with pendingAction 1 and
     * group id 42, it stores ByteEncoder.encode of "42", then "---", then the text, replacing
     * whatever draft that slot held for any group.
     */
    protected void saveDraft() {
        if (editText != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (pendingAction == 0) {
            return;
        }
        String t = null;
        if (editText != null) {
            t = editText.getText().toString();
        }
        if (!StringUtils.isEmpty(t)) {
            switch (pendingAction) {
            case 1:
                // Without a group item there is no id to key the draft, so nothing is stored.
                if (groupItem == null) {
                    break;
                }
                long groupId = groupItem.mGroupId;
                CommentDialog.setGroupDraft(ByteEncoder.encode(String.valueOf(groupId)) + "---" + t);
                break;
            case 2:
                setItemDraft(ByteEncoder.encode(String.valueOf(dongtaiId)) + "---" + t);            
                break;
            }
            // The reset happens only when there was text. After it, the next show ignores the
            // stored draft unless setPendingAction is called again.
            pendingAction = 0;            
        }
    }
    
    @Override
    protected void initContext(Activity activity) {
        super.initContext(activity); 
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
       getWindow().setSoftInputMode(5);

       editText = (EditText)findViewById(R.id.ss_share_text);
       if (!unlimited) {
           editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
       }
       editText.addTextChangedListener(new CommentTextWatcher(this));
       // If reading the hint fails, the error is ignored and the layout's hint stays.
       try {
           String hint = ActionManager.getInstance().getCommentHint();
           if (!StringUtils.isEmpty(hint)) {
               editText.setHint(hint);
           }
       } catch (Exception e) {
       }

       updateSendState();
       
       // The draft deferred by prepareAndShow is applied here and cleared so it is used only once.
       setInitialText(pendingText);
       pendingText = null;
    }

    protected void showKeyboard() {
        if (editText != null) {
            editText.requestFocus();

            // Puts the cursor at the end of any text, or at 0 when setSelectStart(true) was
            // called; selectStart is reset afterwards so it affects only one show.
            int atIndex = StringUtils.isEmpty(editText.getText().toString()) ? 0 : editText.getText().length();
            editText.setSelection(selectStart ? 0 : atIndex);

            inputMethodManager.showSoftInput(editText, 0);
        }
        selectStart = false;
    }

    public void setSelectStart(boolean selectStart) {
        this.selectStart = selectStart;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        long logId = 0;
        if (groupItem != null) {
            logId = groupItem.mGroupId;
        }
        // 被取消
        EventLogger.onEvent(activity, "comment", "write_cancel", logId, 0);
    }

    public void showComment(Item item, long adId, String draft, long dongtaiId) {
        prepareAndShow("comment", item, adId, draft, dongtaiId); 
    }
    
    /**
     * Stores the ids used by later submits, then fills the text now if the view exists, or defers
     * it to onCreate through pendingText.
     */
    private void prepareAndShow(String type, Item item, long adId, String draft, long dongtaiId) {
        this.dongtaiId = dongtaiId;
        this.adId = adId;
        this.groupItem = item;
        // 这里的初始文本设为null，刷新后再显示draft内容
        this.pendingText = null;
        if (editText != null) {
            setInitialText(resolveDraft(draft, item));
        } else {
            this.pendingText = resolveDraft(draft, item);
        }
        show();
    }
    
    /**
     * Returns the stored draft instead of draft only when its slot starts with the encoded id of
     * this group or dongtai plus "---"; otherwise, or with pendingAction 0, the given draft comes
     * back unchanged. Example: a slot holding encode("42") plus "---hi" yields "hi" for group 42,
     * and the passed draft for any other group.
     */
    private String resolveDraft(String draft, Item item) {
        switch (pendingAction) {
        case 1:
            if (item != null)  {
                long groupId = item.mGroupId;
                String t = CommentDialog.getGroupDraft();
                String tag = ByteEncoder.encode(String.valueOf(groupId));
                if (!StringUtils.isEmpty(t) && t.startsWith(tag + "---")) {
                    draft = t.substring((tag + "---").length());
                }
            }
            break;
        case 2:
            String t = getItemDraft();
            String tag = ByteEncoder.encode(String.valueOf(dongtaiId));
            if (!StringUtils.isEmpty(t) && t.startsWith(tag + "---")) {
                draft = t.substring((tag + "---").length());
            }            
            break;
        }
        return draft;
    }

    public void setPendingAction(int pendingAction) {
        this.pendingAction = pendingAction;
    }

    public void setReplyItem(CommentItem item) {
        this.repostItem = item;
    }

    public void setHintText(String hintText) {
        if (editText != null) {
            editText.setHint(hintText);
        }
    }
    
    @Override
    public void onRefresh() {
        updateSendState();
    }

    public void setItemListener(CommentItemListener listener) {
        itemListener = listener;
    }
    
    /**
     * null becomes empty; with maxLength 400, a 450-character text is cut to its first 400
     * characters.
     */
    private void setInitialText(String text) {
        String t = text;
        if (text == null) {
            t = "";
        }
        if (t.length() > maxLength) {
            t = t.substring(0, maxLength);
        }
        editText.setText(t);
        refreshState();
    }

    protected void refreshState() {
        updateSendState();
    }

    /**
     * Does nothing in this class; it is called from onCreate, onRefresh, refreshState and both
     * send results.
     */
    void updateSendState() {
    }

    @Override
    protected void onSendSuccess(Message msg) {
        // The text is cleared before dismiss so that the dismiss listener's saveDraft finds it
        // empty and stores no draft of the posted comment.
        setCancelable(true);
        editText.setText("");
        updateSendState();
        if (isShowing()) {
            dismiss();
        }
        UIUtils.displayToast(activity, 0, R.string.ss_post_ok);

        Object extra = msg.obj;
        if (extra != null) {
            CommentItem item = null;
            if (extra instanceof CommentItem) {
                item = (CommentItem)extra;
            }
            // PostCommentThread sets arg1 to 108 when the reply names an expired platform; the
            // post still succeeded, but the account is told the token expired.
            if (msg.arg1 == 108 && accountManager != null)
            {
                // 第三方被登出了
                accountManager.onAuthTokenExpired(activity);
                if (item != null && accountManager != null) {
                    accountManager.handleExpiredPlatform(item.mExpirePlatform, activity);
                }
            }
            try {
                if (itemListener != null && item != null) {
                    itemListener.onCommentPosted(item);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onSendFailed(int errorCode) {
        // 105 and 108 match the session_expired codes PostCommentThread sends; other codes only
        // show the failure toast.
        if (errorCode == 105) {
            if (accountManager != null) accountManager.onSessionExpired();
        } else if (errorCode == 108)
        {
            // 需要重新授权第三方
            if (accountManager != null) accountManager.onAuthTokenExpired(activity);
        }
        setCancelable(true);
        updateSendState();

        UIUtils.displayToast(activity, 0, R.string.ss_post_fail);
        // The text is still in the field, so this dismiss lets saveDraft store it again while
        // pendingAction is set.
        dismiss();
    }

    @Override
    protected void onSendDone(Message msg) {
    }
    
    /**
     * A missing group item closes the dialog; otherwise a logged-out user gets the login dialog
     * and the text waits for onAccountRefresh. Needs onCreate to have run, since accountManager is
     * set there.
     */
    public void onSendClick() {
        if (groupItem == null) {
            dismiss();
            return;
        }

        if (accountManager.isLogin()) {
            submitComment();
        } else {
            pendingLogin = true;
            accountManager.showLoginDialog(activity2, AccountLoginDialog.Source.COMMENT, AccountLoginDialog.Position.DETAIL);
        }
    }

    public void setRecommendToFans(boolean recommendToFans) {
        this.recommendToFans = recommendToFans;
    }

    @Override
    public void onAccountRefresh(boolean isAccountLogin, int source) {
        super.onAccountRefresh(isAccountLogin, source);
        // Submits only when this dialog itself asked for login; submitComment resets pendingLogin
        // so the submit happens once.
        if (isAccountLogin && pendingLogin) {
            submitComment();
        }
    } 
    
    private void submitComment() {
        pendingLogin = false;

        String text = editText.getText().toString();
        if (TextUtils.isEmpty(text)) {
            editText.setText("");
            UIUtils.displayToast(activity, 0, R.string.ss_error_empty_content);
        } else if (!NetworkUtils2.isNetworkAvailable()) {
            UIUtils.displayToast(activity, 0, R.string.ss_comment_error_no_network);
        } else {
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            // Not cancelable while posting; onSendSuccess and onSendFailed make it cancelable
            // again.
            setCancelable(false);
            
            // The reply text is appended once and repostItem is cleared, so a later send does not
            // append it again.
            if (repostItem != null) {
                text += repostItem.getText4Repost(accountManager);
                repostItem = null;
            }
            // Posted with action share, no platforms, not as a comment (is_comment 0), extra 0,
            // and dongtaiId as the reply-to comment id.
            PostCommentThread postCommentThread = new PostCommentThread(activity, handler, null, text, groupItem, adId, "share", true, 0, dongtaiId);
            postCommentThread.setForumId(forumId);
            postCommentThread.setReadStats(readPct, staytimeMs);
            postCommentThread.setFlagged(recommendToFans);
            postCommentThread.start();
            
            JSONObject extraJson = new JSONObject();
            try {
                extraJson.put("recommend_to_fans", recommendToFans ? 1 : 0);
                extraJson.put("media_id", accountManager.getMediaId());
                extraJson.put("uid", accountManager.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            EventLogger.onEvent(activity, "xiangping", "write_confirm", groupItem.mGroupId, groupItem.mItemId, extraJson);
            
            if (submitListener != null) {
                submitListener.onSubmit("share", null, groupItem.mGroupId, dongtaiId);
            }
            // Runs when the post starts, before its result arrives; pendingAction is left as it
            // is.
            clearDraft();
        }
    }

    private void clearDraft() {
        switch (pendingAction) {
        case 1:
            setGroupDraft(null);
            break;
        case 2:
            setItemDraft(null);
            break;
        default:
        }
    }
    
    private static void setGroupDraft(String t) {
        sGroupDraft = t;
    }

    private static String getGroupDraft() {
        return sGroupDraft;
    }
    
    private static void setItemDraft(String t) {
        sItemDraft = t;
    }

    private static String getItemDraft() {
        return sItemDraft;
    }
    
    /**
     * One slot per kind for the whole process, shared by all dialogs, so a draft for another group
     * replaces the stored one.
     */
    private static String sGroupDraft = null;
    private static String sItemDraft = null;
    private Activity activity2;
}
