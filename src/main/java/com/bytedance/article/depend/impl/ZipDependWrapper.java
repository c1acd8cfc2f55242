/*
 * Binds, by reflection, a ZipDepend implementation from a fixed class name and forwards compress
 * to it. Call init before compress; until a delegate loads, compress does nothing.
 */
package com.bytedance.article.depend.impl;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.article.depend.ZipDepend;
import com.bytedance.article.depend.util.Singleton;

import java.io.File;

import net.lingala.zip4j.exception.ZipException;

public class ZipDependWrapper implements ZipDepend {

    private static Singleton<ZipDependWrapper> holder = new ZipDependSingleton();

    private ZipDepend delegate;

    public static ZipDependWrapper getInstance() {
        return holder.get();
    }

    public void init() {
        if (null != delegate) {
            return;
        }

        final String className = "com.ss.android.dex.party.c.a";
        if (TextUtils.isEmpty(className)) {
            return;
        }

        // The class needs an accessible no-argument constructor and must implement ZipDepend. Any
        // failure is only logged, and the null delegate lets a later init retry.
        try {
            Class<?> clazz = Class.forName(className);
            Object object = clazz.newInstance();
            if (null == object || !(object instanceof ZipDepend)) {
                return;
            }

            delegate = (ZipDepend) object;
        } catch (Throwable t) {
            Log.d("DexParty", "load Zip4JDependManager exception: " + t);
        }
    }

    @Override
    public void compress(File src, File dest) throws CloneNotSupportedException, ZipException {
        // With no delegate, the call returns without writing dest. Exceptions from a loaded
        // delegate reach the caller.
        if (null == delegate) {
            return;
        }

        delegate.compress(src, dest);
    }
}
