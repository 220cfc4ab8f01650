package com.braveno.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * JSON conversions through one shared Gson. Empty text reads as null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    public static String beanToString(Object bean) {
        return GSON.toJson(bean);
    }

    public static <T> T stringToBean(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }

    public static String listToJosn(List<?> list) {
        return GSON.toJson(list);
    }

    /**
     * Reads a JSON array whose elements are of clazz.
     */
    public static <T> List<T> jsonToList(String json, Class<T> clazz) {
        return GSON.fromJson(json, TypeToken.getParameterized(List.class, clazz).getType());
    }

    public static <T> List<T> parseString2List(String json, Class<T> clazz) {
        return jsonToList(json, clazz);
    }
}
