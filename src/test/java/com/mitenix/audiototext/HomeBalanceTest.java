/*
 * Checks that Home turns the server's point balance into a shown time and, once the server blocks
 * the user, shows the server's error in a dialog instead.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Test;

/** Home asks the server for the balance and shows it, or the server's error in DialogError. */
public class HomeBalanceTest extends ServerTest {

    @Test
    public void showsTheBalanceOrTheServersError() {
        String email = signIn();
        server.setBalance(email, 40); // 40 points are 150 s
        MainActivity activity = launch(true);
        TextView time = current(activity).requireView().findViewById(R.id.textViewAvailableTime);
        waitFor(() -> time.getVisibility() == View.VISIBLE);
        // 150 s renders as 0 h, 2 min, 30 s.
        assertEquals(text(R.string.available_time_title, text(R.string.home_audio_time, "0", "2", "30")),
                time.getText().toString());

        server.setBlocked(email, true);
        drawer(activity, R.id.nav_settings);
        // Leaving Home and coming back makes it ask the server for the balance again, now for a
        // blocked user.
        drawer(activity, R.id.nav_home);
        Fragment home = current(activity);
        // The error dialog is added to Home's child fragment manager under the tag DialogFragment.
        waitFor(() -> home.getChildFragmentManager().findFragmentByTag("DialogFragment") != null);
        DialogFragment dialog = (DialogFragment) home.getChildFragmentManager().findFragmentByTag("DialogFragment");
        assertEquals(text(R.string.dialog_error_error_user_blocked),
                ((TextView) dialog.requireView().findViewById(R.id.textViewMessage)).getText().toString());
    }
}
