package com.bytedance.article.depend;

import java.lang.reflect.Type;

/**
 * JSON conversion of objects, provided by a Gson-backed implementation.
 */
public interface GsonDepend {

    <T> T fromJson(String json, Class<T> classOfT);

    <T> T fromJson(String json, Type typeOfT);

    String toJson(Object src);

    <T> String toJson(Object src, Type typeOfSrc);
}
