/*
 * Binds, by reflection, a MonitorDepend implementation built with the app context from a fixed
 * class name, and forwards the three interface calls to it. Until init succeeds, each call falls
 * back: setSwitches does nothing, getJsonInfo gives null and isAllowed gives false.
 */
package com.bytedance.article.depend.impl;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.depend.MonitorDepend;
import com.bytedance.article.depend.util.Singleton;

import java.lang.reflect.Constructor;

import org.json.JSONObject;

public class LocationDependWrapper implements MonitorDepend {

    private static Singleton<LocationDependWrapper> holder = new LocationDependSingleton();

    public static LocationDependWrapper getInstance() {
        return holder.get();
    }

    private MonitorDepend delegate;

    public void init(Context appContext) {
        if (null == appContext) {
            return;
        }
        if (null != delegate) {
            return;
        }

        final String className = "com.ss.android.dex.party.b.a.a";
        if (TextUtils.isEmpty(className)) {
            return;
        }

        try {
            Class<?> clazz = Class.forName(className);
            Object object = null;
            // Uses the constructor declared with a single Context parameter, made accessible so a
            // non-public one still works. The result is kept only if it implements MonitorDepend.
            // Failures are logged and never rethrown, so a later init with a context can try
            // again.
            Constructor<?> c = clazz.getDeclaredConstructor(Context.class);
            if (c != null) {
                c.setAccessible(true);
                object = c.newInstance(appContext);
            }
            if (object instanceof MonitorDepend) {
                delegate = (MonitorDepend) object;
            }
        } catch (Throwable t) {
            Log.d("DexParty", "load GaodeLocationDependManager exception: " + t);
        }
    }

    @Override
    public void setSwitches(boolean isDebugMode, boolean useCache) {
        if (null != delegate) {
            delegate.setSwitches(isDebugMode, useCache);
        }
    }

    @Override
    public JSONObject getJsonInfo() {
        return null == delegate ? null : delegate.getJsonInfo();
    }

    @Override
    public boolean isAllowed(long minLocationDetectDuration) {
        return null == delegate ? false : delegate.isAllowed(minLocationDetectDuration);
    }
}
