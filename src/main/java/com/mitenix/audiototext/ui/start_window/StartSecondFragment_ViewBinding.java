/*
 * Binds StartSecondFragment's two linear layouts by resource id and nulls them in unbind(), which
 * throws if called a second time.
 */
package com.mitenix.audiototext.ui.start_window;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;

public class StartSecondFragment_ViewBinding implements Unbinder {
  private StartSecondFragment target;

  public StartSecondFragment_ViewBinding(StartSecondFragment target, View source) {
    this.target = target;

    // The field names differ from the layout ids layoutGood and layoutBad, so a rename on either
    // side must keep this mapping.
    target.linearLayoutGood = Utils.findRequiredViewAsType(source, R.id.layoutGood, "field 'linearLayoutGood'", LinearLayout.class);
    target.linearLayoutBad = Utils.findRequiredViewAsType(source, R.id.layoutBad, "field 'linearLayoutBad'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StartSecondFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearLayoutGood = null;
    target.linearLayoutBad = null;
  }
}
