/*
 * Wraps PrefUtil with named getters and setters for the stored user JSON, the Firebase token and
 * two last-update timestamps, and returns fixed store details. Each save returns PrefUtil's
 * boolean result, and each getter falls back to a default when its key was never written.
 */
package com.mitenix.audiototext.utils;

import android.content.Context;

import com.mitenix.audiototext.utils.auth.User;

import org.json.JSONException;

/**
 * Here you can find all method that save data to Shared Preference
 */

public class SettingsUtil {

    private PrefUtil prefUtil;
    private Context context;

    public SettingsUtil(Context context) {
        this.prefUtil = new PrefUtil(context);
        this.context = context;
    }

    public User getUser() throws JSONException {
        // The User is parsed from the stored JSON text, with an empty string passed when nothing
        // has been saved.
        return new User(prefUtil.getString("PREF_USER", ""));
    }

    public boolean saveUser(User user) {
        if (user == null) {
            // Clearing writes an empty string, the same value getUser receives when no user was
            // ever saved.
            return prefUtil.saveString("PREF_USER", "");
        } else {
            return prefUtil.saveString("PREF_USER", user.getJsonString());
        }
    }

    public String getFirebaseToken() {
        return prefUtil.getString("PREF_FIREBASE_TOKEN", "");
    }

    public boolean saveFirebaseToken(String token) {
        return prefUtil.saveString("PREF_FIREBASE_TOKEN", token);
    }

    public long getLastOrderUpdateTime() throws JSONException {
        // Returns 0 until a first update time has been saved.
        return prefUtil.getLong("PREF_LAST_UPDATE_ORDERS", 0);
    }

    public boolean saveLastOrderUpdateTime(long timeUpdate) {
        return prefUtil.saveLong("PREF_LAST_UPDATE_ORDERS", timeUpdate);
    }

    public long getLastHistoryUpdateTime() throws JSONException {
        return prefUtil.getLong("PREF_LAST_UPDATE_HISTORY", 0);
    }

    public boolean saveLastHistoryUpdateTime(long timeUpdate) {
        return prefUtil.saveLong("PREF_LAST_UPDATE_HISTORY", timeUpdate);
    }

    /**
     * Store name and number are fixed values, not read from preferences.
     */
    public String getStoreName() {
        return "Google Play";
    }

    public int getStoreNumber() {
        return 0;
    }
}
