/*
 * Handles the confirm button of the upload-disabled alert built in UploadAuthCallback. It sets
 * RESULT_CANCELED with the ugc_user_upload_disabled extra on the fragment's activity, then calls
 * finishEditing, so the result is set before the screen ends.
 */
package com.ss.android.mediamaker.video;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class UploadDisabledClickListener implements DialogInterface.OnClickListener {

    final UploadAuthCallback authCallback;

    UploadDisabledClickListener(UploadAuthCallback callback) {
        this.authCallback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.putExtra("ugc_user_upload_disabled", true);
        authCallback.fragment.getActivity().setResult(Activity.RESULT_CANCELED, intent);
        authCallback.fragment.finishEditing();
    }
}
