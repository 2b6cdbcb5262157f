/*
 * Walks the first-start window page by page: the price page, the audio samples page with play
 * buttons, and the terms page whose button accepts. It then checks the effect of accepting. The
 * choice is kept in preferences, so a second activity goes straight to home, while Prev on a fresh
 * start window closes the activity.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitenix.audiototext.utils.PrefUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartWindowTest extends HostTest {

    /**
     * Robolectric records which drawable resource a drawable was created from, which tells the
     * play icon from the pause icon.
     */
    private static int icon(ImageButton button) {
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pagesSamplesAcceptAndClose() throws Exception {
        registerSamples();
        MainActivity activity = launch(false);
        // Launching with false lands on the first-start dialog rather than on home.
        assertEquals(R.id.dialogFirstStart, nav(activity).getCurrentDestination().getId());
        // Billing has no products here: the laid-out price text stays.
        assertEquals(context.getString(R.string.start_first_price), ((TextView) activity.findViewById(R.id.textViewThdird)).getText().toString());

        activity.findViewById(R.id.buttonNext).performClick();
        idle();
        // Each sample row holds its play button first and its progress bar second; the bad-sample
        // list holds one row.
        ViewGroup good = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.layoutGood)).getChildAt(0);
        ImageButton play = (ImageButton) good.getChildAt(0);
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.layoutBad)).getChildCount());
        // Playing swaps the icon to pause.
        play.performClick();
        assertEquals(R.drawable.ic_pause_black, icon(play));
        // good.wav lasts one second by its header.
        assertEquals(1, ((ProgressBar) good.getChildAt(1)).getMax());

        activity.findViewById(R.id.buttonNext).performClick();
        idle();
        // Moving to the next page stops playback, so the icon returns to play.
        assertEquals(R.drawable.ic_play_black, icon(play));
        assertTrue(((TextView) activity.findViewById(R.id.textView)).getText().toString().contains("Terms of Use"));
        assertEquals(context.getString(R.string.accept), ((TextView) activity.findViewById(R.id.buttonNext)).getText().toString());

        activity.findViewById(R.id.buttonNext).performClick();
        idle();
        // Accept stores the choice, moves to home and shows the action bar.
        assertTrue(new PrefUtil(context).getBoolean("PREF_PRIVACY_POLICY_ACCEPT", false));
        assertEquals(R.id.nav_home, nav(activity).getCurrentDestination().getId());
        assertTrue(activity.getSupportActionBar().isShowing());

        // A new activity reads the stored choice and opens home directly.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        assertEquals(R.id.nav_home, nav(again).getCurrentDestination().getId());

        MainActivity first = launch(false);
        first.findViewById(R.id.buttonPrev).performClick();
        // Prev here finishes the activity instead of moving back a page.
        assertTrue(first.isFinishing());
    }
}
