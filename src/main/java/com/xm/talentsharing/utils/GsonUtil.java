/*
 * Wraps one shared Gson instance to parse JSON into a class, returning null for any runtime parse
 * failure, such as text that is not JSON.
 */
package com.xm.talentsharing.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;

/**
 * Json 解析，无法解析时返回 null
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static <T> T GsonToBean(String json, Class<T> cls) {
        try {
            return gson.fromJson(json, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * 同 GsonToBean，但 Object 类型的字段（如 BaseBean.content）保留其值的 JSON 文本，可再次解析
     */
    public static <T> T GsonToBean2(String json, Class<T> cls) {
        try {
            JsonElement tree = JsonParser.parseString(json);
            if (tree.isJsonObject()) {
                JsonObject obj = tree.getAsJsonObject();
                // Only fields declared on cls itself are checked, not inherited ones.
                for (Field f : cls.getDeclaredFields()) {
                    JsonElement v = obj.get(f.getName());
                    // An object or array under an Object field becomes its JSON text:
                    // {"content":{"id":3}} gives content the string {"id":3}, which can be parsed
                    // again.
                    if (f.getType() == Object.class && v != null && (v.isJsonObject() || v.isJsonArray())) {
                        obj.add(f.getName(), new JsonPrimitive(v.toString()));
                    }
                }
            }
            return gson.fromJson(tree, cls);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
