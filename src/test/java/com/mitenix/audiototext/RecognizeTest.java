/*
 * Walks a stored result through the Recognize screen from History: paging with a small page size,
 * edits on several pages, sharing, export to text and docx, the quality dialog's sample player,
 * and saving. Edits made on one page survive moving between pages, and share and export both join
 * all pages, so each check builds on the edits before it. The export helper drives the folder
 * chooser and type dropdown exactly as a user would.
 */
package com.mitenix.audiototext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mitenix.audiototext.utils.PrefUtil;
import com.mitenix.audiototext.utils.dialogs.DialogExport;
import com.mitenix.audiototext.utils.dialogs.DialogQuality;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.zip.ZipFile;

public class RecognizeTest extends HostTest {

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Opens the export dialog as its menu item does, chooses the folder and the type, starts. */
    private static void export(MainActivity activity, File folder, String type) {
        // The menu action opens the export dialog even where its item is hidden.
        menu(activity, R.id.action_export);
        View dialog = find(activity.getSupportFragmentManager(), DialogExport.class).requireView();
        dialog.findViewById(R.id.selectFolder).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The folder is chosen by its list entry, its name with a trailing slash; if it is not
        // listed, indexOf gives -1.
        shadowOf(chooser).clickOnItem(Arrays.asList(shadowOf(chooser).getItems()).indexOf(folder.getName() + "/"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pick(dialog.findViewById(R.id.dropdownType), type);
        dialog.findViewById(R.id.buttonStart).performClick();
        idle();
    }

    @Test
    public void pagesShareExportQualityAndSave() throws Exception {
        registerSamples();
        // Two results that came back at once, with no server job.
        store("Memo", "keep", 1, 0);
        // The 5 ms pause gives the rows different times; Lecture, stored later, is listed first,
        // and child 0 opens it.
        Thread.sleep(5);
        store("Lecture", "0123456789abcdefghijKLMNO", 1, 0);
        // Ten characters a page: the 25-character text splits into 0123456789, abcdefghij and
        // KLMNO, three pages.
        new PrefUtil(context).saveInt("PREF_CHARACTERS_ON_PAGE", 10);
        MainActivity activity = launch(true);
        drawer(activity, R.id.nav_history);
        RecyclerView list = activity.findViewById(R.id.recyclerViewHistory);
        waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).performClick();
        idle();
        assertEquals(R.id.nav_recognize, nav(activity).getCurrentDestination().getId());

        assertEquals("1 / 3", text(activity, R.id.textViewPages));
        assertEquals("0123456789", text(activity, R.id.textInputFieldText));
        // Three Next clicks from page 1 stop at 3 / 3, since Next does not pass the last page.
        activity.findViewById(R.id.imageButtonNext).performClick();
        activity.findViewById(R.id.imageButtonNext).performClick();
        activity.findViewById(R.id.imageButtonNext).performClick();
        assertEquals("3 / 3", text(activity, R.id.textViewPages));
        activity.findViewById(R.id.imageButtonPrev).performClick();
        assertEquals("abcdefghij", text(activity, R.id.textInputFieldText));
        ((EditText) activity.findViewById(R.id.textInputFieldText)).setText("ABCDEFGHIJ");

        // Share joins all pages with the edit: 0123456789 + ABCDEFGHIJ + KLMNO.
        menu(activity, R.id.action_share);
        // The started intent is a chooser, and the text intent sits inside it as EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("0123456789ABCDEFGHIJKLMNO", share.getStringExtra(Intent.EXTRA_TEXT));
        // Back on page 1, whose text is replaced next.
        activity.findViewById(R.id.imageButtonPrev).performClick();
        ((EditText) activity.findViewById(R.id.textInputFieldText)).setText("9876543210");

        // Export: its menu item shows below Android Q only; the action stays.
        assertFalse(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_export).isVisible());
        // Starting with no folder and no type sets an error on both fields.
        menu(activity, R.id.action_export);
        View dialog = find(activity.getSupportFragmentManager(), DialogExport.class).requireView();
        dialog.findViewById(R.id.buttonStart).performClick();
        assertEquals(context.getString(R.string.recognize_export_folder_error), ((TextInputLayout) dialog.findViewById(R.id.layoutSelectFolder)).getError().toString());
        assertEquals(context.getString(R.string.recognize_export_type_error), ((TextInputLayout) dialog.findViewById(R.id.layoutDropdownType)).getError().toString());
        dialog.findViewById(R.id.buttonCancel).performClick();
        idle();
        // The export folder must exist to be listed in the chooser.
        File folder = new File(Environment.getExternalStorageDirectory(), "exports");
        folder.mkdirs();
        export(activity, folder, ".txt");
        // The text file is named after the record and holds every page: 9876543210 + ABCDEFGHIJ +
        // KLMNO.
        assertEquals("9876543210ABCDEFGHIJKLMNO", new String(Files.readAllBytes(new File(folder, "Lecture.txt").toPath()), StandardCharsets.UTF_8));
        export(activity, folder, ".docx");
        // A docx is a zip; its body text sits in word/document.xml as one run between tags.
        try (ZipFile docx = new ZipFile(new File(folder, "Lecture.docx"))) {
            assertTrue(new String(docx.getInputStream(docx.getEntry("word/document.xml")).readAllBytes(), StandardCharsets.UTF_8)
                    .contains(">9876543210ABCDEFGHIJKLMNO<"));
        }
        // A finished export closes its dialog.
        assertNull(find(activity.getSupportFragmentManager(), DialogExport.class));

        // The last page emptied, the app left for a moment and back: the edits stay, on the page
        // that is now the last.
        activity.findViewById(R.id.imageButtonNext).performClick();
        activity.findViewById(R.id.imageButtonNext).performClick();
        ((EditText) activity.findViewById(R.id.textInputFieldText)).setText("");
        controller.pause().resume();
        idle();
        // The emptied page is gone, leaving 2 / 2 and the edited second page.
        assertEquals("2 / 2", text(activity, R.id.textViewPages));
        assertEquals("ABCDEFGHIJ", text(activity, R.id.textInputFieldText));

        activity.findViewById(R.id.imageButtonQualityInfo).performClick();
        idle();
        DialogQuality quality = find(activity.getSupportFragmentManager(), DialogQuality.class);
        ViewGroup good = quality.requireView().findViewById(R.id.layoutGood);
        ViewGroup bad = quality.requireView().findViewById(R.id.layoutBad);
        // Six samples in the two groups; each row's first child is its play button.
        assertEquals(6, good.getChildCount() + bad.getChildCount());
        ImageButton best = (ImageButton) ((ViewGroup) good.getChildAt(0)).getChildAt(0);
        ImageButton worst = (ImageButton) ((ViewGroup) bad.getChildAt(3)).getChildAt(0);
        best.performClick();
        worst.performClick();
        // One sample plays at a time.
        assertEquals(R.drawable.ic_play_black, shadowOf(best.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_pause_black, shadowOf(worst.getDrawable()).getCreatedFromResId());
        quality.requireView().findViewById(R.id.buttonClose).performClick();
        idle();
        assertEquals(R.drawable.ic_play_black, shadowOf(worst.getDrawable()).getCreatedFromResId());
        assertNull(find(activity.getSupportFragmentManager(), DialogQuality.class));
        // Back instead of Close stops the sample too.
        activity.findViewById(R.id.imageButtonQualityInfo).performClick();
        idle();
        quality = find(activity.getSupportFragmentManager(), DialogQuality.class);
        best = (ImageButton) ((ViewGroup) ((ViewGroup) quality.requireView().findViewById(R.id.layoutGood)).getChildAt(0)).getChildAt(0);
        best.performClick();
        // The dialog's own back press, not the activity's.
        quality.requireDialog().onBackPressed();
        idle();
        assertNull(find(activity.getSupportFragmentManager(), DialogQuality.class));
        assertEquals(R.drawable.ic_play_black, shadowOf(best.getDrawable()).getCreatedFromResId());

        ((EditText) activity.findViewById(R.id.textInputFieldName)).setText("Lecture 1");
        // The name is changed before saving.
        menu(activity, R.id.action_save);
        waitFor(() -> nav(activity).getCurrentDestination().getId() == R.id.nav_history);
        assertTrue(ShadowToast.showedToast(context.getString(R.string.success)));
        // Saved to its own row, renamed; the other result keeps its text.
        assertEquals(Arrays.asList("Lecture 1: 9876543210ABCDEFGHIJ", "Memo: keep"),
                rows().stream().map(row -> row.getName() + ": " + row.getText()).sorted().collect(Collectors.toList()));
    }
}
