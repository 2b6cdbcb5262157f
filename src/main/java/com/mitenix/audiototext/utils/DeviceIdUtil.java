package com.mitenix.audiototext.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;

public class DeviceIdUtil {

    /**
     * The device's Android id, which the server receives as "device".
     */
    @SuppressLint("HardwareIds")
    public static String getId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
