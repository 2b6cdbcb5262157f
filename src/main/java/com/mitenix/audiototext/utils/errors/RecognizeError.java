/*
 * A recognition failure built from text and exception, or copied from another error's text,
 * exception and additional info.
 */
package com.mitenix.audiototext.utils.errors;

public class RecognizeError extends Error{

  public RecognizeError(String error_text, Exception e){
    super(error_text, e);
  }

  public RecognizeError(Error e){
    super(e.getErrorText(), e.getException(), e.getAdditionalInfo());
  }
}
