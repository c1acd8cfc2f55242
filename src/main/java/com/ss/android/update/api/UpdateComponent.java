/*
 * Update service contract annotated with the name "update": it builds a launch Intent and exposes
 * settings and a download controller.
 */
package com.ss.android.update.api;

import android.content.Context;
import android.content.Intent;

import com.bytedance.app.module.ServiceManager;

@ServiceManager.Service(name = "update")
public interface UpdateComponent {

    Intent createIntent(Context context);

    UpdateSettings getSettings();

    UpdateController getController();
}
