/*
 * Sets the reported SDK level to N before anything starts and stores eye mode as on. It then opens
 * the main screen, so the tint at this point comes from start-up and not from the switch. The
 * overlay is found among the views Robolectric's window manager holds, by its FLAG_NOT_TOUCHABLE
 * flag. The test flips the parent centre's toggle twice, checking the stored setting and the
 * overlay colour after each flip. Switching off keeps the same overlay view and only makes its
 * background transparent. The final check looks the overlay up again rather than reusing the
 * earlier reference.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.ss.android.article.base.app.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Eye protection, offered on Android 7.0 (N) and older: its switch in the parent centre tints the
 * whole screen with an amber overlay window and stores the choice; switching it off clears the tint.
 * A stored "on" tints the screen again when the app starts.
 */
@RunWith(AppTestRunner.class)
public class EyeProtectTest {

    @Test
    public void theStoredChoiceTintsTheScreenAtStartAndTheSwitchTogglesIt() throws Exception {
        // SDK_INT is a static final field, so reflection is the way to change it. It must be set
        // before the app opens so that every check the app makes on the version sees N.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        AppSettings.getInstance().eyeModeToggle.setBoolean(true);
        AppDriver driver = new AppDriver();
        Activity main = driver.openMainScreen();
        View overlay = overlay();
        // The overlay's ColorDrawable must hold exactly TINT, alpha included.
        assertEquals("the stored choice tints at start", TINT, ((ColorDrawable) overlay.getBackground()).getColor());
        DisplayMetrics screen = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
        // Comparing with >= rejects a window sized with MATCH_PARENT (-1), because -1 is below any
        // display width. The overlay must therefore carry explicit pixel sizes at least as large
        // as the display's.
        assertTrue("the tint covers the screen", overlay.getLayoutParams().width >= screen.widthPixels
                && overlay.getLayoutParams().height >= screen.heightPixels);
        Activity centre = driver.openParentCentre(main);
        View eyeToggle = centre.findViewById(AppDriver.id("parent_control_eye_toggle"));
        assertTrue(centre.findViewById(AppDriver.id("parent_center_eye_container")).isShown());

        eyeToggle.performClick();
        driver.idle(300);
        assertFalse(AppSettings.getInstance().eyeModeToggle.asBoolean());
        // The same View instance is still registered, so switching off recoloured the window
        // instead of removing it.
        assertEquals(overlay, overlay());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) overlay.getBackground()).getColor());

        eyeToggle.performClick();
        driver.idle(300);
        assertTrue(AppSettings.getInstance().eyeModeToggle.asBoolean());
        assertEquals(TINT, ((ColorDrawable) overlay().getBackground()).getColor());
    }

    /**
     * Parsed once from an 8-digit hex string, which puts the alpha byte first.
     */
    private static final int TINT = Color.parseColor("#3db56a00");

    /** The one full-screen window that does not take touches. */
    private static View overlay() {
        WindowManager manager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // Shadow.extract returns Robolectric's shadow of the window manager, whose getViews lists
        // the views added to it as windows.
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(manager)).getViews();
        View found = null;
        for (View view : views) {
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) view.getLayoutParams();
            // Only the overlay is expected to set FLAG_NOT_TOUCHABLE, which lets touches pass
            // through it to the app. A second match fails the assertion below instead of silently
            // picking one.
            if ((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0) {
                assertEquals("one overlay", null, found);
                found = view;
            }
        }
        // Returns null when no window has the flag, and the callers' getBackground calls then
        // throw.
        return found;
    }
}
