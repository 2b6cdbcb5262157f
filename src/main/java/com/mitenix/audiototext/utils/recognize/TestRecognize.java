/*
 * Implements the recognizer without any network traffic: start runs an AsyncTask that waits three
 * seconds, reports the wait-result stage, waits three more and then completes with a fixed
 * multi-paragraph text, id 0 and score 1.0. The listener thus gets the upload stage from start,
 * then the wait stage from onProgressUpdate, then onComplete from onPostExecute, the last two on
 * the main thread. stop cancels the task without interrupting it.
 */
package com.mitenix.audiototext.utils.recognize;

import android.os.AsyncTask;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.AvailableTime;
import com.mitenix.audiototext.utils.server.ServerResponse;

import java.util.concurrent.TimeUnit;

public class TestRecognize implements RecognizeInterface {

    private RecognizeParams recognizeParams;
    private RecognizeListener recognizeListener;
    private ServerResponse serverResponse;
    private AvailableTime availableTime;

    private RecognizeTask recognizeTask;

    public TestRecognize(AvailableTime availableTime) {
        this.availableTime = availableTime;
    }

    @Override
    public void start(RecognizeParams recognizeParams, RecognizeListener recognizeListener) {
        this.recognizeListener = recognizeListener;
        this.recognizeParams = recognizeParams;

        // A new task per start is required because an AsyncTask instance can be executed only
        // once; a second execute on it throws.
        recognizeTask = new RecognizeTask();
        recognizeListener.onNext(R.string.dialog_loading_upload_audio);
        recognizeTask.execute();

    }

    @Override
    public void stop() {
        // cancel(false) does not interrupt the sleeps, so a cancelled task still waits; once
        // cancelled, AsyncTask calls onCancelled instead of onPostExecute, so onComplete is never
        // sent.
        recognizeTask.cancel(false);
    }

    class RecognizeTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                TimeUnit.SECONDS.sleep(3);
                // Cancellation during the first wait is only noticed here, which skips the
                // progress report.
                if(isCancelled()){
                    return null;
                }

                // Delivered to onProgressUpdate on the main thread; the value itself is not read
                // there.
                publishProgress(0);
                TimeUnit.SECONDS.sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            recognizeListener.onNext(R.string.dialog_loading_wait_result);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Passes the fixed text with id 0 and full score 1.0.
            recognizeListener.onComplete(text, 0, 1.0f);

        }
    }

    /**
     * Fixed text returned as every result, independent of the audio given to start.
     */
    private static final String text = "Lorem ipsum dolor sit amet, consectetur adipiscing elit. Etiam quam nisi, pellentesque ac eleifend in, fringilla vel justo. Vestibulum ullamcorper ipsum laoreet, aliquet mi in, viverra ligula. Aliquam dolor leo, cursus eget auctor nec, vehicula sit amet velit. Pellentesque et leo mollis, commodo dolor vitae, malesuada enim. Nam quam nisl, interdum eu interdum non, rhoncus vel ipsum. Phasellus aliquam nec nunc eget semper. Aenean vitae augue fermentum, posuere lorem sed, condimentum purus.\n" +
            "\n" +
            "Nam id imperdiet tortor. Nam non sagittis elit. Vivamus urna eros, tempus sodales metus ut, consequat pellentesque tellus. Nulla varius auctor velit, luctus commodo dui. Nam ex sem, vehicula nec convallis at, laoreet vel tortor. Aenean rhoncus malesuada urna, a mattis diam ultricies vel. Quisque suscipit dignissim nibh, et facilisis nunc rutrum nec. Donec feugiat diam vel rutrum congue. Sed vestibulum consequat pulvinar. Donec pulvinar lectus in commodo accumsan. Ut malesuada, dolor sit amet dignissim elementum, ligula tellus lacinia mauris, quis pharetra ex metus vel nibh.\n" +
            "\n" +
            "Aliquam nec semper quam. Vestibulum at pellentesque tortor. Nam in viverra sapien. Cras ultrices turpis eget diam vulputate aliquam. Aliquam rutrum pellentesque lacus in laoreet. In hac habitasse platea dictumst. Quisque nec neque dapibus, feugiat diam sed, posuere massa.\n" +
            "\n" +
            "Nam at pellentesque nibh, nec pharetra tortor. Nam ac sapien auctor, aliquet ipsum maximus, tristique purus. Sed a augue viverra, gravida turpis sed, semper tortor. Sed vulputate dui dolor, eget pharetra risus ullamcorper eu. Etiam bibendum gravida neque eu aliquam. Praesent neque sapien, egestas eu semper id, egestas eget mi. Mauris accumsan, quam sit amet ornare euismod, mi ipsum venenatis massa, ac tempor turpis mi nec nunc. Pellentesque eu egestas nisl. Vestibulum a laoreet justo, at sodales mauris. Maecenas sagittis placerat magna vitae viverra.\n" +
            "\n" +
            "Morbi nec ultrices urna. Sed quis nisi sagittis nibh fringilla vehicula. Donec consequat iaculis felis, eget sodales lacus viverra non. Etiam ipsum augue, aliquet ultricies mollis id, egestas placerat est. Sed et tellus viverra, tincidunt mi vel, convallis nisl. Donec pretium, ipsum in tristique rutrum, odio justo mollis est, non volutpat urna sem id velit. Donec condimentum felis eget lorem pharetra, id gravida enim malesuada. Nam bibendum est sapien, at ultricies libero mollis a.";

}
