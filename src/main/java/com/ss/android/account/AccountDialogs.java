package com.ss.android.account;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.webkit.WebView;

import com.ss.android.account.model.PlatformModel;
import com.ss.android.article.base.app.AppData;
import com.ss.android.article.base.feature.user.account.AccountSettingFragment;
import com.ss.android.common.dialog.AdDialog;
import com.ss.android.ripple.compat.DialogFactory;

import java.io.IOException;
import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

/**
 * What the account screens ask of the app: dialogs in its theme, the account settings page,
 * the sign-in SDK settings (no WeChat or Weibo SDK here: they count as not installed), file and
 * uri conversion for avatar pictures, and error codes for failed requests.
 */
public class AccountDialogs {
    /** No network at all. */
    public static final int ERROR_NO_CONNECTION = 12;
    public static final int ERROR_TIMEOUT = 13;
    public static final int ERROR_NETWORK = 14;
    public static final int ERROR_UNKNOWN = 18;
    public static final int ERROR_SSL = 21;

    private static final AccountDialogs INSTANCE = new AccountDialogs();

    private AccountDialogs() {
    }

    public static AccountDialogs getInstance() {
        return INSTANCE;
    }

    public InputFilter[] getUserNameFilters() {
        return new InputFilter[]{new InputFilter.LengthFilter(20)};
    }

    public AdDialog.AlertDialogBuilder createDialogBuilder(Context context) {
        return DialogFactory.createBuilder(context);
    }

    public ProgressDialog createProgressDialog(Activity activity) {
        return DialogFactory.createProgressDialog(activity);
    }

    public Fragment createAccountFragment() {
        return new AccountSettingFragment();
    }

    public void loadAuthUrl(String url, WebView webView) {
        if (webView != null && url != null) {
            webView.loadUrl(url);
        }
    }

    /**
     * The WeChat app id (the one the application gives its app data; see AppData.getWeixinAppId).
     */
    public String getWeixinAppId() {
        return AppData.getInstance().getWeixinAppId();
    }

    /**
     * The Weibo SDK is not part of this app, so Weibo sign-in goes through the web page.
     */
    public boolean isWeiboSdkAvailable() {
        return false;
    }

    /**
     * The mobile number bound to the logged-in account, or null.
     */
    public String getMobile() {
        return PlatformModel.current.mobile;
    }

    /**
     * The file path of a picked picture: the path itself for file uris, else the media store's
     * data column; null when unknown.
     */
    public String getPathFromUri(Activity activity, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * The media store uri of a picture file, adding the file to the store when it is not there.
     */
    public Uri getUriFromPath(Activity activity, String path) {
        Cursor cursor = null;
        try {
            cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?",
                    new String[]{path}, null);
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getLong(0)));
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            return activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (Exception e) {
            return Uri.fromFile(new java.io.File(path));
        }
    }

    /**
     * The error code of a failed request: 12 no connection, 13 timeout, 14 other network
     * failure, 21 SSL, 18 anything else.
     */
    public int getErrorCode(Context context, Throwable t) {
        if (context != null && !isConnected(context)) {
            return ERROR_NO_CONNECTION;
        }
        if (t instanceof SocketTimeoutException) {
            return ERROR_TIMEOUT;
        }
        if (t instanceof SSLException) {
            return ERROR_SSL;
        }
        if (t instanceof IOException) {
            return ERROR_NETWORK;
        }
        return ERROR_UNKNOWN;
    }

    private static boolean isConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
            return info != null && info.isConnected();
        } catch (Exception e) {
            return true;
        }
    }
}
