package com.mitenix.audiototext.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Reads and writes the app's shared preferences. Each save commits at once and returns whether it
 * was written.
 */
public class PrefUtil {

    private final SharedPreferences preferences;

    public PrefUtil(Context context) {
        preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public boolean saveString(String key, String value) {
        return preferences.edit().putString(key, value).commit();
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public boolean saveLong(String key, long value) {
        return preferences.edit().putLong(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public boolean saveInt(String key, int value) {
        return preferences.edit().putInt(key, value).commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public boolean saveBoolean(String key, boolean value) {
        return preferences.edit().putBoolean(key, value).commit();
    }

    /**
     * Every preference for a support report, except the stored user, whose token stays private.
     */
    public String getForSupport() {
        Map<String, ?> all = new HashMap<>(preferences.getAll());
        all.remove("PREF_USER");
        return all.toString();
    }
}
