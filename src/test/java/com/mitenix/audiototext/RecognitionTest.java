/*
 * Runs real recognitions of a generated WAV file against the server and checks the whole path,
 * from the UI to the database. From Home it picks the file and a language, hits the zero-balance
 * error, tops up the balance and starts the recognition. It then follows the stored row from
 * status 2 to status 1 with the transcript. One test checks that a GoogleRecognition that has been
 * stopped reports nothing while a second one completes. Another uploads a job directly and checks
 * that History's pull gesture fetches its result into a waiting row.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.ui.recognize.RecognizeFragment;
import com.mitenix.audiototext.utils.errors.RecognizeError;
import com.mitenix.audiototext.utils.recognize.GoogleRecognition;
import com.mitenix.audiototext.utils.recognize.RecognizeListener;
import com.mitenix.audiototext.utils.recognize.RecognizeParams;
import com.mitenix.audiototext.utils.server.ServerApi;
import com.mitenix.audiototext.utils.server.ServerResponse;

import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/** Recognition of a real WAV file through the stand-in: from Home, and History's refresh. */
public class RecognitionTest extends ServerTest {

    /** 3 s of a 440 Hz tone as a 44.1 kHz mono 16-bit WAV. */
    private File wav() throws Exception {
        // The second argument is the sample rate and the third the sample count: 44100 × 3 =
        // 132300 samples, three seconds.
        return writeWav(new File(context.getFilesDir(), "speech.wav"), 44100, 44100 * 3);
    }

    @Test
    public void recognizesAChosenFileOnceThereIsTime() throws Exception {
        // The returned email is the account whose balance is raised below.
        String email = signIn();
        File wav = wav();
        // Registered under a path in the cache's temp folder, not under the file's own path as in
        // the other tests.
        registerWav(wav, new File(new File(context.getCacheDir(), "temp"), wav.getName()).getPath());
        MainActivity activity = launch(true);
        View home = current(activity).requireView();
        // Visible available time means Home has its balance before any button is pressed.
        waitFor(() -> home.findViewById(R.id.textViewAvailableTime).getVisibility() == View.VISIBLE);

        click(activity, R.id.selectFile);
        // No picker is shown; its result is delivered directly as RESULT_OK with the WAV's file
        // URI.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wav)));
        idle();
        TextInputLayout file = home.findViewById(R.id.layoutSelectFile);
        // Helper text gives the picked file's duration through home_audio_time's three parts.
        assertEquals(text(R.string.home_audio_time, "0", "0", "15"), file.getHelperText().toString());

        AutoCompleteTextView languages = home.findViewById(R.id.dropdownLanguage);
        pick(languages, (String) languages.getAdapter().getItem(0));
        // Maps the shown language name to its code, which the transcript must contain.
        String code = App.getInstance().getSupportedLanguages().getLanguages().get(languages.getText().toString());

        click(activity, R.id.buttonStart);
        // No balance has been set yet, so Start shows the not-enough-time error instead of
        // recognizing.
        assertEquals(View.VISIBLE, home.findViewById(R.id.textViewErrorAvailable).getVisibility());
        server.setBalance(email, 4);
        // Tapping the error opens the Available screen.
        click(activity, R.id.textViewErrorAvailable);
        assertEquals(R.id.nav_available, nav(activity).getCurrentDestination().getId());
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Home's new view asks the server again and shows the new balance.
        TextView time = current(activity).requireView().findViewById(R.id.textViewAvailableTime);
        String balance = text(R.string.available_time_title, text(R.string.home_audio_time, "0", "0", "15"));
        waitFor(() -> time.getVisibility() == View.VISIBLE && time.getText().toString().equals(balance));

        // A one-element array lets the lambda record the status it saw; -1 means Recognize never
        // opened.
        int[] opened = {-1};
        nav(activity).addOnDestinationChangedListener((c, d, args) -> {
            if (d.getId() == R.id.nav_recognize) {
                opened[0] = ((RecognitionModel) args.getParcelable("RecognitionModel")).getStatus();
            }
        });
        click(activity, R.id.buttonStart);
        waitFor(() -> current(activity) instanceof RecognizeFragment);
        // Recognize opens with its row at status 2, before any result exists.
        assertEquals(2, opened[0]);

        AtomicReference<List<RecognitionModel>> rows = observe(App.getInstance().getDatabase().recognitionDao().getAll());
        // The single stored row then reaches status 1 with its result text.
        waitFor(() -> rows.get() != null && rows.get().size() == 1 && rows.get().get(0).getStatus() == 1);
        String result = rows.get().get(0).getText();
        // The transcript names the file, the language code, the duration, the channels, the rate
        // and the file's byte length; the assertion message is the actual text.
        assertTrue(result, result.startsWith("Stand-in transcript of speech.wav: 15 s of " + code
                + " audio, 1 channel(s) at 44100 Hz, " + wav.length() + " bytes"));
        TextView shown = current(activity).requireView().findViewById(R.id.textInputFieldText);
        // The Recognize screen shows the same stored text.
        waitFor(() -> shown.getText().toString().equals(result));
    }

    /** Records what a recognition reports after its start. */
    private static GoogleRecognition recognition(RecognizeParams params, List<String> calls) {
        // Every callback but onNext appends a label, so the list shows just what the listener
        // received; the recognition is returned so that the caller can stop it.
        GoogleRecognition recognition = new GoogleRecognition();
        recognition.start(params, new RecognizeListener() {
            @Override
            public void onNext(int stringId) {
            }

            @Override
            public void onProgressUpdate(int progress) {
                calls.add("progress " + progress);
            }

            @Override
            public void onComplete(String text, long id, float score) {
                calls.add("complete");
            }

            @Override
            public void onError(RecognizeError error) {
                calls.add("error");
            }
        });
        return recognition;
    }

    @Test
    public void aStoppedRecognitionReportsNoMore() throws Exception {
        // A balance of 8 lets the running recognition complete.
        server.setBalance(signIn(), 8);
        File wav = wav();
        registerWav(wav, wav.getPath());
        RecognizeParams params = new RecognizeParams(wav.getPath());
        params.setLanguageCode("en-US");
        List<String> stopped = new ArrayList<>();
        List<String> running = new ArrayList<>();
        // The first recognition is stopped right after it starts; the second runs as a control,
        // and its completion shows that the work was processed.
        recognition(params, stopped).stop();
        recognition(params, running);
        waitFor(() -> running.contains("complete"));
        // The extra 500 ms and idle give any late callback of the stopped one a chance to arrive
        // before its list must be empty.
        Thread.sleep(500);
        idle();
        assertEquals(new ArrayList<>(), stopped);
    }

    /** A pull down the list: the list takes the drag over from the row, then it passes 300 px. */
    static void pull(View list) {
        // All events share the down time t; x stays at 100 and y goes 10, 100, 110, 450, lifting
        // at 450, 440 px in all.
        long t = SystemClock.uptimeMillis();
        int[][] events = {{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 100},
                {MotionEvent.ACTION_MOVE, 110}, {MotionEvent.ACTION_MOVE, 450}, {MotionEvent.ACTION_UP, 450}};
        for (int[] e : events) {
            // The arguments are down time, event time, action, x, y and meta state.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
        }
        idle();
    }

    @Test
    public void historyPullFetchesResultsOfWaitingRows() throws Exception {
        // A balance of 4 for the account, enough for this job.
        server.setBalance(signIn(), 4);
        // A job whose result the server has, finished before the history's last update (as a later
        // recognition's poll moves it on).
        File wav = wav();
        registerWav(wav, wav.getPath());
        RecognizeParams params = new RecognizeParams(wav.getPath());
        params.setLanguageCode("en-US");
        RecognitionModel waiting = new RecognitionModel();
        waiting.setName(wav.getName());
        waiting.setText("waiting");
        // Uploads directly through ServerApi so that a server job exists without a Recognize
        // screen; its recognize_id becomes the row's job id, and an error becomes an
        // AssertionError carrying its text.
        ServerApi.getInstance(context).uploadFile(params, new ServerResponse() {
            @Override
            public void onSuccess(JSONObject response) {
                waiting.setIdServerJob(response.optLong("recognize_id"));
            }

            @Override
            public void onError(com.mitenix.audiototext.utils.errors.Error error) {
                throw new AssertionError(error.getErrorText());
            }
        }, false, null);
        // The row is inserted only once it carries a job id.
        waitFor(() -> waiting.getIdServerJob() > 0);
        App.getInstance().getSettingsUtil().saveLastHistoryUpdateTime(System.currentTimeMillis());

        MainActivity activity = launch(true);
        drawer(activity, R.id.nav_history);
        View screen = current(activity).requireView();
        // The empty list shows that there is no row before the insert.
        waitFor(() -> screen.findViewById(R.id.textViewEmpty).getVisibility() == View.VISIBLE);
        // Its row, left waiting, as the Recognize screen stores it.
        App.getInstance().getDatabase().recognitionDao().insert(waiting).subscribeOn(Schedulers.io()).subscribe();
        RecyclerView list = screen.findViewById(R.id.recyclerViewHistory);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("waiting", ((TextView) list.getChildAt(0).findViewById(R.id.textViewText)).getText().toString());

        // The pull refreshes History, which fetches the results of waiting rows.
        pull(list);
        AtomicReference<List<RecognitionModel>> rows = observe(App.getInstance().getDatabase().recognitionDao().getAll());
        // The only row goes to status 1 with the text the server holds for the job.
        waitFor(() -> rows.get() != null && rows.get().get(0).getStatus() == 1);
        String result = rows.get().get(0).getText();
        // en-US comes from the params set on the upload.
        assertTrue(result, result.startsWith("Stand-in transcript of speech.wav: 15 s of en-US audio"));
        // The list row updates to the fetched text.
        waitFor(() -> ((TextView) list.getChildAt(0).findViewById(R.id.textViewText)).getText().toString().equals(result));
    }
}
