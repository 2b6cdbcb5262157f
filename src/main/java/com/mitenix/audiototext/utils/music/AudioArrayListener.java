/*
 * Callback with one stopPlay method, which Audio calls before each new playback.
 */
package com.mitenix.audiototext.utils.music;

public interface AudioArrayListener {
  public void stopPlay();
}
