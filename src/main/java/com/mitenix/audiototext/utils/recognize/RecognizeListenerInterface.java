/*
 * Callbacks from a recognizer: a stage string resource id, progress, a finished result with text,
 * id and score, or an error.
 */
package com.mitenix.audiototext.utils.recognize;

import com.mitenix.audiototext.utils.errors.RecognizeError;

public interface RecognizeListenerInterface {

    void onNext(int stringId);

    void onProgressUpdate(int progress);

    void onComplete(String text, long id, float score);

    void onError(RecognizeError error);

}
