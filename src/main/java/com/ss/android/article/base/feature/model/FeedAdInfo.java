package com.ss.android.article.base.feature.model;

import com.ss.android.ad.model.BaseAd;

/**
 * The ad button data of an ad cell, taken from the cell; adType 2 is the follow-row button.
 */
public class FeedAdInfo extends FeedAdModel {

    public FeedAdInfo(int adType) {
        super(null);
        this.adType = adType;
    }

    /** Takes the ad of the cell: its button ad, else its app ad, else the cell's ad id. */
    public void bindCell(CellRef cellRef) {
        if (cellRef == null) {
            return;
        }
        BaseAd ad = cellRef.article != null && cellRef.article.mBaseBtnAd != null
                ? cellRef.article.mBaseBtnAd : cellRef.appAd;
        if (ad instanceof PhoneActionItem) {
            copyFromPhoneAction((PhoneActionItem) ad);
        } else if (ad instanceof AdModel) {
            copyFromAdModel((AdModel) ad);
        } else if (ad != null) {
            mId = ad.mId;
            mLogExtra = ad.mLogExtra;
            mOpenUrl = ad.mOpenUrl;
            mWebUrl = ad.mWebUrl;
            mWebTitle = ad.mWebTitle;
            mPackage = ad.mPackage;
            mDownloadUrl = ad.mDownloadUrl;
            mButtonText = ad.mButtonText;
            mType = ad.mPackage != null && ad.mPackage.length() > 0 ? "app" : "web";
        } else {
            mId = cellRef.adId;
            mLogExtra = cellRef.logExtra;
            mType = "web";
        }
    }
}
