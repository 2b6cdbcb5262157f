/*
 * Lets a user sign in with an email and password or through an external sign-in flow, shows the
 * server's reply, and closes the screen on success. onCreate registers a result handler for the
 * external flow, which sends the returned email and token to AuthorizationRequests.login. The
 * login button runs validateForm, then a one-minute throttle in login, then loginRequest, which
 * sends the typed email and password. Every request is wrapped by waitRequest, which disables the
 * buttons and reports loading through the AuthCallbacks, so setAuthCallbacks must be called before
 * any request starts. Both paths end in successLogin or an error snackbar.
 */
package com.mitenix.audiototext.ui.auth;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.auth.AuthInterface;
import com.mitenix.audiototext.utils.auth.ResultAuth;
import com.mitenix.audiototext.utils.auth.User;
import com.mitenix.audiototext.utils.requests.IRequestCallback;
import com.mitenix.audiototext.utils.requests.auth.AuthorizationRequests;
import com.mitenix.audiototext.utils.requests.errors.ErrorServer;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthLoginFragment extends Fragment {
    @BindView(R.id.textViewLoginHeader)
    TextView textViewLoginHeader;
    @BindView(R.id.buttonLoginOk)
    Button buttonLoginOk;
    @BindView(R.id.buttonLoginRegistration)
    Button buttonLoginRegistration;
    @BindView(R.id.buttonGoogleSignIn)
    Button buttonGoogleSignIn;
    @BindView(R.id.textOr)
    TextView textOr;
    @BindView(R.id.buttonLoginForgottenPassword)
    Button buttonLoginForgottenPassword;
    @BindView(R.id.textFieldLoginEmail)
    TextInputLayout textFieldLoginEmail;
    @BindView(R.id.textFieldLoginPassword)
    TextInputLayout textFieldLoginPassword;

    private MutableLiveData<String> liveData;

    private AuthCallbacks authCallbacks;

    /**
     * Start of the current one-minute login window and the number of requests counted in it; null
     * means no window is open.
     */
    private Date dateResend = null;
    private int countResend = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_login, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    /**
     * The sign-in result handler is registered once per fragment instance, before the view exists.
     * Its failure callbacks use requireView(), which throws IllegalStateException if the view is gone by
     * the time a result arrives.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        App.getInstance().getAuthInterface().registrySignInResult(this, new ResultAuth() {
            @Override
            public void onSuccess(User user) {
                // A null user has nothing to send, so the loading state is cleared and a generic
                // error is shown.
                if (user != null) {
                    // The password is passed as null and the token from the sign-in result is
                    // passed instead, so the server checks the token rather than a password.
                    AuthorizationRequests.login(user.getEmail(), null,user.getToken(), new IRequestCallback() {
                        @Override
                        public void onSuccess(String message) {
                            successLogin(message);
                        }

                        @Override
                        public void onError(String message) {
                            Log.d("GAWK", "Error registration");
                            App.getInstance().showToast(message, Toast.LENGTH_LONG);
                            waitRequest(false);
                            // requireView throws IllegalStateException once the view is destroyed,
                            // and this catch keeps a late reply from crashing; the toast above
                            // still shows the message.
                            try {
                                if (!message.isEmpty())
                                    Snackbar.make(requireView(), message, 2000).show();
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    waitRequest(false);
                    Snackbar.make(
                                    requireView(),
                                    R.string.unknown_error,
                                    2000)
                            .show();
                }
            }

            @Override
            public void onError(ErrorServer error) {
                waitRequest(false);
                Snackbar.make(
                                requireView(),
                                R.string.unknown_error,
                                2000)
                        .show();
            }
        });
    }

    private void init() {
        buttonLoginRegistration.setOnClickListener(view -> {
            if (authCallbacks != null)
                authCallbacks.onRegistrationClick();
        });

        buttonLoginForgottenPassword.setOnClickListener(view -> {
            if (authCallbacks != null)
                authCallbacks.onForgottenPasswordClick();
        });

        buttonLoginOk.setOnClickListener(view -> {
            login();
        });

        // Applies the shared password input filter from AuthFragment to the password field's text.
        textFieldLoginPassword.getEditText().getText().setFilters(new InputFilter[]{AuthFragment.filter});

        // The external sign-in button and its separator text stay visible only while the stored
        // store number is 0.
        if(App.getInstance().getSettingsUtil().getStoreNumber()!=0){
            buttonGoogleSignIn.setVisibility(View.GONE);
            textOr.setVisibility(View.GONE);
        }

        buttonGoogleSignIn.setOnClickListener(view -> {
            Log.d("GAWK","buttonGoogleSignIn called()");
            // Buttons stay disabled until the handler registered in onCreate calls
            // waitRequest(false) on success or error.
            waitRequest(true);
            App.getInstance().getAuthInterface().startSignIn(false, new ArrayList<>(List.of(AuthInterface.REQUEST_CODE_EMAIL)));
        });
    }

    /**
     * Allows at most 10 requests per minute. The first click opens a window with count 1. Each
     * click inside 60 seconds adds 1 until the count reaches 10, and then clicks only show the
     * wait time. Once more than 60 seconds have passed, the window is cleared to null and count 0,
     * and the request is sent without being counted. The next click then opens a fresh window. At
     * exactly 60000 ms neither time test matches, so the count is incremented.
     */
    private void login() {
        if (!validateForm()) {
            return;
        }

        Log.d("GAWK","login called()");

        Log.d("GAWK","Можно посылать запрос на авторизацию пользователя");
        if (dateResend == null) {
            dateResend = new Date();
            countResend++;
            loginRequest();
            Log.d("GAWK","Отправляем данные сброса пароля");
        } else if (new Date().getTime() - dateResend.getTime() < 60 * 1000 && countResend >= 10) {
            // Integer division floors the elapsed seconds: after 45,300 ms the elapsed part is 45,
            // so the message shows 15.
            String time = String.valueOf(60 - (new Date().getTime() - dateResend.getTime()) / 1000);
            Snackbar.make(requireView(), getString(R.string.request_message_error_resend, time), 3000).show();
        } else {
            if (new Date().getTime() - dateResend.getTime() > 60 * 1000) {
                dateResend = null;
                countResend = 0;
            } else {
                countResend++;
            }

            loginRequest();
            Log.d("GAWK","Отправляем данные сброса пароля");
        }
    }

    private void loginRequest() {
        Log.d("GAWK","loginRequest called()");
        // Field text is sent as typed, without trimming; validateForm has already checked both
        // fields.
        String email = textFieldLoginEmail.getEditText().getText().toString();
        String password = textFieldLoginPassword.getEditText().getText().toString();

        waitRequest(true);
        AuthorizationRequests.login(email, password, null, new IRequestCallback() {
            @Override
            public void onSuccess(String message) {
                successLogin(message);
            }

            @Override
            public void onError(String message) {
                Log.d("GAWK", "Error registration");
                waitRequest(false);
                // getView() is checked first because requireView would throw if the reply arrives
                // after the view is destroyed.
                if(!message.isEmpty() &&
                        getView()!=null)
                    Snackbar.make(requireView(), message, 2000).show();
            }
        });
    }

    /**
     * Turns every action button off or on together so that no second request can start while one
     * is pending, and passes the state to the host through authCallbacks.
     */
    private void waitRequest(boolean wait){
        buttonLoginOk.setEnabled(!wait);
        buttonLoginRegistration.setEnabled(!wait);
        buttonGoogleSignIn.setEnabled(!wait);
        buttonLoginForgottenPassword.setEnabled(!wait);

        authCallbacks.onLoading(wait);
    }

    /**
     * Both validators run before the results are combined, so a bad email and a bad password show
     * their errors at the same time instead of one hiding the other.
     */
    private boolean validateForm() {
        boolean successEmail = AuthFragment.validateEmail(textFieldLoginEmail);
        boolean successPassword = AuthFragment.validatePassword(textFieldLoginPassword);

        return successEmail && successPassword;
    }

    /**
     * Unlocks the drawer, then pops this screen off the back stack. A reply that arrives after the
     * view is destroyed finds the screen already closed.
     */
    private void successLogin(String message){
        Log.d("GAWK", "Success registration");
        // The loading state is cleared before the view check, so the host's loading indicator is
        // turned off even for a reply that arrives late.
        waitRequest(false);
        if (getView() == null)
            return;
        if(!message.isEmpty())
            Snackbar.make(
                            requireView(),
                            message, 2000)
                    .show();
        AuthFragment.ChangeDrawerState(requireActivity(), DrawerLayout.LOCK_MODE_UNLOCKED);

        NavHostFragment.findNavController(this).popBackStack();
    }

    /**
     * Must be called before the user can start a request, because waitRequest calls authCallbacks
     * without a null check.
     */
    public void setAuthCallbacks(AuthCallbacks authCallbacks) {
        this.authCallbacks = authCallbacks;
    }
}
