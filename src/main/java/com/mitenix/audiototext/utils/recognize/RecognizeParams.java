/*
 * Bundles the audio file's parameters, read at construction from a local path, with language,
 * punctuation and diarization settings. getJSON sends only the audio fields, language code and
 * punctuation, plus a fixed maxAlternatives of 1; the diarization settings are kept but not put in
 * the JSON.
 */
package com.mitenix.audiototext.utils.recognize;

import org.json.JSONException;
import org.json.JSONObject;

public class RecognizeParams {

    /**
     * setDiarizationType stores any int, not only these four.
     */
    public static final int DIARIZATION_TYPE_OFF = 0;
    public static final int DIARIZATION_TYPE_DOWNMIX = 1;
    public static final int DIARIZATION_TYPE_NO_DOWNMIX = 2;
    public static final int DIARIZATION_TYPE_ONE_SPEAKER = 3;

    private AudioFileParams audioFileParams;
    private String languageCode;
    private boolean punctuation;
    private int diarizationType;
    private int diarizationSpeakers;

    /**
     * Reads the file's format at once; exceptions from AudioFileParams propagate.
     */
    public RecognizeParams(String localPath) throws Exception {
        audioFileParams = new AudioFileParams(localPath);
    }

    public JSONObject getJSON(){
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException here is printed and the object returned as filled so far; a null
            // languageCode removes that key rather than storing null.
            jsonObject.put("encoding", audioFileParams.getEncoding());
            jsonObject.put("sampleRateHertz", audioFileParams.getSampleRate());
            jsonObject.put("audioChannelCount", audioFileParams.getChannelCount());
            jsonObject.put("languageCode", languageCode);
            jsonObject.put("maxAlternatives", 1);
            jsonObject.put("duration", audioFileParams.getDuration());
            jsonObject.put("punctuation", punctuation);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        return "RecognizeParams{" +
                "audioFileParams=" + audioFileParams +
                ", languageCode='" + languageCode + '\'' +
                ", punctuation=" + punctuation +
                ", diarizationType=" + diarizationType +
                ", diarizationSpeakers=" + diarizationSpeakers +
                '}';
    }

    public AudioFileParams getAudioFileParams() {
        return audioFileParams;
    }

    public int getDiarizationSpeakers() {
        return diarizationSpeakers;
    }

    public int getDiarizationType() {
        return diarizationType;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public boolean isPunctuation() {
        return punctuation;
    }


    public void setAudioFileParams(AudioFileParams audioFileParams) {
        this.audioFileParams = audioFileParams;
    }

    public void setDiarizationSpeakers(int diarizationSpeakers) {
        // Call setDiarizationType first, since this reads the current type: type 3 forces 1
        // speaker whatever is passed, so 4 becomes 1; -1 becomes 1 unless the type is -1, in which
        // case -1 is kept.
        if(diarizationSpeakers == -1 && diarizationType != -1 || diarizationType == DIARIZATION_TYPE_ONE_SPEAKER) {
            diarizationSpeakers = 1;
        }
        this.diarizationSpeakers = diarizationSpeakers;
    }

    public void setDiarizationType(int diarizationType) {
        this.diarizationType = diarizationType;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public void setPunctuation(boolean punctuation) {
        this.punctuation = punctuation;
    }


}
