/*
 * Inflater factory that replaces PlaceholderView tags with views built by registered ViewCreator
 * services. It reads the module and view names from the tag's styled attributes, then asks each
 * creator in turn. Returning null for any other tag, or for a missing name, leaves the inflater to
 * create the view itself.
 */
package com.bytedance.placeholder.inflater;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.bytedance.app.module.ModuleContainer;
import com.bytedance.app.module.ResourceIds;
import com.bytedance.app.module.ServiceManager;

import java.util.List;

final class PlaceholderInflaterFactory implements LayoutInflater.Factory {
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if (!TextUtils.equals(PlaceholderView.TAG, name)) {
            return null;
        }

        if (null == context || null == attrs) {
            return null;
        }

        // The TypedArray is recycled right after both strings are read, before any early return.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, ResourceIds.Styleable.PlaceholderView, 0, 0);
        String viewName = typedArray.getString(ResourceIds.Styleable.PlaceholderView_phv_view_name);
        String moduleName = typedArray.getString(ResourceIds.Styleable.PlaceholderView_phv_module_name);
        typedArray.recycle();

        if (TextUtils.isEmpty(viewName) || TextUtils.isEmpty(moduleName)) {
            return null;
        }

        ModuleContainer.getInstance(context).isModuleReady(moduleName);

        List<PlaceholderView.ViewCreator> creators = ServiceManager.getServices(PlaceholderView.ViewCreator.class);
        if (null == creators) {
            return null;
        }

        // The first creator that returns a non-null view wins, in the order of the service list.
        for (PlaceholderView.ViewCreator creator : creators) {
            View view = creator.createView(moduleName, viewName, context, attrs);
            if (null != view) {
                return view;
            }
        }

        return null;
    }
}
