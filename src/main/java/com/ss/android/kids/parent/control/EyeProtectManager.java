/*
 * Applies and stores the eye-protect mode, which tints the screen with a full-screen overlay
 * window that touches pass through. Callers use applyEyeProtect to show or clear the tint and
 * saveEyeProtect to store the switch. Above API level N without the overlay permission, the
 * requested action is kept in pendingAction and showToast until EyePermissionCallback carries it
 * out or reports the denial. The single instance holds the application context, and the overlay
 * view is created on first use and afterwards only recoloured.
 */
package com.ss.android.kids.parent.control;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.bytedance.common.utility.Logger;
import com.bytedance.common.utility.StringUtils;
import com.ss.android.article.base.R;
import com.ss.android.article.base.app.AppSettings;
import com.ss.android.common.app.ActivityStack;
import com.ss.android.common.app.permission.PermissionManager;
import com.ss.android.common.app.permission.PermissionTask;

import java.lang.reflect.Method;

public class EyeProtectManager {
    private static EyeProtectManager instance;
    private View overlayView;
    Context context;
    /**
     * 0 means no deferred action, 1 means show the tint and 2 means clear it; the permission
     * callback resets it to 0.
     */
    int pendingAction = 0;
    boolean showToast;
    private PermissionTask permissionCallback = new EyePermissionCallback(this);

    private EyeProtectManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to the activity
        // that first asked for it.
        this.context = context.getApplicationContext();
    }

    /**
     * The context argument is used only by the call that creates the instance and is ignored after
     * that.
     */
    public static EyeProtectManager getInstance(Context context) {
        if (instance == null) {
            synchronized (EyeProtectManager.class) {
                if (instance == null) {
                    instance = new EyeProtectManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the stored switch, not whether an overlay is currently tinted.
     */
    public boolean isEyeProtectOn() {
        return AppSettings.getInstance().eyeModeToggle.asBoolean();
    }

    public void applyEyeProtect(boolean on, boolean showToast) {
        // One manufacturer takes its own path. Otherwise the overlay is shown directly, except
        // above API level N, where the overlay permission is checked first.
        if (StringUtils.equal(Build.MANUFACTURER, "Xiaomi")) {
            applyXiaomiProtect(on);
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.SYSTEM_ALERT_WINDOW) != PackageManager.PERMISSION_GRANTED) {
                Activity activity = ActivityStack.getTopActivity();
                // With no usable activity to host the request, nothing is shown and nothing is
                // deferred.
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (on) {
                    pendingAction = 1;
                } else {
                    pendingAction = 2;
                }
                // This flag is set only on the deferred path and tells the callback whether a
                // denial should produce a toast.
                this.showToast = showToast;
                PermissionManager.getInstance().requestPermissions(activity, new String[]{Manifest.permission.SYSTEM_ALERT_WINDOW}, permissionCallback);
            } else {
                showOverlay(on);
            }
        } else {
            showOverlay(on);
        }
    }

    // 系统配置可被 qemu.hw.mainkeys 属性覆盖
    private boolean hasNavigationBar() {

        // Starts from the framework's config_showNavigationBar boolean, or false when that
        // resource id is not found.
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNavigationBar = false;
        if (id > 0) {
            hasNavigationBar = context.getResources().getBoolean(id);
        }
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", new Class[]{String.class});
            String navBarOverride = (String)m.invoke(systemPropertiesClass, new Object[]{"qemu.hw.mainkeys"});
            // A property value of 1 removes the bar and 0 forces it; any other value, or a
            // reflection failure (which is only logged), keeps the resource value.
            if ("1".equals(navBarOverride)) {
                hasNavigationBar = false;
            } else if ("0".equals(navBarOverride)) {
                hasNavigationBar = true;
            }
        } catch (Exception e) {
            Logger.e("EyeProtectionConfigHelp", e.toString());
        }
        return hasNavigationBar;
    }

    private int getNavigationBarHeight() {
        // Called only after hasNavigationBar has returned true.
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(id);
    }

    final void showOverlay(boolean on) {
        WindowManager windowManager;
        // The window is added only once; later calls just change the background colour, so turning
        // the tint off leaves a transparent window in place.
        if (overlayView == null) {
            overlayView = new View(context);
            LayoutParams params = new LayoutParams();
            params.gravity = Gravity.TOP | Gravity.LEFT;
            params.format = PixelFormat.RGBA_8888;
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                params.type = LayoutParams.TYPE_PHONE;
            } else {
                params.type = LayoutParams.TYPE_TOAST;
            }

            // These flags let the window extend past the screen decorations and keep it from
            // taking touches or focus, so input reaches whatever is underneath.
            params.flags = LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_LAYOUT_NO_LIMITS | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_TOUCHABLE | LayoutParams.FLAG_NOT_FOCUSABLE;
            windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // The width takes the longer display side and the height the shorter one, whatever the
            // current orientation: 1080 by 1920 pixels gives a width of 1920 and a height of 1080.
            if (metrics.widthPixels > metrics.heightPixels) {
                params.width = metrics.widthPixels;
                params.height = metrics.heightPixels;
            } else {
                params.width = metrics.heightPixels;
                params.height = metrics.widthPixels;
            }
            // The navigation bar height is added to the width, so 1920 plus 126 gives 2046.
            if (hasNavigationBar()) {
                params.width += getNavigationBarHeight();
            }
            overlayView.setLayoutParams(params);
            windowManager.addView(overlayView, params);
        }

        if (on) {
            int color = Color.parseColor("#3db56a00");
            overlayView.setBackgroundColor(color);
        } else {
            overlayView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
    }

    /**
     * A true argument clears the tint; a false one shows it again only when the stored setting is
     * on. Neither path asks for a toast or changes the stored setting.
     */
    public void setEyeProtect(boolean on){

        if(on) {
            applyEyeProtect(false, false);
        } else if (isEyeProtectOn()) {
            applyEyeProtect(true, false);
        }
    }

    private void applyXiaomiProtect(boolean on) {

    }

    /**
     * Only stores the switch; the overlay itself is changed separately through applyEyeProtect.
     */
    public void saveEyeProtect(boolean on) {
        AppSettings.getInstance().eyeModeToggle.setBoolean(on);
    }
}
