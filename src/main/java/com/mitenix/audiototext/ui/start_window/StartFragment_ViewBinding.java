package com.mitenix.audiototext.ui.start_window;

import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentContainerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;

public class StartFragment_ViewBinding implements Unbinder {
  private StartFragment target;

  public StartFragment_ViewBinding(StartFragment target, View source) {
    this.target = target;

    target.fragmentContainerView = Utils.findRequiredViewAsType(source, R.id.content, "field 'fragmentContainerView'", FragmentContainerView.class);
    target.buttonPrev = Utils.findRequiredViewAsType(source, R.id.buttonPrev, "field 'buttonPrev'", Button.class);
    target.buttonNext = Utils.findRequiredViewAsType(source, R.id.buttonNext, "field 'buttonNext'", Button.class);
  }

  @Override
  public void unbind() {
    StartFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fragmentContainerView = null;
    target.buttonPrev = null;
    target.buttonNext = null;
  }
}
