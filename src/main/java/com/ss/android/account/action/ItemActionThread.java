/*
 * Sends one item action to the item action endpoint and reports back through handler.
 * performAction posts the action with the item's ids, an optional tag, ad id and platform list. It
 * then copies the counts and login state from the JSON reply into the ActionModel. run sends that
 * same model as msg.obj, with what 1005 when performAction returned true and 1006 otherwise, so
 * the receiver reads the outcome from its fields. An attempt is repeated only when its error maps
 * to a network-down code.
 */
package com.ss.android.account.action;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.account.AccountDialogs;
import com.ss.android.account.AccountManager;
import com.ss.android.account.model.ActionModel;
import com.ss.android.account.model.PlatformModel;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.model.Item;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ItemActionThread extends BaseJsonRequest {
    private final Context appContext;
    private final Handler handler;
    private ActionModel actionModel;

    /**
     * Number of attempts; a value of 0 or less skips the loop, so performAction returns false
     * without touching resultCode.
     */
    private int retryCount = 1;

    public ItemActionThread(Context context, Handler handler, String action, long behotTime, Item item,
                            long adId, List<PlatformModel> platformModels, int retryCount) {
        super("ActionThread2");
        this.appContext = context.getApplicationContext();
        this.handler = handler;
        this.actionModel = new ActionModel(action, behotTime, item, platformModels);
        this.actionModel.adId = adId;

        this.retryCount = retryCount;
    }

    /**
     * Joins platform keys with commas, e.g. keys "a" and "b" give "a,b"; a null or empty list
     * gives "", which leaves out the platform parameter.
     */
    private static String joinPlatforms(List<PlatformModel> platforms) {
        StringBuilder sb = new StringBuilder();
        if (platforms != null) {
            boolean first = true;
            for (PlatformModel pm : platforms) {
                if (!first) {
                    sb.append(",");
                }
                sb.append(pm.key);
                first = false;
            }
        }

        return sb.toString();
    }

    @Override
    public void run() {
        int what = 1006;
        if (performAction(actionModel, appContext, retryCount)) {
            what = 1005;
        }

        // With a null handler the outcome is dropped; the model is still updated.
        if (handler != null) {
            Message msg = handler.obtainMessage(what, actionModel);
            handler.sendMessage(msg);
        }
    }

    /**
     * Returns true only when a non-empty reply parsed and either platforms were sent or the
     * inherited isSuccess check passed; every other path breaks or runs out of attempts and
     * returns false.
     */
    private static boolean performAction(ActionModel actionModel, Context appContext, int retryCount) {
        for (int i = 0; i < retryCount; i++) {
            try {
                // Reset each attempt to 18; only a caught exception with a code other than 13 or
                // 14 replaces it.
                actionModel.resultCode = 18;
                if (!StringUtils.isEmpty(actionModel.action)) {
                    List<com.ss.android.http.legacy.header.BasicNameValuePair> parameters = new ArrayList<>();

                    parameters.add(new com.ss.android.http.legacy.header.BasicNameValuePair("action", actionModel.action));

                    parameters.add(new com.ss.android.http.legacy.header.BasicNameValuePair("group_id", String.valueOf(actionModel.item.mGroupId)));
                    parameters.add(new com.ss.android.http.legacy.header.BasicNameValuePair("item_id", String.valueOf(actionModel.item.mItemId)));
                    parameters.add(new com.ss.android.http.legacy.header.BasicNameValuePair("aggr_type", String.valueOf(actionModel.item.mAggrType)));

                    String tag = actionModel.item.getTag();
                    if (!StringUtils.isEmpty(tag)) {
                        parameters.add(new com.ss.android.http.legacy.header.BasicNameValuePair("tag", tag));
                    }
                    if (actionModel.adId > 0) {
                        parameters.add(new com.ss.android.http.legacy.header.BasicNameValuePair("ad_id", String.valueOf(actionModel.adId)));
                    }
                    boolean logined = false;
                    String platform = joinPlatforms(actionModel.platforms);
                    if (!StringUtils.isEmpty(platform)) {
                        parameters.add(new com.ss.android.http.legacy.header.BasicNameValuePair("platform", platform));
                        // Sending platforms makes the call count as logged-in: the reply is then
                        // accepted even when isSuccess fails, and the failure goes into
                        // platformLoggedIn instead.
                        logined = true;
                    }
                    String result = NetworkUtils2.executePost(20 * 1024, AccountManager.ITEM_ACTION_URL, parameters);
                    if (result != null && result.length() != 0) {
                        JSONObject jsonData = new JSONObject(result);
                        boolean isSuccess = isSuccess(jsonData);
                        // actionDone starts true and is cleared when the server names an existing
                        // action in action_exist.
                        actionModel.actionDone = true;
                        actionModel.actionExist = jsonData.optString("action_exist");
                        if (!StringUtils.isEmpty(actionModel.actionExist)) {
                            actionModel.actionDone = false;
                        }
                        // Counts missing from the reply are stored as -1.
                        actionModel.diggCount = jsonData.optInt("digg_count", -1);
                        actionModel.buryCount = jsonData.optInt("bury_count", -1);
                        actionModel.repinCount = jsonData.optInt("repin_count", -1);
                        actionModel.commentCount = jsonData.optInt("comment_count", -1);
                        actionModel.likeCount = jsonData.optInt("like_count", -1);
                        // Without platforms, a failed reply clears actionDone and leaves the loop
                        // without retrying.
                        if (!logined && !isSuccess) {
                            actionModel.actionDone = false;
                        } else {
                            if (logined) {
                                actionModel.platformLoggedIn = isSuccess;
                                actionModel.expiredPlatform = jsonData.optString("expired_platform", null);
                                // platformErrorCode is 18 by default, 108 for session_expired when
                                // expired_platform is named, and 105 for session_expired without
                                // one; other error names are only logged.
                                if (!actionModel.platformLoggedIn) {
                                    actionModel.platformErrorCode = 18;
                                    JSONObject data = jsonData.optJSONObject("data");
                                    if (data != null) {
                                        String errorname = data.optString("name");
                                        if ("session_expired".equals(errorname)) {
                                            if (!StringUtils.isEmpty(actionModel.expiredPlatform)) {
                                                actionModel.platformErrorCode = 108;
                                            } else {
                                                actionModel.platformErrorCode = 105;
                                            }
                                        } else {
                                            Logger.e("snssdk", "item action error: " + result);
                                        }
                                    }
                                }
                            }
                            return true;
                        }
                    }
                }
            } catch (Throwable t) {
                // Only codes 13 and 14 retry: with retryCount 3, two such failures and then a good
                // reply still return true, while any other error stores its code in resultCode and
                // stops.
                int errorCode = AccountDialogs.getInstance().getErrorCode(appContext, t);
                boolean isNetDown = (errorCode == 13 ||
                        errorCode == 14);
                if (isNetDown) {
                    continue;
                }
                actionModel.resultCode = AccountDialogs.getInstance().getErrorCode(appContext, t);
            }
            // Reached after an attempt that did not return, so empty actions, empty replies and
            // failed replies without platforms are not retried.
            break;
        }
        return false;
    }

}
