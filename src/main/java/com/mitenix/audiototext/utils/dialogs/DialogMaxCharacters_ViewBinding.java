/*
 * Binds DialogMaxCharacters' three view fields to views found by id in the given layout, and
 * unbind sets them back to null. Each lookup fails if the id is absent or the view has another
 * type.
 */
package com.mitenix.audiototext.utils.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;
import com.google.android.material.textfield.TextInputEditText;

public class DialogMaxCharacters_ViewBinding implements Unbinder {
  private DialogMaxCharacters target;

  @UiThread
  public DialogMaxCharacters_ViewBinding(DialogMaxCharacters target, View source) {
    // The target is kept so that unbind can clear the same fields later.
    this.target = target;

    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonSave = Utils.findRequiredViewAsType(source, R.id.buttonSave, "field 'buttonSave'", Button.class);
    target.textInputFieldMaxCharacters = Utils.findRequiredViewAsType(source, R.id.textInputFieldMaxCharacters, "field 'textInputFieldMaxCharacters'", TextInputEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogMaxCharacters target = this.target;
    // A second unbind throws, since the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCancel = null;
    target.buttonSave = null;
    target.textInputFieldMaxCharacters = null;
  }
}
