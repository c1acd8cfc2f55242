package com.lanrorio.android;

import com.lanrorio.server.ContentServer;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import javax.net.ssl.HttpsURLConnection;

/**
 * Runs the app under Robolectric with its replacement server: the server starts before the
 * Application is created, and the app's API and article content host settings (the ss.api.host and
 * ss.content.host system properties that com.ss.android.config.NetConfig reads) point at it; the
 * app's https connections trust the content host's certificate. The server's classes stay outside the
 * sandbox, so tests see the same server instance as the app.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        try {
            System.setProperty("ss.api.host", ContentServer.shared().baseUrl());
            System.setProperty("ss.content.host", ContentServer.shared().contentHost());
            HttpsURLConnection.setDefaultSSLSocketFactory(ContentServer.shared().trustingSocketFactory());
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
