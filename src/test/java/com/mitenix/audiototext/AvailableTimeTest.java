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

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class AvailableTimeTest extends HostTest {

    @Test
    public void signInPromptButtonsPriceInfoAndOrders() {
        MainActivity activity = launch(true);
        drawer(activity, R.id.nav_available);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.signInLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.availableLayout).getVisibility());
        activity.findViewById(R.id.buttonLogin).performClick();
        idle();
        assertEquals(R.id.nav_auth, nav(activity).getCurrentDestination().getId());

        signIn();
        drawer(activity, R.id.nav_available);
        TextView balance = activity.findViewById(R.id.textViewAvailableTime);
        String none = context.getString(R.string.available_time_title, context.getString(R.string.home_audio_time, "0", "0", "0"));
        waitFor(() -> balance.getText().toString().equals(none));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.availableLayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.signInLayout).getVisibility());

        // Billing has no store here: no product, no price, and Buy does nothing.
        int[] buttons = {R.id.button30, R.id.button60, R.id.button300, R.id.button600};
        int[] titles = {R.string.available_time_30_title, R.string.available_time_60_title, R.string.available_time_300_title, R.string.available_time_600_title};
        for (int i = 0; i < 4; i++) {
            Button button = activity.findViewById(buttons[i]);
            assertEquals(context.getString(titles[i], ""), button.getText().toString());
            button.performClick();
            idle();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, ShadowToast.shownToastCount());

        activity.findViewById(R.id.infoPrice).performClick();
        idle();
        DialogPriceInfo info = find(activity.getSupportFragmentManager(), DialogPriceInfo.class);
        assertNotNull(info);
        info.requireView().findViewById(R.id.buttonCancel).performClick();
        idle();
        assertNull(find(activity.getSupportFragmentManager(), DialogPriceInfo.class));

        assertTrue(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_order_history).isVisible());
        menu(activity, R.id.action_order_history);
        assertEquals(R.id.nav_orderHistory, nav(activity).getCurrentDestination().getId());
    }
}
