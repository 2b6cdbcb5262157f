/*
 * Calls two helpers the app exposes publicly and checks their effects. TestFillingDB's Russian
 * fill is run on an IO thread and the resulting rows are read back. TestRecognize is started on a
 * generated one-second WAV, and every listener callback is recorded in order, so the sequence of
 * steps can be compared as one list.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;

import com.mitenix.audiototext.database.TestFillingDB;
import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.utils.AvailableTime;
import com.mitenix.audiototext.utils.errors.RecognizeError;
import com.mitenix.audiototext.utils.recognize.RecognizeListener;
import com.mitenix.audiototext.utils.recognize.RecognizeParams;
import com.mitenix.audiototext.utils.recognize.TestRecognize;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class PublicCallsTest extends HostTest {

    @Test
    public void testFillingDbFillsFiveRecords() {
        // A row stored beforehand means a count of five proves that the old row was removed before
        // the fill.
        store("Old", "cleared first", 1, 9);
        // Its database calls are synchronous, so it is called off the main thread, as Room requires.
        Completable.fromAction(() -> new TestFillingDB(context).testFillingRu()).subscribeOn(Schedulers.io()).blockingAwait();
        waitFor(() -> rows().size() == 5);
        List<RecognitionModel> rows = rows();
        // The status-1 rows' names must form exactly these four, and the first status-2 row must
        // hold the in-progress string as its text.
        assertEquals(new HashSet<>(Arrays.asList("Аудиокнига “Атлант расправил плечи”", "Голосовое сообщение от мамы", "Лекция по философии", "Идеи для нового проекта")),
                rows.stream().filter(row -> row.getStatus() == 1).map(RecognitionModel::getName).collect(Collectors.toSet()));
        assertEquals(context.getString(R.string.recognize_in_progress), rows.stream().filter(row -> row.getStatus() == 2).findFirst().get().getText());
    }

    @Test
    public void testRecognizeAnswersAfterTwoSteps() throws Exception {
        // Sample rate 16000 and 16000 samples: one second of audio.
        File wav = writeWav(new File(context.getFilesDir(), "sample.wav"), 16000, 16000);
        registerWav(wav, wav.getPath());
        List<Object> steps = new ArrayList<>();
        new TestRecognize(new AvailableTime(context)).start(new RecognizeParams(wav.getPath()), new RecognizeListener() {
            @Override
            public void onNext(int stringId) {
                steps.add(stringId);
            }

            @Override
            public void onProgressUpdate(int progress) {
            }

            @Override
            public void onComplete(String text, long id, float score) {
                // Only the first 11 characters of the text are kept, with the id and score; a text
                // shorter than 11 characters would throw here.
                steps.add(text.substring(0, 11) + " " + id + " " + score);
            }

            @Override
            public void onError(RecognizeError error) {
                steps.add(error);
            }
        });
        // Three entries: two onNext message ids, then the completion; an error would be recorded
        // instead and fail the comparison.
        waitFor(() -> steps.size() == 3);
        // The completion entry reads as the first 11 characters "Lorem ipsum", id 0 and score 1.0.
        assertEquals(Arrays.asList(R.string.dialog_loading_upload_audio, R.string.dialog_loading_wait_result, "Lorem ipsum 0 1.0"), steps);
    }
}
