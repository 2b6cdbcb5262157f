/*
 * Hosts the login, registration and forgotten-password screens in one child container, and
 * switches among them through a single AuthCallbacks instance that the three children share. While
 * shown, it locks the navigation drawer closed and hides the action bar. Leaving by back or by the
 * close button unlocks the drawer and shows the action bar before popping the back stack. Static
 * helpers are also offered: email and password validators that write errors onto the
 * TextInputLayout, a space-rejecting InputFilter, and ChangeDrawerState.
 */
package com.mitenix.audiototext.ui.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.fragment.NavHostFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.MainActivity;
import com.mitenix.audiototext.R;
import com.google.android.material.textfield.TextInputLayout;

public class AuthFragment extends Fragment {
    @BindView(R.id.imageButtonClose)
    ImageButton imageButtonClose;
    @BindView(R.id.fragmentChild)
    FrameLayout fragmentChild;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private AuthLoginFragment authLoginFragment;
    private AuthRegistrationFragment authRegistrationFragment;
    private AuthForgottenPasswordFragment authForgottenPasswordFragment;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_auth,container,false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enabled from the start and registered with this fragment as lifecycle owner, so it
        // intercepts back only while the fragment is started and is removed when the fragment is
        // destroyed.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                Log.d("GAWK", "handleOnBackPressed()");
                ChangeDrawerState(requireActivity(),DrawerLayout.LOCK_MODE_UNLOCKED);
                NavHostFragment.findNavController(AuthFragment.this).popBackStack();
            }
        };
        requireActivity().getOnBackPressedDispatcher().addCallback(this,callback);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }
    private void init(){
        AuthCallbacks authCallbacks = new AuthCallbacks() {
            @Override
            void onLoginClick() {
                setFragmentChild(authLoginFragment);
            }
            @Override
            void onRegistrationClick() {
                setFragmentChild(authRegistrationFragment);
            }
            @Override
            void onForgottenPasswordClick() {
                setFragmentChild(authForgottenPasswordFragment);
            }
            @Override
            void showCancel(boolean show) {
                // GONE rather than INVISIBLE, so the hidden button takes no layout space.
                if(show){
                    imageButtonClose.setVisibility(View.VISIBLE);
                }else{
                    imageButtonClose.setVisibility(View.GONE);

                }
            }

            @Override
            void onLoading(boolean show) {
                if(show){
                    progressBar.setVisibility(View.VISIBLE);
                }else{
                    progressBar.setVisibility(View.GONE);
                }
            }
        };

        // New child instances are created each time the view is created, and all of them share the
        // callbacks above.
        authLoginFragment = new AuthLoginFragment();
        authLoginFragment.setAuthCallbacks(authCallbacks);
        authRegistrationFragment = new AuthRegistrationFragment();
        authRegistrationFragment.setAuthCallbacks(authCallbacks);
        authForgottenPasswordFragment = new AuthForgottenPasswordFragment();
        authForgottenPasswordFragment.setAuthCallbacks(authCallbacks);

        // A signed-in user who is not yet verified lands on registration; with no user, or a
        // verified one, the login screen opens.
        if(App.getInstance().getCurrentUser() != null  && !App.getInstance().getCurrentUser().isVerify()){
            setFragmentChild(authRegistrationFragment);
        }else{
            setFragmentChild(authLoginFragment);
        }
        // Same exit as the back callback: the drawer is unlocked and the action bar shown before
        // popping.
        imageButtonClose.setOnClickListener(view -> {
            Log.d("GAWK", "image button CLOSE()!");
            ChangeDrawerState(requireActivity(),DrawerLayout.LOCK_MODE_UNLOCKED);
            NavHostFragment.findNavController(this).popBackStack();
        });

        // Locked last, after the initial child is chosen; the back and close paths undo this
        // before leaving.
        ChangeDrawerState(requireActivity(), DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    private void setFragmentChild(Fragment fragment){
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace removes whatever child is showing, so only one auth screen exists at a time;
        // commit runs asynchronously.
        fragmentTransaction.replace(R.id.fragmentChild, fragment);
        fragmentTransaction.commit();
    }
    public static boolean validateEmail(TextInputLayout textFieldEmail){
        if(textFieldEmail.getEditText() == null){
            textFieldEmail.setError(App.getInstance().getString(R.string.auth_error_required));
            return false;
        }
        String email = textFieldEmail.getEditText().getText().toString();
        if(email.trim().isEmpty()) {
            textFieldEmail.setError(App.getInstance().getString(R.string.auth_error_required));
            return false;
        }
        if(!Patterns.EMAIL_ADDRESS.matcher(email).matches()){
            textFieldEmail.setError(App.getInstance().getString(R.string.auth_error_email_correct));
            return false;
        }
        textFieldEmail.setErrorEnabled(false);
        return true;
    }
    /**
     * Same check order as validateEmail. The minimum of 6 characters is counted on the untrimmed
     * text, so "abc de" passes while "abcde" fails.
     */
    public static boolean validatePassword(TextInputLayout textFieldPassword){
        if(textFieldPassword.getEditText() == null){
            textFieldPassword.setError(App.getInstance().getString(R.string.auth_error_required));
            return false;
        }
        String password = textFieldPassword.getEditText().getText().toString();
        if(password.trim().isEmpty()){
            textFieldPassword.setError(App.getInstance().getString(R.string.auth_error_required));
            return false;
        }
        if(password.length() < 6) {
            textFieldPassword.setError(App.getInstance().getString(R.string.auth_error_password_min));
            return false;
        }
        textFieldPassword.setErrorEnabled(false);
        return true;
    }
    // Drops any input chunk that contains a space
    public static InputFilter filter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Returning "" discards the whole inserted chunk, so pasting "ab cd" inserts nothing;
            // returning null keeps the source unchanged.
            for (int i = start; i < end; i++) {
                if (source.charAt(i) == ' ') {
                    return "";
                }
            }
            return null;
        }
    };
    /**
     * LOCK_MODE_LOCKED_CLOSED hides the action bar and any other state shows it, and then the lock
     * mode is applied to the drawer. Any exception, such as a ClassCastException when the activity
     * is not MainActivity, is printed and swallowed.
     */
    public static void ChangeDrawerState(Activity activity, int state){
        try{
            MainActivity mainActivity = (MainActivity) activity;
            if(state == DrawerLayout.LOCK_MODE_LOCKED_CLOSED){
                mainActivity.getSupportActionBar().hide();
            }else{
                mainActivity.getSupportActionBar().show();
            }
            mainActivity.getDrawer().setDrawerLockMode(state);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
