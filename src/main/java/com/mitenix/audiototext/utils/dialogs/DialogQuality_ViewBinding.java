/*
 * Binds DialogQuality's four view fields, the close button, the info text and the good and bad
 * sample layouts, by id and expected type; unbind resets them to null. The layout ids layoutGood
 * and layoutBad map to fields with different names, linearLayoutGood and linearLayoutBad.
 */
package com.mitenix.audiototext.utils.dialogs;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;

public class DialogQuality_ViewBinding implements Unbinder {
  private DialogQuality target;

  @UiThread
  public DialogQuality_ViewBinding(DialogQuality target, View source) {
    this.target = target;

    target.buttonClose = Utils.findRequiredViewAsType(source, R.id.buttonClose, "field 'buttonClose'", Button.class);
    target.textViewInfo = Utils.findRequiredViewAsType(source, R.id.textViewInfo, "field 'textViewInfo'", TextView.class);
    target.linearLayoutGood = Utils.findRequiredViewAsType(source, R.id.layoutGood, "field 'linearLayoutGood'", LinearLayout.class);
    target.linearLayoutBad = Utils.findRequiredViewAsType(source, R.id.layoutBad, "field 'linearLayoutBad'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogQuality target = this.target;
    // unbind may run only once; because the target is cleared, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonClose = null;
    target.textViewInfo = null;
    target.linearLayoutGood = null;
    target.linearLayoutBad = null;
  }
}
