package com.ss.android.ad.model;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields every ad of a feed or detail page has (id, log extra, where a click leads), and the
 * parsing helpers for ad types and third-party track urls.
 */
public class BaseAd {
    public static final int TYPE_APP = 1;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_ACTION = 3;

    public long mId;
    public int mType;
    public String mLogExtra;
    public String mOpenUrl;
    public String mWebUrl;
    public String mWebTitle;
    public int mOrientation;
    public String mAppName;
    public String mPackage;
    public String mDownloadUrl;
    public int mVersionCode;
    public long mClickTimeStamp;
    public String mButtonText;

    /**
     * Reads the common fields from an ad's JSON.
     */
    public void extractFields(JSONObject json) {
        if (json == null) {
            return;
        }
        mId = json.optLong("id");
        mType = extractType(json);
        mLogExtra = json.optString("log_extra");
        mOpenUrl = json.optString("open_url");
        mWebUrl = json.optString("web_url");
        mWebTitle = json.optString("web_title");
        mOrientation = json.optInt("orientation");
        mAppName = json.optString("app_name");
        mPackage = json.optString("package");
        mDownloadUrl = json.optString("download_url");
        mVersionCode = json.optInt("version_code");
        mButtonText = json.optString("button_text");
    }

    /**
     * True when the ad can be shown: it has an id and somewhere to lead.
     */
    public boolean isValid() {
        return mId > 0 && (!TextUtils.isEmpty(mOpenUrl) || !TextUtils.isEmpty(mWebUrl)
                || !TextUtils.isEmpty(mDownloadUrl));
    }

    /**
     * The ad's type: 1 app, 2 web, 3 action (phone call); "type" is given as a number or as
     * "app"/"web"/"action". 0 when unknown.
     */
    public static int extractType(JSONObject json) {
        if (json == null) {
            return 0;
        }
        Object type = json.opt("type");
        if (type instanceof Number) {
            return ((Number) type).intValue();
        }
        if ("app".equals(type)) {
            return TYPE_APP;
        }
        if ("web".equals(type)) {
            return TYPE_WEB;
        }
        if ("action".equals(type)) {
            return TYPE_ACTION;
        }
        return json.optInt("ad_type", 0);
    }

    /**
     * Track urls given as a JSON array or as one url. The array text (to store and parse back
     * with parseTrackUrlStr) goes to textOut[0] when given.
     */
    public static List<String> parseTrackUrl(Object value, String[] textOut) {
        List<String> urls = new ArrayList<>();
        JSONArray array = null;
        if (value instanceof JSONArray) {
            array = (JSONArray) value;
        } else if (value instanceof String && !TextUtils.isEmpty((String) value)) {
            String text = ((String) value).trim();
            if (text.startsWith("[")) {
                try {
                    array = new JSONArray(text);
                } catch (Exception ignored) {
                }
            } else {
                array = new JSONArray();
                array.put(text);
            }
        }
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String url = array.optString(i);
                if (!TextUtils.isEmpty(url)) {
                    urls.add(url);
                }
            }
        }
        if (textOut != null && textOut.length > 0) {
            textOut[0] = array != null ? array.toString() : null;
        }
        return urls.isEmpty() ? null : urls;
    }

    public static List<String> parseTrackUrlStr(String text) {
        return parseTrackUrl(text, null);
    }
}
