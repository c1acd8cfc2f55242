/*
 * Service interface registered under the name "ugc", exposing one enabled check.
 */
package com.alvabex.marker;

import com.bytedance.app.module.ServiceManager;

@ServiceManager.Service(name = "ugc")
public interface UgcFlag {

    boolean isEnabled();
}
