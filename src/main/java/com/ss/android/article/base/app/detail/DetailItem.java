package com.ss.android.article.base.app.detail;

import android.content.Intent;

/**
 * A detail page shown inside its host activity; the host's lifecycle reaches it through the
 * activity's DetailPresenterImpl while it is open.
 */
public interface DetailItem {

    void onHostResume();

    void onHostPause();

    void onHostDestroy();

    void onHostActivityResult(int requestCode, int resultCode, Intent data);
}
