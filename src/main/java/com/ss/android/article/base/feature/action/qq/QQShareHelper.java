/*
 * Builds QQ and Qzone shares for articles and subscription entries and sends them through
 * QqAuthHelper. Each public share method checks its inputs and whether QQ is installed, then
 * assembles a URL, title, summary and optional image and passes them to sendShare. Articles also
 * report a share action to an optional listener, using the id set by setItemId. The app name read
 * in the constructor serves as the title.
 */
package com.ss.android.article.base.feature.action.qq;

import android.app.Activity;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.UIUtils;
import com.ss.android.account.qq.QqAuthHelper;
import com.ss.android.action.ActionConfig;
import com.ss.android.article.base.AppResources;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.action.VideoActionHelper;
import com.ss.android.article.base.feature.model.Article;
import com.ss.android.article.base.feature.subscribe.model.EntryItem;
import com.ss.android.image.model.ImageInfo;

import java.util.Iterator;

public class QQShareHelper
{
  public static String TAG = "QQShareHelper";
  private Activity activity;
  private String appName = "";
  private AppData appData;
  private long itemId = 0L;
  private ActionConfig listener;
  private boolean useMyContent = false;

  /**
   * The app name stays empty when no activity is given; the share methods then return early
   * anyway.
   */
  public QQShareHelper(Activity activity)
  {
    this.activity = activity;
    this.appData = AppData.getInstance();
    if (this.activity != null)
      this.appName = this.activity.getString(AppResources.string.app_name);
  }

  private void sendShare(boolean toQzone, String url, String title, String summary, String imageUrl)
  {
    // The share URL is first tagged with the target channel, "qzone" or "qq", before being handed
    // to the matching QqAuthHelper call.
    String shareUrl = VideoActionHelper.buildShareUrl(url, toQzone ? "qzone" : "qq");
    if (toQzone)
      QqAuthHelper.shareToQzone(this.activity, shareUrl, title, summary, imageUrl, null, this.appName);
    else
      QqAuthHelper.shareToQq(this.activity, shareUrl, title, summary, imageUrl, null, this.appName);
  }

  public void setItemId(long itemId)
  {
    this.itemId = itemId;
  }

  public void setListener(ActionConfig listener)
  {
    this.listener = listener;
  }

  public void setUseMyContent(boolean useMyContent)
  {
    this.useMyContent = useMyContent;
  }

  /**
   * Returns early with a log line on missing inputs, or with a toast when QQ is not installed; no
   * action is reported in either case.
   */
  public void share(Article article, boolean toQzone)
  {
    if ((this.activity == null) || (article == null) || (this.appData == null))
    {
      Logger.w(TAG, "parameters is null for shareQQ");
      return;
    }
    if (!QqAuthHelper.isQqInstalled(this.activity))
    {
      UIUtils.displayToast(this.activity, 0, AppResources.string.toast_qq_not_install);
      return;
    }
    // Action 17 is reported for Qzone and 15 for QQ.
    int actionId = toQzone ? 17 : 15;
    if (this.listener != null)
      this.listener.sendAction(actionId, article, this.itemId);
    String shareUrl = article.mShareUrl;
    String title = this.appName;
    String summary = article.mTitle;
    String siteName = this.appName + QqAuthHelper.getShareSuffix();
    String imageUrl = null;
    // An image is attached only when the app setting is positive. An article without any usable
    // image then gets the fixed fallback image URL instead of none.
    if (this.appData.getUseImageQqShare() > 0)
    {
      String articleImage = getImageUrl(article);
      imageUrl = StringUtils.isEmpty(articleImage) ? "http://images.example/large/default-share-image" : articleImage;
    }
    sendShare(toQzone, shareUrl, title, summary, imageUrl);
  }

  /**
   * Same guards and payload as share, except that no action is reported and the summary comes from
   * the entry's formatted content.
   */
  public void shareEntry(EntryItem entryItem, boolean toQzone)
  {
    if ((this.activity == null) || (entryItem == null) || (this.appData == null))
    {
      Logger.w(TAG, "parameters is null for shareQQ");
      return;
    }
    if (!QqAuthHelper.isQqInstalled(this.activity))
    {
      UIUtils.displayToast(this.activity, 0, AppResources.string.toast_qq_not_install);
      return;
    }
    String shareUrl = entryItem.mShareUrl;
    String title = this.appName;
    String summary = getEntryContent(entryItem, this.useMyContent);
    String siteName = this.appName + QqAuthHelper.getShareSuffix();
    String imageUrl = null;
    // An image is attached only when the setting is on and the entry has an icon URL. If
    // converting that URL yields nothing, the fixed fallback URL is used.
    if ((this.appData.getUseImageQqShare() > 0) && (!StringUtils.isEmpty(entryItem.mIconUrl)))
    {
      String iconUrl = ImageInfo.getUrlFromImageInfo(new ImageInfo(entryItem.mIconUrl, null), true);
      imageUrl = StringUtils.isEmpty(iconUrl) ? "http://images.example/large/default-share-image" : iconUrl;
    }
    sendShare(toQzone, shareUrl, title, summary, imageUrl);
  }

  // middle image first, then the image list, then the large image
  private String getImageUrl(Article article)
  {
    String url;
    if (article == null)
    {
      url = null;
    }
    else
    {
      url = ImageInfo.getUrlFromImageInfo(article.mMiddleImage, false);
      if ((StringUtils.isEmpty(url)) && (article.mImageInfoList != null) && (article.mImageInfoList.size() > 0))
      {
        Iterator<ImageInfo> iterator = article.mImageInfoList.iterator();
        while (iterator.hasNext())
        {
          url = ImageInfo.getUrlFromImageInfo(iterator.next(), false);
          if (!StringUtils.isEmpty(url))
            break;
        }
      }
      if (StringUtils.isEmpty(url))
        url = ImageInfo.getUrlFromImageInfo(article.mLargeImage, false);
    }
    return url;
  }

  /**
   * Fills one of two format strings with the entry's name, description and share URL, in that
   * order; myContent chooses the "my content" format. A null entry yields an empty string.
   */
  private String getEntryContent(EntryItem entryItem, boolean myContent)
  {
    String content;
    if (entryItem == null)
    {
      content = "";
    }
    else
    {
      String name = entryItem.mName;
      String description = entryItem.mDescription;
      String shareUrl = entryItem.mShareUrl;
      content = String.format(myContent ? this.activity.getString(AppResources.string.pgc_share_my_content_fmt)
          : this.activity.getString(AppResources.string.pgc_share_other_content_fmt), name, description, shareUrl);
    }
    return content;
  }
}
