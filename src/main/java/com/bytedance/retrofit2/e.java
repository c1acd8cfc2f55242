package com.bytedance.retrofit2;

import java.io.IOException;
import java.lang.reflect.Type;

/**
 * Body conversion of service responses.
 */
public final class e {

    private e() {
    }

    /** Turns a response body into the declared result type (Converter.Factory). */
    public interface a_2 {
        Object a(String body, Type type) throws IOException;
    }

    /** Passes the body through as text; only String results can be made. */
    public static final a_2 STRING = (body, type) -> {
        if (type != String.class && type != Object.class) {
            throw new IOException("no converter for " + type);
        }
        return body;
    };
}
