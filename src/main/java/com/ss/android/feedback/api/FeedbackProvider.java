/*
 * Service contract annotated with the name "feedback": it builds a launch Intent, shows feedback
 * and hands out per-Context lifecycle hooks.
 */
package com.ss.android.feedback.api;

import android.content.Context;
import android.content.Intent;

import com.bytedance.app.module.ServiceManager;

@ServiceManager.Service(name = "feedback")
public interface FeedbackProvider {

    Intent createIntent(Context context);

    void show();

    FeedbackLifecycle getLifecycle(Context context);
}
