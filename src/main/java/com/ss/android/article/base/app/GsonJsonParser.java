/*
 * Backs the GsonDepend interface with one static Gson instance shared by every parser object,
 * passing each of the four conversion calls straight to it.
 */
package com.ss.android.article.base.app;

import com.bytedance.article.depend.GsonDepend;
import com.google.gson.Gson;

import java.lang.reflect.Type;

public class GsonJsonParser implements GsonDepend {

    private static final Gson gson = new Gson();

    @Override
    public <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    @Override
    public <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }

    @Override
    public String toJson(Object src) {
        return gson.toJson(src);
    }

    @Override
    public <T> String toJson(Object src, Type typeOfSrc) {
        return gson.toJson(src, typeOfSrc);
    }
}
