/*
 * Builds JSON objects from alternating keys and values or from {key, value} pairs, parses text
 * leniently, and fills models by reflection. fromJson first asks the registered creators for an
 * instance and falls back to a no-argument constructor. fillArticle then walks the class hierarchy
 * for @JsonField or @JsonKey fields and sets each through setField according to its declared type.
 * Nested objects and list elements go through toObject, which prefers a static fromJson on the
 * type and otherwise recurses into fromJson only for @JsonModel classes. The creator list is
 * shared static state; it is copy-on-write so it can be iterated while another thread registers.
 */
package com.ss.android.common.util.json;

import android.text.TextUtils;
import android.util.Log;

import com.ss.android.common.util.annotation.JsonKey;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * JSON helpers: building event parameter objects from key/value pairs, lenient parsing, and
 * filling annotated models (@JsonField / @JsonKey fields) from JSON.
 */
public final class JsonUtils {

    private static final String TAG = "JsonUtils";
    private static final List<JsonCreator> CREATORS = new CopyOnWriteArrayList<>();

    private JsonUtils() {
    }

    /**
     * A key/value pair for build(String[]...).
     */
    public static String[] pair(String key, String value) {
        return new String[]{key, value};
    }

    /**
     * A new object from alternating keys and values: build("position", "list", "section", "more").
     */
    public static JSONObject build(Object... keyValues) {
        return append(new JSONObject(), keyValues);
    }

    /**
     * A new object from pairs, each a {key, value} array.
     */
    public static JSONObject build(String[]... pairs) {
        JSONObject json = new JSONObject();
        if (pairs != null) {
            for (String[] pair : pairs) {
                // Each pair is read as alternating key and value, so a pair with one element or a
                // null key adds nothing. A null pair is skipped because append returns at once.
                append(json, (Object[]) pair);
            }
        }
        return json;
    }

    /**
     * Puts alternating keys and values into json (a new object when json is null) and returns it.
     * A null key or a trailing key without a value is skipped.
     */
    public static JSONObject append(JSONObject json, Object... keyValues) {
        JSONObject target = json != null ? json : new JSONObject();
        if (keyValues == null) {
            return target;
        }
        // The test i + 1 < length stops before a lone trailing key: for {"a", 1, "b"} (length 3)
        // only i = 0 runs, so "b" is dropped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i] == null) {
                continue;
            }
            try {
                target.put(String.valueOf(keyValues[i]), keyValues[i + 1]);
            } catch (JSONException e) {
                // A value the library rejects is logged, and only that key is skipped; the
                // remaining pairs are still put.
                Log.w(TAG, "append " + keyValues[i], e);
            }
        }
        return target;
    }

    /**
     * Parses JSON object text; null or malformed text gives an empty object.
     */
    public static JSONObject parse(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                Log.w(TAG, "parse", e);
            }
        }
        return new JSONObject();
    }

    /**
     * Parses JSON array text; null or malformed text gives an empty array.
     */
    public static JSONArray parseArray(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                return new JSONArray(text);
            } catch (JSONException e) {
                Log.w(TAG, "parseArray", e);
            }
        }
        return new JSONArray();
    }

    public static boolean isEmpty(JSONObject json) {
        return json == null || json.length() == 0;
    }

    public static boolean isEmpty(JSONArray array) {
        return array == null || array.length() == 0;
    }

    /**
     * Adds a creator for models that have no no-argument constructor.
     */
    public static void registerCreator(JsonCreator creator) {
        // The contains check uses equals, so registering the same creator again in a later call
        // keeps one entry. Creators are asked in registration order.
        if (creator != null && !CREATORS.contains(creator)) {
            CREATORS.add(creator);
        }
    }

    /**
     * Creates a model of the class (through the registered creators, else its no-argument
     * constructor) and fills it from json; null when json is null or no object can be made.
     */
    public static <T> T fromJson(JSONObject json, Class<T> cls) {
        if (json == null || cls == null) {
            return null;
        }
        T model = newInstance(json, cls);
        if (model == null) {
            return null;
        }
        // Fields are filled after creation, so annotated keys overwrite anything a creator already
        // set on those fields.
        fillArticle(json, model);
        return model;
    }

    private static <T> T newInstance(JSONObject json, Class<T> cls) {
        for (JsonCreator creator : CREATORS) {
            Object created = creator.createObject(cls, json);
            // The first result that is an instance of cls wins. A null result or an object of
            // another class passes to the next creator, so a creator can ignore classes it does
            // not make.
            if (cls.isInstance(created)) {
                return cls.cast(created);
            }
        }
        try {
            // Only a declared no-argument constructor is used, made accessible so a private one
            // works. A missing constructor, an abstract class or a throwing constructor all end in
            // null with a warning.
            Constructor<T> constructor = cls.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException | RuntimeException e) {
            Log.w(TAG, "no creator for " + cls.getName());
            return null;
        }
    }

    /**
     * Fills the annotated fields of target (an article or any model) from json. A JsonParsable
     * target may parse fields itself and is told when parsing is finished.
     */
    public static void fillArticle(JSONObject json, Object target) {
        if (json == null || target == null) {
            return;
        }
        JsonParsable parsable = target instanceof JsonParsable ? (JsonParsable) target : null;
        // The walk stops below Object, so inherited annotated fields are filled too. The runtime
        // class's own fields come first, then each superclass in turn.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                String key = keyOf(field);
                if (key == null) {
                    continue;
                }
                field.setAccessible(true);
                // The hook runs before the presence check, so it is asked about a field even when
                // its key is absent from json.
                if (parsable != null && parsable.parseSpecialField(key, field, json)) {
                    continue;
                }
                // An absent key or an explicit JSON null leaves the field at its current value.
                if (!json.has(key) || json.isNull(key)) {
                    continue;
                }
                try {
                    setField(target, field, json, key);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    Log.w(TAG, "field " + key, e);
                }
            }
        }
        if (parsable != null) {
            // Runs once, after every class level is done, even when no field was set.
            parsable.onFinishParse(json);
        }
    }

    private static String keyOf(Field field) {
        JsonField jsonField = field.getAnnotation(JsonField.class);
        if (jsonField != null) {
            return jsonField.key();
        }
        JsonKey jsonKey = field.getAnnotation(JsonKey.class);
        return jsonKey != null ? jsonKey.value() : null;
    }

    private static void setField(Object target, Field field, JSONObject json, String key)
            throws ReflectiveOperationException {
        Class<?> type = field.getType();
        // The opt getters coerce instead of throwing: "42" fills an int with 42. Text that is not
        // a number gives 0 for int and long fields and NaN for double and float fields.
        if (type == int.class || type == Integer.class) {
            field.set(target, json.optInt(key));
        } else if (type == long.class || type == Long.class) {
            field.set(target, json.optLong(key));
        } else if (type == boolean.class || type == Boolean.class) {
            // For example, 2 gives true and 0 or -1 gives false; a string or any other value goes
            // through optBoolean.
            Object raw = json.opt(key);
            // Flags arrive as numbers or booleans; a positive number counts as true.
            boolean value = raw instanceof Number ? ((Number) raw).intValue() > 0 : json.optBoolean(key);
            field.set(target, value);
        } else if (type == double.class || type == Double.class) {
            field.set(target, json.optDouble(key));
        } else if (type == float.class || type == Float.class) {
            field.set(target, (float) json.optDouble(key));
        } else if (type == String.class) {
            field.set(target, json.optString(key));
        } else if (type == JSONObject.class) {
            field.set(target, json.optJSONObject(key));
        } else if (type == JSONArray.class) {
            field.set(target, json.optJSONArray(key));
        } else if (type == int[].class) {
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                int[] values = new int[array.length()];
                for (int i = 0; i < values.length; i++) {
                    // Entries that are not numbers become 0, keeping the int array as long as the
                    // JSON array.
                    values[i] = array.optInt(i);
                }
                field.set(target, values);
            }
        } else if (List.class.isAssignableFrom(type)) {
            JSONArray array = json.optJSONArray(key);
            if (array != null) {
                field.set(target, toList(array, elementType(field)));
            }
        } else {
            // Any other type is read as a nested object. The field keeps its value when the key
            // holds no object or toObject returns null.
            JSONObject child = json.optJSONObject(key);
            if (child != null) {
                Object value = toObject(child, type);
                if (value != null) {
                    field.set(target, value);
                }
            }
        }
    }

    private static Class<?> elementType(Field field) {
        Type generic = field.getGenericType();
        if (generic instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) generic).getActualTypeArguments();
            // Only a plain class argument counts. A wildcard, a type variable or a nested generic
            // such as List<List<String>> falls back to Object.class, and its elements are kept as
            // parsed.
            if (args.length == 1 && args[0] instanceof Class) {
                return (Class<?>) args[0];
            }
        }
        return Object.class;
    }

    private static List<Object> toList(JSONArray array, Class<?> elementType) {
        List<Object> list = new ArrayList<>(array.length());
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (elementType == String.class) {
                list.add(item != null ? String.valueOf(item) : null);
            } else if (item instanceof Number && elementType == Long.class) {
                list.add(((Number) item).longValue());
            } else if (item instanceof Number && elementType == Double.class) {
                list.add(((Number) item).doubleValue());
            } else if (item instanceof JSONObject && elementType != Object.class) {
                Object value = toObject((JSONObject) item, elementType);
                if (value != null) {
                    list.add(value);
                }
            } else if (item != null) {
                // Everything else is kept unchanged, including JSONObject.NULL for a JSON null
                // when the element class is not String.
                list.add(item);
            }
        }
        return list;
    }

    /**
     * A nested model: through its static fromJson(JSONObject) when it has one, else as a model.
     */
    private static Object toObject(JSONObject json, Class<?> type) {
        try {
            Method method = type.getMethod("fromJson", JSONObject.class);
            // getMethod sees only public methods. The static and return-type checks keep an
            // instance method or an unrelated fromJson from being called.
            if (Modifier.isStatic(method.getModifiers()) && type.isAssignableFrom(method.getReturnType())) {
                return method.invoke(null, json);
            }
        } catch (NoSuchMethodException e) {
            // not a self-parsing type
        } catch (ReflectiveOperationException | RuntimeException e) {
            // A fromJson that exists but fails gives null without falling back to the annotated
            // route.
            Log.w(TAG, "fromJson " + type.getName(), e);
            return null;
        }
        // Only @JsonModel classes are built here, through fromJson, which recurses for deeper
        // nesting; other types give null.
        if (type.isAnnotationPresent(JsonModel.class)) {
            return fromJson(json, type);
        }
        return null;
    }
}
