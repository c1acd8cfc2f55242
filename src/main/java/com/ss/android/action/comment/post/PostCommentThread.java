/*
 * Posts a comment text for an item as a form POST on a worker and reports the result to a handler.
 * The constructor and setters fill fields that run turns into parameters, leaving out optional
 * ones when unset, so setters only count when called before run. A reply whose message is "error"
 * sends 1010 with the error code in arg1 and any expired platform in obj. A "success" reply builds
 * a CommentItem and sends 1009. Any other reply, an empty reply or a thrown error ends in 1010
 * with a classified code or 18. Every message carries extra in arg2.
 */
package com.ss.android.action.comment.post;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.AccountManager;
import com.ss.android.action.comment.model.CommentItem;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.http.legacy.header.NameValue;
import com.ss.android.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PostCommentThread extends BaseJsonRequest
{
    final String platform;
    final Context context;
    final Handler handler;
    final String action;
    final String text;
    final boolean notComment;
    final Item item;
    final int extra;
    final long replyToCommentId;
    long forumId = 0;
    long dongtaiCommentId;
    final long adId;
    int readPct = -1;
    long staytimeMs = -1;
    private boolean flagged;
    
    /**
     * handler and item must not be null, since run uses both without checks; the application
     * context is kept, not the context passed in.
     */
    public PostCommentThread(Context context, Handler handler, List<String> platforms, 
            String text, Item item, 
            long adId,
            String action, boolean notComment, int extra, long replyToCommentId)
    {
        this.handler = handler;
        this.context = context.getApplicationContext();
        platform = joinList(platforms);
        this.action = action;
        this.text = text;
        this.notComment = notComment;
        this.extra = extra;
        this.replyToCommentId = replyToCommentId;
        this.item = item;
        this.adId = adId;
    }
    
    /**
     * Joins with commas, so ["a","b"] gives "a,b"; null or empty gives "", and then no platform
     * parameter is sent.
     */
    private static String joinList(List<String> list)
    {
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        if (list != null) {
            for(String s : list)
            {
                if (!isFirst) sb.append(",");
                sb.append(s);
                isFirst = false;
            }
        }
        return sb.toString();
    }
    
    public void setForumId(long forumId) {
        this.forumId = forumId;
    }
    
    public void setReadStats(int readPct, long staytimeMs) {
        this.readPct = readPct;
        this.staytimeMs = staytimeMs;
    }
    
    public void setDongtaiCommentId(long id) {
        dongtaiCommentId = id;
    }
    
    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }
    
    @Override
    public void run()
    {
        String url = AccountManager.POST_MESSAGE_URL;
        List<NameValue> params = new ArrayList<NameValue>();

        if (!StringUtils.isEmpty(platform))
            params.add(new NameValue("platform", platform));
        params.add(new NameValue("group_id", String.valueOf(item.mGroupId)));
        params.add(new NameValue("item_id", String.valueOf(item.mItemId)));
        params.add(new NameValue("aggr_type", String.valueOf(item.mAggrType)));
        params.add(new NameValue("forum_id", String.valueOf(forumId)));
        if (adId > 0) {
            params.add(new NameValue("ad_id", String.valueOf(adId)));
        }
        String tag = item.mTag;
        if (!StringUtils.isEmpty(tag)) {
            params.add(new NameValue("tag", tag));
        }
        if (!StringUtils.isEmpty(text))
            params.add(new NameValue("text", text));
        if (notComment)
            params.add(new NameValue("is_comment", "0"));
        else
            params.add(new NameValue("is_comment", "1"));
        if (dongtaiCommentId > 0)
        {
            params.add(new NameValue("dongtai_comment_id", String.valueOf(dongtaiCommentId)));
        }
        if (!StringUtils.isEmpty(action))
            params.add(new NameValue("action", action));
        if (replyToCommentId > 0)
            params.add(new NameValue("reply_to_comment_id", String.valueOf(replyToCommentId)));
        // -1 means unset and is left out; 0 is sent.
        if (readPct > -1) {
            params.add(new NameValue("read_pct", String.valueOf(readPct)));
        }
        if (staytimeMs > -1) {
            params.add(new NameValue("staytime_ms", String.valueOf(staytimeMs)));
        }
        // Sent as zz=1 only when set; false sends nothing.
        if (flagged) {
            params.add(new NameValue("zz", String.valueOf(1)));
        }
        
        // Stays 18 when the reply is empty or its message is neither error nor success.
        int errorCode = 18;
        try
        {
            String resp = NetworkUtils2.executePost(1024, url, params);
            if (resp != null && resp.length() != 0)
            {
                JSONObject root = new JSONObject(resp);
                
                // 检查是否有需要重新授权的auth token
                String expiredPlatform = root.optString("expired_platform", null);
                
                // getString throws when message is missing; the error is caught below and
                // classified. The optString call above, with its null default, leaves
                // expiredPlatform null when the key is absent.
                String message = root.getString("message");
                if ("error".equals(message))
                {
                    JSONObject err = root.getJSONObject("data");
                    String error_name = err.optString("name");
                    // session_expired becomes 108 when the reply also named an expired platform,
                    // else 105; other error names keep 18 and are logged.
                    if ("session_expired".equals(error_name))
                        errorCode = expiredPlatform != null ? 108 : 105;
                    else
                        Logger.e("snssdk", (new StringBuilder()).append("post_message error: ").append(resp).toString());
                    Message msg = handler.obtainMessage(1010);
                    msg.arg1 = errorCode;
                    msg.arg2 = extra;
                    msg.obj = expiredPlatform;
                    handler.sendMessage(msg);
                    // Returns so the generic 1010 below is not sent a second time.
                    return;
                }
                if ("success".equals(message))
                {
                    JSONObject data = root.getJSONObject("data");
                    CommentItem item = new CommentItem();
                    item.extractFields(data);
                    // Falls back to the posted item's group id when the reply has none or a
                    // non-positive one.
                    if (item.mGroupId <= 0) {
                        item.mGroupId = this.item.mGroupId;
                    }
                    item.key = this.item.getItemKey();
                    Message msg = handler.obtainMessage(1009, item);
                    // An expired platform does not fail the post: the item records it, and arg1
                    // 108 marks it for the receiver.
                    if (expiredPlatform != null)
                    {
                        item.mExpirePlatform = expiredPlatform;
                        msg.arg1 = 108;
                    }
                    msg.arg2 = extra;
                    handler.sendMessage(msg);
                    return;
                }
                Logger.e("snssdk", (new StringBuilder()).append("post_message fail: ").append(resp).toString());
            }
        } catch (Throwable t) {
            errorCode = ErrorClassifier.classify(context, t);
        }
        // Reached after a thrown error or a reply that was neither error nor success; unlike the
        // error branch, this message carries no obj.
        Message fail_message = handler.obtainMessage(1010);
        fail_message.arg1 = errorCode;
        fail_message.arg2 = extra;
        handler.sendMessage(fail_message);
    }
}
