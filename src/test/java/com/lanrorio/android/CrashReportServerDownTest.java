/*
 * Opens the main screen, leaves a native crash file in the app's crash folder and marks the
 * content server down. It starts MainActivity again and waits up to five seconds for the crash
 * handler to be installed. A thread that throws is then run to completion. The test expects the
 * exception message in crash_log.txt, the native crash file still present and nothing received on
 * the upload path. The finally block brings the server back up so later tests do not find it down.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.lanrorio.server.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Crash log while the server is down: a native crash file that cannot be sent is kept for the
 * next start, and an uncaught exception is still written to the local crash log.
 */
@RunWith(AppTestRunner.class)
public class CrashReportServerDownTest {

    @Test
    public void anUnsentNativeCrashIsKeptAndTheLocalLogStillWritten() throws Exception {
        AppDriver driver = new AppDriver();
        driver.openMainScreen();
        File crashDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash");
        crashDir.mkdirs();
        File nativeCrash = new File(crashDir, "ss_native_crash-2");
        try (FileWriter writer = new FileWriter(nativeCrash)) {
            writer.write("signal 6 (SIGABRT) in libdecoder.so");
        }
        ContentServer.shared().setDown(true);
        try {
            driver.start(new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    "com.lanrorio.android.activity.MainActivity"));
            // Polls 50 times, 100 ms apart; if the handler never appears, the test goes on and the
            // local log assertion fails.
            for (int i = 0; i < 50 && !crashHandlerInstalled(); i++) {
                Thread.sleep(100);
            }
            // The exception is not caught on this thread, so the default handler receives it.
            // Because that handler runs on the dying thread, join also waits for it to finish.
            Thread crashing = new Thread(() -> {
                throw new IllegalArgumentException("bad frame size");
            }, "DecoderWorker");
            crashing.start();
            crashing.join();

            File localLog = new File(crashDir, "crash_log.txt");
            assertTrue("the local crash log keeps it", new String(Files.readAllBytes(localLog.toPath()),
                    StandardCharsets.UTF_8).contains("bad frame size"));
            assertTrue("the unsent native crash is kept for the next start", nativeCrash.exists());
            assertEquals(0, ContentServer.shared().received("/crash/upload/").size());
        } finally {
            ContentServer.shared().setDown(false);
        }
    }

    /** The crash log's own start thread installs its handler. */
    private static boolean crashHandlerInstalled() {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Matched by package prefix, so any handler class from the crash package counts and a
        // handler installed by the runtime or the test runner does not.
        return handler != null && handler.getClass().getName().startsWith("com.ss.android.crash.");
    }
}
