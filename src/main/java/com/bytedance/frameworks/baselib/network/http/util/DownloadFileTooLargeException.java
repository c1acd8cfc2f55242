package com.bytedance.frameworks.baselib.network.http.util;

import java.io.IOException;

/**
 * A download stopped because the body is longer than the allowed size.
 */
public class DownloadFileTooLargeException extends IOException {

    public DownloadFileTooLargeException(long maxLength, long length) {
        super("file too large: " + length + " > " + maxLength);
    }
}
