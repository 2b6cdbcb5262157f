/*
 * Contract for a sign-in provider: callers start sign-in, pass activity results to endSignIn or
 * check an existing client, and each outcome arrives through a ResultAuth callback.
 */
package com.mitenix.audiototext.utils.auth;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

public interface AuthInterface {
    void startSignIn(boolean signOut, ArrayList<Integer> intents);

    View getButton();

    int REQUEST_SIGN_IN = 160;
    int REQUEST_CODE_GMAIL_API = 1001;
    int REQUEST_CODE_BACKUP = 1002;
    int REQUEST_CODE_EMAIL = 1003;

    void endSignIn(int requestCode, Intent data, ResultAuth result);

    void checkSignInClient(ResultAuth result);

    String getId();

    void registrySignInResult(Fragment fragment, ResultAuth result);
}
