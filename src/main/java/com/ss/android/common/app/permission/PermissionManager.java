package com.ss.android.common.app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.bytedance.common.utility.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Asks for runtime permissions and calls the request's PermissionTask once the answer comes
 * back. Activities and fragments pass their onRequestPermissionsResult to handlePermissionResult.
 */
public class PermissionManager {
    private static final String TAG = "PermissionManager";
    private static final int REQUEST_CODE = 0x5301;
    private static PermissionManager instance;

    private final List<PendingRequest> pending = new ArrayList<PendingRequest>();

    /**
     * A request waiting for its answer.
     */
    private static final class PendingRequest {
        final String[] permissions;
        final PermissionTask task;

        PendingRequest(String[] permissions, PermissionTask task) {
            this.permissions = permissions;
            this.task = task;
        }
    }

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /**
     * True when the permission is granted. The overlay permission is checked through Settings.
     */
    public boolean hasPermission(Context context, String permission) {
        if (context == null || permission == null) {
            return false;
        }
        if (Build.VERSION.SDK_INT < 23) {
            return true;
        }
        if (Manifest.permission.SYSTEM_ALERT_WINDOW.equals(permission)) {
            return Settings.canDrawOverlays(context);
        }
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Calls task.onGranted at once when everything is granted; otherwise shows the system prompt
     * for the missing permissions and keeps the task until handlePermissionResult. The overlay
     * permission has no prompt: its settings screen is opened and the task hears it is denied
     * for now.
     */
    public synchronized void requestPermissions(Activity activity, String[] permissions, PermissionTask task) {
        if (activity == null || permissions == null) {
            return;
        }
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (!hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (task != null) {
                task.onGranted();
            }
            return;
        }
        if (missing.contains(Manifest.permission.SYSTEM_ALERT_WINDOW)) {
            try {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + activity.getPackageName()));
                activity.startActivity(intent);
            } catch (Exception e) {
                Logger.w(TAG, "cannot open overlay settings: " + e);
            }
            if (task != null) {
                task.onDenied(Manifest.permission.SYSTEM_ALERT_WINDOW);
            }
            return;
        }
        String[] asked = missing.toArray(new String[missing.size()]);
        if (task != null) {
            pending.add(new PendingRequest(asked, task));
        }
        ActivityCompat.requestPermissions(activity, asked, REQUEST_CODE);
    }

    /**
     * Matches the answer to the waiting requests that asked for these permissions. An empty
     * answer means the prompt was interrupted: those tasks get onPending and are dropped.
     */
    public void handlePermissionResult(Activity activity, String[] permissions, int[] grantResults) {
        List<PendingRequest> answered = new ArrayList<PendingRequest>();
        synchronized (this) {
            Iterator<PendingRequest> it = pending.iterator();
            while (it.hasNext()) {
                PendingRequest request = it.next();
                if (permissions == null || permissions.length == 0
                        || Arrays.asList(permissions).containsAll(Arrays.asList(request.permissions))) {
                    answered.add(request);
                    it.remove();
                }
            }
        }
        for (PendingRequest request : answered) {
            if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
                request.task.onPending(request.permissions);
                continue;
            }
            String denied = null;
            for (String permission : request.permissions) {
                int index = Arrays.asList(permissions).indexOf(permission);
                boolean granted = index >= 0 && index < grantResults.length
                        ? grantResults[index] == PackageManager.PERMISSION_GRANTED
                        : hasPermission(activity, permission);
                if (!granted) {
                    denied = permission;
                    break;
                }
            }
            if (denied == null) {
                request.task.onGranted();
            } else {
                request.task.onDenied(denied);
            }
        }
    }
}
