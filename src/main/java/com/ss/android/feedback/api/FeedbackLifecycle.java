/*
 * Contract for resetting feedback state and binding it to or unbinding it from an Activity.
 */
package com.ss.android.feedback.api;

import android.app.Activity;

public interface FeedbackLifecycle {
    void reset();

    void attach(Activity activity);

    void detach(Activity activity);
}
