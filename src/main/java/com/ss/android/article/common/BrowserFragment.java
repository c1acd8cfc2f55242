package com.ss.android.article.common;

import android.graphics.Color;

import com.ss.android.article.base.app.AppData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The browser page of the article app: the base browser plus the day/night mode of the app.
 * When the app's mode changed while the page was away, onNightModeChanged() runs on resume.
 */
public class BrowserFragment extends com.ss.android.newmedia.browser.BrowserFragment {

    /** The address the page shows (initially the one it was opened with). */
    protected String url;
    /** The night mode the page was last drawn in. */
    protected boolean nightMode;

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        url = initialUrl;
        nightMode = AppData.getInstance().isNightMode();
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean appNight = AppData.getInstance().isNightMode();
        if (appNight != nightMode) {
            nightMode = appNight;
            onNightModeChanged();
        }
    }

    /** True while the fragment's views exist and it is attached to a live activity. */
    public boolean isViewValid() {
        return isViewCreated() && !isDestroyed() && getActivity() != null && !getActivity().isFinishing();
    }

    /** The app switched day/night mode; by default the page is restyled. */
    public void onNightModeChanged() {
        updateNightMode();
    }

    /** Applies nightMode to the page: its background and the page's own styling via the bridge. */
    protected void updateNightMode() {
        if (webView != null) {
            webView.setBackgroundColor(nightMode ? Color.rgb(0x25, 0x25, 0x25) : Color.WHITE);
        }
        if (webViewBridge != null) {
            try {
                JSONObject data = new JSONObject();
                data.put("daymode", nightMode ? 0 : 1);
                webViewBridge.sendEvent("daymodeChange", data);
            } catch (JSONException ignored) {
                // the key is constant
            }
        }
    }
}
