/*
 * Polls the server every 10 seconds for the results of jobs whose models have status 2, through a
 * Handler on the thread that created the object. updateNeededResultArray chooses the jobs,
 * startGetResult begins or refuses polling with a given callback, and stop ends it;
 * updateAndGetList turns a returned JSON array into models.
 */
package com.mitenix.audiototext.utils.recognize;

import android.os.Handler;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.utils.server.ServerApi;
import com.mitenix.audiototext.utils.server.ServerResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class LongAudioResult {

    private Handler mHandler = new Handler();

    private ArrayList<RecognitionModel> recognitionModelsNeededInResult = new ArrayList<>();

    private ServerResponse serverResponse;
    private boolean isNeedUpdate = false;

    /**
     * Builds the id array from the current list on each run, so list changes take effect on the
     * next poll, then reposts itself; it keeps running until removeCallbacks cancels it.
     */
    private Runnable timeUpdaterRunnable = new Runnable() {
        @Override
        public void run() {
            JSONArray jobIds = new JSONArray();
            for (RecognitionModel recognitionModel : recognitionModelsNeededInResult) {
                jobIds.put(recognitionModel.getIdServerJob());
            }

            ServerApi.getInstance(App.getInstance()).getLongRecognizeResult(jobIds, serverResponse);

            mHandler.postDelayed(this, 10000);
        }
    };

    public void updateNeededResultArray(List<RecognitionModel> recognitionModels) {
        // A null list keeps the previous selection but sets isNeedUpdate so polling still starts;
        // a non-null list replaces the selection and clears the flag.
        isNeedUpdate = recognitionModels == null;
        if (!isNeedUpdate) {
            recognitionModelsNeededInResult = new ArrayList<>();
            for (RecognitionModel recognitionModel : recognitionModels) {
                if (recognitionModel.getStatus() == 2) {
                    recognitionModelsNeededInResult.add(recognitionModel);
                }
            }
        }
    }
    /**
     * Returns null for null input; entries that fail to parse are skipped, so the list may be
     * shorter than the array.
     */
    public ArrayList<RecognitionModel> updateAndGetList(JSONArray jsonArray){
        if(jsonArray == null){
            return null;
        }
        ArrayList<RecognitionModel> recognitionModels = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                RecognitionModel recognitionModel = new RecognitionModel();
                recognitionModel.fromJSON(jsonArray.getJSONObject(i));
                recognitionModels.add(recognitionModel);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return recognitionModels;
    }
    private boolean isNeededCheckResult() {
        return recognitionModelsNeededInResult.size() > 0;
    }

    public boolean startGetResult(ServerResponse serverResponse) {
        // Removing any queued run first means a repeat call restarts polling rather than adding a
        // second loop; post makes the first poll happen at once instead of after 10 seconds.
        mHandler.removeCallbacks(timeUpdaterRunnable);
        if (isNeededCheckResult() || isNeedUpdate) {
            this.serverResponse = serverResponse;
            mHandler.post(timeUpdaterRunnable);
            return true;
        } else {
            mHandler.removeCallbacks(timeUpdaterRunnable);
            return false;
        }
    }
    public void stop() {
        mHandler.removeCallbacks(timeUpdaterRunnable);
    }
}
