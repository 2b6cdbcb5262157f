package com.mitenix.audiototext.ui.auth;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;

public class AuthFragment_ViewBinding implements Unbinder {
  private AuthFragment target;

  public AuthFragment_ViewBinding(AuthFragment target, View source) {
    this.target = target;

    target.imageButtonClose = Utils.findRequiredViewAsType(source, R.id.imageButtonClose, "field 'imageButtonClose'", ImageButton.class);
    target.fragmentChild = Utils.findRequiredViewAsType(source, R.id.fragmentChild, "field 'fragmentChild'", FrameLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageButtonClose = null;
    target.fragmentChild = null;
    target.progressBar = null;
  }
}
