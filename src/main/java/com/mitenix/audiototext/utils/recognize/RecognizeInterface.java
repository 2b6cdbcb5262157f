/*
 * Contract for a recognizer: start a run with parameters and a listener; stop abandons it.
 */
package com.mitenix.audiototext.utils.recognize;

public interface RecognizeInterface {
    void start(RecognizeParams recognizeParams, RecognizeListener recognizeListener);

    void stop();

}
