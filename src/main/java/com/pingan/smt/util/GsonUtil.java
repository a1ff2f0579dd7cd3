/*
 * Parses JSON with one shared Gson instance.
 */
package com.pingan.smt.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Gson 工具。
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    /** JSON 数组转列表 */
    @SuppressWarnings("unchecked")
    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        // The parameterized List type makes Gson build elements of cls rather than generic maps;
        // null input returns null.
        return (List<T>) GSON.fromJson(json, TypeToken.getParameterized(List.class, cls).getType());
    }
}
