/*
 * Database-annotated event that pairs an upload model with an integer status and an error hint
 * that starts at 0.
 */
package com.ss.android.bus.event;

import com.alvabex.storage.database.DBData;
import com.ss.android.bus.model.VideoUploadModel;

@DBData
public class VideoUploadEvent {
    public int status;

    public int errorHint = 0;

    public VideoUploadModel model;

    public VideoUploadEvent(VideoUploadModel model, int status) {
        this.model = model;
        this.status = status;
    }

    @Override
    public String toString() {
        // The model must be non-null here, since its toString is called directly.
        return model.toString() + ", status = " + status + ", errorHint = " + errorHint;
    }
}
