/*
 * Contract for a crash reporter: text logs, string or boolean custom keys, and recorded
 * exceptions.
 */
package com.mitenix.audiototext.utils.supports;

public interface CrashInterface {
    void log(String msg);
    void setCustomKey(String key, String value);
    void setCustomKey(String key, Boolean value);
    void recordException(Exception e);
}
