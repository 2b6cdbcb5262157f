/*
 * Callback contract with a single no-argument end method and no result.
 */
package com.mitenix.audiototext.utils.dialogs.interfaces;

public interface GDPRInterface {
  void end();
}
