package com.toutiao.proxyserver;

import android.net.Uri;

import com.toutiao.proxyserver.cache.CacheConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The local video proxy: listens on the loopback address and serves
 * {@code GET /?key=KEY&url=URL} by sending the cached start of the video (if the preloader
 * fetched it) followed by the rest streamed from the URL, so the player gets one continuous body.
 */
public class ProxyServer {

    private static final ProxyServer INSTANCE = new ProxyServer();

    private ServerSocket serverSocket;

    public static ProxyServer getInstance() {
        return INSTANCE;
    }

    /** Opens the listening socket (once) and starts accepting players. */
    public synchronized void start() throws IOException {
        if (serverSocket != null) {
            return;
        }
        serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::acceptLoop, "ProxyServer");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public synchronized int getPort() {
        return serverSocket != null ? serverSocket.getLocalPort() : -1;
    }

    /** The proxy URL a player opens for a video, or the original URL when not running. */
    public String getProxyUrl(String key, String url) {
        int port = getPort();
        if (port < 0) {
            return url;
        }
        return "http://127.0.0.1:" + port + "/?key=" + Uri.encode(key) + "&url=" + Uri.encode(url);
    }

    private void acceptLoop() {
        while (true) {
            final Socket socket;
            try {
                socket = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Thread worker = new Thread(() -> serve(socket), "ProxyServer-client");
            worker.setDaemon(true);
            worker.start();
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket; InputStream in = client.getInputStream(); OutputStream out = client.getOutputStream()) {
            String requestLine = readLine(in);
            while (true) {
                String header = readLine(in);
                if (header == null || header.isEmpty()) {
                    break;
                }
            }
            String[] parts = requestLine != null ? requestLine.split(" ") : new String[0];
            Uri request = parts.length > 1 ? Uri.parse("http://127.0.0.1" + parts[1]) : null;
            String key = request != null ? request.getQueryParameter("key") : null;
            String url = request != null ? request.getQueryParameter("url") : null;
            if (key == null || url == null) {
                out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            CacheConfig cache = ProxyRegistry.getCache();
            File cached = cache != null ? cache.fileFor(key) : null;
            long cachedLength = cached != null && cached.isFile() ? cached.length() : 0;
            HttpURLConnection upstream = (HttpURLConnection) new URL(url).openConnection();
            if (cachedLength > 0) {
                upstream.setRequestProperty("Range", "bytes=" + cachedLength + "-");
            }
            int status = upstream.getResponseCode();
            boolean resumed = status == 206;
            if (!resumed) {
                cachedLength = 0;
            }
            long rest = upstream.getContentLengthLong();
            String type = upstream.getContentType() != null ? upstream.getContentType() : "video/mp4";
            StringBuilder head = new StringBuilder("HTTP/1.1 200 OK\r\nContent-Type: ").append(type).append("\r\n");
            if (rest >= 0) {
                head.append("Content-Length: ").append(cachedLength + rest).append("\r\n");
            }
            head.append("Connection: close\r\n\r\n");
            out.write(head.toString().getBytes(StandardCharsets.US_ASCII));
            byte[] buffer = new byte[8192];
            int n;
            if (cachedLength > 0) {
                try (InputStream file = new FileInputStream(cached)) {
                    while ((n = file.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                }
            }
            try (InputStream body = upstream.getInputStream()) {
                while ((n = body.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                upstream.disconnect();
            }
        } catch (IOException ignored) {
            // the player closed the connection or the upstream failed
        }
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }
}
