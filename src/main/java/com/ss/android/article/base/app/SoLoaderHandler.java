/*
 * Routes Fresco's native library loads through SafelyLibraryLoader, passing the application as the
 * context for each load.
 */
package com.ss.android.article.base.app;

import com.bytedance.common.utility.tools.SafelyLibraryLoader;
import com.facebook.common.soloader.SoLoaderShim;

class SoLoaderHandler implements SoLoaderShim.Handler {
    final BaseApplication owner;

    SoLoaderHandler(BaseApplication owner) {
        this.owner = owner;
    }

    @Override
    public void loadLibrary(String libName) {
        SafelyLibraryLoader.loadLibrary(owner, libName);
    }
}
