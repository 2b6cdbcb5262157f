/*
 * Drives the app's sign-in screens end to end against the local server: registration with e-mail
 * verification, the login form's checks, the forgotten-password mail, a cancelled Google sign-in,
 * and removing the account from Settings. Each test starts the app through start(), which records
 * every Snackbar text into snackbars. snackbar() waits until the latest text matches and then lets
 * it time out, so the next one can show. leaveBeforeTheReply() hooks Volley's request events to
 * learn when the reply for a path was handled after the user already pressed back. Accounts come
 * from newEmail(), so tests sharing the server never collide.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.mitenix.audiototext.utils.requests.errors.ErrorHandler;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;

/** The sign-in screens and Settings' remove account, against the stand-in. */
public class AuthTest extends ServerTest {

    /**
     * Every Snackbar text shown since start(), in order; checks read only the last entry, and
     * JUnit's fresh instance per test keeps it from carrying over between tests.
     */
    private final List<String> snackbars = new ArrayList<>();

    /** Starts the app and notes every Snackbar it shows (a shown one may time out before a look). */
    private MainActivity start() {
        // Launches with the privacy policy already accepted, so the start window does not cover
        // the screens under test.
        MainActivity activity = launch(true);
        ((ViewGroup) activity.findViewById(android.R.id.content)).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // A Snackbar attaches its layout under the content view; only added
                        // children that contain the Material snackbar text view are recorded, and
                        // other views are ignored.
                        TextView text = child.findViewById(com.google.android.material.R.id.snackbar_text);
                        if (text != null) {
                            snackbars.add(text.getText().toString());
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
        return activity;
    }

    /**
     * Waits for the Snackbar, then lets it time out as the user reads it (one shown over another is
     * only queued, weakly held).
     */
    private void snackbar(Predicate<String> matches) {
        // Only the newest entry is checked, so an older matching message does not satisfy a wait
        // for a later one.
        waitFor(() -> !snackbars.isEmpty() && matches.test(snackbars.get(snackbars.size() - 1)));
        // Advancing the main looper by 5 s lets the shown Snackbar expire, so the following one
        // appears instead of being queued behind it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    private static String link(String mail) {
        return mail.replaceAll("(?s).*(http://\\S+).*", "$1");
    }

    /** Whether shown is the string's format filled with some number of seconds. */
    private boolean waitMessage(int id, String shown) {
        // Splits the format around its %1$s placeholder; for a format A%1$sB, shown A42B passes,
        // while AB, the format with nothing filled in, fails.
        String[] parts = context.getString(id).split("%1\\$s");
        return shown.startsWith(parts[0]) && shown.endsWith(parts[1]) && !shown.equals(parts[0] + parts[1]);
    }

    /** Opens the sign-in screen as Available time's sign-in button does (with no animation). */
    private static void openAuth(MainActivity activity) {
        nav(activity).navigate(R.id.nav_auth);
        idle();
    }

    /**
     * Taps the button, then leaves the sign-in screen with back before the server's reply to path
     * comes; waits until the app has handled that reply.
     */
    private static void leaveBeforeTheReply(MainActivity activity, int button, String path) {
        // Set by the queue's event listener once Volley finishes the request whose URL ends with
        // path.
        AtomicBoolean replied = new AtomicBoolean();
        App.getInstance().getVolleyQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith(path)) {
                replied.set(true);
            }
        });
        activity.findViewById(button).performClick();
        // Back is pressed right after the click, so the reply arrives after the sign-in screen is
        // gone; the wait then shows the app handled it without that screen.
        back(activity);
        waitFor(replied::get);
        assertEquals(R.id.nav_home, nav(activity).getCurrentDestination().getId());
    }

    private static JSONObject account(String email, String password) throws Exception {
        return new JSONObject().put("email", email).put("password", password);
    }

    @Test
    public void registersThenVerifiesTheAddress() throws Exception {
        MainActivity activity = start();
        openAuth(activity);
        click(activity, R.id.buttonLoginRegistration);
        String email = newEmail();
        field(activity, R.id.textFieldRegistrationEmail, email);
        field(activity, R.id.textFieldRegistrationPassword, PASSWORD);
        click(activity, R.id.buttonRegistrationOk);
        // With the confirmation left empty, the form stops before any request and marks the
        // confirm field.
        assertEquals(text(R.string.request_message_error_confirm_password),
                error(activity.findViewById(R.id.textFieldRegistrationPasswordConfirm)));

        // Left before the reply comes: the account is made all the same.
        field(activity, R.id.textFieldRegistrationPasswordConfirm, PASSWORD);
        leaveBeforeTheReply(activity, R.id.buttonRegistrationOk, "/user/create");
        // The registration reply was handled after leaving, yet the user is still stored.
        assertEquals(email, App.getInstance().getCurrentUser().getEmail());
        // Signs out so a second address can be registered from the sign-in screen.
        App.getInstance().setUser(null);
        email = newEmail();
        drawer(activity, R.id.nav_auth);
        click(activity, R.id.buttonLoginRegistration);
        field(activity, R.id.textFieldRegistrationEmail, email);
        field(activity, R.id.textFieldRegistrationPassword, PASSWORD);
        field(activity, R.id.textFieldRegistrationPasswordConfirm, PASSWORD);
        click(activity, R.id.buttonRegistrationOk);
        // A registration answered while the screen is open shows success and switches to the
        // verification panel.
        snackbar(text(R.string.auth_message_success_registration)::equals);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.registrationVerify).getVisibility());
        assertEquals(email, App.getInstance().getCurrentUser().getEmail());
        // Kept to prove later that the allowed resend produced a different mail.
        String mail = server.lastMail(email);
        // A resend right after registering is held back.
        click(activity, R.id.buttonRegistrationVerifyOk);
        // The server refuses an immediate resend; the message is the resend format filled with the
        // seconds still to wait.
        snackbar(shown -> waitMessage(R.string.request_message_error_resend, shown));

        // Back later, the unverified user opens on the verification panel and gets a new mail.
        click(activity, R.id.imageButtonClose);
        drawer(activity, R.id.nav_auth);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.registrationVerify).getVisibility());
        click(activity, R.id.buttonRegistrationVerifyOk);
        snackbar(text(R.string.auth_message_send_email)::equals);
        // A resend that goes through leaves a newer mail than the one sent on registering.
        assertNotEquals(mail, server.lastMail(email));

        // Opens the verification link from the latest mail straight on the server, as the user's
        // browser would; its page reports the address as verified.
        assertTrue(get(link(server.lastMail(email))).contains("verified"));
        // Asking the app to re-check verification sends it Home and marks the stored user
        // verified.
        click(activity, R.id.buttonRegistrationCheckVerify);
        waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.nav_home);
        assertTrue(App.getInstance().getCurrentUser().isVerify());
        snackbar(text(R.string.auth_message_verification)::equals);
    }

    @Test
    public void loginChecksTheFormThenTheServer() throws Exception {
        String email = newEmail();
        // Creates the account through the server API, so only the login screen is exercised.
        post("/api/user/create", account(email, PASSWORD), null);
        MainActivity activity = start();
        drawer(activity, R.id.nav_auth);

        // An empty form fails the local checks on both fields, with no request sent.
        click(activity, R.id.buttonLoginOk);
        assertEquals(text(R.string.auth_error_required), error(activity.findViewById(R.id.textFieldLoginEmail)));
        assertEquals(text(R.string.auth_error_required), error(activity.findViewById(R.id.textFieldLoginPassword)));
        // An address with no domain part and a five-character password each fail their own local
        // rule.
        field(activity, R.id.textFieldLoginEmail, "nobody@");
        field(activity, R.id.textFieldLoginPassword, "12345");
        click(activity, R.id.buttonLoginOk);
        assertEquals(text(R.string.auth_error_email_correct), error(activity.findViewById(R.id.textFieldLoginEmail)));
        assertEquals(text(R.string.auth_error_password_min), error(activity.findViewById(R.id.textFieldLoginPassword)));

        field(activity, R.id.textFieldLoginEmail, email);
        // Passes the form checks, but the server rejects the wrong password, so no user is stored.
        field(activity, R.id.textFieldLoginPassword, PASSWORD + "x");
        click(activity, R.id.buttonLoginOk);
        snackbar(text(R.string.request_message_error_login_uncorect)::equals);
        assertNull(App.getInstance().getCurrentUser());

        field(activity, R.id.textFieldLoginPassword, PASSWORD);
        click(activity, R.id.buttonLoginOk);
        // A correct login returns to Home and stores the user.
        waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.nav_home);
        assertEquals(email, App.getInstance().getCurrentUser().getEmail());
        snackbar(text(R.string.auth_message_success_login)::equals);
    }

    @Test
    public void forgottenPasswordMailsAResetLink() throws Exception {
        String email = newEmail();
        post("/api/user/create", account(email, PASSWORD), null);
        MainActivity activity = start();
        drawer(activity, R.id.nav_auth);
        click(activity, R.id.buttonLoginForgottenPassword);
        field(activity, R.id.textFieldForgottenPasswordEmail, email);
        click(activity, R.id.buttonOk);
        snackbar(text(R.string.auth_message_send_email)::equals);
        // The reset mail carries a link with a code.
        assertTrue(server.lastMail(email).contains("/reset?code="));

        // Sending again at once is refused with the frequent-queries message, filled with the
        // seconds to wait.
        click(activity, R.id.buttonOk);
        snackbar(shown -> waitMessage(R.string.auth_error_frequent_queries, shown));

        // Leaves and reopens the screen to reach the form again.
        activity.getOnBackPressedDispatcher().onBackPressed();
        openAuth(activity);
        click(activity, R.id.buttonLoginForgottenPassword);
        field(activity, R.id.textFieldForgottenPasswordEmail, email);
        String mail = server.lastMail(email);
        leaveBeforeTheReply(activity, R.id.buttonOk, "/user/forgotpassword");
        // The request still ran after leaving: a newer mail replaced the earlier one.
        assertNotEquals(mail, server.lastMail(email));
    }

    @Test
    public void googleSignInWithNoServiceShowsTheError() {
        MainActivity activity = start();
        drawer(activity, R.id.nav_auth);
        // Starting Google sign-in disables the login button while the sign-in activity is pending.
        click(activity, R.id.buttonGoogleSignIn);
        assertFalse(activity.findViewById(R.id.buttonLoginOk).isEnabled());

        // The Google sign-in activity was started for a result; answering it as cancelled with no
        // data drives the failure path.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        snackbar(text(R.string.unknown_error)::equals);
        // After the error the form is usable again and nobody is signed in.
        assertTrue(activity.findViewById(R.id.buttonLoginOk).isEnabled());
        assertNull(App.getInstance().getCurrentUser());
    }

    @Test
    public void settingsRemovesTheAccount() throws Exception {
        // Registers through the app's own request, so the app holds a signed-in user before
        // launch.
        String email = signIn();
        MainActivity activity = start();
        drawer(activity, R.id.nav_settings);
        click(activity, R.id.buttonRemoveAccount);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(text(R.string.settings_account_remove_desc), shadowOf(dialog).getMessage().toString());
        // Confirms removal in the dialog; the rest follows from the server's reply.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> App.getInstance().getCurrentUser() == null);
        assertEquals(text(R.string.success), ShadowToast.getTextOfLatestToast());
        // The server no longer knows the address: logging in with the old credentials yields the
        // user-not-exist error code.
        assertEquals(ErrorHandler.CODE_SERVER_ERROR_USER_NOT_EXIST, post("/api/user/login", account(email, PASSWORD), null).getInt("code"));
    }
}
