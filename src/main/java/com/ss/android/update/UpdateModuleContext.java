package com.ss.android.update;

import android.support.annotation.Keep;

import com.bytedance.app.module.ModuleApplication;
import com.bytedance.app.module.spi.Provider;
import com.bytedance.app.module.spi.ValueProvider;
import com.ss.android.update.api.UpdateComponent;

import java.util.Arrays;
import java.util.List;

/**
 * The update module, registered by the manifest's module_info#update: it offers the
 * UpdateComponent service ("update") that the settings screen asks for the update check, the
 * update dialog and the download state.
 */
@Keep
public class UpdateModuleContext extends ModuleApplication {
    @Override
    public List<Provider<?>> getModuleServices() {
        return Arrays.<Provider<?>>asList(
                new ValueProvider<UpdateComponent>(UpdateHelper.getInstance(this), UpdateComponent.class));
    }
}
