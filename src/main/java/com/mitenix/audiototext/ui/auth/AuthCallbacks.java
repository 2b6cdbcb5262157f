/*
 * Hooks that auth child screens use to switch screens and to toggle the close button and progress.
 */
package com.mitenix.audiototext.ui.auth;

public abstract class AuthCallbacks {
    abstract void onLoginClick();
    abstract void onRegistrationClick();
    abstract void onForgottenPasswordClick();
    abstract void showCancel(boolean show);
    abstract void onLoading(boolean show);
}
