/*
 * Settings screen that loads stored preferences into its views and writes each change straight
 * back. onCreateView inflates the layout and binds the view fields. onViewCreated then runs
 * initData, which creates PrefUtil, fills the two switches and the characters-per-page label, and
 * attaches every listener. The max-characters dialog is handed this fragment, and
 * updateMaxCharacters stores a new count and refreshes the label. Other buttons reset two stored
 * last-update values or start account removal after a confirmation dialog.
 */
package com.mitenix.audiototext.ui.settings;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mitenix.audiototext.App;
import com.mitenix.audiototext.R;
import com.mitenix.audiototext.utils.PrefUtil;
import com.mitenix.audiototext.utils.dialogs.DialogMaxCharacters;
import com.mitenix.audiototext.utils.requests.IRequestCallback;
import com.mitenix.audiototext.utils.requests.auth.AuthorizationRequests;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class SettingsFragment extends Fragment {

    @BindView(R.id.switchHistoryEnable)
    SwitchMaterial switchHistoryEnable;

    @BindView(R.id.switchAutoSaveChange)
    SwitchMaterial switchAutoSaveChange;

    @BindView(R.id.textViewMaxCharactersOnPage)
    TextView textViewMaxCharactersOnPage;

    @BindView(R.id.textViewSubtitleOther)
    TextView textViewSubtitleOther;

    @BindView(R.id.buttonClearPrefHistories)
    Button buttonClearPrefHistories;

    @BindView(R.id.buttonClearPrefOrders)
    Button buttonClearPrefOrders;

    @BindView(R.id.buttonRemoveAccount)
    Button buttonRemoveAccount;

    /**
     * Assigned in initData, so updateMaxCharacters must not run before onViewCreated; until then
     * this is null and the call throws a NullPointerException.
     */
    private PrefUtil prefUtil;

    /**
     * The dialog is created once per view and reused for every tap on the characters label.
     */
    DialogMaxCharacters dialogMaxCharacters;

    public SettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initData();
    }

    private void initData() {
        prefUtil = new PrefUtil(requireContext());

        dialogMaxCharacters = new DialogMaxCharacters();
        dialogMaxCharacters.setSettingsFragment(this);

        // With no stored values, history starts enabled and auto-save starts disabled.
        switchHistoryEnable.setChecked(prefUtil.getBoolean("PREF_HISTORY_ENABLE", true));
        switchAutoSaveChange.setChecked(prefUtil.getBoolean("PREF_AUTOSAVE_CHANGE", false));

        // Falls back to the max_characters_on_page integer resource when no count has been saved
        // yet. The same format string is used here and in updateMaxCharacters.
        int count = prefUtil.getInt("PREF_CHARACTERS_ON_PAGE", getResources().getInteger(R.integer.max_characters_on_page));
        textViewMaxCharactersOnPage.setText(getString(R.string.settings_recognize_page_title, count));

        textViewMaxCharactersOnPage.setOnClickListener(v -> {
            // The isAdded check stops a quick second tap from showing the same dialog instance
            // again, which the fragment manager rejects with an exception.
            if (!dialogMaxCharacters.isAdded())
                dialogMaxCharacters.show(getParentFragmentManager(), "DialogMaxCharacters");
        });

        // Each toggle is saved the moment it changes, so there is no separate save step.
        switchHistoryEnable.setOnCheckedChangeListener((buttonView, isChecked) -> prefUtil.saveBoolean("PREF_HISTORY_ENABLE", isChecked));

        switchAutoSaveChange.setOnCheckedChangeListener((buttonView, isChecked) -> prefUtil.saveBoolean("PREF_AUTOSAVE_CHANGE", isChecked));

        buttonClearPrefHistories.setOnClickListener(v -> {
            // Stores 0 as the last history update value. The success toast follows right after the
            // write, with no check on its result.
            prefUtil.saveLong("PREF_LAST_UPDATE_HISTORY", 0);

            Toast.makeText(requireContext(), R.string.success, Toast.LENGTH_SHORT).show();
        });

        buttonClearPrefOrders.setOnClickListener(v -> {
            // The orders value is reset through the app-wide settings util rather than PrefUtil.
            App.getInstance().getSettingsUtil().saveLastOrderUpdateTime(0);

            Toast.makeText(requireContext(), R.string.success, Toast.LENGTH_SHORT).show();
        });

        buttonRemoveAccount.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());

            builder.setMessage(R.string.settings_account_remove_desc);

            builder.setPositiveButton(R.string.ok, (dialog, which) -> {
                // When no user is signed in, there is no server call and the success message is
                // shown directly.
                if (App.getInstance().getCurrentUser() != null) {
                    AuthorizationRequests.remove(new IRequestCallback() {
                        @Override
                        public void onSuccess(String message) {
                            App.getInstance().showToast(message, Toast.LENGTH_SHORT);

                            // The current user is cleared only after the server reports success.
                            // On error the user stays signed in and only the message is shown.
                            App.getInstance().setUser(null);
                        }

                        @Override
                        public void onError(String message) {
                            App.getInstance().showToast(message, Toast.LENGTH_SHORT);
                        }
                    });
                } else {
                    App.getInstance().showToast(getString(R.string.success), Toast.LENGTH_SHORT);
                }
            });

            // The empty listener only lets the Cancel button close the dialog.
            builder.setNegativeButton(R.string.cancel, (dialog, which) -> {
            });

            builder.show();
        });
    }

    /**
     * Stores the count before updating the label, so the text and the saved value match. For
     * example, a count of 500 saves 500 under PREF_CHARACTERS_ON_PAGE and formats the label with
     * 500.
     */
    public void updateMaxCharacters(int count) {
        prefUtil.saveInt("PREF_CHARACTERS_ON_PAGE", count);
        textViewMaxCharactersOnPage.setText(getString(R.string.settings_recognize_page_title, count));
    }
}
