package com.bytedance.app.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.hardware.Camera;

import com.alvabex.marker.UgcFlag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModuleContainerTest {

    @Test
    public void manifestModuleLoadsOnFirstLookupAndServesItsService() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ModuleContainer container = ModuleContainer.getInstance(RuntimeEnvironment.getApplication());

        // "module_info#ugc" in the manifest names com.ss.android.mediamaker.UgcModuleContext
        UgcFlag flag = ServiceManager.getService(UgcFlag.class);
        assertEquals("com.ss.android.mediamaker.CameraAvailabilityChecker", flag.getClass().getName());
        assertTrue(flag.isEnabled());
        assertTrue(container.isModuleReady("ugc"));
        assertFalse(container.isModuleReady("no_such_module"));
    }
}
