/*
 * Dialog that writes one RecognitionModel to a file. The user picks a destination folder through a
 * file chooser and an extension from a fixed list; the start button then validates both, builds
 * the path and hands it to ExportUtil.exportTo. checkReady marks each field with an error or
 * helper text, and startExport returns early while either is invalid or no model has been set.
 * After an export attempt, successful or not, a toast reports the outcome and the dialog closes.
 */
package com.mitenix.audiototext.utils.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.R;
import com.mitenix.audiototext.database.models.RecognitionModel;
import com.mitenix.audiototext.utils.ExportUtil;
import com.mitenix.audiototext.utils.supports.Debug;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.obsez.android.lib.filechooser.ChooserDialog;

import java.io.File;
import java.util.ArrayList;

public class DialogExport extends DialogFragment {

    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.buttonStart)
    Button buttonStart;

    @BindView(R.id.selectFolder)
    TextInputEditText selectFolder;
    @BindView(R.id.layoutSelectFolder)
    TextInputLayout layoutSelectFolder;

    @BindView(R.id.dropdownType)
    AutoCompleteTextView dropdownType;
    @BindView(R.id.layoutDropdownType)
    TextInputLayout layoutDropdownType;

    /**
     * Allowed extensions; the dropdown offers them, and checkReady only accepts text that exactly
     * matches one, dot included.
     */
    private ArrayList<String> TYPES = new ArrayList<String>() {{
        add(".docx");
        add(".txt");
    }};

    /**
     * Set through setRecognitionModel before the user presses start; while it is null, the start
     * button only updates the validation state.
     */
    RecognitionModel recognitionModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_export, container);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        requireDialog().setTitle(getString(R.string.menu_export));

        // The type is picked from the list, so focusing the field does not raise the keyboard.
        dropdownType.setShowSoftInputOnFocus(false);
        ArrayAdapter adapter = new ArrayAdapter(requireContext(), R.layout.dropdown_menu_popup_item, TYPES);
        dropdownType.setAdapter(adapter);

        selectFolder.setOnClickListener((v) -> {
            // The chooser opens at the external storage root unless the field already holds a path
            // that exists, in which case it starts there.
            String folder = Environment.getExternalStorageDirectory().getAbsolutePath();
            if (new File(selectFolder.getText().toString()).exists()) {
                folder = selectFolder.getText().toString();
            }
            // The chosen path is copied into the folder field; checkReady later requires it to be
            // an existing directory.
            new ChooserDialog(requireActivity())
                    .withStartFile(folder)
                    .withFilter(true, false)
                    .withChosenListener((path, pathFile) -> selectFolder.setText(path))
                    .withOnCancelListener((dialog) -> {
                        dialog.cancel();
                    })
                    .build()
                    .show();
        });

        buttonStart.setOnClickListener((v) -> startExport());
        buttonCancel.setOnClickListener((v) -> dismissAllowingStateLoss());
    }

    private void startExport() {
        // A focused dropdown may still have the keyboard up, so the keyboard is hidden and focus
        // cleared before validating.
        if (dropdownType.isFocused()) {
            InputMethodManager imm = (InputMethodManager) requireActivity()
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = requireActivity().getCurrentFocus();
            if (view != null && imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            dropdownType.clearFocus();
        }

        // checkReady runs first, so both fields show their state even when no model is set.
        if (!checkReady() || recognitionModel == null)
            return;

        // The path is folder + "/" + model name + extension; for example, folder /sdcard/Docs,
        // name lecture and .txt give /sdcard/Docs/lecture.txt.
        File file = new File(selectFolder.getText().toString() + "/" + recognitionModel.getName() + dropdownType.getText().toString());
        if (ExportUtil.exportTo(file, recognitionModel)) {
            Toast.makeText(requireContext(), getString(R.string.success) + ": " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
            dismissAllowingStateLoss();
        } else {
            Toast.makeText(requireContext(), getString(R.string.error), Toast.LENGTH_SHORT).show();
            dismissAllowingStateLoss();
        }
    }

    private boolean checkReady() {
        File file = new File(selectFolder.getText().toString());
        // A path that exists but names a file fails this check.
        boolean folder_ready = file.exists() && file.isDirectory();
        // setErrorEnabled(false) clears an earlier error once the folder becomes valid.
        layoutSelectFolder.setErrorEnabled(!folder_ready);
        if (!folder_ready) {
            layoutSelectFolder.setError(getText(R.string.recognize_export_folder_error));
        } else {
            layoutSelectFolder.setHelperText(getText(R.string.recognize_export_folder_helper));
        }

        boolean type_ready = TYPES.contains(dropdownType.getText().toString());

        Debug.Log("type_ready = " + type_ready);

        layoutDropdownType.setErrorEnabled(!type_ready);
        if (!type_ready) {
            layoutDropdownType.setError(getText(R.string.recognize_export_type_error));
        } else {
            layoutDropdownType.setHelperText(getText(R.string.recognize_export_type_helper));
        }

        // The flags are combined only after both fields are updated, so one invalid field never
        // hides the other's message.
        if (folder_ready && type_ready) {
            return true;
        } else {
            return false;
        }
    }

    public void setRecognitionModel(RecognitionModel recognitionModel) {
        this.recognitionModel = recognitionModel;
    }
}
