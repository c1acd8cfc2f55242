/*
 * Keeps the one pending file-chooser callback of a page between onShowFileChooser, which opens a
 * picker from the hosting fragment, and onActivityResult, which answers it with the picked URI or
 * null. The hosting fragment must forward its onActivityResult here, or the page's request stays
 * unanswered.
 */
package com.ss.android.newmedia.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.bytedance.common.utility.Logger;

/**
 * WebChromeClient of the in-app browser: lets pages pick a file to upload through the system
 * picker (started from the hosting fragment, answered in onActivityResult).
 */
public class BrowserChromeBase extends WebChromeClient {
    /**
     * Request code a result must carry for onActivityResult to act on it.
     */
    public static final int REQUEST_FILE_CHOOSER = 4101;

    protected final Fragment fragment;
    private ValueCallback<Uri[]> filePathCallback;

    public BrowserChromeBase(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        // Without an attached activity the picker cannot start; false tells the WebView the
        // chooser was not handled.
        if (fragment == null || fragment.getActivity() == null) {
            return false;
        }
        if (filePathCallback != null) {
            // An earlier request still waiting is answered with null first, so it does not stay
            // open once replaced.
            filePathCallback.onReceiveValue(null);
        }
        filePathCallback = callback;
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = params != null ? params.getAcceptTypes() : null;
        intent.setType(types != null && types.length > 0 && types[0] != null && types[0].length() > 0 ? types[0] : "*/*");
        try {
            fragment.startActivityForResult(Intent.createChooser(intent, null), REQUEST_FILE_CHOOSER);
            return true;
        } catch (Exception e) {
            Logger.w("BrowserChromeBase", "no file picker: " + e);
            // With no picker available, the callback is dropped and false returned, so no stale
            // callback remains.
            filePathCallback = null;
            return false;
        }
    }

    /** Hands the picked file (or nothing, when cancelled) to the page. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // A cancelled pick or a result without data gives null, which tells the page nothing was
        // chosen; at most one file is returned.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        }
        filePathCallback.onReceiveValue(result);
        // Cleared so a late second result cannot answer the same request again.
        filePathCallback = null;
    }
}
