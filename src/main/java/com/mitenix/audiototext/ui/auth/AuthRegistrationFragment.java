/*
 * Registers a new account with an email and password, then switches to a verification panel where
 * the user can resend the verification message or ask the server whether the account is verified.
 * The register button runs validateForm and a one-minute throttle before request sends the data.
 * On success, showVerify hides the form and shows the verification panel. dateResend is shared: it
 * throttles registration and also sets the cooldown for resendVerify. checkVerify runs from
 * onResume and from its own button, which has a separate 3-per-minute throttle. A successful check
 * unlocks the drawer and leaves the screen. waitRequest wraps each request and needs
 * setAuthCallbacks to have been called first.
 */
package com.mitenix.audiototext.ui.auth;

import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.mitenix.audiototext.utils.auth.User;
import com.mitenix.audiototext.utils.requests.IRequestCallback;
import com.mitenix.audiototext.utils.requests.auth.AuthorizationRequests;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Date;

public class AuthRegistrationFragment extends Fragment {

    @BindView(R.id.textViewRegistrationHeader)
    TextView textViewRegistrationHeader;
    @BindView(R.id.buttonRegistrationOk)
    Button buttonRegistrationOk;
    @BindView(R.id.buttonRegistrationLogin)
    Button buttonRegistrationLogin;
    @BindView(R.id.textFieldRegistrationEmail)
    TextInputLayout textFieldRegistrationEmail;
    @BindView(R.id.textFieldRegistrationPassword)
    TextInputLayout textFieldRegistrationPassword;
    @BindView(R.id.textFieldRegistrationPasswordConfirm)
    TextInputLayout textFieldRegistrationPasswordConfirm;

    @BindView(R.id.registration)
    RelativeLayout registration;

    @BindView(R.id.registrationVerify)
    RelativeLayout registrationVerify;
    @BindView(R.id.buttonRegistrationVerifyOk)
    Button buttonRegistrationVerifyOk;
    @BindView(R.id.buttonRegistrationCheckVerify)
    Button buttonRegistrationCheckVerify;

    private MutableLiveData<String> liveData;

    private AuthCallbacks authCallbacks;

    /**
     * Start of the current one-minute window and its request count; registration and resendVerify
     * both read and reset these.
     */
    private Date dateResend = null;
    private int countResend = 0;
    /**
     * Separate window and count for the verification check button, so checks never use up
     * registration or resend attempts.
     */
    private Date dateCheckVerify = null;
    private int countCheckVerify = 0;
    private boolean showedWarning = false;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth_registration, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // checkVerify reads getCurrentUser() without a null check, so it only runs when a user
        // exists; with no user, resuming does nothing.
        if(App.getInstance().getCurrentUser()!=null) {
            checkVerify();
        }
    }

    private void init() {
        buttonRegistrationLogin.setOnClickListener(view -> {
            if (authCallbacks != null)
                authCallbacks.onLoginClick();
        });

        buttonRegistrationOk.setOnClickListener(view -> {
            registration();
        });

        textFieldRegistrationPassword.getEditText().getText().setFilters(new InputFilter[]{AuthFragment.filter});
        textFieldRegistrationPasswordConfirm.getEditText().getText().setFilters(new InputFilter[]{AuthFragment.filter});

        liveData = null;

        buttonRegistrationVerifyOk.setOnClickListener(view -> {
            resendVerify();
        });

        buttonRegistrationCheckVerify.setOnClickListener(view -> {
            // Allows at most 3 checks per minute, using the same window rules as registration():
            // the 4th click inside 60 seconds shows the remaining seconds, and after more than 60
            // seconds the window resets and the check is sent uncounted.
            if (dateCheckVerify == null) {
                dateCheckVerify = new Date();
                countCheckVerify++;
                checkVerify();
            } else if (new Date().getTime() - dateCheckVerify.getTime() < 60 * 1000 && countCheckVerify >= 3) {
                String time = String.valueOf(60 - (new Date().getTime() - dateCheckVerify.getTime()) / 1000);
                Snackbar.make(requireView(), getString(R.string.request_message_error_resend, time), 3000).show();
            } else {
                if (new Date().getTime() - dateCheckVerify.getTime() > 60 * 1000) {
                    dateCheckVerify = null;
                    countCheckVerify = 0;
                } else {
                    countCheckVerify++;
                }

                checkVerify();
            }
        });

        User user = App.getInstance().getCurrentUser();
        // Reopening this screen while the current user exists but is unverified goes straight to
        // the verification panel instead of the form.
        if (user != null && !user.isVerify()) {
            showVerify();
        }
    }

    /**
     * Allows at most 10 requests per minute: the first click opens a window with count 1, later
     * clicks inside 60 seconds add 1 until the limit is reached, and after more than 60 seconds
     * the window is cleared and the request is sent uncounted.
     */
    private void registration() {
        if (!validateForm()) {
            return;
        }

        Log.d("GAWK", "Можно регистрировать пользователя");
        if (dateResend == null) {
            dateResend = new Date();
            countResend++;
            request();
        } else if (new Date().getTime() - dateResend.getTime() < 60 * 1000 && countResend >= 10) {
            // Integer division floors the elapsed seconds, so 12,900 ms elapsed shows 48.
            String time = String.valueOf(60 - (new Date().getTime() - dateResend.getTime()) / 1000);
            Snackbar.make(requireView(), getString(R.string.request_message_error_resend, time), 3000).show();
        } else {
            if (new Date().getTime() - dateResend.getTime() > 60 * 1000) {
                dateResend = null;
                countResend = 0;
            } else {
                countResend++;
            }

            request();
        }
    }

    private void request() {
        Log.d("GAWK", "Отправляем данные для регистрации");
        String email = textFieldRegistrationEmail.getEditText().getText().toString();
        String password = textFieldRegistrationPassword.getEditText().getText().toString();

        waitRequest(true);
        AuthorizationRequests.registration(email, password, new IRequestCallback() {
            @Override
            public void onSuccess(String message) {
                Log.d("GAWK", "Success registration");
                showVerify();
                // Restarts the window at count 1 after a successful registration. As a result
                // resendVerify refuses for 60 seconds, because the first verification message has
                // just been sent.
                dateResend = new Date();
                countResend = 1;
                waitRequest(false);
                // Tells the host to show its cancel control now that an account exists and is
                // waiting for verification.
                authCallbacks.showCancel(true);
                if(!message.isEmpty() && getView() != null)
                    Snackbar.make(requireView(), message, 2000).show();
            }

            @Override
            public void onError(String message) {
                Log.d("GAWK", "Error registration");
                waitRequest(false);
                if(!message.isEmpty() && getView() != null)
                    Snackbar.make(requireView(), message, 2000).show();
            }
        });
    }

    static String[] arrayBlockedMailServer = {"@advacaresystems", "@cox.net", "@live", "@att.net", "@msn", "@proton.me"};

    /**
     * All five checks run before they are combined, so every field shows its error at once. A
     * mismatch puts its error on the confirmation field. When the passwords match, that error is
     * cleared only if the confirmation also passed validatePassword, so a length or format error
     * from that check stays visible. The email error is cleared only when both the block-list
     * check and validateEmail pass.
     */
    private boolean validateForm() {
        boolean successEmail = AuthFragment.validateEmail(textFieldRegistrationEmail);
        boolean successPassword = AuthFragment.validatePassword(textFieldRegistrationPassword);
        boolean successPasswordConfirm = AuthFragment.validatePassword(textFieldRegistrationPasswordConfirm);
        boolean successConfirmPassword = validateConfirmationPassword(textFieldRegistrationPassword, textFieldRegistrationPasswordConfirm);
        boolean successNotBlockedListMail = isValidEmailNotBlockedList(textFieldRegistrationEmail.getEditText().getText());

        boolean valid = true;
        if (!successConfirmPassword) {
            valid = false;
            textFieldRegistrationPasswordConfirm.setError(getString(R.string.request_message_error_confirm_password));
        } else if (successPasswordConfirm) {
            textFieldRegistrationPasswordConfirm.setErrorEnabled(false);
        }

        if (!successNotBlockedListMail) {
            valid = false;
            textFieldRegistrationEmail.setError(getString(R.string.auth_error_email_unsupported));
            textFieldRegistrationEmail.setErrorEnabled(true);
        } else if (successEmail) {
            textFieldRegistrationEmail.setErrorEnabled(false);
        }

        return successEmail && successPassword && successPasswordConfirm && successConfirmPassword && successNotBlockedListMail && valid;
    }

    /**
     * Plain case-sensitive equality on the raw text, with no trimming: two empty fields match,
     * while "abc" and "abc " do not.
     */
    private boolean validateConfirmationPassword(TextInputLayout textFieldPassword, TextInputLayout textFieldPasswordConfirm) {
        String passwordRequired = textFieldPassword.getEditText().getText().toString();
        String passwordConfirmation = textFieldPasswordConfirm.getEditText().getText().toString();

        return passwordRequired.equals(passwordConfirmation);
    }

    public void showVerify() {
        registration.setVisibility(View.GONE);
        registrationVerify.setVisibility(View.VISIBLE);
    }

    private void resendVerify() {
        // Applies a 60-second cooldown from dateResend, with no count limit. If registration
        // succeeded 20 seconds ago, the message shows 40 and nothing is sent.
        if (dateResend != null && new Date().getTime() - dateResend.getTime() < 60 * 1000) {
            String time = String.valueOf(60 - (new Date().getTime() - dateResend.getTime()) / 1000);
            Snackbar.make(requireView(), getString(R.string.request_message_error_resend, time), 3000).show();
        } else {
            // The timestamp is set before the request, so fast repeated taps hit the cooldown even
            // while the first request is still pending.
            dateResend = new Date();
            requestResendVerify();
        }
    }

    private void requestResendVerify() {
        waitRequest(true);
        AuthorizationRequests.resendVerify(new IRequestCallback() {
            @Override
            public void onSuccess(String message) {
                Log.d("GAWK", "Success registration");
                showVerify();
                // After a successful resend the window is cleared, so the next resend tap is sent
                // right away without waiting.
                dateResend = null;
                countResend = 0;
                waitRequest(false);
                if(!message.isEmpty() && getView() != null)
                    Snackbar.make(requireView(), message, 2000).show();
            }

            @Override
            public void onError(String message) {
                Log.d("GAWK", "Error verify");
                waitRequest(false);
                if(!message.isEmpty() && getView() != null)
                    Snackbar.make(requireView(), message, 2000).show();
            }
        });
    }

    private void checkVerify() {
        // Requires a non-null current user. If the user is already verified, nothing is sent and
        // the screen stays open.
        if (!App.getInstance().getCurrentUser().isVerify()) {
            waitRequest(true);
            AuthorizationRequests.checkVerify(new IRequestCallback() {
                @Override
                public void onSuccess(String message) {
                    Log.d("GAWK", "Success check verify");
                    waitRequest(false);
                    // A reply that arrives after the view is destroyed finds the screen closed.
                    if (getView() == null)
                        return;
                    if(!message.isEmpty())
                        Snackbar.make(requireView(), message, 2000).show();

                    Log.d("GAWK", "image button CLOSE()!");
                    AuthFragment.ChangeDrawerState(requireActivity(), DrawerLayout.LOCK_MODE_UNLOCKED);

                    NavHostFragment.findNavController(AuthRegistrationFragment.this).popBackStack();
                }

                @Override
                public void onError(String message) {
                    Log.d("GAWK", "Error check verify");
                    // A failed check only clears the loading state; no message is shown and the
                    // screen stays on the verification panel.
                    waitRequest(false);
                }
            });
        }
    }

    public static boolean isValidEmailNotBlockedList(CharSequence target) {
        // The blocked mail server check is disabled; every address passes.
        return true;
    }

    /**
     * Disables or enables all four action buttons together and passes the state to the host;
     * authCallbacks must already be set.
     */
    private void waitRequest(boolean wait) {
        buttonRegistrationOk.setEnabled(!wait);
        buttonRegistrationCheckVerify.setEnabled(!wait);
        buttonRegistrationLogin.setEnabled(!wait);
        buttonRegistrationVerifyOk.setEnabled(!wait);

        authCallbacks.onLoading(wait);
    }

    /**
     * Must be called before any request, because waitRequest and the registration success handler
     * call authCallbacks without a null check.
     */
    public void setAuthCallbacks(AuthCallbacks authCallbacks) {
        this.authCallbacks = authCallbacks;
    }
}
