package com.lanrorio.android;

import android.app.Activity;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * Starts the app as a user would: `mvn -B test -Dtest=LaunchApp`. Robolectric creates the
 * Application from the manifest and launches the launcher activity; the welcome dialog is accepted
 * as a tap would; the app is followed to the screen it ends on, which is printed and saved as
 * target/screenshots/launch.png. (Its name keeps it out of the plain test run.)
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void run() throws Exception {
        AppDriver driver = new AppDriver();
        Activity splash = driver.launch();
        Dialog welcome = driver.latestDialog();
        if (welcome != null) {
            System.out.println("welcome dialog shown: accepting it");
            driver.clickInDialog(welcome, "ok_btn");
        }
        Activity screen = driver.follow(splash);
        driver.idle(Long.getLong("demo.millis", 3000L));
        System.out.println(AppDriver.describe(screen));
        File png = AppDriver.screenshot(screen, "launch.png");
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
