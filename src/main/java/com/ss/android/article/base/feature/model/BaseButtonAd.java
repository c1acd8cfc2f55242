package com.ss.android.article.base.feature.model;

import org.json.JSONObject;

/**
 * The action button an article cell may carry ("app" download, "action" phone call, "web"
 * page).
 */
public class BaseButtonAd extends AppAd {

    public String buttonType;
    public String phoneNumber;

    public BaseButtonAd(int type) {
        super(type);
    }

    @Override
    public void extractFields(JSONObject json) {
        super.extractFields(json);
        if (json == null) {
            return;
        }
        buttonType = json.optString("type", buttonType);
        adType = json.optInt("ad_type", adType);
        phoneNumber = json.optString("phone_number", phoneNumber);
    }
}
