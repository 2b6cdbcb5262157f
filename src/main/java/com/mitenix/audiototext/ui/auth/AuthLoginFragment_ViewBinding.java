/*
 * Connects AuthLoginFragment to its layout. ButterKnife.bind(this, view) in the fragment's
 * onCreateView locates this class by name and runs the constructor, which finds each view by id in
 * the inflated layout and stores it in the fragment's package-visible fields. unbind releases the
 * fragment and sets those fields back to null. It can be called only once per instance.
 */
package com.mitenix.audiototext.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;
import com.google.android.material.textfield.TextInputLayout;

public class AuthLoginFragment_ViewBinding implements Unbinder {
  private AuthLoginFragment target;

  /**
   * findRequiredViewAsType throws if an id is missing from the layout or the view has a different
   * type. The quoted field name is used in that exception's message.
   */
  public AuthLoginFragment_ViewBinding(AuthLoginFragment target, View source) {
    this.target = target;

    target.textViewLoginHeader = Utils.findRequiredViewAsType(source, R.id.textViewLoginHeader, "field 'textViewLoginHeader'", TextView.class);
    target.buttonLoginOk = Utils.findRequiredViewAsType(source, R.id.buttonLoginOk, "field 'buttonLoginOk'", Button.class);
    target.buttonLoginRegistration = Utils.findRequiredViewAsType(source, R.id.buttonLoginRegistration, "field 'buttonLoginRegistration'", Button.class);
    target.buttonGoogleSignIn = Utils.findRequiredViewAsType(source, R.id.buttonGoogleSignIn, "field 'buttonGoogleSignIn'", Button.class);
    target.textOr = Utils.findRequiredViewAsType(source, R.id.textOr, "field 'textOr'", TextView.class);
    target.buttonLoginForgottenPassword = Utils.findRequiredViewAsType(source, R.id.buttonLoginForgottenPassword, "field 'buttonLoginForgottenPassword'", Button.class);
    target.textFieldLoginEmail = Utils.findRequiredViewAsType(source, R.id.textFieldLoginEmail, "field 'textFieldLoginEmail'", TextInputLayout.class);
    target.textFieldLoginPassword = Utils.findRequiredViewAsType(source, R.id.textFieldLoginPassword, "field 'textFieldLoginPassword'", TextInputLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthLoginFragment target = this.target;
    // A second call to unbind finds target already null and fails instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewLoginHeader = null;
    target.buttonLoginOk = null;
    target.buttonLoginRegistration = null;
    target.buttonGoogleSignIn = null;
    target.textOr = null;
    target.buttonLoginForgottenPassword = null;
    target.textFieldLoginEmail = null;
    target.textFieldLoginPassword = null;
  }
}
