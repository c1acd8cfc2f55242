package com.toutiao.proxyserver;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * The local video proxy's listening socket on the loopback address. Nothing in the app builds a
 * proxy URL, so no player connects to it.
 */
public class ProxyServer {

    private static final ProxyServer INSTANCE = new ProxyServer();

    private ServerSocket serverSocket;

    public static ProxyServer getInstance() {
        return INSTANCE;
    }

    /** Opens the listening socket on the loopback address, once. */
    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        serverSocket = new ServerSocket(0, 8, InetAddress.getLoopbackAddress());
    }
}
