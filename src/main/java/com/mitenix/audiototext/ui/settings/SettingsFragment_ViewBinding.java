/*
 * Looks up seven views in SettingsFragment's layout by id and assigns them to the fragment's
 * fields. It fails at bind time if any view is missing or has the wrong class. unbind() nulls the
 * same fields again and can run only once per instance.
 */
package com.mitenix.audiototext.ui.settings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.mitenix.audiototext.R;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
    this.target = target;

    // Each lookup passes a field description that Butter Knife uses in its error message when the
    // id is absent.
    target.switchHistoryEnable = Utils.findRequiredViewAsType(source, R.id.switchHistoryEnable, "field 'switchHistoryEnable'", SwitchMaterial.class);
    target.switchAutoSaveChange = Utils.findRequiredViewAsType(source, R.id.switchAutoSaveChange, "field 'switchAutoSaveChange'", SwitchMaterial.class);
    target.textViewMaxCharactersOnPage = Utils.findRequiredViewAsType(source, R.id.textViewMaxCharactersOnPage, "field 'textViewMaxCharactersOnPage'", TextView.class);
    target.textViewSubtitleOther = Utils.findRequiredViewAsType(source, R.id.textViewSubtitleOther, "field 'textViewSubtitleOther'", TextView.class);
    target.buttonClearPrefHistories = Utils.findRequiredViewAsType(source, R.id.buttonClearPrefHistories, "field 'buttonClearPrefHistories'", Button.class);
    target.buttonClearPrefOrders = Utils.findRequiredViewAsType(source, R.id.buttonClearPrefOrders, "field 'buttonClearPrefOrders'", Button.class);
    target.buttonRemoveAccount = Utils.findRequiredViewAsType(source, R.id.buttonRemoveAccount, "field 'buttonRemoveAccount'", Button.class);
  }

  @Override
  public void unbind() {
    // Clearing target before nulling the fields makes any later unbind() call throw instead of
    // silently repeating.
    SettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchHistoryEnable = null;
    target.switchAutoSaveChange = null;
    target.textViewMaxCharactersOnPage = null;
    target.textViewSubtitleOther = null;
    target.buttonClearPrefHistories = null;
    target.buttonClearPrefOrders = null;
    target.buttonRemoveAccount = null;
  }
}
