/*
 * Passes crash-reporting calls straight to the FirebaseCrashlytics singleton: custom keys,
 * recorded exceptions and breadcrumb log lines. It keeps no state of its own.
 */
package com.mitenix.audiototext.utils.sdk;

import com.mitenix.audiototext.utils.supports.CrashInterface;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashUtil implements CrashInterface {

    public CrashUtil() {

    }

    @Override
    public void setCustomKey(String key, String info) {
        FirebaseCrashlytics.getInstance().setCustomKey(key, info);
    }

    @Override
    public void setCustomKey(String key, Boolean info) {
        // The Boolean is stored as a string key value, so a null argument becomes the text "null"
        // instead of throwing.
        FirebaseCrashlytics.getInstance().setCustomKey(key, String.valueOf(info));
    }

    @Override
    public void recordException(Exception exception) {
        FirebaseCrashlytics.getInstance().recordException(exception);
    }

    @Override
    public void log(String log) {
        FirebaseCrashlytics.getInstance().log(log);
    }

}
