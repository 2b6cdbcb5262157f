package com.mitenix.audiototext.ui.start_window;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;

public class StartPrivacyPolicyFragment_ViewBinding implements Unbinder {
  private StartPrivacyPolicyFragment target;

  public StartPrivacyPolicyFragment_ViewBinding(StartPrivacyPolicyFragment target, View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    StartPrivacyPolicyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
