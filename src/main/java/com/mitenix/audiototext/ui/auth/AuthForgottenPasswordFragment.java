/*
 * Shows an email field and sends a password-reset request, refusing repeat sends within 60 seconds
 * of the window start. A valid tap goes through resetPassword, which consults dateResend and
 * countResend. requestResetPassword then disables both buttons and shows host progress until the
 * request callback answers. The host must call setAuthCallbacks before any request, because
 * waitRequest calls the callbacks without a null check.
 */
package com.mitenix.audiototext.ui.auth;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.requests.IRequestCallback;
import com.mitenix.audiototext.utils.requests.auth.AuthorizationRequests;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

public class AuthForgottenPasswordFragment extends Fragment {
    @BindView(R.id.textViewForgottenPasswordHeader)
    TextView textViewForgottenPasswordHeader;
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.buttonToLogin)
    Button buttonToLogin;
    @BindView(R.id.textFieldForgottenPasswordEmail)
    TextInputLayout textFieldForgottenPasswordEmail;

    private AuthCallbacks authCallbacks;

    /**
     * Start of the current 60-second resend window, or null when no window is open.
     */
    private Date dateResend = null;
    /**
     * Sends counted in the current window; it is 0 whenever dateResend is null.
     */
    private int countResend = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_forgotten_password,container,false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }
    private void init(){
        // Returns to the login screen through the host, and does nothing if no callbacks are set.
        buttonToLogin.setOnClickListener(view -> {
            if(authCallbacks != null){
                authCallbacks.onLoginClick();
            }
        });
        buttonOk.setOnClickListener(view -> {
            resetPassword();
        });
    }
    private void resetPassword(){
        if(validateForm()){
            Log.d("GAWK", "Можно посылать запрос на авторизацию пользователя");
            if(dateResend == null){
                dateResend = new Date();
                countResend++;
                requestResetPassword();
                Log.d("GAWK", "Отправляем данные сброса пароля");
            }else if(new Date().getTime() - dateResend.getTime() < 60*1000
                    && countResend >= 1){
                // Still inside the window, so no request is sent and the seconds left are shown: a
                // tap 15 s after the window opened reports 45.
                String sec = String.valueOf(60 - ((new Date().getTime() - dateResend.getTime()) / 1000));

                String stringError = getString(R.string.auth_error_frequent_queries,sec);
                Snackbar.make(requireView(),stringError,3000).show();

            }else{
                // Past 60 s the window closes and the request is sent with no window open, so the
                // following tap counts as a first send and opens a new window. At exactly 60 s the
                // count rises instead.
                if(new Date().getTime() - dateResend.getTime() > 60*1000){
                    dateResend = null;
                    countResend = 0;
                }else {
                    countResend++;
                }
                requestResetPassword();
                Log.d("GAWK", "Отправляем данные сброса пароля");
            }
        }
    }
    private void requestResetPassword(){
        // getEditText() is non-null here because validateEmail already returned false when it was
        // missing.
        String email = textFieldForgottenPasswordEmail.getEditText().getText().toString();
        waitRequest(true);
        // Both outcomes re-enable the buttons. An empty message or error, or a reply that arrives
        // after the view is destroyed, shows no snackbar.
        AuthorizationRequests.resetPassword(email, new IRequestCallback() {
            @Override
            public void onSuccess(String message) {
                waitRequest(false);
                if(!message.isEmpty() && getView() != null) {
                    Snackbar.make(requireView(), message, 2000).show();
                }
            }
            @Override
            public void onError(String error) {
                waitRequest(false);
                if(!error.isEmpty() && getView() != null) {
                    Snackbar.make(requireView(), error, 2000).show();

                }
            }
        });
    }

    /**
     * Disables both buttons while a request runs so no second request starts, and mirrors that
     * state in the host progress bar.
     */
    private void waitRequest(boolean needWait){
        buttonOk.setEnabled(!needWait);
        buttonToLogin.setEnabled(!needWait);
        authCallbacks.onLoading(needWait);
    }
    /**
     * Delegates to AuthFragment.validateEmail, which also sets or clears the error shown on the
     * field.
     */
    private boolean validateForm(){
        return AuthFragment.validateEmail(textFieldForgottenPasswordEmail);
    }
    public void setAuthCallbacks(AuthCallbacks authCallbacks) {
        this.authCallbacks = authCallbacks;
    }

}
