/*
 * ButterKnife binder that fills the fragment's view fields from an inflated layout and later
 * clears them. The constructor looks up each view by id and casts it, and throws if a required
 * view is missing. unbind nulls the fields so the fragment no longer holds the views.
 */
package com.mitenix.audiototext.ui.auth;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;
import com.google.android.material.textfield.TextInputLayout;

public class AuthForgottenPasswordFragment_ViewBinding implements Unbinder {
    private AuthForgottenPasswordFragment target;

    @UiThread
    public AuthForgottenPasswordFragment_ViewBinding(AuthForgottenPasswordFragment target, View source) {
        this.target = target;

        // Each lookup names its field in the error message, which points to the missing id if the
        // layout lacks it.
        target.textViewForgottenPasswordHeader = Utils.findRequiredViewAsType(source, R.id.textViewForgottenPasswordHeader, "field 'textViewForgottenPasswordHeader'", TextView.class);
        target.buttonOk = Utils.findRequiredViewAsType(source, R.id.buttonOk, "field 'buttonOk'", Button.class);
        target.buttonToLogin = Utils.findRequiredViewAsType(source, R.id.buttonToLogin, "field 'buttonToLogin'", Button.class);
        target.textFieldForgottenPasswordEmail = Utils.findRequiredViewAsType(source, R.id.textFieldForgottenPasswordEmail, "field 'textFieldForgottenPasswordEmail'", TextInputLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthForgottenPasswordFragment target = this.target;
        // A second unbind finds target null and throws, so each binding is cleared once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewForgottenPasswordHeader = null;
        target.buttonOk = null;
        target.buttonToLogin = null;
        target.textFieldForgottenPasswordEmail = null;
    }
}
