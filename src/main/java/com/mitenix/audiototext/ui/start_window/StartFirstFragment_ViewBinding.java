/*
 * Binds StartFirstFragment's single price text field from the layout and clears it on unbind(),
 * which can run only once.
 */
package com.mitenix.audiototext.ui.start_window;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;

public class StartFirstFragment_ViewBinding implements Unbinder {
  private StartFirstFragment target;

  public StartFirstFragment_ViewBinding(StartFirstFragment target, View source) {
    this.target = target;

    // The field name and the resource id differ here, so a rename of either must keep this
    // mapping.
    target.textViewPrice = Utils.findRequiredViewAsType(source, R.id.textViewThdird, "field 'textViewPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    StartFirstFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewPrice = null;
  }
}
