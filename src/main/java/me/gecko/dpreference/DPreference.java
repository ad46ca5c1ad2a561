/*
 * Wraps one private SharedPreferences file, opened once in the constructor. Each getter hands back
 * its default when the key is missing. Each setter writes one value with apply, which updates
 * memory at once and writes the file in the background.
 */
package me.gecko.dpreference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int and string values in the SharedPreferences file named by {@code name}.
 */
public class DPreference {

    private final SharedPreferences prefs;

    public DPreference(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public int getPrefInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void setPrefInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public String getPrefString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void setPrefString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
