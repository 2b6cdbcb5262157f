/*
 * Binds the Button with id buttonCancel into DialogPriceInfo's mButtonCancel field and fails if
 * that id is missing or is not a Button; unbind clears the field.
 */
package com.mitenix.audiototext.utils.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;

public class DialogPriceInfo_ViewBinding implements Unbinder {
  private DialogPriceInfo target;

  @UiThread
  public DialogPriceInfo_ViewBinding(DialogPriceInfo target, View source) {
    this.target = target;

    target.mButtonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'mButtonCancel'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogPriceInfo target = this.target;
    // Only one unbind is allowed; the target is dropped on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mButtonCancel = null;
  }
}
