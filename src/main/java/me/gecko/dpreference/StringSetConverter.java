/*
 * Turns a string set into a JSON array and back through one shared Gson; decode builds a
 * LinkedHashSet, which keeps the order the JSON lists.
 */
package me.gecko.dpreference;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.LinkedHashSet;
import java.util.Set;

public class StringSetConverter {

    private static final Gson gson = new Gson();

    public static String encode(Set<String> value) {
        return gson.toJson(value);
    }

    public static LinkedHashSet<String> decode(String value) {
        Type collectionType = new TypeToken<LinkedHashSet<String>>() {
        }.getType();
        return gson.fromJson(value, collectionType);
    }
}
