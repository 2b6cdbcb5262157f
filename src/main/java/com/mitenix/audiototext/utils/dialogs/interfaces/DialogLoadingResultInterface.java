/*
 * Callback contract with a single no-argument cancel method and no result.
 */
package com.mitenix.audiototext.utils.dialogs.interfaces;

public interface DialogLoadingResultInterface {
  void cancel();
}
