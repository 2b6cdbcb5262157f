/*
 * Exercises Home's file input and settings: picking an audio file through the system chooser,
 * reading its length from the copy the app makes in its cache, and rejecting files that are too
 * long or not audio. It then checks how the language dropdown affects the punctuation switch, the
 * help menu's browser intent, and a file shared by another app through SharingApp, a content
 * provider registered for the test. Durations are registered with Robolectric's media shadows
 * under the cache-copy paths, since the app measures its copy rather than the original.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.audiototext.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Locale;

public class HomeTest extends HostTest {

    /** Answers the file chooser with the file, as the user's pick does. */
    private static void choose(MainActivity activity, File file) {
        // Tapping the field starts a chooser whose wrapped intent must ask for audio content; the
        // test then answers it with a file Uri as the picked result.
        activity.findViewById(R.id.selectFile).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Intent asked = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " audio/*", asked.getAction() + " " + asked.getType());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
    }

    private String helper(MainActivity activity) {
        // String.valueOf turns a missing helper text into the text null, so a failed check shows
        // it instead of throwing.
        return String.valueOf(((TextInputLayout) activity.findViewById(R.id.layoutSelectFile)).getHelperText());
    }

    @Test
    public void choosesSharesAndSetsLanguage() throws Exception {
        // 61 s of audio: shown rounded up to 1 min 15 s.
        File lecture = writeWav(new File(context.getFilesDir(), "in/lecture.wav"), 8000, 61 * 8000);
        // The app measures the copy it writes to its cache, so the track is registered under that
        // path.
        registerWav(lecture, new File(context.getCacheDir(), "temp/lecture.wav").getPath());
        String rounded = context.getString(R.string.home_audio_time, "0", "1", "15");

        MainActivity activity = launch(true);
        choose(activity, lecture);
        // The helper text shows the rounded length, and the copy exists in the cache.
        assertEquals(rounded, helper(activity));
        assertTrue(new File(context.getCacheDir(), "temp/lecture.wav").exists());

        // A recording whose header gives 6 h 0 min 1 s (its data is left out here): over the 6 h
        // limit, so the error shows and Start is off.
        File night = writeWav(new File(context.getFilesDir(), "in/night.wav"), 8000, 8000);
        try (RandomAccessFile header = new RandomAccessFile(night, "rw")) {
            // Offset 40 holds the data chunk's byte size in the 44-byte header writeWav makes; at
            // 8000 Hz mono 16-bit that is 16000 bytes per second, so 21601 s claims 345,616,000
            // bytes. RandomAccessFile writes big-endian, hence the byte swap for WAV's
            // little-endian field.
            header.seek(40);
            header.writeInt(Integer.reverseBytes(21601 * 16000));
        }
        registerWav(night, new File(context.getCacheDir(), "temp/night.wav").getPath());
        choose(activity, night);
        TextInputLayout file = activity.findViewById(R.id.layoutSelectFile);
        // The error quotes the length rounded up to 6 h 0 min 15 s and the 6 h limit.
        assertEquals(context.getString(R.string.home_error_file_long, context.getString(R.string.home_audio_time, "6", "0", "15"),
                context.getString(R.string.home_audio_time, "6", "0", "0")), String.valueOf(file.getError()));
        assertFalse(activity.findViewById(R.id.buttonStart).isEnabled());
        // The connection check every 3 s leaves it off.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(activity.findViewById(R.id.buttonStart).isEnabled());

        File notes = new File(context.getFilesDir(), "in/notes.txt");
        // A plain text file is refused with a toast about its format.
        Files.write(notes.toPath(), "not audio".getBytes());
        choose(activity, notes);
        assertEquals(context.getString(R.string.home_error_format_file), ShadowToast.getTextOfLatestToast());

        AutoCompleteTextView language = activity.findViewById(R.id.dropdownLanguage);
        View punctuation = activity.findViewById(R.id.switchPunctuation);
        // Both sides use the same default locale for display names, so the picked entry matches
        // the dropdown's text; Russian hides the punctuation switch and German shows it.
        pick(language, new Locale("ru", "RU").getDisplayName());
        assertEquals(View.GONE, punctuation.getVisibility());
        pick(language, new Locale("de", "DE").getDisplayName());
        assertEquals(View.VISIBLE, punctuation.getVisibility());

        menu(activity, R.id.action_help);
        // Help opens a browser view of the support page.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, help.getAction());
        assertEquals("https://app-help.example/support/", help.getDataString());

        // 5 s of audio at 16 kHz, shown rounded up to 15 s.
        File shared = writeWav(new File(context.getFilesDir(), "other/voice_note.wav"), 16000, 5 * 16000);
        registerWav(shared, new File(context.getCacheDir(), "temp/voice_note.wav").getPath());
        // Installs SharingApp under the authority the shared Uri names.
        Robolectric.setupContentProvider(SharingApp.class, "other.app.files");
        // The activity is built directly instead of through launch(), so the privacy acceptance is
        // saved here.
        new PrefUtil(context).saveBoolean("PREF_PRIVACY_POLICY_ACCEPT", true);
        MainActivity share = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_SEND).setType("audio/x-wav")
                .putExtra(Intent.EXTRA_STREAM, Uri.parse("content://other.app.files/voice_note.wav"))).setup().get();
        idle();
        // The name comes from the provider's DISPLAY_NAME and the length from the registered cache
        // copy.
        assertEquals("voice_note.wav", String.valueOf(((TextView) share.findViewById(R.id.selectFile)).getText()));
        assertEquals(context.getString(R.string.home_audio_time, "0", "0", "15"), helper(share));
    }

    /** Another app's provider, sharing a file of its own through a content Uri. */
    public static class SharingApp extends ContentProvider {
        private File file(Uri uri) {
            // Maps a Uri's last path segment to the same name under files/other, where the test
            // wrote the shared file.
            return new File(getContext().getFilesDir(), "other/" + uri.getLastPathSegment());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Opens the file read-only whatever mode is asked, which is all that reading a share
            // needs.
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // One row holding only the display name, whatever projection is asked.
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[]{file(uri).getName()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri reports the WAV type the share intent declared.
            return "audio/x-wav";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
