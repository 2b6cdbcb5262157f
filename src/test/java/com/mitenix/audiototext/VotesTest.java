/*
 * Checks the rating dialog that home shows when the vote counter preference is 20. A rating of 4
 * opens the store page, and a rating of 3 reveals a write-to-us button that starts a mail chooser
 * to support. Showing the dialog moves the counter on, so it does not come back until the counter
 * is set to 20 again.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.mitenix.audiototext.utils.PrefUtil;
import com.mitenix.audiototext.utils.SupportUtil;
import com.mitenix.audiototext.utils.dialogs.VotesDialog;

import org.junit.Test;

public class VotesTest extends HostTest {

    /**
     * Returns the shown rating dialog, or null when the fragment manager holds none.
     */
    private VotesDialog votes(MainActivity activity) {
        return find(activity.getSupportFragmentManager(), VotesDialog.class);
    }

    @Test
    public void ratingOpensStoreOrWriteUs() {
        PrefUtil prefs = new PrefUtil(context);
        // 20 is the counter value at which home shows the dialog on launch.
        prefs.saveInt("PREF_READY_FOR_VOTE", 20);
        MainActivity activity = launch(true);
        ((RatingBar) votes(activity).requireView().findViewById(R.id.ratingBarVotes)).setRating(4);
        idle();
        // The store intent targets this app's own package on the market scheme, and the dialog
        // closes after starting it.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + context.getPackageName(), store.getDataString());
        assertNull(votes(activity));
        // Shown once: the counter has moved on.
        drawer(activity, R.id.nav_settings);
        drawer(activity, R.id.nav_home);
        assertNull(votes(activity));

        // Setting the counter back to 20 brings the dialog back on the next visit to home.
        prefs.saveInt("PREF_READY_FOR_VOTE", 20);
        drawer(activity, R.id.nav_settings);
        drawer(activity, R.id.nav_home);
        View dialog = votes(activity).requireView();
        // Before any rating, the "write to us" text and button are hidden.
        assertEquals(View.GONE, dialog.findViewById(R.id.textViewWriteUs).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonWriteUs).getVisibility());
        ((RatingBar) dialog.findViewById(R.id.ratingBarVotes)).setRating(3);
        // A rating of 3 reveals the write-to-us text that was hidden before.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.textViewWriteUs).getVisibility());
        dialog.findViewById(R.id.buttonWriteUs).performClick();
        idle();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(SupportUtil.SUPPORT_MAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The mail body carries the support report, where the counter reads 21, one past the 20
        // set, because showing the dialog advanced it.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("PREF_READY_FOR_VOTE=21"));
        assertNull(votes(activity));
    }
}
