/*
 * Converts between objects and JSON with one shared Gson instance. Every reader passes its input
 * through String.valueOf, so either a String or a JSON value works. A syntax error gives null
 * instead of throwing. A null input becomes the text "null", which Gson also reads as null.
 */
package com.norbezo.cocosandroid.mode.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

/**
 * Reads the data of a reply; text that does not fit gives null.
 */
public class MyGsonUtil {
    private static final Gson gson = new Gson();

    public static String toJson(Object bean) {
        return gson.toJson(bean);
    }

    public static <T> T getBeanByJson(Object json, Class<T> cls) {
        try {
            return gson.fromJson(String.valueOf(json), cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static <T> T getBeanListByJson(Object json, TypeToken<T> typeToken) {
        try {
            return gson.fromJson(String.valueOf(json), typeToken.getType());
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /** The list under "data" of a paged reply. */
    public static <T> T getBeanListByData(Object json, TypeToken<T> typeToken) {
        try {
            // This takes the reply's "data" member. A reply that is not a JSON object makes
            // getAsJsonObject throw IllegalStateException, which is caught here. A missing "data"
            // member gives null.
            return gson.fromJson(JsonParser.parseString(String.valueOf(json)).getAsJsonObject().get("data"), typeToken.getType());
        } catch (JsonSyntaxException | IllegalStateException e) {
            return null;
        }
    }
}
