/*
 * Runs a recognition by uploading the audio and its parameters through ServerApi, reporting stage
 * string resources to the listener as it goes. A success response with a good status is passed on
 * as onComplete with no text and the server's recognize_id as the id, while a bad status or a
 * request error becomes onError. In either outcome the local file is deleted when its path
 * contains the app's package name. stop clears activeRecognition and cancels the stored upload
 * request.
 */
package com.mitenix.audiototext.utils.recognize;

import com.android.volley.Request;
import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.AvailableTime;
import com.mitenix.audiototext.utils.errors.RecognizeError;
import com.mitenix.audiototext.utils.requests.HelperRequest;
import com.mitenix.audiototext.utils.server.ServerApi;
import com.mitenix.audiototext.utils.server.ServerResponse;
import com.mitenix.audiototext.utils.supports.Debug;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class GoogleRecognition implements RecognizeInterface {

    /**
     * Cleared by stop; startUploadFile checks it before sending anything.
     */
    private boolean activeRecognition = true;

    private RecognizeParams recognizeParams;
    private RecognizeListener recognizeListener;
    private ServerApi serverApi;
    private Request<?> upload;

    /**
     * Set in start before the upload and passed to uploadFile as its conversion flag.
     */
    private boolean needConvert;

    @Override
    public void start(RecognizeParams recognizeParams, RecognizeListener recognizeListener) {
        this.recognizeParams = recognizeParams;
        this.recognizeListener = recognizeListener;

        serverApi = ServerApi.getInstance(App.getInstance());

        recognizeListener.onNext(R.string.dialog_loading_convert);

        File file = new File(recognizeParams.getAudioFileParams().getFilePath());

        // Encoding code 1 is raw audio in AudioFileParams; any other code, including -1 for an
        // unlisted type, requests conversion.
        needConvert = recognizeParams.getAudioFileParams().getEncoding() != 1;

        startUploadFile(file);

    }
    private void startUploadFile(final File localFile){
        // If stop ran first, no request is made and the listener hears nothing more.
        if(activeRecognition) {
            recognizeListener.onNext(R.string.dialog_loading_upload_audio);
            upload = serverApi.uploadFile(recognizeParams,
                    new ServerResponse() {
                        @Override
                        public void onSuccess(JSONObject jsonObject) {
                            // Reported as 100 on every success response, before the status is
                            // checked.
                            recognizeListener.onProgressUpdate(100);
                            if(HelperRequest.checkStatus(jsonObject)){
                                // optLong yields 0 when recognize_id is absent; the text argument
                                // is null and the score 0 because only a job id is known here.
                                long jobId = jsonObject.optLong("recognize_id");
                                recognizeListener.onComplete(null, jobId, 0);
                            }else{
                                recognizeListener.onError(new RecognizeError(
                                        App.getInstance().getString(R.string.dialog_error_error_json)
                                        ,new JSONException("Dont have normal jobId or fileName")));
                            }
                            // Only files whose path contains the package name are removed; others
                            // are left in place.
                            if(localFile.exists() && localFile.getAbsolutePath().contains("com.mitenix.audiototext")){
                                localFile.delete();
                            }

                            Debug.Log("return jsonObject = " + jsonObject);
                        }

                        @Override
                        public void onError(com.mitenix.audiototext.utils.errors.Error error) {
                            if(localFile.exists() && localFile.getAbsolutePath().contains("com.mitenix.audiototext")){
                                localFile.delete();
                            }
                            recognizeListener.onError(new RecognizeError(error));
                        }
                    }, needConvert, null);
        }
    }
    private void startRecognize(String uri){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uri", uri);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        AvailableTime availableTime = new AvailableTime(App.getInstance());

        if(activeRecognition) {
            availableTime.setAvailableTime(availableTime.getAvailableTime() - recognizeParams.getAudioFileParams().getDuration());
            recognizeListener.onNext(R.string.dialog_loading_wait_result);
        }else{
            serverApi.stopRecognize(uri, new ServerResponse() {
                @Override
                public void onSuccess(JSONObject jsonObject) {

                }

                @Override
                public void onError(com.mitenix.audiototext.utils.errors.Error error) {

                }
            });
        }

    }

    @Override
    public void stop() {
        // Cancels the upload, so the listener gets no further callback. A job the server already
        // started keeps running.
        activeRecognition = false;
        if (upload != null) upload.cancel();
    }
}
