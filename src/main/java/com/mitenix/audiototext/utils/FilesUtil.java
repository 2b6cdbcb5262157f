package com.mitenix.audiototext.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies chosen or shared audio into the app's own temp folder, where the recognition reads and
 * later deletes it.
 */
public class FilesUtil {

    private static File getFolderTempFile(Context context) {
        return new File(context.getCacheDir(), "temp");
    }

    public static void clearFolderTempFile(Context context) {
        File[] files = getFolderTempFile(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Null when the copy fails.
     */
    public static File saveTempFile(Context context, Uri uri) throws FileNotFoundException {
        return copy(context, context.getContentResolver().openInputStream(uri), uri);
    }

    public static File saveTempFile(Context context, FileDescriptor fileDescriptor, Uri uri) {
        return copy(context, new FileInputStream(fileDescriptor), uri);
    }

    private static File copy(Context context, InputStream input, Uri uri) {
        File folder = getFolderTempFile(context);
        folder.mkdirs();
        File file = new File(folder, getName(context, uri));
        try (InputStream in = input; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The name the provider shows for the file, else the last segment of its uri.
     */
    private static String getName(Context context, Uri uri) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getString(0) != null) {
                return new File(cursor.getString(0)).getName();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new File(uri.getLastPathSegment()).getName();
    }
}
