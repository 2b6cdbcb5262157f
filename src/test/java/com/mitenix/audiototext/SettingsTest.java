/*
 * Drives the settings screen through one running activity. The two switches and the
 * characters-per-page dialog write preferences, and the clear buttons reset two stored update
 * times. The switch states then decide what the Recognize screen does with a result when it is
 * left. The steps run in order on the same activity, so later checks rely on the preferences set
 * by earlier ones.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.utils.PrefUtil;
import com.mitenix.audiototext.utils.dialogs.DialogMaxCharacters;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends HostTest {

    /**
     * Opens the characters dialog from its text view and returns the value the field showed on
     * opening, then types the input and taps Save; the idle() calls let each tap take effect
     * before the next step.
     */
    private static String characters(MainActivity activity, String input) {
        activity.findViewById(R.id.textViewMaxCharactersOnPage).performClick();
        idle();
        DialogMaxCharacters dialog = find(activity.getSupportFragmentManager(), DialogMaxCharacters.class);
        EditText field = dialog.requireView().findViewById(R.id.textInputFieldMaxCharacters);
        String shown = field.getText().toString();
        field.setText(input);
        dialog.requireView().findViewById(R.id.buttonSave).performClick();
        idle();
        return shown;
    }

    @Test
    public void switchesCharactersAndResets() {
        PrefUtil prefs = new PrefUtil(context);
        // Non-zero times, so that the clear buttons below visibly reset them to 0.
        prefs.saveLong("PREF_LAST_UPDATE_HISTORY", 123);
        prefs.saveLong("PREF_LAST_UPDATE_ORDERS", 456);
        store("Memo", "old text", 1, 5);
        MainActivity activity = launch(true);
        drawer(activity, R.id.nav_settings);

        CompoundButton history = activity.findViewById(R.id.switchHistoryEnable);
        CompoundButton autosave = activity.findViewById(R.id.switchAutoSaveChange);
        // Defaults are history on and autosave off; one click on each flips both and writes
        // straight to preferences.
        assertTrue(history.isChecked());
        assertFalse(autosave.isChecked());
        history.performClick();
        autosave.performClick();
        assertFalse(prefs.getBoolean("PREF_HISTORY_ENABLE", true));
        assertTrue(prefs.getBoolean("PREF_AUTOSAVE_CHANGE", false));

        // The dialog first shows the default of 1000; saving 20 updates both the preference and
        // the title text.
        assertEquals("1000", characters(activity, "20"));
        assertEquals(20, prefs.getInt("PREF_CHARACTERS_ON_PAGE", 0));
        assertEquals(context.getString(R.string.settings_recognize_page_title, 20), ((TextView) activity.findViewById(R.id.textViewMaxCharactersOnPage)).getText().toString());
        for (String bad : new String[]{"", "12a"}) {
            // Clearing old toasts ensures that the error toast checked next comes from this input.
            ShadowToast.reset();
            characters(activity, bad);
            assertEquals(context.getString(R.string.error), ShadowToast.getTextOfLatestToast());
            // Empty or non-numeric input shows the generic error toast and leaves the saved 20 in
            // place.
            assertEquals(20, prefs.getInt("PREF_CHARACTERS_ON_PAGE", 0));
        }

        activity.findViewById(R.id.buttonClearPrefHistories).performClick();
        activity.findViewById(R.id.buttonClearPrefOrders).performClick();
        assertEquals(0, prefs.getLong("PREF_LAST_UPDATE_HISTORY", -1));
        assertEquals(0, prefs.getLong("PREF_LAST_UPDATE_ORDERS", -1));

        // Leaving and reopening settings proves the switches are read back from preferences, not
        // just left as clicked.
        drawer(activity, R.id.nav_home);
        drawer(activity, R.id.nav_settings);
        assertFalse(((CompoundButton) activity.findViewById(R.id.switchHistoryEnable)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.switchAutoSaveChange)).isChecked());

        // History off: a new result opened on Recognize is not stored.
        RecognitionModel fresh = new RecognitionModel();
        fresh.setName("Unsaved");
        fresh.setText("new result");
        fresh.setStatus(1);
        Bundle args = new Bundle();
        args.putParcelable("RecognitionModel", fresh);
        nav(activity).navigate(R.id.nav_recognize, args);
        idle();
        activity.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Autosave on: leaving a stored result saves its edits.
        RecyclerView list = activity.findViewById(R.id.recyclerViewHistory);
        waitFor(() -> list.getChildCount() > 0);
        // The first row is the result stored before launch, so its text is still the old text.
        list.getChildAt(0).performClick();
        idle();
        assertEquals("old text", ((TextView) activity.findViewById(R.id.textInputFieldText)).getText().toString());
        ((EditText) activity.findViewById(R.id.textInputFieldText)).setText("edited text");
        // Leaving through the drawer, with no save tap, is what has to trigger the autosave.
        drawer(activity, R.id.nav_home);
        waitFor(() -> rows().get(0).getText().equals("edited text"));
        // A single row shows that the edit replaced the stored text and that the unsaved result
        // was never added.
        assertEquals(1, rows().size());
    }
}
