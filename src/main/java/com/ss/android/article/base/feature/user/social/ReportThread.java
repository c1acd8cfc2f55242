/*
 * Sends a user report as one POST request and reports the outcome to a Handler: message 1034 on
 * success, or 1035 with an error code in arg1. The constructor takes the reported user, the report
 * types and optional text. The caller sets the public ids for group, comment, update and post
 * before run, and each id is sent only when it is positive.
 */
package com.ss.android.article.base.feature.user.social;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.http.legacy.header.BasicNameValuePair;
import com.ss.android.newmedia.ReportUrls;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ReportThread extends BaseJsonRequest
{
  /**
   * Only the application context is kept; run uses it solely to classify a thrown error.
   */
  private final Context appContext;
  private String content;
  public long commentId;
  public long groupId;
  private final Handler handler;
  private Integer[] reportTypes;
  public long updateId;
  public long postId;
  private long userId;
  
  public ReportThread(Context context, Handler callbackHandler, Integer[] types, String text, long reportedUserId)
  {
    appContext = (context == null ? null : context.getApplicationContext());
    handler = callbackHandler;
    reportTypes = types;
    content = text;
    userId = reportedUserId;
  }
  
  @Override
  public void run()
  {
    // 17 remains the code when the response is empty or not a success; 18 replaces it when userId
    // is not positive, or when the request succeeds but there is no handler to notify.
    int errorCode = 17;
    try
    {
      List<BasicNameValuePair> params = new ArrayList<>();
      // Without a positive userId no request is made and only the failure message is sent.
      if (userId > 0L)
      {
        params.add(new BasicNameValuePair("user_id", String.valueOf(userId)));
        if (groupId > 0L) {
          params.add(new BasicNameValuePair("group_id", String.valueOf(groupId)));
        }
        if (commentId > 0L) {
          params.add(new BasicNameValuePair("comment_id", String.valueOf(commentId)));
        }
        if (updateId > 0L) {
          params.add(new BasicNameValuePair("update_id", String.valueOf(updateId)));
        }
        if (postId > 0L) {
          params.add(new BasicNameValuePair("post_id", String.valueOf(postId)));
        }
        // Types are joined with commas, so {1, 3} becomes "1,3"; a null array throws here, and the
        // catch below turns that into a classified code.
        params.add(new BasicNameValuePair("report_type", TextUtils.join(",", this.reportTypes)));
        if (!StringUtils.isEmpty(this.content)) {
          params.add(new BasicNameValuePair("content", this.content));
        }
        String response = NetworkUtils2.executePost(-1, ReportUrls.USER_REPORT_URL, params);
        if (!StringUtils.isEmpty(response))
        {
          // A response that is not valid JSON makes the JSONObject constructor throw, which is
          // then handled in the catch block.
          if (!isSuccess(new JSONObject(response)))
          {
            Logger.w("ReportThread", new StringBuilder().append("report error ").append(response).toString());
          }
          else
          {
            if (handler != null)
            {
              // report succeeded
              handler.sendEmptyMessage(1034);
              return;
            }
            errorCode = 18;
          }
        }
      }
      else
      {
        errorCode = 18;
      }
    }
    catch (Throwable t)
    {
      // Any throwable, whether from the network call, JSON parsing or a null field, is mapped to a
      // code by ErrorClassifier.
      errorCode = ErrorClassifier.getErrorCode(appContext, t);
    }
    if (handler != null)
    {
      // report failed, arg1 carries the error code
      Message msg = handler.obtainMessage(1035);
      msg.arg1 = errorCode;
      handler.sendMessage(msg);
    }
  }
}
