/*
 * Feed item that adds a phone action (action type, phone number, button text) to the base feed
 * fields and takes its web URL from the first article_alt_url entry when the base parse left that
 * URL empty.
 */
package com.ss.android.article.base.feature.model;

import com.bytedance.common.utility.StringUtils;

import org.json.JSONObject;

public class PhoneActionItem extends BaseFeedItem {
    public int actionType;
    public String phoneNumber;
    public String buttonText;

    public PhoneActionItem(int type) {
        super(type);
    }

    public void extractFields(JSONObject jsonObject) {
        super.extractFields(jsonObject);
        if (jsonObject != null) {
            // Errors while reading these fields are swallowed, so the base fields already
            // extracted by super remain.
            try {
                this.actionType = jsonObject.optInt("action_type");
                this.phoneNumber = jsonObject.optString("phone_number");
                this.buttonText = jsonObject.optString("btn_text");
                // Runs only when mWebUrl is still empty after the base parse and article_alt_url
                // is a non-empty array.
                if (StringUtils.isEmpty(this.mWebUrl) && jsonObject.optJSONArray("article_alt_url") != null && jsonObject.optJSONArray("article_alt_url").length() > 0) {
                    this.mWebUrl = jsonObject.optJSONArray("article_alt_url").optString(0);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Valid only with a positive id and feed type 3.
     */
    public boolean isValid() {
        return this.mId > 0 && this.mType == 3;
    }

    public boolean isTypeTwo() {
        return this.layoutType == 2;
    }

    /**
     * Also copies mAlertText from the source; a null source ends in a NullPointerException when
     * its fields are read.
     */
    public void copyFrom(PhoneActionItem copyImageItem) {
        super.copyFrom(copyImageItem);
        this.actionType = copyImageItem.actionType;
        this.phoneNumber = copyImageItem.phoneNumber;
        this.buttonText = copyImageItem.buttonText;
        this.mAlertText = copyImageItem.mAlertText;
    }
}
