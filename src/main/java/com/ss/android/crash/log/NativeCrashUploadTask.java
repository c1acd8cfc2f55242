/*
 * Uploads one native crash JSON using the reporter's config key. Only when the upload reports
 * success does it delete the source file, holding CrashReporter.lock during the delete. On failure
 * the file is left in place.
 */
package com.ss.android.crash.log;

import org.json.JSONObject;

class NativeCrashUploadTask implements Runnable {

    final CrashReporter crashReporter;
    final JSONObject json;
    final String filePath;

    NativeCrashUploadTask(CrashReporter reporter, JSONObject json, String filepath){
        this.crashReporter = reporter;
        this.json = json;
        this.filePath = filepath;
    }

    @Override
    public void run() {
        boolean success = CrashUtils.uploadCrashLog(json.toString(), this.crashReporter.config.getKey());

        if(success){
            synchronized (CrashReporter.lock) {
                CrashFileUtils.deleteFile(this.filePath);
            }
        }


    }
}
