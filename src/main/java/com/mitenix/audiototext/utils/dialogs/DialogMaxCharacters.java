/*
 * Dialog for the characters-per-page setting. It shows the stored preference, or the resource
 * default, and on save parses the field and passes the number to the SettingsFragment set through
 * setSettingsFragment. A parse or null failure shows an error toast and is reported to the crash
 * interface. Either way the dialog closes.
 */
package com.mitenix.audiototext.utils.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.ui.settings.SettingsFragment;
import com.mitenix.audiototext.utils.PrefUtil;
import com.google.android.material.textfield.TextInputEditText;

import java.util.Objects;

public class DialogMaxCharacters extends DialogFragment {

    @BindView(R.id.textInputFieldMaxCharacters)
    TextInputEditText textInputFieldMaxCharacters;
    @BindView(R.id.buttonSave)
    Button buttonSave;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;

    private SettingsFragment settingsFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_max_characters_on_page, container);
        ButterKnife.bind(this, view);
        // The title bar is removed here, before the layout is shown; requireNonNull throws if the
        // fragment has no dialog.
        Objects.requireNonNull(getDialog()).requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    private void init() {
        PrefUtil prefUtil = new PrefUtil(requireContext());
        // Falls back to the max_characters_on_page integer resource when the preference was never
        // stored.
        int characters = prefUtil.getInt("PREF_CHARACTERS_ON_PAGE", getResources().getInteger(R.integer.max_characters_on_page));
        textInputFieldMaxCharacters.setText(String.valueOf(characters));

        buttonCancel.setOnClickListener((view) -> dismissAllowingStateLoss());
        buttonSave.setOnClickListener((view) -> {
            try {
                // Empty text, non-digits or a value past Integer.MAX_VALUE, such as "3000000000",
                // throw NumberFormatException; an unset settingsFragment throws
                // NullPointerException.
                settingsFragment.updateMaxCharacters(Integer.parseInt(textInputFieldMaxCharacters.getText().toString()));
            } catch (NumberFormatException | NullPointerException e) {
                Toast.makeText(requireContext(), R.string.error, Toast.LENGTH_SHORT).show();
                // The raw field text is attached under the key "value" before the exception is
                // recorded.
                App.getInstance().getCrashInterface().setCustomKey("value", textInputFieldMaxCharacters.getText().toString());
                App.getInstance().getCrashInterface().recordException(e);
            }
            // Runs after both success and failure, so a bad entry never leaves the dialog open.
            dismissAllowingStateLoss();
        });
    }

    public void setSettingsFragment(SettingsFragment settingsFragment) {
        this.settingsFragment = settingsFragment;
    }
}
