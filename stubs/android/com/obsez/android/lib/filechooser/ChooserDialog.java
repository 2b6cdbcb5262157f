/*
 * Stand-in for the file-chooser library's ChooserDialog, which no registry here serves: a small
 * working folder/file picker with only the members the app calls, written from those calls.
 */
package com.obsez.android.lib.filechooser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists a folder in a dialog. A tap on a folder opens it ("..", the parent); with dirOnly the
 * Choose button picks the folder shown, otherwise a tap on a file picks that file.
 */
public class ChooserDialog {

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private final Activity activity;
    private File current;
    private boolean dirOnly;
    private boolean allowHidden;
    private Result result;
    private DialogInterface.OnCancelListener onCancelListener;
    private AlertDialog dialog;

    public ChooserDialog(Activity activity) {
        this.activity = activity;
    }

    public ChooserDialog withStartFile(String startFile) {
        current = new File(startFile);
        return this;
    }

    public ChooserDialog withFilter(boolean dirOnly, boolean allowHidden) {
        this.dirOnly = dirOnly;
        this.allowHidden = allowHidden;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog withOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
        this.onCancelListener = onCancelListener;
        return this;
    }

    public ChooserDialog build() {
        List<File> entries = new ArrayList<>();
        List<String> names = new ArrayList<>();
        if (current.getParentFile() != null) {
            entries.add(current.getParentFile());
            names.add("..");
        }
        File[] files = current.listFiles();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                if ((file.isDirectory() || !dirOnly) && (allowHidden || !file.isHidden())) {
                    entries.add(file);
                    names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(current.getAbsolutePath())
                .setItems(names.toArray(new String[0]), (d, which) -> {
                    File chosen = entries.get(which);
                    if (chosen.isDirectory()) {
                        current = chosen;
                        build().show();
                    } else {
                        result.onChoosePath(chosen.getAbsolutePath(), chosen);
                    }
                })
                .setOnCancelListener(onCancelListener);
        if (dirOnly) {
            builder.setPositiveButton(android.R.string.ok, (d, which) -> result.onChoosePath(current.getAbsolutePath(), current));
        }
        dialog = builder.create();
        return this;
    }

    public void show() {
        dialog.show();
    }
}
