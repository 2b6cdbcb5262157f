/*
 * Walks the Available time screen from signed out to signed in against the local server: the
 * sign-in prompt leads to the login form, a successful login returns here, and the balance set on
 * the server is shown as time. It then checks that the four purchase buttons carry no price and
 * start nothing, opens and closes the price dialog, and follows the toolbar menu to Order history.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.mitenix.audiototext.utils.dialogs.DialogPriceInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Available time: the sign-in prompt when signed out; once signed in, the server's balance, the
 * four buttons unpaid (billing has no store here), the price info and the menu to Order history.
 */
public class AvailableTimeTest extends ServerTest {

    @Test
    public void promptsSignInThenShowsBalanceButtonsPriceInfoAndOrders() throws Exception {
        String email = newEmail();
        post("/api/user/create", new JSONObject().put("email", email).put("password", PASSWORD), null);
        server.setBalance(email, 80); // 300 s
        MainActivity activity = launch(true);
        drawer(activity, R.id.nav_available);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signInLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.availableLayout).getVisibility());

        click(activity, R.id.buttonLogin);
        // The prompt's button opens the login form.
        assertEquals(R.id.nav_auth, nav(activity).getCurrentDestination().getId());
        field(activity, R.id.textFieldLoginEmail, email);
        field(activity, R.id.textFieldLoginPassword, PASSWORD);
        click(activity, R.id.buttonLoginOk);
        // Login returns to the screen it was opened from, not to Home.
        waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.nav_available);

        TextView time = current(activity).requireView().findViewById(R.id.textViewAvailableTime);
        // 80 points are 300 s, which the time format renders as 0 h, 5 min, 0 s.
        String expected = text(R.string.available_time_title, text(R.string.home_audio_time, "0", "5", "0"));
        waitFor(() -> time.getText().toString().equals(expected));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.availableLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.signInLayout).getVisibility());

        int[] buttons = {R.id.button30, R.id.button60, R.id.button300, R.id.button600};
        int[] titles = {R.string.available_time_30_title, R.string.available_time_60_title, R.string.available_time_300_title, R.string.available_time_600_title};
        for (int i = 0; i < 4; i++) {
            Button button = activity.findViewById(buttons[i]);
            // With no store the price argument is empty, so each title is its format filled with
            // an empty string.
            assertEquals(text(titles[i], ""), button.getText().toString());
            button.performClick();
            idle();
        }
        // None of the four taps started an activity or showed a toast.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());

        activity.findViewById(R.id.infoPrice).performClick();
        idle();
        // find searches nested fragment managers, since the dialog may sit under a screen's child
        // manager.
        DialogPriceInfo info = find(activity.getSupportFragmentManager(), DialogPriceInfo.class);
        assertNotNull(info);
        info.requireView().findViewById(R.id.buttonCancel).performClick();
        idle();
        // Cancel dismisses the dialog, so no instance remains.
        assertNull(find(activity.getSupportFragmentManager(), DialogPriceInfo.class));

        // A signed-in user sees the Order history item.
        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_order_history).isVisible());
        menu(activity, R.id.action_order_history);
        assertEquals(R.id.nav_orderHistory, nav(activity).getCurrentDestination().getId());
    }
}
