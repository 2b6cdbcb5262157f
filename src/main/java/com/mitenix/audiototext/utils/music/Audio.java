/*
 * Builds a play/pause button and a horizontal progress bar inside a given parent layout, then
 * plays one audio resource and moves the bar forward once per second. Create must run before any
 * playback, because Play and Stop use the button and bar it makes. Each Play first calls the
 * shared listener so other playback can stop, then makes a new MediaPlayer. Stop releases the
 * player, cancels the timer, and resets the icon and bar. Stop also runs when playback completes.
 */
package com.mitenix.audiototext.utils.music;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.supports.Debug;

public class Audio {
  /**
   * Resource id passed to MediaPlayer.create on every Play.
   */
  int idMusic;
  /**
   * Selects white or black icons and the progress bar tint.
   */
  boolean isWhite;
  ImageButton buttonPlay;
  ProgressBar progressBar;
  LinearLayout linearLayoutParent;
  Context context;
  MediaPlayer mPlayer;

  AudioArrayListener audioArrayListener;

  private CountDownTimer countDownTimer;

  public Audio(Context context, LinearLayout linearLayoutParent, int idMusic, boolean isWhite){
    this.context = context;
    this.linearLayoutParent = linearLayoutParent;
    this.idMusic = idMusic;
    this.isWhite = isWhite;
  }

  public void Create(){
    LinearLayout linearLayout = new LinearLayout(context);
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    LinearLayout.LayoutParams layoutParamsButton = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    buttonPlay = new ImageButton(context, null, 0, android.R.style.Widget_Holo_Button_Borderless);
    buttonPlay.setImageResource(isWhite ? R.drawable.ic_play_white : R.drawable.ic_play_black);
    buttonPlay.setLayoutParams(layoutParamsButton);

    progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
    LinearLayout.LayoutParams layoutParamsBar = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    progressBar.setLayoutParams(layoutParamsBar);

    // SRC_IN recolours the bar's drawable to black or white so it matches the chosen icon set.
    progressBar.getProgressDrawable().setColorFilter(
            !isWhite ? Color.BLACK: Color.WHITE , PorterDuff.Mode.SRC_IN);

    linearLayout.addView(buttonPlay);
    linearLayout.addView(progressBar);

    linearLayoutParent.addView(linearLayout);

    // Toggles on click: a playing player is stopped and released; otherwise a fresh player starts
    // from the beginning.
    buttonPlay.setOnClickListener(v -> {
      if (mPlayer != null && mPlayer.isPlaying()){
        Stop();
      } else {
        Play();
      }
    });
  }

  private void Play(){
    // Called before the new player exists, so a shared listener can stop other playback first.
    if (audioArrayListener != null){
      audioArrayListener.stopPlay();
    }
    mPlayer = MediaPlayer.create(context, idMusic);
    mPlayer.setOnCompletionListener(mediaPlayer -> Stop());

    mPlayer.setOnSeekCompleteListener(mediaPlayer -> {
      Debug.Log("mp.getCurrentPosition() - " + mediaPlayer.getCurrentPosition());
    });

    // The max is in whole seconds, truncated: a 4500 ms clip gives max 4, and each counted tick
    // adds 1.
    int duration = mPlayer.getDuration()/ 1000;
    progressBar.setMax(duration);

    Debug.Log("mPlayer.getDuration() - " + duration);

    mPlayer.start();


    // Counts down the whole duration in 1000 ms steps. onFinish does nothing, because the
    // completion listener already calls Stop.
    countDownTimer = new CountDownTimer(mPlayer.getDuration(), 1000) {

      // the first tick fires immediately, so it is skipped
      boolean start = false;

      public void onTick(long millisUntilFinished) {

        if (start){
          progressBar.incrementProgressBy(1);
        } else {
          start = true;
        }

      }

      public void onFinish() {
      }
    }.start();

    buttonPlay.setImageResource(isWhite ? R.drawable.ic_pause_white : R.drawable.ic_pause_black);
  }

  /**
   * Also works when idle: the null checks skip release and cancel while the icon and bar still
   * reset. Nulling mPlayer makes the next click start playback again.
   */
  public void Stop(){
    if (mPlayer != null){
      mPlayer.stop();
      mPlayer.release();
    }
    if (countDownTimer != null)
      countDownTimer.cancel();
    mPlayer = null;
    buttonPlay.setImageResource(isWhite ? R.drawable.ic_play_white : R.drawable.ic_play_black);
    progressBar.setProgress(0);
  }


  /**
   * Only one listener is kept, and Play calls it before every start.
   */
  public void setAudioArrayListener(AudioArrayListener audioArrayListener){
    this.audioArrayListener = audioArrayListener;
  }

}
