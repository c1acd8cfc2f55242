/*
 * Sends one comment action as a POST on a worker: the action string and comment id, plus group,
 * item and aggregation ids when the item id has a positive group id. The worker reports back to
 * the handler through a shared CommentActionData. A parsed reply that reports success fills in the
 * counts and sends message 1011. After that, message 1012 is sent with the error code, whether or
 * not 1011 went out. Network or parse failures are turned into a code by ErrorClassifier.
 */
package com.ss.android.action.comment;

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
import com.ss.android.model.ItemId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CommentActionThread extends BaseJsonRequest
{
    private final CommentActionData mData;
    private final Context mContext;
    private final Handler mHandler;
    private final ItemId mItem;
    
    public CommentActionThread(Context context, Handler handler, String action, 
            CommentItem item, ItemId itemId) {
        super("CommentActionThread");
        mContext = context.getApplicationContext();
        mHandler = handler;
        WeakReference<CommentItem> ref = new WeakReference<CommentItem>(item);
        // item must not be null; only its id is held strongly, and the item itself is held through
        // a weak reference.
        mData = new CommentActionData(action, item.mId, ref);
        mItem = itemId;
    }
    
    @Override
    public void run()
    {
        String resp;
        // Stays 18 unless an exception is thrown; an empty action or an empty reply also ends with
        // 18.
        int err = 18;
        try {
            if (!StringUtils.isEmpty(mData.action))
            {
                List<NameValue> params = new ArrayList<NameValue>();
                params.add(new NameValue("comment_id", String.valueOf(mData.commentId)));
                params.add(new NameValue("action", mData.action));
                if (mItem != null && mItem.mGroupId > 0) {
                    params.add(new NameValue("group_id", String.valueOf(mItem.mGroupId)));
                    params.add(new NameValue("item_id", String.valueOf(mItem.mItemId)));
                    params.add(new NameValue("aggr_type", String.valueOf(mItem.mAggrType)));
                }
                resp = NetworkUtils2.executePost(8192, AccountManager.COMMENT_ACTION_URL, params);
                if (resp != null && resp.length() != 0)
                {
                    JSONObject data = new JSONObject(resp);
                    mData.ok = isSuccess(data);
                    if (!mData.ok)
                    {
                        Logger.d("snssdk", (new StringBuilder())
                                .append("comment_action error: ").append(resp).toString());
                    } else {
                        mData.actionExist = data.optString("action_exist");
                        // A non-empty action_exist marks the result as not ok, yet the counts are
                        // still read and 1011 is still sent.
                        if (!StringUtils.isEmpty(mData.actionExist)) mData.ok = false;
                        
                        mData.diggCount = data.optInt("digg_count", -1);
                        mData.buryCount = data.optInt("bury_count", -1);
                        mData.userDigg = data.optInt("user_digg", -1);
                        mData.userBury = data.optInt("user_bury", -1);
                        
                        if (mHandler != null) {
                            Message m = mHandler.obtainMessage(1011, mData);
                            mHandler.sendMessage(m);
                        }
                    }
                }
            }
        } catch (Throwable t) {
            err = ErrorClassifier.classify(mContext, t);
        }
        
        // Runs at the end of every call, so handlers receive 1012 last, after any 1011; errorCode
        // is written only here.
        if (mHandler != null){
            mData.errorCode = err;
            Message m = mHandler.obtainMessage(1012, mData);
            mHandler.sendMessage(m);
        }
    }
}
