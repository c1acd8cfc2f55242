/*
 * Runs a report request as a background JSON request and reports its outcome to a Handler. run
 * posts message 1034 on success; otherwise it posts 1035 with an error code in arg1. With no
 * handler, nothing is posted.
 */
package com.ss.android.article.base.feature.action.panel;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.article.common.error.ErrorClassifier;
import com.bytedance.article.common.network.NetworkUtils2;
import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.common.BaseJsonRequest;
import com.ss.android.model.ItemId;
import com.ss.android.newmedia.ReportUrls;

import org.json.JSONObject;

public class ReportThread extends BaseJsonRequest
{
  private final Context appContext;
  private String content;
  private long adId;
  private ItemId group;
  private final Handler handler;
  private String html;
  private Integer[] reportTypes;
  private String videoId;

  /**
   * Only the application context is kept, for later error classification. Everything else is
   * stored as given for run to read.
   */
  ReportThread(Context context, Handler handler, Integer[] reportTypes, String content, ItemId group, String html, long adId, String videoId)
  {
    this.appContext = context != null ? context.getApplicationContext() : null;
    this.handler = handler;
    this.reportTypes = reportTypes;
    this.content = content;
    this.group = group;
    this.html = html;
    this.adId = adId;
    this.videoId = videoId;
  }

  @Override
  public void run()
  {
    // 18 when there is no valid group, 17 when the request fails
    int errorCode = 18;
    try
    {
      // With no group, or a group id of zero or less, no request is sent and the 1035 message
      // carries the default code 18.
      if ((this.group != null) && (this.group.mGroupId > 0L))
      {
        JSONObject params = new JSONObject();
        params.put("group_id", this.group.mGroupId);
        params.put("item_id", this.group.mItemId);
        params.put("aggr_type", this.group.mAggrType);
        // The report types become one comma-separated string, e.g. {2, 5} becomes "2,5".
        params.put("report_type", TextUtils.join(",", this.reportTypes));
        params.put("ad_id", this.adId);
        if (!StringUtils.isEmpty(this.content))
          params.put("report_content", this.content);
        if (!StringUtils.isEmpty(this.html))
          params.put("html", this.html);
        String url = ReportUrls.REPORT_URL;
        if (!StringUtils.isEmpty(this.videoId))
        {
          params.put("video_id", this.videoId);
          // A video id is sent along and also switches the request to the video report endpoint.
          url = ReportUrls.VIDEO_REPORT_URL;
        }
        // The parameters are posted as a gzip-compressed JSON body. An empty response, or one that
        // isSuccess rejects, sets code 17.
        String response = NetworkUtils2.executePost(-1, url, params.toString().getBytes(), NetworkUtils.CompressType.GZIP, "application/json; charset=utf-8");
        if (StringUtils.isEmpty(response))
        {
          errorCode = 17;
        }
        else if (!isSuccess(new JSONObject(response)))
        {
          Logger.w("ReportThread", "report error " + response);
          errorCode = 17;
        }
        else if (this.handler != null)
        {
          // The return skips the failure message below, so each run sends at most one message.
          this.handler.sendEmptyMessage(1034);
          return;
        }
      }
    }
    catch (Throwable throwable)
    {
      // Any exception, including JSON and network errors, is turned into an error code by
      // ErrorClassifier.
      errorCode = ErrorClassifier.getErrorCode(this.appContext, throwable);
    }
    if (this.handler != null)
    {
      Message message = this.handler.obtainMessage(1035);
      message.arg1 = errorCode;
      this.handler.sendMessage(message);
    }
  }
}
