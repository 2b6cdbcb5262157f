/*
 * Checks the app's plain rules one class at a time, without a server round trip. It covers how a
 * recognition result reads server JSON and splits into pages, and how available time rounds and
 * formats. It also covers what a WAV header yields for recognition settings, which texts error
 * codes map to, how the sign-in fields validate, and how a result is exported and reported to
 * support.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.ui.auth.AuthFragment;
import com.mitenix.audiototext.utils.AvailableTime;
import com.mitenix.audiototext.utils.ExportUtil;
import com.mitenix.audiototext.utils.PrefUtil;
import com.mitenix.audiototext.utils.SupportedLanguages;
import com.mitenix.audiototext.utils.errors.ServerError;
import com.mitenix.audiototext.utils.recognize.AudioFileParams;
import com.mitenix.audiototext.utils.recognize.RecognizeParams;
import com.mitenix.audiototext.utils.requests.errors.ErrorHandler;

import org.json.JSONObject;
import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipFile;

public class RulesTest extends HostTest {

    @Test
    public void recognitionModelFromServerAndInPages() throws Exception {
        RecognitionModel model = new RecognitionModel();
        // update_date is read as milliseconds: 1000 gives a Date whose getTime() is 1000.
        model.fromJSON(new JSONObject("{\"id\":42,\"text\":\"abcde\",\"status\":1,\"quality\":0.5,\"update_date\":1000}"));
        assertEquals(42, model.getIdServerJob());
        assertEquals(1, model.getStatus());
        assertEquals(0.5f, model.getQuality(), 0);
        assertEquals(1000, model.getDate().getTime());
        // Pages are cut every two characters from the start, so five characters give two full
        // pages and a one-character remainder.
        assertEquals(Arrays.asList("ab", "cd", "e"), model.getTextInPages(2));
        // Joining the pages back without a separator must give the original text, so paging
        // neither loses nor adds characters.
        model.setText(model.getTextInPages(2));
        assertEquals("abcde", model.getText());
        // A server failure status is kept in the text and shown as an error.
        model.fromJSON(new JSONObject("{\"id\":43,\"text\":\"abc\",\"status\":7}"));
        // The status field reads back as 0 rather than the 7 the server sent.
        assertEquals(0, model.getStatus());
        assertEquals("abc : 7", model.getText());
        model.setText((String) null);
        // Null text still yields one empty page, not an empty list.
        assertEquals(Arrays.asList(""), model.getTextInPages(10));
    }

    @Test
    public void availableTimeRoundingAndFormatting() {
        AvailableTime time = new AvailableTime(context);
        // A fresh instance with nothing set reports -1.
        assertEquals(-1, time.getAvailableTime());
        // getAroundTime rounds up to the next multiple of 15: 0 and 15 stay as they are, 16
        // becomes 30.
        assertEquals(0, time.getAroundTime(0));
        assertEquals(15, time.getAroundTime(15));
        assertEquals(30, time.getAroundTime(16));
        // 3721 seconds are 1 h 2 min 1 s; the seconds round up to 15, giving the format arguments
        // 1, 2 and 15.
        assertEquals(context.getString(R.string.home_audio_time, "1", "2", "15"), time.getAroundTimeToString(3721));
        time.setAvailablePoints(8);
        // Points convert to time: 8 points read back as 30, and the -4 points below as -15.
        assertEquals(30, time.getAvailableTime());
        // The check passes while the request is no more than what is available: 30 of 30 passes,
        // 31 fails.
        assertTrue(time.checkAvailableTime(30));
        assertFalse(time.checkAvailableTime(31));
        time.setAvailableTime(600 - 75);
        assertEquals(525, time.getAvailableTime());
        time.setAvailablePoints(-4);
        // A negative amount is formatted from its absolute value, with a minus sign in front.
        assertEquals("-" + context.getString(R.string.home_audio_time, "0", "0", "15"), time.getAvailableTimeString());
    }

    @Test
    public void audioFileParamsFromTheHeaderAndRecognizeParams() throws Exception {
        // Both files are 8000 Hz; the first holds exactly 60 seconds of samples, the second one
        // sample more.
        File minute = writeWav(new File(context.getFilesDir(), "minute.wav"), 8000, 60 * 8000);
        File more = writeWav(new File(context.getFilesDir(), "more.wav"), 8000, 60 * 8000 + 1);
        File text = new File(context.getFilesDir(), "text.wav");
        Files.write(text.toPath(), "not audio".getBytes());
        registerWav(minute, minute.getPath());
        registerWav(more, more.getPath());
        AudioFileParams params = new AudioFileParams(minute.getPath());
        assertEquals(60, params.getDuration());
        assertEquals(8000, params.getSampleRate());
        assertEquals(1, params.getChannelCount());
        assertEquals(1, params.getEncoding());
        assertEquals("minute.wav", params.getFileName());
        // 60 seconds plus one sample is rounded up to the next 15-second step, 75, so a partly
        // used step counts in full.
        assertEquals(75, new AudioFileParams(more.getPath()).getDuration());
        assertTrue(AudioFileParams.isAvailableFormat(minute.getPath()));
        // A file with a .wav name but no WAV header fails the format check, and the constructor
        // throws on it below.
        assertFalse(AudioFileParams.isAvailableFormat(text.getPath()));
        try {
            new AudioFileParams(text.getPath());
            fail();
        } catch (Exception expected) {
        }

        RecognizeParams recognize = new RecognizeParams(more.getPath());
        recognize.setLanguageCode("de-DE");
        recognize.setPunctuation(true);
        JSONObject config = recognize.getJSON();
        // The request config carries the header's encoding, rate and channels, the chosen language
        // and punctuation, and the rounded duration of 75, not 60.
        assertEquals("1 8000 1 de-DE 75 true", config.get("encoding") + " " + config.get("sampleRateHertz") + " " + config.get("audioChannelCount")
                + " " + config.get("languageCode") + " " + config.get("duration") + " " + config.get("punctuation"));
        // Each row is {diarization type, requested speakers, expected speakers}. Type 1 keeps a
        // request of 2 but turns -1 into 1. Type 3 gives 1 despite a request of 4. Types -1 and 0
        // come back as -1 and 0.
        int[][] cases = {{1, 2, 2}, {1, -1, 1}, {3, 4, 1}, {-1, -1, -1}, {0, 0, 0}};
        for (int[] c : cases) {
            recognize.setDiarizationType(c[0]);
            recognize.setDiarizationSpeakers(c[1]);
            // The row, printed as the assertion message, names the case that failed.
            assertEquals(Arrays.toString(c), c[2], recognize.getDiarizationSpeakers());
        }
    }

    @Test
    public void noLanguageHasNoPunctuation() {
        // A null language code answers false instead of throwing.
        assertFalse(new SupportedLanguages(context).isAvailablePunctuation(null));
    }

    @Test
    public void errorTexts() {
        int[] statuses = {1, 3, 6, 7, 8, 9};
        // The two arrays pair by index, so they must keep the same length and order; status 3 maps
        // to the generic undefined text.
        int[] texts = {R.string.dialog_error_text_connection, R.string.undefined, R.string.dialog_error_error_server_unwork,
                R.string.dialog_error_error_user_blocked, R.string.dialog_error_error_not_enough_time, R.string.dialog_error_error_need_update};
        for (int i = 0; i < statuses.length; i++) {
            assertEquals(context.getString(texts[i]), new ServerError(statuses[i], context, new Exception()).getErrorText());
        }
        // Codes 1002 and 1005 share one message, and 2001 falls to the unknown-error text.
        int[] codes = {1001, 1002, 1004, 1005, 1006, 5002, 10001, 10002, 10005, 2001};
        int[] messages = {R.string.request_message_error_exist, R.string.request_message_error_user_unregister, R.string.request_message_error_login_uncorect,
                R.string.request_message_error_user_unregister, R.string.request_message_error_user_need_auth, R.string.error_update_app,
                R.string.request_message_error_verification, R.string.request_message_error_block, R.string.error_protected_code, R.string.unknown_error};
        for (int i = 0; i < codes.length; i++) {
            assertEquals(context.getString(messages[i]), ErrorHandler.ShowErrorMessage(context, codes[i]));
        }
    }

    /**
     * Puts the input into the field, then checks two things. The validator must return true only
     * when no error is expected. The layout must then show exactly that error text, with 0 meaning
     * valid and no error shown. The input serves as the assertion message.
     */
    private void check(TextInputLayout field, boolean email, String input, int error) {
        field.getEditText().setText(input);
        assertEquals(input, error == 0, email ? AuthFragment.validateEmail(field) : AuthFragment.validatePassword(field));
        assertEquals(input, error == 0 ? null : context.getString(error), field.getError() == null ? null : field.getError().toString());
    }

    @Test
    public void accountFieldChecks() {
        // Material's text field checks for a compatible theme when it is built, hence the wrapper
        // with the app theme; the added edit text gives getEditText() something to return.
        TextInputLayout field = new TextInputLayout(new ContextThemeWrapper(context, R.style.AppTheme));
        field.addView(new TextInputEditText(field.getContext()));
        // A lone space counts as empty, so the required-field error comes before the format check.
        check(field, true, " ", R.string.auth_error_required);
        check(field, true, "user@", R.string.auth_error_email_correct);
        check(field, true, "user@example.com", 0);
        check(field, false, "", R.string.auth_error_required);
        // Five characters fail and six pass, so the minimum password length is six.
        check(field, false, "12345", R.string.auth_error_password_min);
        check(field, false, "123456", 0);
    }

    @Test
    public void exportAndSupportReport() throws Exception {
        RecognitionModel model = new RecognitionModel();
        // The text mixes Cyrillic, XML-special characters and a line break, to exercise encoding,
        // escaping and paragraph splitting at once.
        model.setText("Привет <b> & co\nline 2");
        File txt = new File(context.getFilesDir(), "out.txt");
        File docx = new File(context.getFilesDir(), "out.docx");
        assertTrue(ExportUtil.exportTo(txt, model));
        assertTrue(ExportUtil.exportTo(docx, model));
        // The .txt export is the text byte for byte in UTF-8.
        assertEquals(model.getText(), new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8));
        try (ZipFile zip = new ZipFile(docx)) {
            String xml = new String(zip.getInputStream(zip.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8);
            // In the .docx, each line becomes its own paragraph, with <, > and & escaped and
            // spacing preserved.
            assertTrue(xml, xml.contains("<w:p><w:r><w:t xml:space=\"preserve\">Привет &lt;b&gt; &amp; co</w:t></w:r></w:p>"
                    + "<w:p><w:r><w:t xml:space=\"preserve\">line 2</w:t></w:r></w:p>"));
        }
        // Exporting into a folder that does not exist returns false instead of throwing.
        assertFalse(ExportUtil.exportTo(new File(context.getFilesDir(), "missing/out.txt"), model));

        PrefUtil prefs = new PrefUtil(context);
        prefs.saveString("PREF_USER", "{\"token\":\"secret-token\"}");
        prefs.saveInt("PREF_CHARACTERS_ON_PAGE", 20);
        // The support report lists preferences as key=value but leaves the stored user token out.
        String report = prefs.getForSupport();
        assertTrue(report.contains("PREF_CHARACTERS_ON_PAGE=20"));
        assertFalse(report.contains("secret-token"));
    }
}
