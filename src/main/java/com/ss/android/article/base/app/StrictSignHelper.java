package com.ss.android.article.base.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.bytedance.common.utility.Logger;
import com.bytedance.ttnet.http.NetRequestContext;
import com.ss.android.common.app.BaseApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.Locale;

/**
 * Checks the signature of feed responses: the server may send the MD5 of the body in the
 * X-SS-SIGN header and of each item's content in its "sign" field. Unsigned data counts as
 * valid. Strict mode (items checked one by one) is on for the URLs listed in the
 * "strict_sign_urls" setting; failing responses are recorded for diagnosis.
 */
public class StrictSignHelper {

    private static final String TAG = "StrictSignHelper";
    private static final String SP_NAME = "strict_sign";

    private static SharedPreferences prefs() {
        return BaseApplication.getInstance().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** True when strict checking is configured for the URL (matched by its path prefix). */
    public static boolean isStrictEnabled(String url) {
        if (url == null) {
            return false;
        }
        String list = prefs().getString("strict_sign_urls", "");
        for (String prefix : list.split(",")) {
            if (prefix.trim().length() > 0 && url.startsWith(prefix.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares the header sign with the body's MD5 and fills the sign facts of the request
     * context. An empty sign means the server did not sign, which is accepted.
     */
    public static boolean verifySign(String url, String sign, String body, NetRequestContext context) {
        String local = body != null ? md5(body) : "";
        if (context != null) {
            context.ssSign = sign;
            context.localSign = local;
            context.bodyIsJson = body != null && body.trim().startsWith("{");
        }
        return sign == null || sign.length() == 0 || sign.equalsIgnoreCase(local);
    }

    /** Checks one item: its "sign" must be the MD5 of its "content" (unsigned items pass). */
    public static boolean verifyItem(JSONObject item) {
        if (item == null) {
            return false;
        }
        String sign = item.optString("sign", "");
        if (sign.length() == 0) {
            return true;
        }
        return sign.equalsIgnoreCase(md5(item.optString("content", "")));
    }

    /** Keeps the last response whose signature failed, with the indices of the failing items. */
    public static void saveSignRecord(String url, String body, JSONObject info, JSONArray errors) {
        JSONObject record = new JSONObject();
        try {
            record.put("url", url);
            record.put("time", System.currentTimeMillis());
            record.put("body_md5", body != null ? md5(body) : "");
            record.put("info", info);
            record.put("errors", errors);
        } catch (Exception ignored) {
            // keys are constant
        }
        prefs().edit().putString("last_record", record.toString()).apply();
        Logger.w(TAG, "signature check failed for " + url);
    }
}
