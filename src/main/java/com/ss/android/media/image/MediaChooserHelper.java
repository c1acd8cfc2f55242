package com.ss.android.media.image;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Opens the gallery chooser (MediaChooserActivity showing MaterialMediaChooserFragment) for a
 * result: the picked attachments come back as "media_attachment_list".
 */
public class MediaChooserHelper {
    private MediaChooserHelper() {
    }

    /**
     * fragment gets the result under requestCode; source names the opener for the event log;
     * extras are added to the intent; showCaptureView shows the "record" entry.
     */
    public static void openChooser(Fragment fragment, int type, String source, Bundle extras, int requestCode,
                                   MediaChooserConfig config, int captureRequestCode, boolean showCaptureView) {
        if (fragment == null || fragment.getActivity() == null) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), MediaChooserActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra("media_chooser_type", type);
        intent.putExtra("event_source", source);
        intent.putExtra("media_chooser_config", config);
        intent.putExtra("capture_request_code", captureRequestCode);
        intent.putExtra("show_capture_view", showCaptureView);
        fragment.startActivityForResult(intent, requestCode);
    }
}
