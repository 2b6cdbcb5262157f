package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;

/** Available time: the sign-in prompt when signed out, the server's balance once signed in. */
public class AvailableTimeTest extends ServerTest {

    @Test
    public void promptsSignInThenShowsTheServersBalance() throws Exception {
        String email = newEmail();
        post("/api/user/create", new JSONObject().put("email", email).put("password", PASSWORD), null);
        server.setBalance(email, 80); // 300 s
        MainActivity activity = launch(true);
        drawer(activity, R.id.nav_available);
        View screen = current(activity).requireView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.signInLayout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.availableLayout).getVisibility());

        click(activity, R.id.buttonLogin);
        assertEquals(R.id.nav_auth, nav(activity).getCurrentDestination().getId());
        field(activity, R.id.textFieldLoginEmail, email);
        field(activity, R.id.textFieldLoginPassword, PASSWORD);
        click(activity, R.id.buttonLoginOk);
        waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.nav_available);

        View signedIn = current(activity).requireView();
        TextView time = signedIn.findViewById(R.id.textViewAvailableTime);
        String expected = text(R.string.available_time_title, text(R.string.home_audio_time, "0", "5", "0"));
        waitFor(() -> time.getText().toString().equals(expected));
        assertEquals(View.VISIBLE, signedIn.findViewById(R.id.availableLayout).getVisibility());
        assertEquals(View.GONE, signedIn.findViewById(R.id.signInLayout).getVisibility());
    }
}
