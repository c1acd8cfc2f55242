package com.lanrorio.android;

import com.lanrorio.server.ContentServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Runs the app under Robolectric with its replacement server: the server starts before the
 * Application is created, and the app's API host setting (the ss.api.host system property that
 * com.ss.android.config.NetConfig reads) points at it. The server's classes stay outside the
 * sandbox, so tests see the same server instance as the app.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            System.setProperty("ss.api.host", ContentServer.shared().baseUrl());
        } catch (Exception e) {
            throw new InitializationError(e);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("com.lanrorio.server")
                .build();
    }
}
