/*
 * Forwards JSON conversion to an implementation loaded by reflection from a fixed class name, held
 * in a process-wide instance. init must run before the conversion methods do anything useful;
 * until a delegate loads, every method returns null. Conversion failures are logged and turned
 * into null, except when Logger.debug() is on, where they are rethrown as
 * IllegalArgumentException.
 */
package com.bytedance.article.depend.impl;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.depend.GsonDepend;
import com.bytedance.article.depend.util.Singleton;
import com.bytedance.common.utility.Logger;

import java.lang.reflect.Type;

public class GsonDependWrapper implements GsonDepend {

    private static Singleton<GsonDependWrapper> holder = new GsonDependSingleton();

    private GsonDepend delegate;

    /**
     * The instance comes from the static holder's get; the holder is created when this class
     * loads.
     */
    public static GsonDependWrapper getInstance() {
        return holder.get();
    }

    public void init() {
        if (null != delegate) {
            return;
        }

        final String className = "com.ss.android.article.base.app.GsonJsonParser";
        if (TextUtils.isEmpty(className)) {
            return;
        }

        // Loads through the class's no-argument constructor and keeps the object only if it
        // implements GsonDepend. A failure is logged and, in debug mode, rethrown; the delegate
        // stays null, so a later init tries again.
        try {
            Class<?> clazz = Class.forName(className);
            Object object = clazz.newInstance();
            if (null == object || !(object instanceof GsonDepend)) {
                return;
            }

            delegate = (GsonDepend) object;
        } catch (Throwable t) {
            Log.d("DexParty", "load GsonDependManager exception: " + t);
            if (Logger.debug()) {
                throw new IllegalArgumentException(t);
            }
        }
    }

    @Override
    public <T> T fromJson(String json, Class<T> classOfT) {

        // All four methods share this shape: null without a delegate, the delegate's result on
        // success, and null after a logged failure outside debug mode.
        if (null == delegate) {
            return null;
        }

        try {
            return delegate.fromJson(json, classOfT);
        } catch (Exception e) {
            Log.d("GsonDependManager", "fromJson exception: " + e);
            if (Logger.debug()) {
                throw new IllegalArgumentException(e);
            }
        }

        return null;
    }

    @Override
    public <T> T fromJson(String json, Type typeOfT) {
        if (null == delegate) {
            return null;
        }

        try {
            return delegate.fromJson(json, typeOfT);
        } catch (Exception e) {
            Log.d("GsonDependManager", "fromJson exception: " + e);
            if (Logger.debug()) {
                throw new IllegalArgumentException(e);
            }
        }

        return null;
    }

    @Override
    public String toJson(Object src) {
        if (null == delegate) {
            return null;
        }

        try {
            return delegate.toJson(src);
        } catch (Exception e) {
            Log.d("GsonDependManager", "toJson exception: " + e);
            if (Logger.debug()) {
                throw new IllegalArgumentException(e);
            }
        }

        return null;
    }

    @Override
    public <T> String toJson(Object src, Type typeOfT) {
        if (null == delegate) {
            return null;
        }

        try {
            return delegate.toJson(src, typeOfT);
        } catch (Exception e) {
            Log.d("GsonDependManager", "toJson exception: " + e);
            if (Logger.debug()) {
                throw new IllegalArgumentException(e);
            }
        }

        return null;
    }
}
