package com.bytedance.frameworks.baselib.network.http.d.a.a;

import com.bytedance.retrofit2.e;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

/**
 * The Gson body converter of service responses: String results stay text, other types are
 * read from JSON.
 */
public final class a_2 {

    private static final Gson GSON = new Gson();

    private a_2() {
    }

    public static e.a_2 a() {
        return (body, type) -> {
            if (type == String.class || body == null) {
                return body;
            }
            try {
                return GSON.fromJson(body, type);
            } catch (JsonParseException ex) {
                throw new IOException("bad JSON body", ex);
            }
        };
    }
}
