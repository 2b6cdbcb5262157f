/*
 * Abstract form of RecognizeListenerInterface adding no members; recognizers take this type as
 * their listener.
 */
package com.mitenix.audiototext.utils.recognize;

public abstract class RecognizeListener implements RecognizeListenerInterface {
}
