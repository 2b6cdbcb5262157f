/*
 * Runs Google sign-in from a Fragment through the AndroidX activity-result API.
 * registrySignInResult must run first, because it creates the launcher that startSignIn uses.
 * startSignIn builds a sign-in client asking for an ID token and email, optionally signs out
 * first, and launches the sign-in intent. The registered callback turns the returned intent into a
 * User carrying email and token, or reports an error, through the ResultAuth feedback.
 * checkSignInClient, getId and endSignIn do no work.
 */
package com.mitenix.audiototext.utils.sdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.auth.AuthInterface;
import com.mitenix.audiototext.utils.auth.ResultAuth;
import com.mitenix.audiototext.utils.auth.User;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;

public class AuthUtil implements AuthInterface {

    /**
     * Set only in registrySignInResult; startSignIn launches through it, so calling startSignIn
     * before registration fails with a NullPointerException.
     */
    ActivityResultLauncher<Intent> someActivityResultLauncher;
    /**
     * Set to true by startSignIn and never reset here. While it is false, an OK result reports
     * success with a null user.
     */
    boolean isLogin = false;

    public static final int RESULT_AUTH_CODE = 94;

    @Override
    public void checkSignInClient(ResultAuth feedback) {
    }

    @Override
    public View getButton() {
        // The button is built with the application context, not an Activity context.
        return new SignInButton(App.getInstance());
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void startSignIn(boolean clearLast, ArrayList<Integer> scopes) {

        // The ID token is requested for the server_client_id string resource, so the returned
        // token is issued for that backend client.
        GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
        builder.requestIdToken(App.getInstance().getString(R.string.server_client_id));
        builder.requestEmail();

        isLogin = true;

        GoogleSignInOptions gso = builder.build();
        GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(App.getInstance(), gso);

        // When clearLast is true, the intent is launched only after sign-out succeeds, so the
        // account chooser shows again. An IllegalStateException from launch there is printed, not
        // thrown.
        if (clearLast) {
            mGoogleSignInClient.signOut().addOnSuccessListener(task -> {
                try {
                    someActivityResultLauncher.launch(mGoogleSignInClient.getSignInIntent());
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            });
        } else {
            someActivityResultLauncher.launch(mGoogleSignInClient.getSignInIntent());
        }

    }

    @Override
    public void endSignIn(int requestCode, Intent data, ResultAuth feedback) {

    }

    @Override
    public void registrySignInResult(Fragment fragment, ResultAuth feedback) {
        // AndroidX requires registerForActivityResult to be called before the fragment reaches the
        // STARTED state, so this method must run early in the fragment lifecycle.
        someActivityResultLauncher = fragment.registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Any result other than RESULT_OK, including a cancelled sign-in, is
                        // reported as onError with null.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            // There are no request codes

                            if (isLogin) {
                                // getResult throws ApiException when Google sign-in failed, and
                                // that path reports onError with null.
                                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                                try {
                                    GoogleSignInAccount account = task.getResult(ApiException.class);

                                    // Only email and ID token are copied; the backend is expected
                                    // to verify the token.
                                    User user = new User();
                                    user.setEmail(account.getEmail());
                                    user.setToken(account.getIdToken());
                                    feedback.onSuccess(user);
                                } catch (ApiException e) {
                                    feedback.onError(null);
                                }
                            } else {
                                feedback.onSuccess(null);
                            }
                        } else {
                            feedback.onError(null);
                        }
                    }
                });
    }
}
