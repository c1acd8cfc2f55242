/*
 * Each run adds exactly one entry to that file, creating the directory first when missing, and an
 * IO failure only logs a warning, so a lost entry never reaches the caller.
 */
package com.ss.android.article.base.feature.video.preload;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Appends one proxy log line to the day's log file under the given directory.
 */
class ProxyLogTask implements Runnable {

    final PreloadManager manager;
    private final File saveDir;
    private final String log;

    ProxyLogTask(PreloadManager manager, File saveDir, String log) {
        this.manager = manager;
        this.saveDir = saveDir;
        this.log = log;
    }

    @Override
    public void run() {
        // A null directory, or one that cannot be created, ends the task quietly with nothing
        // written.
        if (saveDir == null || (!saveDir.exists() && !saveDir.mkdirs())) {
            return;
        }
        // Locale.US keeps the digits ASCII whatever the device locale, so every entry of one day
        // lands in the same file.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        File file = new File(saveDir, "proxy_" + day + ".log");
        Writer writer = null;
        try {
            // Append mode keeps the day's earlier lines.
            writer = new OutputStreamWriter(new FileOutputStream(file, true), "UTF-8");
            writer.write(log);
            writer.write('\n');
        } catch (IOException e) {
            Log.w("ProxyLogTask", "cannot write " + file, e);
        } finally {
            // The writer stays null when opening the file failed; closing it also flushes the
            // buffered line.
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
