package com.bytedance.retrofit2.c;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A request body part that writes itself (TypedOutput): its file name, MIME type, length and
 * bytes.
 */
public interface e {

    String fileName();

    String mimeType();

    long length();

    void writeTo(OutputStream out) throws IOException;
}
