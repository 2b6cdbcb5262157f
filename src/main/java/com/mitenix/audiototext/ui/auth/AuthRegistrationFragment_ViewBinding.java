/*
 * Wires the registration screen's views into an AuthRegistrationFragment and later clears them
 * again. The constructor looks up each view by id inside the given root and stores it in the
 * matching fragment field, so the fragment must not read those fields before the binding is built.
 * unbind nulls the same fields and drops the target, so each binding can be unbound only once.
 */
package com.mitenix.audiototext.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;
import com.google.android.material.textfield.TextInputLayout;

public class AuthRegistrationFragment_ViewBinding implements Unbinder {
  private AuthRegistrationFragment target;

  /**
   * source is the root view that is searched; all ten fields are assigned here in one pass.
   */
  public AuthRegistrationFragment_ViewBinding(AuthRegistrationFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view there is not of the given
    // class, and the quoted field name appears in that error.
    target.textViewRegistrationHeader = Utils.findRequiredViewAsType(source, R.id.textViewRegistrationHeader, "field 'textViewRegistrationHeader'", TextView.class);
    target.buttonRegistrationOk = Utils.findRequiredViewAsType(source, R.id.buttonRegistrationOk, "field 'buttonRegistrationOk'", Button.class);
    target.buttonRegistrationLogin = Utils.findRequiredViewAsType(source, R.id.buttonRegistrationLogin, "field 'buttonRegistrationLogin'", Button.class);
    target.buttonRegistrationVerifyOk = Utils.findRequiredViewAsType(source, R.id.buttonRegistrationVerifyOk, "field 'buttonRegistrationVerifyOk'", Button.class);
    target.buttonRegistrationCheckVerify = Utils.findRequiredViewAsType(source, R.id.buttonRegistrationCheckVerify, "field 'buttonRegistrationCheckVerify'", Button.class);
    target.textFieldRegistrationEmail = Utils.findRequiredViewAsType(source, R.id.textFieldRegistrationEmail, "field 'textFieldRegistrationEmail'", TextInputLayout.class);
    target.textFieldRegistrationPassword = Utils.findRequiredViewAsType(source, R.id.textFieldRegistrationPassword, "field 'textFieldRegistrationPassword'", TextInputLayout.class);
    target.textFieldRegistrationPasswordConfirm = Utils.findRequiredViewAsType(source, R.id.textFieldRegistrationPasswordConfirm, "field 'textFieldRegistrationPasswordConfirm'", TextInputLayout.class);
    target.registrationVerify = Utils.findRequiredViewAsType(source, R.id.registrationVerify, "field 'registrationVerify'", RelativeLayout.class);
    target.registration = Utils.findRequiredViewAsType(source, R.id.registration, "field 'registration'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AuthRegistrationFragment target = this.target;
    // A second unbind call ends here, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference to the fragment first; the field clearing below then leaves
    // the fragment holding none of these views.
    this.target = null;

    target.textViewRegistrationHeader = null;
    target.buttonRegistrationOk = null;
    target.buttonRegistrationLogin = null;
    target.buttonRegistrationVerifyOk = null;
    target.buttonRegistrationCheckVerify = null;
    target.textFieldRegistrationEmail = null;
    target.textFieldRegistrationPassword = null;
    target.textFieldRegistrationPasswordConfirm = null;
    target.registrationVerify = null;
    target.registration = null;
  }
}
