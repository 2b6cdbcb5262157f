/*
 * Static logging entry points under a shared tag, one overload also accepting a throwable.
 */
package com.mitenix.audiototext.utils.supports;

public class Debug {
    public static final String TAG = "GAWK";

    public static void Log(String message) {
    }

    public static void Log(String message, Throwable e) {
    }
}
