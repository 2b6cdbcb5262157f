/*
 * Keeps the user's remaining audio allowance in SharedPreferences as an AES-encrypted Base64
 * string of points, and converts between points, seconds and display text. Writes go through
 * setAvailableTime or setAvailablePoints. Reads go through getAvailableTime, which decrypts,
 * divides by MULTIPLY and multiplies by SECOND_PER_ONE, so each MULTIPLY points count as 15
 * seconds. The other methods round durations to 15-second steps and format seconds as hours,
 * minutes and seconds.
 */
package com.mitenix.audiototext.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.auth.User;
import com.mitenix.audiototext.utils.server.ServerApi;
import com.mitenix.audiototext.utils.supports.Debug;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * Class to accounting available audio time
 * <p>
 * 1. Work with encryption available time in SECONDS
 * 2. Give user available time
 * 3. can get formatted String
 */

public class AvailableTime {

    Context context;
    private PrefUtil prefUtil;
    private SecretKey mSecretKey;
    private User user;
    private ServerApi serverApi;

    public static final long MAX_SECONDS_FILE = 21600; // 6 hours
    public static final long LONG_SECONDS_FILE = 90; // 1.5 minutes
    public static final int SECOND_PER_ONE = 15;

    private static final int MULTIPLY_WITHOUT_LOGGING = 6;
    private static final int MULTIPLY_WITH_LOGGING = 4;

    /**
     * Scale between stored points and 15-second units, set to 4 by the constructor; a value saved
     * by setAvailableTime must be read back with the same factor.
     */
    public int MULTIPLY;

    public AvailableTime(Context context) {
        this.context = context;
        this.prefUtil = new PrefUtil(context);
        this.mSecretKey = stringToKey(context.getString(R.string.google_api));
        this.serverApi = ServerApi.getInstance(context);

        MULTIPLY = MULTIPLY_WITH_LOGGING;
    }

    public void setAvailableTime(long time) {
        try {
            // Truncates to whole 15-second units before scaling: 95 s gives 95/15 = 6, times 4 =
            // 24 stored, read back as 90 s; a failure only prints the trace.
            prefUtil.saveString("PREF_SPECIFICATION",
                    encryptString(String.valueOf(time / 15 * MULTIPLY), mSecretKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAvailablePoints(long points) {
        try {
            // Stores points unscaled, but reading still divides by MULTIPLY: 26 points read back
            // as 26/4 = 6 units, or 90 s.
            prefUtil.saveString("PREF_SPECIFICATION",
                    encryptString(String.valueOf(points), mSecretKey));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean checkAvailableTime(long seconds) {
        return getAvailableTime() >= seconds;
    }

    public String getAvailableTimeString() {
        long seconds = getAvailableTime();
        Debug.Log("TIME - " + seconds);

        // Negative balances, including the -1 returned on a read failure, get a leading minus: -1
        // gives "-" plus the text for 1 s.
        if (seconds >= 0) {
            return getTimeToString(seconds);
        } else {
            return "-" + getTimeToString(Math.abs(seconds));
        }
    }

    public long getAvailableTime() {
        long points;

        try {
            // With nothing saved, the fixed default ciphertext is decrypted instead; any
            // decryption or parse error yields -1.
            points = Long.parseLong(decryptString(prefUtil.getString("PREF_SPECIFICATION", "9nHnlyM5Qzj+3H+xaJ6spW=="), mSecretKey)) / MULTIPLY;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

        return points * SECOND_PER_ONE;
    }

    public String getTimeToString(long time) {
        // Passed to the resource as hours, minutes, seconds: 3725 gives 1, 2 and 5, with hours
        // uncapped.
        String seconds = String.valueOf(time % 60);
        String minute = String.valueOf((time / 60) % 60);
        String hours = String.valueOf((time / 60) / 60);

        return context.getString(R.string.home_audio_time, hours, minute, seconds);
    }

    public String getAroundTimeToString(long time) {
        return getTimeToString(getAroundTime(time));
    }

    public long getAroundTime(long time) {
        // Rounds up to the next multiple of 15, leaving exact multiples unchanged: 61 has
        // remainder 1 and gives 75, 60 stays 60.
        long res = time % 15;
        if (res != 0) {
            return time + (15 - res);
        } else {
            return time;
        }
    }

    public long getTimeFromFile(String filePatch) {
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(filePatch);
            long time = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            retriever.release();
            // Adds 15 minus the remainder even on an exact multiple, so 61500 ms gives 61 + 14 =
            // 75 and 60000 ms gives 60 + 15 = 75; a missing duration or unreadable file returns 0.
            return (time / 1000) + (15 - (time / 1000) % 15);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * ENCRYPTION
     */

    private static String encryptString(String s, SecretKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(s.getBytes("UTF-8")), Base64.DEFAULT);
    }

    private static String decryptString(String s, SecretKey key) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(s, Base64.DEFAULT)), "UTF-8");
    }

    private static SecretKey stringToKey(String key) {
        // AES accepts the decoded key only at 16, 24 or 32 bytes; otherwise cipher init fails
        // inside the callers' try blocks.
        byte[] encodedKey = Base64.decode(key.trim(), Base64.DEFAULT);
        return new SecretKeySpec(encodedKey, 0, encodedKey.length, "AES");
    }
}
