/*
 * Supplies OfflineCacheManager instances for the module registry; each get builds a fresh
 * OfflineBridge and ignores its arguments, and separate instances still share the DownloadManager
 * singleton's state.
 */
package com.ss.android.offline;

import com.bytedance.app.module.spi.Provider;
import com.ss.android.article.base.offlinecache.OfflineCacheManager;

final class OfflineBridgeProvider implements Provider<OfflineCacheManager> {
  @Override public OfflineCacheManager get(Object... args) {
    return create(args);
  }

  @Override public Class<OfflineCacheManager> getType() {
    return OfflineCacheManager.class;
  }

  public OfflineCacheManager create(Object... args) {
    return new OfflineBridge();
  }
}
