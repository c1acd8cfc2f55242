package com.ss.android.article.base.feature.model;

import android.content.Context;

import com.ss.android.ad.model.BaseAd;
import com.ss.android.download.DownloadEventListener;
import com.ss.android.download.DownloadInfo;

import org.json.JSONObject;

/**
 * What the ad button of a feed cell shows and does, made from an app, phone or web ad:
 * mType is "app", "action" or "web".
 */
public class FeedAdModel extends BaseAd {

    /** "app", "action" or "web" (BaseAd keeps the same as a number). */
    public String mType;
    /** Where the button is shown; 2 is the follow row of an ad cell. */
    public int adType;
    public int mActionType;
    public String mPhoneNumber;
    public final JSONObject adData;
    private AppAd appAd;

    public FeedAdModel(JSONObject adData) {
        this.adData = adData;
        if (adData != null) {
            extractFields(adData);
            int type = ((BaseAd) this).mType;
            mType = type == TYPE_APP ? "app" : type == TYPE_ACTION ? "action" : "web";
        }
    }

    private void copyBase(BaseAd item) {
        mId = item.mId;
        mLogExtra = item.mLogExtra;
        mOpenUrl = item.mOpenUrl;
        mWebUrl = item.mWebUrl;
        mWebTitle = item.mWebTitle;
        mOrientation = item.mOrientation;
    }

    public void copyFromPhoneAction(PhoneActionItem item) {
        copyBase(item);
        mType = "action";
        mActionType = item.actionType;
        mPhoneNumber = item.phoneNumber;
        mButtonText = item.buttonText;
    }

    public void copyFromAdModel(AdModel ad) {
        copyBase(ad);
        appAd = ad;
        mPackage = ad.mPackage;
        mVersionCode = ad.mVersionCode;
        mButtonText = ad.mButton_text;
        if (mPackage != null && mPackage.length() > 0) {
            mType = "app";
        } else if (mType == null) {
            mType = "web";
        }
    }

    /** A click on the download button of an app ad; see AppAd.handleDownloadClick. */
    public void handleDownloadClick(Context context, boolean fromUser, int action, DownloadInfo info,
                                    DownloadEventListener listener, int position) {
        mClickTimeStamp = System.currentTimeMillis();
        if (appAd == null) {
            appAd = new AppAd(TYPE_APP);
            appAd.extractFields(adData);
            appAd.mId = mId;
            appAd.mPackage = mPackage;
            appAd.mDownloadUrl = mDownloadUrl;
        }
        appAd.handleDownloadClick(context, fromUser, action, info, listener, position);
    }
}
