/*
 * Static wrappers that build a new Gson on every call, one for parsing JSON into a class and one
 * for serializing.
 */
package cn.com.daldebex.felicity.net.json;

import com.google.gson.Gson;

public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    public static String toJson(Object src) {
        return new Gson().toJson(src);
    }
}
