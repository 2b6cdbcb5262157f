/*
 * Exercises the history screen over rows stored through the app's DAO: it lists three
 * recognitions, deletes one and then all through confirmation dialogs, and checks the database
 * after each step. Finally it deletes a row and leaves the screen before the delete ends, routing
 * RxJava's global errors into a holder to show that none arrived.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.plugins.RxJavaPlugins;

public class HistoryTest extends HostTest {

    /** Answers the delete confirmation with OK, checking what it asks. */
    private void confirm(String what) {
        // The confirmation is the latest dialog shown; its message is the delete text filled with
        // what is being removed.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.history_delete_forever_text, what),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void listsAndDeletesOneThenAll() {
        // Arguments are name, text, status and server job id; three rows should fill three list
        // items.
        store("Interview", "first", 1, 1);
        store("Voice note", "second", 0, 2);
        store("Lecture", "third", 2, 3);
        MainActivity activity = launch(true);
        drawer(activity, R.id.nav_history);
        RecyclerView list = activity.findViewById(R.id.recyclerViewHistory);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(View.GONE, activity.findViewById(R.id.textViewEmpty).getVisibility());

        View last = list.getChildAt(2);
        // The name is read from the row itself, since the confirmation quotes it.
        String name = ((TextView) last.findViewById(R.id.textViewName)).getText().toString();
        last.findViewById(R.id.imageButtonDelete).performClick();
        confirm(name);
        waitFor(() -> list.getChildCount() == 2);
        assertEquals(2, rows().size());
        // The database lost exactly the confirmed row.
        assertTrue(rows().stream().noneMatch(row -> row.getName().equals(name)));

        menu(activity, R.id.action_delete_all);
        confirm(context.getString(R.string.history_delete_forever_all));
        waitFor(() -> list.getChildCount() == 0);
        assertTrue(rows().isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textViewEmpty).getVisibility());

        // Confirmed, then left with back before the delete ends: it ends with no crash.
        store("Memo", "fourth", 1, 4);
        AtomicReference<Throwable> crash = new AtomicReference<>();
        // Errors RxJava cannot deliver go to this handler instead of the default one, so a late
        // failure is captured rather than thrown.
        RxJavaPlugins.setErrorHandler(crash::set);
        // Rebuilds the history screen so it loads the newly stored row.
        nav(activity).popBackStack();
        nav(activity).navigate(R.id.nav_history);
        idle();
        RecyclerView shown = activity.findViewById(R.id.recyclerViewHistory);
        waitFor(() -> shown.getChildCount() == 1);
        shown.getChildAt(0).findViewById(R.id.imageButtonDelete).performClick();
        confirm("Memo");
        // Back right after OK, while the delete may still be running.
        back(activity);
        waitFor(() -> rows().isEmpty());
        idle();
        // Restores RxJava's default handler so later tests are unaffected.
        RxJavaPlugins.reset();
        assertNull(crash.get());
    }
}
