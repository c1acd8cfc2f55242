package com.bytedance.common.utility.tools;

import android.content.Context;
import android.util.Log;

/**
 * Loads a native library, first by name and then from the app's native library folder, and
 * reports failure instead of throwing.
 */
public class SafelyLibraryLoader {

    public static boolean loadLibrary(Context context, String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable first) {
            if (context != null && context.getApplicationInfo() != null
                    && context.getApplicationInfo().nativeLibraryDir != null) {
                try {
                    System.load(context.getApplicationInfo().nativeLibraryDir + "/lib" + name + ".so");
                    return true;
                } catch (Throwable second) {
                    Log.w("SafelyLibraryLoader", "cannot load " + name, second);
                }
            }
            return false;
        }
    }
}
