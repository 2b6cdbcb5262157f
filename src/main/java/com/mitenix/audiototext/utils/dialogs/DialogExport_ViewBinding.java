/*
 * Connects DialogExport's six view fields to the views in its inflated layout. The constructor
 * looks up each view by id and expected type and writes it into the target's fields, and unbind
 * clears them. The fields are written from this class, so they cannot be private in DialogExport.
 */
package com.mitenix.audiototext.utils.dialogs;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class DialogExport_ViewBinding implements Unbinder {
  private DialogExport target;

  @UiThread
  public DialogExport_ViewBinding(DialogExport target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type makes the constructor fail,
    // and the quoted field name appears in the message.
    target.buttonCancel = Utils.findRequiredViewAsType(source, R.id.buttonCancel, "field 'buttonCancel'", Button.class);
    target.buttonStart = Utils.findRequiredViewAsType(source, R.id.buttonStart, "field 'buttonStart'", Button.class);
    target.selectFolder = Utils.findRequiredViewAsType(source, R.id.selectFolder, "field 'selectFolder'", TextInputEditText.class);
    target.layoutSelectFolder = Utils.findRequiredViewAsType(source, R.id.layoutSelectFolder, "field 'layoutSelectFolder'", TextInputLayout.class);
    target.dropdownType = Utils.findRequiredViewAsType(source, R.id.dropdownType, "field 'dropdownType'", AutoCompleteTextView.class);
    target.layoutDropdownType = Utils.findRequiredViewAsType(source, R.id.layoutDropdownType, "field 'layoutDropdownType'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogExport target = this.target;
    // unbind works once; a second call throws because the target reference was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonCancel = null;
    target.buttonStart = null;
    target.selectFolder = null;
    target.layoutSelectFolder = null;
    target.dropdownType = null;
    target.layoutDropdownType = null;
  }
}
