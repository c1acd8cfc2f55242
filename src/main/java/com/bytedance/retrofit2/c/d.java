package com.bytedance.retrofit2.c;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body part held in memory (TypedByteArray).
 */
public class d implements e {

    private final String mimeType;

    private final byte[] bytes;

    private final String fileName;

    public d(String mimeType, byte[] bytes, String fileName) {
        this.mimeType = mimeType != null ? mimeType : "application/octet-stream";
        this.bytes = bytes != null ? bytes : new byte[0];
        this.fileName = fileName;
    }

    @Override
    public String fileName() {
        return fileName;
    }

    @Override
    public String mimeType() {
        return mimeType;
    }

    @Override
    public long length() {
        return bytes.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(bytes);
    }
}
