/*
 * Leaves a native crash file in the crash folder, as if an earlier run had crashed, then opens the
 * home screen. It waits for the server to receive one crash upload and for the file to be removed.
 * A thread is then left to die with an uncaught exception. The second upload's JSON must carry the
 * stack text, the thread name and a non-empty aid, and the local crash log must keep the message.
 * until polls a Check up to 50 times, 100 ms apart.
 */
package com.lanrorio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrorio.server.ContentServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Crash log, started by the article home screen (reportCrashInfo): a native crash file left by an
 * earlier run is sent to the server and then removed; an uncaught exception is written to the
 * local crash log and stored on the server.
 */
@RunWith(AppTestRunner.class)
public class CrashReportTest {

    @Test
    public void anUncaughtExceptionIsWrittenAndStoredAndAnEarlierNativeCrashIsSent() throws Exception {
        File crashDir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash");
        crashDir.mkdirs();
        File nativeCrash = new File(crashDir, "ss_native_crash-1");
        try (FileWriter writer = new FileWriter(nativeCrash)) {
            writer.write("signal 11 (SIGSEGV) in libplayer.so");
        }

        AppDriver driver = new AppDriver();
        HomeVideoTabTest.openHome(driver);
        assertTrue("the earlier native crash reaches the server",
                until(() -> ContentServer.shared().received("/crash/upload/").size() == 1));
        assertTrue("and is removed once sent", until(() -> !nativeCrash.exists()));
        assertEquals("signal 11 (SIGSEGV) in libplayer.so",
                new JSONObject(ContentServer.shared().received("/crash/upload/").get(0)).getString("native_crash"));

        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("player state lost");
        }, "PlayerWorker");
        crashing.start();
        // The assertions that follow read without waiting, so they rely on the handler's upload
        // and log write being done when the thread ends, which join waits for.
        crashing.join();

        List<String> received = ContentServer.shared().received("/crash/upload/");
        assertEquals(2, received.size());
        // Index 1, because the native crash upload arrived first at index 0.
        JSONObject report = new JSONObject(received.get(1));
        assertTrue(report.getString("data").contains("IllegalStateException: player state lost"));
        assertEquals("PlayerWorker", report.getString("thread"));
        assertFalse("the app key names the app", report.getString("aid").isEmpty());
        String local = new String(Files.readAllBytes(new File(crashDir, "crash_log.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue("the local crash log keeps it", local.contains("player state lost"));
    }

    private static boolean until(Check check) throws Exception {
        for (int i = 0; i < 50; i++) {
            if (check.ok()) {
                return true;
            }
            Thread.sleep(100);
        }
        // One last check after the final sleep, so a condition met during it still counts; the
        // wait is about five seconds in all.
        return check.ok();
    }

    private interface Check {
        boolean ok() throws Exception;
    }
}
