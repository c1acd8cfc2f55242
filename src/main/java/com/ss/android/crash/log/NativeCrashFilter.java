/*
 * Accepts file names that start with "ss_native_crash-" and rejects null names.
 */
package com.ss.android.crash.log;

import java.io.File;
import java.io.FilenameFilter;

final class NativeCrashFilter implements FilenameFilter {


    @Override
    public boolean accept(File dir, String filename) {
        return filename != null && filename.startsWith("ss_native_crash" + "-");
    }
}
